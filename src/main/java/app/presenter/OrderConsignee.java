package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.f;
import org.json.h;

/**
 * Presenter for listing an order's consignee addresses and changing the consignee; addresses holds
 * the last successful list.
 */
public class OrderConsignee extends BaseRequest implements ResponseListener {

	private ApiResult result;
	public ArrayList<ADDRESS> addresses = new ArrayList<ADDRESS>();

	public OrderConsignee(Context context) {
		super(context);
		requester.addResponseListener(this);
	}

	// 修改收货人
	// admin/order/operate/consignee
	public void requestConsignee(String orderId, ADDRESS _address) {
		loadingDialog.show();
		h obj = new h();
		try {
			obj.c("device", device.toJson());
			obj.c("session", UserSession.getInstance().toJson());
			obj.c("order_id", orderId);
			// A non-zero id selects a saved address and sends nothing else. An id of 0 sends the
			// individual fields instead, leaving out any that are null or empty.
			if (_address.getId() != 0) {
				obj.b("address_id", _address.getId());
			} else {
				if (!TextUtils.isEmpty(_address.getConsignee())) {
					obj.c("consignee", _address.getConsignee());
				}
				if (!TextUtils.isEmpty(_address.getMobile())) {
					obj.c("mobile", _address.getMobile());
				}
				if (!TextUtils.isEmpty(_address.getCountry())) {
					obj.c("country_id", _address.getCountry());
				}
				if (!TextUtils.isEmpty(_address.getCity())) {
					obj.c("city_id", _address.getCity());
				}
				if (!TextUtils.isEmpty(_address.getProvince())) {
					obj.c("province_id", _address.getProvince());
				}
				if (!TextUtils.isEmpty(_address.getDistrict())) {
					obj.c("district_id", _address.getDistrict());
				}
				if (!TextUtils.isEmpty(_address.getAddress())) {
					obj.c("address", _address.getAddress());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/order/operate/consignee", obj.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/order/operate/consignee");
			}
		});
	}

	// 获取收货人列表
	// admin/order/consignee/list
	public void requestAddressList(String orderId) {
		loadingDialog.show();
		h obj = new h();
		try {
			obj.c("device", device.toJson());
			obj.c("session", UserSession.getInstance().toJson());
			obj.c("order_id", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/order/consignee/list", obj.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/order/consignee/list");
			}
		});
	}

	@Override
	public void onResponse(String url, String t) {
		super.onResponse(url, t);

		try {
			h obj = new h(t);
			LogUtils.logDebug("===" + url + "返回===" + obj.toString());
			// This runs after parsing, so it changes only the text passed to onPromotionResult and
			// not obj.
			t = t.replace(":null,", ":\"\",");
			result = ApiResult.fromJson(obj.p("status"));

			if (url == "admin/order/consignee/list") {
				if (result.getSucceed() == 1) {
					f data = obj.o("data");
					// The list is cleared only on success, so failed responses keep the previous
					// addresses.
					addresses.clear();
					if (data != null && data.a() > 0)
						for (int i = 0; i < data.a(); i++) {
							ADDRESS address = ADDRESS.fromJson(data.f(i));
							addresses.add(address);
						}
				}
			} else if (url == "admin/order/operate/consignee") {
				if (result.getSucceed() == 1) {

				}
			}
			// On a parse failure the dialog stays open, and showDataLostTips receives the raw
			// text.
			closeDialog();
			onPromotionResult(url, t, result);

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + url + "返回===" + t);
			showDataLostTips(t);
		}

	}

}

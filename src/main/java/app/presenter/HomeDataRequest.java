package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.KeyValue;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.f;
import org.json.h;

/**
 * 首页相关接口： 加载统计信息
 * */

public class HomeDataRequest extends BaseRequest {
	private ApiResult status;
	public ArrayList<KeyValue> orderStats = new ArrayList<KeyValue>();

	public HomeDataRequest(Context context) {
		super(context);
		requester.addListener(this);
	}

	public void loadHomeData(UserSession us,String extra_param, boolean isShowDialog) {

		if (isShowDialog)
			loadingDialog.show();

		h params = new h();

		try {
			params.c("device", device.toJson());
			params.c("session", us.toJson());
		}
		catch (JSONException e) {}

		requester.request("admin/home/data", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("admin/home/data");
			}
		});
	}

	@Override
	public void onResponse(String hyUrl, String json) {
		super.onResponse(hyUrl, json);

		try {
			h jo = new h(json);
			LogUtils.logDebug("===" + hyUrl + "返回===" + jo.toString());

			status = ApiResult.fromJson(jo.p("status"));

			if (hyUrl == "admin/home/data") {
				if (status.getSucceed() == 1) {
					h temData = jo.p("data");
					f arr = temData.o("order_stats");

					orderStats.clear();

					if (arr != null && arr.a() > 0) {
						orderStats.clear();
						for (int i = 0; i < arr.a(); i++) {
							KeyValue item = KeyValue.fromJson(arr.f(i));
							orderStats.add(item);
						}
					}
				}
			}

			closeDialog();
			onPromotionResult(hyUrl, json, status);
		}
		catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + hyUrl + "返回===" + json);

			showDataLostTips(json);
		}
	}
}

package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.City;
import com.telnotix.hamster.model.SHOPINFO;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺信息接口：加载（admin/merchant/info）和修改（admin/merchant/update）
 *
 * The screens call the same two operations under their own names (loadMerchantInfo, getShopInfo,
 * loadInfo; updateShopInfo, updateInfo) and read the loaded shop as merchantInfo, shopInfo or
 * merchant, which always hold the same object.
 */
public class MerchantInfoApi extends BaseRequest {
	private ApiResult status;
	/**
	 * All three names are set together, only on a successful info reply with data. Until then they
	 * are null.
	 */
	public SHOPINFO merchantInfo;
	public SHOPINFO shopInfo;
	public SHOPINFO merchant;
	/** 0: no shop to show; 2 and above may change the shop's area. */
	public int privilege;
	public ArrayList<City> cities = new ArrayList<City>();

	public MerchantInfoApi(Context context) {
		super(context);
		requester.addListener(this);
	}

	public void loadMerchantInfo(UserSession us, String shopApi, boolean isShowDialog) {
		// Without the dialog, the cancel listener below is still set on it.
		if (isShowDialog)
			loadingDialog.show();

		JSONObject params = new JSONObject();
		try {
			params.put("device", device.toJson());
			params.put("session", us.toJson());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/merchant/info", params.toString());
		// Cancelling the dialog closes it and cancels the info request.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("admin/merchant/info");
			}
		});
	}

	public void getShopInfo(UserSession us, String shopApi) {
		loadMerchantInfo(us, shopApi, true);
	}

	public void loadInfo(UserSession us, String shopApi) {
		loadMerchantInfo(us, shopApi, true);
	}

	/**
	 * A category, province or city id of 0 and an edit type of 0 mean "unchanged" and are not
	 * sent; phone, address and description are sent as given. With a file path the request is a
	 * multipart upload of that one file under fileKey (the logo is "seller_logo").
	 */
	public void updateShopInfo(UserSession us, int categoryId, String phone, int provinceId, int cityId,
							   String address, String description, int editType, String shopApi,
							   String fileKey, String filePath) {
		loadingDialog.show();

		JSONObject params = new JSONObject();
		try {
			params.put("device", device.toJson());
			params.put("session", us.toJson());
			// Ids of 0 or below are left out of the request.
			if (categoryId > 0) {
				params.put("category_id", categoryId);
			}
			params.put("seller_telephone", phone);
			if (provinceId > 0) {
				params.put("province_id", provinceId);
			}
			if (cityId > 0) {
				params.put("city_id", cityId);
			}
			params.put("seller_address", address);
			params.put("seller_description", description);
			if (editType > 0) {
				params.put("type", editType);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		// A null or empty path sends a plain request. Otherwise exactly one file goes with the
		// parameters under fileKey.
		if (TextUtils.isEmpty(filePath)) {
			requester.request("admin/merchant/update", params.toString());
		} else {
			ArrayList<String> files = new ArrayList<String>();
			files.add(filePath);
			requester.sendFileRequest("admin/merchant/update", params.toString(), fileKey, files);
		}
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("admin/merchant/update");
			}
		});
	}

	public void updateInfo(UserSession us, int categoryId, String phone, int provinceId, int cityId,
						   String address, String description, int editType, String shopApi,
						   String fileKey, String filePath) {
		updateShopInfo(us, categoryId, phone, provinceId, cityId, address, description, editType, shopApi, fileKey, filePath);
	}

	@Override
	public void onResponse(String hyUrl, String json) {
		super.onResponse(hyUrl, json);

		try {
			JSONObject jo = new JSONObject(json);
			LogUtils.logDebug("===" + hyUrl + "返回===" + jo.toString());

			status = ApiResult.fromJson(jo.optJSONObject("status"));

			// Only the info reply updates the fields. Update replies are just passed on to the
			// listeners.
			if ("admin/merchant/info".equals(hyUrl)) {
				if (status.getSucceed() == 1) {
					JSONObject data = jo.optJSONObject("data");
					// A successful reply without data keeps the previous shop, privilege and
					// cities.
					if (data != null) {
						merchantInfo = SHOPINFO.fromJson(data);
						shopInfo = merchantInfo;
						merchant = merchantInfo;
						// Missing privilege reads as 0.
						privilege = data.optInt("privilege");

						// Cleared first, so a reply without a cities array leaves the list empty.
						cities.clear();
						JSONArray arr = data.optJSONArray("cities");
						if (arr != null) {
							for (int i = 0; i < arr.length(); i++) {
								cities.add(City.fromJson(arr.getJSONObject(i)));
							}
						}
					}
				}
			}

			closeDialog();
			// Listeners are told for both paths and for failed replies.
			onPromotionResult(hyUrl, json, status);
		}
		catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + hyUrl + "返回===" + json);

			// On a reply that is not JSON, the listeners are not called.
			showDataLostTips(json);
		}
	}
}

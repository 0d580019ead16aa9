/*
 * Sends gallery edits for one goods item (adding image files, deleting one or several images,
 * reordering them) and reports the server's replies. Each request method shows the inherited
 * loading dialog, builds a JSON body with the session token and goods id, and posts it to an
 * endpoint path. It then sets a cancel listener that closes the dialog and cancels that same path.
 * The constructor registers this object with the requester, so replies arrive in onResponse.
 * onResponse parses the status, shows a toast for add failures and for single deletes, then closes
 * the dialog and forwards the result through onPromotionResult.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据需求
 * 写入增删改查的方法
 * **/

public class GoodsGalleryRequest extends BaseRequest {
	/**
	 * Status parsed from the latest reply; each response overwrites it.
	 */
	private ApiResult status;
	
	public GoodsGalleryRequest(Context context) {
		super(context);
		requester.addListener(this);
	}

	public void deleteGalleryBatch(String id,ArrayList<String> mSelectIDList) {
		loadingDialog.show();

		JSONObject params = new JSONObject();
		StringBuffer jsonStr = new StringBuffer();

		// Joins the ids into a JSON array literal with commas only between items, so ids 5, 7, 9
		// give "[5,7,9]" and an empty list gives "[]"; ids are appended raw, so each must already
		// be a valid JSON value for the parse below to succeed.
		jsonStr.append("[");
		for (int i = 0; i < mSelectIDList.size(); i++) {
			if (i == (mSelectIDList.size() - 1)) {
				jsonStr.append(mSelectIDList.get(i));
			} else {
				jsonStr.append(mSelectIDList.get(i) + ",");
			}
			LogUtils.logDebug("jsonStr===" + jsonStr + "="
					+ i + "=" + mSelectIDList.size());
		}
		jsonStr.append("]");

		JSONArray jsonArray = null;
		try {
			// On a parse failure the exception is only printed and jsonArray stays null, so
			// org.json's put below drops the img_id key instead of sending it.
			jsonArray = new JSONArray(jsonStr.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			params.put("token", sessionId);
			params.put("goods_id", id);
			params.put("img_id", jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/goods/gallery/delete/batch",params.toString());
		// The listener is attached after the request is sent; cancelling the dialog closes it and
		// cancels by the same path string used in the request.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				closeDialog();
				requester.cancel("admin/goods/gallery/delete/batch");
			}
		});

	}

	/**
	 * Builds the id array the same way as the batch delete and sends it as gallery_sort, so the
	 * list order is the order the server receives.
	 */
	public void sortGallery(String id,ArrayList<String> mSelectIDList) {
		loadingDialog.show();

		JSONObject params = new JSONObject();
		StringBuffer jsonStr = new StringBuffer();

		jsonStr.append("[");
		for (int i = 0; i < mSelectIDList.size(); i++) {
			if (i == (mSelectIDList.size() - 1)) {
				jsonStr.append(mSelectIDList.get(i));
			} else {
				jsonStr.append(mSelectIDList.get(i) + ",");
			}
			LogUtils.logDebug("jsonStr===" + jsonStr + "="
					+ i + "=" + mSelectIDList.size());
		}
		jsonStr.append("]");

		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(jsonStr.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			params.put("token", sessionId);
			params.put("goods_id", id);
			params.put("gallery_sort", jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/goods/gallery/sort",params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				closeDialog();
				requester.cancel("admin/goods/gallery/sort");
			}
		});

	}

	public void addGalleryImages(String id, ArrayList<String> files) {
		loadingDialog.show();

		JSONObject params = new JSONObject();

		try {
			params.put("token", sessionId);
			params.put("goods_id", id);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only logs the file count and each entry; the file list is passed unchanged to the
		// request below.
		LogUtils.logDebug("mSimpleAdapter=5=" + files.size());

		for (int i = 0;i<files.size();i++){
			LogUtils.logDebug("mSimpleAdapter=5=" + files.get(i).toString());
		}

		// Uses the four-argument request overload, passing the files with the name "image"
		// alongside the token and goods id body.
		requester.request("admin/goods/gallery/add", params.toString(),"image",files);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				closeDialog();
				requester.cancel("admin/goods/gallery/add");
			}
		});

	}

	@Override
	public void onResponse(String hyUrl, String json) {
		// The base class handles the reply first; the steps below run for every path this listener
		// is told about.
		super.onResponse(hyUrl, json);

		try {
			JSONObject jo = new JSONObject(json);
			LogUtils.logDebug("===" + hyUrl + "返回===" + jo.toString());

			status = ApiResult.fromJson(jo.optJSONObject("status"));

			if (hyUrl == "admin/goods/gallery/add") {
				// An add reports only failures; a successful add shows no toast here.
				if (status.getSucceed() != 1) {
					CustomToast customToast = new CustomToast(context, status.getErrorDesc().toString());
					customToast.setGravity(Gravity.CENTER, 0, 0);
					customToast.show();
				}

			} else if (hyUrl == "admin/goods/gallery/delete") {
				// A single delete always shows a toast: the delete_succeed string on success,
				// otherwise the server's error text.
				if (status.getSucceed() == 1) {
					CustomToast customToast = new CustomToast(context, R.string.delete_succeed);
					customToast.setGravity(Gravity.CENTER, 0,0);
					customToast.show();
				} else {
					CustomToast customToast = new CustomToast(context, status.getErrorDesc().toString());
					customToast.setGravity(Gravity.CENTER, 0,0);
					customToast.show();
				}
			} else if (hyUrl == "admin/goods/gallery/sort") {
				status.getSucceed();
			}

			// Reached for every reply that parses as JSON, whatever the path or status, so the
			// dialog always closes and the caller always gets the status.
			closeDialog();
			onPromotionResult(hyUrl, json, status);

		}
		catch (JSONException e) {
			// A reply that is not valid JSON skips closeDialog and onPromotionResult and goes to
			// showDataLostTips instead.
			e.printStackTrace();
			LogUtils.logDebug("===" + hyUrl + "返回===" + json);

			showDataLostTips(json);
		}
	}
	//删除图片,请求
	public void deleteGalleryImage(String id, String image_id) {
		// Deletes one image, sending img_id as a plain string rather than the array used by the
		// batch form.
		loadingDialog.show();

		JSONObject params = new JSONObject();

		try {
			params.put("token", sessionId);
			params.put("goods_id",id);
			params.put("img_id", image_id);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/goods/gallery/delete", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				closeDialog();
				requester.cancel("admin/goods/gallery/delete");
			}
		});

	}
}

/*
 * Requests the detail of a live room and passes the server's answer on to onPromotionResult
 * without keeping any of it.
 */
package app.presenter;

import android.content.Context;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.LogUtils;

import org.json.JSONException;

/**
 * 直播房间
 */
public class LiveRoomPresenter extends BaseRequest {
    /**
     * As a final String with a constant value, this is a compile-time constant, which lets it
     * serve as a case label below.
     */
    private final String roomDetailPath = "store/live/room/detail";

    public LiveRoomPresenter(Context context) {
        super(context);
        requester.setResponseListener(this);
    }

    @Override
    public void onResponse(String url, String response) {
        super.onResponse(url, response);
        try {
            org.json.JSONObject resp = new org.json.JSONObject(response);
            LogUtils.logDebug("===" + url + "返回===" + resp.toString());
            ApiResult status = ApiResult.fromJson(resp.optJSONObject("status"));
            int id = 0;
            // Both switches only map the url to an id and store nothing, so the response reaches
            // callers solely through onPromotionResult.
            switch (url) {
                //直播房间详情
                case roomDetailPath:
                    id = 0;
                    break;
            }
            switch (id) {
                case 0:
                    break;
            }

            onPromotionResult(url, response, status);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + url + "返回===" + response);
        }
        // This sits outside the try, so closeDialog runs even when the body is not JSON.
        closeDialog();
    }

    /**
     * 请求房间详情
     */
    public void loadRoomDetail() {
        loadingDialog.show();
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("token", sessionId);
        } catch (JSONException e) {

        }
        requester.post(roomDetailPath, parmas.toString());
        loadingDialog.setOnCancelListener(dialog -> {
            closeDialog();
            requester.cancelRequest(roomDetailPath);
        });
    }

}

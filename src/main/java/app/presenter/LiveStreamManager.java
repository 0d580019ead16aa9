/*
 * Issues live-stream room requests: finish, push, closing a channel and listing the stream's
 * goods. It parses their replies before passing them on to listeners. Each request method shows
 * the shared loading dialog, builds a JSON body with the session token and stream id, and sends it
 * with a new NativeCall through apiClient. It also sets the dialog's cancel action to dismiss the
 * dialog and cancel that same path. onResponse reads the status and refills liveGoodsList for a
 * successful goods reply. It then dismisses the dialog and forwards the reply through onResult.
 */
package app.presenter;

import android.content.Context;

import com.telnotix.hamster.live.model.LIVE_GOODS;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.NativeCall;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveStreamManager extends BaseController {

    public LiveStreamManager(Context context) {
        super(context);
        apiClient.registerListener(this);
    }

    /**
     * Refilled by each successful goods-list reply, before onResult notifies listeners, so
     * listeners can read the new contents inside their callback.
     */
    public ArrayList<LIVE_GOODS> liveGoodsList = new ArrayList<>();

    /**
     * 直播间结束
     * @param streamId
     */
    public void finishLiveRoom(int streamId){
        // Shown before sending. It is dismissed by onResponse or by the cancel action set below.
        loadingDialog.show();
        NativeCall nativeCall = new NativeCall();
        JSONObject request = new JSONObject();
        try {
            // A JSONException here is only printed, and the request still goes out with whatever
            // fields were already set.
            request.put("token", sessionId);
            request.put("stream_id", streamId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.request("v2/store/live/room/finish", request.toString(), nativeCall);
        // Cancelling the dialog, for example with the back button, hides it and cancels the
        // request for this path.
        loadingDialog.setOnCancelListener(dialog -> {
            dismissDialog();
            apiClient.cancelRequest("v2/store/live/room/finish");
        });

    }

    /**
     * 直播间推流
     * @param streamId
     */
    public void pushLiveRoom(int streamId){
        // Same body as finishLiveRoom, sent to the push path.
        loadingDialog.show();
        NativeCall nativeCall = new NativeCall();
        JSONObject request = new JSONObject();
        try {
            request.put("token", sessionId);
            request.put("stream_id", streamId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.request("v2/store/live/room/push", request.toString(), nativeCall);
        loadingDialog.setOnCancelListener(dialog -> {
            dismissDialog();
            apiClient.cancelRequest("v2/store/live/room/push");
        });

    }

    /**
     * 关闭直播间通道
     * @param streamId
     * @param channelId
     */
    public void switchChannelStatus(int streamId,String channelId){
        loadingDialog.show();
        NativeCall nativeCall = new NativeCall();
        JSONObject request = new JSONObject();
        try {
            request.put("token", sessionId);
            request.put("stream_id", streamId);
            request.put("channel_id", channelId);
            // The status is fixed to closed, so this method only closes a channel and never
            // reopens one.
            request.put("status", "closed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.request("v2/store/live/channel/switchStatus", request.toString(), nativeCall);
        loadingDialog.setOnCancelListener(dialog -> {
            dismissDialog();
            apiClient.cancelRequest("v2/store/live/channel/switchStatus");
        });

    }

    /**
     * 直播间商品拉取
     * @param streamId
     * @param isFirstLoad
     */
    public void loadStreamGoods(int streamId,boolean isFirstLoad){
        loadingDialog.show();
        NativeCall nativeCall = new NativeCall();
        // The first-load flag is stored on the NativeCall sent with the request. Replies arrive
        // with a NativeCall, which onResult passes on to listeners.
        nativeCall.setFirstLoad(isFirstLoad);
        JSONObject request = new JSONObject();
        try {
            request.put("token", sessionId);
            request.put("stream_id", streamId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.request("v2/store/live/stream/goods/list", request.toString(), nativeCall);
        loadingDialog.setOnCancelListener(dialog -> {
            dismissDialog();
            apiClient.cancelRequest("v2/store/live/stream/goods/list");
        });
    }

    @Override
    public void onResponse(String path, String result, NativeCall nativeCall) {
        super.onResponse(path, result, nativeCall);
        try {
            JSONObject jsonObject = new JSONObject(result);
            LogUtils.logDebug("===" + nativeCall.getStringParams()+path + "返回===" + jsonObject.toString());
            // Parsed for every reply, whatever the path, and passed to listeners as the ApiResult
            // argument.
            ApiResult status = ApiResult.fromJson(jsonObject.optJSONObject("status"));
            switch (path) {
                case "v2/store/live/stream/goods/list":
                    if (status.getSucceed() == 1){
                        JSONArray data = jsonObject.optJSONArray("data");
                        // Cleared only on success, so a failed reply keeps the previous goods. A
                        // successful reply with a missing or empty data array leaves the list
                        // empty.
                        liveGoodsList.clear();
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                // Each array element becomes one LIVE_GOODS. An element that is
                                // not an object throws JSONException, leaving the list partly
                                // filled and skipping onResult.
                                LIVE_GOODS liveGoods = LIVE_GOODS.fromJson(data.getJSONObject(i));
                                liveGoodsList.add(liveGoods);
                            }
                        }
                    }
                    break;
                case "v2/store/live/channel/switchStatus":
                    // No parsing for switchStatus. Like any other path, it still reaches the
                    // dismiss and onResult calls below.
                    break;
            }
            // Runs for every reply that parsed as JSON, including unknown paths, before listeners
            // are told.
            dismissDialog();
            onResult(path, result, status, nativeCall);

        } catch (JSONException e) {
            e.printStackTrace();
            // Listeners are not notified when the body is not valid JSON. Only the dialog is
            // closed.
            LogUtils.logDebug("===" + path + "返回===" + result);
            // A reply that is not JSON still closes the loading dialog.
            dismissDialog();
        }
    }
}

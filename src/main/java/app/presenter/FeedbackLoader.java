/*
 * Talks to the admin feedback endpoints: it pages through the feedback list, loads one message
 * thread and posts replies to it. Each request method builds a JSON body with the device, session
 * token and object type and posts it through requester, and the answer arrives later in
 * onResponse, which picks its work by url. The list builds up across pages in feedbacks, and the
 * reset flag tells the handler whether a first page replaces what is held. The thread lives in
 * messages: a load replaces it and each stored reply extends it. After any answer that parses,
 * closeDialog and then onPromotionResult are called.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.FeedBack;
import com.telnotix.hamster.model.Feedback;
import com.telnotix.hamster.model.FeedbackData;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.hamster.model.PageInfo;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedbackLoader extends BaseRequest {

    /**
     * Last successful list payload; its items are copied into feedbacks, so this holds only the
     * newest page.
     */
    public FeedbackData statistics;
    /**
     * All list items loaded so far, in page order; its size gives the next page number in
     * getMoreFeedbackList.
     */
    public ArrayList<FeedBack> feedbacks = new ArrayList<>();
    /** The messages of the thread opened by loadMessages, oldest first; a sent reply is appended. */
    public ArrayList<Feedback> messages = new ArrayList<>();
    /**
     * Overwritten from the paginated object of every response that parses, including thread and
     * reply answers, so it describes the list only right after a list answer.
     */
    public ListSummary paginated;
    private ApiResult status;
    public final int pageSize = 10;
    /**
     * Set by the call that starts a list request and read when a list answer arrives: true makes
     * the answer replace feedbacks, false appends to them. It holds the value of the latest call,
     * not of the request being answered.
     */
    private boolean reset;

    public FeedbackLoader(Context context) {
        super(context);
        requester.setResponseListener(this);
    }

    @Override
    public void onResponse(String url, String response) {
        super.onResponse(url, response);

        try {
            org.json.JSONObject res = new org.json.JSONObject(response);
            LogUtils.logDebug("===" + url + "返回===" + res.toString());

            // status and paginated are parsed before the url check, so they are refreshed for
            // every endpoint, whether or not the call succeeded.
            status = ApiResult.fromJson(res.optJSONObject("status"));
            paginated = ListSummary.fromJson(res.optJSONObject("paginated"));

            if (url == "admin/feedback/list" && status.getSucceed() == 1) {
                statistics = FeedbackData.fromJson(res.optJSONObject("data"));
                // Only a successful list answer clears the old items; on failure the held list
                // stays as it was.
                if (reset) {
                    feedbacks.clear();
                }
                if (statistics != null && statistics.getFeedbacks().size() > 0) {
                    int size = statistics.getFeedbacks().size();
                    for (int i = 0; i < size; i++) {
                        feedbacks.add(statistics.getFeedbacks().get(i));
                    }
                }
            } else if (url == "admin/feedback/messages" && status.getSucceed() == 1) {
                // A successful thread load replaces the whole thread; a missing data array leaves
                // messages empty.
                messages.clear();
                JSONArray data = res.optJSONArray("data");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        messages.add(Feedback.fromJson(data.optJSONObject(i)));
                    }
                }
            } else if (url == "admin/feedback/reply" && status.getSucceed() == 1) {
                // The server returns the stored message, which is appended so the thread shows it
                // without a reload.
                Feedback reply = Feedback.fromJson(res.optJSONObject("data"));
                if (reply != null) {
                    messages.add(reply);
                }
            }
            // Runs for every url once the body parses; a body that is not JSON skips it and goes
            // to showDataLostTips instead.
            closeDialog();
            onPromotionResult(url, response, status);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + url + "返回===" + response);
            showDataLostTips(response);
        }
    }

    public void getFeedbackList(String tag) {
        // Marks this as a first-page load so the answer replaces feedbacks.
        reset = true;
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            PageInfo pageInfo = new PageInfo();
            pageInfo.setPage(1);
            pageInfo.setCount(pageSize);
            parmas.put("device", device.toJson());
            parmas.put("object_type", tag);
            parmas.put("token", UserSession.getInstance().getSessionId());
            parmas.put("pagination", pageInfo.toJson());

        } catch (JSONException e) {

        }
        requester.post("admin/feedback/list", parmas.toString());
        // Cancelling the loading dialog closes it and drops the pending list request by its url.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/feedback/list");
            }
        });
    }

    public void getMoreFeedbackList(String tag) {
        reset = false;
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            PageInfo pageInfo = new PageInfo();
            // Integer division turns the held count into the next page: with 20 items, 20 / 10 + 1
            // asks for page 3.
            pageInfo.setPage(feedbacks.size() / 10 + 1);
            pageInfo.setCount(pageSize);
            parmas.put("device", device.toJson());
            parmas.put("object_type", tag);
            parmas.put("token", UserSession.getInstance().getSessionId());
            parmas.put("pagination", pageInfo.toJson());

        } catch (JSONException e) {

        }
        requester.post("admin/feedback/list", parmas.toString());
    }

    /**
     * Loads the messages of one thread: a conversation of the inbox (feedbackId) or the thread
     * about an order (orderId), for the given object type.
     */
    public void loadMessages(String type, String feedbackId, String orderId) {
        loadingDialog.show();
        org.json.JSONObject parmas = threadParams(type, feedbackId, orderId);
        requester.post("admin/feedback/messages", parmas.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/feedback/messages");
            }
        });
    }

    /**
     * Sends a reply to the thread; on success the server returns the stored message.
     */
    public void sendReply(String type, String feedbackId, String orderId, String content) {
        loadingDialog.show();
        org.json.JSONObject parmas = threadParams(type, feedbackId, orderId);
        try {
            parmas.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.post("admin/feedback/reply", parmas.toString());
    }

    /**
     * Builds the common body for thread calls; feedback_id and order_id are each added only when
     * non-null and non-empty, so one, both or neither may be sent.
     */
    private org.json.JSONObject threadParams(String type, String feedbackId, String orderId) {
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("device", device.toJson());
            parmas.put("token", UserSession.getInstance().getSessionId());
            parmas.put("object_type", type);
            if (!TextUtils.isEmpty(feedbackId)) {
                parmas.put("feedback_id", feedbackId);
            }
            if (!TextUtils.isEmpty(orderId)) {
                parmas.put("order_id", orderId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parmas;
    }
}

package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.FeedBack;
import com.telnotix.hamster.model.FeedbackData;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.hamster.model.PageInfo;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Loads feedback for one object type, page by page, into feedbacks.
 */
public class FeedbackLoader extends BaseRequest {

    public FeedbackData feedbackData;
    public ArrayList<FeedBack> feedbacks = new ArrayList<>();
    public ListSummary pagination;
    private ApiResult status;
    public final int pageSize = 10;
    /**
     * True for a first-page load, so a successful list response replaces feedbacks rather than
     * appending.
     */
    private boolean reset;

    public FeedbackLoader(Context context) {
        super(context);
        requester.a(this);
    }

    @Override
    public void onResponse(String url, String response) {
        super.onResponse(url, response);

        try {
            org.json.h res = new org.json.h(response);
            LogUtils.logDebug("===" + url + "返回===" + res.toString());

            status = ApiResult.fromJson(res.p("status"));
            // Read before the path and status check, so any parsed response overwrites pagination.
            pagination = ListSummary.fromJson(res.p("paginated"));

            if (url == "admin/feedback/list" && status.getSucceed() == 1) {
                feedbackData = FeedbackData.fromJson(res.p("data"));
                // Clearing happens only after a successful list response, so a failed reload keeps
                // the old items.
                if (reset) {
                    feedbacks.clear();
                }
                if (feedbackData != null && feedbackData.getFeedbacks().size() > 0) {
                    int size = feedbackData.getFeedbacks().size();
                    for (int i = 0; i < size; i++) {
                        feedbacks.add(feedbackData.getFeedbacks().get(i));
                    }
                }
            }
            closeDialog();
            onPromotionResult(url, response, status);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + url + "返回===" + response);
            showDataLostTips(response);
        }
    }

    /**
     * Starts over from page 1 with the given object type.
     */
    public void loadFeedbacks(String tag) {
        reset = true;
        org.json.h parmas = new org.json.h();
        try {
            PageInfo pageInfo = new PageInfo();
            pageInfo.setPage(1);
            pageInfo.setCount(pageSize);
            parmas.c("device", device.toJson());
            parmas.c("object_type", tag);
            parmas.c("token", UserSession.getInstance().getSessionId());
            parmas.c("pagination", pageInfo.toJson());

        } catch (JSONException e) {

        }
        requester.a("admin/feedback/list", parmas.toString());
        // Replaces any earlier cancel listener on the dialog, so cancel passes this path.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.a("admin/feedback/list");
            }
        });
    }

    /**
     * Appends the next page for the same tag, with no dialog or cancel listener.
     */
    public void loadMoreFeedbacks(String tag) {
        reset = false;
        org.json.h parmas = new org.json.h();
        try {
            PageInfo pageInfo = new PageInfo();
            // The literal 10 matches pageSize. With 30 feedbacks loaded, this asks for page 4.
            pageInfo.setPage(feedbacks.size() / 10 + 1);
            pageInfo.setCount(pageSize);
            parmas.c("device", device.toJson());
            parmas.c("object_type", tag);
            parmas.c("token", UserSession.getInstance().getSessionId());
            parmas.c("pagination", pageInfo.toJson());

        } catch (JSONException e) {

        }
        requester.a("admin/feedback/list", parmas.toString());
    }

}

/*
 * Runs the goods recycle bin: it loads the bin's list a page at a time, restores goods and deletes
 * them for good. loadTrashList asks for page 1 and marks a refresh, and loadNextPage works out the
 * next page from how many goods are already held. onResponse then either clears goodsList or
 * appends to it, and also updates paginated. The refreshing field is the state shared between the
 * request methods and the reply handler, and every reply that parses is passed on to
 * onPromotionResult.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.hamster.model.PageInfo;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品回收站相关控制模块
 */
public class GoodsTrashController extends BaseRequest {
    private ApiResult status;

    /**每页默认数量**/
    public static final int PAGE_SIZE = 10;
    /**商品分页**/
    public ListSummary paginated;
    /**
     * Holds goods gathered across pages; its size sets the page number that loadNextPage asks for.
     */
    public ArrayList<GOODS> goodsList = new ArrayList<>();
    /**判断是否刷新**/
    private boolean refreshing;

    public GoodsTrashController(Context context) {
        super(context);
        requester.register(this);
    }

    /**
     * 商品回收站彻底删除
     * @param session
     * @param id
     * @param uStr
     */
    public void trashGoods(UserSession session, String id, String uStr) {
        // Sends both a session object and the token, and shows no loading dialog and sets no
        // cancel listener.
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("session", session.toJson());
            p.put("token", sessionId);
            p.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.send("admin/goods/trash", p.toString());
    }

    /**
     * 获取商品回收站列表
     * @param keywords
     * @param isShowDialog
     */
    public void loadTrashList(String keywords,boolean isShowDialog) {
        if (isShowDialog) {
            loadingDialog.show();
        }
        // 刷新
        refreshing = true;

        // Always asks for page 1 of PAGE_SIZE items; the refreshing flag set just above makes the
        // reply replace goodsList.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPage(1);
        pageInfo.setCount(PAGE_SIZE);

        JSONObject p = new JSONObject();
        try {
            p.put("token", sessionId);
            p.put("pagination", pageInfo.toJson());
            p.put("device", device.toJson());
            p.put("keywords", keywords);
        } catch (JSONException e) {
        }
        requester.send("admin/goods/trash/list", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/trash/list");
            }
        });
    }

    /**
     * 数据接收回调
     * @param action
     * @param result
     */
    @Override
    public void onResponse(String action, String result) {
        super.onResponse(action, result);
        try {
            JSONObject object = new JSONObject(result);

            LogUtils.logDebug("===" + action + "返回===" + object.toString());

            status = ApiResult.fromJson(object.getJSONObject("status"));

            if (action == "admin/goods/trash") {// 彻底删除

            } else if (action == "admin/goods/restore") {// 恢复商品

            } else if (action == "admin/goods/trash/list") {// 商品回收站列表
                if (status.getSucceed() == 1) {
                    // paginated is updated from every successful list reply, whether it came from
                    // a refresh or a next-page request.
                    paginated = ListSummary.fromJson(object.getJSONObject("paginated"));

                    if (status.getSucceed() == 1) {
                        JSONArray array = object.getJSONArray("data");

                        // The flag is read when the reply arrives, not when the request was sent,
                        // so a next-page call made before a refresh's reply turns that reply into
                        // an append.
                        if (refreshing) {
                            goodsList.clear();
                        }
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                GOODS goods = GOODS.fromJson(array.getJSONObject(i));
                                goodsList.add(goods);
                            }
                        }
                    }
                }
            }

            // As in the goods controller, this runs only when parsing did not throw; the catch
            // path shows the data-lost tip instead.
            closeDialog();
            this.onPromotionResult(action, result, status);

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + action + "返回===" + result);
            showDataLostTips(result);
        }
    }



    /**
     * 恢复商品
     * @param id
     */
    public void restoreGoods(String id) {
        loadingDialog.show();

        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("token", sessionId);
            p.put("id", id);
        } catch (JSONException e) {
        }
        // Uses the standard steps: loading dialog, token-authenticated body, and a cancel listener
        // that cancels this action.
        requester.send("admin/goods/restore", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/restore");
            }
        });
    }

    /**
     * 下一页
     * @param keywords
     */
    public void loadNextPage(String keywords) {
        // 非刷新
        refreshing = false;

        PageInfo pageInfo = new PageInfo();
        // The next page is one past the pages already held: 20 goods give ceil(2.0)+1 = 3, 25
        // goods give ceil(2.5)+1 = 4, and an empty list gives page 1.
        pageInfo.setPage((int) Math.ceil(goodsList.size() * 1.0 / PAGE_SIZE) + 1);
        pageInfo.setCount(PAGE_SIZE);

        JSONObject p = new JSONObject();
        try {
            p.put("token", sessionId);
            p.put("pagination", pageInfo.toJson());
            p.put("device", device.toJson());
            p.put("keywords", keywords);
        } catch (JSONException e) {
        }
        // Unlike loadTrashList, this shows no loading dialog and sets no cancel listener.
        requester.send("admin/goods/trash/list", p.toString());
    }

}

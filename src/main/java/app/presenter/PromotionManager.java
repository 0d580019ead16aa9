/*
 * Requests promotion data (paged listing, detail, add, update and delete) and keeps the parsed
 * results for callers. Request methods build a JSON body with device info and the session token
 * and post it through requester. Most also show the loading dialog and set its cancel action to
 * cancel the same path. onResponse parses the status and fills goodsList from list replies,
 * clearing the list first when refreshing is set and appending otherwise. It fills goods from
 * detail replies, then calls closeDialog and onPromotionResult.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.hamster.model.PageInfo;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionManager extends BaseRequest {
    /**
     * Item count sent with every list request, and the divisor loadMorePromotions uses to work out
     * the next page number.
     */
    public static final int PAGE_SIZE = 10;

    public PromotionManager(Context context) {
        super(context);
        requester.registerListener(this);
    }

    //是否刷新
    private boolean refreshing;
    /**
     * Accumulates list items across pages. Its size decides which page loadMorePromotions asks for
     * next.
     */
    public ArrayList<GOODS> goodsList = new ArrayList<>();

    // 获取第一页促销数据
    public void listPromotions(String status, String keywords, String device, boolean hasProgress) {
        // The dialog is optional here, but the cancel action below is set either way.
        if (hasProgress)
            loadingDialog.show();
        // Set before posting so the reply clears the old list. A later loadMorePromotions call
        // sets it back to false.
        refreshing = true;

        PageInfo pageInfo = new PageInfo();
        // Always requests page 1 with PAGE_SIZE items.
        pageInfo.setPage(1);
        pageInfo.setCount(PAGE_SIZE);

        JSONObject request = new JSONObject();
        try {
            request.put("token", sessionId);
            request.put("pagination", pageInfo.toJson());
            request.put("device", this.device.toJson());
            request.put("status", status);
            // A JSONException while filling the body is ignored, and the partly filled body is
            // still posted.
            request.put("keywords", keywords);
        } catch (JSONException e) {
        }

        requester.post("admin/promotion/list", request.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/promotion/list");
            }
        });
    }

    // 加载更多
    public void loadMorePromotions(String status, String keywords, String device) {
        // Tells onResponse to append to goodsList rather than clear it.
        refreshing = false;
        PageInfo pageInfo = new PageInfo();
        // The next page is one past the pages already held. With 20 items, ceil(20/10)+1 = 3. With
        // 25 items, ceil(2.5)+1 = 4. With an empty list, the result is page 1.
        pageInfo.setPage((int) Math.ceil(goodsList.size() * 1.0 / PAGE_SIZE) + 1);
        pageInfo.setCount(PAGE_SIZE);

        JSONObject request = new JSONObject();
        try {
            request.put("pagination", pageInfo.toJson());
            request.put("token", sessionId);
            request.put("pagination", pageInfo.toJson());
            request.put("device", this.device.toJson());
            request.put("status", status);
            request.put("keywords", keywords);
        } catch (JSONException e) {
        }

        // No loading dialog is shown and no cancel action is set for a load-more request.
        requester.post("admin/promotion/list", request.toString());
    }
    
    // 更新促销信息
    public void updatePromotion(String goods_id, String start_time, String end_time, String promote_price, String device) {
        // Start time, end time and price are sent as the strings given, with no parsing or checks
        // here.
        loadingDialog.show();
        JSONObject request = new JSONObject();
        try {
            request.put("device", this.device.toJson());
            request.put("token", sessionId);
            request.put("goods_id", goods_id);
            request.put("start_time", start_time);
            request.put("end_time", end_time);
            request.put("promote_price", promote_price);
        } catch (JSONException e) {
        }

        requester.post("admin/promotion/update", request.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/promotion/update");
            }
        });
    }

	
	/**
	 * Overwritten by each reply handled, whatever its path.
	 */
	private ApiResult status;
	
	/**
	 * Pagination summary from the last list reply. It is assigned before the success check, so a
	 * failed list reply still replaces it.
	 */
	public ListSummary paginated;

    /**
     * Starts as an empty GOODS and is replaced only by a successful detail reply.
     */
    public GOODS goods = new GOODS();

	@Override
	public void onResponse(String string, String string2) {
		super.onResponse(string, string2);
		try {
			JSONObject jsonObject = new JSONObject(string2);
			LogUtils.logDebug("===" + string + "返回===" + jsonObject.toString());
			// Parsed for every reply and handed to onPromotionResult, including add, update and
			// delete replies that need no other parsing.
			status = ApiResult.fromJson(jsonObject.optJSONObject("status"));
			if (string == "admin/promotion/list") {
				paginated = ListSummary.fromJson(jsonObject.optJSONObject("paginated"));
				if (status.getSucceed() == 1) {
					JSONArray data = jsonObject.optJSONArray("data");
					// load状态时候加载完成清空上次的数据
					if (refreshing) {
						// Only a refresh clears the list. A load-more reply appends after the
						// items already held.
						goodsList.clear();
					}
					if (data != null && data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
                            // Each array element becomes one GOODS. An element that is not an
                            // object throws JSONException after earlier items were added, and
                            // handling moves to the catch below.
                            GOODS goods = GOODS.fromJson(data.getJSONObject(i));
							this.goodsList.add(goods);
						}
					}
				}
			}else if (string == "admin/promotion/detail"){
                if (status.getSucceed() == 1){
                    // A failed detail reply keeps the previous goods.
                    goods = GOODS.fromJson(jsonObject.optJSONObject("data"));
                }
            }

			//TODO 其他返回
			closeDialog();
			// Reached for every reply that parsed as JSON, after closeDialog.
			onPromotionResult(string, string2, status);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + string + "返回===" + string2);
			// A body that is not JSON goes to showDataLostTips instead, and onPromotionResult is
			// not called.
			showDataLostTips(string2);
		}
	}
	



    // 删除促销
    public void deletePromotion(String goods_id, String device) {
        // Sends only device, token and goods_id. The reply is handled by status alone in
        // onResponse.
        loadingDialog.show();
        JSONObject request = new JSONObject();
        try {
            request.put("device", this.device.toJson());
            request.put("token", sessionId);
            request.put("goods_id", goods_id);
        } catch (JSONException e) {
        }

        requester.post("admin/promotion/delete", request.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/promotion/delete");
            }
        });
    }

    // 获取促销详情
    public void loadPromotionDetail(String goods_id, String device) {
        // The reply fills goods in onResponse before onPromotionResult is called, so the callback
        // can read it.
        loadingDialog.show();
        JSONObject request = new JSONObject();
        try {
            request.put("device", this.device.toJson());
            request.put("token", sessionId);
            request.put("goods_id", goods_id);
        } catch (JSONException e) {
        }

        requester.post("admin/promotion/detail", request.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/promotion/detail");
            }
        });
    }

    // 添加促销
    public void addPromotion(String goods_id, String start_time, String end_time, String promote_price, String device) {
        // Same body as updatePromotion, posted to the add path.
        loadingDialog.show();
        JSONObject request = new JSONObject();
        try {
            request.put("device", this.device.toJson());
            request.put("token", sessionId);
            request.put("goods_id", goods_id);
            request.put("start_time", start_time);
            request.put("end_time", end_time);
            request.put("promote_price", promote_price);
        } catch (JSONException e) {
        }

        requester.post("admin/promotion/add", request.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/promotion/add");
            }
        });
    }
}

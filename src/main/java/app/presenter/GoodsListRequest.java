/*
 * Loads goods categories and pages of goods, and keeps the parsed results in public lists that
 * callers read after the reply arrives. searchGoods always asks for page 1 and marks the next
 * reply as a refresh, so its items replace goodsList. loadMoreGoods works out the next page from
 * how many goods are already held and marks the reply as an append. The shared isRefreshing flag
 * is read only when a list reply arrives, so it reflects whichever of the two was called last. A
 * successful category reply rebuilds categoryList and flags each category that another category
 * names as its parent.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.hamster.model.PageInfo;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载分类信息
 * 加载商品列表
 **/

public class GoodsListRequest extends BaseRequest {
	/**
	 * Sent as the page's count and also used by loadMoreGoods to derive the next page number.
	 */
	public static final int PAGE_SIZE = 10;
	private ApiResult status;

	public static final String CLICK_DESC= "click_desc";
	public static final String SORT_ORDER= "sort_order";

	public static final String CLICK_ASC= "click_asc";
	public static final String PRICE_DESC= "price_desc";
	public static final String PRICE_ASC= "price_asc";

	/**
	 * Set true by searchGoods and false by loadMoreGoods; decides whether a successful list reply
	 * clears goodsList before appending.
	 */
	private boolean isRefreshing;

	public ArrayList<GOODS> goodsList = new ArrayList<GOODS>();
	public ArrayList<CATEGORY> categoryList = new ArrayList<CATEGORY>();

	/**
	 * Summary from the paginated object of the most recent successful list reply; earlier values
	 * stay if a reply fails.
	 */
	public ListSummary pagination;

	public GoodsListRequest(Context context) {
		super(context);
		requester.addListener(this);
	}

	//加载分类
	public void loadCategories(UserSession us ,String onSale) {
		// Sends only session and device; the JSONException catch is empty, so a failed put is
		// silently ignored.
		loadingDialog.show();
		JSONObject params = new JSONObject();

		try {
			params.put("session", us.toJson());
			params.put("device", device.toJson());

		}
		catch (JSONException e) {}

		requester.request("admin/goods/category", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("admin/goods/category");
			}
		});
	}

	//加载商品列表
	public void searchGoods(UserSession us,String onSale,String stock,String sort_by,String keywords,int category_id,String sort_order, boolean isShowDialog,boolean is_hidden) {
		// When isShowDialog is false the dialog stays hidden, but the cancel listener below is
		// still attached.
		if (isShowDialog) {
			loadingDialog.show();
		}

		isRefreshing = true;

		PageInfo page = new PageInfo();
		page.setPage(1);
		page.setCount(PAGE_SIZE);

		JSONObject params = new JSONObject();

		try {
			params.put("session", us.toJson());
			params.put("pagination", page.toJson());
			params.put("device", device.toJson());

			params.put("on_sale", onSale);
			params.put("stock", stock);
			params.put("sort_by", sort_by);

			// A category_id of 0 means no category filter, so the key is left out of the body.
			if (category_id !=0) {
				params.put("category_id", category_id);
			}

			params.put("keywords", keywords);

		}
		catch (JSONException e) {}

		requester.request("admin/goods/list", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("admin/goods/list");
			}
		});
	}

	//加载更多商品列表
	public void loadMoreGoods(UserSession us,String onSale,String stock,String sort_by,String keywords,int category_id, String sort_order,boolean is_hidden) {

		// No dialog is shown and no cancel listener is set for a load-more request.
		isRefreshing = false;

		PageInfo page = new PageInfo();
		// Next page = ceil(held / PAGE_SIZE) + 1: with 10 held, ceil(1.0)+1 = 2; with 23 held,
		// ceil(2.3)+1 = 4; with none held, 0+1 = 1.
		int more_page = (int)Math.ceil(goodsList.size()* 1.0 / GoodsListRequest.PAGE_SIZE) + 1;
		page.setPage(more_page);
		page.setCount(PAGE_SIZE);

		JSONObject params = new JSONObject();

		try {
			params.put("session", us.toJson());
			params.put("pagination", page.toJson());
			params.put("device", device.toJson());

			params.put("on_sale", onSale);
			params.put("stock", stock);
			params.put("sort_by", sort_by);
			params.put("keywords", keywords);

			if (category_id !=0) {
				params.put("category_id", category_id);
			}

		}
		catch (JSONException e) {}

		requester.request("admin/goods/list", params.toString());
	}

	@Override
	public void onResponse(String hyUrl, String json) {
		super.onResponse(hyUrl, json);

		try {
			JSONObject jo = new JSONObject(json);
			LogUtils.logDebug("===" + hyUrl + "返回===" + jo.toString());

			status = ApiResult.fromJson(jo.optJSONObject("status"));

			if (hyUrl == "admin/goods/category") {
				if (status.getSucceed() == 1) {

					JSONArray arr = jo.optJSONArray("data");
					// The list is cleared only on success, so a failed reply keeps the previous
					// categories.
					categoryList.clear();

					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							CATEGORY categoryItem = CATEGORY.fromJson(arr.getJSONObject(i));
							categoryList.add(categoryItem);
						}
					}
					// Nested scan over every pair: a category gets have_child true when any
					// category in the list, itself included, has a parent_id equal to its cat_id.
					// For example, cat 3 is flagged if some entry has parent_id 3. Flags are only
					// ever set to true here.
					for (int i = 0; i < categoryList.size(); i++) {
						for (int j = 0; j < categoryList.size(); j++) {
							if (categoryList.get(i).getCat_id() == categoryList.get(j).getParent_id()) {
								categoryList.get(i).setHave_child(true);
								break;
							}
						}
					}
				}
			}

			else if (hyUrl == "admin/goods/list") {
				if (status.getSucceed() == 1) {
					// Pagination is taken from the reply before the items are parsed; a failed
					// reply leaves both pagination and goodsList untouched.
					pagination = ListSummary.fromJson(jo.optJSONObject("paginated"));
					if (status.getSucceed() == 1) {
						JSONArray arr = jo.optJSONArray("data");
						// A refresh replaces the held goods, while a load-more appends the new
						// page after them.
						if (isRefreshing)
							goodsList.clear();

						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								GOODS goodsItem = GOODS.fromJson(arr.getJSONObject(i));
								goodsList.add(goodsItem);
							}
						}
					}
				}
			}

			// Runs for every reply that parses as JSON, whether it succeeded or not.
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

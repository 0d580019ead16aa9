/*
 * Loads brand lists from the admin/goods/brand request ten at a time and keeps them in the public
 * brands list, sorted by the first character of each sort key, with the server's paging summary in
 * pagination. searchBrands asks for page 1 and marks the next answer as a refresh; loadNextPage
 * asks for the page after those held and marks it as an append. onResponse parses status, paging
 * and data, then closes the loading dialog and passes everything to onPromotionResult. requester,
 * device, loadingDialog and the response hooks come from BaseRequest.
 */
package app.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.hamster.model.PageInfo;
import com.telnotix.util.LogUtils;
import com.telnotix.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandPresenter extends BaseRequest {

    public final static int PAGE_SIZE = 10;
    private SharedPreferences preferences2;
    /**
     * Session token read once from the userInfo preferences at construction; it is an empty string
     * when none is stored.
     */
    private String sessionId2;
    private ApiResult status;
    private boolean refreshing;
    public ArrayList<Brand> brands = new ArrayList<>();
    public ListSummary pagination;
    PinyinUtil pinyinUtil = PinyinUtil.getInstance();
    /**
     * Compares only the first character of getSortKey(), so an empty sort key throws, and brands
     * with the same first character keep their order because Collections.sort is stable.
     */
    Comparator letterComparator= new Comparator<Brand>() {
        public int compare(Brand user1, Brand user2) {
            int flag = 0;

            String char1 = user1.getSortKey().substring(0, 1);
            String char2 = user2.getSortKey().substring(0, 1);

            flag = char1.compareTo(char2);
            if (flag == 0) {
                return char1.compareTo(char2);
            } else {
                return flag;
            }
        }
    };

    public BrandPresenter(Context context){
        super(context);
        preferences2 = context.getSharedPreferences("userInfo", 0);
        sessionId2 = preferences2.getString("sid", "");
        // Registers this presenter so responses reach onResponse.
        requester.addResponseListener(this);
    }


    public void searchBrands(String keywords, String goods_ids, boolean needLoading){
        if(needLoading){
            loadingDialog.show();
        }
        // Tells onResponse to clear the list before adding, so a search replaces earlier results.
        refreshing = true;
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPage(1);
        pageInfo.setCount(PAGE_SIZE);

        JSONObject joParam = new JSONObject();
        try {
            joParam.put("token", sessionId2);
            joParam.put("device", device.toJson());
            joParam.put("keywords", keywords);
            joParam.put("pagination", pageInfo.toJson());
        } catch (JSONException e) {}
        // A failed put skips the remaining fields, and the request is still sent.
        requester.sendRequest("admin/goods/brand", joParam.toString());

        // Cancelling the dialog closes it and cancels the pending brand request.
        loadingDialog.setOnCancelListener(dialog -> {
                closeDialog();
            requester.cancelRequest("admin/goods/brand");
        });
    }


    @Override
    public void onResponse(String url, String json) {
        super.onResponse(url, json);
        try {
            JSONObject jParser = new JSONObject(json);
            LogUtils.logDebug("==="+url+"返回===" + jParser.toString());

            status = ApiResult.fromJson(jParser.optJSONObject("status"));
            if (url == "admin/goods/brand") {
                pagination = ListSummary.fromJson(jParser.optJSONObject("paginated"));

                if (status.getSucceed() == 1) {
                    JSONArray mBrandArr = jParser.optJSONArray("data");
                    // brands is cleared only on a successful refresh; a failed status leaves the
                    // old list in place.
                    if (refreshing) {
                        brands.clear();
                    }
                    if (mBrandArr != null && mBrandArr.length() > 0) {
                        for (int i = 0; i < mBrandArr.length(); i++) {
                            Brand brand = Brand.fromJson(mBrandArr.getJSONObject(i));
                            brand.setLetter(PinyinUtil.toPinyin(brand.getLetter()));
                            brands.add(brand);
                        }
                        // Sorting the whole list after each page mixes appended brands in among
                        // earlier ones by letter.
                        Collections.sort(brands, letterComparator);
                    }
                }
            }
            closeDialog();
            onPromotionResult(url,json,status);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + url + "返回===" +json);
            showDataLostTips(json);
        }
    }

    public void loadNextPage(String keywords, String goods_ids){
        refreshing = false;
        // Example: with 25 brands held, ceil(2.5) is 3 and page 4 is requested; with 20 held page
        // 3 is requested, and with none page 1.
        PageInfo pageInfo = new PageInfo();
        // the page after those already loaded
        pageInfo.setPage(1 + (int) Math.ceil(brands.size() * 1.0 / PAGE_SIZE));
        pageInfo.setCount(PAGE_SIZE);

        JSONObject joParam = new JSONObject();
        try {
            joParam.put("token", sessionId2);
            joParam.put("device", device.toJson());
            joParam.put("keywords", keywords);
            joParam.put("pagination", pageInfo.toJson());
        } catch (JSONException e) {}
        requester.sendRequest("admin/goods/brand", joParam.toString());
    }


}

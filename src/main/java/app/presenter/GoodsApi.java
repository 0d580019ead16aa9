/*
 * Builds add and update requests for a goods item as a JSON body plus an optional image file,
 * sends them through the shared requester, and turns the reply into goodsDetail. Each call first
 * shows the loading dialog. After sending, it installs a cancel listener that closes the dialog
 * and cancels the request by its endpoint key. onResponse, registered in the constructor, parses
 * the status, stores goodsDetail only for a successful add, closes the dialog and forwards the
 * result through onPromotionResult.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsApi extends BaseRequest {
    /**
     * Starts as an empty GOODSDETAIL, so readers never get null before a reply arrives; only a
     * successful add reply replaces it.
     */
    public GOODSDETAIL goodsDetail = new GOODSDETAIL();
    /**
     * Status of the latest parsed reply, overwritten by each onResponse.
     */
    private ApiResult resultStatus;


    public GoodsApi(Context context) {
        super(context);
        // Registers this object so the requester delivers replies for its requests to onResponse.
        requester.addResponseListener(this);
    }

    public void addGoods(String goodsName, String category, String virtualCategory, String shopPrice, String goodsStock,String fileKey ,String filePath) {
        loadingDialog.show();
        JSONObject totalParams = new JSONObject();
        try {
            totalParams.put("device", device.toJson());
            totalParams.put("token", sessionId);
            totalParams.put("goods_name", goodsName);
            totalParams.put("category_id", category);
            // merchant_category is left out of the body entirely when empty, rather than sent as
            // an empty string.
            if (!TextUtils.isEmpty(virtualCategory)){
                totalParams.put("merchant_category", virtualCategory);
            }
            totalParams.put("goods_price", shopPrice);
            // Stock falls back to the string "0" when blank, so the key is always present; e.g.
            // goodsStock "" sends stock "0", while "12" sends "12".
            if (!TextUtils.isEmpty(goodsStock)){
                totalParams.put("stock", goodsStock);
            }else {
                totalParams.put("stock", "0");
            }
        } catch (JSONException e) {
        }

        // With no filePath the image list is empty, but the request still goes through
        // sendFileRequest rather than a plain request.
        final ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath)) {
            images.add(filePath);
        }
        requester.sendFileRequest("admin/goods/add", totalParams.toString(), fileKey, images);
        // Cancelling uses the same endpoint string as the send, so the two literals must stay
        // identical for the cancel to reach this request.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/add");
            }
        });
    }

    @Override
    public void onResponse(String url, String content) {
        super.onResponse(url, content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            LogUtils.logDebug("===" + url + "返回===" + jsonObject.toString());
            resultStatus = ApiResult.fromJson(jsonObject.optJSONObject("status"));
            // Dispatch is by the endpoint key passed to sendFileRequest; the update reply is
            // parsed for its status only and leaves goodsDetail unchanged.
            switch (url){
                case "admin/goods/add":
                    if (resultStatus.getSucceed() == 1){
                        goodsDetail = GOODSDETAIL.fromJson(jsonObject.optJSONObject("data"));
                    }
                    break;
                case "admin/goods/update":
                    break;
            }
            // On the success path the dialog closes before onPromotionResult; a JSONException
            // skips both and calls showDataLostTips instead.
            closeDialog();
            onPromotionResult(url, content, resultStatus);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + url + "返回===" + content);
            showDataLostTips(content);
        }
    }

    /**
     * Builds the same body as addGoods plus goods_id to identify the item; its reply does not
     * refresh goodsDetail.
     */
    public void updateGoods(String goodsId, String goodsName, String category, String virtualCategory, String shopPrice, String goodsStock,String fileKey ,String filePath) {
        loadingDialog.show();
        JSONObject totalParams = new JSONObject();
        try {
            totalParams.put("device", device.toJson());
            totalParams.put("token", sessionId);
            totalParams.put("goods_id", goodsId);
            totalParams.put("goods_name", goodsName);
            totalParams.put("category_id", category);
            if (!TextUtils.isEmpty(virtualCategory)){
                totalParams.put("merchant_category", virtualCategory);
            }
            totalParams.put("goods_price", shopPrice);
            if (!TextUtils.isEmpty(goodsStock)){
                totalParams.put("stock", goodsStock);
            }else {
                totalParams.put("stock", "0");
            }
        } catch (JSONException e) {
        }

        final ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath)) {
            images.add(filePath);
        }
        requester.sendFileRequest("admin/goods/update", totalParams.toString(), fileKey, images);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/update");
            }
        });
    }
}

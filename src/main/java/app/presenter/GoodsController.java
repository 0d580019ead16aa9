/*
 * Sends the merchant's goods requests and turns their JSON replies into public fields that callers
 * read. Each request method shows the shared loading dialog, builds a JSON body with the device
 * and either a session object or the sessionId token, and sends it under an action name. The same
 * action name is the key that onResponse uses to choose a parsing branch. That branch fills goods,
 * goodsDetail, goodsDesc, properties, productAttrs, suggestType, isSuggest or shopAttachUrl, and
 * then the dialog is closed and the status goes to onPromotionResult. Callers should read those
 * fields only after the reply for the matching action has arrived.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.hamster.model.PROPERTY;
import com.telnotix.hamster.model.USERRANK;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.model.VOLUME;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品相关控制器
 */
public class GoodsController extends BaseRequest {

    /**
     * Result of the most recent reply, replaced on each onResponse call and passed on to
     * onPromotionResult.
     */
    private ApiResult status;

    /**
     * Replaced as a whole, not changed in place, by the detail, product detail and product list
     * replies; it starts as an empty model, so it is non-null before any reply arrives.
     */
    public GOODS goods = new GOODS();
    /**
     * Replaced only by a successful admin/goods/detail reply, which builds it from the same data
     * object as goods.
     */
    public GOODSDETAIL goodsDetail = new GOODSDETAIL();

    /**
     * 新品
     */
    public static final String SORT_NEW = "new";
    /**
     * 精品
     */
    public static final String SORT_BEST = "best";
    /**
     * 热门
     */
    public static final String SORT_HOT = "hot";

    /**
     * 新品
     */
    public static final String MARK_NEW = "new";
    /**
     * 热卖
     */
    public static final String MARK_HOT = "hot";
    /**
     * 精品
     */
    public static final String MARK_BEST = "best";
    /**商品运费模板列表**/
    public ArrayList<PROPERTY> properties = new ArrayList<>();

    /** 获取商品描述返回 */
    public String goodsDesc;

    public static final String GOODS_IMAGE_TYPE = "goods_image";

    /** 获取商品货品返回参数 */
    public List<String> productAttrs = new ArrayList<>();
    /** 商家设置推荐类型 */
    public String suggestType;
    /** 商家设置推荐状态返回参数 */
    public int isSuggest;
    /** 上传图片返回参数 */
    public String shopAttachUrl;

    public GoodsController(Context context) {
        super(context);
        // Done in the constructor, so the controller is registered with the requester before any
        // of its request methods can send.
        requester.register(this);

    }

    /**
     * 获取商品描述
     * @param session
     * @param goodsid
     * @param uStr
     */
    public void requestGoodsDesc(UserSession session, String goodsid, String uStr) {
        // Every request method below follows the same steps: show the loading dialog, build the
        // body, send it under an action name, then install a cancel listener that closes the
        // dialog and cancels that same action.
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            // session must be non-null; a NullPointerException from it is not caught by the
            // JSONException handler below.
            p.put("session", session.toJson());
            // org.json drops a key whose value is null, so a null goodsid sends a body with no
            // goods_id.
            p.put("goods_id", goodsid);
        } catch (JSONException e) {
        }
        // Both this action and admin/goods/desc are parsed into goodsDesc, so either request
        // method can feed the same field.
        requester.send("goods/desc", p.toString());

        // setOnCancelListener replaces any earlier listener on the shared loadingDialog, so
        // cancelling affects only the most recently started action.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("goods/desc");
            }
        });
    }

    /**
     * 获取商品详情
     *
     * @param session
     * @param goodsid
     * @param uStr
     */
    public void requestGoodsDetail(UserSession session, String goodsid, String uStr) {
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("session", session.toJson());
            p.put("goods_id", goodsid);
        } catch (JSONException e) {
        }
        // Shares this action name with loadGoodsDetail, so both fill goodsDetail and goods, and a
        // cancel from either one cancels by the same name.
        requester.send("admin/goods/detail", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/detail");
            }
        });
    }

    /**
     * 设置或取消赠品
     *
     * @param id
     * @param isChecked
     */
    public void toggleGift(String id, boolean isChecked) {
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            if (isChecked) {
                p.put("is_gift", "0");
            } else {
                p.put("is_gift", "1");
            }
            // Authenticates with the sessionId token instead of a session object, unlike the two
            // requests above.
            p.put("token", sessionId);
            p.put("id", id);
        } catch (JSONException e) {
        }
        // The reply branch for this action stores nothing; its result reaches callers only through
        // onPromotionResult.
        requester.send("admin/goods/toggle/gifts", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/toggle/gifts");
            }
        });
    }

    /**
     * 网络请求接收回调
     *
     * @param action
     * @param result
     */
    @Override
    public void onResponse(String action, String result) {
        super.onResponse(action, result);
        try {
            // Malformed JSON, a missing status object, or a missing data key in a branch below all
            // jump to the catch block, which skips closeDialog and onPromotionResult.
            JSONObject object = new JSONObject(result);
            LogUtils.logDebug("===" + action + "返回===" + object.toString());
            // Parsed once per reply and then reused by the branch chosen below and by the final
            // callback.
            status = ApiResult.fromJson(object.getJSONObject("status"));

            // Each branch matches an action name sent by a request method; the empty branches
            // store nothing, so those replies only close the dialog and reach onPromotionResult.
            if (action.equals("admin/goods/detail")) {   // 获取商品详情
                if (status.getSucceed() == 1) {
                    JSONObject dataObject = object.getJSONObject("data");

                    goodsDetail = GOODSDETAIL.fromJson(dataObject);
                    // Both models are built from the same data object and replace the previous
                    // ones only when succeed is 1.
                    goods = GOODS.fromJson(dataObject);
                }

            } else if (action.equals("goods/desc") || action.equals("admin/goods/desc")) {    // 获取商品描述

                if (status.getSucceed() == 1) {
                    // Here data is read as a plain string, not as an object.
                    goodsDesc = object.getString("data");
                }

            } else if (action.equals("admin/goods/update/desc")) {   // 修改商品描述


            } else if (action.equals("admin/shop/attach/add")) { // 上传图片
                if (status.getSucceed() == 1) {
                    JSONObject dataObject = object.getJSONObject("data");
                    // Only the url of the upload result is kept; the rest of data is dropped.
                    shopAttachUrl = dataObject.getString("url");
                }

            } else if (action.equals("admin/goods/shipping/setting")) { // 商品运费设置

            } else if (action.equals("admin/goods/product/update")) { // 修改货品信息

            } else if (action.equals("admin/merchant/shipping/template/list")) { // 商品运费模板列表
                if (status.getSucceed() == 1) {
                    JSONArray array = object.getJSONArray("data");
                    // The list is cleared only on success, so a failed reply leaves the earlier
                    // templates in place; each template is set with setIstype(false) before it is
                    // added.
                    properties.clear();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            PROPERTY price = PROPERTY.fromJson(array.getJSONObject(i));
                            price.setIstype(false);
                            properties.add(price);
                        }
                    }
                }

            } else if (action.equals("admin/goods/product/detail")) { // 获取货品详情
                // This is parsed without checking status, so a reply with no data object throws
                // and goes to the catch path instead.
                JSONObject dataObject = object.getJSONObject("data");
                goods = GOODS.fromJson(dataObject);

                // product_attr must be present; its entries are kept as plain strings and replace
                // the earlier list.
                JSONArray array = dataObject.getJSONArray("product_attr");
                productAttrs.clear();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        productAttrs.add(array.getString(i));
                    }
                }

            } else if (action.equals("admin/goods/product/list")) { // 获取货品列表

                // Product list data replaces goods as a single GOODS model, not a list of models.
                goods = GOODS.fromJson(object.getJSONObject("data"));

            } else if (action.equals("admin/goods/toggle/free_shipping")) { // 设置或取消商品包邮

            } else if (action.equals("admin/goods/toggle/gifts")) { // 设置或取消赠品

            } else if (action.equals("admin/goods/toggle/suggest")) { // 设置或取消推荐

                // Stores the type and the integer is_suggest echoed in data; like the product
                // branches, this runs with no status check.
                JSONObject dataObject = object.getJSONObject("data");
                suggestType = dataObject.getString("type");
                isSuggest = dataObject.getInt("is_suggest");

            } else if (action.equals("admin/goods/updatePrice")) {   // 修改商品价格
            }

            // Reached after any branch that did not throw, including action names no branch
            // matches, so the dialog closes and the status is passed on.
            closeDialog();
            this.onPromotionResult(action, result, status);

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + action + "返回===" + result);
            // The raw reply string, not a parsed object, is handed to showDataLostTips, because
            // parsing failed.
            showDataLostTips(result);
        }

    }

    // ----------------商家卖货

    /**
     * 商家卖货 获取商品货品详情
     *
     * @param goods_id
     * @param product_id
     */
    public void requestProductDetail(String goods_id, String product_id) {
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            // From this point on, requests use the sessionId token for authentication instead of a
            // session object.
            p.put("token", sessionId);
            p.put("goods_id", goods_id);
            p.put("product_id", product_id);
        } catch (JSONException e) {
        }
        // The reply replaces both goods and productAttrs.
        requester.send("admin/goods/product/detail", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/product/detail");
            }
        });
    }

    /**
     * 商家卖货 修改商品描述
     *
     * @param goodsid
     * @param goodsdesc
     */
    public void updateGoodsDesc(String goodsid, String goodsdesc) {
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("token", sessionId);

            p.put("goods_id", goodsid);
            // The description text is sent as given; the reply branch stores nothing.
            p.put("goods_desc", goodsdesc);

        } catch (JSONException e) {
        }

        requester.send("admin/goods/update/desc", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/update/desc");
            }
        });
    }

    /**
     * 商家卖货 获取商品描述
     *
     * @param goodsid
     */
    public void requestAdminGoodsDesc(String goodsid) {
        loadingDialog.show();

        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("token", sessionId);
            p.put("goods_id", goodsid);
        } catch (JSONException e) {
        }
        // The reply to this action fills goodsDesc through the same branch as goods/desc.
        requester.send("admin/goods/desc", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/desc");
            }
        });
    }

    /**
     * 商家卖货 获取商品详情
     *
     * @param goodsid
     */
    public void loadGoodsDetail(String goodsid) {
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("token", sessionId);
            p.put("goods_id", goodsid);
        } catch (JSONException e) {
        }
        // Same action as requestGoodsDetail but authenticated by token; the reply fills
        // goodsDetail and goods.
        requester.send("admin/goods/detail", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/detail");
            }
        });
    }

    /**
     * 商家卖货 商品运费模板列表
     *
     * @param storeId
     */
    public void requestShippingTemplates(String storeId) {
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("token", sessionId);
            p.put("store_id", storeId);
        } catch (JSONException e) {
        }
        // A successful reply rebuilds properties from the data array.
        requester.send("admin/merchant/shipping/template/list", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/merchant/shipping/template/list");
            }
        });
    }

    /**
     * 商家卖货 获取货品列表
     *
     * @param goodsId
     */
    public void requestProducts(String goodsId) {
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("token", sessionId);
            p.put("goods_id", goodsId);
        } catch (JSONException e) {
        }
        requester.send("admin/goods/product/list", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/product/list");
            }
        });
    }

    /**
     * 商家卖货 上传图片
     *
     * @param attachType
     * @param object_id
     * @param fileField
     * @param filePath
     */
    public void addShopAttach(String attachType, String object_id, String fileField, String filePath) {
        loadingDialog.show();

        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("token", sessionId);
            p.put("attach_type", attachType);
            p.put("object_id", object_id);
        } catch (JSONException e) {
        }

        ArrayList<String> filePaths = new ArrayList<>();
        // A null or empty filePath gives an empty list, so the request is still sent, but without
        // a file.
        if (!TextUtils.isEmpty(filePath)) {
            filePaths.add(filePath);
        }

        // The upload goes through sendWithFile with fileField and the path list; a successful
        // reply stores the returned url in shopAttachUrl.
        requester.sendWithFile("admin/shop/attach/add", p.toString(), fileField, filePaths);

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/shop/attach/add");
            }
        });
    }

    /**
     * 商家卖货 设置或取消商品包邮
     *
     * @param object_id
     * @param toFree
     */
    public void toggleFreeShipping(String object_id, boolean toFree) {
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("token", sessionId);
            p.put("id", object_id);

            // toFree true sends is_free "1" and false sends "0", both as strings.
            if (toFree) {
                p.put("is_free", "1");
            } else {
                p.put("is_free", "0");
            }
        } catch (JSONException e) {
        }
        requester.send("admin/goods/toggle/free_shipping", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/toggle/free_shipping");
            }
        });
    }

    /**
     * 商家卖货 修改货品信息
     *
     * @param goods_id
     * @param product_id
     * @param shop_price
     * @param promote_price
     * @param product_number
     */
    public void updateProduct(String goods_id, String product_id, String shop_price, String promote_price, String product_number) {
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("token", sessionId);
            p.put("goods_id", goods_id);
            p.put("product_id", product_id);
            // The prices and the stock count are passed through as the given strings, with no
            // checks on them.
            p.put("shop_price", shop_price);
            p.put("promote_price", promote_price);
            p.put("product_number", product_number);
        } catch (JSONException e) {
        }
        requester.send("admin/goods/product/update", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/product/update");
            }
        });
    }

    /**
     * 商家卖货 设置或取消推荐
     *
     * @param goodsId
     * @param type
     * @param is_suggest
     */
    public void toggleSuggest(String goodsId, String type, int is_suggest) {
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("token", sessionId);
            p.put("id", goodsId);
            p.put("type", type);
            // is_suggest goes into the body as a JSON number, whereas toggleGift and
            // toggleFreeShipping send their flags as strings.
            p.put("is_suggest", is_suggest);
        } catch (JSONException e) {
        }
        requester.send("admin/goods/toggle/suggest", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/toggle/suggest");
            }
        });
    }

    /**
     * 商家卖货 修改商品价格  这个方法存在闲置参数
     *
     * @param session
     * @param object_id
     * @param shopPrice
     * @param marketPrice
     * @param promotePrice
     * @param promoteTimeStart
     * @param promoteTimeEnd
     * @param givemIntegral
     * @param rankIntegral
     * @param maxIntegral
     * @param userRanks
     * @param volumes
     * @param languageStr
     */
    public void updatePrice(UserSession session, String object_id, String shopPrice, String marketPrice, String promotePrice,
                            String promoteTimeStart, String promoteTimeEnd, String givemIntegral, String rankIntegral, String maxIntegral,
                            ArrayList<USERRANK> userRanks, ArrayList<VOLUME> volumes, String languageStr) {
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            // session must be non-null here, as in requestGoodsDesc.
            p.put("session", session.toJson());
            p.put("goods_id", object_id);
            // type is always sent with the fixed value "add".
            p.put("type", "add");
            if (!TextUtils.isEmpty(shopPrice))
                p.put("shop_price", shopPrice);
            if (!TextUtils.isEmpty(shopPrice))
                p.put("market_price", marketPrice);
            if (!TextUtils.isEmpty(shopPrice))
                p.put("promote_price", promotePrice);
            if (!TextUtils.isEmpty(shopPrice))
                p.put("promote_start_date", promoteTimeStart);
            if (!TextUtils.isEmpty(shopPrice))
                p.put("promote_end_date", promoteTimeEnd);
            if (!TextUtils.isEmpty(shopPrice))
                p.put("give_integral", givemIntegral);
            if (!TextUtils.isEmpty(shopPrice))
                p.put("rank_integral", rankIntegral);
            if (!TextUtils.isEmpty(shopPrice))
                p.put("integral", maxIntegral);
            // userRanks and volumes must be non-null; an empty list leaves its key out, otherwise
            // each element's toJson is added in order, so two USERRANK entries give a user_rank
            // array of two objects.
            if (userRanks.size() > 0) {
                JSONArray userRankArray = new JSONArray();
                for (int i = 0; i < userRanks.size(); i++) {
                    USERRANK object = userRanks.get(i);
                    userRankArray.put(object.toJson());
                }
                p.put("user_rank", userRankArray);
            }
            if (volumes.size() > 0) {
                JSONArray volumeArray = new JSONArray();
                for (int i = 0; i < volumes.size(); i++) {
                    VOLUME object = volumes.get(i);
                    volumeArray.put(object.toJson());
                }
                p.put("volume_number", volumeArray);
            }
        } catch (JSONException e) {
        }
        // The reply branch for this action stores nothing.
        requester.send("admin/goods/updatePrice", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/updatePrice");
            }
        });
    }

    /**
     * 商品运费设置
     *
     * @param object_id
     * @param shipping_type
     * @param shipping_fee
     * @param template_id
     */
    public void updateShippingSetting(String object_id, String shipping_type, String shipping_fee, String template_id) {
        loadingDialog.show();
        JSONObject p = new JSONObject();
        try {
            p.put("device", device.toJson());
            p.put("token", sessionId);
            p.put("goods_id", object_id);
            p.put("shipping_type", shipping_type);
            p.put("shipping_fee", shipping_fee);
            // All four values are sent as given, so a null value drops its key from the body; the
            // reply branch stores nothing.
            p.put("template_id", template_id);
        } catch (JSONException e) {
        }
        requester.send("admin/goods/shipping/setting", p.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/goods/shipping/setting");
            }
        });
    }
}

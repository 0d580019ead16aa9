/*
 * Sends the goods-category requests (list, coupon list, merchant list, detail, add, update, delete
 * and moving goods). It turns the list replies into flat CATEGORY lists in which each entry also
 * carries its parent path and a child flag. Each request method shows the shared loading dialog,
 * posts a JSON body under a fixed path and installs a cancel handler for that path. The reply
 * arrives in onResponse, which uses the path to choose the parsing, stores results in the public
 * fields, closes the dialog and passes path, raw body and status to the listeners.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;
import com.telnotix.util.PinyinUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类管理请求
 */
public class CategoryRequest extends BaseRequest {
    private static final String categoryDataKey = "CategoryData";
    /**
     * Filled by both the goods category list and the coupon category list replies, so whichever of
     * the two answered last decides its contents. Each successful reply clears it first.
     */
    public ArrayList<CATEGORY> categories =new ArrayList<>();
    public ArrayList<CATEGORY> merchantCategories =new ArrayList<>();
    /**
     * Replaced by a successful reply from either detail path, so it holds the latest detail,
     * whether for a plain or a merchant category.
     */
    public CATEGORY_DETAIL categoryDetail =new CATEGORY_DETAIL();
    /**
     * Status of the most recent parsed reply, whatever its path.
     */
    private ApiResult status;

    PinyinUtil pinyinUtil = PinyinUtil.getInstance();
    /**
     * Orders categories by the first character of their pinyin only. Names with the same initial
     * compare as equal, and Collections.sort is stable, so those keep the server order. For
     * example, pinyin starting with s, b, s gives the b entry first, then the two s entries in the
     * order received. Each pinyin must be non-empty, because substring(0, 1) needs at least one
     * character.
     */
    Comparator pinyinComparator = new Comparator<CATEGORY>() {
        @Override
        public int compare(CATEGORY lhs, CATEGORY rhs) {
            String a = lhs.getPinyin().substring(0, 1);
            String b = rhs.getPinyin().substring(0, 1);
            int flag = a.compareTo(b);
            if (flag == 0) {
                return a.compareTo(b);
            } else {
                return flag;
            }
        }
    };
    private String cacheDir;
    private PrintStream printStream = null;
    /**
     * Field initializers run after super(context) returns, so context is already set when this
     * runs.
     */
    private String packageName = context.getPackageName();

    public CategoryRequest(Context context) {
        super(context);
        // Root folder for saveCacheFile; the package name is added there as a further folder.
        cacheDir = context.getCacheDir() + "/TelnoTixSK/cache";
        this.requester.setResponseListener(this);
    }

    /**
     * Returns the first entry in categories whose cat_id equals the given parent_id. When none
     * matches it returns the argument itself, and the path loops in onResponse test for that
     * identity to stop climbing.
     */
    private CATEGORY findParentCategory(CATEGORY category) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCat_id() == category.getParent_id()) {
                return categories.get(i);
            }
        }
        return category;
    }

    /**
     * 分类列表
     *
     */
    public void requestCategories(UserSession session,String is_show) {
        // Authenticates with the full session object, whereas most other methods here send only
        // the stored sessionId as token. The reply is handled in the admin/goods/category case of
        // onResponse.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {

            params.put("session", session.toJson());
            params.put("device", device.toJson());
        } catch (JSONException e) {
        }
        // This path string is the key that onResponse switches on and the key that cancelRequest
        // uses, so all three must stay identical.
        requester.post("admin/goods/category", params.toString());
        // Cancelling the dialog closes it and cancels the request for this path. The handler is
        // installed after the post, on the same dialog every method here uses.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/category");
            }
        });
    }

    /**
     * 分类详情
     *
     */
    public void requestCategoryDetail(int category_id) {
        // The reply fills categoryDetail in onResponse. The merchant detail call goes through the
        // same parsing.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("token", sessionId);
            params.put("device", device.toJson());
            params.put("category_id", category_id);
        } catch (JSONException e) {
        }
        requester.post("admin/goods/category/detail", params.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/category/detail");
            }
        });
    }

    /**
     * 商家分类详情
     *
     */
    public void requestMerchantCategoryDetail(int category_id) {
        // Same body as requestCategoryDetail, posted to the merchant path. Its reply also lands in
        // categoryDetail.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("token", sessionId);
            params.put("device", device.toJson());
            params.put("category_id", category_id);
        } catch (JSONException e) {
        }
        requester.post("admin/goods/merchant/category/detail", params.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/merchant/category/detail");
            }
        });
    }

    /**
     * 修改分类
     *
     */
    public void updateCategory(int category_id, String category_name, int parent_id, int is_show,String file_name,String filePath) {
        // Sends the fields together with at most one file through postWithFiles; an empty or null
        // filePath leaves the file list empty. Nothing from the reply is stored, and only its
        // status and body reach the listeners.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("token", sessionId);
            params.put("device", device.toJson());
            params.put("category_id", category_id);
            params.put("category_name", category_name);
            params.put("parent_id", parent_id);
            params.put("is_show", is_show);
        } catch (JSONException e) {
        }
        ArrayList<String> fileList = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath))
            fileList.add(filePath);
        requester.postWithFiles("admin/goods/category/update", params.toString(),file_name,fileList);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/category/update");
            }
        });
    }

    /**
     * 修改商家分类
     *
     */
    public void updateMerchantCategory(int category_id, String category_name, int parent_id, int is_show,String file_name,String filePath) {
        // Same body as updateCategory, posted to the merchant path. The reply is likewise passed
        // through without storing data.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("token", sessionId);
            params.put("device", device.toJson());
            params.put("category_id", category_id);
            params.put("category_name", category_name);
            params.put("parent_id", parent_id);
            params.put("is_show", is_show);
        } catch (JSONException e) {
        }
        ArrayList<String> fileList = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath))
            fileList.add(filePath);
        requester.postWithFiles("admin/goods/merchant/category/update", params.toString(),file_name,fileList);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/merchant/category/update");
            }
        });
    }

    /**
     * 添加分类
     *
     */
    public void addCategory( String category_name, int parent_id, int is_show,String file_name,String filePath) {
        // Unlike the update methods, no category_id is sent. The server reply only reaches the
        // listeners.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("token", sessionId);
            params.put("device", device.toJson());
            params.put("category_name", category_name);
            params.put("parent_id", parent_id);
            params.put("is_show", is_show);
        } catch (JSONException e) {
        }
        ArrayList<String> fileList = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath))
            fileList.add(filePath);
        requester.postWithFiles("admin/goods/category/add", params.toString(),file_name,fileList);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/category/add");
            }
        });
    }

    /**
     * 添加商家分类
     *
     */
    public void addMerchantCategory( String category_name, int parent_id, int is_show,String file_name,String filePath) {
        // Same as addCategory, under the merchant path.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("token", sessionId);
            params.put("device", device.toJson());
            params.put("category_name", category_name);
            params.put("parent_id", parent_id);
            params.put("is_show", is_show);
        } catch (JSONException e) {
        }
        ArrayList<String> fileList = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath))
            fileList.add(filePath);
        requester.postWithFiles("admin/goods/merchant/category/add", params.toString(),file_name,fileList);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/merchant/category/add");
            }
        });
    }

    /**
     * 删除商家分类
     *
     */
    public void deleteMerchantCategory(int category_id) {
        // Deletes by id under the merchant path. onResponse keeps nothing from the reply, so
        // merchantCategories stays as it was until the list is requested again.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("token", sessionId);
            params.put("device", device.toJson());
            params.put("category_id", category_id);
        } catch (JSONException e) {
        }
        requester.post("admin/goods/merchant/category/delete", params.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/merchant/category/delete");
            }
        });
    }

    /**
     * 删除分类
     *
     */
    public void deleteCategory(int category_id) {
        // Same as deleteMerchantCategory, but for the plain category path; categories is likewise
        // left unchanged.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("token", sessionId);
            params.put("device", device.toJson());
            params.put("category_id", category_id);
        } catch (JSONException e) {
        }
        requester.post("admin/goods/category/delete", params.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/category/delete");
            }
        });
    }

    /**
     * 移动分类
     *
     */
    public void moveCategory(int category_id,String goods_id, int target_category_id) {
        // goods_id is sent as a string, while both category ids are numbers. The reply is only
        // passed to the listeners.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("token", sessionId);
            params.put("device", device.toJson());
            params.put("category_id", category_id);
            params.put("goods_id", goods_id);
            params.put("target_category_id", target_category_id);
        } catch (JSONException e) {
        }
        requester.post("admin/goods/move/category", params.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/move/category");
            }
        });
    }

    //请求返回结果
    @Override
    public void onResponse(String path, String params) {
        // Results are written to the fields before the dialog closes and listeners are called, so
        // a listener called for a list path reads the updated list. A JSONException skips the
        // listeners and shows the data-lost toast instead; it can come from a malformed body or
        // from a bad list element, and in the second case a list may be left cleared and only
        // partly filled. The super call reaches the empty BaseRequest method.
        super.onResponse(path, params);
        try {
            JSONObject json = new JSONObject(params);
            LogUtils.logDebug("==="+path+"返回===" + json.toString());
            status = ApiResult.fromJson(json.optJSONObject("status"));
            switch (path) {
                case "admin/goods/category":
                    if (status.getSucceed() == 1) {
                        JSONArray array_goods = json.optJSONArray("data");
                        JSONObject jsonObject = new JSONObject();
                        categories.clear();
                        if (array_goods != null && array_goods.length() > 0) {
                            // The raw array is also stored under the preference key category,
                            // wrapped in an object under the same key, and committed
                            // synchronously. An empty or missing array clears the list but leaves
                            // the previously stored copy in place.
                            jsonObject.put("category", array_goods);
                            editor.putString("category", jsonObject.toString());
                            editor.commit();
                            for (int i = 0; i < array_goods.length(); i++) {
                                CATEGORY item = CATEGORY.fromJson(array_goods.getJSONObject(i));
                                // Pinyin is computed for every item. The coupon case sorts on it,
                                // while this case keeps the server order.
                                item.setPinyin(PinyinUtil.toPinyin(item.getCat_name()));
                                categories.add(item);
                            }
                        }
                        // Runs as a second pass, after the whole list is loaded, because a parent
                        // may come after its child in the array.
                        for (int i = 0; i < categories.size(); i++) {
                            StringBuffer all_parent = new StringBuffer();
                            CATEGORY category = categories.get(i);
                            // Climbs toward the root and prepends each name, e.g. parents A then B
                            // give ">A>B". If a parent id is not in the list, the lookup returns
                            // the same category and the path ends there.
                            while (category.getParent_id() != 0) {
                                CATEGORY parent = findParentCategory(category);
                                // An unknown parent_id ends the path here.
                                if (parent == category) break;
                                category = parent;
                                all_parent.insert(0, ">" + category.getCat_name());
                            }
                            // Removes the leading separator, so ">A>B" becomes "A>B". A top-level
                            // category keeps an empty path.
                            if (!TextUtils.isEmpty(all_parent.toString()))
                                all_parent.delete(0, 1);
                            categories.get(i).setAll_parent(all_parent.toString());

                            // Marks the category as having children if any entry names it as
                            // parent. The scan is quadratic in the list size and stops at the
                            // first child found.
                            for (int j = 0; j < categories.size(); j++) {
                                if (categories.get(i).getCat_id() == categories.get(j).getParent_id()) {
                                    categories.get(i).setHave_child(true);
                                    break;
                                }
                            }
                        }
                    }                    break;
                // Same processing as the goods category list, writing the same preference key. The
                // difference is that the list is sorted by pinyin initial before paths and child
                // flags are worked out. The sort does not affect those lookups, which go by id.
                case "admin/coupon/goods/category":
                    if (status.getSucceed() == 1) {
                        JSONArray array_goods = json.optJSONArray("data");
                        JSONObject jsonObject = new JSONObject();
                        categories.clear();
                        if (array_goods != null && array_goods.length() > 0) {
                            jsonObject.put("category", array_goods);
                            editor.putString("category", jsonObject.toString());
                            editor.commit();
                            for (int i = 0; i < array_goods.length(); i++) {
                                CATEGORY item = CATEGORY.fromJson(array_goods.getJSONObject(i));
                                item.setPinyin(PinyinUtil.toPinyin(item.getCat_name()));
                                categories.add(item);
                            }
                            Collections.sort(categories, pinyinComparator);
                        }
                        for (int i = 0; i < categories.size(); i++) {
                            StringBuffer all_parent = new StringBuffer();
                            CATEGORY category = categories.get(i);
                            while (category.getParent_id() != 0) {
                                CATEGORY parent = findParentCategory(category);
                                // An unknown parent_id ends the path here.
                                if (parent == category) break;
                                category = parent;
                                all_parent.insert(0, ">" + category.getCat_name());
                            }
                            if (!TextUtils.isEmpty(all_parent.toString()))
                                all_parent.delete(0, 1);
                            categories.get(i).setAll_parent(all_parent.toString());

                            for (int j = 0; j < categories.size(); j++) {
                                if (categories.get(i).getCat_id() == categories.get(j).getParent_id()) {
                                    categories.get(i).setHave_child(true);
                                    break;
                                }
                            }
                        }
                    }                    break;
                // Both detail paths parse into the same field. On a failed status the previous
                // detail is kept.
                case "admin/goods/category/detail":
                case "admin/goods/merchant/category/detail":
                    if (status.getSucceed() == 1) {
                        categoryDetail=CATEGORY_DETAIL.fromJson(json.optJSONObject("data"));
                    }                   break;
                // Merchant categories get no pinyin, no sort and no stored preference copy. Paths
                // and child flags are built the same way, but parents are looked up only in
                // merchantCategories.
                case "admin/goods/merchant/category/list":
                    if (status.getSucceed() == 1) {
                        JSONArray array_goods = json.optJSONArray("data");
                        merchantCategories.clear();
                        if (array_goods != null && array_goods.length() > 0) {
                            for (int i = 0; i < array_goods.length(); i++) {
                                CATEGORY item = CATEGORY.fromJson(array_goods.getJSONObject(i));
                                merchantCategories.add(item);
                            }
                        }
                        for (int i = 0; i < merchantCategories.size(); i++) {
                            StringBuffer all_parent = new StringBuffer();
                            CATEGORY category = merchantCategories.get(i);
                            while (category.getParent_id() != 0) {
                                CATEGORY parent = findMerchantParent(category);
                                // An unknown parent_id ends the path here.
                                if (parent == category) break;
                                category = parent;
                                all_parent.insert(0, ">" + category.getCat_name());
                            }
                            if (!TextUtils.isEmpty(all_parent.toString()))
                                all_parent.delete(0, 1);
                            merchantCategories.get(i).setAll_parent(all_parent.toString());

                            for (int j = 0; j < merchantCategories.size(); j++) {
                                if (merchantCategories.get(i).getCat_id() == merchantCategories.get(j).getParent_id()) {
                                    merchantCategories.get(i).setHave_child(true);
                                    break;
                                }
                            }
                        }
                    }                   break;
                // These paths carry no data to keep. Their listeners read the outcome from the
                // status and the raw body.
                case "admin/goods/category/update":
                case "admin/goods/merchant/category/update":
                case "admin/goods/category/add":
                case "admin/goods/merchant/category/add":
                case "admin/goods/merchant/category/delete":
                case "admin/goods/category/delete":
                case "admin/goods/move/category":
                default:
                    break;
            }
            // The dialog is closed before listeners run, so a listener that starts another request
            // can show it again without this close following.
            closeDialog();
            // Listeners get the raw response string, not the parsed object, together with the
            // status.
            onPromotionResult(path, params, status);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("==="+path+"返回===" + params);
            showDataLostTips(params);
        }
    }

    /**
     * Same lookup as findParentCategory, over merchantCategories. It returns the argument itself
     * when no parent matches.
     */
    private CATEGORY findMerchantParent(CATEGORY category) {
        for (int i = 0; i < merchantCategories.size(); i++) {
            if (merchantCategories.get(i).getCat_id() == category.getParent_id()) {
                return merchantCategories.get(i);
            }
        }
        return category;
    }

    /**
     * Token-based list request whose reply fills merchantCategories.
     */
    public void requestMerchantCategories() {
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("token", sessionId);
            params.put("device", device.toJson());
        } catch (JSONException e) {
        }
        requester.post("admin/goods/merchant/category/list", params.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/goods/merchant/category/list");
            }
        });
    }

    /**
     * The device parameter is a string that shadows the device field. It goes into the body as a
     * plain string value, unlike the other methods, which send device.toJson(). The reply fills
     * categories, sorted by pinyin initial.
     */
    public void requestCouponCategories(String device) {
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("token", sessionId);
            params.put("device", device);
        } catch (JSONException e) {
        }
        requester.post("admin/coupon/goods/category", params.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/coupon/goods/category");
            }
        });
    }

    /**
     * Writes result to <cache dir>/TelnoTixSK/cache/<package>/<key>.dat, replacing any earlier file.
     * Errors are only printed, and the streams stay open if printing throws.
     */
    public void saveCacheFile(String result,  String key) {
        String path = cacheDir + "/" + packageName;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        File file2 = new File(file + "/" + key + ".dat");

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file2);
            printStream = new PrintStream(out);
            printStream.print(result);
            // Closing the PrintStream also closes out, so the following close on the already
            // closed FileOutputStream does nothing.
            printStream.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

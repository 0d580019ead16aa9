/*
 * Holds one category with its name, id, show flag, image and goods count, plus a list of child
 * CATEGORY items, and converts it to and from org.json objects. toJson writes the plain fields
 * under snake_case keys and puts each child's own toJson output into a "category" array. fromJson
 * reads the same keys back and builds the children through CATEGORY.fromJson, so the two methods
 * share one key layout.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class CATEGORY_DETAIL implements Serializable {


    private String categoryName;

    private int categoryId;

    private int isShow;

    private String categoryImage;

    private String goodsCount;

    /**
     * Starts as an empty list so that fromJson can append children and toJson can loop over it
     * without a null check; setCategory replaces the list object itself.
     */
    private ArrayList<CATEGORY> category = new ArrayList<>();


    public ArrayList<CATEGORY> getCategory() {
        return this.category;
    }

    public int getCategory_id() {
        return this.categoryId;
    }

    public String getCategory_image() {
        return this.categoryImage;
    }

    public String getCategory_name() {
        return this.categoryName;
    }

    public String getGoods_count() {
        return this.goodsCount;
    }

    public int getIs_show() {
        return this.isShow;
    }

    public void setCategory(ArrayList<CATEGORY> category) {
        this.category = category;
    }

    public void setCategory_id(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategory_image(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setCategory_name(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setGoods_count(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setIs_show(int isShow) {
        this.isShow = isShow;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        json.put("category_name", categoryName);
        json.put("category_id", categoryId);
        json.put("is_show", isShow);
        json.put("category_image", this.categoryImage);
        json.put("goods_count", this.goodsCount);
        // The loop ends only when i reaches the list size, and the array is attached at that
        // point, so an empty list still produces "category": [].
        for (int i = 0; ; i++) {
            if (i >= this.category.size()) {
                json.put("category", array);
                return json;
            }
            array.put(this.category.get(i).toJson());
        }
    }


    public static CATEGORY_DETAIL fromJson(JSONObject json)
            throws JSONException {
        if (json == null) {
            return null;
        }
        CATEGORY_DETAIL detail = new CATEGORY_DETAIL();
        // A missing key reads as an empty string here, and optInt below gives 0, so an incomplete
        // object still parses without throwing.
        detail.categoryName = json.optString("category_name");
        detail.categoryId = json.optInt("category_id");
        detail.isShow = json.optInt("is_show");
        detail.categoryImage = json.optString("category_image");
        detail.goodsCount = json.optString("goods_count");
        JSONArray array = json.optJSONArray("category");
        // If "category" is missing or is not an array, the child list stays empty instead of the
        // parse failing.
        if (array == null) {
            return detail;
        }
        for (int i = 0; ; i++) {
            if (i >= array.length()) {
                return detail;
            }
            // getJSONObject throws JSONException when an element is not an object, and that stops
            // the whole parse.
            CATEGORY item = CATEGORY.fromJson(array.getJSONObject(i));
            detail.category.add(item);
        }
    }

}

package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods entry as the goods list, goods detail, product list/detail, promotion and order replies
 * send it. The id comes from "id", or from "goods_id" when a reply has no "id" (goods and
 * promotion detail). image is "image" when the JSON has that key, otherwise the thumbnail of img.
 * product (product list) and attr (product detail) start empty and are never null. choose and
 * checked are selection state of the list and picker screens: neither read by fromJson nor written
 * by toJson.
 */
public class GOODS implements Serializable {
	private String id;
	private String name;
	private String goodsName;
	private String shopPrice;
	private String promotePrice;
	private String formattedPromotePrice;
	private String formattedPromoteStartDate;
	private String formattedPromoteEndDate;
	private String stock;
	private String salesVolume;
	private String clicks;
	private String time;
	/**
	 * From optInt, so a missing key reads as 0.
	 */
	private int isHot;
	private int isNew;
	private int isBest;
	/** 赠品价格 */
	private String giftPrice;
	private String image;
	/** 订单商品数量 */
	private String goodsNumber;
	/** 货品库存 */
	private String productNumber;
	private PHOTO img;
	/** 货品列表 */
	private ArrayList<VOLUME> product = new ArrayList<VOLUME>();
	/** 规格属性组 */
	private ArrayList<VOLUME> attr = new ArrayList<VOLUME>();
	/** 列表编辑时是否选中 */
	private boolean choose;
	/** 选择器中是否选中 */
	private boolean checked;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGoods_name() {
		return goodsName;
	}

	public String getShop_price() {
		return shopPrice;
	}

	public String getPromote_price() {
		return promotePrice;
	}

	public String getFormatted_promote_price() {
		return formattedPromotePrice;
	}

	public String getFormatted_promote_start_date() {
		return formattedPromoteStartDate;
	}

	public String getFormatted_promote_end_date() {
		return formattedPromoteEndDate;
	}

	public String getStock() {
		return stock;
	}

	public String getSales_volume() {
		return salesVolume;
	}

	public String getClicks() {
		return clicks;
	}

	public String getTime() {
		return time;
	}

	public int getIs_hot() {
		return isHot;
	}

	public int getIs_new() {
		return isNew;
	}

	public int getIs_best() {
		return isBest;
	}

	public String getGift_price() {
		return giftPrice;
	}

	public void setGift_price(String gift_price) {
		this.giftPrice = gift_price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getGoodsNumber() {
		return goodsNumber;
	}

	public String getProduct_number() {
		return productNumber;
	}

	public PHOTO getImg() {
		return img;
	}

	/**
	 * Returns the backing list itself, never null.
	 */
	public ArrayList<VOLUME> getProduct() {
		return product;
	}

	/**
	 * Like getProduct, the backing list itself, never null.
	 */
	public ArrayList<VOLUME> getAttr() {
		return attr;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * A null object gives null. Missing keys give the JSON getters' defaults ("" and 0), so time
	 * is never null; a missing "product" or "attr" array leaves that list empty.
	 */
	public static GOODS fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		GOODS goods = new GOODS();
		// has decides, so an "id" key that is present but empty still wins over "goods_id".
		goods.id = json.has("id") ? json.optString("id") : json.optString("goods_id");
		goods.name = json.optString("name");
		goods.goodsName = json.optString("goods_name");
		goods.shopPrice = json.optString("shop_price");
		goods.promotePrice = json.optString("promote_price");
		goods.formattedPromotePrice = json.optString("formatted_promote_price");
		goods.formattedPromoteStartDate = json.optString("formatted_promote_start_date");
		goods.formattedPromoteEndDate = json.optString("formatted_promote_end_date");
		goods.stock = json.optString("stock");
		goods.salesVolume = json.optString("sales_volume");
		goods.clicks = json.optString("clicks");
		goods.time = json.optString("time");
		goods.isHot = json.optInt("is_hot");
		goods.isNew = json.optInt("is_new");
		goods.isBest = json.optInt("is_best");
		goods.giftPrice = json.optString("gift_price");
		goods.goodsNumber = json.optString("goods_number");
		goods.productNumber = json.optString("product_number");
		goods.img = PHOTO.fromJson(json.optJSONObject("img"));
		// A present "image" key wins even when empty; toJson always writes it, so a round trip
		// never falls back to the thumbnail.
		if (json.has("image")) {
			goods.image = json.optString("image");
		} else if (goods.img != null) {
			goods.image = goods.img.getThumb();
		} else {
			// image is never null after fromJson.
			goods.image = "";
		}

		JSONArray productArray = json.optJSONArray("product");
		if (productArray != null) {
			for (int i = 0; i < productArray.length(); i++) {
				// getJSONObject throws when an element is not an object, so one bad entry fails
				// the whole parse rather than being skipped.
				goods.product.add(VOLUME.fromJson(productArray.getJSONObject(i)));
			}
		}
		JSONArray attrArray = json.optJSONArray("attr");
		if (attrArray != null) {
			for (int i = 0; i < attrArray.length(); i++) {
				goods.attr.add(VOLUME.fromJson(attrArray.getJSONObject(i)));
			}
		}
		return goods;
	}

	/**
	 * Writes the keys fromJson reads, so a GOODS passed on as JSON by the pickers comes back with
	 * the same values. img is left out when null; choose and checked are never written.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// A null field is left out, since put with a null value removes the key; fromJson then
		// reads it back as "".
		json.put("id", id);
		json.put("name", name);
		json.put("goods_name", goodsName);
		json.put("shop_price", shopPrice);
		json.put("promote_price", promotePrice);
		json.put("formatted_promote_price", formattedPromotePrice);
		json.put("formatted_promote_start_date", formattedPromoteStartDate);
		json.put("formatted_promote_end_date", formattedPromoteEndDate);
		json.put("stock", stock);
		json.put("sales_volume", salesVolume);
		json.put("clicks", clicks);
		json.put("time", time);
		json.put("is_hot", isHot);
		json.put("is_new", isNew);
		json.put("is_best", isBest);
		json.put("gift_price", giftPrice);
		json.put("image", image);
		json.put("goods_number", goodsNumber);
		json.put("product_number", productNumber);
		// Without "img" and with "image" written, fromJson restores image from "image" and leaves
		// img null.
		if (img != null) json.put("img", img.toJson());

		JSONArray productArray = new JSONArray();
		for (int i = 0; i < product.size(); i++) {
			productArray.put(product.get(i).toJson());
		}
		// product and attr are always written, as empty arrays when there are no entries.
		json.put("product", productArray);
		JSONArray attrArray = new JSONArray();
		for (int i = 0; i < attr.size(); i++) {
			attrArray.put(attr.get(i).toJson());
		}
		json.put("attr", attrArray);
		return json;
	}
}

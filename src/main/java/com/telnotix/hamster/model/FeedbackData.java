package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data object of admin/feedback/list: {"list":[conversation...], "statistics":{"goods":n,
 * "orders":n}}. The list is never null and the counts are 0 when absent.
 */
public class FeedbackData implements Serializable {
	private ArrayList<FeedBack> feedbacks = new ArrayList<FeedBack>();
	/**
	 * Boxed, but set to 0 here and only ever replaced by optInt results, so never null.
	 */
	private Integer goodsCount = 0;
	private Integer orderCount = 0;

	public ArrayList<FeedBack> getFeedbacks() {
		return feedbacks;
	}

	/** Feedback count on goods, for the inbox header. */
	public Integer getGoodsCount() {
		return goodsCount;
	}

	/** Feedback count on orders, for the inbox header. */
	public Integer getOrderCount() {
		return orderCount;
	}

	/**
	 * Returns null for a null object.
	 */
	public static FeedbackData fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		FeedbackData data = new FeedbackData();
		JSONArray list = json.optJSONArray("list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				// An element that is not an object adds null, since FeedBack.fromJson returns null
				// for it.
				data.feedbacks.add(FeedBack.fromJson(list.optJSONObject(i)));
			}
		}
		JSONObject statistics = json.optJSONObject("statistics");
		if (statistics != null) {
			// A statistics object that lacks one of the keys gives 0 for that count.
			data.goodsCount = statistics.optInt("goods");
			data.orderCount = statistics.optInt("orders");
		}
		return data;
	}
}

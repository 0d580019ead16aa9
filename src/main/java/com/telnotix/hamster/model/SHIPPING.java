package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shipping method of an order (admin/order/shipping/list). selected is the check state of the
 * list screen and is not read from the JSON.
 */
public class SHIPPING implements Serializable {
	private String shipping_id;
	private String shipping_name;
	private String format_shipping_fee;
	/**
	 * Every parsed item starts unselected, since this key is never read. The state is serialized
	 * with the object.
	 */
	private boolean selected;

	public String getShipping_id() {
		return shipping_id;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public String getFormat_shipping_fee() {
		return format_shipping_fee;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Returns null for a null object.
	 */
	public static SHIPPING fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		SHIPPING shipping = new SHIPPING();
		shipping.shipping_id = json.optString("shipping_id");
		shipping.shipping_name = json.optString("shipping_name");
		// The fee arrives already formatted for display, so it is not parsed as a number.
		shipping.format_shipping_fee = json.optString("format_shipping_fee");
		return shipping;
	}
}

package com.telnotix.consts;

import com.telnotix.b2b2c.shopkeeper.R;

/**
 * Kinds of order lists and order states. getType() is the code the API takes as "type" and sends
 * back as order_status_code; getTypeStr() and getTypeIcon() are the resource ids of the type's
 * name and status icon. Being an enum it is Serializable, so it travels as the "order_type" extra.
 */
public enum OrderType {
	AWAIT_PAY("await_pay", R.string.order_type_await_pay, R.drawable.icon_order_status_await_pay),
	PAYED("payed", R.string.order_type_payed, R.drawable.icon_order_status_payed),
	AWAIT_SHIP("await_ship", R.string.order_type_await_ship, R.drawable.icon_order_status_await_ship),
	SHIPPED("shipped", R.string.order_type_shipped, R.drawable.icon_order_status_shipped),
	FINISHED("finished", R.string.order_type_finished, R.drawable.icon_order_status_finished),
	CLOSED("closed", R.string.order_type_closed, R.drawable.icon_order_status_closed),
	/**
	 * Shares CLOSED's icon, so the icon alone does not tell the two apart.
	 */
	CANCELED("canceled", R.string.order_type_canceled, R.drawable.icon_order_status_closed),
	RETURN("return", R.string.order_type_return, R.drawable.icon_order_status_return),
	SERVICE("service", R.string.order_type_service, R.drawable.icon_order_status_service),
	/**
	 * ALL is a list kind rather than an order state.
	 */
	ALL("all", R.string.order_type_all, R.drawable.icon_order_status_all);

	private final String type;
	private final int typeStr;
	private final int typeIcon;

	OrderType(String type, int typeStr, int typeIcon) {
		this.type = type;
		this.typeStr = typeStr;
		this.typeIcon = typeIcon;
	}

	public String getType() {
		return type;
	}

	public int getTypeStr() {
		return typeStr;
	}

	public int getTypeIcon() {
		return typeIcon;
	}

	/**
	 * The type whose code equals the given one. An unknown or null code gives AWAIT_PAY, as
	 * OrderDetailActivity.parseOrderType does, because callers use the result at once.
	 */
	public static OrderType getOrderTypeByType(String type) {
		for (OrderType orderType : values()) {
			// The constants' codes are never null, so a null argument only fails to match.
			if (orderType.type.equals(type)) {
				return orderType;
			}
		}
		return AWAIT_PAY;
	}
}

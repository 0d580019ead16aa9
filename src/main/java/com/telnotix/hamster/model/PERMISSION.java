/*
 * Plain Serializable holder for a permission entry: int action, icon and text values, a String key
 * and type, and a boolean toggle, with no parsing or JSON conversion, only getters and setters.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

public class PERMISSION implements Serializable {
	private int action;
	private String key;
	private int icon;
	private int text;
	private boolean toggle;
	private String type;

	public int getAction() {
		return action;
	}

	public int getIcon() {
		return icon;
	}

	public String getKey() {
		return key;
	}

	/**
	 * getTYPE and setTYPE read and write the lowercase type field.
	 */
	public String getTYPE() {
		return type;
	}

	public int getText() {
		return text;
	}
	public boolean isToggle() {
		return toggle;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTYPE(String type) {
		this.type = type;
	}

	public void setText(int text) {
		this.text = text;
	}

	public void setToggle(boolean toggle) {
		this.toggle = toggle;
	}



}

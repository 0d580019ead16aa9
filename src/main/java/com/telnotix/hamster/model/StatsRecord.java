/*
 * One statistics data point parsed from JSON, keeping the raw time and counts as strings and
 * deriving display labels from formatted_time through DateUtil. fromJson keeps the unparsed
 * formatted_time in rawTime, stores the DateUtil.formatDate result in formattedTime, and splits a
 * day label into datePart1 and datePart2. toJson writes back only time, formatted_time, value,
 * amount, orders and visitors, so the derived labels and rawTime are not serialized.
 */
package com.telnotix.hamster.model;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.telnotix.util.DateUtil;

public class StatsRecord {
	private String time;
	private String formattedTime;
	private String value;
	private String amount;
	private String orders;
	private String visitors;



	private String timeLabel;

	private String datePart1;
	private String datePart2;

	/**
	 * Holds formatted_time exactly as received, since formattedTime is replaced by the DateUtil
	 * result.
	 */
	private String rawTime;

	SimpleDateFormat dateFormat;
	{
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	public String getAmount() {
		return amount;
	}

	public String getTimeLabel() {
		return timeLabel;
	}

	public String getRawTime() {
		return rawTime;
	}



	public String getDatePart2() {
		return datePart2;
	}

	public String getFormattedTime() {
		return formattedTime;
	}

	public String getDatePart1() {
		return datePart1;
	}


	public String getOrders() {
		return orders;
	}

	public String getTime() {
		return time;
	}

	public String getValue() {
		return value;
	}

	public String getVisitors() {
		return visitors;
	}

	/**
	 * formatted_time here is the DateUtil-formatted value, so fromJson followed by toJson need not
	 * reproduce the input string; use rawTime for the original.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		new JSONArray();

		jsonObject.put("time", time);
		jsonObject.put("formatted_time", formattedTime);
		jsonObject.put("value", value);
		jsonObject.put("amount", amount);

		jsonObject.put("orders", orders);
		jsonObject.put("visitors", visitors);

		return jsonObject;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setTimeLabel(String timeLabel) {
		this.timeLabel = timeLabel;
	}

	public void setRawTime(String rawTime) {
		this.rawTime = rawTime;
	}

	public void setDatePart2(String datePart2) {
		this.datePart2 = datePart2;
	}

	public void setFormattedTime(String formattedTime) {
		this.formattedTime = formattedTime;
	}

	public void setDatePart1(String datePart1) {
		this.datePart1 = datePart1;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setVisitors(String visitors) {
		this.visitors = visitors;
	}

	/**
	 * Returns null for null input. Each DateUtil call reads formatted_time again with optString,
	 * which gives the empty string when the key is missing; how DateUtil handles that string
	 * decides what the derived fields hold.
	 */
	public static StatsRecord fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		StatsRecord record = new StatsRecord();


		record.setTime(jsonObject.optString("time"));

		// The result is indexed at 0 and 1, so getDayLabel must return at least two elements or this
		// throws ArrayIndexOutOfBoundsException.
		String[] timeParts =	DateUtil.getDayLabel(jsonObject.optString("formatted_time"));

		record.setDatePart1( timeParts[0] );
		record.setDatePart2( timeParts[1] );

		record.setRawTime(jsonObject.optString("formatted_time"));

		record.setFormattedTime( DateUtil.formatDate(jsonObject.optString("formatted_time")));

		record.setTimeLabel( DateUtil.getMonthLabel(jsonObject.optString("formatted_time")) );

		// The counts stay as strings, so "" rather than 0 marks a missing key.
		record.setValue(jsonObject.optString("value"));
		record.setAmount(jsonObject.optString("amount"));
		record.setOrders(jsonObject.optString("orders"));
		record.setVisitors(jsonObject.optString("visitors"));

		return record;
	}
}

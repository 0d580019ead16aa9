/*
 * Holds one feedback message, parsed from JSON by fromJson, with a getter and setter for each
 * value. During parsing, single quotes in the content are doubled, so the stored text differs from
 * the sent text whenever it contains a quote.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Feedback {

	private String feedbackId;

	private String senderName;

	private String content;
	private String time;
	private String formattedTime;

	/**
	 * Read with optInt, so a missing is_myself gives 0.
	 */
	private int isMyself;

	public String getContent() {
		return content;
	}

	public String getFeedbackId() {
		return feedbackId;
	}

	public String getFormattedTime() {
		return formattedTime;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFeedbackId(String feedbackId) {
		this.feedbackId = feedbackId;
	}

	public void setFormattedTime(String formattedTime) {
		this.formattedTime = formattedTime;
	}

	public int getIsMyself() {
		return isMyself;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setIsMyself(int isMyself) {
		this.isMyself = isMyself;
	}


	public static Feedback fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		Feedback fb = new Feedback();

		fb.setFeedbackId(jsonObject.optString("feedback_id"));

		// optString returns the empty string for a missing key, so getContent() below is non-null.
		fb.setContent(jsonObject.optString("content"));

		// Single quotes are escaped by doubling them
		if (fb.getContent().contains("'")) {
			// For example, it's becomes it''s; applying this step again to the stored text would
			// double the quotes again.
			fb.setContent( fb.getContent().replace("'", "''") );
		}

		fb.setTime(jsonObject.optString("time"));

		fb.setFormattedTime(jsonObject.optString("formatted_time"));
		fb.setIsMyself(jsonObject.optInt("is_myself"));

		return fb;
	}
}

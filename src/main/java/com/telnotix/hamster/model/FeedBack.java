package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One conversation of the feedback inbox (admin/feedback/list): the buyer, the last message with
 * its time, and the unread count. Not the same as Feedback, which is one message of a thread.
 * setLastMessage and setLastTime replace the content and time read by getContent and getTime.
 */
public class FeedBack implements Serializable {
	private String id;
	private String userName;
	private String userImg;
	private String content;
	private String time;
	private int unreadNum;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		// Stored as given; nothing keeps it at or above zero.
		this.unreadNum = unreadNum;
	}

	public void setLastMessage(String message) {
		// Replaces the content read from JSON; the earlier text is not kept.
		this.content = message;
	}

	public void setLastTime(String time) {
		this.time = time;
	}

	/**
	 * Returns null for a null object.
	 */
	public static FeedBack fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		FeedBack feedBack = new FeedBack();
		// id is read as text, so a numeric id arrives in its string form.
		feedBack.id = json.optString("id");
		feedBack.userName = json.optString("user_name");
		feedBack.userImg = json.optString("user_img");
		feedBack.content = json.optString("content");
		feedBack.time = json.optString("time");
		// 0 when the key is missing.
		feedBack.unreadNum = json.optInt("unread_num");
		return feedBack;
	}
}

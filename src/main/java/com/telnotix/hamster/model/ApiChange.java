package com.telnotix.hamster.model;

/**
 * One server in the API switch list: its base URL, display name, whether it is the server in use
 * (isCurrent and isSelected read the same flag) and its check status ("CHECKING", "FAILED" or
 * "SUCCEED", set by the screen). Not read from or written to JSON.
 */
public class ApiChange {
	private String url;
	private String name;
	private boolean current;
	private String status;

	public ApiChange(String url, String name, boolean current, String status) {
		this.url = url;
		this.name = name;
		this.current = current;
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public boolean isCurrent() {
		return current;
	}

	/**
	 * Reads the same flag as isCurrent, so setCurrent changes both.
	 */
	public boolean isSelected() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		// Any string is kept; nothing here checks it against the three status values.
		this.status = status;
	}
}

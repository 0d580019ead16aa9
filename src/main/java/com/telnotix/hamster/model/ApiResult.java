/*
 * Holds the outcome fields of an API response and converts them to and from org.json objects.
 * fromJson reads error_code as an int, while fromJsonWithStringCode reads the same key into
 * errorCodeStr instead. toJson writes succeed, error_code and error_desc, but not errorCodeStr.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {
	private int succeed;
	private int errorCode;
	private String errorDesc;
	private String errorCodeStr;



	public int getErrorCode() {
		return errorCode;
	}

	public void setSucceed(int succeed) {
		this.succeed = succeed;
	}


	public String getErrorCodeStr() {
		return errorCodeStr;
	}

	public int getSucceed() {
		return succeed;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("succeed", succeed);
		jsonObject.put("error_code", errorCode);
		jsonObject.put("error_desc", errorDesc);

		return jsonObject;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public void setErrorCodeStr(String errorCodeStr) {
		this.errorCodeStr = errorCodeStr;
	}

	/**
	 * A null input gives a blank result (succeed and errorCode 0, errorDesc null), not null.
	 * Missing keys give 0 or the empty string from the opt calls.
	 */
	public static ApiResult fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null) {
			return new ApiResult();
		}

		ApiResult result = new ApiResult();
		result.setSucceed(	jsonObject.optInt("succeed") );
		result.setErrorCode(	jsonObject.optInt("error_code") );
		result.setErrorDesc(jsonObject.optString("error_desc") );

		return result;
	}

	/**
	 * Unlike fromJson, a null input returns null, so callers must check for it. errorCode stays 0
	 * on this path.
	 */
	public static ApiResult fromJsonWithStringCode(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null) {
			return null;
		}

		ApiResult result = new ApiResult();

		result.setSucceed(	jsonObject.optInt("succeed") );
		result.setErrorCodeStr(jsonObject.optString("error_code") );
		result.setErrorDesc( jsonObject.optString("error_desc") );

		return result;
	}
}

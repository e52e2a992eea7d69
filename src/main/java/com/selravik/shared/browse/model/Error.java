package com.selravik.shared.browse.model;

/**
 * Holds a status code, a success flag kept as text and a reason. All three are read through
 * getters and printed by toString.
 */
public class Error {
	private int statusCode;
	/**
	 * Stored as a String, not a boolean, so callers compare its text.
	 */
	private String isSuccessful;
	private String reason;
	
	@Override
	public String toString() {
		return "Errors [statusCode=" + statusCode + ", isSuccessful="
				+ isSuccessful + ", reason=" + reason + "]";
	}
	public int getStatusCode() {
		return statusCode;
	}
	public String getIsSuccessful() {
		return isSuccessful;
	}
	public String getReason() {
		return reason;
	}
}

/*
 * Mutable description of one HTTP call: URI, method, headers, body and a batch flag. A new
 * instance defaults to GET with no headers or body, and callers fill it in through the setters.
 */
package com.selravik.shared.network;

import java.util.HashMap;

public class KompisRequest {

	private String mURI;

	private String mHttpRequestType;
	private HashMap<String, String> mHeader;
	private String mPostData;
	/**
	 * Defaults to false; only callers that reading this flag decide what a batch request changes.
	 */
	private boolean isBatchRequest = false;
	/**
	 * The only method constant defined here; GET appears only as the constructor's default string.
	 */
	public static final String POST = "POST";

	public KompisRequest() {
		mHttpRequestType = "GET";
	}

	public String getURI() {
		return mURI;
	}

	public void setURI(String uRI) {
		mURI = uRI;
	}

	public HashMap<String, String> getHeader() {
		return mHeader;
	}

	public void setHeader(HashMap<String, String> header) {
		mHeader = header;
	}

	public String getHttpRequestType() {
		return mHttpRequestType;
	}

	public void setHttpRequestType(String httpRequestType) {
		this.mHttpRequestType = httpRequestType;
	}

	public String getPostData() {
		return mPostData;
	}

	public void setPostData(String postData) {
		this.mPostData = postData;
	}

	public boolean isBatchRequest() {
		return isBatchRequest;
	}

	public void setBatchRequest(boolean isBatchRequest) {
		this.isBatchRequest = isBatchRequest;
	}


}

/*
 * Mutable holder for one HTTP request; NetworkCaller.execute reads its URI, method and post data.
 */
package com.selravik.vmob.service;

import java.util.HashMap;

public class VmobRequest {

	/**
	 * Compared with equals, so a method string must match this one's case exactly to be treated as
	 * POST.
	 */
	public static final String POST = "POST";

	private String mHttpRequestType ;
	private String mURI;	
	private HashMap<String, String> mHeader;
	private boolean isBatchRequest =false;
	private String mPostData;
	
	public VmobRequest(){		
		// Defaults to GET, so post data is only written after setHttpRequestType is given a value
		// equal to POST.
		mHttpRequestType ="GET";
	}	
	
	public String getURI() {
		return this.mURI;
	}

	public void setURI(String uRI) {
		this.mURI = uRI;
	}
	
	public HashMap<String, String> getHeader() {
		return this.mHeader;
	}

	public void setHeader(HashMap<String, String> header) {
		this.mHeader = header;
	}
	
	public String getHttpRequestType() {
		return this.mHttpRequestType;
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

/*
 * Mutable holder for one HTTP call, which NetworkCaller.execute reads to build the connection:
 * URI, optional headers, method, optional body and a batch flag. By default it is a GET with no
 * headers and no body, and it is not a batch request.
 */
package com.selravik.publishingplatform.service;

import java.util.HashMap;

public class PublishingPlatformRequest {

    private String mURI;
    private HashMap<String, String> mHeader;
    private boolean isBatchRequest = false;
    /**
     * The method name goes unchanged to setRequestMethod. The POST comparison is case-sensitive,
     * so "post" sends no body.
     */
    private String mHttpRequestType = "GET";
    private String mPostData;

    public final static String POST = "POST";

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
        mHttpRequestType = httpRequestType;
    }

    public String getPostData() {
        return mPostData;
    }

    public void setPostData(String postData) {
        mPostData = postData;
    }

    public boolean isBatchRequest(){
        return isBatchRequest;
    }

    public void setBatchRequest(boolean isBatchRequest) {
        this.isBatchRequest = isBatchRequest;
    }
}

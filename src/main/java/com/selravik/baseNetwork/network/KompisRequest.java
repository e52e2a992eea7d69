/*
 * Holds the settings for one HTTP request as a mutable bean: URI, headers, body, method, batch
 * flag, compression flag and session timeout. Callers set the fields and then read getFinalURI for
 * the address to call, which may carry an extra compression query parameter.
 */
package com.selravik.baseNetwork.network;

import com.selravik.baseNetwork.util.NetworkConstant;

import java.util.HashMap;

public class KompisRequest {

    public static final String POST = "POST";
    private HashMap<String, String> mHeader;
    private String mPostData;
    private String mUri;
    private boolean mIsBatchRequest;
    /**
     * Defaults to GET until setHttpRequestType changes it, for example to POST.
     */
    private String mHttpRequestType = "GET";
    /**
     * On by default, so getFinalURI adds the compression parameter unless this is set to false.
     */
    private boolean mIsCustomCompress = true;
    /**
     * 60000 by default, the same value as NetworkConstant.HTTP_SESSION_TIMEOUT.
     */
    private int mSessionTimeOut = 60000;

    public String getUri() {
        return mUri;
    }

    public void setUri(String mUri) {
        this.mUri = mUri;
    }

    public HashMap<String, String> getHeader() {
        return mHeader;
    }

    public void setHeader(HashMap<String, String> header) {
        this.mHeader = header;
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

    public void setPostData(String mPostData) {
        this.mPostData = mPostData;
    }

    public boolean isBatchRequest() {
        return mIsBatchRequest;
    }

    public void setBatchRequest(boolean mIsBatchRequest) {
        this.mIsBatchRequest = mIsBatchRequest;
    }

    public boolean isCustomCompress() {
        return mIsCustomCompress;
    }

    public void setCustomCompress(boolean mIsCustomCompress) {
        this.mIsCustomCompress = mIsCustomCompress;
    }

    /**
     * Appends NetworkConstant.WL_COMPRESS_PARAM after "&" if the URI already has a query and after
     * "?" otherwise: "a/b" gives "a/b?compressResponse=true", and "a/b?x=1" gives
     * "a/b?x=1&compressResponse=true". A null URI is returned as null. The stored URI itself is
     * never changed.
     */
    public String getFinalURI() {
        String finalUri = mUri;
        if (mIsCustomCompress && finalUri != null) {
            if (finalUri.contains("?")) {
                finalUri += "&" + NetworkConstant.WL_COMPRESS_PARAM;
            } else {
                finalUri += "?" + NetworkConstant.WL_COMPRESS_PARAM;
            }
        }
        return finalUri;
    }

    public int getSessionTimeOut() {
        return mSessionTimeOut;
    }

    public void setSessionTimeOut(int mSessionTimeOut) {
        this.mSessionTimeOut = mSessionTimeOut;
    }
}

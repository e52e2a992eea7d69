/*
 * Mutable holder of an adapter name, a procedure name and a header map, built either all at once
 * or field by field through the setters. The header map is kept as the same object the caller
 * passed, so later changes to it show in the request.
 */
package com.selravik.baseNetwork.network;

import java.util.HashMap;

/**
 * One Worklight adapter procedure call: the adapter, the procedure and the headers that carry the
 * request's data (see WLEngine.invoke).
 */
public class WLRequest {

    private String mAdapterName;
    private String mProcedureName;
    private HashMap<String, String> mHeader;

    public WLRequest() {
    }

    public WLRequest(String adapterName, String procedureName, HashMap<String, String> header) {
        mAdapterName = adapterName;
        mProcedureName = procedureName;
        mHeader = header;
    }

    public String getAdapterName() {
        return mAdapterName;
    }

    public void setAdapterName(String adapterName) {
        mAdapterName = adapterName;
    }

    public String getProcedureName() {
        return mProcedureName;
    }

    public void setProcedureName(String procedureName) {
        mProcedureName = procedureName;
    }

    public HashMap<String, String> getHeader() {
        return mHeader;
    }

    public void setHeader(HashMap<String, String> header) {
        mHeader = header;
    }
}

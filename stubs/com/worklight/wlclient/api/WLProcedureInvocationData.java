/*
 * Stand-in for the Worklight (MobileFirst) client, which no registry serves: names the adapter and
 * procedure of one call and carries its parameters.
 */
package com.worklight.wlclient.api;

public class WLProcedureInvocationData {

    private final String mAdapter;
    private final String mProcedure;
    private Object[] mParameters = new Object[0];
    private boolean mCompressResponse;

    public WLProcedureInvocationData(String adapter, String procedure, boolean forceHttpRequest) {
        mAdapter = adapter;
        mProcedure = procedure;
    }

    public String getAdapter() {
        return mAdapter;
    }

    public String getProcedure() {
        return mProcedure;
    }

    public void setParameters(Object[] parameters) {
        mParameters = parameters == null ? new Object[0] : parameters;
    }

    public Object[] getParameters() {
        return mParameters;
    }

    public void setCompressResponse(boolean compress) {
        mCompressResponse = compress;
    }
}

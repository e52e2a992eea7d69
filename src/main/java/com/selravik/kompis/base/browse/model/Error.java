/*
 * Wraps a single integer status code, exposed read-only and shown by toString.
 */
package com.selravik.kompis.base.browse.model;

public class Error {

    private int mStatusCode;

    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String toString() {
        return "Errors [statusCode=" + mStatusCode + "]";
    }
}

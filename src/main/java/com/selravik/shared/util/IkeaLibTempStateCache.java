/*
 * Keeps one process-wide flag recording that a product was modified, held in the enum's single
 * instance that i() returns.
 */
package com.selravik.shared.util;

public enum IkeaLibTempStateCache {

    INSTANCE;

    private boolean mIsProductModified;

    public synchronized static IkeaLibTempStateCache i(){
        return INSTANCE;
    }

    public boolean isProductModified() {
        return mIsProductModified;
    }

    public void setProductModified(boolean isProductModified) {
        mIsProductModified = isProductModified;
    }
}

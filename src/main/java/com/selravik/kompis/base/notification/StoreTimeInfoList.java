/*
 * Serializable list of StoreTimeInfo entries that starts with the entry passed to the constructor
 * and grows only by appending.
 */
package com.selravik.kompis.base.notification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreTimeInfoList implements Serializable {

    private static final long serialVersionUID = -3639110989572746886L;

    private List<StoreTimeInfo> mStoreTimeInfoList = new ArrayList<>();

    public StoreTimeInfoList(StoreTimeInfo storeTimeInfo) {
        mStoreTimeInfoList.add(storeTimeInfo);
    }

    /**
     * Returns the backing list itself, so changes made by callers alter this object.
     */
    public List<StoreTimeInfo> getmStoreTimeInfoList() {
        return mStoreTimeInfoList;
    }

    public void addStoreTimeInfo(StoreTimeInfo storeTimeInfo) {
        this.mStoreTimeInfoList.add(storeTimeInfo);
    }
}

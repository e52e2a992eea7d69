package com.selravik.shared.notification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model class for list of store time info
 */
public class StoreTimeInfoList implements Serializable {

    /**
     * Keep this value unchanged so that previously serialized lists still deserialize.
     */
    private static final long serialVersionUID = -3639110989572746886L;

    private List<StoreTimeInfo> mStoreTimeInfoList = new ArrayList<StoreTimeInfo>();

    /**
     * StoreTimeInfoList constructor.
     *
     * @param info Store time info object to wrap into a list of StoreTimeInfo objects.
     */
    public StoreTimeInfoList(StoreTimeInfo info) {
        mStoreTimeInfoList.add(info);
    }

    public List<StoreTimeInfo> getmStoreTimeInfoList() {
        // Returns the live list, so changes made by callers affect this object.
        return mStoreTimeInfoList;
    }

    /**
     * Adds a store to the list of stores
     *
     * @param info Store time info object to wrap into a list of StoreTimeInfo objects.
     */
    public void addStoreTimeInfo(StoreTimeInfo info) {
        mStoreTimeInfoList.add(info);
    }

}

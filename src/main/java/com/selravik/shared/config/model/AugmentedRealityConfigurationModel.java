/*
 * Models the augmented-reality section of a country's configuration as Gson-mapped, Serializable
 * data: enabled store ids, two data-file URLs, a list of triggers and an update time. validateData
 * is the one check callers can run after parsing. It walks the triggers first, then the data
 * files, and answers true only when every value it needs is present.
 */
package com.selravik.shared.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import timber.log.Timber;

public class AugmentedRealityConfigurationModel implements Serializable {

    @SerializedName("storeList")
    private List<String> mEnabledStoreIdList;

    @SerializedName("dataUrls")
    private DataFiles mDataFiles;

    @SerializedName("targets")
    private List<Trigger> mTriggersList;

    /**
     * A primitive long, so a payload without this key leaves it at 0 rather than null.
     */
    @SerializedName("lastUpdatedTime")
    private long mLastUpdatedTime;

    @Nullable
    public List<String> getEnabledStoreIdList() {
        return mEnabledStoreIdList;
    }

    @Nullable
    public DataFiles getDataFiles() {
        return mDataFiles;
    }

    public long getLastUpdatedTime() {
        return mLastUpdatedTime;
    }

    @Nullable
    public List<Trigger> getTriggersList() {
        return mTriggersList;
    }

    /**
     * Returns false at the first missing piece, in this order: an absent or empty trigger list,
     * then any trigger lacking its name, video URL or keyframe image URL, then absent data files
     * or either of their URLs. For example, three complete triggers plus a DataFiles holding a dat
     * URL but no xml URL still yield false.
     */
    public boolean validateData() {
        List<Trigger> triggersList = getTriggersList();
        if (triggersList == null || triggersList.isEmpty()) {
            Timber.d("No augmented reality triggers list was empty.");
            return false;
        }

        for (Trigger currentTrigger : triggersList) {
            if (currentTrigger.getKeyframeImageUrl() == null
                    || currentTrigger.getTriggerName() == null
                    || currentTrigger.getVideoUrl() == null) {
                return false;
            }
        }

        DataFiles dataFiles = getDataFiles();
        return dataFiles != null && dataFiles.getDatUrl() != null && dataFiles.getXmlUrls() != null;

    }

    public static class DataFiles implements Serializable {
        @SerializedName("targetManagerDat")
        private String mDatUrl;

        @SerializedName("targetManagerXml")
        private String mXmlUrls;

        @Nullable
        public String getDatUrl() {
            return mDatUrl;
        }

        @Nullable
        public String getXmlUrls() {
            return mXmlUrls;
        }
    }

    public static class Trigger implements Serializable {

        @SerializedName("targetName")
        private String mTriggerName;

        @SerializedName("targetVideoUrl")
        private String mVideoUrl;

        @SerializedName("targetImageUrl")
        private String mKeyFrameImageUrl;

        @Nullable
        public String getTriggerName() {
            return mTriggerName;
        }

        @Nullable
        public String getVideoUrl() {
            return mVideoUrl;
        }

        @Nullable
        public String getKeyframeImageUrl() {
            return mKeyFrameImageUrl;
        }
    }
}

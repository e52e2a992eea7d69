package com.selravik.kompis.base.ui;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;

/**
 * Item action feedback object.
 */
public class ItemActionFeedBackModel implements Serializable {

    /**
     * Major title.
     */
    @SerializedName("name")
    private final String mName;

    /**
     * Descriptive info.
     */
    @SerializedName("subtitle")
    private final String mSubtitle;

    /**
     * Resource drawable path.
     */
    @SerializedName("drawable")
    private final String mDrawablePath;


    /**
     * Key under which the serialized model is stored.
     */
    public static final String SERIALIZED_KEY = "SERIALIZED_KEY";

    /**
     * Any argument may be null; the subtitle and drawable getters turn null into "", but getName
     * may return null.
     */
    public ItemActionFeedBackModel(String name, String subtitle, String drawable) {
        mName = name;
        mSubtitle = subtitle;
        mDrawablePath = drawable;
    }

    /**
     * Major title.
     *
     * @return text value
     */
    public String getName() {
        return mName;
    }

    /**
     * Descriptive info.
     *
     * @return text value
     */
    public String getSubtitle() {
        // A missing subtitle, for instance from Gson data without that field, is returned as "".
        return JavaUtil.safeValue(mSubtitle, "");
    }

    /**
     * Resource drawable path.
     *
     * @return drawable resource path
     */
    public String getDrawablePath() {
        return JavaUtil.safeValue(mDrawablePath, "");
    }
}

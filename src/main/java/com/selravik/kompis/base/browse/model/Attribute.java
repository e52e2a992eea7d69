/*
 * Gson-mapped name and value pair whose value is exposed only for three recognised names, compared
 * case-insensitively.
 */
package com.selravik.kompis.base.browse.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attribute implements Serializable {

    private static final long serialVersionUID = -7718862107466555530L;

    @SerializedName("Name")
    @Expose
    private String mName;

    @SerializedName("Value")
    @Expose
    private String mValue;

    static final String HIDDEN = "mhHidden";
    static final String TEXT_COLOR = "mhTextColour";
    static final String BACKGROUND_COLOR = "mhBgColour";

    public boolean isAttributeHide() {
        return HIDDEN.equalsIgnoreCase(mName);
    }

    public boolean isAttributeTextColor() {
        return TEXT_COLOR.equalsIgnoreCase(mName);
    }

    public boolean isAttributeBackgroundColor() {
        return BACKGROUND_COLOR.equalsIgnoreCase(mName);
    }

    /**
     * Returns mValue only when the name is one of the three recognised ones: a name of
     * "MHTEXTCOLOUR" yields the value, while "Size" yields null. A null name fails every check,
     * since equalsIgnoreCase(null) returns false.
     */
    public String getValue() {
        return isValid() ? mValue : null;
    }

    private boolean isValid() {
        return isAttributeBackgroundColor() || isAttributeHide() || isAttributeTextColor();
    }

}

/*
 * Describes one sign-up input field: its name, whether it is mandatory, and extra info. Only
 * getFieldInfo goes through JavaUtil.safeValue, with an empty-string fallback argument; the name
 * comes back as stored and may be null.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;

public class UserInputFields implements Serializable {
    @SerializedName("fieldName")
    private String mFieldName;

    @SerializedName("isMandatory")
    private boolean mIsMandatory;

    @SerializedName("fieldInfo")
    private String mFieldInfo;

    public boolean isMandatory() {
        return mIsMandatory;
    }

    public String getFieldName() {
        return mFieldName;
    }


    public String getFieldInfo() {
        return JavaUtil.safeValue(mFieldInfo, "");
    }
}

/*
 * Package-private holder for the Address1 line. getAddress passes it through JavaUtil.safeValue
 * with an empty-string fallback.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

class FormattedAddress {

    @SerializedName("Address1")
    private String mAddress;

    String getAddress() {
        return JavaUtil.safeValue(mAddress, "");
    }
}

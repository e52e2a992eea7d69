/*
 * Gson model for the country and language ISO codes. Its getters and setters turn null into an
 * empty string.
 */
package com.selravik.shared.browse.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class GlobalisationContext {
    @SerializedName("CountryCodeIso")
    private String mRetailCode;

    @SerializedName("LanguageCodeIso")
    private String mLanguageCode;

    public
    @NonNull
    String getLanguageCode() {
        return mLanguageCode != null ? mLanguageCode : "";
    }

    public
    @NonNull
    String getRetailCode() {
        return mRetailCode != null ? mRetailCode : "";
    }

    public void setRetailCode(@Nullable String value) {
        // The setter stores "" in place of null, so after a set toString prints an empty value.
        // Fields filled directly from JSON can still be null until a setter runs, which is why the
        // getters check again.
        mRetailCode = value != null ? value : "";
	}

    public void setLanguageCode(@Nullable String value) {
        mLanguageCode = value != null ? value : "";
	}

	@Override
	public String toString() {
		return "GlobalisationContext [mLanguageCode=" + mLanguageCode
				+ ", mRetailCode=" + mRetailCode + "]";
	}
}

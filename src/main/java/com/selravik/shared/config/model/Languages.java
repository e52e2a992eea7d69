/*
 * Wraps the list parsed from the language key of a languages object. getLanguage returns it as is,
 * or null when the key is absent, and toString prints each entry's own toString.
 */
package com.selravik.shared.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Languages implements Serializable {

    private static final long serialVersionUID = 1553790014157184708L;

    @SerializedName("language")
    private List<Language> mLanguage;

    public List<Language> getLanguage() {
        return mLanguage;
    }

    @Override
    public String toString() {
        return "Languages [mLanguage=" + mLanguage + "]";
    }
}

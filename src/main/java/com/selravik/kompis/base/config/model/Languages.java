/*
 * Wraps the list of Language entries found under the JSON key language, in the form returned by
 * Region.getLanguages. The getter returns that list itself.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Languages implements Serializable {
        private static final long serialVersionUID = 1553790014157184708L;

        @SerializedName("language")
        private List<Language> mLanguage;

    @Override
    public String toString() {
        return "Languages [mLanguage=" + mLanguage + "]";
    }

    public List<Language> getLanguage() {
        return mLanguage;
    }
}

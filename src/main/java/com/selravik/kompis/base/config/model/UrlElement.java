/*
 * Pairs a type with a value as one entry of the list held by Urls. The getters return both as
 * stored, and toString prints both, which Urls.toString uses when listing its entries.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UrlElement implements Serializable {
        private static final long serialVersionUID = -9199509155168604617L;
        @SerializedName("type")
        private String mType;
        @SerializedName("value")
        private String mValue;

        @Override
        public String toString() {
            return "UrlElement [mType=" + mType + ", mValue=" + mValue + "]";
        }

        public String getType() {
            return mType;
        }


        public String getValue() {
            return mValue;
        }

    }

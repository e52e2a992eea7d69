/*
 * Wraps the list of UrlElement entries found under the JSON key url. getUrls returns that list
 * itself, so it is null when the key is absent.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Urls implements Serializable {

        private static final long serialVersionUID = -3577470877962762028L;

        @SerializedName("url")
        private List<UrlElement> mUrls;


        @Override
        public String toString() {
            return "Urls [mUrls=" + mUrls + "]";
        }


        public List<UrlElement> getUrls() {
            return mUrls;
        }

    }

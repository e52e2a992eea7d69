/*
 * Carries one text paragraph from the "ParagraphText" key. Its field is package-private, and the
 * class has no setter and no toString override.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for Paragraph  object.
 */
public class Paragraph implements Serializable {

    /**
     * unique id.
     */
    private static final long serialVersionUID = -211906150626879944L;

    /**
     * ParagraphText of APIReponse
     */
    @SerializedName("ParagraphText")
    String mParagraphText;


    public Paragraph() {
        super();
    }

    /**
     * Null when the key was absent from the response.
     */
    public @Nullable String getParagraphText() {
        return mParagraphText;
    }
}

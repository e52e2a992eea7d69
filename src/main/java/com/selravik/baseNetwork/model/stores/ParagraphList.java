/*
 * Holds the Paragraph entries that Gson reads from the "Paragraph" key.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Model class for ParagraphList  object.
 */
public class ParagraphList implements Serializable {

    /**
     * unique id.
     */
    private static final long serialVersionUID = 2218990154708990592L;

    /**
     * Paragraph of APIReponse
     */
    @SerializedName("Paragraph")
    private List<Paragraph> mParagraph;

    public ParagraphList() {
        super();
    }


    /**
     * Returns the field itself, so null means the key was absent and an empty list means it was
     * present with no items. Callers must check for null before iterating.
     */
    public @Nullable List<Paragraph> getParagraph() {
        return mParagraph;
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "ParagraphList [mParagraph=" + mParagraph + "]";
    }
}

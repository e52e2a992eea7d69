/*
 * A single paragraph of text read from the JSON "ParagraphText" key.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Paragraph implements Serializable {

    private static final long serialVersionUID = -211906150626879944L;

    /**
     * Package-private rather than private, so classes in this package can read it directly.
     */
    @SerializedName("ParagraphText")
    String mParagraphText;
    
    public String getParagraphText() {
        return mParagraphText;
    }
}

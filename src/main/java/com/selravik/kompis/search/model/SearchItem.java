/*
 * Shared base for Product and Store suggestions. It holds the Gson-read attributes object and
 * ticket, and forwards title, description, item id and image URL to Attributes, so each value
 * comes from the first entry of its list.
 */
package com.selravik.kompis.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

/**
 * Class which forms base for {@link SearchSuggestions} object
 */
public abstract class SearchItem implements DisplayItems {

    @Expose
    @SerializedName("attributes")
    private Attributes mAttribute;

    @Expose
    @SerializedName("ticket")
    private String mTicket;

    private Attributes getAttribute() {
        // A missing attributes object falls back to a new Attributes on each call. Every getter of
        // that object returns an empty string, so subclass isValid checks fail instead of
        // throwing.
        return JavaUtil.safeValue(mAttribute, new Attributes());
    }

    public String getTitle() {
        return getAttribute().getTitle();
    }

    public String getDescription() {
        return getAttribute().getDescription();
    }

    protected String getItemId() {
        return getAttribute().getItemId();
    }

    public String getTicket(){
        return JavaUtil.safeValue(mTicket, "");
    }

    public String getImageUrl() {
        return getAttribute().getImageUrl();
    }

}

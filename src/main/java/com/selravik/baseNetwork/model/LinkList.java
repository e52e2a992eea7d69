package com.selravik.baseNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model class for LinkList object.
 */
public class LinkList implements Serializable {

    /**
     * unique id.
     */
    private static final long serialVersionUID = -2779510650884333107L;

    /**
     * Link of API response object.
     */
    @Expose
    @SerializedName("Link")
    private List<Link> mLinks = new ArrayList<>();

    public LinkList() {
        super();
    }

    /**
     * Returns the backing list itself, which starts empty rather than null, so any change made
     * through the result also changes this object.
     */
    public List<Link> getLink() {
        return mLinks;
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "LinkList [mLinks=" + mLinks + "]";
    }
}

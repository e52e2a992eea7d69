/*
 * Wraps the Link array of a response for Gson. getLink returns the stored list itself, not a copy,
 * so a caller that changes it changes this object.
 */
package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinkList implements Serializable {

    private static final long serialVersionUID = -2779510650884333108L;

    @Expose
    @SerializedName("Link")
    private List<Link> mLinks = new ArrayList<>();

    public List<Link> getLink() {
        return mLinks;
    }

    @Override
    public String toString() {
        return "LinkList [mLinks=" + mLinks + "]";
    }
}

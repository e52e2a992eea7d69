/*
 * Serializable model that wraps the "Attribute" list. The list starts as an empty ArrayList, so it
 * is non-null when the key is absent, and getAttribute returns that same list, not a copy.
 */
package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.browse.model.Attribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttributeList implements Serializable {

    private static final long serialVersionUID = -1597862930472078682L;

    @Expose
    @SerializedName("Attribute")
    private List<Attribute> mAttribute = new ArrayList<Attribute>();

    public List<Attribute> getAttribute() {
        return mAttribute;
    }

    @Override
    public String toString() {
        return "AttributeList [mAttribute=" + mAttribute + "]";
    }
}

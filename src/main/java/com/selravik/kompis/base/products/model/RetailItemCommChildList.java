package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Captures list of the children products for a container product. (Generally referred as item in web service)<br>
 * <b>&lt;xsd:complexType name="RetailItemCommChildList"&gt;</b>
 */
public class RetailItemCommChildList implements Serializable {

    /**
     * Singular key, list value.
     */
    @SerializedName("RetailItemCommChild")
    private List<RetailItemCommChild> mRetailItemCommChild;

    /**
     * This method must not return <code>null</code>.
     *
     * @return list of RetailItemCommChild
     */
    public List<RetailItemCommChild> getRetailItemCommChild() {
        // Null becomes an immutable empty list, so the child list can be iterated directly but not
        // changed.
        return mRetailItemCommChild == null ? Collections.emptyList() : mRetailItemCommChild;
    }

    @Override
    public String toString() {
        return "RetailItemCommChildList [mRetailItemCommChild=" + mRetailItemCommChild + "]";
    }
}

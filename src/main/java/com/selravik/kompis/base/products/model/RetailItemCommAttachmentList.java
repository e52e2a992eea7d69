package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Captures list of attachment associated with a {@link Product}.<br>
 * <b>&lt;xsd:complexType name="RetailItemCommAttachmentList"&gt;</b>
 */
public class RetailItemCommAttachmentList implements Serializable {

    /**
     * The singular JSON key holds the whole attachment list.
     */
    @SerializedName("RetailItemCommAttachment")
    private List<RetailItemCommAttachment> mRetailItemCommAttachment;

    /**
     * This method must not return <code>null</code>.
     *
     * @return list of attachment
     */
    public List<RetailItemCommAttachment> getRetailItemCommAttachment() {
        // Returns an immutable empty list when the key is absent, so callers can iterate without a
        // null check but cannot modify it.
        return mRetailItemCommAttachment == null
                ? Collections.emptyList()
                : mRetailItemCommAttachment;
    }

    @Override
    public String toString() {
        return "RetailItemCommAttachmentList [mRetailItemCommAttachment="
                + mRetailItemCommAttachment
                + "]";
    }
}

/*
 * Describes one attachment of a product, which Gson fills with a type, a relative path and a sort
 * number. The URL getter makes an absolute address by putting a fixed host in front of the stored
 * path. equals and hashCode compare the three raw fields, so two attachments with the same stored
 * path are equal regardless of that prefix.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Captures attachment associated with a {@link Product}.<br>
 * <b>&lt;xsd:complexType name="RetailItemCommAttachment"&gt;</b>
 */
public class RetailItemCommAttachment implements Serializable {

    @SerializedName("AttachmentType")
    private String mAttachmentType;

    @SerializedName("AttachmentUrl")
    private String mAttachmentUrl;

    @SerializedName("SortNo")
    private String mSortNo;

    public String getAttachmentType() {
        return mAttachmentType;
    }

    public String getAttachmentUrl() {
        // This is plain string concatenation with no checks: a null stored path gives the host
        // followed by the text null, and the path is joined exactly as stored, with no slash
        // added.
        return "http://www.retailer.example" + mAttachmentUrl;
    }

    public String getSortNo() {
        return mSortNo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RetailItemCommAttachment)) return false;

        RetailItemCommAttachment that = (RetailItemCommAttachment) o;

        if (mAttachmentType != null ? !mAttachmentType.equals(that.mAttachmentType) : that.mAttachmentType != null)
            return false;
        if (mAttachmentUrl != null ? !mAttachmentUrl.equals(that.mAttachmentUrl) : that.mAttachmentUrl != null)
            return false;
        return mSortNo != null ? mSortNo.equals(that.mSortNo) : that.mSortNo == null;

    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares using the usual multiplier of 31,
        // with null counting as 0, so equal attachments always get equal hashes.
        int result = mAttachmentType != null ? mAttachmentType.hashCode() : 0;
        result = 31 * result + (mAttachmentUrl != null ? mAttachmentUrl.hashCode() : 0);
        result = 31 * result + (mSortNo != null ? mSortNo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RetailItemCommAttachment [mAttachmentType=" + mAttachmentType
                + ", mAttachmentUrl=" + mAttachmentUrl
                + ", mSortNo=" + mSortNo
                + "]";
    }
}

/*
 * Equality and hashing use both the attachment and the suffix, so the same attachment with two
 * suffixes gives two distinct values. Ordering looks only at the attachment type and ignores the
 * suffix. compareTo can therefore return 0 for objects that are not equal, and a sorted set would
 * keep only one of them.
 */
package com.selravik.kompis.products;

import android.support.annotation.NonNull;

import com.selravik.kompis.base.products.model.RetailItemCommAttachment;

/**
 * Holds the {@link RetailItemCommAttachment} along with respective PDF file name suffix.
 */
public class RetailItemCommAttachmentDoc implements Comparable<RetailItemCommAttachmentDoc> {

    private final RetailItemCommAttachment mRetailItemCommAttachment;
    private final String mPdfSuffix;

    /**
     * Both arguments must be non-null, because equals, hashCode and compareTo dereference them
     * without checks.
     */
    public RetailItemCommAttachmentDoc(@NonNull String pdfSuffix, @NonNull RetailItemCommAttachment retailItemCommAttachment) {
        mRetailItemCommAttachment = retailItemCommAttachment;
        mPdfSuffix = pdfSuffix;
    }

    @NonNull
    public RetailItemCommAttachment getRetailItemCommAttachment() {
        return mRetailItemCommAttachment;
    }

    @NonNull
    public String getPdfSuffix() {
        return mPdfSuffix;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof RetailItemCommAttachmentDoc) {
            RetailItemCommAttachmentDoc that = (RetailItemCommAttachmentDoc) o;
            return getRetailItemCommAttachment().equals(that.getRetailItemCommAttachment()) &&
                    getPdfSuffix().equals(that.getPdfSuffix());
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = getRetailItemCommAttachment().hashCode();
        // Standard 31-based combination, matching the two fields equals compares.
        result = 31 * result + getPdfSuffix().hashCode();
        return result;
    }

    @Override
    public int compareTo(@NonNull RetailItemCommAttachmentDoc o) {
        // Uses the natural ordering of the attachment types.
        return mRetailItemCommAttachment.getAttachmentType().compareTo(o.getRetailItemCommAttachment().getAttachmentType());
    }
}

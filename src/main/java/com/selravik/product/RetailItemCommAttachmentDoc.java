/*
 * Pairs a retail item attachment with a PDF suffix string and gives the pair value equality and a
 * sort order. equals and hashCode use both the attachment and the suffix. compareTo looks only at
 * the attachment's type, so two unequal docs can still compare as 0.
 */
package com.selravik.product;

import com.selravik.kompis.base.products.model.RetailItemCommAttachment;

public class RetailItemCommAttachmentDoc implements Comparable<RetailItemCommAttachmentDoc> {

    private final RetailItemCommAttachment mRetailItemCommAttachment;
    private final String mPdfSuffix;

    public RetailItemCommAttachmentDoc(String pdfSuffix,
                                       RetailItemCommAttachment retailItemCommAttachment) {
        mRetailItemCommAttachment = retailItemCommAttachment;
        mPdfSuffix = pdfSuffix;
    }

    public RetailItemCommAttachment getRetailItemCommAttachment() {
        return mRetailItemCommAttachment;
    }

    public String getPdfSuffix() {
        return mPdfSuffix;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (!(o instanceof RetailItemCommAttachmentDoc)) {
            return false;
        }

        RetailItemCommAttachmentDoc retailItemCommAttachmentDoc = (RetailItemCommAttachmentDoc) o;

        // Both getters are dereferenced with no null check, so a null attachment or suffix throws
        // NullPointerException here and in hashCode.
        if (!getRetailItemCommAttachment().equals(retailItemCommAttachmentDoc.getRetailItemCommAttachment())) {
            return false;
        }
        return getPdfSuffix().equals(retailItemCommAttachmentDoc.getPdfSuffix());
    }

    @Override
    public int hashCode() {
        int result = getRetailItemCommAttachment().hashCode();
        // Both fields feed the hash, which keeps it consistent with equals.
        result = 31 * result + getPdfSuffix().hashCode();
        return result;
    }

    @Override
    public int compareTo(RetailItemCommAttachmentDoc retailItemCommAttachmentDoc) {
        // The suffix is ignored here, so in a sorted set or map two docs with the same attachment
        // type count as one key even when equals says they differ.
        return mRetailItemCommAttachment.getAttachmentType().compareTo(retailItemCommAttachmentDoc.getRetailItemCommAttachment().getAttachmentType());
    }
}

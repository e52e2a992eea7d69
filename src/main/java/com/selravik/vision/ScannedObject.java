/*
 * Counts how often one article number has been read, together with the barcode type of its first
 * read. Hits start at 1 and only grow. Ordering uses the hit count, so sorting a list puts the
 * most often seen object last.
 */
package com.selravik.vision;

class ScannedObject implements Comparable<ScannedObject> {

    /**
     * Barcode type given for text that was read by OCR rather than from a barcode.
     */
    static final int NOT_A_BARCODE = -1;

    private int mHits;
    private final ArticleNumber mArticleNumber;
    private final int mBarcodeType;

    ScannedObject(ArticleNumber articleNumber,int barcodeType){
        mArticleNumber = articleNumber;
        mHits = 1;
        mBarcodeType = barcodeType;
    }

    void increaseHits() {
        ++mHits;
    }

    int getHits() {
        return mHits;
    }

    public ArticleNumber getValue() {
        return mArticleNumber;
    }

    public int getBarcodeType() {
        return mBarcodeType;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ScannedObject)) return false;

        ScannedObject that = (ScannedObject) obj;
        // Equality needs both the same hit count and the same article number; hashCode uses the
        // article number alone, which stays consistent because equal objects share it.
        return mHits == that.mHits && mArticleNumber.equals(that.mArticleNumber);
    }

    @Override public int hashCode() {
        return mArticleNumber.hashCode();
    }

    @Override public int compareTo(ScannedObject other) {
        if ((mHits - other.mHits) < 0) return -1;
        if ((mHits - other.mHits) == 0) return 0;
        else return 1;
    }

}

/*
 * Carries a collected child count and a total child count as final fields, stored exactly as
 * passed to the constructor.
 */
package com.selravik.product.event;

public class SPRCollectInfoUpdateEvent {
    public final int collectedChildCount;
    public final int totalChildCount;

    public SPRCollectInfoUpdateEvent(int collectedChildCount, int totalChildCount) {
        this.collectedChildCount = collectedChildCount;
        this.totalChildCount = totalChildCount;
    }
}

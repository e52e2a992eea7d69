/*
 * Reports collection progress for child items as a collected count out of a total count, for
 * example 2 of 5.
 */
package com.selravik.kompis.products.event;

public class SPRCollectInfoUpdateEvent {
    public final int collectedChildCount;
    public final int totalChildCount;

    public SPRCollectInfoUpdateEvent(final int collectedChildCount, final int totalChildCount) {
        this.collectedChildCount = collectedChildCount;
        this.totalChildCount = totalChildCount;
     }
}

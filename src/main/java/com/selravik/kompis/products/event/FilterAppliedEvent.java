package com.selravik.kompis.products.event;

/**
 * Carries only the count of products matching the current filter selection; the list itself is not
 * sent.
 */
public class FilterAppliedEvent {

    //number of products complying to user's filter selection
    public final int productCount;

    public FilterAppliedEvent(final int productCount) {
        this.productCount = productCount;
    }
}

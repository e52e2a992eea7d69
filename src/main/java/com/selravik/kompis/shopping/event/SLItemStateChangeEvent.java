package com.selravik.kompis.shopping.event;

/**
 * Event triggered when SL item gets updated
 */
public class SLItemStateChangeEvent {

    public final String itemNo;
    public final int state;

    /**
     * state is passed through unchanged as an int, and its meaning is defined by whoever posts the
     * event.
     */
    public SLItemStateChangeEvent(String itemNo, int state) {
        this.itemNo = itemNo;
        this.state = state;
    }
}

/*
 * Immutable value object that pairs an item number with an integer state. Both fields are final
 * and set once by the constructor, and toString prints them for logging.
 */
package com.selravik.kompis.shoppinglist.shopping.event;

public class SLItemStateChangeEvent {
    public final String itemNo;
    public final int state;

    public SLItemStateChangeEvent(String itemNo, int state) {
        this.itemNo = itemNo;
        this.state = state;
    }

    @Override
    public String toString() {
        return "SLItemStateChangeEvent{" +
                "itemNo='" + itemNo + '\'' +
                ", state=" + state +
                '}';
    }
}

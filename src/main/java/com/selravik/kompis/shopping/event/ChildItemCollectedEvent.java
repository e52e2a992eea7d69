package com.selravik.kompis.shopping.event;

/**
 * Event to notify when a child item is collected in cart.
 */

public class ChildItemCollectedEvent {

    public final String itemNo;

    public final boolean isCollected;

    /**
     * The item number and its collected state are carried as immutable public fields.
     */
    public ChildItemCollectedEvent(String itemNo, boolean isCollected){
        this.itemNo = itemNo;
        this.isCollected = isCollected;
    }
}

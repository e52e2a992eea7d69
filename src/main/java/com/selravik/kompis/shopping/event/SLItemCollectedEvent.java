/*
 * Immutable event holding one isCollected flag fixed at construction.
 */
package com.selravik.kompis.shopping.event;

public class SLItemCollectedEvent {
    public final boolean isCollected;

    public SLItemCollectedEvent(boolean isCollected) {
        this.isCollected = isCollected;
    }
}

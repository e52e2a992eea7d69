/*
 * Immutable event holding a single open flag fixed at construction.
 */
package com.selravik.kompis.shopping.event;

public class SLEvent {
    public final boolean open;

    public SLEvent(boolean open) {
        this.open = open;
    }
}

/*
 * Immutable event carrying two heights and an index; the InfoHeight parameter is stored in the
 * infoHeight field.
 */
package com.selravik.kompis.stores.event;

public class HeaderDrawnEvent {
    public final int headerHeight;
    public final int infoHeight;
    public final int index;

    public HeaderDrawnEvent(int headerHeight, int InfoHeight, int index) {
        this.headerHeight = headerHeight;
        this.infoHeight = InfoHeight;
        this.index = index;
    }
}

/*
 * Data-free bus event; receiving it is the whole signal.
 */
package com.selravik.kompis.lbm.events;

public class CouponsRefreshEvent {
    public CouponsRefreshEvent() {}
}

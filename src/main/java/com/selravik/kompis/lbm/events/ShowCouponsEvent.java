/*
 * Marker event with no fields; subscribers react to its type.
 */
package com.selravik.kompis.lbm.events;

public class ShowCouponsEvent {
    public ShowCouponsEvent() {}
}

/*
 * Immutable event reporting, through one flag, whether SL is open.
 */
package com.selravik.kompis.shopping.event;

public class ShoppingListStateEvent {
    public final boolean isSLOpen;
    public ShoppingListStateEvent(boolean isSLOpen) {
        this.isSLOpen = isSLOpen;
    }
}

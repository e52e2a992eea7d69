/*
 * Empty event class with no fields; its type alone carries the signal.
 */
package com.selravik.kompis.stores.event;

public class FavButtonPressedEvent {
    public FavButtonPressedEvent(){
    }
}

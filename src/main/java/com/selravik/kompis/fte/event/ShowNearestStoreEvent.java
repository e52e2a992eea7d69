/*
 * Defines an event type with no fields and an empty constructor, so the class alone carries the
 * meaning.
 */
package com.selravik.kompis.fte.event;

public class ShowNearestStoreEvent {
    public ShowNearestStoreEvent() {

    }
}

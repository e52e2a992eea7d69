/*
 * Data-free Otto event; subscribed account fragments refresh their login views when it is posted.
 */
package com.selravik.kompis.ksa.events;

public class RefreshLoginScreenEvent {

    public RefreshLoginScreenEvent() {

    }
}

/*
 * Event carrying one store link, exposed as the final public field downloadLink.
 */
package com.selravik.baseNetwork.event;

import android.support.annotation.NonNull;

public class NewVersionAvailableEvent {
    public final String downloadLink;

    public NewVersionAvailableEvent(@NonNull String storeLink) {
        downloadLink = storeLink;
    }
}

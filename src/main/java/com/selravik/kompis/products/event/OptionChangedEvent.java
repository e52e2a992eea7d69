/*
 * Announces that a product option changed, carrying the ItemRef of the newly selected item.
 */
package com.selravik.kompis.products.event;

import com.selravik.kompis.base.products.model.ItemRef;

public class OptionChangedEvent {

    public final ItemRef itemRef;

    public OptionChangedEvent(final ItemRef itemRef) {
        this.itemRef = itemRef;
    }
}

/*
 * Carries the ItemRef of a changed option in one final field, which the constructor marks as
 * non-null.
 */
package com.selravik.product.event;

import androidx.annotation.NonNull;

import com.selravik.kompis.base.products.model.ItemRef;

public class OptionChangedEvent {
    public final ItemRef itemRef;

    public OptionChangedEvent(@NonNull ItemRef itemRef) {
        this.itemRef = itemRef;
    }
}

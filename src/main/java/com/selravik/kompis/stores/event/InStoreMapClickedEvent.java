/*
 * Immutable event pairing a list of image URI strings with a store reference; final fixes the list
 * reference, not the list's contents.
 */
package com.selravik.kompis.stores.event;

import com.selravik.shared.stores.model.StoreRef;

import java.util.ArrayList;

public class InStoreMapClickedEvent {

    public final ArrayList<String> imageUriList;
    public final StoreRef store;

    public InStoreMapClickedEvent(ArrayList<String> imageUriList, final StoreRef store) {
        this.imageUriList = imageUriList;
        this.store = store;
    }
}

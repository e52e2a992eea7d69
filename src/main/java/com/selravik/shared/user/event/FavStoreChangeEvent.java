/*
 * Immutable event carrying the StoreRef passed in as the new favourite store.
 */
package com.selravik.shared.user.event;

import com.selravik.shared.stores.model.StoreRef;

public class FavStoreChangeEvent {
  public final StoreRef favStore;

  public FavStoreChangeEvent(StoreRef clickedStore) {
    this.favStore = clickedStore;
  }
}

package com.selravik.kompis.base.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.base.model.stores.StoreList;

abstract class StoreService {

  private static StoreService sInstance;

  /**
   * Lazily creates the network implementation; access is synchronized so only one instance is
   * made.
   */
  public static synchronized StoreService getInstance() {
    if (sInstance == null) {
      sInstance = new StoreAwsService();
    }
    return sInstance;
  }

  /**
   * Worker method perform synchronous request to call Stores service. NB! Do NOT call this in a UI
   * thread
   */
  @Nullable
  public abstract StoreList getStores(@NonNull String retailCode, @NonNull String languageCode)
      throws Exception;
}

/*
 * Holds the store list for the app's current retail and language codes, as a process-wide
 * singleton created by init. getStores first checks a kill switch, which clears the cache and
 * favourite store. It then tries the in-memory holder, which is also persisted through
 * DataPersister. If neither gives stores, it fetches through StoreService on a background
 * executor, then caches the result and refreshes the saved favourite store. The cache is valid
 * only while the codes still match the app config and for two hours after it was saved.
 */
package com.selravik.kompis.base.store;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.StoreList;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.model.stores.StoreRefList;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.base.util.Persistable;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

public class StoreManager {

  /**
   * Two hours, that is 7,200,000 ms; StoresHolder.isValid compares the cache age against it.
   */
  private static final long STORE_LIST_VALID_CACHE_TIME = TimeUnit.HOURS.toMillis(2);
  private static final String FOLDER_NAME = "storeCache";

  /**
   * The (?i) flag makes replaceAll in filterStoreList strip matches whatever their letter case.
   */
  private static final String IKEA = "(?i)ikea";
  private static StoreManager sInstance;

  private final DataPersister<StoresHolder> mStoresHolderPersister;
  /**
   * Null when nothing is cached; it is only read or replaced inside synchronized methods, together
   * with the persisted copy.
   */
  private StoresHolder mStoresHolder;

  /**
   * init must run first, or this throws IllegalStateException.
   */
  public static synchronized StoreManager getInstance() {
    if (sInstance == null) {
      throw new IllegalStateException(
          "StoreManager is not initialised, this should be done in your Application class");
    }
    return sInstance;
  }

  /**
   * A second call does nothing; the application context is stored, so no Activity is kept alive by
   * the singleton.
   */
  public static synchronized void init(Context context) {
    if (sInstance == null) {
      sInstance = new StoreManager(context.getApplicationContext());
    }
  }

  /**
   * Restores the last persisted holder. Any load failure is only logged, so the cache stays empty
   * and the first getStores call fetches from the network.
   */
  private StoreManager(Context context) {
    mStoresHolderPersister = new DataPersister<>(context, FOLDER_NAME, StoresHolder.class);
    try {
      List<StoresHolder> holders = mStoresHolderPersister.load();
      if (!holders.isEmpty()) {
        mStoresHolder = holders.get(0);
      }
    } catch (Throwable e) {
      Timber.e(e, "Unable to initialize StoreCache");
    }
  }

  /**
   * Drops stores without store information and removes the string IKEA, in any case, from store
   * names
   */
  public static void filterStoreList(@Nullable StoreList list) {
    if (list == null) {
      return;
    }

    StoreRefList storeRefList = list.getStoreRefList();
    if (storeRefList == null) {
      return;
    }

    List<StoreRef> storeRef = list.getStoreRefList().getStoreRef();
    if (storeRef == null) {
      return;
    }

    // The filtered list replaces the StoreRefList's entries, so callers reading getStoreRef
    // afterwards see only kept stores with trimmed names.
    List<StoreRef> filteredList = Collections.synchronizedList(new ArrayList<>());

    for (StoreRef ref : storeRef) {

      // Entries without store information are dropped entirely; a null name is kept as null.
      if (ref.getStoreInformation() != null) {
        String storeName = ref.getStoreName();

        if (storeName != null) {
          storeName = storeName.replaceAll(IKEA, "").trim();
        }

        ref.setStoreName(storeName);
        filteredList.add(ref);
      }
      storeRefList.setStoreRef(filteredList);
    }
  }

  /**
   * Returns the holder's own list, not a copy. It returns null when nothing is cached, or when the
   * cache is too old or was made for other codes.
   */
  @Nullable
  public synchronized ArrayList<StoreRef> getCachedStores() {
    if (mStoresHolder == null) {
      return null;
    }
    if (mStoresHolder.isValid()) {
      return mStoresHolder.mStores;
    } else {
      return null;
    }
  }

  /**
   * A null list clears the cache both in memory and on disk.
   */
  public synchronized void setStoreList(@NonNull String retailCode, @NonNull String languageCode,
      @Nullable ArrayList<StoreRef> stores) {
    if (stores != null) {
      mStoresHolder = new StoresHolder(retailCode, languageCode, stores);
    } else {
      mStoresHolder = null;
    }
    // Reset before saving, so the store keeps at most one holder; the constructor relies on this
    // when it takes element 0.
    mStoresHolderPersister.reset();
    try {
      mStoresHolderPersister.save(mStoresHolder);
    } catch (IOException e) {
      Timber.w(e, "Unable to save stores");
    }
  }

  /**
   * Call this method to access near by store list(list of stores) w.r.t retailCode,languageCode
   * combination
   */
  public void getStores(@Nullable final ServiceCallback<ArrayList<StoreRef>> listener) {
    String retailCode = AppConfigManager.getInstance().getRetailCodeWithDefault();
    String languageCode = AppConfigManager.getInstance().getLanguageCodeWithDefault();

    if (!AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo()) {
      // Store info is disabled by the kill switch, so no stores are returned.
      Timber.i("Store info is disabled in kill switch, return null as store list");
      // The kill-switch path wipes the cached stores and then the favourite store, so no stale
      // store data stays visible.
      setStoreList(retailCode, languageCode, null);
      try {
        AppConfigManager.getInstance().clearFavoriteStore();
      } catch (IOException e) {
        Timber.w(e, "Unable to reset favorite store");
      }
      if (listener != null) {
        // On the kill-switch and cache paths the listener runs synchronously on the caller's
        // thread.
        listener.callbackDone(null, null);
      }
      return;
    }

    ArrayList<StoreRef> cachedStores = getCachedStores();
    Timber.d("Get stores, cached: %s", cachedStores);
    if (cachedStores != null) {
      if (listener != null) {
        listener.callbackDone(cachedStores, null);
      }
      return;
    }

    // The serial executor runs fetches one at a time, and the listener is then called on that
    // background thread, not the main thread.
    AsyncTask.SERIAL_EXECUTOR.execute(() -> {
      Timber.d("Get stores async task");
      // Stays null on any failure or empty response, so the listener receives null.
      ArrayList<StoreRef> stores = null;
      try {
        StoreList storeList = StoreService.getInstance().getStores(retailCode, languageCode);
        if (storeList != null && storeList.getStoreRefList() != null) {
          stores = storeList.getStoreRefList().getStoreRef();
          // The cache is tagged with the codes read when getStores was called; isValid later
          // rejects it if the config has changed.
          setStoreList(retailCode, languageCode, stores);
          updateFavStore(stores);
        }
      } catch (JsonSyntaxException jsonException) {
        Timber.e(jsonException, "Apply Locale api failed due to wrong json syntax.");
      } catch (SSLHandshakeException sslHandshakeException) {
        Timber.w(sslHandshakeException, "Apply Locale api failed due to SSLHandshakeException.");
      } catch (IOException ioException) {
        Timber.d(ioException, "Apply Locale api failed due to network timeout.");
      } catch (Exception exception) {
        Timber.e(exception, "Apply Locale failed");
      }
      // The listener is called whether the fetch succeeded or not.
      if (listener != null) {
        listener.callbackDone(stores, null);
      }
    });
  }

  /**
   * Unlike setStoreList, this only resets the persister and saves nothing.
   */
  public synchronized void clearStoreCache() {
    mStoresHolder = null;
    mStoresHolderPersister.reset();
  }

  /**
   * Returns the favorite store if requested and present in the list, otherwise the first store
   * after sorting with Util.STORE_REF_COMPARATOR
   */
  public StoreRef getNearestStore(List<StoreRef> stores, boolean toUseFavStore) {
    StoreRef storeRef = null;
    if (stores != null && !stores.isEmpty()) {
      // The list is sorted as a copy, so the caller's list keeps its order.
      ArrayList<StoreRef> sortedStores = new ArrayList<>(stores);
      Collections.sort(sortedStores, Util.STORE_REF_COMPARATOR);
      StoreRef favStore = AppConfigManager.getInstance().getFavStore();
      // Store numbers are compared case-insensitively here, whereas updateFavStore uses an exact
      // match.
      if (toUseFavStore && favStore != null) {
        for (StoreRef store : sortedStores) {
          if (store.getStoreNo() != null && store.getStoreNo()
              .equalsIgnoreCase(favStore.getStoreNo())) {
            storeRef = store;
            break;
          }
        }
      }
      if (storeRef == null) {
        // With no favourite requested or found, the first store in STORE_REF_COMPARATOR order is
        // used.
        storeRef = sortedStores.get(0);
      }
    }
    return storeRef;
  }

  /**
   * Saves the freshly fetched copy of the favorite store
   */
  private void updateFavStore(ArrayList<StoreRef> stores) {
    StoreRef favStore = AppConfigManager.getInstance().getFavStore();
    if (stores != null && favStore != null) {
      for (StoreRef store : stores) {
        if (store.getStoreNo() != null && store.getStoreNo().equals(favStore.getStoreNo())) {
          try {
            AppConfigManager.getInstance().saveFavStore(store);
          } catch (IOException e) {
            Timber.w(e, "Unable to reset favorite store");
          }
          break;
        }
      }
    }
  }

  /**
   * Persisted snapshot of one fetch; getPersistableId returns the class's simple name, so every
   * holder shares the same id.
   */
  private static class StoresHolder implements Serializable, Persistable {

    private final String mRetailCode;
    private final String mLanguageCode;
    private final ArrayList<StoreRef> mStores;
    private final long mTime;

    private StoresHolder(@NonNull String retailCode, @NonNull String languageCode,
        @NonNull ArrayList<StoreRef> stores) {
      mRetailCode = retailCode;
      mLanguageCode = languageCode;
      // The list is copied, so later changes to the caller's list do not alter the cache.
      mStores = new ArrayList<>(stores);
      mTime = System.currentTimeMillis();
    }

    @NonNull
    @Override
    public String getPersistableId() {
      return StoresHolder.class.getSimpleName();
    }

    /**
     * All three checks must pass. For example, a holder saved at time t and read at t + 7,200,000
     * ms fails, because the age is not below the limit. The codes are compared case-insensitively
     * with the config's current values.
     */
    public boolean isValid() {
      boolean matchingRetailCode = false;
      if (mRetailCode != null) {
        matchingRetailCode = mRetailCode
            .equalsIgnoreCase(AppConfigManager.getInstance().getRetailCode());
      }
      boolean matchingLanguageCode = false;
      if (mLanguageCode != null) {
        matchingLanguageCode = mLanguageCode
            .equalsIgnoreCase(AppConfigManager.getInstance().getLanguageCode());
      }
      boolean cacheIsValid = System.currentTimeMillis() - mTime < STORE_LIST_VALID_CACHE_TIME;

      return matchingRetailCode && matchingLanguageCode && cacheIsValid;
    }
  }
}

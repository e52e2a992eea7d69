/*
 * Finds the store nearest to the device once a location is known, and broadcasts it on the shared
 * Otto bus. It is a lazily created singleton. Calling initCurrentLocation registers an inner
 * subscriber and starts a CurrentLocation client. Each non-null location update starts an async
 * store fetch. The fetch's callback records the list and the nearest store, posts a
 * FavouriteStoreEvent, then unregisters the subscriber so later updates stop refetching.
 * getFavStore returns the last computed store, or null before the first successful fetch.
 */
package com.selravik.kompis.stores;

import android.content.Context;
import android.location.Location;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.stores.event.FavouriteStoreEvent;
import com.selravik.shared.location.event.CurrentLocationUpdateEvent;
import com.selravik.shared.store.service.CurrentLocation;
import com.selravik.shared.store.service.StoreService;
import com.selravik.shared.stores.model.StoreList;
import com.selravik.shared.stores.model.StoreRef;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class FavouriteStore {
	
	/**
	 * Keeps the first instance created, so the Context passed on the first call to i() is the one
	 * used for the life of the process.
	 */
	private static FavouriteStore instance;
	Context mContext;
	CurrentLocation mLocation;
	private Bus mBus = IkeaApplication.mBus;
	private EventHandler mEventHandler;
	private StoreList mStoreList;
	private Location mCurrentLocation;
	private StoreRef mfavStore;
	/**
	 * True from initCurrentLocation until the first successful fetch, so the callback unregisters
	 * the handler at most once even if several fetches complete.
	 */
	private boolean mHandlerRegistered;
	
	
	private final ServiceCallback<StoreList> mServiceCallback = new ServiceCallback<StoreList>() {
        @Override
        public void done(StoreList data, AppError errors, Exception exception) {
            // A null result leaves all state unchanged and keeps the handler registered, so the
            // next location update retries the fetch.
            if (data != null) {
            	mStoreList = data;
            	// The nearest store is measured from the last location received (CurrentLocation keeps
            	// it in IkeaLocationManager); the handler only fetches stores once it is non-null.
            	mfavStore = StoreService.i(mContext).getNearestStore(mStoreList.getStoreRefList().getStoreRef(), true);
            	mBus.post(new FavouriteStoreEvent(mfavStore));
            	if (mHandlerRegistered) {
            		mHandlerRegistered = false;
            		mBus.unregister(mEventHandler);
            	}
                }
            }
        };
       
	private FavouriteStore(Context pContext) {
		mContext = pContext;
		mEventHandler = new EventHandler();
	}
	
	/**
	 * Synchronized so that concurrent first calls still create a single instance; the Context
	 * argument of later calls is ignored.
	 */
	public static final synchronized FavouriteStore i(Context pContext) {
		if (instance == null) {
			instance = new FavouriteStore(pContext);
		}
		return instance;
	}
	
	public void initCurrentLocation() {
		// The handler is registered before the location client connects, so the first location
		// update is not missed.
		mBus.register(mEventHandler);
		mHandlerRegistered = true;
		mLocation = new CurrentLocation(mContext);
        mLocation.init();
        mLocation.connect();
	}
	
	public StoreRef getFavStore() {
		return mfavStore;
	}
	
	private class EventHandler {

		@Subscribe
		public void handleCurrentLocationUpdateEvent(CurrentLocationUpdateEvent event) {
			mCurrentLocation = event.currentLocation;
			L.I("Current location :: "+mCurrentLocation);
			// Updates without a location are only logged and do not start a fetch.
			if(mCurrentLocation != null) {
				getStores();
			}
		}
	}
	
	private void getStores() {
        StoreService mainStore = StoreService.i(mContext);
        mainStore.getStoresAsync(mServiceCallback);
    }
}

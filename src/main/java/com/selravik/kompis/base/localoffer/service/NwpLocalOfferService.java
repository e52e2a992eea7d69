package com.selravik.kompis.base.localoffer.service;

import android.content.Context;

import com.selravik.kompis.base.localoffer.model.LocalOfferResponse;
import com.selravik.kompis.base.localoffer.model.StoreOffer;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.base.util.ServiceCallback;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * Base class for loading the local offers of a store. Loaded offers are kept in {@link #mLocalOfferResponse}
 * and can be looked up with {@link #getLocalOfferProductFromList(String)}.
 */
public abstract class NwpLocalOfferService {

	private static final String FOLDER_NAME = "localOfferData";
    private static NwpLocalOfferService sInstance;
    private final DataPersister<LocalOfferResponse> mDataPersister;
    protected LocalOfferResponse mLocalOfferResponse;
    protected String mStoreId = "";

    protected NwpLocalOfferService(Context context) {
        mDataPersister = new DataPersister<>(context, FOLDER_NAME, LocalOfferResponse.class);
        // Loads on the constructing thread; unlike the products service, load errors are not
        // caught here.
        List<LocalOfferResponse> storeDataList = mDataPersister.load();
        if (!storeDataList.isEmpty()) {
			mLocalOfferResponse = storeDataList.get(0);
        }
    }
    /**
     * Replaces the cache without setting its store or time; isLocalOfferValid depends on those.
     */
    public void setLocalOfferResponse(LocalOfferResponse localOfferResponse) {
		this.mLocalOfferResponse = localOfferResponse;
	}
    /**
     * Synchronized, so only one instance is made; later contexts are ignored.
     */
    public static synchronized NwpLocalOfferService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NwpLocalOfferAwsService(context);
        }
        return sInstance;
    }

	/**
	 * Reset before save keeps only one response on disk. The exception is logged and then rethrown
	 * to the caller.
	 */
	protected void saveLocalOfferResponse(LocalOfferResponse localOfferResponse) throws IOException {
		try {
			mDataPersister.reset();
			mDataPersister.save(localOfferResponse);
		} catch (IOException e) {
			Timber.w(e, "exception saving");
			throw e;
		}
	}
    /**
     * Get {@link StoreOffer} object from previously loaded offers. If the offers aren't loaded, firstly call
     * {@link #getLocalStoreOffers(ServiceCallback, String)} to load them.
     *
     * @param itemNo item No of product to search.
     * @return {@link StoreOffer} object, which matches given item No. Null however, if unable to find it or the offers weren't loaded.
     */
    public StoreOffer getLocalOfferProductFromList(String itemNo){
    	// Returns null when nothing is loaded. The list is not checked against any store, so it
    	// may belong to an earlier store.
    	if(mLocalOfferResponse == null || mLocalOfferResponse.getStoreOfferList() == null || mLocalOfferResponse.getStoreOfferList().isEmpty() ){
			return null;
    	}

    	for(StoreOffer offer : mLocalOfferResponse.getStoreOfferList()){
    		// Matches ignoring case, with the first match winning. An offer with a null item
    		// number throws here.
    		if(offer.getItemNo().equalsIgnoreCase(itemNo)){
    			return offer;
    		}
    	}
    	return null;
    }



    public abstract void getLocalStoreOffers(ServiceCallback<LocalOfferResponse> callback, final String storeId);

    /**
     * Valid only when the cache is for storeId, ignoring case, and was updated less than 1800000
     * ms (30 minutes) ago.
     */
    protected boolean isLocalOfferValid(final String storeId) {
		if (mLocalOfferResponse != null
			&& mLocalOfferResponse.getStoreNo() != null && mLocalOfferResponse.getStoreNo().equalsIgnoreCase(storeId))
		{
			// cached offers stay valid for 30 minutes
			if (System.currentTimeMillis() - mLocalOfferResponse.getLastUpdatedTime() < 1800000L){
				return true;
			}
		}
		return false;
    }

}

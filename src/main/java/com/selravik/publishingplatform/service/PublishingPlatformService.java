/*
 * Process-wide singleton that fetches gallery content asynchronously. It builds the request, runs
 * the blocking NetworkCaller on the standard-priority executor and tags the response with the
 * requested id. The result or exception goes to the callback, which delivers it on the main
 * thread.
 */
package com.selravik.publishingplatform.service;

import android.content.Context;
import android.text.TextUtils;

import com.selravik.publishingplatform.model.PublishingPlatformResponse;

public class PublishingPlatformService extends PublishingPlatformBaseService{
	
	private static  PublishingPlatformService instance;

    private PublishingPlatformService(Context ctx) {
    	super(ctx);
    }

    /**
     * Synchronized lazy initialization. The first call's Context is kept and later contexts are
     * ignored. The first call must come from a thread with a Looper, because the base constructor
     * creates a Handler.
     */
    public static final synchronized PublishingPlatformService i(Context ctx) {
        if (instance == null) {
            instance = new PublishingPlatformService(ctx);
        }
        return instance;
    }
    
    public void fetchInspirationContent(final String uniqueId, final String scope ,final String classification,
            final PublishingPlatformServiceCallback<PublishingPlatformResponse> callback) {
    		// An empty or null id never reaches the network; the callback receives a
    		// NullPointerException instead.
    		if (!TextUtils.isEmpty(uniqueId)) {
    			final PublishingPlatformRequest ppRequest = 
    					PublishingPlatformResponseRequestUtil.getInspirationContentRequest(uniqueId, scope, classification);
    	    	    mExecutorService.execute(new Runnable() {
    	    	        @Override
    	    	        public void run() {
    	    				try {
    	    					PublishingPlatformResponse ppResponse = new NetworkCaller<PublishingPlatformResponse>(
    	    							PublishingPlatformResponse.class , mContext).execute(ppRequest);
    	    					// Gson yields null for an empty body, so the id is set only on a
    	    					// real response; a null response still goes to the callback.
    	    					if (ppResponse != null) {
                                    ppResponse.setContentId(uniqueId);
    	    					}
    	    					callback.callbackDone(ppResponse, null, null);
    	    				} catch (Exception e) {
    	    					callback.callbackDone(null, null, e);
    	    				}
    	    	        }
    	    	    });
    		} else {
    			callback.callbackDone(null, null, new NullPointerException());
    		}
    }

}

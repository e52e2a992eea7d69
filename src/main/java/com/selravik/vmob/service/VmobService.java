/*
 * Exposes the library's calls through one lazily created VmobService. For a tag URL it fetches
 * product details on the standard pool and hands either the parsed result or the thrown exception
 * to the callback.
 */
package com.selravik.vmob.service;

import android.content.Context;
import android.text.TextUtils;

import com.selravik.vmob.model.VmobProductDetail;

/*
 *  Parent Service Class which exposed all services provided by library. 
 */
public class VmobService extends VmobBaseService {

	private static VmobService instance = null;

	private VmobService(Context ctx) {
		super(ctx);
	}
	
	public static final synchronized VmobService i(Context ctx) {
		return getInstance(ctx);
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; the Context from the
	 * first call is kept and later ones are ignored.
	 */
	public static final synchronized VmobService getInstance(Context ctx) {
		if (instance == null) {
			instance = new VmobService(ctx);
		}
		return instance;
	}

	// Fetch the details of a Tag from the given URL and report them to the callback
	public void fetchTagDeatils(final String url,final VmobServiceCallback<VmobProductDetail> vmobCallback) {
		// A null or empty URL is rejected at once on the calling thread, through callbackDone with
		// a bare Exception and no network call.
		if(TextUtils.isEmpty(url)){
			vmobCallback.callbackDone(null, null, new Exception());
		}else{				
			final VmobRequest vmobRequest = VmobRequestUtil.getTagDetailsRequest(url);
			mExecutorService.execute(new Runnable() {
				@Override
				public void run() {	
					try {
						VmobProductDetail vmobProductDetail = new NetworkCaller<VmobProductDetail>(VmobProductDetail.class, mContext).execute(vmobRequest);						
						vmobCallback.callbackDone(vmobProductDetail, null, null);						
					} catch (Exception e) {
						e.printStackTrace();
						vmobCallback.callbackDone(null, null, e);
					}					
				}
			});
		}
	}
}

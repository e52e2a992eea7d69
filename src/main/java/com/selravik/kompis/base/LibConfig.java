package com.selravik.kompis.base;

import android.content.Context;
import android.os.Handler;

import com.selravik.kompis.base.store.StoreManager;
import com.selravik.kompis.base.user.service.UserService;

/**
 * Single entry point for useful classes shared by
 * whole library.
 */
public final class LibConfig {

	/**
	 * Created when the singleton is first built, so that first call must be on a thread with a
	 * looper.
	 */
	private final Handler mHandler = new Handler();

	private static LibConfig sInstance;

	private LibConfig() {
	}

	/**
	 * @return Object of this class needed to use library
	 */
	public static synchronized LibConfig getInstance() {
		// Synchronized so concurrent first calls cannot build two instances.
		if (sInstance == null) {
			sInstance = new LibConfig();
		}
		return sInstance;
	}

	/**
	 * Initialize library with needed resources.
	 *
	 * @param appContext Context to init {@link UserService}, {@link StoreManager} and {@link AppCache}
	 */
	public void init(Context appContext) {
		// All three are initialised on every call; callers are expected to pass the application
		// context.
		UserService.init(appContext);
		StoreManager.init(appContext);
		AppCache.init(appContext);
	}

	/**
	 * @return This library's Handler
	 */
	public Handler handler() {
		return mHandler;
	}
}

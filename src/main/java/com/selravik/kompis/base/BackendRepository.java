package com.selravik.kompis.base;

import android.text.TextUtils;

import com.selravik.kompis.base.network.RetrofitHelper;

/**
 * This class is the single source for all assets/backend resources.
 * shared by all library clients.
 */
public class BackendRepository implements BackendUrls {

	/**
	 * Empty or null means no override has been set, and the default URL is used.
	 */
	private String mBaseUrl;
	/**
	 * Fallback base URL, used whenever no non-empty override has been set.
	 */
	private final static String DEFAULT_AWS_SERVER_URL = "https://backend.example";

	/**
	 * @return BackendUrls holder ready to use
	 */
	public static BackendRepository getInstance() {
		// The nested holder class is loaded on first call, giving a lazy singleton without
		// explicit locking.
		return LazyHolder.INSTANCE;
	}

	/**
	 * Sets updated services URL.
	 *
	 * @param baseUrl The new services base URL; ignored when empty
	 */
	public void setServicesBaseUrl(String baseUrl) {
		// An empty or null URL leaves both the stored URL and the Retrofit client unchanged.
		if (TextUtils.isEmpty(baseUrl)) return;

		mBaseUrl = baseUrl;
		// Must run after mBaseUrl is assigned so the client is rebuilt with the new value.
		RetrofitHelper.updateBaseUrl();
	}

	public String getServicesBaseUrl() {
		return TextUtils.isEmpty(mBaseUrl) ? DEFAULT_AWS_SERVER_URL : mBaseUrl;
	}

	/**
	 * Returns the URL that this object has stored for the configuration with details complete,
	 * pre-appended with the services base URL (the default AWS backend unless overridden).
	 *
	 * @return the complete URL for the configuration with details
	 */
	public String getConfigurationCompleteUrl() {

		// The services base URL may end in '/' (a Retrofit base URL); the API path starts with one.
		return getServicesBaseUrl().replaceFirst("/$", "") + CONFIGURATION_API;
	}

	private static class LazyHolder {
		private static final BackendRepository INSTANCE = new BackendRepository();
	}
}

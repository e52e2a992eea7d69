/*
 * Keeps one lazily created, process-wide instance that holds a single product-modified flag, which
 * callers set and read through i().
 */
package com.selravik.kompis.base.util;

@Deprecated
public class IkeaLibTempStateCache {

	private static IkeaLibTempStateCache sInstance;
	private boolean mIsProductModified;

	private IkeaLibTempStateCache() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public synchronized static IkeaLibTempStateCache i() {
		if (sInstance == null) {
			sInstance = new IkeaLibTempStateCache();
		}
		return sInstance;
	}

	public boolean isProductModified() {
		return mIsProductModified;
	}

	public void setProductModified(boolean isProductModified) {
		this.mIsProductModified = isProductModified;
	}
}

/*
 * Event recording whether product browsing started from home, from search, or neither.
 */
package com.selravik.kompis.browse.event;

public class BrowseProductEvent {
	public final boolean launchedFromHome;
	public final boolean launchedFromSearch;

	/**
	 * The single-argument form always reports not launched from search.
	 */
	public BrowseProductEvent(boolean fromHome) {
		this(fromHome, false);
	}

	public BrowseProductEvent(boolean fromHome, boolean fromSearch) {
		launchedFromHome = fromHome;
		launchedFromSearch = fromSearch;
	}
}

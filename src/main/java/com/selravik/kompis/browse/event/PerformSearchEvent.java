/*
 * Event carrying the text to search for, stored as given without trimming.
 */
package com.selravik.kompis.browse.event;

public class PerformSearchEvent {
	public final String searchedText;

	public PerformSearchEvent(String text) {
		this.searchedText = text;
	}
}

/*
 * Carries a single boolean, fromSL, set at construction and never changed.
 */
package com.selravik.kompis.browse.event;

public class FindProductEvent {

	public final boolean fromSL;

	public FindProductEvent(boolean fSL) {
		this.fromSL = fSL;
	}

}

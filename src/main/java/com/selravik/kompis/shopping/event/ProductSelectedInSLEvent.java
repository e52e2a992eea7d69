/*
 * Immutable event pairing a selected RetailItemCommunication with the selectedIndex passed by the
 * sender; both fields are fixed at construction.
 */
package com.selravik.kompis.shopping.event;

import com.selravik.shared.products.model.RetailItemCommunication;

public class ProductSelectedInSLEvent {
	public final RetailItemCommunication retailItemCommunication;
	public final int selectedIndex;

	public ProductSelectedInSLEvent(final RetailItemCommunication retailItemCommunication, final int selectedIndex) {
		super();
		this.retailItemCommunication = retailItemCommunication;
		this.selectedIndex = selectedIndex;
	}
}

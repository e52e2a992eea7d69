/*
 * Immutable event carrying one selected RetailItemCommunication, which is fixed at construction,
 * to its subscribers.
 */
package com.selravik.kompis.shopping.event;

import com.selravik.shared.products.model.RetailItemCommunication;

public class MotherSPRSelectedEvent {
	public final RetailItemCommunication retailItemCommunication;

	public MotherSPRSelectedEvent(final RetailItemCommunication retailItemCommunication) {
		this.retailItemCommunication = retailItemCommunication;
	}
}

/*
 * Empty bus message posted when the user taps the offers "see all" link.
 */
package com.selravik.kompis.offer.event;

public class OfferListEvent {

}

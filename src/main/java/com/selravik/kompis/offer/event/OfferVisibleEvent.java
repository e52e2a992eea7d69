/*
 * Empty bus message posted each time the offer pager is shown.
 */
package com.selravik.kompis.offer.event;

public class OfferVisibleEvent {

}

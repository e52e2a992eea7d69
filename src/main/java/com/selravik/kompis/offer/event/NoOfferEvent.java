/*
 * Empty bus message posted when the offer request returns no offers.
 */
package com.selravik.kompis.offer.event;

public class NoOfferEvent {

}

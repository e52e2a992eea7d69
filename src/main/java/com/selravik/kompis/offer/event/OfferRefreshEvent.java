/*
 * Empty bus message posted after a fresh, non-cached store offer response arrives.
 */
package com.selravik.kompis.offer.event;

public class OfferRefreshEvent {

}

/*
 * Empty bus message posted when offers cannot be fetched or no result comes back.
 */
package com.selravik.kompis.offer.event;

public class NoNetworkEvent {

}

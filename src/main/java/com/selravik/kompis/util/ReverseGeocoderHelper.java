/*
 * Package-private callback with one method taking the outcome of a country lookup.
 */
package com.selravik.kompis.util;

/**
 * Receives the outcome of a reverse geocoding of the device's location: the country's name and
 * code, or two empty strings when no country was found.
 */
interface ReverseGeocoderHelper {

    void sendEvent(String countryName, String countryCode);
}

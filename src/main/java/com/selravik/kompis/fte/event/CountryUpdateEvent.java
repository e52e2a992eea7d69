/*
 * Carries a country's name and code as an immutable event; the no-argument constructor fills both
 * with empty strings.
 */
package com.selravik.kompis.fte.event;

public class CountryUpdateEvent {
    public final String countryName;
    public final String countryCode;

    public CountryUpdateEvent(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public CountryUpdateEvent() {
        this("","");
    }
}

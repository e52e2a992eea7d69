/*
 * Holds one flag; false means the settings closed without applying a new country.
 */
package com.selravik.kompis.setting.event;

/**
 * The country settings were closed; countryChanged tells whether a new country was applied.
 */
public class CountryListCloseEvent {

    public final boolean countryChanged;

    public CountryListCloseEvent(boolean countryChanged) {
        this.countryChanged = countryChanged;
    }
}

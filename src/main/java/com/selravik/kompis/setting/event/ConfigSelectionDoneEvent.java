/*
 * Holds the chosen country and the list position it was picked at; both fields are public and
 * final.
 */
package com.selravik.kompis.setting.event;

import com.selravik.shared.config.model.Country;

/**
 * A country (and the picked list position) was chosen during the first use, for the host to apply.
 */
public class ConfigSelectionDoneEvent {

    public final Country country;
    public final int position;

    public ConfigSelectionDoneEvent(Country country, int position) {
        this.country = country;
        this.position = position;
    }
}

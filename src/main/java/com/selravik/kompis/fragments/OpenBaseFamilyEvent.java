package com.selravik.kompis.fragments;

/**
 * Event to open base family class
 */
public class OpenBaseFamilyEvent {

    /**
     * True when the family screen is opened from the account screen, as selectTab sends.
     */
    public final boolean launchedFromAccount;

    public OpenBaseFamilyEvent(final boolean launchedFromAccount) {
        this.launchedFromAccount = launchedFromAccount;
    }
}

package com.selravik.kompis.fragments;

/**
 * bus class to reload family base
 */
public class BaseFamilyReloadEvent {

    /**
     * Tells the receiver whether the reload came from the account screen; logout sends false.
     */
    public final boolean launchedFromAccount;

    public BaseFamilyReloadEvent(final boolean launchedFromAccount) {
        this.launchedFromAccount = launchedFromAccount;
    }
}

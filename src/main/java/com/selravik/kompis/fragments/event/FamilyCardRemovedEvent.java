/*
 * Carries one immutable flag, launchedFromAccount, which is set when the event is created.
 */
package com.selravik.kompis.fragments.event;

/**
 * Posted when the family card was removed from the account; the family screen then shows the card
 * entry again.
 */
public class FamilyCardRemovedEvent {

    public final boolean launchedFromAccount;

    public FamilyCardRemovedEvent(boolean launchedFromAccount) {
        this.launchedFromAccount = launchedFromAccount;
    }
}

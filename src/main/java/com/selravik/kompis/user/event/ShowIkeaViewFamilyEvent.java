package com.selravik.kompis.user.event;

public class ShowIkeaViewFamilyEvent {
    public final boolean fromAccount;

    /**
     * The parameter is named launchedFromAccount but is stored as fromAccount.
     */
    public ShowIkeaViewFamilyEvent(boolean launchedFromAccount) {
        fromAccount = launchedFromAccount;
    }
}

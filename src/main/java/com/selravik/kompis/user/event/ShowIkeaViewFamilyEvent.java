/*
 * Carries two origin flags: fromAccount is fixed at construction, while fromFamily stays false
 * unless the two-argument constructor or a later assignment sets it.
 */
package com.selravik.kompis.user.event;

public class ShowIkeaViewFamilyEvent {
    public final boolean fromAccount;
    public boolean fromFamily;

    public ShowIkeaViewFamilyEvent(boolean launchedFromAccount) {
        fromAccount = launchedFromAccount;
    }

    public ShowIkeaViewFamilyEvent(boolean launchedFromAccount, boolean fromFamily) {
        this(launchedFromAccount);
        this.fromFamily = fromFamily;
    }
}

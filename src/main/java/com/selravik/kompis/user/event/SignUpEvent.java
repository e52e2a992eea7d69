/*
 * Carries three fixed origin flags plus a mutable isCompactView that defaults to false and is set
 * after construction.
 */
package com.selravik.kompis.user.event;

public class SignUpEvent {

    public final boolean fromFTE, fromFamily, fromAccount;
    public boolean isCompactView;
    /**
     * The parameter order is (fromAccount, fromFTE, fromFamily), which differs from the field
     * order, so pass arguments by position carefully.
     */
    public SignUpEvent(boolean fromAccount, boolean fromFTE ,boolean fromFamily){
        this.fromFTE = fromFTE;
        this.fromFamily = fromFamily;
        this.fromAccount = fromAccount;
    }

}

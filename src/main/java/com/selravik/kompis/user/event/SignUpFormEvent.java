/*
 * Carries three fixed origin flags, set once in the constructor.
 */
package com.selravik.kompis.user.event;

public class SignUpFormEvent{

    public final boolean fromFTE ,fromFamily , fromAccount;


    /**
     * The parameter order is (fromFTE, fromFamily, fromAccount), which is not the order
     * SignUpEvent's constructor uses.
     */
    public SignUpFormEvent(boolean fromFTE , boolean fromFamily  ,boolean fromAccount){
        this.fromFTE = fromFTE;
        this.fromFamily = fromFamily;
        this.fromAccount = fromAccount;
    }
}

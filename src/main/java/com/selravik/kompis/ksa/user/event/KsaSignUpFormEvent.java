/*
 * Immutable request for the sign-up form, handled on the bus by both activities, whose handlers
 * read fromFTE and fromAccount only.
 */
package com.selravik.kompis.ksa.user.event;

/**
 * Requests showing the sign up form.
 */

public class KsaSignUpFormEvent {
  public final boolean fromFTE;
  public final boolean fromFamily;
  public final boolean fromAccount;

  public KsaSignUpFormEvent(boolean fromFTE, boolean fromFamily, boolean fromAccount) {
    this.fromFTE = fromFTE;
    this.fromFamily = fromFamily;
    this.fromAccount = fromAccount;
  }
}

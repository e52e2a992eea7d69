package com.mivenix.shared.user.model;

/**
 * The user details sent on the KSA sign-up (Worklight AuthenticationAdapter createAccount): the
 * same bean as the app's sign-up details, under the name the KSA classes import.
 */
public class UserDetails extends com.selravik.kompis.base.user.model.UserDetails {
}

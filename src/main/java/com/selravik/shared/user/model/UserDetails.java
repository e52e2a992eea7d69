package com.selravik.shared.user.model;

/**
 * The user details of the older sign-up (UserService.signupAsyncWL): the same bean as the app's
 * sign-up details, under the name the older classes import.
 */
public class UserDetails extends com.selravik.kompis.base.user.model.UserDetails {
}

/*
 * A single callback with no result: it hands over the user id and password of a completed log in
 * or sign up.
 */
package com.selravik.kompis;

/**
 * Implemented by the screens that host log in and sign up: keeps the credentials of a successful
 * log in or sign up so the user can be logged in again later (see AutoLoginService).
 */
public interface UserCredentialsApi {

    void saveCredential(String userId, String password);
}

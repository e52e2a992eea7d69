/*
 * Marker event type with no fields, so it carries no data beyond its type.
 */
package com.selravik.kompis.user;

public class LoginCanceledEvent {

}

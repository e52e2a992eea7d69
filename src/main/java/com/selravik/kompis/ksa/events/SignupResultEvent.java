/*
 * Empty event type with no state, so only its class carries meaning.
 */
package com.selravik.kompis.ksa.events;

public class SignupResultEvent {

}

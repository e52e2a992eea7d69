/*
 * Carries no data, so only its type tells receivers anything.
 */
package com.selravik.kompis.ksa.user.event;

public class KsaSignUpResultEvent {
	public KsaSignUpResultEvent() {
		
	}

}

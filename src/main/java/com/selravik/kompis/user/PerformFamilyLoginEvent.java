/*
 * Empty marker event type with no fields; unused-code warnings are suppressed on it.
 */
package com.selravik.kompis.user;

@SuppressWarnings("unused")
public class PerformFamilyLoginEvent {

}

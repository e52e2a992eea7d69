/*
 * An empty event type that carries no data; its type alone is the message.
 */
package com.selravik.kompis.fte.event;

public class ShowCountryListEvent {}

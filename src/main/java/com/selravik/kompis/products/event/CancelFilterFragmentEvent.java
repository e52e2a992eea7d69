package com.selravik.kompis.products.event;

/**
 * Event to inform filter fragment that the process was cancelled
 */
public class CancelFilterFragmentEvent {
}

package com.selravik.kompis.user.event;

/**
 * Event to show the nearest store.
 */
public class ShowNearestStore {
}

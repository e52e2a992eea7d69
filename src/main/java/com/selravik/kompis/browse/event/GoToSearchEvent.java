/*
 * Event without data; subscribers react to its type alone.
 */
package com.selravik.kompis.browse.event;

public class GoToSearchEvent {

}

/*
 * Stand-in for Play services vision's Tracker (library not served): follows one detected item.
 */
package com.google.android.gms.vision;

public class Tracker<T> {
}

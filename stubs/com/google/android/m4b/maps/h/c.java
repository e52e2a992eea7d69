/*
 * Stand-in for Maps for Business' (m4b, not served) safe-parcelable marker interface, which the
 * tree's model/internal Parcelables implement.
 */
package com.google.android.m4b.maps.h;

import android.os.Parcelable;

public interface c extends Parcelable {
}

/*
 * Wraps one BitmapDescriptorParcelable icon with a version number so it can travel through a
 * Parcel, and MarkerOptionsParcelableCreator does the writing and reading. The no-argument
 * constructor sets version 1 and a null icon, and parcelableIcon replaces the icon and returns
 * this for chaining.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Parcel;

import com.google.android.m4b.maps.h.c;

public final class MarkerOptionsParcelable implements c {
    public static final MarkerOptionsParcelableCreator CREATOR = new MarkerOptionsParcelableCreator();
    private final int versionCode;
    private BitmapDescriptorParcelable icon;

    public MarkerOptionsParcelable() {
        this.versionCode = 1;
    }

    MarkerOptionsParcelable(int version, BitmapDescriptorParcelable icon) {
        this.versionCode = version;
        this.icon = icon;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        MarkerOptionsParcelableCreator.writeMarkerOptions(this, out, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    final int getVersionCode() {
        return this.versionCode;
    }

    public final BitmapDescriptorParcelable getParcelableIcon() {
        return this.icon;
    }

    public final MarkerOptionsParcelable parcelableIcon(BitmapDescriptorParcelable descriptor) {
        this.icon = descriptor;
        return this;
    }
}

/*
 * Wraps one BitmapDescriptorParcelable image with a version number so it can travel through a
 * Parcel. GroundOverlayOptionsParcelableCreator does the writing and reading through
 * getVersionCode and getParcelableImage. The no-argument constructor sets version 1 and leaves the
 * image null until parcelableImage sets it.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Parcel;

import com.google.android.m4b.maps.h.c;

public final class GroundOverlayOptionsParcelable implements c {
    public static final GroundOverlayOptionsParcelableCreator CREATOR = new GroundOverlayOptionsParcelableCreator();
    private final int versionCode;
    private BitmapDescriptorParcelable image;

    public GroundOverlayOptionsParcelable() {
        this.versionCode = 1;
    }

    GroundOverlayOptionsParcelable(int version, BitmapDescriptorParcelable image) {
        this.versionCode = version;
        this.image = image;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        GroundOverlayOptionsParcelableCreator.writeGroundOverlayOptions(this, out, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Returns this so calls can be chained, and passing null clears the image.
     */
    public final GroundOverlayOptionsParcelable parcelableImage(BitmapDescriptorParcelable image) {
        this.image = image;
        return this;
    }

    final int getVersionCode() {
        return this.versionCode;
    }

    public final BitmapDescriptorParcelable getParcelableImage() {
        return this.image;
    }
}

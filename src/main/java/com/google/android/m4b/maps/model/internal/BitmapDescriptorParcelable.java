/*
 * Holds a descriptor made of a byte type plus either a Bundle of parameters or a Bitmap, and
 * writes itself into a Parcel by passing itself to
 * BitmapDescriptorParcelableCreator.writeBitmapDescriptor, which reads it back through the
 * getters. The two public constructors fix the version at 1 and leave the other payload null. The
 * package-private four-argument constructor is the one the creator uses to rebuild an instance
 * with whatever version it read.
 */
package com.google.android.m4b.maps.model.internal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.m4b.maps.h.c;

public final class BitmapDescriptorParcelable implements c {
    public static final BitmapDescriptorParcelableCreator CREATOR = new BitmapDescriptorParcelableCreator();
    private final int versionCode;
    private byte type;
    private Bundle parameters;
    private Bitmap bitmap;

    BitmapDescriptorParcelable(int version, byte type, Bundle params, Bitmap bitmap) {
        this.versionCode = version;
        this.type = type;
        this.parameters = params;
        this.bitmap = bitmap;
    }

    public BitmapDescriptorParcelable(byte type, Bitmap bitmap) {
        this(1, type, (Bundle)null, bitmap);
    }

    public BitmapDescriptorParcelable(byte type, Bundle params) {
        this(1, type, params, (Bitmap)null);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        BitmapDescriptorParcelableCreator.writeBitmapDescriptor(this, out, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final int getVersionCode() {
        return this.versionCode;
    }

    public final byte getType() {
        return this.type;
    }

    public final Bundle getParameters() {
        return this.parameters;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }
}

/*
 * Carries an int type and a Bundle of parameters through a Parcel, with a version number
 * alongside. The public constructor fixes the version at 1, and the package-private one lets
 * CameraUpdateParcelableCreator rebuild an instance with the version it read. Writing drops the
 * flags argument, because writeCameraUpdate takes none.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.m4b.maps.h.c;

public final class CameraUpdateParcelable implements c {
    public static final CameraUpdateParcelableCreator CREATOR = new CameraUpdateParcelableCreator();
    private final int versionCode;
    private int type;
    private Bundle parameters;

    CameraUpdateParcelable(int version, int type, Bundle params) {
        this.versionCode = version;
        this.type = type;
        this.parameters = params;
    }

    public CameraUpdateParcelable(int type, Bundle params) {
        this(1, type, params);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        CameraUpdateParcelableCreator.writeCameraUpdate(this, out);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final int getVersionCode() {
        return this.versionCode;
    }

    public final int getType() {
        return this.type;
    }

    public final Bundle getParameters() {
        return this.parameters;
    }
}

/*
 * Converts CameraUpdateParcelable to and from a Parcel, with field 1 as the version, field 2 as
 * the int type and field 3 as the parameters Bundle. A field absent from the input keeps its
 * default, so a parcel holding only field 3 yields version 0 and type 0.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.m4b.maps.h.a;
import com.google.android.m4b.maps.h.b;

/**
 * Helper class for restoring CameraUpdateParcelable contents from a Parcel.
 * @see Parcelable
 * @see CameraUpdateParcelable
 */
public class CameraUpdateParcelableCreator implements Parcelable.Creator<CameraUpdateParcelable> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public CameraUpdateParcelable createFromParcel(Parcel in) {
        int type = 0;
        int size = a.a(in);
        Bundle args = null;
        int version = 0;

        // The low 16 bits of each leading int pick the field. Version and type are both read with
        // a.f, and any number other than 1 to 3 goes to a.b.
        while (in.dataPosition() < size) {
            int param = in.readInt();
            switch (0xFFFF & param) {
                case 1:
                    version = a.f(in, param);
                    break;
                case 2:
                    type = a.f(in, param);
                    break;
                case 3:
                    args = a.m(in, param);
                    break;
                default:
                    a.b(in, param);
            }
        }

        // Stopping anywhere but size throws a.a_2 instead of returning the object.
        if (in.dataPosition() != size) {
            throw new a.a_2("Overread allowed size end=" + size, in);
        }

        return new CameraUpdateParcelable(version, type, args);
    }

    @Override
    public CameraUpdateParcelable[] newArray(int size) {
        return new CameraUpdateParcelable[size];
    }

    /**
     * The field numbers here must match the cases in createFromParcel, and the pos returned by the
     * first b.a call is passed back to the last one.
     */
    static void writeCameraUpdate(CameraUpdateParcelable cu, Parcel dest) {
        int pos = b.a(dest);
        b.a(dest, 1, cu.getVersionCode());
        b.a(dest, 2, cu.getType());
        b.a(dest, 3, cu.getParameters(), false);
        b.a(dest, pos);
    }
}

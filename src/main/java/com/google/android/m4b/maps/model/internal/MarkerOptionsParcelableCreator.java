/*
 * Reads and writes MarkerOptionsParcelable as field 1, the version, and field 2, the icon. The
 * icon is rebuilt with BitmapDescriptorParcelable.CREATOR, and a missing field 2 leaves the icon
 * null.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.m4b.maps.h.a;
import com.google.android.m4b.maps.h.b;

/**
 * Helper class for restoring MarkerOptionsParcelable contents from a Parcel.
 * @see Parcelable
 * @see MarkerOptionsParcelable
 */
public class MarkerOptionsParcelableCreator implements Parcelable.Creator<MarkerOptionsParcelable> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public MarkerOptionsParcelable createFromParcel(Parcel in) {
        int size = a.a(in);
        int version = 0;
        BitmapDescriptorParcelable icon = null;

        // The low 16 bits of each leading int choose the case, and numbers other than 1 and 2 are
        // passed to a.b.
        while (in.dataPosition() < size) {
            int param = in.readInt();
            switch (0xFFFF & param) {
                case 1:
                    version = a.f(in, param);
                    break;
                case 2:
                    icon = a.a(in, param, BitmapDescriptorParcelable.CREATOR);
                    break;
                default:
                    a.b(in, param);
            }
        }

        // A final position other than size throws a.a_2.
        if (in.dataPosition() != size) {
            throw new a.a_2("Overread allowed size end=" + size, in);
        }

        return new MarkerOptionsParcelable(version, icon);
    }

    @Override
    public MarkerOptionsParcelable[] newArray(int size) {
        return new MarkerOptionsParcelable[size];
    }

    /**
     * The caller's flags go with the icon, and numbers 1 and 2 must match the cases in
     * createFromParcel.
     */
    static void writeMarkerOptions(MarkerOptionsParcelable mo, Parcel dest, int ctxFlags) {
        int pos = b.a(dest);
        b.a(dest, 1, mo.getVersionCode());
        b.a(dest, 2, mo.getParcelableIcon(), ctxFlags, false);
        b.a(dest, pos);
    }
}

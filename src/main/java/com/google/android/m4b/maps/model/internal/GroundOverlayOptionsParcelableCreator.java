/*
 * Reads and writes GroundOverlayOptionsParcelable as two numbered fields, 1 for the version and 2
 * for the image. The image is rebuilt with BitmapDescriptorParcelable.CREATOR, so its contents
 * follow that creator's layout.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.m4b.maps.h.a;
import com.google.android.m4b.maps.h.b;

/**
 * Helper class for restoring GroundOverlayOptionsParcelable contents from a Parcel.
 * @see Parcelable
 * @see GroundOverlayOptionsParcelable
 */
public class GroundOverlayOptionsParcelableCreator implements Parcelable.Creator<GroundOverlayOptionsParcelable> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public GroundOverlayOptionsParcelable createFromParcel(Parcel in) {
        int size = a.a(in);
        int version = 0;
        BitmapDescriptorParcelable image = null;

        // Cases are chosen by the low 16 bits of each leading int. Field 2 is decoded with
        // BitmapDescriptorParcelable.CREATOR, and other numbers go to a.b.
        while (in.dataPosition() < size) {
            int param = in.readInt();
            switch (0xFFFF & param) {
                case 1:
                    version = a.f(in, param);
                    break;
                case 2:
                    image = a.a(in, param, BitmapDescriptorParcelable.CREATOR);
                    break;
                default:
                    a.b(in, param);
            }
        }

        // Ending at any position other than size throws a.a_2 rather than returning an object.
        if (in.dataPosition() != size) {
            throw new a.a_2("Overread allowed size end=" + size, in);
        }

        return new GroundOverlayOptionsParcelable(version, image);
    }

    @Override
    public GroundOverlayOptionsParcelable[] newArray(int size) {
        return new GroundOverlayOptionsParcelable[size];
    }

    /**
     * The caller's flags are passed on with the image, and field number 2 must match the case in
     * createFromParcel.
     */
    static void writeGroundOverlayOptions(GroundOverlayOptionsParcelable go, Parcel dest, int ctxFlags) {
        int pos = b.a(dest);
        b.a(dest, 1, go.getVersionCode());
        b.a(dest, 2, go.getParcelableImage(), ctxFlags, false);
        b.a(dest, pos);
    }
}

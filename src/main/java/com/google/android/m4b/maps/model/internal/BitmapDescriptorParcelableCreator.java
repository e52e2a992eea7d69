/*
 * Reads BitmapDescriptorParcelable objects from a Parcel and writes them into one, using a
 * numbered field layout: 1 for the version, 2 for the type, 3 for the parameters Bundle and 4 for
 * the Bitmap. Writing and reading must keep these numbers in step, and createFromParcel leaves any
 * field it does not see at its default, 0 or null.
 */
package com.google.android.m4b.maps.model.internal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.m4b.maps.h.a;
import com.google.android.m4b.maps.h.b;

/**
 * Helper class for restoring BitmapDescriptorParcelable contents from a Parcel.
 * @see Parcelable
 * @see BitmapDescriptorParcelable
 */
public class BitmapDescriptorParcelableCreator implements Parcelable.Creator<BitmapDescriptorParcelable> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public BitmapDescriptorParcelable createFromParcel(Parcel in) {
        Bitmap bitmap = null;
        int extent = a.a(in);
        byte type = 0;
        int version = 0;
        Bundle args = null;

        // Each field begins with an int whose low 16 bits give its number, so an int whose low
        // half is 4 reaches the Bitmap case whatever its high half holds. Numbers with no case are
        // passed to a.b instead of failing.
        while (in.dataPosition() < extent) {
            int param = in.readInt();
            switch (0xFFFF & param) {
                case 1:
                    version = a.f(in, param);
                    break;
                case 2:
                    type = a.d(in, param);
                    break;
                case 3:
                    args = a.m(in, param);
                    break;
                case 4:
                    bitmap = a.a(in, param, Bitmap.CREATOR);
                    break;
                default:
                    a.b(in, param);
            }
        }

        // Reading must stop exactly at extent, and any other position throws a.a_2 rather than
        // returning a partly read object.
        if (in.dataPosition() != extent) {
            throw new a.a_2("Overread allowed size end=" + extent, in);
        }

        return new BitmapDescriptorParcelable(version, type, args, bitmap);
    }

    @Override
    public BitmapDescriptorParcelable[] newArray(int size) {
        return new BitmapDescriptorParcelable[size];
    }

    /**
     * Writes the fields in number order between the b.a(dest) call that yields pos and the closing
     * b.a(dest, pos); ctxFlags is passed on only for the Bitmap.
     */
    static void writeBitmapDescriptor(BitmapDescriptorParcelable bd, Parcel dest, int ctxFlags) {
        int pos = b.a(dest);
        b.a(dest, 1, bd.getVersionCode());
        b.a(dest, 2, bd.getType());
        b.a(dest, 3, bd.getParameters(), false);
        b.a(dest, 4, bd.getBitmap(), ctxFlags, false);
        b.a(dest, pos);
    }
}

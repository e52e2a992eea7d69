/*
 * Stand-in for Maps for Business' (m4b, not served) safe-parcel writer, the counterpart of a.
 */
package com.google.android.m4b.maps.h;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class b {

    private b() {
    }

    /** Begins an object; returns the position to hand to a(Parcel, int) at its end. */
    public static int a(Parcel out) {
        return begin(out, a.OBJECT_HEADER);
    }

    /** Ends the object or field begun at pos: fills in its size. */
    public static void a(Parcel out, int pos) {
        int end = out.dataPosition();
        out.setDataPosition(pos - 4);
        out.writeInt(end - pos);
        out.setDataPosition(end);
    }

    public static void a(Parcel out, int id, int value) {
        out.writeInt((4 << 16) | id);
        out.writeInt(value);
    }

    public static void a(Parcel out, int id, byte value) {
        out.writeInt((4 << 16) | id);
        out.writeInt(value);
    }

    public static void a(Parcel out, int id, Bundle value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                out.writeInt(id);
            }
            return;
        }
        int pos = begin(out, id);
        out.writeBundle(value);
        a(out, pos);
    }

    public static void a(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                out.writeInt(id);
            }
            return;
        }
        int pos = begin(out, id);
        value.writeToParcel(out, flags);
        a(out, pos);
    }

    private static int begin(Parcel out, int id) {
        out.writeInt(0xFFFF0000 | id);
        out.writeInt(0);
        return out.dataPosition();
    }
}

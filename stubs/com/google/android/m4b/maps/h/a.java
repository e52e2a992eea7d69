/*
 * Stand-in for Maps for Business' (m4b, not served) safe-parcel reader, as the tree's
 * model/internal creators call it. A field header is one int: the field id in the low 16 bits and
 * the value's size in the high 16 bits, or 0xFFFF there and the size in the next int. An object
 * starts with such a header (id OBJECT_HEADER) and its size.
 */
package com.google.android.m4b.maps.h;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class a {

    static final int OBJECT_HEADER = 20293;

    private a() {
    }

    /** Reads the object header; returns the position where the object ends. */
    public static int a(Parcel in) {
        int header = in.readInt();
        int size = size(in, header);
        int start = in.dataPosition();
        if ((header & 0xFFFF) != OBJECT_HEADER) {
            throw new a_2("Expected object header. Got 0x" + Integer.toHexString(header), in);
        }
        int end = start + size;
        if (end < start || end > in.dataSize()) {
            throw new a_2("Size read is invalid start=" + start + " end=" + end, in);
        }
        return end;
    }

    static int size(Parcel in, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >>> 16) & 0xFFFF : in.readInt();
    }

    public static int f(Parcel in, int header) {
        size(in, header);
        return in.readInt();
    }

    public static byte d(Parcel in, int header) {
        size(in, header);
        return (byte) in.readInt();
    }

    public static Bundle m(Parcel in, int header) {
        int size = size(in, header);
        int pos = in.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle bundle = in.readBundle();
        in.setDataPosition(pos + size);
        return bundle;
    }

    public static <T extends Parcelable> T a(Parcel in, int header, Parcelable.Creator<T> creator) {
        int size = size(in, header);
        int pos = in.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(in);
        in.setDataPosition(pos + size);
        return value;
    }

    /** Skips a field. */
    public static void b(Parcel in, int header) {
        int size = size(in, header);
        in.setDataPosition(in.dataPosition() + size);
    }

    public static class a_2 extends RuntimeException {
        public a_2(String message, Parcel in) {
            super(message + " Parcel: pos=" + in.dataPosition() + " size=" + in.dataSize());
        }
    }
}

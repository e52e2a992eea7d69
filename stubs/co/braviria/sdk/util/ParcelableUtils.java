/*
 * Stand-in for the offers SDK's ParcelableUtils (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Null-safe Parcel reads and writes: each nullable value is preceded by a presence flag, so null
 * survives the round trip.
 */
public final class ParcelableUtils {

    private ParcelableUtils() {
    }

    private static boolean writeFlag(Parcel dest, Object value) {
        dest.writeInt(value == null ? 0 : 1);
        return value != null;
    }

    private static boolean present(Parcel in) {
        return in.readInt() != 0;
    }

    public static void write(Parcel dest, String value) {
        if (writeFlag(dest, value)) {
            dest.writeString(value);
        }
    }

    public static void write(Parcel dest, Boolean value) {
        if (writeFlag(dest, value)) {
            dest.writeInt(value ? 1 : 0);
        }
    }

    public static void write(Parcel dest, Integer value) {
        if (writeFlag(dest, value)) {
            dest.writeInt(value);
        }
    }

    public static void write(Parcel dest, Long value) {
        if (writeFlag(dest, value)) {
            dest.writeLong(value);
        }
    }

    public static void write(Parcel dest, Float value) {
        if (writeFlag(dest, value)) {
            dest.writeFloat(value);
        }
    }

    public static void write(Parcel dest, Double value) {
        if (writeFlag(dest, value)) {
            dest.writeDouble(value);
        }
    }

    public static void write(Parcel dest, Date value) {
        if (writeFlag(dest, value)) {
            dest.writeLong(value.getTime());
        }
    }

    public static void write(Parcel dest, Enum<?> value) {
        if (writeFlag(dest, value)) {
            dest.writeString(value.name());
        }
    }

    public static void write(Parcel dest, Parcelable value, int flags) {
        if (writeFlag(dest, value)) {
            value.writeToParcel(dest, flags);
        }
    }

    public static void writeIntegerList(Parcel dest, List<Integer> list) {
        if (writeFlag(dest, list)) {
            dest.writeInt(list.size());
            for (Integer i : list) {
                write(dest, i);
            }
        }
    }

    public static void writeStringList(Parcel dest, List<String> list) {
        if (writeFlag(dest, list)) {
            dest.writeStringList(list);
        }
    }

    public static void writeParcelableList(Parcel dest, List<? extends Parcelable> list, int flags) {
        if (writeFlag(dest, list)) {
            dest.writeInt(list.size());
            for (Parcelable p : list) {
                write(dest, p, flags);
            }
        }
    }

    public static String readString(Parcel in) {
        return present(in) ? in.readString() : null;
    }

    public static Boolean readBoolean(Parcel in) {
        return present(in) ? in.readInt() != 0 : null;
    }

    public static Integer readInteger(Parcel in) {
        return present(in) ? in.readInt() : null;
    }

    public static Long readLong(Parcel in) {
        return present(in) ? in.readLong() : null;
    }

    public static Float readFloat(Parcel in) {
        return present(in) ? in.readFloat() : null;
    }

    public static Double readDouble(Parcel in) {
        return present(in) ? in.readDouble() : null;
    }

    public static Date readDate(Parcel in) {
        return present(in) ? new Date(in.readLong()) : null;
    }

    public static <E extends Enum<E>> E readEnum(Parcel in, Class<E> type) {
        return present(in) ? Enum.valueOf(type, in.readString()) : null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T readParcelable(Parcel in, Class<T> type) {
        if (!present(in)) {
            return null;
        }
        try {
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) type.getField("CREATOR").get(null);
            return creator.createFromParcel(in);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " has no CREATOR", e);
        }
    }

    public static List<Integer> readIntegerList(Parcel in) {
        if (!present(in)) {
            return null;
        }
        int n = in.readInt();
        List<Integer> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(readInteger(in));
        }
        return list;
    }

    public static List<String> readStringList(Parcel in) {
        if (!present(in)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        in.readStringList(list);
        return list;
    }

    public static <T extends Parcelable> List<T> readParcelableList(Parcel in, Class<T> type) {
        if (!present(in)) {
            return null;
        }
        int n = in.readInt();
        List<T> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(readParcelable(in, type));
        }
        return list;
    }
}

/*
 * Base for data models that can become JSON through Gson or Java-serialized bytes, and the byte
 * form is what BaseDataBuilder.deserializeObject reads back. Subclasses supply their own
 * Parcelable parts.
 */
package com.brabevel.core.dataaccess.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.brabevel.BooleanTypeAdapters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Generic base class for parcelable and serializable data models.
 *
 * @param <T> The associated type.
 *
 */

public abstract class BaseDataModel<T extends BaseDataModel<T>> implements Parcelable, Serializable {

    protected static String TAG;

    public BaseDataModel() {
        super();
    }

    public BaseDataModel(Parcel in) {
    }

    public String toJsonString() {
        // Boxed and primitive boolean both get the same adapter, because Gson treats Boolean and
        // boolean as separate types.
        GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, BooleanTypeAdapters.adapter)
                .registerTypeAdapter(boolean.class, BooleanTypeAdapters.adapter);

        // Passing the runtime class makes Gson write the subclass's fields, not only those of the
        // declared type.
        Class thisClass = this.getClass();

        return gsonBuilder.create()
                .toJson(this, thisClass);
    }

    public byte[] serializeObject() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutput out = null;
        try {
            out = new ObjectOutputStream(bos);
            out.writeObject(this);
            out.close();

            // The bytes are taken after close, so buffered output has been flushed into bos.
            return bos.toByteArray();
        } catch (IOException ioe) {
            Log.e("serializeObject", "error", ioe);
        }

        // A null return means the write failed, so callers must check for it.
        return null;
    }
}

/*
 * Deep-copies an object by serializing it with Java object streams into a byte array and
 * immediately deserializing a new instance from it. Every object in the graph must be
 * Serializable. A failure in either step is logged and yields null, which callers cannot tell
 * apart from copying a null input.
 */
package com.selravik.kompis.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import timber.log.Timber;

public class ObjectCloner {

    //so that nobody can accidentally create an ObjectCloner object
    private ObjectCloner() {
    }

    @SuppressWarnings("checkstyle:FinalClass")
    public static Object deepCopy(Object object) {
        byte[] bytes;
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
             ObjectOutputStream oos = new ObjectOutputStream(baos)) {
            oos.writeObject(object);
            oos.flush();
            bytes = baos.toByteArray();
        } catch (IOException ioe) {
            Timber.e(ioe, "Problem creating byte array for deep copy");
            return null;
        }
        try (ByteArrayInputStream bais = new ByteArrayInputStream(bytes); ObjectInputStream ois = new ObjectInputStream(bais)) {
            return ois.readObject();
        } catch (IOException | ClassNotFoundException ioe) {
            Timber.e(ioe, "Problem creating deep copy from byte array");
            return null;
        }
    }

}

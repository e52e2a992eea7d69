/*
 * Stand-in for the indoor map SDK's object factory (the SDK maker's, not served): a map from a
 * class to its one shared object, and construction through the constructor matching the
 * arguments, as Injector and the Parcelable creators call it.
 */
package com.brabevel.core.dependencyinjection;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ObjectFactory {

    private static final Map<Class<?>, Object> sObjects = new ConcurrentHashMap<>();

    private ObjectFactory() {
    }

    public static void mapClassToObject(Class<?> type, Object object) {
        if (object == null) {
            sObjects.remove(type);
        } else {
            sObjects.put(type, object);
        }
    }

    public static boolean isClassMappedToObject(Class<?> type) {
        return sObjects.containsKey(type);
    }

    public static void unMapObject(Class<?> type) {
        sObjects.remove(type);
    }

    @SuppressWarnings("unchecked")
    static <T> T mappedObject(Class<T> type) {
        return (T) sObjects.get(type);
    }

    /** A new object of the class, made by the (possibly non-public) constructor fitting args. */
    @SuppressWarnings("unchecked")
    public static <T> T newObject(Class<T> type, Object... args) {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length != args.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < params.length && fits; i++) {
                fits = args[i] == null ? !params[i].isPrimitive() : box(params[i]).isInstance(args[i]);
            }
            if (fits) {
                try {
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + type.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException("No constructor of " + type.getName() + " for " + args.length + " arguments");
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        return Character.class;
    }
}

/*
 * Stand-in for the indoor map SDK's dependency injector (the SDK maker's, not served): hands out
 * the mapped object of a class, or makes one; classes marked @Singleton stay mapped; fields marked
 * @Dependency are filled with the object for their type.
 */
package com.brabevel.core.dependencyinjection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class Injector {

    private Injector() {
    }

    /** The mapped object of the class, or null. */
    public static <T> T findObjectForClass(Class<T> type) {
        return ObjectFactory.mappedObject(type);
    }

    /** The mapped object of the class, else a new one from args (mapped if the class is a @Singleton). */
    public static synchronized <T> T objectForClass(Class<T> type, Object... args) {
        T object = ObjectFactory.mappedObject(type);
        if (object != null) {
            return object;
        }
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            return null;
        }
        object = ObjectFactory.newObject(type, args);
        if (type.isAnnotationPresent(Singleton.class)) {
            ObjectFactory.mapClassToObject(type, object);
        }
        satisfyDependencies(object);
        return object;
    }

    /** Fills the object's unset @Dependency fields, its superclasses' included. */
    public static void satisfyDependencies(Object object) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Dependency.class) || field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.get(object) == null) {
                        field.set(object, objectForClass(field.getType()));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot inject " + field, e);
                }
            }
        }
    }
}

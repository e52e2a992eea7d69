package com.selravik.kompis.base.util;

/**
 * General util class for java-specific problems that aren't solved in the standard language.
 */
public class JavaUtil {
    private JavaUtil() {}

    /**
     * Returns a value (or null), or the default value
     *
     * @param value        the value to return if it in't null
     * @param defaultValue the default value if value is null
     * @param <T>          the class of the value and the default value
     * @return the value if it's not null, else the default value
     */
    public static <T> T safeValue(T value, T defaultValue) {
        // Only null is replaced; empty strings and other values are returned as given.
        if (value == null) {
            return defaultValue;
        }
        return value;
    }
}

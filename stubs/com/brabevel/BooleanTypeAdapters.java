/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): lenient Gson adapters for the SDK JSON (booleans as true/1/"yes", integers from booleans).
 */
package com.brabevel;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;

public final class BooleanTypeAdapters {
    private BooleanTypeAdapters() {
    }

    public static final JsonDeserializer<Boolean> adapter = (json, type, context) -> {
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            return p.getAsInt() != 0;
        }
        String s = p.getAsString();
        return "true".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s) || "1".equals(s);
    };

    public static final JsonDeserializer<Boolean> booleanAdapter = adapter;

    public static final JsonDeserializer<Integer> INTEGER_ADAPTER = (json, type, context) -> {
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? 1 : 0;
        }
        return p.getAsInt();
    };
}

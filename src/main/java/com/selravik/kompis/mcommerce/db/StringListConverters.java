/*
 * Room converters that turn a list of strings into JSON text and back with Gson. The class has
 * only static methods and cannot be instantiated.
 */
package com.selravik.kompis.mcommerce.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StringListConverters {

    private StringListConverters() {
    }

    @TypeConverter
    public static ArrayList<String> fromString(String value) {
        Type valueListType = new TypeToken<ArrayList<String>>() {
        }.getType();
        // The TypeToken makes Gson build an ArrayList of String rather than choosing its own list
        // type.
        return new Gson().fromJson(value, valueListType);
    }

    @TypeConverter
    public static String fromArrayList(ArrayList<String> list) {
        // No type token is needed here, since Gson serializes the list's string elements from
        // their runtime types.
        return new Gson().toJson(list);
    }
}

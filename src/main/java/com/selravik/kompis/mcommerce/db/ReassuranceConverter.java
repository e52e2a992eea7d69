/*
 * Room converters that store the reassurance list as JSON text and read it back with Gson. The
 * TypeToken carries the generic element type, so ReassuranceHolder objects are rebuilt instead of
 * generic maps.
 */
package com.selravik.kompis.mcommerce.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravik.kompis.mcommerce.config.ReassuranceHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReassuranceConverter {

    /**
     * Private constructor: the class only offers static converter methods.
     */
    private ReassuranceConverter() {
    }

    @TypeConverter
    public static ArrayList<ReassuranceHolder> stringToReassuranceHolder(String value) {
        Type valueListType = new TypeToken<ArrayList<ReassuranceHolder>>() {
        }.getType();
        // Gson returns null for null input, so a NULL Reassurances column gives a null list.
        return new Gson().fromJson(value, valueListType);
    }

    @TypeConverter
    public static String reassuranceHolderToString(ArrayList<ReassuranceHolder> list) {
        Type valueListType = new TypeToken<ArrayList<ReassuranceHolder>>() {
        }.getType();
        // A null list is written as the JSON text null rather than as an SQL NULL.
        return new Gson().toJson(list, valueListType);
    }
}

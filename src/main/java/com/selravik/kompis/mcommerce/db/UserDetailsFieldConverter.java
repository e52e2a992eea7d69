/*
 * Room converters that turn the user detail field list into JSON text and back with Gson.
 * MComConfigHolder reads each field name and validation regex from these lists to find the postal
 * code rule.
 */
package com.selravik.kompis.mcommerce.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravik.kompis.mcommerce.config.network.UserDetailsFieldModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserDetailsFieldConverter {

    private UserDetailsFieldConverter() {
    }

    @TypeConverter
    public static ArrayList<UserDetailsFieldModel> stringToUserDetailsFieldModel(String value) {
        // The TypeToken keeps the element type, so each JSON object becomes a
        // UserDetailsFieldModel rather than a generic map.
        Type listType = new TypeToken<ArrayList<UserDetailsFieldModel>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String userDetailsFieldModelToString(ArrayList<UserDetailsFieldModel> list) {
        Type listType = new TypeToken<ArrayList<UserDetailsFieldModel>>() {
        }.getType();
        // A null list is written as the JSON text null, which still satisfies the NOT NULL
        // constraint on UserDetailFields.
        return new Gson().toJson(list, listType);
    }
}

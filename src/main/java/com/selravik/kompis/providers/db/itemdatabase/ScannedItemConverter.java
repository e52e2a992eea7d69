/*
 * Converts a retail item to and from a Gson JSON string so it can be stored in a single TEXT
 * column.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

import java.lang.reflect.Type;

public class ScannedItemConverter {

    private ScannedItemConverter() {
    }

    @TypeConverter
    public static RetailItemCommunication fromString(String value) {
        // The TypeToken gives Gson the runtime type to build, and a null column value makes Gson
        // return null.
        Type listType = new TypeToken<RetailItemCommunication>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromRetailItemCom(RetailItemCommunication retailItemCommunication) {
        Gson gson = new Gson();
        return gson.toJson(retailItemCommunication);
    }

}

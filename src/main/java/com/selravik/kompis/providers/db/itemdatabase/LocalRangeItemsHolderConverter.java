/*
 * Gson-based Room converter between a LocalRangeItemsHolder and JSON text, registered on
 * LocalRangeItemsDatabase.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;

import java.lang.reflect.Type;

public class LocalRangeItemsHolderConverter {
    private LocalRangeItemsHolderConverter() {
    }

    @TypeConverter
    public static String fromLocalRangeItemsHolder(LocalRangeItemsHolder pLocalRangeItemsHolder) {
        // A holder with an empty type or no holder items is stored as null instead of JSON.
        if (StringUtil.isEmpty(pLocalRangeItemsHolder.getType())
                || pLocalRangeItemsHolder.getHolderItems().isEmpty()) {
            return null;
        }
        return new Gson().toJson(pLocalRangeItemsHolder);
    }

    @TypeConverter
    public static LocalRangeItemsHolder fromString(String pLocalRangeItemsHolder) {
        // Input that StringUtil.isEmpty rejects gives null, mirroring the null written above.
        if (StringUtil.isEmpty(pLocalRangeItemsHolder)) {
            return null;
        }

        // The TypeToken resolves to the plain class here, as LocalRangeItemsHolder takes no type
        // parameters.
        Type type = new TypeToken<LocalRangeItemsHolder>() {
        }.getType();
        return new Gson().fromJson(pLocalRangeItemsHolder, type);
    }
}

/*
 * Gson-based Room converter that stores a RetailItemCommChild as JSON text, used for
 * RicItemChildEntity's retailItemCommChild column.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.util.StringUtil;

import java.lang.reflect.Type;

public class RetailItemCommunicationChildTypeConverter {
    private RetailItemCommunicationChildTypeConverter() {
    }

    @TypeConverter
    public static String fromItemToGson(RetailItemCommChild pRetailItemCommChild) {
        // A child lacking an item type or item number becomes null instead of JSON; those same
        // fields build the row's ProductId.
        if (StringUtil.isEmpty(pRetailItemCommChild.getItemType()) || StringUtil
                .isEmpty(pRetailItemCommChild.getItemNo())) {
            return null;
        }
        return new Gson().toJson(pRetailItemCommChild);
    }

    @TypeConverter
    public static RetailItemCommChild fromStringToObject(String pRetailCommunicationChild) {
        // Input that StringUtil.isEmpty rejects gives null; anything else is parsed by a fresh
        // Gson instance.
        if (StringUtil.isEmpty(pRetailCommunicationChild)) {
            return null;
        }
        Type type = new TypeToken<RetailItemCommChild>() {
        }.getType();
        return new Gson().fromJson(pRetailCommunicationChild, type);
    }
}

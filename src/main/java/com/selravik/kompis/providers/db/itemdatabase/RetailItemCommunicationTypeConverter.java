/*
 * Gson-based Room converter between a RetailItemCommunication and JSON text, registered on
 * LocalRangeItemsDatabase for the retailItemCommunication TEXT column.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.StringUtil;

import java.lang.reflect.Type;

public class RetailItemCommunicationTypeConverter {
    private RetailItemCommunicationTypeConverter() {
    }

    @TypeConverter
    public static String fromRetailItemCommunication(RetailItemCommunication pRetailItemCommunication) {
        // Without both an item type and an item number the communication is written as null rather
        // than serialised.
        if (StringUtil.isEmpty(pRetailItemCommunication.getItemType()) || StringUtil
                .isEmpty(pRetailItemCommunication.getItemNo())) {
            return null;
        }
        return new Gson().toJson(pRetailItemCommunication);
    }

    @TypeConverter
    public static RetailItemCommunication fromString(String pRetailItemCommunication) {
        // Input that StringUtil.isEmpty rejects yields null; otherwise Gson rebuilds the object
        // from its JSON fields.
        if (StringUtil.isEmpty(pRetailItemCommunication)) {
            return null;
        }
        // The TypeToken resolves to the plain class, as RetailItemCommunication takes no type
        // parameters.
        Type type = new TypeToken<RetailItemCommunication>() {
        }.getType();
        return new Gson().fromJson(pRetailItemCommunication, type);
    }
}

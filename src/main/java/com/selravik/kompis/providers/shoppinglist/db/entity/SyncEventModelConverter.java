/*
 * Turns a SyncEventModel into JSON text and back with Gson, so the DAO can store each event in one
 * text column. The private constructor blocks instantiation.
 */
package com.selravik.kompis.providers.shoppinglist.db.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravik.kompis.providers.shoppinglist.network.SyncEventModel;

import java.lang.reflect.Type;

public class SyncEventModelConverter {

    private SyncEventModelConverter() {
    }

    public static SyncEventModel stringToShoppingBagRequestItem(String data) {
        Gson gson = new Gson();

        // The TypeToken gives Gson the target type. A new Gson instance is created on each call.
        Type type = new TypeToken<SyncEventModel>() {
        }.getType();

        return gson.fromJson(data, type);
    }

    public static String shoppingBagRequestItemToString(SyncEventModel object) {
        Gson gson = new Gson();

        Type type = new TypeToken<SyncEventModel>() {
        }.getType();

        return gson.toJson(object, type);
    }
}

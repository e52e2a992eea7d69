/*
 * Turns a SyncEventModel into JSON text and back with Gson, so Room can keep the model in a single
 * text column.
 */
package com.selravik.kompis.shoppinglist.providers.db.entity;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravik.kompis.shoppinglist.cart.model.SyncEventModel;

import java.lang.reflect.Type;

public class SyncEventModelConverter {

  private SyncEventModelConverter() {
  }

  @TypeConverter
  public static SyncEventModel stringToShoppingBagRequestItem(String value) {
    Gson gson = new Gson();
    // The TypeToken gives Gson the full SyncEventModel type to build from the JSON text.
    Type type = new TypeToken<SyncEventModel>() {
    }.getType();
    return gson.fromJson(value, type);
  }

  @TypeConverter
  public static String shoppingBagRequestItemToString(SyncEventModel syncEventModel) {
    Gson gson = new Gson();
    Type type = new TypeToken<SyncEventModel>() {
    }.getType();
    return gson.toJson(syncEventModel, type);
  }
}

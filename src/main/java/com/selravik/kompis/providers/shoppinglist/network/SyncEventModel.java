package com.selravik.kompis.providers.shoppinglist.network;

import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestItem;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class SyncEventModel implements Serializable {

    public static final String EVENT_ADD = "event_add";
    public static final String EVENT_CLEAR = "event_clear";
    public static final String EVENT_SYNC = "event_sync";
    public static final String EVENT_LOGIN_SYNC = "event_login_sync"; //sync call after a login
    public static final String EVENT_AUTO_LOGIN_SYNC = "event_auto_login_sync"; //sync call after an autologin
    public static final String EVENT_UPDATE = "event_update";
    public static final String EVENT_REMOVE = "event_remove";

    /**
     * generated
     */
    private static final long serialVersionUID = 2686634487840261970L;
    @SerializedName("items")
    private List<ShoppingBagRequestItem> mShoppingBagItems;
    @SerializedName("event")
    private String mEvent;

    public SyncEventModel(final List<ShoppingBagRequestItem> items, final String event) {
        super();
        mShoppingBagItems = items;
        mEvent = event;
    }

    /**
     * Item-less form, as used for events like clear or sync that carry no items.
     */
    public SyncEventModel(final String event) {
        this(null, event);
    }

    /**
     * Copies the references only, so both models share the same item list.
     */
    public SyncEventModel(final SyncEventModel syncEventModel) {
        this(syncEventModel.mShoppingBagItems, syncEventModel.mEvent);
    }

    public List<ShoppingBagRequestItem> getItems() {
        return mShoppingBagItems;
    }

    public String getEvent() {
        return mEvent;
    }

    /**
     * Uses the event alone, since equals may treat models as equal when their lists differ.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 0;
        result = prime * result + ((mEvent == null) ? 0 : mEvent.hashCode());
        return result;
    }

    public void setEvent(final String event) {
        mEvent = event;
    }

    @Override
    public String toString() {
        return "SyncEventModel [items=" + mShoppingBagItems + ", event=" + mEvent + "]";
    }

    /**
     * With both item lists present, equal only when the events match and each list holds exactly
     * one item with the same item number; lists of any other size are never equal, except a
     * model to itself. If either list is null, only the events are compared. A null event throws here
     * when the other side is reached.
     */
    @Override
    public boolean equals(final Object other) {
        boolean result = false;
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }

        if (!(other instanceof SyncEventModel)) {
            return false;
        }
        final SyncEventModel otherSyncEventModel = (SyncEventModel) other;

        if ((mShoppingBagItems != null) && (otherSyncEventModel.mShoppingBagItems != null)) {
            if ((mEvent.equals(otherSyncEventModel.mEvent)) &&
                    (mShoppingBagItems.size() == 1 && otherSyncEventModel.mShoppingBagItems.size() == 1)) {
                // Both SyncEventModel.mShoppingBagItems hold exactly one item, compare by
                // itemNumber of SyncEventModel.mShoppingBagItems
                result = mShoppingBagItems.get(0).getItemNo().equals(otherSyncEventModel.mShoppingBagItems.get(0).getItemNo());
            }
        } else {
            // case where either SyncEventModel.mShoppingBagItems is null or
            // both are null which indicates sync event
            result = mEvent.equals(otherSyncEventModel.mEvent);
        }
        return result;
    }

    /**
     * Allowed values for the event string; checked only at compile time by lint, since retention
     * is source-only.
     */
    @StringDef(value = {EVENT_ADD, EVENT_CLEAR, EVENT_SYNC, EVENT_AUTO_LOGIN_SYNC, EVENT_LOGIN_SYNC, EVENT_UPDATE, EVENT_REMOVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShoppingListSyncEvent {

    }
}

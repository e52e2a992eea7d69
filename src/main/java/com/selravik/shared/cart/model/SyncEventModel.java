package com.selravik.shared.cart.model;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Contain ShoppingBagItem and event.
 * event can be one of following values: EVENT_LOGIN_SYNC = "event_login_sync";
 * EVENT_AUTO_LOGIN_SYNC = "event_auto_login_sync";
 * EVENT_ADD = "event_add";
 * EVENT_REMOVE = "event_remove";
 * EVENT_SYNC = "event_sync";
 * EVENT_UPDATE = "event_update";
 * EVENT_CLEAR = "event_clear";
 *
 */
public class SyncEventModel implements Serializable {

    /**
     * Event names; only the values below are allowed by the ShoppingListSyncEvent annotation.
     */
    public static final String EVENT_LOGIN_SYNC = "event_login_sync";
    public static final String EVENT_AUTO_LOGIN_SYNC = "event_auto_login_sync";
    public static final String EVENT_ADD = "event_add";
    public static final String EVENT_REMOVE = "event_remove";
    public static final String EVENT_SYNC = "event_sync";
    public static final String EVENT_UPDATE = "event_update";
    public static final String EVENT_CLEAR = "event_clear";
    private static final long serialVersionUID = 2686634487840261970L;
    @SerializedName("items")
    private List<ShoppingBagItem> mShoppingBagItems;
    @SerializedName("event")
    private String mEvent;

    /**
     * Create a new SyncEventModel instance.
     *
     * @param items a list of ShoppingBagItem instance.
     * @param event sync event.
     */
    public SyncEventModel(final List<ShoppingBagItem> items, @NonNull final String event) {
        // The list is held as passed, not copied.
        this.mShoppingBagItems = items;
        this.mEvent = event;
    }

    /**
     * Create a new SyncEventModel instance.
     *
     * @param event sync event.
     */
    public SyncEventModel(final String event) {
        this(null, event);
    }

    /**
     * Create a new SyncEventModel instance.
     *
     * @param obj a SyncEventModel instance.
     */
    public SyncEventModel(final SyncEventModel obj) {
        // Shares the other instance's item list rather than copying it.
        this(obj.mShoppingBagItems, obj.mEvent);
    }

    /**
     * Get a list of ShoppingBagItem.
     *
     * @return a list of ShoppingBagItem.
     */
    public List<ShoppingBagItem> getItems() {
        return mShoppingBagItems;
    }

    /**
     * Get current event.
     *
     * @return current event.
     */
    public String getEvent() {
        return mEvent;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Hash uses only the event, since equals treats a model without items as equal to any model with the same event.
        int result = 1;
        result = prime * result + ((mEvent == null) ? 0 : mEvent.hashCode());
        return result;
    }

    public void setEvent(final String event) {
        this.mEvent = event;
    }

    @Override
    public String toString() {
        return "SyncEventModel [items=" + mShoppingBagItems + ", event=" + mEvent + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The cast throws ClassCastException for a non-SyncEventModel argument, and a null
        // argument throws NullPointerException.
        if (null != mShoppingBagItems && null != ((SyncEventModel) obj).mShoppingBagItems) {
            // With items on both sides, equal only when events match and each side has exactly one
            // item with the same item number; e.g. two "event_add" models for item "A" are equal.
            return mEvent.equals(((SyncEventModel) obj).mEvent)
                    && mShoppingBagItems.size() == 1
                    && ((SyncEventModel) obj).mShoppingBagItems.size() == 1 ? mShoppingBagItems.get(0).getItemNo().equals((((SyncEventModel) obj).mShoppingBagItems.get(0).getItemNo()))
                    : false;

        } else {
            // When either side has no items, only the event names are compared.
            return mEvent.equals(((SyncEventModel) obj).mEvent);
        }
    }

    /**
     * Define the annotation being used for SyncEventModel constants.
     */
    @StringDef({EVENT_LOGIN_SYNC, EVENT_AUTO_LOGIN_SYNC, EVENT_ADD, EVENT_REMOVE, EVENT_SYNC, EVENT_UPDATE, EVENT_CLEAR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShoppingListSyncEvent {
    }
}

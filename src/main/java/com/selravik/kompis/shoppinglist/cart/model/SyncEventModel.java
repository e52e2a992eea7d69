package com.selravik.kompis.shoppinglist.cart.model;

import android.arch.persistence.room.TypeConverters;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.shoppinglist.providers.db.entity.SyncEventModelConverter;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Synchronize event model for shopping lists.
 */
@TypeConverters({SyncEventModelConverter.class})
public class SyncEventModel implements Serializable {

    private static final long serialVersionUID = 2686634487840261970L;

    public static final String EVENT_REMOVE = "event_remove";
    public static final String EVENT_ADD = "event_add";
    public static final String EVENT_UPDATE = "event_update";
    public static final String EVENT_AUTO_LOGIN_SYNC = "event_auto_login_sync";
    public static final String EVENT_LOGIN_SYNC = "event_login_sync";
    public static final String EVENT_CLEAR = "event_clear";
    public static final String EVENT_SYNC = "event_sync";

    /**
     * Interface definition for a synchronize event.
     */
    @StringDef(value = {
            EVENT_REMOVE,
            EVENT_ADD,
            EVENT_UPDATE,
            EVENT_AUTO_LOGIN_SYNC,
            EVENT_LOGIN_SYNC,
            EVENT_CLEAR,
            EVENT_SYNC,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShoppingListSyncEvent {
    }

    @SerializedName("items")
    private List<ShoppingBagRequestItem> mShoppingBagItems;
    @SerializedName("event")
    private String mEvent;

    // A null items list is allowed; equals then compares only the event.
    public SyncEventModel(List<ShoppingBagRequestItem> shoppingBagItems, @NonNull String event) {
        mShoppingBagItems = shoppingBagItems;
        mEvent = event;
    }

    public SyncEventModel(String event) {
        this(null, event);
    }

    // Copies only the reference, so the new model shares the same items list as the given one.
    public SyncEventModel(SyncEventModel obj) {
        this(obj.mShoppingBagItems, obj.mEvent);
    }

    public List<ShoppingBagRequestItem> getItems() {
        return mShoppingBagItems;
    }

    @NonNull
    public String getEvent() {
        return mEvent;
    }

    @Override
    public int hashCode() {
        // Only the event is hashed, as equals may treat models with different items as equal.
        int result = 0;
        result = 31 * result + (mEvent != null ? mEvent.hashCode() : 0);
        return result;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

    @Override
    public String toString() {
        return "SyncEventModel [items=" + mShoppingBagItems + ", event=" + mEvent + "]";
    }

    // Two models with the same event where either has null items are equal; hashCode uses the
    // event alone, so their hashes match.
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (!(o instanceof SyncEventModel))
            return false;
        // mEvent is dereferenced with no null check, so a model whose event is null throws here.
        if (mShoppingBagItems == null || ((SyncEventModel) o).mShoppingBagItems == null)
            return mEvent.equals(((SyncEventModel) o).mEvent);
        // With items present on both sides, they are equal only when both hold exactly one item
        // with the same item number; lists of two or more items are never equal, except a model to
        // itself.
        return mEvent.equals(((SyncEventModel) o).mEvent)
                && mShoppingBagItems.size() == 1
                && ((SyncEventModel) o).mShoppingBagItems.size() == 1
                && mShoppingBagItems.get(0).getItemNo().equals(((SyncEventModel) o).mShoppingBagItems.get(0).getItemNo());
    }

}

/*
 * Reuses the item row model unchanged. Its only constructor goes through the three-argument parent
 * constructor, so a QuantityPickerHelper is always created.
 */
package com.selravik.storeapp.scanandshop.adapter;

import androidx.lifecycle.Lifecycle;
import android.content.Context;
import androidx.annotation.NonNull;

import com.selravik.kompis.base.products.model.RetailItemCommunication;

public class LocalCollectionViewModel extends ItemViewModel {

    public LocalCollectionViewModel(@NonNull final Context context,
                                    @NonNull final RetailItemCommunication item,
                                    @NonNull final Lifecycle lifecycle) {
        super(context, item, lifecycle);
    }

}

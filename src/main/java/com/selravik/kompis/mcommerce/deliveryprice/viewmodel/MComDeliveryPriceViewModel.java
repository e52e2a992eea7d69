/*
 * Merges the shopping-list items and the delivery-price validity flag from two repository LiveData
 * sources into one wrapper stream, so observers always see the current items together with whether
 * the calculated price still applies. When the items change while the price is valid, the code
 * does not emit at once. It marks the price invalid in the repository and lets the validity
 * handler emit the stored items with false. Both handlers share the last items and the last
 * validity value held in fields.
 */
package com.selravik.kompis.mcommerce.deliveryprice.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;

import java.util.List;

import timber.log.Timber;

public class MComDeliveryPriceViewModel extends ViewModel {

    /**
     * Output stream. It emits only from the two source handlers added in the constructor.
     */
    private final MediatorLiveData<ShoppingListItemsWrapper> mShoppingListMerger = new MediatorLiveData<>();
    private final MediatorLiveData<List<ShoppingListItemEntity>> mSourceShoppingListItems;
    private final LiveData<Boolean> mSourceDeliveryPriceValidity;
    /**
     * Last item list seen, kept so the validity handler can pair a new flag with the current
     * items.
     */
    private List<ShoppingListItemEntity> mEntities;
    /**
     * Last validity value that was emitted. It starts false, so the first false from the source is
     * skipped.
     */
    private boolean mIsDeliveryPriceValid;


    MComDeliveryPriceViewModel() {
        mSourceShoppingListItems = ShoppingListRepository.getInstance().getShoppingListItems();
        mSourceDeliveryPriceValidity = DeliveryPriceRepository.getInstance().getDeliveryPriceValidLiveData();

        // A change in the items invalidates a previously calculated delivery price
        mShoppingListMerger.addSource(mSourceShoppingListItems, items -> {
            Timber.d("Items updated, mIsDeliveryPriceValid: %b, items: %s", mIsDeliveryPriceValid, items);
            mEntities = items;
            // A valid price no longer matches the changed items. Once the resulting false arrives
            // through the validity source, its handler emits these stored items.
            if (mIsDeliveryPriceValid) {
                DeliveryPriceRepository.getInstance().setDeliveryPriceValid(false);
            } else {
                mShoppingListMerger.setValue(new ShoppingListItemsWrapper(items, false));
            }
        });

        mShoppingListMerger.addSource(mSourceDeliveryPriceValidity, valid -> {
            Timber.d("Value updated: %s, old: %b", valid, mIsDeliveryPriceValid);
            // A null value is passed to JavaUtil.safeValue with false as its fallback.
            boolean isValid = JavaUtil.safeValue(valid, false);
            // Only a change of validity produces an emission, so repeated identical flags cause no
            // duplicate wrapper.
            if (isValid == mIsDeliveryPriceValid) return;
            Timber.d("Post new merged value, delivery price valid: %b, items: %s", isValid, mEntities);
            mShoppingListMerger.setValue(new ShoppingListItemsWrapper(mEntities, isValid));
            // The field is updated after setValue, so any earlier field read still sees the old
            // flag.
            mIsDeliveryPriceValid = isValid;
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Timber.d("onCleared");
        // Detaching both sources stops the repository LiveData from calling back into this cleared
        // instance.
        mShoppingListMerger.removeSource(mSourceShoppingListItems);
        mShoppingListMerger.removeSource(mSourceDeliveryPriceValidity);
    }

    public MediatorLiveData<ShoppingListItemsWrapper> getShoppingListItemsWrapper() {
        return mShoppingListMerger;
    }

    /**
     * Immutable pairing of an item list with the validity flag it was emitted with.
     */
    public static class ShoppingListItemsWrapper {
        public final List<ShoppingListItemEntity> entities;
        public final boolean isDeliveryPriceValid;

        private ShoppingListItemsWrapper(List<ShoppingListItemEntity> entities, boolean isDeliveryPriceValid) {
            this.entities = entities;
            this.isDeliveryPriceValid = isDeliveryPriceValid;
        }

        @Override
        public String toString() {
            return "ShoppingListItemsWrapper{" +
                    "entities=" + entities +
                    ", isDeliveryPriceValid=" + isDeliveryPriceValid +
                    '}';
        }
    }

    /**
     * Builds this view model for any requested class through an unchecked cast.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new MComDeliveryPriceViewModel();
        }
    }

}

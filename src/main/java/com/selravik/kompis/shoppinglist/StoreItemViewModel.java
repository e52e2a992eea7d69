/*
 * Holds the selected store's display name and a low-stock alert for the shopping-list header,
 * rebuilds both in one pass in update, and opens the store picker when clicked.
 */
package com.selravik.kompis.shoppinglist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.model.StoreNameViewModel;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;

public class StoreItemViewModel extends StoreNameViewModel {
    private String mAlertText;

    public void onStoreItemClick(View view) {
        view.getContext().startActivity(
                        ApiHelper.StorePickerActivityApi.getStorePickerActivityIntent(view.getContext(),
                                ApiHelper.StorePickerActivityApi.PickerState.STORE, false)
        );
    }

    public void update(Context context, int numberOfItemsLowOnStock) {
        loadStoreName();
        // An empty name after loading is replaced with a prompt string; otherwise a helper
        // decorates the name.
        if (StringUtil.isEmpty(mStoreName)) {
            mStoreName = context.getString(R.string.please_select_an_ikea_store);
        } else {
            mStoreName = UiUtil2.getStoreNameWithIkeaAppended(context, mStoreName);
        }

        mAlertText = createAlertText(context, numberOfItemsLowOnStock);
        // notifyChange refreshes every bound property, including the alert getters, which carry no
        // bindable annotation.
        notifyChange();
    }

    private String createAlertText(Context context, int numberOfItemsLowOnStock) {
        // Empty Shopping list -> No alert text
        if (numberOfItemsLowOnStock <= 0 || ShoppingListRepository.getInstance().isShoppingListEmpty()) {
            return "";
        }

        return context.getResources().getQuantityString(R.plurals.wish_list_product_low_or_out_of_stock,
                numberOfItemsLowOnStock, numberOfItemsLowOnStock);
    }

    public boolean isShowAlert() {
        return !TextUtils.isEmpty(mAlertText);
    }

    public String getAlertText() {
        return mAlertText;
    }
}

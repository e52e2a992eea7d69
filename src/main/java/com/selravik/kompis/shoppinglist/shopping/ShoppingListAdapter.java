/*
 * Builds and refreshes the rows of a shopping list screen. updateItems stores the latest list
 * entities and calls refresh, which clears the rows, rebuilds them through ShoppingCartUiUtil,
 * adds an actions row unless an empty-state row came back, and then expands child rows. A
 * repository observer counts out-of-stock and updated-price errors into inherited counters and
 * asks for a redraw when they change. One online-tab flag drives the overridden visibility hooks
 * and the child rows, and it is passed to the row builder on each refresh. Clear requests open a
 * confirmation dialog only while shopping list sync works.
 */
package com.selravik.kompis.shoppinglist.shopping;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.db.entity.ItemErrorEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.shoppinglist.cart.util.ShoppingCartUiUtil;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItem;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemActions;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemMain;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShoppingListAdapter extends ShoppingListBaseAdapter {

    /**
     * Last entity list given to updateItems, kept as the same reference; it starts empty, so a
     * refresh before any update builds rows from no items.
     */
    private List<ShoppingListItemEntity> mShoppingListItems = new ArrayList<>();
    /**
     * True on the online tab: store info, the collected button, the location view and child rows
     * are hidden, and online items and the item view are shown.
     */
    private boolean mIsShoppingListOnlineTabSelected = false;

    /* package */ ShoppingListAdapter(Fragment fragment) {
        super(fragment);
        // Registers the error observer once per adapter, bound to the host activity's lifecycle.
        fetchStockWarningFlags(mActivity);
    }

    @Override
    protected int getEmptyStateLayout() {
        return R.layout.shoppingcart_empty_content;
    }

    @Override
    protected boolean allowedToDisplayStoreInfo() {
        return ! mIsShoppingListOnlineTabSelected;
    }

    /**
     * Keeps the counters (mLowOrOutOfStockItems and mUpdatedPriceProducts) up to date
     * by observing the shopping list errors.
     */
    private void fetchStockWarningFlags(FragmentActivity activity) {
        LiveData<List<ItemErrorEntity>> data = ShoppingListRepository.getInstance().getShoppingListErrors();
        // Each emission recounts from scratch, and a null list counts as zero. Example: three
        // errors, one out of stock and two with updated prices, give 1 and 2; an error with both
        // flags counts in both totals.
        data.observe(activity, listItemErrorEntities -> {
            int lowOrOutOfStockItems = 0, updatedPriceProducts = 0;
            if (listItemErrorEntities != null) {
                for (ItemErrorEntity item : listItemErrorEntities) {
                    lowOrOutOfStockItems += item.isOutOfStock() ? 1 : 0;
                    updatedPriceProducts += item.isUpdatedPrice() ? 1 : 0;
                }
            }
            Timber.d("Data updated, lowOrOutOfStockItems: %d, updatedPriceProducts: %d", lowOrOutOfStockItems, updatedPriceProducts);

            // No need to update if there were and still are no warnings.
            if (mLowOrOutOfStockItems + mUpdatedPriceProducts != 0 || lowOrOutOfStockItems + updatedPriceProducts != 0) {
                mLowOrOutOfStockItems = lowOrOutOfStockItems;
                mUpdatedPriceProducts = updatedPriceProducts;
                // Only the counters change here and the rows are not rebuilt, so the updated-price
                // count reaches the row builder at the next refresh.
                mActivity.runOnUiThread(this::notifyDataSetChanged);
            }
        });
    }

    public void refresh() {
        // Clearing first stops rows from an earlier refresh from stacking up.
        mItems.clear();
        List<AdapterItem> items = ShoppingCartUiUtil.getProductListWithDepartmentSelfServeSPRAndAlertItems(mActivity, mShoppingListItems, mUpdatedPriceProducts, mIsShoppingListOnlineTabSelected);
        mItems.addAll(items);
        // The actions row goes after the built rows, so a list holding an empty-state row shows no
        // actions.
        if (!itemsContainsEmptyType()) {
            mItems.add(new AdapterItemActions());
        }
        // Runs after the actions row is added; on the online tab it adds nothing.
        expandChildItems();
        notifyDataSetChanged();
    }

    public void updateItems(List<ShoppingListItemEntity> shoppingListItems) {
        mShoppingListItems = shoppingListItems;
        refresh();
    }

    @Override
    protected void expandChildItems() {
        // Child items are not shown on the online tab
        if (mIsShoppingListOnlineTabSelected) {
            return;
        }

        // Duplicate the list since addChildItems may make changes to it
        List<AdapterItem> itemsDuplicate = new ArrayList<>(mItems);

        // Iterates the copy, so rows inserted by addChildItems are not visited again.
        for (AdapterItem adapterItem : itemsDuplicate) {
            if (adapterItem instanceof AdapterItemMain) {
                AdapterItemMain adapterItemMain = (AdapterItemMain) adapterItem;
                // Items built as collected or not in stock start with this false.
                if (adapterItemMain.isShowChildItems()) {
                    addChildItems(adapterItemMain);
                }
            }
        }
    }

    @Override
    protected void removeCollected() {
        handleConfirmationDialog(CLEAR_EVENT.CLEAR_COLLECTED_ITEMS);
    }

    @Override
    protected void emptyBag() {
        handleConfirmationDialog(CLEAR_EVENT.CLEAR_SL);
    }

    private void handleConfirmationDialog(CLEAR_EVENT clearEvent) {
        // mClearEvent records which clear was asked for and is set before the dialog is shown.
        if (UiUtil2.isSyncSLWorking()) {
            mClearEvent = clearEvent;
            showConfirmationDialog();
        } else {
            // Shopping list sync is not working
            UiUtil2.showCustomToast(R.string.synchronize_disable_message, mActivity);
        }
    }

    @Override
    protected boolean shouldShowOnlineItems() {
        return mIsShoppingListOnlineTabSelected;
    }

    @Override
    protected boolean hideCollectedButton() {
        return mIsShoppingListOnlineTabSelected;
    }

    @Override
    protected boolean hideLocationView() {
        return mIsShoppingListOnlineTabSelected;
    }

    @Override
    protected boolean showItemView() {
        return mIsShoppingListOnlineTabSelected;
    }

    /**
     * Hides or expands child rows in place without calling refresh; the next refresh passes the
     * new flag to the row builder.
     */
    void setShoppingListOnlineTabSelected(boolean isShoppingListOnlineTabSelected) {
        this.mIsShoppingListOnlineTabSelected = isShoppingListOnlineTabSelected;
        if (isShoppingListOnlineTabSelected) {
            hideChildItems();
        } else {
            expandChildItems();
        }
    }
}

package com.selravik.kompis.shoppinglist.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.selravik.kompis.base.activities.BaseLocaleActivity;
import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper.ShoppingBagPickerActivityApi.ShoppingBagIdHolder;
import com.selravik.kompis.base.util.CustomPicker;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.shopping.service.ShoppingCartService;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Asks the user to pick a shopping cart to use. After a selection has been made all shopping cart
 * sync actions will use that selection to upload local cart to.
 */
public class ShoppingBagPickerActivity extends BaseLocaleActivity {

    private static final String ANALYTICS_SYNC_EVENT = "ShoppingBagPicker";

    private CustomPicker mPicker;
    private boolean mHasSelectionBeenMade = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any content is set, as the window feature API requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Prevents an outside tap from closing the picker without a selection.
        setFinishOnTouchOutside(false);

        // Bag data comes only from the intent, so a restored instance is closed rather than
        // rebuilt.
        if (savedInstanceState != null) {
            Timber.e("Re-creation of activity not supported");
            finish();
            return;
        }

        showShoppingBagPicker();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showShoppingBagPicker();
    }

    @Override
    protected void onDestroy() {
        // Closing without a choice still triggers the login sync, so it is never skipped.
        if (!mHasSelectionBeenMade) {
            Timber.w("No selection was made, auto select a bag");
            finishSelection(getIntent().getBooleanExtra("EXTRA_IS_AUTO_LOGIN", false));
        }
        super.onDestroy();
    }

    private void showShoppingBagPicker() {
        // Reset so that a new intent needs its own selection before onDestroy treats it as done.
        mHasSelectionBeenMade = false;
        if (mPicker != null) {
            // To avoid overlapping pickers
            mPicker.dismissDialog();
        }
        boolean isAutoLogin = getIntent().getBooleanExtra("EXTRA_IS_AUTO_LOGIN", false);
        String previousBagId = getIntent().getStringExtra("EXTRA_PREVIOUS_BAG_ID");
        @SuppressWarnings("unchecked") final List<ShoppingBagIdHolder> shoppingBags =
                (ArrayList<ShoppingBagIdHolder>) getIntent().getSerializableExtra("EXTRA_SHOPPING_BAGS");
        if (shoppingBags == null) {
            Timber.e("showShoppingBagPicker called without any bags, closing");
            Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(
                    0,
                    ANALYTICS_SYNC_EVENT,
                    "Shopping bag picker called without any bags");
            finish();
            return;
        }
        Timber.d("showShoppingBagPicker, isAutoLogin: %b, shopping bags: %d, previously selected bag id: %s", isAutoLogin, shoppingBags.size(), previousBagId);
        // Determine if we need to show the picker. It should not be shown if:
        // - we have a previous selection from before login
        // In other cases we show it, e.g. if we don't have a previous selection since we have never
        // picked a bag before, or previous selection is not part of new list of bags
        boolean shouldShowBagPicker = shoppingBags.size() > 1;
        // With auto login and a known previous bag, the picker shows unless that id is found in
        // the list, compared ignoring case.
        if (isAutoLogin && previousBagId != null) {
            shouldShowBagPicker = true;
            for (final ShoppingBagIdHolder shoppingBag : shoppingBags) {
                if (previousBagId.equalsIgnoreCase(shoppingBag.bagId)) {
                    // Previous selection was found, no need to show bag picker
                    shouldShowBagPicker = false;
                    break;
                }
            }
        }

        // Only reachable in the auto login case, since an empty list otherwise gives false above.
        if (shouldShowBagPicker && shoppingBags.isEmpty()) {
            Timber.e("Unable to show shopping bag picker, no bags to select from");
            Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(
                    0,
                    ANALYTICS_SYNC_EVENT,
                    "No shopping bags to pick from");
            shouldShowBagPicker = false;
        }

        if (!shouldShowBagPicker) {
            // Select a bag automatically, either the previous selection, or the one that we were provided with
            if (isAutoLogin && previousBagId != null) {
                ShoppingListRepository.getInstance().saveSelectedShoppingBagData(previousBagId, getResources().getString(R.string.shopping_list));
            } else if (shoppingBags.size() == 1) {
                ShoppingListRepository.getInstance().saveSelectedShoppingBagData(shoppingBags.get(0).bagId, shoppingBags.get(0).bagName);
            }
            finishSelection(isAutoLogin);
            return;
        }

        final List<String> shoppingBagNamesList = new ArrayList<>();
        for (final ShoppingBagIdHolder shoppingBagIdHolder : shoppingBags) {
            shoppingBagNamesList.add(shoppingBagIdHolder.bagName);
        }
        // Picker indices match the order of shoppingBags, which onSelection relies on.
        final String[] shoppingBagNames = shoppingBagNamesList.toArray(new String[shoppingBagNamesList.size()]);

        mPicker = new CustomPicker(this, CustomPicker.PickerModeEnum.NORMAL, new CustomPicker.SelectionListener() {
            @Override
            public void onSelection(final int selectedIndex) {
                final String bagId = shoppingBags.get(selectedIndex).bagId;
                final String bagName = shoppingBags.get(selectedIndex).bagName;
                Timber.d("Selected bag, name: %s, id: %s", bagName,  bagId);
                // An empty id leaves the picker open with nothing saved, so the user can pick
                // another bag.
                if (TextUtils.isEmpty(bagId)) {
                    Timber.e("Unable to select shopping bag, id is empty");
                    Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(
                            0,
                            ANALYTICS_SYNC_EVENT,
                            "Unable to select shopping bag, id is empty");
                    return;
                }
                ShoppingListRepository.getInstance().saveSelectedShoppingBagData(bagId, bagName);
                UsageTracker.i().switchShoppingListEvent(bagId);
                finishSelection(isAutoLogin);
            }

            @Override
            public void onCancel() {
                // Cancelling still counts as done, so the sync starts with the existing selection.
                finishSelection(isAutoLogin);
            }
        });

        mPicker.setDisplayValue(shoppingBagNames);
        mPicker.setTitle(getResources().getString(R.string.select_list));
        mPicker.setSubtitle(getResources().getString(R.string.shopping_list_select_a_list));
        mPicker.showPicker(0);
    }

    /**
     * Sets the flag before finish() so onDestroy does not start a second sync.
     */
    private void finishSelection(final boolean isAutoLogin) {
        // Trigger sync after selection
        mHasSelectionBeenMade = true;
        ShoppingListSyncService.getInstance().startLoginSyncService(isAutoLogin);
        final String bagId = ShoppingListRepository.getInstance().getShoppingBagId();
        final String bagName = ShoppingListRepository.getInstance().getShoppingBagName();
        // The welcome panel's cart takes the same bag, and its login sync merges its list there.
        ShoppingCart.getInstance().saveSelectedShoppingBagData(bagId, bagName);
        ShoppingCartService.getInstance().startLoginSyncService(isAutoLogin);
        // Product details' cart too: its login sync ends the LOGIN_SYNC state that its log in set.
        com.selravik.kompis.shoppinglist.cart.ShoppingCart.getInstance().saveSelectedShoppingBagData(bagId, bagName);
        com.selravik.kompis.shoppinglist.shopping.service.ShoppingListSyncService.getInstance().startLoginSyncService(isAutoLogin);
        finish();
    }
}

/*
 * Turns the shopping cart's flattened product list into rows for an ExpandableListView. Each group
 * is a product, a department header, an alert, a store header, an empty-list placeholder or a
 * trailing receipt, and product groups expand into their SPR child rows. The list is read from the
 * ShoppingCart singleton in the constructor and again on every notifyDataSetChanged. getGroupType
 * picks one of six layouts from the entry's view type, and getGroupView hands each group to a
 * matching builder method. The receipt's two buttons record a pending clear action in mClearEvent
 * and open a confirmation dialog; its Yes callback runs that action on the cart. A map of item
 * availability states, supplied through setSLItemsStateList and updated by updateItemState, is
 * passed into product and SPR child views when they are bound.
 */
package com.selravik.kompis.shopping;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.indoor.PointrWrapper;
import com.selravik.kompis.indoor.ProductNavigation;
import com.selravik.kompis.lbs.utils.LbsUtils;
import com.selravik.kompis.products.ProductDetailsActivity;
import com.selravik.kompis.shopping.event.SLItemStateChangeEvent;
import com.selravik.kompis.stores.StorePickerActivity;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.SLAlertLayout;
import com.selravik.kompis.view.SLItemLayout;
import com.selravik.kompis.view.SLReceiptLayout;
import com.selravik.kompis.view.SLSPRLayout;
import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.products.model.RetailItemCommChild;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.shopping.model.ReceiptDetails;
import com.selravik.shared.stores.model.StoreRef;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.management.Pointr;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Group positions 0 to mProductList.size()-1 map to list entries. The one extra position that
 * getGroupCount may add after them is the receipt group.
 */
public class ShoppingListAdapter extends BaseExpandableListAdapter {

    /**
     * Dialog fragment tag
     */
    private static final String DIALOG_FRAG_TAG = "DIALOG_FRAG_TAG";

    /**
     * Shopping list item types
     */
    private static final int SL_DEPARTMENT = 2;
    /**
     * The view type values must stay in the range 0 to 5. getGroupTypeCount returns 6, and the
     * list view uses these values to index its recycled-view pools.
     */
    private static final int SL_ITEM = 0;
    private static final int SL_RECEIPT = 1;
    private static final int ALERT_ITEM = 3;
    private static final int STORE_ITEM = 4;
    private static final int EMPTY_LIST = 5;

    /**
     * Shopping list screen feature flags
     */
    private boolean isStoreServiceEnable;

    /**
     * Used only to post the refresh of the remove-collected button's enabled state after
     * notifyDataSetChanged.
     */
    private final Handler mHandler;
    private final LayoutInflater mInflater;
    /**
     * Guards only the read of mProductList inside getGroupType; the other methods read the list
     * without this lock.
     */
    private final Object mLock = new Object();
    /**
     * The POI comes from the view tag that updateLocationView sets. Analytics are sent and the map
     * is shown only when setSelectedPoi reports success, and the map call is made only if the host
     * activity implements ProductNavigation.
     */
    private final View.OnClickListener mNavigateViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            POI poi = (POI) view.getTag();
            boolean poiSelected = PointrWrapper.setSelectedPoi(poi);
            if (!poiSelected) {
                Timber.e("Poi selection failed");
            } else {
                LbsUtils.sendAnalyticsForDestinationSelected(mActivity, poi, UsageTracker.EntryPoint.SHOPPING_LIST);
                if (mActivity instanceof ProductNavigation) {
                    ((ProductNavigation) mActivity).showProductPoiOnMap();
                }
            }
        }
    };
    /**
     * StoreItem - when the Arrow on click of this item has to forward to
     * StorePicker
     */
    private final View.OnClickListener mGoToStoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the store picker in its STORE state, passing false as the third argument.
            mActivity.startActivity(StorePickerActivity.getStorePickerIntent(mActivity, StorePickerActivity.PickerState.STORE, false));
        }
    };
    private final FragmentActivity mActivity;
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Callbacks of the confirmation dialog. The No button, cancel and back each drop the pending
     * clear action, while Yes performs whichever action mClearEvent holds.
     */
    private final IkeaDialogFragment.IkeaClickListener mIkeaClickListener = new IkeaDialogFragment.IkeaClickListener() {
        @Override
        public void onSecondaryBtnClick(Activity activity) {
            mClearEvent = CLEAR_EVENT.NONE;
        }

        @Override
        public void onPrimaryBtnClick(Activity activity) {
            // The clear is reported to analytics before the reset, so the tracker receives the
            // products and bag id as they were before clearing. Nothing is reported for an empty
            // cart. The local state map is emptied as well, so old availability states are not
            // applied to items added later.
            if (mClearEvent == CLEAR_EVENT.CLEAR_SL) {
                if (ShoppingCart.getInstance().getProductList().size() > 0) {
                    UsageTracker.i().clearSL(activity, ShoppingCart.getInstance().getProductList(), ShoppingCart.getInstance().getShoppingBagId());
                }
                ShoppingCart.getInstance().resetCartAndSync();
                if (mSLItemStateNew != null) {
                    mSLItemStateNew.clear();
                }
            } else if (mClearEvent == CLEAR_EVENT.CLEAR_COLLECTED_ITEMS) {
                // Only the collected products are removed from the cart. The state map is left as
                // it is.
                ShoppingCart.getInstance().removeCollectedItems();
            }
        }

        @Override
        public void onCancel() {
            mClearEvent = CLEAR_EVENT.NONE;
        }

        @Override
        public boolean onBackKeyPressed() {
            mClearEvent = CLEAR_EVENT.NONE;
            // Returning false lets the dialog handle the back key in its usual way after the
            // pending action is dropped.
            return false;
        }

    };
    /**
     * Either created by showConfirmationDialog or recovered from the fragment manager in the
     * constructor after the activity is recreated.
     */
    private IkeaDialogFragment mConfirmationDialogFragment;
    /**
     * ReceiptItem - asks to remove the collected items from the shopping list
     */
    private final View.OnClickListener mRemoveCollectedListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing is offered only while shopping list sync is working; otherwise a toast
            // explains that sync is disabled and no dialog opens.
            if (UiUtil.isSyncSLWorking()) {
                mClearEvent = CLEAR_EVENT.CLEAR_COLLECTED_ITEMS;
                showConfirmationDialog();
            } else {
                UiUtil.showCustomToast(mActivity.getString(R.string.synchronize_disable_message), mActivity);
            }
        }
    };
    private final View.OnClickListener mClearSLListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same gate as the remove-collected listener, but records a full shopping list clear.
            if (UiUtil.isSyncSLWorking()) {
                mClearEvent = CLEAR_EVENT.CLEAR_SL;
                showConfirmationDialog();
            } else {
                UiUtil.showCustomToast(mActivity.getString(R.string.synchronize_disable_message), mActivity);
            }
        }
    };
    /**
     * Button which allows the user to remove the collected items
     */
    private Button mRemoveCollected;
    private TextView mEmptyTitle;
    private List<RetailItemCommunication> mProductList;
    /**
     * Maps an item number to its availability state. It stays null until setSLItemsStateList is
     * called, and a missing key is read as state 0 when views are bound.
     */
    private HashMap<String, Integer> mSLItemStateNew;
    /**
     * Pending action for the confirmation dialog. NONE means the Yes button does nothing.
     */
    private CLEAR_EVENT mClearEvent = CLEAR_EVENT.NONE;

    /**
     * Shopping List Adapter constructor
     *
     * @param activity           hosting activity: a ShoppingCartActivity (its cart panel) or one implementing WelcomeScreenActions
     * @param fragment           hosting fragment; the confirmation dialog is shown in, and found again in, the activity's fragment manager
     * @param handler            handler used to refresh the remove collected button
     * @param swipeRefreshLayout enable/disable pull to refresh as long as view is visible
     */
    ShoppingListAdapter(@NonNull FragmentActivity activity, @NonNull Fragment fragment,
                        @NonNull Handler handler, @Nullable SwipeRefreshLayout swipeRefreshLayout) {
        // The host must be either a WelcomeScreenActions or a ShoppingCartActivity; otherwise
        // construction fails with IllegalStateException.
        if (!(activity instanceof WelcomeScreenActions) && !(activity instanceof com.selravik.kompis.ShoppingCartActivity)) {
            throw new IllegalStateException("Unable to cast class to WelcomeScreenActions");
        }
        mHandler = handler;
        mActivity = activity;
        mSwipeRefreshLayout = swipeRefreshLayout;
        mInflater = LayoutInflater.from(activity);
        // A snapshot of the cart list. getGroupCount, getGroup and getGroupType all read this copy
        // until notifyDataSetChanged loads it again.
        mProductList = ShoppingCart.getInstance().getProductListWithDepartmentSelfServeSPR();
        // After the activity is recreated, a confirmation dialog may still be attached under
        // DIALOG_FRAG_TAG. Its title is matched below to restore which clear action the Yes button
        // should perform, and the listener is reattached.
        mConfirmationDialogFragment = (IkeaDialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(DIALOG_FRAG_TAG);

        // Remote kill-switch flag, read here and on every notifyDataSetChanged. getGroupView
        // collapses the store header while the flag is false.
        isStoreServiceEnable = AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo();

        // The pending action is recovered by a case-insensitive match of the dialog title against
        // the two prompt strings. If the title matches neither, mClearEvent stays NONE and Yes
        // does nothing.
        if (mConfirmationDialogFragment != null) {
            mConfirmationDialogFragment.setIkeaClickListener(mIkeaClickListener);
            String title = mConfirmationDialogFragment.getTitle();
            if (mActivity.getString(R.string.do_you_want_to_clear_shopping_list).equalsIgnoreCase(title)) {
                mClearEvent = CLEAR_EVENT.CLEAR_SL;
            } else if (mActivity.getString(R.string.do_you_want_to_remove_collected_items_from_shopping_list).equalsIgnoreCase(title)) {
                mClearEvent = CLEAR_EVENT.CLEAR_COLLECTED_ITEMS;
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The list and flag are reloaded before super.notifyDataSetChanged, so that when the list
        // view asks again for counts and views it gets the new data.
        mProductList = ShoppingCart.getInstance().getProductListWithDepartmentSelfServeSPR();
        isStoreServiceEnable = AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo();
        super.notifyDataSetChanged();
        // The posted runnable runs after the current message. It updates the button from whichever
        // receipt view was bound most recently, and does nothing if no receipt view has been bound
        // yet.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRemoveCollected != null) {
                    mRemoveCollected.setEnabled(ShoppingCart.getInstance().hasCollectedItem());
                }
            }
        });
    }

    /**
     * Updates empty view text
     */
    public void updateEmptyView() {
        // mEmptyTitle is captured only when the empty layout is first inflated, so this call does
        // nothing before that happens.
        if (mEmptyTitle != null) {
            mEmptyTitle.setText(R.string.find_product_info);
        }
    }

    @Override
    public int getGroupType(int groupPosition) {
        int type;
        synchronized (mLock) {
            // Any position at or past the end of the list is the receipt, matching getGroup, which
            // returns a ReceiptDetails there.
            if (groupPosition < mProductList.size()) {// Product View with or
                // without receipt
                // details
                RetailItemCommunication.SL_ITEM_TYPE viewType = mProductList.get(groupPosition).getViewType();
                if (viewType.equals(RetailItemCommunication.SL_ITEM_TYPE.DEPARTMENT)) {
                    type = SL_DEPARTMENT;
                } else if (viewType.equals(RetailItemCommunication.SL_ITEM_TYPE.ALERTITEM)) {
                    type = ALERT_ITEM;
                } else if (viewType.equals(RetailItemCommunication.SL_ITEM_TYPE.STOREITEM)) {
                    type = STORE_ITEM;
                } else if (viewType.equals(RetailItemCommunication.SL_ITEM_TYPE.EMPTYLIST)) {
                    type = EMPTY_LIST;
                } else {
                    // PRODUCT and any other view type not named above fall back to the ordinary
                    // product row.
                    type = SL_ITEM;
                }

            } else {// ReceiptDetails
                type = SL_RECEIPT;
            }
        }
        return type;
    }

    @Override
    public int getGroupTypeCount() {
        // Must equal the number of distinct type constants, 0 through 5.
        return 6;
    }

    /**
     * Update the store availability icons of shopping list view
     *
     * @param event which contains changes done in the item availability
     */
    public void updateItemState(SLItemStateChangeEvent event) {
        // Updates are dropped while no map has been set. A state of 0 removes the key, because a
        // missing key already reads as 0. For example, state 2 for item "123" stores 2, and a
        // later state 0 for "123" removes the entry.
        if (mSLItemStateNew != null) {
            if (event.state == 0) {
                mSLItemStateNew.remove(event.itemNo);
            } else {
                mSLItemStateNew.put(event.itemNo, event.state);
            }
        }
    }

    /**
     * getSLItemView This method is used to inflate the item
     * layout and set the data to it
     *
     * @param position    position in list
     * @param convertView recycled view
     * @param parent      view group
     * @return view associated with this position
     */
    private SLItemLayout getSLItemView(int position, View convertView,
                                       ViewGroup parent) {
        int state = 0;
        SLItemLayout shoppingListItemLayout;
        // A recycled view is reused only if it already is a product row; otherwise a new one is
        // inflated.
        if (!(convertView instanceof SLItemLayout)) {
            shoppingListItemLayout = (SLItemLayout) mInflater.inflate(R.layout.sl_shopping_list_item, parent, false);
        } else {
            shoppingListItemLayout = (SLItemLayout) convertView;
        }

        RetailItemCommunication item = (RetailItemCommunication) getGroup(position);
        RetailItemCommunication currentItem = shoppingListItemLayout.getItem();
        long lastUpdateTime = shoppingListItemLayout.getItemLastUpdatedTime();
        // The swipe parent and the product click listener are set on every bind, even when the
        // row's data is not re-rendered below.
        shoppingListItemLayout.setSwipeRefreshParent(mSwipeRefreshLayout);
        shoppingListItemLayout.setOnProductClickListener(new SLItemLayout.OnProductClickListener() {
            @Override
            public void onProductClick(@NonNull RetailItemCommunication item) {
                showMiniPip(item);
            }
        });
        // Re-renders only when the row is blank, shows another item number (compared
        // case-insensitively), or shows the same item with a different last-updated time. For
        // example, a row showing item A stamped 100, bound to A stamped 120, is re-rendered; bound
        // to A stamped 100 again, it is left alone.
        if (currentItem == null || !currentItem.getItemNo().equalsIgnoreCase(item.getItemNo())
                || (currentItem.getItemNo().equalsIgnoreCase(item.getItemNo()) && lastUpdateTime != item.getLastUpDatedTime())) {
            // The state comes from the map if it has an entry for this item; otherwise it stays 0.
            if (mSLItemStateNew != null && mSLItemStateNew.containsKey(item.getItemNo())) {
                state = mSLItemStateNew.get(item.getItemNo());
            }
            shoppingListItemLayout.updateSLItemView(mActivity, item, state);
        }
        return shoppingListItemLayout;
    }

    /**
     * getSLAlertView This method is used to inflate the alert
     * layout and set the data to it
     *
     * @param position    position in list
     * @param convertView recycled view
     * @param parent      view group
     * @return view associated with this position
     */
    private View getSLAlertView(int position, View convertView,
                                ViewGroup parent) {

        View view = convertView;
        // A non-alert recycled view is replaced, and the alert data is rebound on every call.
        if (!(view instanceof SLAlertLayout)) {
            view = mInflater.inflate(R.layout.shopping_alert_item, parent, false);
        }

        RetailItemCommunication item = (RetailItemCommunication) getGroup(position);

        ((SLAlertLayout) view).updateSLAlertView(mActivity, item);
        return view;
    }

    /**
     * @param convertView recycled view
     * @param parent      view group
     * @return view associated with this position
     */
    private View getSLEmptyView(View convertView,
                                ViewGroup parent) {

        View view = convertView;
        // The layout is inflated only when no view is offered for recycling, and only that first
        // inflation captures mEmptyTitle.
        if (view == null) {
            view = mInflater.inflate(R.layout.shoppingcart_empty_content, parent, false);
            mEmptyTitle = (TextView) view.findViewById(R.id.empt_title);
        }

        return view;
    }

    /**
     * getReceiptView this method is used to set the receipt products details
     *
     * @param position    position in list
     * @param convertView recycled view
     * @param parent      view group
     * @return view associated with this position
     */
    private View getReceiptView(int position, View convertView,
                                ViewGroup parent) {
        View view = convertView;
        // inflate receipt layout
        if (!(view instanceof SLReceiptLayout)) {
            view = mInflater.inflate(R.layout.shopping_cart_receipt, parent, false);
        }
        SLReceiptLayout layout = (SLReceiptLayout) view;

        // The figures come from the cart's current receipt, not from the ReceiptDetails returned
        // by getGroup for this position.
        layout.updateReceiptData(AppConfigManager.getCurrencySymbol(),
                ShoppingCart.getInstance().getReceipt());

        ((TextView) layout.findViewById(R.id.remove_collected))
                .setText(mActivity.getString(R.string.remove_collected_products));
        ((TextView) layout.findViewById(R.id.empty_bag))
                .setText(mActivity.getString(R.string.empty_shopping_bag));

        // The empty-bag button starts the full clear through the sync check and confirmation
        // dialog.
        layout.findViewById(R.id.empty_bag).setOnClickListener(mClearSLListener);

        // The field is repointed at this receipt's button so that notifyDataSetChanged can later
        // refresh its enabled state.
        mRemoveCollected = (Button) layout.findViewById(R.id.remove_collected);
        mRemoveCollected.setEnabled(ShoppingCart.getInstance().hasCollectedItem());
        mRemoveCollected.setOnClickListener(mRemoveCollectedListener);
        return view;
    }

    private void showConfirmationDialog() {

        // The prompt is chosen from mClearEvent. The constructor matches these same two strings to
        // restore the action after recreation, so changing one string means changing both places.
        String s = mClearEvent == CLEAR_EVENT.CLEAR_SL ? mActivity.getString(R.string.do_you_want_to_clear_shopping_list)
                : mActivity.getString(R.string.do_you_want_to_remove_collected_items_from_shopping_list);

        mConfirmationDialogFragment = IkeaDialogFragment.newInstance(mActivity.getString(R.string.yes), mActivity.getString(R.string.no), s, "");
        mConfirmationDialogFragment.setIkeaClickListener(mIkeaClickListener);
        // Shown under DIALOG_FRAG_TAG so that the constructor can find the dialog again after the
        // activity is recreated.
        mConfirmationDialogFragment.showPopup(mActivity.getSupportFragmentManager(), DIALOG_FRAG_TAG);
    }

    /**
     * getDepartmentView this method is used to set the department name and
     * navigate button to the view
     *
     * @param position    position in list
     * @param convertView recycled view
     * @param parent      view group
     * @return view associated with this position
     */
    private View getDepartmentView(int position, View convertView,
                                   ViewGroup parent) {
        View view = convertView;
        // Any exception during inflation or binding is logged, and the view is returned as it
        // stands, which may still be null.
        try {
            if (view == null) {
                // The navigation icon is attached only at inflation; recycled views keep it.
                view = mInflater.inflate(R.layout.shopping_list_department, parent, false);
                TextView textView = (TextView) view.findViewById(R.id.navigate_button);
                Drawable icon = ContextCompat.getDrawable(mActivity, R.drawable.navigation_icon_white);
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            }

            TextView departmentView = (TextView) view.findViewById(R.id.department_name);
            RetailItemCommunication item = (RetailItemCommunication) getGroup(position);
            String deptName = UiUtil.getFormattedDepartmentName(mActivity, item.getStoreDepartmentName());

            // The name and location are updated only when the formatted department name is not
            // empty.
            if (!TextUtils.isEmpty(deptName)) {
                // The text is written only when the current text differs from the formatted name,
                // and it is written upper-cased in the default locale.
                if (!departmentView.getText().equals(deptName)) {
                    departmentView.setText(deptName.toUpperCase(Locale.getDefault()));
                }
                updateLocationView(view, item);
            }
        } catch (Exception ex) {
            Timber.e(ex, "unable to inflate shopping_list_department layout");
        }
        return view;
    }

    /**
     * Chooses the disclaimer or the navigate button from the raw department name, not from the
     * formatted one.
     */
    private void updateLocationView(View view, RetailItemCommunication item) {
        String departmentName = item.getStoreDepartmentName();
        if (!TextUtils.isEmpty(departmentName)) {
            View navigateView = view.findViewById(R.id.navigate_button);
            TextView navigationDisclaimer = (TextView) view.findViewById(R.id.navigation_disclaimer);
            // Both markers are compared exactly, so case matters. Each shows its own disclaimer
            // and hides the navigate button.
            if ("CONTACT STAFF".equals(departmentName)) {
                navigationDisclaimer.setVisibility(View.VISIBLE);
                navigateView.setVisibility(View.GONE);
                navigationDisclaimer.setText(R.string.lbs_disclaimer_no_location_shopping_list);
            } else if ("Self-Service".equals(departmentName)) {
                navigationDisclaimer.setVisibility(View.VISIBLE);
                navigateView.setVisibility(View.GONE);
                navigationDisclaimer.setText(R.string.lbs_disclaimer_self_serve_shopping_list);
            } else { // handle only in case of IKEA department
                navigationDisclaimer.setVisibility(View.GONE);
                // The button is set up only when location services are enabled and getPointr()
                // returns an instance with a manager. Otherwise the button's visibility, enabled
                // state and tag stay as the inflated or recycled view left them.
                if (LbsUtils.isLbsEnabled(mActivity)) { // handle only in case of
                    // lbs enabled
                    Pointr pointr = Pointr.getPointr();
                    if (pointr != null && pointr.getIkeaManager() != null) {
                        navigateView.setVisibility(View.VISIBLE);
                        // The POI search uses the department name, and only the first result is
                        // used. The button is enabled only if some cart product in that department
                        // is in stock.
                        List<POI> poiList = Pointr.getPointr().getPoiManager().searchPoi(departmentName).getPoiList();
                        if (poiList != null && !poiList.isEmpty()) {
                            POI poi = poiList.get(0);
                            if (poi != null) { // wire up the navigation button only when a POI was found
                                navigateView.setEnabled(ShoppingCart.getInstance().isAnyProductInStockForDepartment(departmentName));
                                navigateView.setTag(poi);
                                navigateView.setOnClickListener(mNavigateViewOnClickListener);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * getStoreView this method is used to set the store selction details
     *
     * @param position    position in list
     * @param convertView recycled view
     * @param parent      view group
     * @return view associated with this position
     */
    private View getStoreView(int position, View convertView,
                              ViewGroup parent) {
        View view = convertView;
        // The header is inflated once with its store-picker click listener; recycled headers keep
        // that listener.
        if (view == null) {
            view = mInflater.inflate(R.layout.shopping_list_header, parent, false);
            // open the store picker on click
            view.setOnClickListener(mGoToStoreListener);
        }

        StoreRef favStore = AppConfigManager.getInstance().getFavStore();

        if (favStore != null && favStore.getStoreName() != null) {

            String favStoreText = UiUtil.getStoreNameWithIkeaAppended(mActivity, favStore.getStoreName());

            String nowShopping = mActivity.getResources()
                    .getString(R.string.now_shopping_at);
            // The bold span starts at nowShopping.length(), so it covers the space and the store
            // text. For example, a 15-character prefix plus a 10-character store text gives 26
            // characters, bold from index 15 to 26.
            String finalText = nowShopping + " " + favStoreText;
            finalText = finalText.toUpperCase(Locale.US);

            SpannableString spanString = new SpannableString(finalText);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), nowShopping.length(),
                    finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ((TextView) view.findViewById(R.id.shopping_header_value)).setText(spanString);
            int lowerOutOfStockItem = ShoppingCart.getInstance().getLowOrOutOfStockProducts();

            TextView alertView = (TextView) view.findViewById(R.id.shopping_header_value_alert);
            // The alert shows only when at least one product is low or out of stock and the cart
            // is not empty; otherwise it is cleared and hidden.
            if (lowerOutOfStockItem > 0 && !ShoppingCart.getInstance().isEmpty()) {
                String alertText = "";
                String lowTag = mActivity.getResources().getString(R.string.low_in_stock_tag);
                String outOfStockTag = mActivity.getResources().getString(R.string.out_of_stock_tag);

                int stockString = R.string.low_or_out_of_stock;

                // A count of exactly 1 uses the singular string, and any larger count uses the
                // plural one.
                if (lowerOutOfStockItem == 1) {
                    stockString = R.string.low_or_out_of_stock_one_item;
                }

                // The format string receives the count and both tags. If formatting throws,
                // alertText stays empty and an empty alert line is shown.
                try {
                    alertText = mActivity.getResources().getString(stockString, lowerOutOfStockItem, lowTag, outOfStockTag);
                } catch (Exception ex) {
                    Timber.e(ex, "error in forming alert string");
                }
                SpannableString spanAlertString = new SpannableString(alertText);
                // Only the first occurrence of each tag is styled, and only when it appears after
                // index 0. A tag that is missing or at the very start gets no span.
                if (alertText.indexOf(lowTag) > 0) {
                    spanAlertString.setSpan(new StyleSpan(Typeface.BOLD), alertText.indexOf(lowTag),
                            alertText.indexOf(lowTag) + lowTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The low-stock tag is drawn bold and orange, and below the out-of-stock tag
                    // is drawn bold and red.
                    spanAlertString.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.orange)), alertText.indexOf(lowTag),
                            alertText.indexOf(lowTag) + lowTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (alertText.indexOf(outOfStockTag) > 0) {
                    spanAlertString.setSpan(new StyleSpan(Typeface.BOLD), alertText.indexOf(outOfStockTag),
                            alertText.indexOf(outOfStockTag) + outOfStockTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanAlertString.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.red)), alertText.indexOf(outOfStockTag),
                            alertText.indexOf(outOfStockTag) + outOfStockTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                alertView.setText(spanAlertString);
                alertView.setVisibility(View.VISIBLE);
            } else {
                alertView.setText("");
                alertView.setVisibility(View.GONE);
            }

        } else {
            ((TextView) view.findViewById(R.id.shopping_header_value))
                    .setText(mActivity.getString(R.string.please_select_an_ikea_store));
        }

        return view;
    }


    /**
     * **************************Group And Child***************
     */

    /**
     * getItemIndex gets the index of product item from the shopping cart
     *
     * @param item : product from shopping cart
     * @return index of item from the list
     */
    public int getItemIndex(RetailItemCommunication item) {
        // Uses the item's equals, and returns -1 when the item is not in the current snapshot.
        return mProductList.contains(item) ? mProductList.indexOf(item) : -1;
    }

    /**
     * getChild gets the SPR item and shown as the child view of the
     * product
     *
     * @param groupPosition group/product postion
     * @param childPosition child/spr postion
     * @return spr item
     */
    @Nullable
    @Override
    public RetailItemCommChild getChild(int groupPosition, int childPosition) {
        // Returns null when the product has no child list or an empty one; otherwise it indexes
        // the child list directly by childPosition.
        RetailItemCommunication item = (RetailItemCommunication) getGroup(groupPosition);
        return item.getRetailItemCommChildList() != null
                && item.getRetailItemCommChildList().getRetailItemCommChild() != null
                && !item.getRetailItemCommChildList().getRetailItemCommChild().isEmpty()
                ? item.getRetailItemCommChildList().getRetailItemCommChild().get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Ids are just positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    /**
     * getChildView This method is used to inflate the SPR
     * child layout and set the SPR child data to it
     *
     * @param groupPosition group postion
     * @param childPosition child postion
     * @param isLastChild   boolean if last child
     * @param convertView   recycled view
     * @param parent        view group
     * @return view
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        // inflate sl_spr_child_item_layout layout
        if (!(view instanceof SLSPRLayout)) {
            view = mInflater.inflate(R.layout.sl_spr_child_item_layout, parent, false);
        }
        final SLSPRLayout slSprLayout = (SLSPRLayout) view;
        RetailItemCommunication item = (RetailItemCommunication) getGroup(groupPosition);
        RetailItemCommChild child = getChild(groupPosition, childPosition);
        RetailItemCommunication currentItem = slSprLayout.getItem();
        RetailItemCommChild currentChildItem = slSprLayout.getChildItem();
        long lastUpdateTime = slSprLayout.getItemLastUpdatedTime();
        // if view has no item data the set new data to it
        if (currentItem == null
                || !child.getItemNo().equalsIgnoreCase(currentChildItem.getItemNo())
                || !currentItem.getItemNo().equalsIgnoreCase(item.getItemNo())
                || (currentItem.getItemNo().equalsIgnoreCase(item.getItemNo())
                && lastUpdateTime != item.getLastUpDatedTime())) {
            RetailItemCommChild childItem = getChild(groupPosition, childPosition);
            slSprLayout.updateData(
                    item,
                    childItem,
                    true, true,
                    // save previous item state if possible, SPR items may not receive any state
                    mSLItemStateNew != null && mSLItemStateNew.containsKey(childItem.getItemNo())
                            ? mSLItemStateNew.get(childItem.getItemNo()) : 0);
            // The listener is added on each rebind while location services are enabled. Its click
            // selects the POI, shows it through the host cast to ProductNavigation and sends
            // analytics, whatever setSelectedPoi returns.
            if (LbsUtils.isLbsEnabled(mActivity)) {
                slSprLayout.addListener(new SLSPRLayout.OnNavigationButtonListener() {
                    @Override
                    public void onNavigateButtonClick(@NonNull POI poi) {
                        PointrWrapper.setSelectedPoi(poi);
                        ((ProductNavigation) mActivity).showProductPoiOnMap();
                        LbsUtils.sendAnalyticsForDestinationSelected(mActivity,
                                poi, UsageTracker.EntryPoint.SHOPPING_LIST);
                    }
                });
            }
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only ordinary product rows have children; every other group type reports 0.
        int viewType = getGroupType(groupPosition);
        if (viewType == SL_ITEM) { // display children for a product item only
            RetailItemCommunication item = (RetailItemCommunication) getGroup(groupPosition);
            if (item != null
                    && item.getRetailItemCommChildList() != null
                    && item.getRetailItemCommChildList().getRetailItemCommChild() != null
                    && !item.getRetailItemCommChildList().getRetailItemCommChild().isEmpty()) {
                return item.getRetailItemCommChildList().getRetailItemCommChild().size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Positions past the list end get a new, empty ReceiptDetails on each call.
        return groupPosition < mProductList.size()
                ? mProductList.get(groupPosition) : new ReceiptDetails();
    }

    @Override
    public int getGroupCount() {
        // An empty or null list gives 0 groups, a list of exactly 2 entries gives 2 groups with no
        // receipt, and any other size adds one receipt group. For example, 5 entries give 6
        // groups, with the receipt at position 5.
        return mProductList == null || mProductList.isEmpty()
                ? 0 : mProductList.size() == 2
                ? mProductList.size() : mProductList.size() + 1; // extra group for the receipt
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view = null;
        // getGroupType only returns the six handled values, so view is always assigned by one of
        // the cases.
        int viewType = getGroupType(groupPosition);
        switch (viewType) {
            case SL_ITEM:
                view = getSLItemView(groupPosition, convertView, parent);
                RetailItemCommunication item = (RetailItemCommunication) getGroup(groupPosition);
                // Products that have SPR children are expanded while they are bound, so their
                // child rows show without a tap. This relies on parent being the
                // ExpandableListView.
                if (item != null
                        && item.getRetailItemCommChildList() != null
                        && item.getRetailItemCommChildList().getRetailItemCommChild() != null
                        && !item.getRetailItemCommChildList().getRetailItemCommChild().isEmpty()) { // expand group in case of a product item only
                    ExpandableListView mExpandableListView = (ExpandableListView) parent;
                    mExpandableListView.expandGroup(groupPosition);
                }
                break;
            case SL_RECEIPT:
                view = getReceiptView(groupPosition, convertView, parent);
                break;
            case SL_DEPARTMENT:
                view = getDepartmentView(groupPosition, convertView, parent);
                break;
            case ALERT_ITEM:
                view = getSLAlertView(groupPosition, convertView, parent);
                break;
            case STORE_ITEM:
                view = getStoreView(groupPosition, convertView, parent);
                // While store info is switched off, the header is kept in the list but set to GONE
                // with a height of 1; otherwise it is made visible with wrap-content height.
                if (!isStoreServiceEnable) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = 1;
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                break;
            case EMPTY_LIST:
                view = getSLEmptyView(convertView, parent);
                break;
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // SPR child rows are not selectable; their only action is the navigation button set up in
        // getChildView.
        return false;
    }

    @Override
    public int getChildTypeCount() {
        return 1; // one kind of spr layout only
    }

    /**
     * The caller's map is kept by reference, so updateItemState and the clear-list action change
     * that same map.
     */
    public void setSLItemsStateList(HashMap<String, Integer> list) {
        mSLItemStateNew = list;
    }

    /**
     * @return this hashmap contain delta changes in the items availability
     */

    public HashMap<String, Integer> getSLItemsStateList() {
        return mSLItemStateNew;
    }

    private void showMiniPip(@NonNull RetailItemCommunication retailItemCommunication) {
        // Opens product details for a result, passing the item number and item type with the flags
        // false and true, under request code 3048.
        mActivity.startActivityForResult(
                ProductDetailsActivity.newIntent(
                        mActivity,
                        retailItemCommunication.getItemNo(),
                        false,
                        retailItemCommunication.getItemType(),
                        true),
                3048);
    }

    /**
     * Pending action for the confirmation dialog. Each value is set by a receipt button listener
     * or by the title match in the constructor.
     */
    private enum CLEAR_EVENT {
        NONE,
        CLEAR_SL,
        CLEAR_COLLECTED_ITEMS
    }

}

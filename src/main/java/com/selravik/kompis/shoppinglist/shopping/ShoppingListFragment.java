/*
 * Shows the shopping list screen: a list of items, a drawer for switching between shopping bags,
 * and, when mobile commerce is enabled by the kill switch config, Online and In store tabs with an
 * expandable price sheet for the online order. Data arrives through callbacks and LiveData
 * observers that onCreateView registers: bag refs from ShoppingBagsManager, sync results from
 * ShoppingListSyncService, kill switch configs, item error lists and the delivery price view
 * model's item wrapper. Each of these writes into shared fields such as mShoppingBags,
 * mIsShoppingListOnlineTabSelected and mDeliveryUnavailableItems, then refreshes the adapter, view
 * models, tabs or sheet. The kill switch callback must run before any tab exists, and it builds
 * the price sheet before the tabs so that tab selection can size the sheet. onDestroyView
 * unregisters the four manager listeners and saves the selected tab for the next view.
 */
package com.selravik.kompis.shoppinglist.shopping;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.config.model.KillSwitchConfig;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.network.NetworkLiveData;
import com.selravik.kompis.view.RichLoadingAnimationModalView;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.config.MComConfigRepository;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryUnavailableItem;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;
import com.selravik.kompis.mcommerce.deliveryprice.ui.MComUiHelper;
import com.selravik.kompis.mcommerce.deliveryprice.ui.PostalCodeBottomSheetDialogFragment;
import com.selravik.kompis.mcommerce.deliveryprice.viewmodel.MComDeliveryPriceViewModel;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.db.entity.ItemErrorEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRef;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingBagsManager;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.shoppinglist.databinding.ShoppingcartContentBinding;
import com.selravik.kompis.shoppinglist.util.ShoppingListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Acts as its own tab listener and click listener; onTabSelected drives the online or in-store
 * mode, and onClick routes the price sheet rows and buttons.
 */
public class ShoppingListFragment extends BaseFragment
        implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * Tab positions follow the order in which setUpHeaderTabs adds the titles: online first, in
     * store second.
     */
    private static final int TAB_INDEX_ONLINE = 0;
    private static final int TAB_INDEX_IN_STORE = 1;

    /**
     * Degrees added to the arrow per unit of sheet slide, so a fully expanded sheet (offset 1)
     * turns the arrow by 180.
     */
    private static final int ARROW_ROTATION_MULTIPLIER = 180;
    /**
     * Milliseconds to wait before the first expand of the price sheet after it is set up.
     */
    private static final long EXPAND_BOTTOM_SHEET_DELAY = 100;

    /**
     * Each index here matches a row position in the drawer list, because both drawer adapters are
     * built from this list. onCreateView seeds it with the current bag, so code that indexes it,
     * such as position 0 from getCurrentBagIdPosition, finds an entry.
     */
    private final List<ShoppingBagHolder> mShoppingBags = new ArrayList<>();
    /**
     * Main-thread handler used to defer the work of the delivery price observer to a later
     * message.
     */
    private final Handler mHandler = new Handler();

    private ShoppingListAdapter mShoppingListAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private RecyclerView mShoppingListView;
    private RichLoadingAnimationModalView mContentLoadingProgressBar;
    /**
     * True when the Online tab is the active mode; read by the gesture and scroll listeners, the
     * adapter and the price view model, and saved in onDestroyView.
     */
    private boolean mIsShoppingListOnlineTabSelected = false;

    private ListView mDrawerList;
    private ChooseWishListViewModel mChooseWishListViewModel;
    private PriceMessageViewModel mPriceMessageViewModel;

    /**
     * Layout params of the main content; its bottomMargin is set to the collapsed sheet height in
     * online mode so the list ends above the price sheet, and to 0 otherwise.
     */
    private ViewGroup.MarginLayoutParams mMainContentParams;

    private LinearLayout mOnlineBottomSheetLayout;
    private BottomSheetBehavior mBottomSheetLayoutBehavior;
    private TextView mTotalPriceOnline;
    private TextView mDeliveryPriceOnline;
    private TextView mTotalFamilyPriceOnline;
    private TabLayout mTabLayout;
    private View mPriceSeparator;
    /**
     * Height of the collapsed price sheet, taken from the separator's top once layout is done; 0
     * until then.
     */
    private int mBottomSheetMargin = 0;
    /**
     * Set once the one-shot layout listener has measured the peek height, so later tab switches
     * reuse mBottomSheetMargin instead of measuring again.
     */
    private boolean mHasPeekHeightBeenCalculated = false;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private final ShoppingListSyncService.ShoppingCartSyncListener mShoppingCartSyncListener =
            new ShoppingListSyncService.ShoppingCartSyncListener() {
                @Override
                public void onShoppingListRefreshed(final boolean isSuccessful) {
                    Timber.d("onShoppingListRefreshed, isSuccessful: %b", isSuccessful);

                    // Both the loading overlay shown by onShoppingBagSelected and the
                    // pull-to-refresh spinner end here, whatever the result.
                    mContentLoadingProgressBar.hide();
                    mSwipeRefreshLayout.setRefreshing(false);

                    final Context context = getContext();
                    // A toast is shown only for a failed refresh while the fragment is still
                    // attached to a context.
                    if ((isSuccessful) || (context == null)) {
                        return;
                    }

                    UiUtil2.showCustomToast(R.string.shopping_list_refresh_error, context);
                }

                @Override
                public void onShoppingListSyncStarted() {
                    // A sync begun elsewhere shows the same pull-to-refresh spinner as a manual
                    // refresh.
                    startSync();
                }
            };

    private final Observer<List<ItemErrorEntity>> mUnavailableOnlineObserver = items -> {
        // With mobile commerce off the tabs are hidden, so no warning icon is updated.
        if (!KillSwitchManager.getInstance().isMCommerceEnabled()) {
            return;
        }

        Timber.d("online availability changed, items: %s", items);
        // A null list counts the same as an empty one, and both clear the Online tab's warning
        // icon.
        final boolean hasItems = ((items != null) && (!items.isEmpty()));
        setTabWarningIcon(TAB_INDEX_ONLINE, hasItems);
    };

    private final Observer<List<ItemErrorEntity>> mShoppingListErrorsObserver = items -> {
        if (!KillSwitchManager.getInstance().isMCommerceEnabled()) {
            return;
        }

        Timber.d("shopping list errors changed, items: %s", items);
        // The same null-or-empty rule applies to the In store tab's warning icon.
        final boolean hasItems = ((items != null) && (!items.isEmpty()));
        setTabWarningIcon(TAB_INDEX_IN_STORE, hasItems);
    };

    private final BaseManager.ManagerCallback<ShoppingBagRef> mShoppingBagsCallback =
            shoppingBagRefs -> {
                Timber.d("ShoppingBagRef onDataChanged, size: %d", shoppingBagRefs.size());

                // An empty result leaves the current entries in place, so the drawer keeps at
                // least the seeded current bag; a non-empty result replaces all entries, the
                // seeded one included.
                if (!shoppingBagRefs.isEmpty()) {
                    mShoppingBags.clear();
                    for (ShoppingBagRef shoppingBagRef : shoppingBagRefs) {
                        mShoppingBags.add(new ShoppingBagHolder(shoppingBagRef));
                    }
                }

                // Runs even for an empty result, so the title and drawer checks are redrawn in
                // every case.
                updateMultipleShoppingBagView();
            };

    private final AppConfigManager.FavoriteStoreListener mFavoriteStoreListener =
        favoriteStoreRef -> MComConfigRepository.getInstance().fetchRemoteConfig(getContext());

    private final BaseManager.ManagerCallback<KillSwitchConfig> mKillSwitchCallback = configs -> {
        // An empty config list is logged and ignored, which leaves the tabs and mode as they were.
        if (configs.isEmpty()) {
            Timber.e("Empty killswitch");
            return;
        }

        if (KillSwitchManager.getInstance().isMCommerceEnabled()) {
            // The saved tab state is loaded before setUpHeaderTabs because that method uses it to
            // choose which tab to select.
            mIsShoppingListOnlineTabSelected = ShoppingListUtil.loadShoppingListOnlineTabState(getContext());
            // The sheet behavior is built before the tabs exist, because selecting a tab may call
            // addListenerForPeekHeight, which does nothing while mBottomSheetLayoutBehavior is
            // null.
            setupOnlinePriceBottomSheet();
            setUpHeaderTabs();
            MComConfigRepository.getInstance().fetchRemoteConfig(getContext());
            // Error observers are bound to the fragment lifecycle and feed the warning icons on
            // the two tabs.
            ShoppingListRepository.getInstance()
                    .getShoppingListUnavailableOnline()
                    .observe(this, mUnavailableOnlineObserver);
            ShoppingListRepository.getInstance()
                    .getShoppingListErrors()
                    .observe(this, mShoppingListErrorsObserver);
        } else {
            // With mobile commerce off the screen is forced into in-store mode with no tabs.
            mTabLayout.setVisibility(View.GONE);
            mIsShoppingListOnlineTabSelected = false;
        }
    };

    /**
     * Last known delivery-unavailable items, kept sorted so that equals checks membership
     * regardless of order; compared against each new sales order to decide whether to show the
     * bag-changed dialog.
     */
    private List<DeliveryUnavailableItem> mDeliveryUnavailableItems = Collections.emptyList();

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final ShoppingcartContentBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.shoppingcart_content, container, false);

        final View root = binding.getRoot();

        mPriceMessageViewModel = new PriceMessageViewModel(getContext(), getLifecycle());
        binding.setPriceMessage(mPriceMessageViewModel);

        mChooseWishListViewModel = new ChooseWishListViewModel();
        binding.setChooseWishList(mChooseWishListViewModel);

        final Toolbar toolbar = root.findViewById(R.id.toolbar);
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The cast and call assume the host is an AppCompatActivity; the toolbar then serves as
        // the action bar that updateMultipleShoppingBagView and setupNavDrawer change.
        activity.setSupportActionBar(toolbar);

        mTabLayout = root.findViewById(R.id.header_tabs);
        // Tabs stay hidden until the kill switch callback confirms that mobile commerce is
        // enabled.
        mTabLayout.setVisibility(View.GONE);

        mSwipeRefreshLayout = root.findViewById(R.id.swiperefresh);
        mShoppingListView = root.findViewById(R.id.sl_recyclerview);
        mContentLoadingProgressBar = root.findViewById(R.id.content_loading_container);

        // The same params object is kept and changed in place later, so margin changes apply to
        // the live layout.
        mMainContentParams = (ViewGroup.MarginLayoutParams)
                ((LinearLayout) root.findViewById(R.id.main_content_layout)).getLayoutParams();

        //Bottom sheet
        mOnlineBottomSheetLayout = root.findViewById(R.id.online_price_bottom_sheet);
        mTotalPriceOnline = root.findViewById(R.id.total_price_online);
        mDeliveryPriceOnline = root.findViewById(R.id.delivery_price_online);
        mTotalFamilyPriceOnline = root.findViewById(R.id.total_family_price_online);

        // Four price rows toggle the sheet, the two delivery views open the postal code sheet, and
        // checkout starts checkout; see onClick.
        root.findViewById(R.id.bottom_sheet_arrow_layout).setOnClickListener(this);
        root.findViewById(R.id.total_price_row_online).setOnClickListener(this);
        root.findViewById(R.id.subtotal_price_row_online).setOnClickListener(this);
        root.findViewById(R.id.price_separator).setOnClickListener(this);
        root.findViewById(R.id.delivery_price_row_online).setOnClickListener(this);
        root.findViewById(R.id.delivery_price_button).setOnClickListener(this);
        root.findViewById(R.id.checkout_button).setOnClickListener(this);
        mPriceSeparator = root.findViewById(R.id.price_separator);

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            final FragmentActivity crtActivity = getActivity();
            if (crtActivity == null) {
                return;
            }

            // refreshSL reports whether a refresh actually started, and the spinner stays visible
            // only in that case; the sync listener turns it off when the refresh ends.
            final boolean isRefreshing =
                    ShoppingListSyncService.getInstance().refreshSL(crtActivity, true);
            mSwipeRefreshLayout.setRefreshing(isRefreshing);
        });

        String shoppingBagName = ShoppingListRepository.getInstance().getShoppingBagName();

        // A null or empty stored bag name is replaced by the generic shopping list title, both for
        // the toolbar and for the seeded drawer entry.
        if (TextUtils.isEmpty(shoppingBagName)) {
            shoppingBagName = getString(R.string.shopping_list);
        }

        toolbar.setTitle(getDisplayBagName(shoppingBagName));

        final ShoppingBagHolder mainList = new ShoppingBagHolder(
                ShoppingListRepository.getInstance().getShoppingBagId(),
                shoppingBagName,
                ShoppingListRepository.getInstance().getShoppingItemCount());

        // Seeds the bag list before setupNavDrawer, whose adapter and checked position index into
        // it.
        mShoppingBags.add(mainList);

        setupNavDrawer(activity, root, toolbar);

        // Each of these four registrations is undone in onDestroyView.
        ShoppingBagsManager.getInstance().registerCallback(mShoppingBagsCallback);
        AppConfigManager.getInstance().registerFavoriteStoreCallback(mFavoriteStoreListener);

        setHasOptionsMenu(true);

        ShoppingListSyncService.getInstance().addSyncListener(mShoppingCartSyncListener);
        KillSwitchManager.getInstance().registerCallback(mKillSwitchCallback);

        ShoppingListRepository.getInstance().purgeItemStateList();
        mShoppingListAdapter = new ShoppingListAdapter(this);
        // The adapter receives the current mode flag here; onTabSelected keeps it in sync
        // afterwards.
        mShoppingListAdapter.setShoppingListOnlineTabSelected(mIsShoppingListOnlineTabSelected);
        mShoppingListView.setAdapter(mShoppingListAdapter);
        mShoppingListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Seeds the unavailable items from any valid sales order already loaded, so the first
        // observer call only shows the bag-changed dialog if the list differs from this one.
        if (DeliveryPriceRepository.getInstance().isDeliveryPriceValid()) {
            final SalesOrderHolder salesOrderHolder = DeliveryPriceRepository.getInstance().getSalesOrderHolder();
            if (salesOrderHolder != null) {
                mDeliveryUnavailableItems = salesOrderHolder.getDeliveryUnavailableItems();
                // Sorted in place so it can be compared with a later sorted list using equals.
                Collections.sort(mDeliveryUnavailableItems);
            }
        }

        ViewModelProviders.of(getActivity(), new MComDeliveryPriceViewModel.Factory())
                .get(MComDeliveryPriceViewModel.class)
                .getShoppingListItemsWrapper()
                .observe(this, shoppingListItemsWrapper -> mHandler.post(() -> {
                    Timber.d("Shopping list data changed, data: %s", shoppingListItemsWrapper);

                    if (shoppingListItemsWrapper == null) {
                        return;
                    }

                    final boolean isDeliveryPriceValid = shoppingListItemsWrapper.isDeliveryPriceValid;
                    final List<ShoppingListItemEntity> items = shoppingListItemsWrapper.entities;

                    Timber.d("Data changed, validity: %b, items: %s", isDeliveryPriceValid, items);

                    // A valid delivery price means the sales order holder reflects the current
                    // bag, so its unavailable items are compared with the last known ones.
                    if (isDeliveryPriceValid) {
                        final SalesOrderHolder salesOrderHolder = DeliveryPriceRepository.getInstance().getSalesOrderHolder();

                        if (salesOrderHolder != null) {
                            final List<DeliveryUnavailableItem> updatedDeliveryUnavailableItems =
                                    salesOrderHolder.getDeliveryUnavailableItems();
                            Collections.sort(updatedDeliveryUnavailableItems);
                            final boolean deliveryUnavailableItemsEmptySize =
                                    !updatedDeliveryUnavailableItems.isEmpty();
                            final boolean deliveryUnavailableItemsEquals =
                                    !mDeliveryUnavailableItems.equals(updatedDeliveryUnavailableItems);
                            // The dialog condition needs a non-empty new list that differs from
                            // the old one. For example, old [A] and new [A, B] shows it; new [] or
                            // the same [A] does not.
                            final boolean hasUpdatedDeliveryUnavailableItems =
                                    (deliveryUnavailableItemsEmptySize) && (deliveryUnavailableItemsEquals);
                            // The stored list is replaced even when no dialog is shown, so the
                            // same change is not reported twice.
                            mDeliveryUnavailableItems = updatedDeliveryUnavailableItems;
                            Timber.d("Sales order, has updated delivery unavailable items: %b", hasUpdatedDeliveryUnavailableItems);
                            if (hasUpdatedDeliveryUnavailableItems) {
                                MComUiHelper.showBagChangedDialog(getActivity());
                            }
                        }
                    } else {
                        // An invalid price clears the stored list, so the next valid non-empty
                        // list shows the dialog again.
                        mDeliveryUnavailableItems = Collections.emptyList();
                    }

                    // A null entity list is treated as empty so the adapter always gets a list.
                    final List<ShoppingListItemEntity> safeList =
                            JavaUtil.safeValue(items, Collections.emptyList());
                    mShoppingListAdapter.updateItems(safeList);

                    // Each data change opens the price sheet fully; this does nothing while the
                    // sheet behavior has not been created.
                    expandPriceBottomSheet();
                    mSwipeRefreshLayout.setRefreshing(false);
                    refreshListView();
                    updateMultipleShoppingBagView();

                    // When the price message is hidden, the list takes the full height by removing
                    // the margin reserved for the sheet.
                    if (!mPriceMessageViewModel.isShowPrice()) {
                        mMainContentParams.bottomMargin = 0;
                    }
                }));

        return root;
    }

    private void setupOnlinePriceBottomSheet() {
        // Runs only once onCreateView has bound both views.
        if ((mOnlineBottomSheetLayout == null) || (mShoppingListView == null)) {
            return;
        }

        final ImageView arrowIcon = mOnlineBottomSheetLayout.findViewById(R.id.bottom_sheet_arrow_icon);
        mBottomSheetLayoutBehavior = BottomSheetBehavior.from(mOnlineBottomSheetLayout);
        mBottomSheetLayoutBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
            }

            @Override
            public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the arrow turns
                // from 0 to 180 degrees; for example 0.5 gives 90.
                arrowIcon.setRotation(slideOffset * ARROW_ROTATION_MULTIPLIER);
            }
        });

        setupListViewScrollListeners();

        // Expand the price sheet after a short delay
        final Handler crtHandler = new Handler();
        // Uses a separate Handler to open the sheet once, 100 ms after setup.
        crtHandler.postDelayed(() -> expandPriceBottomSheet(), EXPAND_BOTTOM_SHEET_DELAY);
    }

    private void setupListViewScrollListeners() {
        final GestureDetector gestureDetector = new GestureDetector(
                getContext(), new ShoppingListGestureListener());

        // Every touch event is passed to the gesture detector, which may collapse the sheet,
        // before performClick runs.
        mShoppingListView.setOnTouchListener((view, event) -> {
                gestureDetector.onTouchEvent(event);
                return view.performClick();
        });

        mShoppingListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!mIsShoppingListOnlineTabSelected) {
                    return;
                }

                // When the list cannot scroll further down, the user has reached the end, so the
                // sheet is expanded again in online mode.
                if (!recyclerView.canScrollVertically(1)) {
                    expandPriceBottomSheet();
                }
            }
        });
    }

    /**
     * Measures the collapsed sheet height once, after the next layout pass, because the
     * separator's position is only known after layout.
     */
    private void addListenerForPeekHeight() {
        if ((mPriceSeparator == null) || (mBottomSheetLayoutBehavior == null)) {
            return;
        }

        mPriceSeparator.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the measurement and
                        // margin change happen once per registration.
                        mPriceSeparator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (mBottomSheetLayoutBehavior != null) {
                            // With a peek height equal to the separator's top, the collapsed sheet
                            // shows only the rows above the separator.
                            mBottomSheetLayoutBehavior.setPeekHeight(mPriceSeparator.getTop());
                        }

                        mBottomSheetMargin = mPriceSeparator.getTop();
                        // The same height becomes the list's bottom margin, so the last items are
                        // not covered by the collapsed sheet.
                        mMainContentParams.bottomMargin = mBottomSheetMargin;
                        mHasPeekHeightBeenCalculated = true;
                    }
                });
    }

    /**
     * Collapses the price sheet when the user scrolls or flings the list in online mode; each
     * callback returns false so the gestures still reach the list.
     */
    private class ShoppingListGestureListener implements GestureDetector.OnGestureListener {

        /**
         * Minimum vertical fling speed, in pixels per second as GestureDetector reports it, that
         * collapses the sheet.
         */
        private static final long VELOCITY_THRESHOLD = 2000;
        /**
         * Minimum vertical scroll distance, in pixels between scroll events, that collapses the
         * sheet.
         */
        private static final long DISTANCE_THRESHOLD = 10;

        @Override
        public boolean onDown(final MotionEvent event) {
            return false;
        }

        @Override
        public void onShowPress(final MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {

            // At the bottom of the list the scroll listener expands the sheet instead, so
            // collapsing is skipped there.
            if (!mShoppingListView.canScrollVertically(1)) {
                return false;
            }

            if (!mIsShoppingListOnlineTabSelected) {
                return false;
            }

            // Either scroll direction counts; for example, distanceY of -12 passes the 10 pixel
            // threshold.
            if (Math.abs(distanceY) >= DISTANCE_THRESHOLD) {
                hidePriceBottomSheet();
            }

            return false;
        }

        @Override
        public void onLongPress(final MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {

            if (!mShoppingListView.canScrollVertically(1)) {
                return false;
            }

            if (!mIsShoppingListOnlineTabSelected) {
                return false;
            }

            // Either direction counts; a fling at -2500 pixels per second collapses the sheet.
            if (Math.abs(velocityY) >= VELOCITY_THRESHOLD) {
                hidePriceBottomSheet();
            }

            return false;
        }
    }

    /**
     * Opens the postal code sheet; when it closes, the price message is recomputed and, if the
     * postal code changed, the new prices are shown and highlighted.
     */
    private void openPostalCodeBottomSheet() {
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        final PostalCodeBottomSheetDialogFragment postalCodeBottomSheetDialogFragment = PostalCodeBottomSheetDialogFragment.newInstance();
        postalCodeBottomSheetDialogFragment.setOnBottomSheetDismissedListener(wasUpdated -> {
            if (mPriceMessageViewModel != null) {
                mPriceMessageViewModel.update();
            }

            if (wasUpdated) {
                expandPriceBottomSheet();
                // Only the regular total and the delivery price are checked here; the family total
                // view is used without a check.
                if (mTotalPriceOnline == null || mDeliveryPriceOnline == null) {
                    return;
                }

                final Animation animation = UiUtil2.getAlphaBlinkAnimation();
                // Only the total price currently on screen blinks: the family price when the view
                // model shows it, otherwise the regular total.
                if (mPriceMessageViewModel.isShowFamilyPrice()) {
                    mTotalFamilyPriceOnline.startAnimation(animation);
                } else {
                    mTotalPriceOnline.startAnimation(animation);
                }

                mDeliveryPriceOnline.startAnimation(animation);
                if (mShoppingListAdapter != null) {
                    // Refreshing the adapter redraws the rows for the new delivery data.
                    mShoppingListAdapter.refresh();
                }
            }
        });

        postalCodeBottomSheetDialogFragment.show(
                fragmentManager,
                postalCodeBottomSheetDialogFragment.getTag());
    }

    /**
     * Entry for one shopping bag in the drawer; equals and hashCode both use id, name and item
     * count with null-safe comparison.
     */
    static class ShoppingBagHolder {
        final String mBagId;
        final String mBagName;
        /**
         * Left mutable, unlike the id and name.
         */
        int mNbrOfItems;

        ShoppingBagHolder(
                final String bagId,
                final String bagName,
                final int nbrOfItems) {

            mBagId = bagId;
            mBagName = bagName;
            mNbrOfItems = nbrOfItems;
        }

        ShoppingBagHolder(final ShoppingBagRef shoppingBagRef) {
            mBagId = shoppingBagRef.getBagId();
            mBagName = shoppingBagRef.getBagName();

            int nbrOfItems = 0;
            try {
                // The count is parsed as a double and truncated, so "3" and "3.0" give 3 and "2.7"
                // gives 2. A missing count or text that is not a number is logged and the count
                // stays 0.
                nbrOfItems = (int) Double.parseDouble(shoppingBagRef.getNoOfItems());
            } catch (final NumberFormatException | NullPointerException e) {
                // Both failures leave nbrOfItems at 0, so a bag with a bad count still appears in
                // the drawer.
                Timber.e(e);
            }

            mNbrOfItems = nbrOfItems;
        }

        @Override
        public String toString() {
            return "ShoppingBagHolder{" +
                    "bagId='" + mBagId + '\'' +
                    ", bagName='" + mBagName + '\'' +
                    ", mNbrOfItems='" + mNbrOfItems + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if ((o == null) || (getClass() != o.getClass())) {
                return false;
            }

            final ShoppingBagHolder that = (ShoppingBagHolder) o;

            if (mNbrOfItems != that.mNbrOfItems) {
                return false;
            }

            if (mBagId != null ? !mBagId.equals(that.mBagId) : (that.mBagId != null)) {
                return false;
            }

            return mBagName != null ? mBagName.equals(that.mBagName) : (that.mBagName == null);
        }

        @Override
        public int hashCode() {
            // Combines the three fields with the usual 31 multiplier; for a null id, a null name
            // and 2 items: 0, then 31*0+0=0, then 31*0+2=2.
            int result = (mBagId != null) ? mBagId.hashCode() : 0;
            result = 31 * result + ((mBagName != null) ? mBagName.hashCode() : 0);
            result = 31 * result + mNbrOfItems;

            return result;
        }
    }

    private void onShoppingBagSelected(final String bagId, final String bagName) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Timber.d("onShoppingBagSelected bagId: %s", bagId);

        final ShoppingListSyncService shoppingListSyncService = ShoppingListSyncService.getInstance();
        // During a login sync the selection is not changed; the checked row and title in the
        // drawer are still updated by the caller.
        if (shoppingListSyncService.getState() == ShoppingListSyncService.SHOPPING_LIST_STATE.LOGIN_SYNC) {
            Timber.i("We are in login sync state, do not update selected bag");
            return;
        }

        // The overlay stays visible until the sync listener reports that the refresh finished.
        mContentLoadingProgressBar.show();
        // The selection is stored first so that the refresh and getCurrentBagIdPosition both see
        // the new bag id.
        ShoppingListRepository.getInstance().saveSelectedShoppingBagData(bagId, bagName);
        shoppingListSyncService.refreshSL(activity, false);
        UsageTracker.i().switchShoppingListEvent(bagId);
    }

    private void updateMultipleShoppingBagView() {
        if (getActivity() == null) {
            Timber.e("Unable to update multiple shopping bag view, activity is null");
            return;
        }

        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        final ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar == null) {
            Timber.e("Unable to setup action bar icon for wish list");
            return;
        }

        // Uses the stored bag id to find the entry; if none matches, position 0 is used.
        final String bagName =
                getDisplayBagName(mShoppingBags.get(getCurrentBagIdPosition()).mBagName);

        Timber.d("updateMultipleShoppingBagView, mShoppingBags size: %d, current selected bag name: %s",
                mShoppingBags.size(),
                bagName);

        supportActionBar.setTitle(bagName);
        // A new adapter is built for each update so the drawer shows the current contents of
        // mShoppingBags.
        final ChooseWishListAdapter chooseWishListAdapter = new ChooseWishListAdapter(getContext(), mShoppingBags);
        mDrawerList.setAdapter(chooseWishListAdapter);
        mDrawerList.setItemChecked(getCurrentBagIdPosition(), true);
    }

    private int getCurrentBagIdPosition() {
        // Matches ids without regard to case; for example stored id "ABC" with bags ["x", "abc"]
        // gives position 1. Returns 0 when no bag matches.
        final String bagId = ShoppingListRepository.getInstance().getShoppingBagId();
        for (int position = 0; position < mShoppingBags.size(); position++) {
            if (bagId.equalsIgnoreCase(mShoppingBags.get(position).mBagId))
                return position;
        }
        return 0;
    }

    /**
     * Redraws the list and recomputes the price message and the wish list chooser state together
     * so they show the same data.
     */
    private void refreshListView() {
        mShoppingListAdapter.refresh();
        mPriceMessageViewModel.update();
        mChooseWishListViewModel.update();
    }

    private void updateRefreshEnabledState(boolean isOnline) {
        // Online with an empty product list: refresh is allowed only for a logged-in user.
        // Otherwise refresh is allowed exactly when the device is online.
        if (isOnline && ShoppingListRepository.getInstance().getProductList().isEmpty()) {
            mSwipeRefreshLayout.setEnabled(UserService.getInstance().getUser().isLoggedIn());
        } else {
            mSwipeRefreshLayout.setEnabled(isOnline);
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NetworkLiveData.getInstance(getContext()).observe(this, isOnline -> {
            // Null network values are ignored and leave the refresh state unchanged.
            if (isOnline != null) {
                updateRefreshEnabledState(isOnline);
            }
        });
    }

    /**
     * Toggles only between expanded and collapsed; in any other state, such as dragging or
     * settling, a tap does nothing.
     */
    private void expandHidePriceBottomSheet() {
        if (mBottomSheetLayoutBehavior == null) {
            return;
        }

        if (mBottomSheetLayoutBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetLayoutBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (mBottomSheetLayoutBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomSheetLayoutBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void expandPriceBottomSheet() {
        if (mBottomSheetLayoutBehavior == null) {
            return;
        }

        mBottomSheetLayoutBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void hidePriceBottomSheet() {
        if (mBottomSheetLayoutBehavior == null) {
            return;
        }

        final int state = mBottomSheetLayoutBehavior.getState();
        // A sheet the user is dragging, or that is still animating, is not interrupted.
        if (state == BottomSheetBehavior.STATE_DRAGGING || state == BottomSheetBehavior.STATE_SETTLING) {
            return;
        }

        mBottomSheetLayoutBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void setupNavDrawer(final AppCompatActivity activity, final View root, final Toolbar toolbar) {
        final DrawerLayout drawerLayout = (DrawerLayout) root.findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(
                activity,
                drawerLayout,
                R.string.select_list,
                R.string.close);

        drawerLayout.addDrawerListener(mDrawerToggle);

        mDrawerList = root.findViewById(R.id.left_drawer_list);
        mDrawerList.setOnItemClickListener(
                (AdapterView.OnItemClickListener) (listView, itemView, position, id) -> {

                    // The clicked position indexes mShoppingBags, the same list the drawer adapter
                    // was built from.
                    final String bagId = mShoppingBags.get(position).mBagId;
                    final String bagName = mShoppingBags.get(position).mBagName;

                    Timber.d("Selected bag, name: %s, id: %s", bagName, bagId);

                    if (bagId == null) {
                        Timber.e("Unable to select shopping bag, id is null");
                        return;
                    }

                    // A bag is only loaded when its id differs from the stored one, ignoring case;
                    // tapping the current bag just closes the drawer.
                    if (!bagId.equalsIgnoreCase(ShoppingListRepository.getInstance().getShoppingBagId())) {
                        onShoppingBagSelected(bagId, bagName); //IF the user select an other wish list
                    }

                    mDrawerList.setItemChecked(position, true);
                    toolbar.setTitle(getDisplayBagName(bagName));
                    drawerLayout.closeDrawers();
                });

        final ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // Syncs the toggle with the drawer's current open or closed state so the home icon
            // matches it.
            mDrawerToggle.syncState();

            final ChooseWishListAdapter chooseWishListAdapter = new ChooseWishListAdapter(getContext(), mShoppingBags);
            mDrawerList.setAdapter(chooseWishListAdapter);
            mDrawerList.setItemChecked(getCurrentBagIdPosition(), true);
        }

        //In NWP mode we don't use drawerLayout, we just lock it and remove back arrow button from top.
        if (!AppConfigManager.getInstance().isNwpSupported()) {
            return;
        }

        // In NWP mode the drawer stays closed and the up button is removed, so bags cannot be
        // switched from here.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    private String getDisplayBagName(final String bagName) {
        // In NWP mode every bag shows the generic shopping list title instead of its own name.
        return AppConfigManager.getInstance().isNwpSupported() ?
                getString(R.string.shopping_list) : bagName;
    }

    private void setUpHeaderTabs() {
        // Tabs are removed first so a repeated kill switch callback does not add the tabs twice.
        mTabLayout.removeAllTabs();
        mTabLayout.setVisibility(View.VISIBLE);

        mTabLayout.addOnTabSelectedListener(this);

        final int[] titlesIds =
                new int[] {
                        R.string.online,
                        R.string.in_store
                };

        for (final int titlesId : titlesIds) {
            final TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.verdana_bold_tab);
            final TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
            tabTextView.setText(UiUtil2.simulateTextCapSentences(getString(titlesId)));
            // Tabs are added unselected; the explicit select below fires onTabSelected exactly
            // once for the chosen tab.
            mTabLayout.addTab(tab, false);
        }

        final int tabIndex = (mIsShoppingListOnlineTabSelected) ? TAB_INDEX_ONLINE : TAB_INDEX_IN_STORE;
        // Only a non-zero index goes through this branch: in-store mode gives 1 and selects the
        // second tab, while online mode gives 0 and falls through to the line below, which selects
        // the same tab.
        if ((tabIndex > 0) && (tabIndex < mTabLayout.getTabCount())) {
            mTabLayout.getTabAt(tabIndex).select();
            return;
        }

        mTabLayout.getTabAt(TAB_INDEX_ONLINE).select();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The drawer toggle handles the home button and opens or closes the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ShoppingBagsManager.getInstance().unregisterCallback(mShoppingBagsCallback);
        AppConfigManager.getInstance().unregisterFavoriteStoreCallback(mFavoriteStoreListener);
        ShoppingListSyncService.getInstance().removeSyncListener(mShoppingCartSyncListener);
        KillSwitchManager.getInstance().unregisterCallback(mKillSwitchCallback);
        // The tab state is saved here so the next kill switch callback can restore it.
        ShoppingListUtil.saveShoppingListOnlineTabState(getContext(), mIsShoppingListOnlineTabSelected);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A login sync that began while the screen was away shows the refresh spinner on return.
        if (ShoppingListSyncService.getInstance().isLoginSyncInProcess()) {
            startSync();
        }

        UsageTracker.i().viewSL();

        // The snackbar coordinator gets the list's background color while this screen is shown,
        // and is made transparent again in onPause.
        setShoppingListSnackbarBackground(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        setShoppingListSnackbarBackground(false);
    }

    private void setShoppingListSnackbarBackground(boolean withBackground) {
        final Activity crtActivity = getActivity();
        if (crtActivity == null) {
            return;
        }

        final View coordinatorLayout = crtActivity.findViewById(R.id.coordinator_for_snackbar);
        if (coordinatorLayout == null) {
            return;
        }

        coordinatorLayout.setBackgroundColor(
                withBackground
                ? getResources().getColor(R.color.wish_list_total_bg)
                : Color.TRANSPARENT);
    }

    private void startSync() {
        // Refresh is enabled first, even if the network observer had disabled it, so the spinner
        // can be shown.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // Position 0 selects online mode; any other position selects in-store mode.
        mIsShoppingListOnlineTabSelected = (tab.getPosition() == TAB_INDEX_ONLINE);

        if (mShoppingListAdapter != null) {
            mShoppingListAdapter.setShoppingListOnlineTabSelected(mIsShoppingListOnlineTabSelected);
        }
        // The adapter and price model receive the new mode before refreshListView, so the refresh
        // uses it.
        mPriceMessageViewModel.setOnlineTabSelected(mIsShoppingListOnlineTabSelected);

        refreshListView();

        // The first switch to online measures the peek height; the layout listener then sets the
        // margin, so the method returns here.
        if ((mIsShoppingListOnlineTabSelected) && (!mHasPeekHeightBeenCalculated)) {
            addListenerForPeekHeight();
            return;
        }

        // Later switches reuse the measured height in online mode and remove the margin in store
        // mode.
        mMainContentParams.bottomMargin = (mIsShoppingListOnlineTabSelected) ? mBottomSheetMargin : 0;
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
    }

    private void setTabWarningIcon(final int tabIndex, final boolean hasWarning) {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        // No tab exists at this index until setUpHeaderTabs has run, so early error updates are
        // ignored.
        final TabLayout.Tab tab = mTabLayout.getTabAt(tabIndex);
        if (tab == null) {
            return;
        }

        final View tabCustomView = tab.getCustomView();
        if (tabCustomView == null) {
            return;
        }

        final TextView tabTextView = tabCustomView.findViewById(R.id.tab_text);
        if (tabTextView == null) {
            return;
        }

        // The warning icon goes at the end of the tab text; null clears it.
        final Drawable warningDrawable = hasWarning ?
                ContextCompat.getDrawable(context, R.drawable.ic_shopping_list_alert) :
                null;
        tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, warningDrawable, null);
    }

    @Override
    public void onClick(final View view) {
        final int viewId = view.getId();
        if (viewId == R.id.bottom_sheet_arrow_layout) {
            expandHidePriceBottomSheet();
        } else if (viewId == R.id.total_price_row_online) {
            expandHidePriceBottomSheet();
        } else if (viewId == R.id.subtotal_price_row_online) {
            expandHidePriceBottomSheet();
        } else if (viewId == R.id.price_separator) {
            expandHidePriceBottomSheet();
        } else if (viewId == R.id.delivery_price_row_online) {
            openPostalCodeBottomSheet();
        } else if (viewId == R.id.delivery_price_button) {
            openPostalCodeBottomSheet();
        } else if (viewId == R.id.checkout_button) {
            // Checkout is started from the online price sheet, with the intent built by the
            // checkout activity.
            startActivity(com.selravik.kompis.mcommerce.checkout.MCommerceCheckoutActivity.getCheckoutIntent(getContext()));
        }
    }
}

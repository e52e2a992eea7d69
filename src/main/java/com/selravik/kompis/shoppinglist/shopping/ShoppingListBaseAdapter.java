/*
 * Drives a RecyclerView over one flat list, mItems, whose rows are AdapterItem objects of mixed
 * kinds. getItemViewType turns each row's ShoppingListItemType into its ordinal,
 * onCreateViewHolder maps that number back to a layout and holder, and onBindViewHolder hands the
 * row to the holder's bind. Subclasses fill mItems, set the shared counters and answer the
 * abstract policy questions that decide what each holder shows or hides. Expanding a main item
 * inserts its child rows directly after it, and a header tap flips mShowNotAvailableOnlineItems,
 * which item rows read on their next bind. To clear rows, mClearEvent is set before
 * showConfirmationDialog is called, and the dialog's primary button then runs the matching
 * repository deletion.
 */
package com.selravik.kompis.shoppinglist.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.databinding.EmptyShoppingListBinding;
import com.selravik.kompis.base.model.StoreNameViewModel;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.IkeaDialogFragment;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.shoppinglist.ItemViewModel;
import com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.shoppinglist.StoreItemViewModel;
import com.selravik.kompis.shoppinglist.databinding.ShoppingListHeaderBinding;
import com.selravik.kompis.shoppinglist.databinding.ShoppingListItemBinding;
import com.selravik.kompis.shoppinglist.databinding.ShoppingListPurchasableHeaderBinding;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItem;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemChild;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemDepartment;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemMain;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemPurchasableHeader;
import com.selravik.kompis.shoppinglist.shopping.adapteritems.AdapterItemSalesOrder;
import com.selravik.kompis.shoppinglist.ui.SLAlertLayout;
import com.selravik.kompis.shoppinglist.ui.SLItemLayout;
import com.selravik.kompis.shoppinglist.ui.SLSPRLayout;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Also serves as the click listener for the buttons in the actions row. onClick chooses between
 * removeCollected and emptyBag by view id.
 */
public abstract class ShoppingListBaseAdapter extends RecyclerView.Adapter<ShoppingListBaseAdapter.ShoppingListViewHolder> implements View.OnClickListener {

    /**
     * Either recovered by tag in the constructor or created by showConfirmationDialog. It stays
     * null until one of those happens.
     */
    @Nullable
    protected IkeaDialogFragment mConfirmationDialogFragment ;
    /**
     * The same tag is used to show the dialog and to look it up, so the constructor can find a
     * dialog that outlived the previous adapter.
     */
    protected static final String DIALOG_FRAG_TAG = "DIALOG_FRAG_TAG";

    protected final FragmentActivity mActivity;
    protected final LayoutInflater mInflater;

    /**
     * Rows are kept in display order, so a row's index here equals its adapter position. Child
     * rows sit directly after their main row. Every change to this list must be paired with the
     * matching notify call.
     */
    protected final List<AdapterItem> mItems = new ArrayList<>();

    /**
     * Records which destructive action the pending confirmation will run. While it is NONE, the
     * primary button does nothing. The secondary button and cancel set it back to NONE.
     */
    protected CLEAR_EVENT mClearEvent = CLEAR_EVENT.NONE;

    /**
     * These counters are set by subclasses and read only at bind time: by the store header and the
     * alert row respectively.
     */
    protected int mLowOrOutOfStockItems = 0;
    protected int mUpdatedPriceProducts = 0;

    /**
     * Starts false, so in online mode, items that cannot be bought online stay hidden until the
     * not-available header is tapped.
     */
    private boolean mShowNotAvailableOnlineItems;

    /**
     * The fragment must be attached to an activity that implements WelcomeScreenActions. Otherwise
     * construction throws IllegalStateException. This includes a null activity, because instanceof
     * is false for null.
     */
    public ShoppingListBaseAdapter(final Fragment fragment) {

        mShowNotAvailableOnlineItems = false;
        final FragmentActivity fragmentActivity = fragment.getActivity();
        if(!(fragmentActivity instanceof WelcomeScreenActions)) {
            throw new IllegalStateException("Unable to cast class to WelcomeScreenActions");
        }
        mActivity = fragmentActivity;
        mInflater = LayoutInflater.from(mActivity);

        // A dialog restored after a configuration change is found by tag. Its title is matched to
        // recover which clear action was pending, because mClearEvent itself is not restored. The
        // new listener is reattached here.
        mConfirmationDialogFragment = (IkeaDialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(DIALOG_FRAG_TAG);

        if (mConfirmationDialogFragment == null) {
           return;
        }
        mConfirmationDialogFragment.setIkeaClickListener(mIkeaClickListener);

        final String title = mConfirmationDialogFragment.getTitle();
        // The comparison ignores case and uses the same string resources that
        // showConfirmationDialog uses for the title. A title matching neither string leaves
        // mClearEvent as NONE.
        if (mActivity.getString(R.string.do_you_want_to_clear_shopping_list).equalsIgnoreCase(title)) {
            mClearEvent = CLEAR_EVENT.CLEAR_SL;
        } else if(mActivity.getString(R.string.do_you_want_to_remove_collected_items_from_shopping_list).equalsIgnoreCase(title)){
            mClearEvent = CLEAR_EVENT.CLEAR_COLLECTED_ITEMS;
        }

    }

    /**
     * Two raw names are replaced, ignoring case, by localized strings. For example, "self-service"
     * returns the self_service_department string. Any other value, including null, is returned
     * unchanged.
     */
    protected static String getFormattedDepartmentName(Context context, String rawDepartmentName) {
        if ("Self-Service".equalsIgnoreCase(rawDepartmentName)) {
            return context.getString(com.selravik.kompis.base.R.string.self_service_department);
        }
        if ("CONTACT STAFF".equalsIgnoreCase(rawDepartmentName)) {
            return context.getString(com.selravik.kompis.base.R.string.contact_staff_department);
        }
        return rawDepartmentName;
    }

    protected void hideChildItems() {
        // The loop iterates over a copy because removeChildItems deletes from mItems. Removing
        // from an ArrayList during a for-each over it would throw ConcurrentModificationException.
        final List<AdapterItem> items = new ArrayList<>(mItems);
        for (final AdapterItem item : items) {

            if (item instanceof AdapterItemMain) {
                removeChildItems((AdapterItemMain) item);
            }
        }
    }

    protected abstract boolean shouldShowOnlineItems();

    /**
     * Does nothing when the product has no children or they are already present. For a main item
     * at index 3 with two children, children are inserted at 4 and 5, and only the one at 5 is
     * flagged as last. Each insertion is notified separately.
     */
    protected void addChildItems(final AdapterItemMain adapterItemMain) {

        final RetailItemCommunication ric = adapterItemMain.getRic();
        if (RetailItemCommunicationUtil.hasChildItems(ric) && !childItemsAdded(adapterItemMain)) {
            final List<RetailItemCommChild> childItems = RetailItemCommunicationUtil.getChildItems(ric);

            // The index is read once. Because every insertion goes after the main item, the main
            // item's own index never shifts during the loop.
            final int adapterItemMainIndex = mItems.indexOf(adapterItemMain);
            for (int i = 0; i < childItems.size(); i++) {
                final boolean isLastChild = i == childItems.size() - 1;
                final AdapterItemChild child = new AdapterItemChild(ric, childItems.get(i), isLastChild);
                mItems.add(adapterItemMainIndex + i + 1, child);
                notifyItemInserted(adapterItemMainIndex + i + 1);
            }

        }
    }

    /**
     * Expansion is inferred only from the row right after the main item being a child. This works
     * because addChildItems always places children immediately after their parent.
     */
    protected boolean childItemsAdded(final AdapterItemMain adapterItemMain) {
        final int mainItemIndex = mItems.indexOf(adapterItemMain);

        if (mItems.size() > mainItemIndex + 1 && mItems.get(mainItemIndex + 1) instanceof AdapterItemChild) {
            return true;
        }

        return false;
    }

    /**
     * Each pass removes the row at main index + 1. The next child then slides into that slot, so
     * the same position is removed and notified once per child. For a main item at 3 with two
     * children, position 4 is removed twice.
     */
    protected void removeChildItems(final AdapterItemMain adapterItemMain) {

        final RetailItemCommunication ric = adapterItemMain.getRic();
        if (RetailItemCommunicationUtil.hasChildItems(ric) && childItemsAdded(adapterItemMain)) {
            final List<RetailItemCommChild> childItems = RetailItemCommunicationUtil.getChildItems(ric);

            final int adapterItemMainIndex = mItems.indexOf(adapterItemMain);
            for (final RetailItemCommChild item : childItems) {
                mItems.remove(adapterItemMainIndex + 1);
                notifyItemRemoved(adapterItemMainIndex + 1);
            }

        }
    }

    /**
     * A linear scan that returns true as soon as any row has type EMPTY, and false for an empty
     * list.
     */
    protected boolean itemsContainsEmptyType() {
        for (AdapterItem adapterItem : mItems) {
            if (ShoppingListItemType.EMPTY.equals((adapterItem.getType())))
                return true;
        }
        return false;
    }

    /**
     * Used for both ITEM and SALES_ORDER rows. It finds its data binding through the view tag that
     * onCreateViewHolder sets.
     */
    protected class ViewHolderItem extends ShoppingListViewHolder{

        private final SLItemLayout mShoppingListItemLayout;
        /**
         * Captured from the inflated layout at construction, so bind can restore the real height
         * after a hidden row was collapsed to 1 pixel.
         */
        private final int mItemLayoutHeight;

        /**
         * These fields are reassigned on each bind. The listeners created earlier read them at
         * click time, so a click acts on whatever item is bound at that moment.
         */
        private AdapterItemMain mAdapterItemMain;
        private ItemViewModel mItemViewModel;
        private ItemViewModel.ItemViewModelType mItemViewModelType;

        /**
         * Adds or removes the child rows, mirrors the state into the view model, and then flips
         * the flag on the adapter item. The flag is stored on the item so that a later rebind
         * restores the same expanded state.
         */
        private final View.OnClickListener mChildItemDividerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mAdapterItemMain.isShowChildItems()) {
                    removeChildItems(mAdapterItemMain);
                    mItemViewModel.setShowChildItems(false);
                } else {
                    addChildItems(mAdapterItemMain);
                    mItemViewModel.setShowChildItems(true);
                }
                mAdapterItemMain.setShowChildItems(!mAdapterItemMain.isShowChildItems());
            }
        };


        ViewHolderItem(@NonNull View view) {
            super(view);

            mShoppingListItemLayout = view.findViewById(R.id.sl_item_layout);
            mItemLayoutHeight = mShoppingListItemLayout.getLayoutParams().height;
            // A product click opens details through showMiniPip. It passes the type of the item
            // bound when the click happens, so UNAVAILABLE items are ignored.
            mShoppingListItemLayout.setOnProductClickListener(ric -> showMiniPip(ric, mItemViewModelType));
        }

        @Override
        public void bind(AdapterItem adapterItem) {
            // Long press is enabled only for rows that are not sales orders, because
            // updateSLItemView receives !withLongPress.
            final boolean withLongPress = adapterItem.getType() == ShoppingListItemType.SALES_ORDER;
            // Only sales-order rows carry their own type; every other main item counts as
            // AVAILABLE. The cast below assumes every ITEM or SALES_ORDER row is an
            // AdapterItemMain.
            mItemViewModelType = (adapterItem instanceof AdapterItemSalesOrder) ? ((AdapterItemSalesOrder) adapterItem).getSalesOrderType() : ItemViewModel.ItemViewModelType.AVAILABLE;
            mAdapterItemMain = (AdapterItemMain) adapterItem;
            ShoppingListItemEntity slientry = mAdapterItemMain.getEntity();
            RetailItemCommunication ric = mAdapterItemMain.getRic();

            // Hiding applies only when the subclass shows online items and the not-available items
            // have not been expanded. In that case, rows that are not online sellable or are
            // UNAVAILABLE are hidden. Toggling the header reruns this check for every row.
            if (shouldShowOnlineItems() && !mShowNotAvailableOnlineItems) {
                if (!ric.isOnlineSellable() || mItemViewModelType == ItemViewModel.ItemViewModelType.UNAVAILABLE) {
                    Timber.d("Not showing item: %s, mShowNotAvailableOnlineItems: %b", ric.getProductName(), mShowNotAvailableOnlineItems);
                    mShoppingListItemLayout.setVisibility(View.GONE);
                    // The row is collapsed to 1 pixel rather than removed, so positions in mItems
                    // stay aligned with the adapter. Shown items restore the original height below.
                    mShoppingListItemLayout.getLayoutParams().height = 1;
                    return;
                }
            }
            // Visibility and height are reset on every bind, because a recycled holder may have
            // been collapsed by a previous item.
            mShoppingListItemLayout.setVisibility(View.VISIBLE);
            mShoppingListItemLayout.getLayoutParams().height = mItemLayoutHeight;

            ShoppingListItemBinding binding = (ShoppingListItemBinding) itemView.getTag();
            // A new view model is created per bind. The divider listener is attached so tapping
            // the divider runs the expand/collapse toggle for this row.
            mItemViewModel = new ItemViewModel(mActivity, ric, mItemViewModelType);
            mItemViewModel.setChildItemDividerClickListener(mChildItemDividerClickListener);
            binding.setItem(mItemViewModel);
            mItemViewModel.setShowChildItems(mAdapterItemMain.isShowChildItems());
            mItemViewModel.setShowOnlineItem(shouldShowOnlineItems());

            mItemViewModel.updateQuantity(slientry.getQuantity());

            mShoppingListItemLayout.updateSLItemView(slientry, ric,
                    mItemViewModel, !withLongPress);
            // Applies the binding now rather than on the next frame, so the row is measured with
            // the new data in the current layout pass.
            binding.executePendingBindings();
        }

        @Override
        public void cleanup() {
            mShoppingListItemLayout.cleanup();
        }
    }

    /**
     * The inflated root view is itself the SLSPRLayout, so bind casts itemView directly.
     */
    protected class ViewHolderItemChild extends ShoppingListViewHolder {

        ViewHolderItemChild(SLSPRLayout spr) {
            super(spr);
        }

        @Override
        public void bind(AdapterItem adapterItem) {
            AdapterItemChild child = (AdapterItemChild) adapterItem;
            ((SLSPRLayout) itemView).updateData(child.getParent(), child.getChild(), true);

            // The last child hides its divider and gets a padding_8 bottom margin; all other
            // children get 0. Both values are set every time, because a holder can be recycled
            // between last and non-last children.
            itemView.findViewById(R.id.child_item_divider).setVisibility(child.isIsLastChild() ? View.GONE : View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, child.isIsLastChild() ?
                        (int) mActivity.getResources().getDimension(R.dimen.padding_8) : 0);
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The remove-collected button is enabled only while the repository reports a non-zero number
     * of collected items.
     */
    protected class ViewHolderActions extends ShoppingListViewHolder {
        private final Button mRemoveCollected;
        private final Button mEmptyBag;
        private LiveData<Integer> mLiveData;

        private final Observer<Integer> mObserver = new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable final Integer longs) {
                // Both a null value and 0 disable the button.
                boolean isEnabled = longs != null && longs != 0;
                mRemoveCollected.setEnabled(isEnabled);
            }
        };

        ViewHolderActions(@NonNull View itemView) {
            super(itemView);
            mRemoveCollected = itemView.findViewById(R.id.remove_collected);
            mEmptyBag = itemView.findViewById(R.id.empty_bag);
            // If the row leaves the window without being recycled, the observer is removed so no
            // updates reach it offscreen. It is registered again when the row reattaches.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (mLiveData != null) {
                        mLiveData.observeForever(mObserver);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (mLiveData != null) {
                        mLiveData.removeObserver(mObserver);
                    }
                }
            });
        }

        @Override
        public void bind(AdapterItem adapterItem) {
            mRemoveCollected.setText(R.string.remove_collected_products);
            mEmptyBag.setText(R.string.empty_shopping_bag);
            // Both buttons use the adapter as their click listener, and its onClick tells them
            // apart by id.
            mEmptyBag.setOnClickListener(ShoppingListBaseAdapter.this);

            mLiveData = ShoppingListRepository.getInstance().getNumberOfCollectedItems();
            // observeForever ignores lifecycle, so it is paired with removeObserver in cleanup()
            // and when the row is detached from the window.
            // Rebinding without recycling registers the same observer again on the repository's
            // LiveData.
            mLiveData.observeForever(mObserver);

            // Whether the remove-collected button appears at all is decided by the subclass.
            mRemoveCollected.setVisibility(hideCollectedButton() ? View.GONE : View.VISIBLE);

            mRemoveCollected.setOnClickListener(ShoppingListBaseAdapter.this);
        }

        @Override
        public void cleanup() {
            // mLiveData is cleared so that a later detach callback skips removeObserver for a
            // holder that has already been cleaned up.
            super.cleanup();
            if(mLiveData != null) {
                mLiveData.removeObserver(mObserver);
                mLiveData = null;
            }
        }
    }

    protected class ViewHolderDepartment extends ShoppingListViewHolder {

        private final TextView mDepartmentView;
        private final TextView mNavigationDisclaimer;

        ViewHolderDepartment(@NonNull View itemView) {
            super(itemView);
            mDepartmentView = itemView.findViewById(R.id.department_name);
            mNavigationDisclaimer = itemView.findViewById(R.id.navigation_disclaimer);
        }

        @Override
        public void bind(AdapterItem adapterItem) {
            String retailItemDepartment = ((AdapterItemDepartment) adapterItem).getStoreDepartmentName();

            mDepartmentView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_dept_small), null, null, null);
            String displayDepartmentName = getFormattedDepartmentName(mActivity, retailItemDepartment);
            mDepartmentView.setText(displayDepartmentName);

            // When showItemView() returns true, the header is hidden and collapsed to 1 pixel.
            // Otherwise it is visible with wrap-content height.
            itemView.setVisibility(showItemView() ? View.GONE : View.VISIBLE);
            itemView.getLayoutParams().height = showItemView() ? 1 : RecyclerView.LayoutParams.WRAP_CONTENT;

            updateLocationView(retailItemDepartment);
        }

        /**
         * A null or empty department leaves the disclaimer untouched. Otherwise the disclaimer is
         * hidden and shown again only for the market hall department, and only when
         * hideLocationView() is false.
         */
        private void updateLocationView(final String retailItemDepartment) {
            if (TextUtils.isEmpty(retailItemDepartment)) {
                return;
            }

            // Reset first, because a recycled holder may still show the disclaimer from a previous
            // department.
            mNavigationDisclaimer.setVisibility(View.GONE);

            if (hideLocationView()) {
                return;
            }

            if (retailItemDepartment.equalsIgnoreCase(mActivity.getString(R.string.market_hall))) {
                mNavigationDisclaimer.setVisibility(View.VISIBLE);
                mNavigationDisclaimer.setText(R.string.lbs_disclaimer_no_location_shopping_list);
            }

        }
    }

    protected class ViewHolderAlert extends ShoppingListViewHolder {

        ViewHolderAlert(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(AdapterItem adapterItem) {
            ((SLAlertLayout) itemView).updateAlertView(mActivity, mUpdatedPriceProducts);
        }


    }

    protected class ViewHolderStore extends ShoppingListViewHolder {

        ViewHolderStore(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(AdapterItem adapterItem) {

            ShoppingListHeaderBinding binding = (ShoppingListHeaderBinding) itemView.getTag();
            StoreItemViewModel storeItemViewModel = new StoreItemViewModel();
            // A new view model is built on every bind from the current mLowOrOutOfStockItems
            // count.
            storeItemViewModel.update(mActivity, mLowOrOutOfStockItems);
            binding.setStoreItem(storeItemViewModel);
            binding.executePendingBindings();

            // The store header shows only when both the remote kill-switch flag and the subclass
            // allow it. Otherwise it is hidden and collapsed to 1 pixel.
            final boolean shouldDisplayStore = AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo() &&  allowedToDisplayStoreInfo();
            itemView.setVisibility(shouldDisplayStore ? View.VISIBLE : View.GONE);
            itemView.getLayoutParams().height = shouldDisplayStore ? RecyclerView.LayoutParams.WRAP_CONTENT : 1;
        }

    }

    protected abstract boolean allowedToDisplayStoreInfo();

    protected class ViewHolderEmpty extends ShoppingListViewHolder {

        ViewHolderEmpty(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(AdapterItem adapterItem) {

            // The empty layout comes from the subclass. A store model is set only when that
            // layout's binding is an EmptyShoppingListBinding.
            if(itemView.getTag() instanceof EmptyShoppingListBinding) {
                ((EmptyShoppingListBinding) itemView.getTag()).setStore(new StoreNameViewModel());
            }

        }

    }

    /**
     * Purchasable header with text and expand/collapse functionality.
     */
    protected class ViewHolderPurchasableHeader extends ShoppingListViewHolder {

        /**
         * Clickable area which expands/collapses the not available online items.
         */
        private final View mContainer;

        /**
         * Fixed at construction. This works because each of the three header view types gets its
         * own holders, so a holder never binds a header of another type.
         */
        private final PurchasableHeaderViewModel.PurchasableHeaderType mType;

        ViewHolderPurchasableHeader(final ShoppingListItemType type, @NonNull View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.shopping_list_purchasable_header_layout);

            // Any unexpected type is logged and falls back to NOT_AVAILABLE_ONLINE.
            switch (type) {
                case AVAILABLE_ONLINE:
                    mType = PurchasableHeaderViewModel.PurchasableHeaderType.AVAILABLE_ONLINE;
                    break;
                case PARTIALLY_AVAILABLE_ONLINE:
                    mType = PurchasableHeaderViewModel.PurchasableHeaderType.PARTIALLY_AVAILABLE_ONLINE;
                    break;
                case NOT_AVAILABLE_ONLINE:
                    mType = PurchasableHeaderViewModel.PurchasableHeaderType.NOT_AVAILABLE_ONLINE;
                    break;
                default:
                    mType = PurchasableHeaderViewModel.PurchasableHeaderType.NOT_AVAILABLE_ONLINE;
                    Timber.e("Unknown type: %s", type);
                    break;
            }
        }

        @Override
        public void bind(final AdapterItem adapterItem) {
            final ShoppingListPurchasableHeaderBinding binding = (ShoppingListPurchasableHeaderBinding) itemView.getTag();
            final AdapterItemPurchasableHeader item = (AdapterItemPurchasableHeader) adapterItem;
            final PurchasableHeaderViewModel purchasableHeaderModel = new PurchasableHeaderViewModel(mType,
                    item.getNumberOfItems());

            // The header's expanded indicator mirrors the adapter-wide flag, which item rows also
            // read.
            purchasableHeaderModel.setExpandedState(mShowNotAvailableOnlineItems);

            binding.setPurchasableHeaderModel(purchasableHeaderModel);
            binding.executePendingBindings();

            // Only the not-available header gets a tap handler. Holders of the other header types
            // never receive one, because holders are not shared across view types.
            if (mType == PurchasableHeaderViewModel.PurchasableHeaderType.NOT_AVAILABLE_ONLINE) {
                mContainer.setOnClickListener(view -> toggleExpandNotAvailableOnlineItems());
            }

        }

        /**
         * Flips the flag that ViewHolderItem.bind reads and rebinds every row at once, since many
         * item rows may change visibility together.
         */
        private void toggleExpandNotAvailableOnlineItems() {
            Timber.d("mShowNotAvailableOnlineItems -> %b", !mShowNotAvailableOnlineItems);
            mShowNotAvailableOnlineItems = !mShowNotAvailableOnlineItems;
            notifyDataSetChanged();
        }
    }

    /**
     * UNAVAILABLE items do nothing on click. Other items start the product details screen for a
     * result with REQUEST_CODE, and the result goes to the hosting activity.
     */
    private void showMiniPip(RetailItemCommunication ric, ItemViewModel.ItemViewModelType itemViewModelType) {
        if (itemViewModelType == ItemViewModel.ItemViewModelType.UNAVAILABLE) {
            Timber.d("Product click disabled for online unavailable items");
            return;
        }

        Intent progressIntent = ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(mActivity, ric, ApiHelper.From.SHOPPING_LIST);
        mActivity.startActivityForResult(progressIntent, ApiHelper.ProductDetailsActivityApi.REQUEST_CODE);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ShoppingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal produced by getItemViewType, so values()[viewType] recovers the
        // enum. ITEM and SALES_ORDER share one layout, and the three purchasable headers share
        // another.
        ShoppingListItemType type = ShoppingListItemType.values()[viewType];
        switch (type) {
            case ITEM:
            case SALES_ORDER: {
                ViewDataBinding binding = DataBindingUtil.inflate(mInflater, R.layout.shopping_list_item, parent, false);
                // Storing the binding in the root view's tag is how bind later retrieves it, in
                // place of a field on the holder.
                binding.getRoot().setTag(binding);
                return new ViewHolderItem(binding.getRoot());
            }
            case ITEM_CHILD: {
                View itemView = mInflater.inflate(R.layout.spr_child_item_layout, parent, false);
                return new ViewHolderItemChild((SLSPRLayout) itemView);
            }
            case ACTIONS: {
                View itemView = mInflater.inflate(R.layout.shopping_list_actions, parent, false);
                return new ViewHolderActions(itemView);
            }
            case DEPARTMENT: {
                View itemView = mInflater.inflate(R.layout.shopping_list_department, parent, false);
                return new ViewHolderDepartment(itemView);
            }
            case ALERT: {
                View itemView = mInflater.inflate(R.layout.shopping_alert_item, parent, false);
                return new ViewHolderAlert(itemView);
            }
            case STORE: {
                ViewDataBinding binding = DataBindingUtil.inflate(mInflater, R.layout.shopping_list_header, parent, false);
                binding.getRoot().setTag(binding);
                return new ViewHolderStore(binding.getRoot());
            }
            case AVAILABLE_ONLINE:
            case PARTIALLY_AVAILABLE_ONLINE:
            case NOT_AVAILABLE_ONLINE: {
                ViewDataBinding binding = DataBindingUtil.inflate(mInflater, R.layout.shopping_list_purchasable_header, parent, false);
                binding.getRoot().setTag(binding);
                return new ViewHolderPurchasableHeader(type, binding.getRoot());
            }
            case EMPTY: {
                ViewDataBinding binding = DataBindingUtil.inflate(mInflater, getEmptyStateLayout(), parent, false);
                binding.getRoot().setTag(binding);
                return (new ViewHolderEmpty(binding.getRoot()));
            }
            default:
                // A type with no case here is logged as an error, and null is returned instead of
                // a holder.
                Timber.e(new IllegalArgumentException(ShoppingListItemType.values()[viewType].name() + "not implemented"));
                return null;
        }
    }

    @LayoutRes
    protected abstract int getEmptyStateLayout();

    @Override
    public void onBindViewHolder(ShoppingListViewHolder holder, int position) {
        // For an out-of-range position, getItem logs and returns null, and that null is passed on
        // to bind.
        holder.bind(getItem(position));
    }

    /**
     * Method fetches AdapterItem based on position passed
     *
     * @param position required to fetch the AdapterItem
     * @return AdapterItem for the respective position
     */
    protected AdapterItem getItem(int position) {
        // Bounds-checks the position: valid positions return the row, and anything else is logged
        // and returns null instead of throwing.
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        } else {
            Timber.e("Unable to get item at position: %d", position);
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal returned here is what onCreateViewHolder decodes, so both depend on the same
        // ShoppingListItemType ordering.
        return mItems.get(position).getType().ordinal();
    }

    protected abstract boolean showItemView();

    protected abstract boolean hideLocationView();

    protected abstract boolean hideCollectedButton();

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.remove_collected) {

            removeCollected();

        } else if (id == R.id.empty_bag) {
            emptyBag();
        }
    }

    protected abstract void removeCollected() ;

    protected abstract void emptyBag();

    /**
     * Gives each holder a chance to release what it holds. The actions row removes its LiveData
     * observer, the item row cleans up its layout, and the other holders do nothing.
     */
    @Override
    public void onViewRecycled(@NonNull final ShoppingListViewHolder holder) {
        holder.cleanup();
    }

    protected abstract class ShoppingListViewHolder extends RecyclerView.ViewHolder {

        ShoppingListViewHolder(View itemView){
            super(itemView);
        }

        /**
         * Called from {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}.
         * @param adapterItem AdapterItem instance for the current ViewHolder.
         */
        public abstract void bind(AdapterItem adapterItem);

        public void cleanup() {

        }

    }

    /**
     * mClearEvent must be set before this call. Any value other than CLEAR_SL, including NONE,
     * produces the remove-collected title. The title is also what the constructor matches after
     * the activity is recreated.
     */
    protected void showConfirmationDialog() {
        final String title;
        if (mClearEvent == CLEAR_EVENT.CLEAR_SL) {
            title = mActivity.getString(R.string.do_you_want_to_clear_shopping_list);
        } else {
            title = mActivity.getString(R.string.do_you_want_to_remove_collected_items_from_shopping_list);
        }
        mConfirmationDialogFragment = IkeaDialogFragment.newInstance(mActivity.getString(R.string.yes),
                mActivity.getString(R.string.no), title, "");
        // The listener is attached before the dialog is shown, so its buttons act on this
        // adapter's mClearEvent.
        mConfirmationDialogFragment.setIkeaClickListener(mIkeaClickListener);
        mConfirmationDialogFragment.showPopup(mActivity.getSupportFragmentManager(), DIALOG_FRAG_TAG);
    }

    /**
     * The secondary button and cancel both reset mClearEvent. The primary button runs the deletion
     * chosen by mClearEvent, and does nothing when it is NONE.
     */
    private final IkeaDialogFragment.IkeaClickListener mIkeaClickListener = new IkeaDialogFragment.IkeaClickListener() {
        @Override
        public void onSecondaryBtnClick(Activity activity) {
            mClearEvent = CLEAR_EVENT.NONE;
        }

        @Override
        public void onPrimaryBtnClick(Activity activity) {
            if (mClearEvent == CLEAR_EVENT.CLEAR_SL) {
                // The usage event is recorded only when the product list is non-empty, but
                // deleteAllShoppingListItems runs in either case.
                if (ShoppingListRepository.getInstance().getProductList().size() > 0) {
                    UsageTracker.i().clearSL(ShoppingListRepository.getInstance().getProductList(), ShoppingListRepository.getInstance().getShoppingBagId());
                }

                ShoppingListRepository.getInstance().deleteAllShoppingListItems();
            } else if (mClearEvent == CLEAR_EVENT.CLEAR_COLLECTED_ITEMS) {
                ShoppingListRepository.getInstance().removeCollectedShoppingListItems();
            }
        }

        @Override
        public void onCancel() {
            mClearEvent = CLEAR_EVENT.NONE;
        }
    };

    protected abstract void expandChildItems();

    /**
     * NONE means no destructive action is pending. The other two values select which repository
     * call the confirmation's primary button makes.
     */
    protected enum CLEAR_EVENT {
        NONE,
        CLEAR_SL,
        CLEAR_COLLECTED_ITEMS
    }

}

/*
 * Turns the scan-and-shop product list into RecyclerView rows of five kinds: products, their child
 * rows, local collections, an actions row and an empty state. update() rebuilds mItems from
 * ScanAndShopUtil.getProductList, appends an actions row unless an empty-state row is present,
 * expands main items flagged to show children, and then notifies the view. Each item's type
 * ordinal is its view type, which onCreateViewHolder maps back to a holder, and onBindViewHolder
 * passes the item to that holder's bind. A confirmation dialog kept under a fixed tag is
 * re-attached on construction, and mClearEvent records which clearing prompt it belongs to.
 */
package com.selravik.storeapp.scanandshop.adapter;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.databinding.EmptyShoppingListBinding;
import com.selravik.kompis.base.model.StoreNameViewModel;
import com.selravik.kompis.base.products.ProductListViewHolder;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.IkeaDialogFragment;
import com.selravik.kompis.providers.shoppinglist.ScanAndShopCart;
import com.selravik.storeapp.scanandshop.R;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItem;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItemActions;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItemChild;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItemLocalCollection;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItemMain;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.ScanShopItemType;
import com.selravik.storeapp.scanandshop.adapter.ui.ItemLayout;
import com.selravik.storeapp.scanandshop.adapter.ui.SPRLayout;
import com.selravik.storeapp.scanandshop.databinding.LocalCollectionBinding;
import com.selravik.storeapp.scanandshop.databinding.ScanShopItemBinding;
import com.selravik.storeapp.scanandshop.util.ScanAndShopUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Also serves as the click listener for both buttons in the actions row, which
 * ViewHolderActions.bind sets to this adapter.
 */
public class ScanAndShopAdapter extends RecyclerView.Adapter<ScanAndShopAdapter.ScanShopViewHolder> implements View.OnClickListener {
    /**
     * The same tag is used to find a surviving dialog in the constructor and to show a new one, so
     * both uses must agree.
     */
    private static final String DIALOG_FRAG_TAG = "CONFIRMATION_DIALOG";

    private final FragmentActivity mActivity;
    private final LayoutInflater mInflater;
    /**
     * One entry per adapter position, replaced wholesale by update(); protected so subclasses can
     * read and extend the rows.
     */
    protected final List<AdapterItem> mItems = new ArrayList<>();
    /**
     * update() passes only whether this count is above zero to getProductList.
     */
    private int mUpdatedPriceProducts;
    /**
     * Null until set. The constructor sets it only when a restored dialog's title matches one of
     * two strings, and the dialog listener resets it to NONE.
     */
    private CLEAR_EVENT mClearEvent;
    private IkeaDialogFragment mConfirmationDialogFragment;

    /**
     * The fragment must be attached to a FragmentActivity; getActivity() returns null when
     * detached, which fails the instanceof test and throws.
     */
    public ScanAndShopAdapter(@NonNull Fragment parent) {

        Activity activity = parent.getActivity();
        if (activity instanceof FragmentActivity) {
            mActivity = (FragmentActivity) activity;
        } else {
            throw new IllegalStateException("Unable to cast class to FragmentActivity");
        }
        mInflater = LayoutInflater.from(mActivity);
        // A dialog shown before the activity was recreated can still be in the fragment manager;
        // re-attaching the listener sends its button clicks to this adapter instance.
        mConfirmationDialogFragment = (IkeaDialogFragment)mActivity.getSupportFragmentManager().findFragmentByTag(DIALOG_FRAG_TAG);
        if(mConfirmationDialogFragment == null) {
            // Both branches end in update(), so the list is loaded at construction either way.
            update();
        } else {
            mConfirmationDialogFragment.setIkeaClickListener(mIkeaClickListener);
            final String title = mConfirmationDialogFragment.getTitle();
            // Titles are compared case-insensitively; a title matching neither string leaves
            // mClearEvent unchanged.
            if (mActivity.getString(R.string.clear_this_list).equalsIgnoreCase(title)) {
                mClearEvent = CLEAR_EVENT.CLEAR_SL;
            } else if (mActivity.getString(R.string.do_you_want_to_remove_collected_items_from_shopping_list).equalsIgnoreCase(title)) {
                mClearEvent = CLEAR_EVENT.CLEAR_COLLECTED_ITEMS;
            }

            update();
        }
    }

    @Override
    public ScanShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewDataBinding dataBinding;
        View view;
        // viewType is the ordinal returned by getItemViewType, so indexing values() recovers the
        // same enum constant.
        final ScanShopItemType type = ScanShopItemType.values()[viewType];

        switch (type) {
            case ITEM:
                dataBinding = DataBindingUtil.inflate(mInflater, R.layout.scan_shop_item, parent, false);
                // The binding is stored as the root's tag because ViewHolderItem.bind reads it
                // back with getTag and casts it to ScanShopItemBinding.
                dataBinding.getRoot().setTag(dataBinding);
                return new ViewHolderItem(dataBinding.getRoot());

            case ITEM_CHILD:
                // The child layout's root must be an SPRLayout; both this cast and
                // ViewHolderItemChild.bind depend on it.
                view = mInflater.inflate(R.layout.scan_shop_spr_child_item_layout, parent, false);
                return new ViewHolderItemChild((SPRLayout) view);

            case ACTIONS:
                view = mInflater.inflate(R.layout.scan_shop_list_actions, parent, false);
                return new ViewHolderActions(view);

            case EMPTY:
                // The layout comes from an overridable hook; ViewHolderEmpty.bind only fills in
                // the store when the binding is an EmptyShoppingListBinding, so other layouts bind
                // without error.
                dataBinding = DataBindingUtil.inflate(mInflater, getEmptyStateLayout(), parent, false);
                dataBinding.getRoot().setTag(dataBinding);
                return new ViewHolderEmpty(dataBinding.getRoot());
            case LOCAL_COLLECTION:
                dataBinding = DataBindingUtil.inflate(mInflater, R.layout.local_collection, parent, false);
                dataBinding.getRoot().setTag(dataBinding);
                return new ViewHolderLocalCollection(dataBinding.getRoot());

            default:
                Timber.e(new IllegalArgumentException(type.name() + "not implemented"));
                return null;
        }
    }

    @Override
    public void onViewRecycled(ScanShopViewHolder vh) {
        // Only product rows own a ProductListViewHolder that needs cleanup when recycled; a null
        // one means there is nothing to release.
        if (vh instanceof ViewHolderItem) {
            final ProductListViewHolder productListItemViewHolder = ((ViewHolderItem) vh).mShoppingListItemLayout.getProductListItemViewHolder();
            if (productListItemViewHolder == null) return;
            productListItemViewHolder.cleanup();
        }
    }

    @Override
    public void onBindViewHolder(ScanShopViewHolder holder, int position) {
        // getItem returns null for an out-of-range position, and that null is handed to bind
        // unchanged.
        holder.bind(getItem(position));
    }

    @Nullable
    private AdapterItem getItem(final int position) {

        // With three items, position 3 fails this check, is logged, and yields null.
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }

        Timber.e("Unable to get item at position: %d", position);
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType().ordinal();
    }

    public void update() {
        // Clearing before refilling keeps rows from an earlier update from being duplicated.
        mItems.clear();
        mItems.addAll(ScanAndShopUtil.getProductList(mUpdatedPriceProducts > 0));

        // A product list that contains an EMPTY row gets no actions row; otherwise the actions row
        // follows the last product.
        if (!itemsContainsEmptyType()) {
            mItems.add(new AdapterItemActions());
        }

        // The view is notified only after all list changes, so RecyclerView sees the finished list
        // once.
        expandChildItems();
        notifyDataSetChanged();
    }

    private boolean itemsContainsEmptyType() {
        for (AdapterItem item : mItems) {
            if (ScanShopItemType.EMPTY.equals(item.getType())) {
                return true;
            }
        }

        return false;
    }

    protected void expandChildItems() {
        // Iterating over a copy lets addChildItems change mItems during the loop without a
        // ConcurrentModificationException.
        for (AdapterItem item : new ArrayList<>(mItems)) {
            if (item instanceof AdapterItemMain) {
                AdapterItemMain itemMain = (AdapterItemMain) item;
                if (itemMain.isShowChildItems()) {
                    addChildItems(itemMain);
                }
            }
        }
    }

    /**
     * The "remove collected" button is enabled only while the cart holds a collected item;
     * subclasses may override the rule.
     */
    protected boolean enableRemoveCollected() {
        return ScanAndShopCart.getInstance().hasCollectedItem();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onClick(View v) {

    }

    protected void showConfirmationDialog() {

        final String title;
        // Only CLEAR_SL selects the clear-list prompt; NONE, null and CLEAR_COLLECTED_ITEMS all
        // get the collected-items prompt.
        if (mClearEvent == CLEAR_EVENT.CLEAR_SL) {
            title = mActivity.getString(R.string.do_you_want_to_clear_shopping_list);
        } else {
            title = mActivity.getString(R.string.do_you_want_to_remove_collected_items_from_shopping_list);
        }
        mConfirmationDialogFragment =
                IkeaDialogFragment.newInstance(mActivity.getString(R.string.yes), mActivity.getString(R.string.no),
                        title, "");
        // The listener must be set again on every new dialog instance; a dialog restored in the
        // constructor is given it there.
        mConfirmationDialogFragment.setIkeaClickListener(mIkeaClickListener);
        mConfirmationDialogFragment.showPopup(mActivity.getSupportFragmentManager(), DIALOG_FRAG_TAG);
    }

    /**
     * Instance field initializers run before the constructor body, so this listener already exists
     * when the constructor attaches it to a restored dialog. Declining or cancelling the dialog
     * resets mClearEvent to NONE.
     */
    private final IkeaDialogFragment.IkeaClickListener mIkeaClickListener = new IkeaDialogFragment.IkeaClickListener() {
        @Override
        public void onSecondaryBtnClick(Activity activity) {
            mClearEvent = CLEAR_EVENT.NONE;
        }

        @Override
        public void onPrimaryBtnClick(Activity activity) {
            Timber.e("Not implemented yet");
        }

        @Override
        public void onCancel() {
            mClearEvent = CLEAR_EVENT.NONE;
        }
    };

    private void addChildItems(@NonNull AdapterItem item) {
        Timber.e("Not implemented yet");
    }

    private void removeChildItems(@NonNull AdapterItem item) {
        Timber.e("Not implemented yet");

    }

    /**
     * Holds one main product row and lets its divider toggle the display of the product's child
     * rows.
     */
    protected class ViewHolderItem extends ScanShopViewHolder {

        private final ItemLayout mShoppingListItemLayout;
        private ItemViewModel mItemViewModel;
        private AdapterItemMain mAdapterItemMain;
        /**
         * Reads the item's current flag, adds or removes children and sets the view model to the
         * new state, then flips the flag on the item so the state survives rebinding. Example:
         * false leads to addChildItems, the view model set to true, and the flag becoming true.
         */
        private final View.OnClickListener mChildItemDividerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View v) {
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

        ViewHolderItem(View itemView) {
            super(itemView);
            mShoppingListItemLayout = (ItemLayout) itemView.findViewById(R.id.sl_item_layout);
            // Tapping a product opens its details through showMiniPip.
            mShoppingListItemLayout.setOnProductClickListener(ric -> showMiniPip(ric));
        }

        @Override
        public void bind(AdapterItem item) {
            mAdapterItemMain = (AdapterItemMain) item;
            RetailItemCommunication ric = mAdapterItemMain.getRic();
            final ScanShopItemBinding binding = (ScanShopItemBinding) itemView.getTag();
            // A fresh view model is built on each bind and tied to the activity lifecycle, so a
            // recycled holder never shows the previous row's model.
            mItemViewModel = new ItemViewModel(mActivity, ric, mActivity.getLifecycle());
            mItemViewModel.setChildItemDividerClickListener(mChildItemDividerClickListener);
            binding.setItem(mItemViewModel);

            // The child-visibility state comes from the item rather than the holder, because
            // holders are reused across positions.
            mItemViewModel.setShowChildItems(mAdapterItemMain.isShowChildItems());
            mShoppingListItemLayout.updateItemView(ric, mItemViewModel);
            // Applies the bindings now rather than on the next frame, so the row has its content
            // before it is measured.
            binding.executePendingBindings();
        }
    }

    protected class ViewHolderItemChild extends ScanShopViewHolder {

        ViewHolderItemChild(SPRLayout itemView) {
            super(itemView);
        }

        @Override
        public void bind(AdapterItem item) {
            AdapterItemChild child = (AdapterItemChild) item;
            RetailItemCommunication ric = child.getRic();

            ((SPRLayout) itemView).updateData(ric, child.getChild(), true);

            // The divider is hidden under the last child only.
            itemView.findViewById(R.id.child_item_divider).setVisibility(child.isIsLastChild() ? View.GONE : View.VISIBLE);

            final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Only the last child gets a bottom margin of padding_8; other children get 0, which
            // clears any margin left over from a recycled view.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(
                        0,
                        0,
                        0,
                        child.isIsLastChild() ? (int) mActivity.getResources().getDimension(R.dimen.padding_8) : 0
                );
                // Setting the params again makes the changed margins take effect.
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    protected class ViewHolderActions extends ScanShopViewHolder {

        private final Button mRemoveCollected;
        private final Button mEmptyBag;

        ViewHolderActions(View itemView) {
            super(itemView);

            mRemoveCollected = (Button) itemView.findViewById(R.id.remove_collected);
            mEmptyBag = (Button) itemView.findViewById(R.id.empty_bag);
        }

        @Override
        public void bind(AdapterItem item) {
            // Texts and listeners are set on every bind, so a recycled holder always carries them.
            mRemoveCollected.setText(R.string.remove_collected_products);
            mEmptyBag.setText(R.string.empty_shopping_bag);
            mEmptyBag.setOnClickListener(ScanAndShopAdapter.this);

            // Enabled state is re-read from the cart on each bind, so it reflects the cart at the
            // moment the row is bound.
            mRemoveCollected.setEnabled(enableRemoveCollected());
            mRemoveCollected.setVisibility(View.VISIBLE);
            mRemoveCollected.setOnClickListener(ScanAndShopAdapter.this);
        }
    }

    protected class ViewHolderLocalCollection extends ScanShopViewHolder {

        private final ItemLayout mShoppingListItemLayout;
        private LocalCollectionViewModel mItemViewModel;
        private AdapterItemLocalCollection mAdapterItemLocalCollection;
        private final View.OnClickListener mChildItemDividerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View v) {
                if (mAdapterItemLocalCollection.isShowChildItems()) {
                    removeChildItems(mAdapterItemLocalCollection);
                    mItemViewModel.setShowChildItems(false);
                } else {
                    addChildItems(mAdapterItemLocalCollection);
                    mItemViewModel.setShowChildItems(true);
                }
                mAdapterItemLocalCollection.setShowChildItems(!mAdapterItemLocalCollection.isShowChildItems());

            }
        };

        /**
         * Both local-collection and product rows expose a view with id sl_item_layout, and a tap
         * on either opens product details.
         */
        ViewHolderLocalCollection(View itemView) {
            super(itemView);
            mShoppingListItemLayout = (ItemLayout) itemView.findViewById(R.id.sl_item_layout);
            mShoppingListItemLayout.setOnProductClickListener(ric -> showMiniPip(ric));
        }

        @Override
        public void bind(AdapterItem item) {
            mAdapterItemLocalCollection = (AdapterItemLocalCollection) item;
            // The row is shown from the first holder item's communication, so the collection must
            // hold at least one item or get(0) throws.
            RetailItemCommunication ric = mAdapterItemLocalCollection.getLocalRangeViewItems().getHolderItems().get(0).getItemCommunication();
            final LocalCollectionBinding binding = (LocalCollectionBinding) itemView.getTag();
            mItemViewModel = new LocalCollectionViewModel(mActivity, ric, mActivity.getLifecycle());
            mItemViewModel.setChildItemDividerClickListener(mChildItemDividerClickListener);
            binding.setItem(mItemViewModel);

            // As with product rows, the expanded state is restored from the item on each bind.
            mItemViewModel.setShowChildItems(mAdapterItemLocalCollection.isShowChildItems());
            mShoppingListItemLayout.updateItemView(ric, mItemViewModel);
            binding.executePendingBindings();
        }
    }

    protected class ViewHolderEmpty extends ScanShopViewHolder {

        ViewHolderEmpty(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(AdapterItem item) {

            // The tag is checked rather than cast because getEmptyStateLayout can supply a layout
            // with a different binding class.
            if (itemView.getTag() instanceof EmptyShoppingListBinding) {
                ((EmptyShoppingListBinding) itemView.getTag()).setStore(new StoreNameViewModel());
            }
        }
    }
    /**
     * Common base for every row type; bind may receive null when the position is out of range.
     */
    abstract class ScanShopViewHolder extends RecyclerView.ViewHolder {

        public ScanShopViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(AdapterItem item);
    }

    /**
     * Starts the product details activity, passing the origin from getFromWhere so subclasses can
     * report a different source.
     */
    protected void showMiniPip(RetailItemCommunication ric) {
        mActivity.startActivity(ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(mActivity, ric, getFromWhere()));
    }

    /**
     * Hook for subclasses to supply another empty-state layout, which onCreateViewHolder inflates
     * with data binding.
     */
    @LayoutRes
    protected int getEmptyStateLayout() {
        return R.layout.empty_shopping_list;
    }

    protected ApiHelper.From getFromWhere() {
        return ApiHelper.From.SCAN;
    }

    /**
     * The clearing action the current confirmation dialog is about, or NONE after it has been
     * declined or cancelled.
     */
    private enum CLEAR_EVENT {
        NONE,
        CLEAR_SL,
        CLEAR_COLLECTED_ITEMS
    }
}

/*
 * Keeps the views of one layout in step with an ItemViewModel. The constructor maps the inflated
 * layout into a 35-slot array, hands most of those views to the base class, clears their tags,
 * then marks everything dirty. setItem or setVariable registers the model as observed local field
 * 0, and each later property change reaches onFieldChange, which sets one bit in mDirtyFlags.
 * executeBindings takes and clears those bits under the lock, reads only the model properties
 * whose bits are set, and writes text, visibility, alpha, margin, icon and click listeners to the
 * matching views. After construction, every access to mDirtyFlags is made while synchronized on
 * this binding.
 */
package com.selravik.storeapp.scanandshop.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.storeapp.scanandshop.BR;
import com.selravik.storeapp.scanandshop.R;
import com.selravik.storeapp.scanandshop.adapter.ItemViewModel;

/**
 * Concrete binding for the layout; the parent class holds the view fields and mItem that this
 * class fills in and reads.
 */
public class LocalCollectionBindingImpl extends LocalCollectionBinding  {

    /**
     * Passed to mapBindings as the table of included layouts; null means none are registered.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each listed view id a fixed slot from 21 to 34 in the array that mapBindings fills, so
     * the constructor can cast bindings[21] through bindings[34] to known view types; the lower
     * slots are filled from the views' tags, which the constructor later clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // A slot number changed here must also change the matching bindings[n] cast in the private
        // constructor, or that cast picks up a different view.
        sViewsWithIds.put(R.id.spr_feedback, 21);
        sViewsWithIds.put(R.id.undo_view, 22);
        sViewsWithIds.put(R.id.back_left, 23);
        sViewsWithIds.put(R.id.icon_collect_info, 24);
        sViewsWithIds.put(R.id.back_right, 25);
        sViewsWithIds.put(R.id.button_remove_right, 26);
        sViewsWithIds.put(R.id.front_view, 27);
        sViewsWithIds.put(R.id.outer_layout, 28);
        sViewsWithIds.put(R.id.product_icon, 29);
        sViewsWithIds.put(R.id.product_name, 30);
        sViewsWithIds.put(R.id.product_type, 31);
        sViewsWithIds.put(R.id.disclaimers, 32);
        sViewsWithIds.put(R.id.art_aisle_product_article_nr, 33);
        sViewsWithIds.put(R.id.show_hide_child_items_click, 34);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * These four views are kept privately instead of being passed to the base class; they are read
     * from slots 0, 16, 2 and 3 and their tags are cleared, but executeBindings writes nothing to
     * them.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView16;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    // variables
    private OnClickListenerImpl mItemOnShowHideChildItemsClickAndroidViewViewOnClickListener;
    /**
     * Cached click listeners, created the first time a non-null item is bound and then reused;
     * each bind only changes which ItemViewModel they forward clicks to.
     */
    private OnClickListenerImpl1 mItemOnQuantityPickerButtonClickAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Public entry point: mapBindings walks the inflated root and returns a 35-entry array of
     * views indexed by slot, which the private constructor then distributes.
     */
    public LocalCollectionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * Each bindings[n] cast assumes slot n holds that view type; a root laid out differently
     * throws ClassCastException here.
     */
    private LocalCollectionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is only the item model, registered
        // as field id 0 in setItem.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[31]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (com.selravik.storeapp.scanandshop.adapter.ui.ItemLayout) bindings[1]
            , (android.view.View) bindings[21]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[14]
            , (com.selravik.kompis.ui.UndoProgressView) bindings[22]
            , (android.widget.TextView) bindings[7]
            );
        // Clear the tags mapBindings used to locate these views; every view that executeBindings
        // writes to is in this list.
        this.artAisleAndLocation.setTag(null);
        this.artAisleProductQuantity.setTag(null);
        this.inStock.setTag(null);
        this.itemAndChildDivider.setTag(null);
        this.itemCollected.setTag(null);
        this.locationDisclaimer.setTag(null);
        // Slot 0 is the root FrameLayout.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.multiplePackagesDisclaimer.setTag(null);
        this.navigationDisclaimer.setTag(null);
        this.pickerButton.setTag(null);
        this.productColorInfo.setTag(null);
        this.productQty.setTag(null);
        this.showHideChildItemsText.setTag(null);
        this.showHideTriangleIcon.setTag(null);
        this.slItemLayout.setTag(null);
        this.stockInfoContainer.setTag(null);
        this.stockWatchProductContainer.setTag(null);
        this.warning.setTag(null);
        // Marks the root as belonging to this binding, so a later lookup from the root view can
        // find it.
        setRootTag(root);
        // Replaces the all-ones starting flags with the full-refresh bit, so the first
        // executeBindings writes every bound view even before an item is set; with no item, texts
        // are null and flags read as false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x100000 (bit 20) is part of every mask tested in
                // executeBindings, so any per-property bits it overwrites are still covered.
                mDirtyFlags = 0x100000L;
        }
        // Schedules executeBindings through the base class rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the full-refresh bit and the all-ones
            // starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter for callers that only know the variable id at runtime; it returns false for
     * any id other than BR.item so the caller can tell the value was ignored. A non-null value of
     * another type throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((ItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ItemViewModel Item) {
        // Moves the observer registration for local field 0 to the new model, so its property
        // changes arrive in onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is in every read mask, so replacing the model makes the next pass re-read
            // every property and rebuild both click listeners.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding's own BR.item property that the model changed, then
        // schedules the rebinding pass.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (the item) is ever registered, so any other id is reported as
        // unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each observable property of the item to one dirty bit: BR._all to 0x1, and the nineteen
     * named properties to 0x2 through 0x80000 in order. Example: a quantityText change sets 0x40,
     * and the next pass matches only masks containing 0x40, so only productQty's text is read and
     * rewritten.
     */
    private boolean onChangeItem(ItemViewModel Item, int fieldId) {
        // BR._all means any property may have changed, so it sets the same bit as replacing the
        // item.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.showItemDivider) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.collected) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.productColorInfoAndDimenText) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.showProductColorInfoAndDimen) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.showPickerButton) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.quantityText) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.warningText) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.showWarning) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.showDepartmentDisclaimer) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.multiplePackagesDisclaimerText) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.showMultiplePackagesDisclaimer) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.showLocationDisclaimer) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.showStockInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.stockInfoText) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.showAisleAndLocation) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.quantityArtSelfServeText) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.showChildItemDivider) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.showHidePackagesText) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.childItemsExpandIcon) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // Returning false for a property this layout does not read lets the base class skip
        // scheduling a rebind.
        return false;
    }

    /**
     * Reads the model only for properties whose bits are set, then writes only the views those
     * bits cover, so unchanged views are left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the flags in one locked step; changes that arrive while views are being
        // written set fresh bits and cause another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These starting values reach the views only when the item is null: false flags, null text
        // and icon 0 become GONE, no text, alpha 1.0, padding_0 and null listeners below.
        boolean itemIsCollected = false;
        int itemCollectedViewVISIBLEViewGONE = 0;
        float itemCollectedFloat05Float10 = 0f;
        java.lang.String itemQuantityText = null;
        float itemShowItemDividerDimenPadding8DimenPadding0 = 0f;
        java.lang.String showHidePackagesText = null;
        java.lang.String warningText = null;
        boolean itemShowChildItemDivider = false;
        int itemShowChildItemDividerViewVISIBLEViewGONE = 0;
        boolean itemShowItemDivider = false;
        java.lang.String itemMultiplePackagesDisclaimerText = null;
        boolean itemShowMultiplePackagesDisclaimer = false;
        int itemShowMultiplePackagesDisclaimerViewVISIBLEViewGONE = 0;
        boolean itemShowStockInfo = false;
        int itemShowStockInfoViewVISIBLEViewGONE = 0;
        boolean itemShowPickerButton = false;
        int itemShowPickerButtonViewVISIBLEViewGONE = 0;
        boolean itemShowAisleAndLocation = false;
        int itemShowAisleAndLocationViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener itemOnShowHideChildItemsClickAndroidViewViewOnClickListener = null;
        boolean itemShowDepartmentDisclaimer = false;
        int itemShowDepartmentDisclaimerViewVISIBLEViewGONE = 0;
        int itemChildItemsExpandIcon = 0;
        com.selravik.storeapp.scanandshop.adapter.ItemViewModel item = null;
        android.view.View.OnClickListener itemOnQuantityPickerButtonClickAndroidViewViewOnClickListener = null;
        boolean itemShowWarning = false;
        int itemShowWarningViewVISIBLEViewGONE = 0;
        boolean itemShowProductColorInfoAndDimen = false;
        int itemShowProductColorInfoAndDimenViewVISIBLEViewGONE = 0;
        java.lang.String itemStockInfoText = null;
        java.lang.String itemProductColorInfoAndDimenText = null;
        java.lang.String itemQuantityArtSelfServeText = null;
        boolean itemShowLocationDisclaimer = false;
        int itemShowLocationDisclaimerViewVISIBLEViewGONE = 0;

        // 0x1fffff covers bits 0 to 20: the item bit, the nineteen property bits and the
        // full-refresh bit. With none of them set, no model property is read.
        if ((dirtyFlags & 0x1fffffL) != 0) {
            item = mItem;

            // Each block tests its property's bit together with 0x1 and 0x100000; for example,
            // 0x108001 is showAisleAndLocation (0x8000), the item bit and the full-refresh bit.
            if ((dirtyFlags & 0x108001L) != 0) {

                    // A null item leaves the flag false, so artAisleAndLocation becomes GONE.
                    if (item != null) {
                        // read item.showAisleAndLocation
                        itemShowAisleAndLocation = item.isShowAisleAndLocation();
                    }
                if((dirtyFlags & 0x108001L) != 0) {
                    if(itemShowAisleAndLocation) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                    // read item.showAisleAndLocation ? View.VISIBLE : View.GONE
                    itemShowAisleAndLocationViewVISIBLEViewGONE = itemShowAisleAndLocation ? View.VISIBLE : View.GONE;
            }
            // showItemDivider chooses between two dimension resources for slItemLayout's bottom
            // margin; the resources are read from that view's own Resources.
            if ((dirtyFlags & 0x100003L) != 0) {

                    if (item != null) {
                        // read item.showItemDivider
                        itemShowItemDivider = item.isShowItemDivider();
                    }
                if((dirtyFlags & 0x100003L) != 0) {
                    if(itemShowItemDivider) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                    // read item.showItemDivider ? @dimen/padding_8 : @dimen/padding_0
                    itemShowItemDividerDimenPadding8DimenPadding0 = itemShowItemDivider ? slItemLayout.getResources().getDimension(R.dimen.padding_8) : slItemLayout.getResources().getDimension(R.dimen.padding_0);
            }
            // Only the text is read here; a null item leaves it null.
            if ((dirtyFlags & 0x140001L) != 0) {

                    if (item != null) {
                        // read item.showHidePackagesText
                        showHidePackagesText = item.getShowHidePackagesText();
                    }
            }
            if ((dirtyFlags & 0x102001L) != 0) {

                    if (item != null) {
                        // read item.showStockInfo
                        itemShowStockInfo = item.isShowStockInfo();
                    }
                if((dirtyFlags & 0x102001L) != 0) {
                    if(itemShowStockInfo) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }
                    // read item.showStockInfo ? View.VISIBLE : View.GONE
                    itemShowStockInfoViewVISIBLEViewGONE = itemShowStockInfo ? View.VISIBLE : View.GONE;
            }
            // showChildItemDivider controls the visibility of itemAndChildDivider, which is also
            // the view that gets the show/hide click listener.
            if ((dirtyFlags & 0x120001L) != 0) {

                    if (item != null) {
                        // read item.showChildItemDivider
                        itemShowChildItemDivider = item.isShowChildItemDivider();
                    }
                if((dirtyFlags & 0x120001L) != 0) {
                    if(itemShowChildItemDivider) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                    // read item.showChildItemDivider ? View.VISIBLE : View.GONE
                    itemShowChildItemDividerViewVISIBLEViewGONE = itemShowChildItemDivider ? View.VISIBLE : View.GONE;
            }
            // The icon resource id is passed on unchanged; with a null item it stays 0.
            if ((dirtyFlags & 0x180001L) != 0) {

                    if (item != null) {
                        // read item.childItemsExpandIcon
                        itemChildItemsExpandIcon = item.getChildItemsExpandIcon();
                    }
            }
            // Listeners are rebuilt only when the item is replaced or everything is refreshed
            // (mask 0x100001). Property changes never touch them, since they forward to whatever
            // item they hold.
            if ((dirtyFlags & 0x100001L) != 0) {

                    // Each cached listener is created on first use and afterwards only retargeted.
                    // When item is null this branch is skipped and both locals stay null, which
                    // clears the views' listeners below.
                    if (item != null) {
                        // read item::onShowHideChildItemsClick
                        itemOnShowHideChildItemsClickAndroidViewViewOnClickListener = (((mItemOnShowHideChildItemsClickAndroidViewViewOnClickListener == null) ? (mItemOnShowHideChildItemsClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mItemOnShowHideChildItemsClickAndroidViewViewOnClickListener).setValue(item));
                        // read item::onQuantityPickerButtonClick
                        itemOnQuantityPickerButtonClickAndroidViewViewOnClickListener = (((mItemOnQuantityPickerButtonClickAndroidViewViewOnClickListener == null) ? (mItemOnQuantityPickerButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mItemOnQuantityPickerButtonClickAndroidViewViewOnClickListener).setValue(item));
                    }
            }
            // warningText and showWarning use separate bits (0x80 and 0x100), so changing the text
            // does not re-apply visibility and changing visibility does not re-apply the text.
            if ((dirtyFlags & 0x100081L) != 0) {

                    if (item != null) {
                        // read item.warningText
                        warningText = item.getWarningText();
                    }
            }
            if ((dirtyFlags & 0x104001L) != 0) {

                    if (item != null) {
                        // read item.stockInfoText
                        itemStockInfoText = item.getStockInfoText();
                    }
            }
            if ((dirtyFlags & 0x100041L) != 0) {

                    if (item != null) {
                        // read item.quantityText
                        itemQuantityText = item.getQuantityText();
                    }
            }
            // Visibility of productColorInfo depends on showProductColorInfoAndDimen (0x10), and
            // its text depends on productColorInfoAndDimenText (0x8), read in the next block.
            if ((dirtyFlags & 0x100011L) != 0) {

                    if (item != null) {
                        // read item.showProductColorInfoAndDimen
                        itemShowProductColorInfoAndDimen = item.isShowProductColorInfoAndDimen();
                    }
                if((dirtyFlags & 0x100011L) != 0) {
                    if(itemShowProductColorInfoAndDimen) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                    // read item.showProductColorInfoAndDimen ? View.VISIBLE : View.GONE
                    itemShowProductColorInfoAndDimenViewVISIBLEViewGONE = itemShowProductColorInfoAndDimen ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x100009L) != 0) {

                    if (item != null) {
                        // read item.productColorInfoAndDimenText
                        itemProductColorInfoAndDimenText = item.getProductColorInfoAndDimenText();
                    }
            }
            if ((dirtyFlags & 0x100401L) != 0) {

                    if (item != null) {
                        // read item.multiplePackagesDisclaimerText
                        itemMultiplePackagesDisclaimerText = item.getMultiplePackagesDisclaimerText();
                    }
            }
            if ((dirtyFlags & 0x100101L) != 0) {

                    if (item != null) {
                        // read item.showWarning
                        itemShowWarning = item.isShowWarning();
                    }
                if((dirtyFlags & 0x100101L) != 0) {
                    if(itemShowWarning) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
                    // read item.showWarning ? View.VISIBLE : View.GONE
                    itemShowWarningViewVISIBLEViewGONE = itemShowWarning ? View.VISIBLE : View.GONE;
            }
            // showPickerButton sets only pickerButton's visibility; its click listener comes from
            // the item-level block above.
            if ((dirtyFlags & 0x100021L) != 0) {

                    if (item != null) {
                        // read item.showPickerButton
                        itemShowPickerButton = item.isShowPickerButton();
                    }
                if((dirtyFlags & 0x100021L) != 0) {
                    if(itemShowPickerButton) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                    // read item.showPickerButton ? View.VISIBLE : View.GONE
                    itemShowPickerButtonViewVISIBLEViewGONE = itemShowPickerButton ? View.VISIBLE : View.GONE;
            }
            // Only the visibility of multiplePackagesDisclaimer depends on this flag; its text
            // comes from bit 0x400.
            if ((dirtyFlags & 0x100801L) != 0) {

                    if (item != null) {
                        // read item.showMultiplePackagesDisclaimer
                        itemShowMultiplePackagesDisclaimer = item.isShowMultiplePackagesDisclaimer();
                    }
                if((dirtyFlags & 0x100801L) != 0) {
                    if(itemShowMultiplePackagesDisclaimer) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
                    // read item.showMultiplePackagesDisclaimer ? View.VISIBLE : View.GONE
                    itemShowMultiplePackagesDisclaimerViewVISIBLEViewGONE = itemShowMultiplePackagesDisclaimer ? View.VISIBLE : View.GONE;
            }
            // quantityArtSelfServeText is shown in artAisleProductQuantity.
            if ((dirtyFlags & 0x110001L) != 0) {

                    if (item != null) {
                        // read item.quantityArtSelfServeText
                        itemQuantityArtSelfServeText = item.getQuantityArtSelfServeText();
                    }
            }
            // showLocationDisclaimer drives the visibility of locationDisclaimer.
            if ((dirtyFlags & 0x101001L) != 0) {

                    if (item != null) {
                        // read item.showLocationDisclaimer
                        itemShowLocationDisclaimer = item.isShowLocationDisclaimer();
                    }
                if((dirtyFlags & 0x101001L) != 0) {
                    if(itemShowLocationDisclaimer) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                    // read item.showLocationDisclaimer ? View.VISIBLE : View.GONE
                    itemShowLocationDisclaimerViewVISIBLEViewGONE = itemShowLocationDisclaimer ? View.VISIBLE : View.GONE;
            }
            // collected feeds two outputs: itemCollected becomes VISIBLE when true, and
            // productColorInfo is dimmed to alpha 0.5 (1.0 otherwise).
            if ((dirtyFlags & 0x100005L) != 0) {

                    if (item != null) {
                        // read item.collected
                        itemIsCollected = item.isCollected();
                    }
                if((dirtyFlags & 0x100005L) != 0) {
                    if(itemIsCollected) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                if((dirtyFlags & 0x100005L) != 0) {
                    if(itemIsCollected) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                    // read item.collected ? View.VISIBLE : View.GONE
                    itemCollectedViewVISIBLEViewGONE = itemIsCollected ? View.VISIBLE : View.GONE;
                    // read item.collected ? 0.5f : 1.0f
                    itemCollectedFloat05Float10 = itemIsCollected ? 0.5f : 1.0f;
            }
            // showDepartmentDisclaimer drives the visibility of the view named
            // navigationDisclaimer, not a view named after the property.
            if ((dirtyFlags & 0x100201L) != 0) {

                    if (item != null) {
                        // read item.showDepartmentDisclaimer
                        itemShowDepartmentDisclaimer = item.isShowDepartmentDisclaimer();
                    }
                if((dirtyFlags & 0x100201L) != 0) {
                    if(itemShowDepartmentDisclaimer) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                    // read item.showDepartmentDisclaimer ? View.VISIBLE : View.GONE
                    itemShowDepartmentDisclaimerViewVISIBLEViewGONE = itemShowDepartmentDisclaimer ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x108001L) != 0) {

            // Each write uses the same mask as the read that produced its value, so a view is
            // written only when its value was freshly computed above.
            this.artAisleAndLocation.setVisibility(itemShowAisleAndLocationViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x110001L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the new text has the same
            // contents as the current one, so an unchanged string does not reset the view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.artAisleProductQuantity, itemQuantityArtSelfServeText);
        }
        if ((dirtyFlags & 0x104001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.inStock, itemStockInfoText);
        }
        if ((dirtyFlags & 0x102001L) != 0) {

                // Both stock views share the visibility value computed from showStockInfo.
                this.inStock.setVisibility(itemShowStockInfoViewVISIBLEViewGONE);
                this.stockInfoContainer.setVisibility(itemShowStockInfoViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x100001L) != 0) {

            // Null listeners, from a null item, remove any earlier click handling from both views.
            this.itemAndChildDivider.setOnClickListener(itemOnShowHideChildItemsClickAndroidViewViewOnClickListener);
            this.pickerButton.setOnClickListener(itemOnQuantityPickerButtonClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x120001L) != 0) {

            // This visibility uses bit 0x20000, while the listener on the same view is written
            // only on item replacement or full refresh.
            this.itemAndChildDivider.setVisibility(itemShowChildItemDividerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x100005L) != 0) {

            this.itemCollected.setVisibility(itemCollectedViewVISIBLEViewGONE);
            // setAlpha exists only from API level 11, so older devices skip the dimming but still
            // get the visibility change.
            if (getBuildSdkInt() >= 11) {

                    this.productColorInfo.setAlpha(itemCollectedFloat05Float10);
            }
        }
        if ((dirtyFlags & 0x101001L) != 0) {

            this.locationDisclaimer.setVisibility(itemShowLocationDisclaimerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x100401L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.multiplePackagesDisclaimer, itemMultiplePackagesDisclaimerText);
        }
        if ((dirtyFlags & 0x100801L) != 0) {

            this.multiplePackagesDisclaimer.setVisibility(itemShowMultiplePackagesDisclaimerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x100201L) != 0) {

            this.navigationDisclaimer.setVisibility(itemShowDepartmentDisclaimerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x100021L) != 0) {

            this.pickerButton.setVisibility(itemShowPickerButtonViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x100009L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.productColorInfo, itemProductColorInfoAndDimenText);
        }
        if ((dirtyFlags & 0x100011L) != 0) {

            this.productColorInfo.setVisibility(itemShowProductColorInfoAndDimenViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x100041L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.productQty, itemQuantityText);
        }
        if ((dirtyFlags & 0x140001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.showHideChildItemsText, showHidePackagesText);
        }
        if ((dirtyFlags & 0x180001L) != 0) {

            // Static helper ImageViewBindings.setImageResource receives the icon id as read; with
            // a null item it receives 0.
            com.selravik.kompis.base.databindings.ImageViewBindings.setImageResource(this.showHideTriangleIcon, itemChildItemsExpandIcon);
        }
        if ((dirtyFlags & 0x100003L) != 0) {

            // ItemViewModel.setBottomMargin is a static helper applied to slItemLayout with the
            // dimension chosen above, in pixels as getDimension returns them.
            com.selravik.storeapp.scanandshop.adapter.ItemViewModel.setBottomMargin(this.slItemLayout, itemShowItemDividerDimenPadding8DimenPadding0);
        }
        if ((dirtyFlags & 0x100081L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.warning, warningText);
        }
        if ((dirtyFlags & 0x100101L) != 0) {

            this.warning.setVisibility(itemShowWarningViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Forwards clicks to the held model's onShowHideChildItemsClick; there is one instance per
         * binding, reused across items.
         */
        private com.selravik.storeapp.scanandshop.adapter.ItemViewModel value;
        public OnClickListenerImpl setValue(com.selravik.storeapp.scanandshop.adapter.ItemViewModel value) {
            this.value = value;
            // Returning null for a null model lets a caller install no listener rather than one
            // that would dereference null in onClick.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShowHideChildItemsClick(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding to onQuantityPickerButtonClick; this one is
     * installed on pickerButton.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.selravik.storeapp.scanandshop.adapter.ItemViewModel value;
        public OnClickListenerImpl1 setValue(com.selravik.storeapp.scanandshop.adapter.ItemViewModel value) {
            this.value = value;
            // As in OnClickListenerImpl, a null model yields a null listener instead of this
            // instance.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onQuantityPickerButtonClick(arg0);
        }
    }
}

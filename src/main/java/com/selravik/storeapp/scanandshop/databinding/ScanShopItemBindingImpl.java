/*
 * Binds one item view model onto a row layout, keeping texts, visibility, bottom margin, alpha, an
 * icon and two click listeners of its views in step with the model. The constructors collect the
 * inflated views into a 37-slot array, pass most of them to the superclass, clear their tags and
 * mark everything dirty. Setting the item, or a property change it reports, sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under the
 * lock, reads only the properties whose bits are set, and pushes the results into the views. Two
 * static listener classes forward clicks to the current item.
 */
package com.selravik.storeapp.scanandshop.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.storeapp.scanandshop.BR;
import com.selravik.storeapp.scanandshop.R;

/**
 * The view fields and mItem used below are inherited from ScanShopItemBinding; this class fills
 * them and adds the dirty-flag bookkeeping and binding logic.
 */
public class ScanShopItemBindingImpl extends ScanShopItemBinding  {

    /**
     * Null because the layout pulls in no other binding layouts; mapBindings receives it as is.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 21–36 of the bindings array, for views that carry an id but get no
     * bound values; the private constructor reads those same slots, so a slot number here must
     * match the index cast there.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Example: R.id.front_view goes to slot 27, and bindings[27] is passed to the superclass
        // as a LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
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
        sViewsWithIds.put(R.id.product_article_nr, 32);
        sViewsWithIds.put(R.id.product_cabinet_nr, 33);
        sViewsWithIds.put(R.id.disclaimers, 34);
        sViewsWithIds.put(R.id.art_aisle_product_article_nr, 35);
        sViewsWithIds.put(R.id.show_hide_child_items_click, 36);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Views in slots 0, 2, 3 and 16 are not handed to the superclass, so they are kept here to
     * clear their tags; slot 0 is the root FrameLayout.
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
     * Both listener instances are created lazily on the first bind with an item and then reused,
     * with setValue pointing them at the current item.
     */
    private OnClickListenerImpl1 mItemOnQuantityPickerButtonClickAndroidViewViewOnClickListener;

    /**
     * mapBindings walks root and fills an array of 37 slots, indices 0 to 36; the count must be
     * one more than the largest index used here or in sViewsWithIds.
     */
    public ScanShopItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 given to super is the number of observed local fields: only the item, which uses local
     * id 0 in setItem and onFieldChange. Each cast must match the view type in the layout at that
     * slot, or construction throws ClassCastException.
     */
    private ScanShopItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[34]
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
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[31]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (com.selravik.storeapp.scanandshop.adapter.ui.ItemLayout) bindings[1]
            , (android.view.View) bindings[21]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[14]
            , (com.selravik.kompis.ui.UndoProgressView) bindings[22]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tags that mapBindings used to locate the bound views, so those views do not
        // keep them after binding.
        this.artAisleAndLocation.setTag(null);
        this.artAisleProductQuantity.setTag(null);
        this.inStock.setTag(null);
        this.itemAndChildDivider.setTag(null);
        this.itemCollected.setTag(null);
        this.locationDisclaimer.setTag(null);
        // Root view taken from slot 0; its tag is cleared like the others.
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
        // setRootTag attaches this binding to the root view; invalidateAll then schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x100000, the full-rebind bit. Every mask in executeBindings contains it, so
     * all views refresh. Assigning instead of OR-ing is harmless because that bit already covers
     * every other bit.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set; executeBindings clears all bits at its start. The layout has no
     * nested bindings, so only this object's flags are checked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter keyed by BR id. Only BR.item is accepted and returns true; any other id
     * leaves state untouched and returns false. A value of the wrong type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.selravik.storeapp.scanandshop.adapter.ItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves the observer from the old item to the new one under local id 0, so
     * later property changes reach onFieldChange. Bit 0x1 is in every mask, so every view is
     * recomputed. A null item is allowed and yields the defaults from executeBindings.
     */
    @Override
    public void setItem(@Nullable com.selravik.storeapp.scanandshop.adapter.ItemViewModel Item) {
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its item changed, then asks for executeBindings
        // to run.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    /**
     * Returning true tells the base class to schedule a rebind; changes from any local id other
     * than 0 are ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.selravik.storeapp.scanandshop.adapter.ItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Gives each observed item property its own bit, from 0x2 to 0x80000, while BR._all sets the
     * item bit 0x1 so that everything refreshes. Unknown ids return false and cause no rebind.
     * Example: a quantityText change sets 0x40; in the next executeBindings only mask 0x100041
     * matches, so only productQty's text is updated.
     */
    private boolean onChangeItem(com.selravik.storeapp.scanandshop.adapter.ItemViewModel Item, int fieldId) {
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
        return false;
    }

    /**
     * Copies and zeroes mDirtyFlags under the lock, so a change that arrives during binding sets a
     * fresh bit and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the item is null or a value is not re-read: false maps to GONE, texts
        // to null, the icon id to 0, the margin to padding_0 and the alpha to 1.0.
        String quantityArtSelfServeTextItem = null;
        com.selravik.storeapp.scanandshop.adapter.ItemViewModel item = mItem;
        boolean itemShowAisleAndLocation = false;
        int itemShowAisleAndLocationViewGONEViewVISIBLE = 0;
        java.lang.String itemStockInfoTextItem = null;
        android.view.View.OnClickListener itemOnShowHideChildItemsClickAndroidViewViewOnClickListener1 = null;
        android.view.View.OnClickListener itemOnQuantityPickerButtonClickAndroidViewViewOnClick1 = null;
        java.lang.String itemMultiplePackagesDisclaimerTextItem = null;
        java.lang.String itemProductColorInfoAndDimenTextItem = null;
        boolean itemShowProductColorInfoAndDimen = false;
        int itemShowProductColorInfoAndDimenViewGONEViewVISIBLE = 0;
        boolean itemShowStockInfo = false;
        int itemShowStockInfoViewGONEViewVISIBLE = 0;
        java.lang.String itemQuantityTextItem = null;
        boolean itemShowItemDivider = false;
        float itemShowItemDividerBottomMargin = 0f;
        int itemChildItemsExpandIcon = 0;
        float itemCollectedFloat05Float1 = 0f;
        java.lang.String itemWarningTextItem = null;
        boolean itemShowChildItemDivider = false;
        int itemShowChildItemDividerViewGONEViewVISIBLE = 0;
        java.lang.String itemShowHidePackagesText = null;
        boolean itemShowDepartmentDisclaimer = false;
        int itemShowDepartmentDisclaimerViewGONEViewVISIBLE = 0;
        boolean itemShowMultiplePackagesDisclaimer = false;
        int itemShowMultiplePackagesDisclaimerViewGONEViewVISIBLE = 0;
        int itemCollectedViewGONEViewVISIBLE = 0;
        boolean itemCollected = false;
        boolean itemShowLocationDisclaimer = false;
        int itemShowLocationDisclaimerViewGONEViewVISIBLE = 0;
        boolean itemShowWarning = false;
        int itemShowWarningViewGONEViewVISIBLE = 0;
        boolean itemShowPickerButton = false;
        int itemShowPickerButtonViewGONEViewVISIBLE = 0;

        // Skips every property read when no bit in 0–20 is set; the apply section below tests
        // masks inside the same range, so it then changes nothing either.
        if ((dirtyFlags & 0x1fffffL) != 0) {


            // Mask 0x108001 is the item bit 0x1, the showAisleAndLocation bit 0x8000 and the full
            // bit 0x100000. Example: only 0x8000 set gives 0x8000 & 0x108001, which is non-zero,
            // so this value is read again.
            if (((dirtyFlags & 0x108001L) != 0)) {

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
                    itemShowAisleAndLocationViewGONEViewVISIBLE = itemShowAisleAndLocation ? View.VISIBLE : View.GONE;
            }


            // The bottom margin is chosen by showItemDivider: the padding_8 or padding_0
            // dimension, which getDimension returns in pixels as a float, read through
            // slItemLayout's resources.
            if (((dirtyFlags & 0x100003L) != 0)) {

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
                    itemShowItemDividerBottomMargin = itemShowItemDivider ? slItemLayout.getResources().getDimension(R.dimen.padding_8) : slItemLayout.getResources().getDimension(R.dimen.padding_0);
            }

            // Bit 0x40000 alone re-reads the show/hide packages text, without touching the expand
            // icon, which has its own bit.
            if (((dirtyFlags & 0x140001L) != 0)) {

                if (item != null) {
                    // read item.showHidePackagesText

                        itemShowHidePackagesText = item.getShowHidePackagesText();
                }
            }
            if (((dirtyFlags & 0x102001L) != 0)) {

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
                    itemShowStockInfoViewGONEViewVISIBLE = itemShowStockInfo ? View.VISIBLE : View.GONE;
            }
            if (((dirtyFlags & 0x120001L) != 0)) {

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
                    itemShowChildItemDividerViewGONEViewVISIBLE = itemShowChildItemDivider ? View.VISIBLE : View.GONE;
            }


            // A drawable resource id; it stays 0 when the item is null.
            if (((dirtyFlags & 0x180001L) != 0)) {


                    if (item != null) {
                        // read item.childItemsExpandIcon
                        itemChildItemsExpandIcon = item.getChildItemsExpandIcon();
                    }
            }
            // Listeners are rebuilt only on the item bit or the full bit, because no property bit
            // can change which item they point to. With a null item both locals stay null, and
            // setOnClickListener receives null below.
            if (((dirtyFlags & 0x100001L) != 0)) {

                    if (item != null) {
                        // read item::onShowHideChildItemsClick
                        itemOnShowHideChildItemsClickAndroidViewViewOnClickListener1 = (((mItemOnShowHideChildItemsClickAndroidViewViewOnClickListener == null) ? (mItemOnShowHideChildItemsClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mItemOnShowHideChildItemsClickAndroidViewViewOnClickListener).setValue(item));
                    }

                    if (item != null) {
                        // read item::onQuantityPickerButtonClick
                        itemOnQuantityPickerButtonClickAndroidViewViewOnClick1 = (((mItemOnQuantityPickerButtonClickAndroidViewViewOnClickListener == null) ? (mItemOnQuantityPickerButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mItemOnQuantityPickerButtonClickAndroidViewViewOnClickListener).setValue(item));
                    }
            }
            if (((dirtyFlags & 0x100081L) != 0)) {

                    if (item != null) {
                        // read item.warningText
                        itemWarningTextItem = item.getWarningText();
                    }
            }
            if (((dirtyFlags & 0x104001L) != 0)) {

                    if (item != null) {
                        // read item.stockInfoText
                        itemStockInfoTextItem = item.getStockInfoText();
                    }
            }
            if (((dirtyFlags & 0x100041L) != 0)) {

                    if (item != null) {
                        // read item.quantityText
                        itemQuantityTextItem = item.getQuantityText();
                    }
            }
            // Feeds only the visibility of productColorInfo; its text is read under mask 0x100009.
            if (((dirtyFlags & 0x100011L) != 0)) {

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
                    itemShowProductColorInfoAndDimenViewGONEViewVISIBLE = itemShowProductColorInfoAndDimen ? View.VISIBLE : View.GONE;
            }
            // Read when bit 0x8 changes, independently of the visibility flag above.
            if (((dirtyFlags & 0x100009L) != 0)) {

                    if (item != null) {
                        // read item.productColorInfoAndDimenText
                        itemProductColorInfoAndDimenTextItem = item.getProductColorInfoAndDimenText();
                    }
            }
            if (((dirtyFlags & 0x100401L) != 0)) {

                    if (item != null) {
                        // read item.multiplePackagesDisclaimerText
                        itemMultiplePackagesDisclaimerTextItem = item.getMultiplePackagesDisclaimerText();
                    }
            }
            // Warning text (0x80) and warning visibility (0x100) are separate bits, so the
            // visibility may change while the old text stays.
            if (((dirtyFlags & 0x100101L) != 0)) {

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
                    itemShowWarningViewGONEViewVISIBLE = itemShowWarning ? View.VISIBLE : View.GONE;
            }
            // Only the picker button's visibility depends on this; its click listener is set under
            // the item mask.
            if (((dirtyFlags & 0x100021L) != 0)) {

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
                    itemShowPickerButtonViewGONEViewVISIBLE = itemShowPickerButton ? View.VISIBLE : View.GONE;
            }
            if (((dirtyFlags & 0x100801L) != 0)) {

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
                    itemShowMultiplePackagesDisclaimerViewGONEViewVISIBLE = itemShowMultiplePackagesDisclaimer ? View.VISIBLE : View.GONE;
            }
            // Bit 0x10000 refreshes the quantity text shown in artAisleProductQuantity.
            if (((dirtyFlags & 0x110001L) != 0)) {
                if (item != null) {
                    // read item.quantityArtSelfServeText
                    quantityArtSelfServeTextItem = item.getQuantityArtSelfServeText();
                }
            }
            if (((dirtyFlags & 0x101001L) != 0)) {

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
                    itemShowLocationDisclaimerViewGONEViewVISIBLE = itemShowLocationDisclaimer ? View.VISIBLE : View.GONE;
            }
            // One read yields two values. Example: collected true gives VISIBLE for itemCollected
            // and alpha 0.5f for productColorInfo; false gives GONE and 1.0f.
            if (((dirtyFlags & 0x100005L) != 0)) {

                    if (item != null) {
                        // read item.collected
                        itemCollected = item.isCollected();
                    }
                if((dirtyFlags & 0x100005L) != 0) {
                    if(itemCollected) {
                            dirtyFlags |= 0x400000L | 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L | 0x20000000L;
                    }
                }


                    // read item.collected ? View.VISIBLE : View.GONE
                    itemCollectedViewGONEViewVISIBLE = itemCollected ? View.VISIBLE : View.GONE;
                    // read item.collected ? 0.5f : 1.0f
                    itemCollectedFloat05Float1 = itemCollected ? 0.5f : 1.0f;
            }
            // Bit 0x200 controls navigationDisclaimer's visibility.
            if (((dirtyFlags & 0x100201L) != 0)) {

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
                    itemShowDepartmentDisclaimerViewGONEViewVISIBLE = itemShowDepartmentDisclaimer ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x108001L) != 0) {

            // The apply section tests the same masks as the read section, so each view is written
            // only with a value computed in this pass.
            this.artAisleAndLocation.setVisibility(itemShowAisleAndLocationViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x110001L) != 0) {

            // Text values come from the item getters unchanged; a null item sets null text through
            // the adapter.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.artAisleProductQuantity, quantityArtSelfServeTextItem);
        }
        if ((dirtyFlags & 0x104001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.inStock, itemStockInfoTextItem);
        }
        if ((dirtyFlags & 0x102001L) != 0) {

            // Both views share one visibility value, so they always show or hide together.
            this.inStock.setVisibility(itemShowStockInfoViewGONEViewVISIBLE);
            this.stockInfoContainer.setVisibility(itemShowStockInfoViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x100001L) != 0) {

            // itemAndChildDivider gets the show/hide-children listener and pickerButton the
            // quantity-picker one; both depend only on which item is bound.
            this.itemAndChildDivider.setOnClickListener(itemOnShowHideChildItemsClickAndroidViewViewOnClickListener1);
            this.pickerButton.setOnClickListener(itemOnQuantityPickerButtonClickAndroidViewViewOnClick1);
        }
        if ((dirtyFlags & 0x120001L) != 0) {

            this.itemAndChildDivider.setVisibility(itemShowChildItemDividerViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x100005L) != 0) {

            this.itemCollected.setVisibility(itemCollectedViewGONEViewVISIBLE);
            // View.setAlpha exists from API 11; on older builds the 0.5/1.0 dimming is not
            // applied, while visibility is still set.
            if(getBuildSdkInt() >= 11) {

                this.productColorInfo.setAlpha(itemCollectedFloat05Float1);
            }
        }
        if ((dirtyFlags & 0x101001L) != 0) {

            this.locationDisclaimer.setVisibility(itemShowLocationDisclaimerViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x100401L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.multiplePackagesDisclaimer, itemMultiplePackagesDisclaimerTextItem);
        }
        if ((dirtyFlags & 0x100801L) != 0) {

            this.multiplePackagesDisclaimer.setVisibility(itemShowMultiplePackagesDisclaimerViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x100201L) != 0) {

            this.navigationDisclaimer.setVisibility(itemShowDepartmentDisclaimerViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x100021L) != 0) {

            this.pickerButton.setVisibility(itemShowPickerButtonViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x100009L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.productColorInfo, itemProductColorInfoAndDimenTextItem);
        }
        if ((dirtyFlags & 0x100011L) != 0) {

            this.productColorInfo.setVisibility(itemShowProductColorInfoAndDimenViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x100041L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.productQty, itemQuantityTextItem);
        }
        if ((dirtyFlags & 0x140001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.showHideChildItemsText, itemShowHidePackagesText);
        }
        if ((dirtyFlags & 0x180001L) != 0) {

            // Passes the icon resource id from the item; when no item is bound the id is 0.
            com.selravik.kompis.base.databindings.ImageViewBindings.setImageResource(this.showHideTriangleIcon, itemChildItemsExpandIcon);
        }
        if ((dirtyFlags & 0x100003L) != 0) {

            // The margin goes through the static setBottomMargin of ItemViewModel, which receives
            // the pixel value read from resources above.
            com.selravik.storeapp.scanandshop.adapter.ItemViewModel.setBottomMargin(this.slItemLayout, itemShowItemDividerBottomMargin);
        }
        if ((dirtyFlags & 0x100081L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.warning, itemWarningTextItem);
        }
        if ((dirtyFlags & 0x100101L) != 0) {

            this.warning.setVisibility(itemShowWarningViewGONEViewVISIBLE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The item that clicks are forwarded to; executeBindings reassigns it whenever the item
         * bit or the full bit is set.
         */
        private com.selravik.storeapp.scanandshop.adapter.ItemViewModel value;
        /**
         * Returns null for a null item so no listener is installed; otherwise returns this, which
         * lets the ternary in executeBindings use the cached instance directly.
         */
        public OnClickListenerImpl setValue(com.selravik.storeapp.scanandshop.adapter.ItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // executeBindings calls setValue only with a non-null item and installs this listener
            // only then, so value is set when a click arrives.
            this.value.onShowHideChildItemsClick(view);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding clicks on pickerButton to
     * onQuantityPickerButtonClick of the current item.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.selravik.storeapp.scanandshop.adapter.ItemViewModel value;
        public OnClickListenerImpl1 setValue(com.selravik.storeapp.scanandshop.adapter.ItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Reached only through pickerButton, whose listener is installed only after setValue
            // with a non-null item.
            this.value.onQuantityPickerButtonClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

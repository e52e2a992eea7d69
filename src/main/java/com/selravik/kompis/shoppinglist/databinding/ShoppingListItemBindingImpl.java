/*
 * Binds one shopping-list row layout to an ItemViewModel. The row's views are captured once, the
 * model is watched for property changes, and the model's text, visibility, alpha, background,
 * margin and click handlers are pushed onto those views. Passing the model to setItem or
 * setVariable registers it as observed object 0. Each later property change reaches onFieldChange,
 * which sets one bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears
 * those bits under the object's lock, and refreshes only the views whose source bits are set, or
 * every view when the item itself changed or invalidateAll ran.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.shoppinglist.BR;
import com.selravik.kompis.shoppinglist.R;

/**
 * Fills the view fields declared by ShoppingListItemBinding from one mapped array of 43 slots,
 * keeps the views that only this class touches, and adds the dirty-bit bookkeeping that decides
 * which views each pass refreshes.
 */
public class ShoppingListItemBindingImpl extends ShoppingListItemBinding  {

    /**
     * Null means the layout has no included layouts, so mapBindings maps only this layout's own
     * views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array; mapBindings uses it for views that it
     * finds by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids here fill slots 29 to 42, and the constructor also reads slots 0 to 28, so
        // mapBindings finds those through their binding tags instead. A new id entry needs a free
        // slot below 43, the size passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spr_feedback, 29);
        sViewsWithIds.put(R.id.undo_view, 30);
        sViewsWithIds.put(R.id.back_left, 31);
        sViewsWithIds.put(R.id.icon_collect_info, 32);
        sViewsWithIds.put(R.id.back_right, 33);
        sViewsWithIds.put(R.id.button_remove_right, 34);
        sViewsWithIds.put(R.id.outer_layout, 35);
        sViewsWithIds.put(R.id.product_name, 36);
        sViewsWithIds.put(R.id.product_type, 37);
        sViewsWithIds.put(R.id.product_article_nr, 38);
        sViewsWithIds.put(R.id.product_cabinet_nr, 39);
        sViewsWithIds.put(R.id.disclaimers, 40);
        sViewsWithIds.put(R.id.art_aisle_product_article_nr, 41);
        sViewsWithIds.put(R.id.show_hide_child_items_click, 42);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Faded to alpha 0.3 when the item is not available, and back to 1 otherwise.
     */
    @NonNull
    private final android.widget.ImageView mboundView10;
    /**
     * Shown and hidden together with additionalProductsDisclaimer, and its click is forwarded to
     * the item's onAdditionalProductsClick.
     */
    @NonNull
    private final android.widget.Button mboundView17;
    /**
     * Shows item.partialStockInfoText, which may be any CharSequence, so styled text passes
     * through as is.
     */
    @NonNull
    private final android.widget.TextView mboundView19;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView24;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * Visible unless item.showOnlineItem is true; it is refreshed only when the item is replaced
     * or everything is invalidated, not when that property alone changes.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    // variables
    private OnClickListenerImpl mItemOnShowHideChildItemsClickAndroidViewViewOnClickListener;
    /**
     * Each listener cache field is created on the first pass that has a non-null item, then reused
     * and re-pointed at the current item on later passes, so setting a new item does not allocate
     * new listeners.
     */
    private OnClickListenerImpl1 mItemOnQuantityPickerButtonClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mItemOnAdditionalProductsClickAndroidViewViewOnClickListener;

    // dirty flags
    private long mDirtyFlags = -1L;
    /**
     * Both words start as -1L with every bit set, and the constructor's invalidateAll replaces
     * them with flag 24 and zero. Afterwards only mDirtyFlags gets bits set, while this second
     * word is only cleared and checked by hasPendingBindings.
     */
    private long mDirtyFlags_1 = -1L;

    /**
     * mapBindings walks the view tree under root and returns an array of 43 views indexed by slot.
     * The private constructor then casts the slots to their view types.
     */
    public ShoppingListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * The order of the casts is positional against the parent constructor. If a slot's view type
     * changes in the layout without a change here, the constructor throws ClassCastException when
     * the row is inflated.
     */
    private ShoppingListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The 1 is the number of observable objects this binding tracks: the item alone, which
        // setItem registers under local id 0.
        super(bindingComponent, root, 1,
                (android.widget.TextView) bindings[16]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.TextView) bindings[41]
                , (android.widget.TextView) bindings[25]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.LinearLayout) bindings[33]
                , (android.widget.ImageView) bindings[34]
                , (android.widget.LinearLayout) bindings[40]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ImageView) bindings[32]
                , (android.widget.TextView) bindings[21]
                , (android.widget.RelativeLayout) bindings[26]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[13]
                , (android.widget.LinearLayout) bindings[35]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[38]
                , (android.widget.TextView) bindings[39]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[36]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[37]
                , (android.widget.LinearLayout) bindings[42]
                , (android.widget.TextView) bindings[27]
                , (android.widget.ImageView) bindings[28]
                , (com.selravik.kompis.shoppinglist.ui.SLItemLayout) bindings[1]
                , (android.view.View) bindings[29]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.FrameLayout) bindings[22]
                , (com.selravik.kompis.ui.UndoProgressView) bindings[30]
                , (android.widget.TextView) bindings[11]
                );
        // Each view found through a tag has that tag cleared, so once the view sits in a field its
        // tag no longer holds the binding marker.
        this.additionalProductsDisclaimer.setTag(null);
        this.artAisleAndLocation.setTag(null);
        this.artAisleProductQuantity.setTag(null);
        this.frontView.setTag(null);
        this.inStock.setTag(null);
        this.itemAndChildDivider.setTag(null);
        this.itemCollected.setTag(null);
        this.locationDisclaimer.setTag(null);
        // Slots 0, 2, 5, 7, 10, 17, 19 and 24 are the ones not passed to the parent constructor,
        // so they are kept in this class's own fields.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView17 = (android.widget.Button) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView24 = (android.widget.LinearLayout) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.multiplePackagesDisclaimer.setTag(null);
        this.navigationDisclaimer.setTag(null);
        this.partialAvailableStockInfoContainer.setTag(null);
        this.pickerButton.setTag(null);
        this.productColorInfo.setTag(null);
        this.productIcon.setTag(null);
        this.productQty.setTag(null);
        this.showHideChildItemsText.setTag(null);
        this.showHideTriangleIcon.setTag(null);
        this.slItemLayout.setTag(null);
        this.stockInfoContainer.setTag(null);
        this.stockWatchProductContainer.setTag(null);
        this.warning.setTag(null);
        // Marks the root view so the binding can be found from it again later.
        setRootTag(root);
        // Schedules a first full pass, so every view gets its null-item defaults even before
        // setItem is called.
        invalidateAll();
    }

    /**
     * Sets only flag 24 (0x1000000). Every guard mask in executeBindings includes that bit, so the
     * next pass reads all properties and writes all views. Any per-property bits still pending are
     * overwritten here, which loses nothing because the full pass covers them.
     */
    @Override
    public void invalidateAll() {
        // The same monitor guards the flag words in setItem, onChangeItem, hasPendingBindings and
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1000000l;
                mDirtyFlags_1 = 0x0l;
        }
        // Only schedules executeBindings; the views do not change before this method returns.
        requestRebind();
    }

    /**
     * Reports true while any bit is set in either word. executeBindings clears both words at once,
     * so after a pass this returns false until a new change arrives.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.item is accepted. Any other id returns false and the value is ignored. A
     * non-ItemViewModel passed with BR.item throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.selravik.kompis.shoppinglist.ItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The new item is registered before it is stored, so a change it fires from then on reaches
     * onFieldChange. Flag 0 is part of every guard mask, so replacing the item, even with null,
     * refreshes every view and rebinds all three click listeners.
     */
    @Override
    public void setItem(@Nullable com.selravik.kompis.shoppinglist.ItemViewModel Item) {
        // Also drops the observer from the previously registered item, so changes on a replaced
        // model no longer mark this row dirty.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        // Lets observers of this binding itself learn that the item property changed.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    /**
     * Only local id 0, the item, is ever registered, so every other id returns false and requests
     * no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.selravik.kompis.shoppinglist.ItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Translates a property id from the item into its bit in mDirtyFlags, as listed in the flag
     * mapping. Returning true makes the caller schedule a rebind. An id with no branch here, such
     * as showOnlineItem, returns false and sets no bit, so its view refreshes only on a full pass.
     */
    private boolean onChangeItem(com.selravik.kompis.shoppinglist.ItemViewModel Item, int fieldId) {
        // BR._all reports that every property may have changed, so it sets flag 0, the same bit as
        // replacing the item, which refreshes all views.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        // Bit 0x2 drives only the bottom margin of slItemLayout, computed from padding_8 or
        // padding_0.
        if (fieldId == BR.showItemDivider) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        // Bit 0x4 drives five values together: three alphas, the frontView background and the
        // picker button drawable.
        if (fieldId == BR.notAvailable) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        if (fieldId == BR.collected) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        if (fieldId == BR.productColorInfoAndDimenText) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        if (fieldId == BR.showProductColorInfoAndDimen) {
            synchronized(this) {
                    mDirtyFlags |= 0x20l;
            }
            return true;
        }
        // Bit 0x40 drives only the picker button's visibility; its click listener is rebound only
        // on a full pass.
        if (fieldId == BR.showPickerButton) {
            synchronized(this) {
                    mDirtyFlags |= 0x40l;
            }
            return true;
        }
        if (fieldId == BR.quantityText) {
            synchronized(this) {
                    mDirtyFlags |= 0x80l;
            }
            return true;
        }
        if (fieldId == BR.warningText) {
            synchronized(this) {
                    mDirtyFlags |= 0x100l;
            }
            return true;
        }
        if (fieldId == BR.showWarning) {
            synchronized(this) {
                    mDirtyFlags |= 0x200l;
            }
            return true;
        }
        if (fieldId == BR.showDepartmentDisclaimer) {
            synchronized(this) {
                    mDirtyFlags |= 0x400l;
            }
            return true;
        }
        if (fieldId == BR.multiplePackagesDisclaimerText) {
            synchronized(this) {
                    mDirtyFlags |= 0x800l;
            }
            return true;
        }
        if (fieldId == BR.showMultiplePackagesDisclaimer) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000l;
            }
            return true;
        }
        if (fieldId == BR.showLocationDisclaimer) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000l;
            }
            return true;
        }
        if (fieldId == BR.showAdditionalProducts) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000l;
            }
            return true;
        }
        if (fieldId == BR.showPartialStockInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000l;
            }
            return true;
        }
        if (fieldId == BR.partialStockInfoText) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000l;
            }
            return true;
        }
        if (fieldId == BR.showStockInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000l;
            }
            return true;
        }
        if (fieldId == BR.stockInfoText) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000l;
            }
            return true;
        }
        if (fieldId == BR.showAisleAndLocation) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000l;
            }
            return true;
        }
        if (fieldId == BR.quantityArtSelfServeText) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000l;
            }
            return true;
        }
        // Bit 0x200000 drives the visibility of itemAndChildDivider, whose click listener is set
        // separately under flags 0 and 24.
        if (fieldId == BR.showChildItemDivider) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000l;
            }
            return true;
        }
        if (fieldId == BR.showHidePackagesText) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000l;
            }
            return true;
        }
        if (fieldId == BR.childItemsExpandIcon) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000l;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in three steps: it takes and clears the dirty bits, computes each needed value from
     * the item, then writes the computed values to the views. Each read block and its matching
     * write block test the same mask, made of the property's own bit plus flag 0 (item replaced)
     * and flag 24 (invalidate all). A view is therefore written only when its value was computed
     * in this same pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, and the work then runs on the copy. A
        // change that arrives during the pass sets fresh bits and schedules another pass rather
        // than being lost or blocked.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            mDirtyFlags_1 = 0;
        }
        // Every local starts at false, null or 0. With a null item these defaults are what the
        // views receive: most views become GONE, texts become null and alphas fall back to 1.
        boolean itemNotAvailable = false;
        boolean itemShowAisleAndLocation = false;
        boolean itemShowItemDivider = false;
        boolean itemShowAdditionalProducts = false;
        boolean itemShowStockInfo = false;
        boolean itemShowChildItemDivider = false;
        boolean itemShowOnlineItem = false;
        boolean itemShowProductColorInfoAndDimen = false;
        boolean itemShowPartialStockInfo = false;
        boolean itemShowWarning = false;
        int itemShowPickerButton = 0;
        boolean itemShowMultiplePackagesDisclaimer = false;
        boolean itemShowLocationDisclaimer = false;
        boolean itemCollected = false;
        boolean itemShowDepartmentDisclaimer = false;
        // The item is read once into a local, so a setItem call during the pass cannot mix values
        // from two models.
        com.selravik.kompis.shoppinglist.ItemViewModel item = mItem;
        int artAisleAndLocationItemShowAisleAndLocation = 0;
        float itemShowItemDividerSlItemLayoutGetResources8slItemLayoutGetResources0 = 0;
        java.lang.String itemShowHidePackagesText = null;
        int itemAdditionalProductsVisibility = 0;
        int itemStockInfoVisibility = 0;
        int itemShowChildItemDividerVisibility = 0;
        int itemChildItemsExpandIcon = 0;
        OnClickListenerImpl itemOnShowHideChildItemsClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 itemOnQuantityPickerButtonClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 itemOnAdditionalProductsClickAndroidViewViewOnClickListener = null;
        int itemShowOnlineItemVisibility = 0;
        java.lang.String itemWarningText = null;
        int itemNotAvailableBackgroundColor = 0;
        android.graphics.drawable.Drawable itemNotAvailablePickerButtonBackground = null;
        float itemNotAvailable03fAlpha1f = 0;
        float itemNotAvailable064fAlpha1f = 0;
        float itemNotAvailable08fAlpha1f = 0;
        java.lang.String itemStockInfoText = null;
        java.lang.String itemQuantityText = null;
        int productColorInfoVisible = 0;
        java.lang.String itemProductColorInfoAndDimenText = null;
        int partialAvailableStockInfoContainerVISIBLE = 0;
        java.lang.String itemMultiplePackagesDisclaimerText = null;
        int itemWarningVisibility = 0;
        int pickerButtonItemShowPickerButton = 0;
        int itemMultiplePackagesDisclaimerVisibility = 0;
        java.lang.String itemQuantityArtSelfServeText = null;
        java.lang.CharSequence itemPartialStockInfoText = null;
        int itemLocationDisclaimerVisibilityVISIBLE = 0;
        int itemCollectedVisibility = 0;
        float itemCollected05Alpha1f = 0;
        int itemNavigationDisclaimerVisibility = 0;

        // 0x1ffffff covers flags 0 to 24. When none of them are set the reads are skipped, and
        // every write guard below also fails, so no view is touched.
        if ((dirtyFlags & 0x1ffffffL) != 0) {


            // Worked mask: 0x1080001 = 0x1000000 (flag 24) + 0x80000 (flag 19,
            // showAisleAndLocation) + 0x1 (flag 0, item). The read and write steps for every other
            // property follow this same pattern.
            if ((dirtyFlags & 0x1080001l) != 0) {
                    // read item.showAisleAndLocation
                itemShowAisleAndLocation = (item != null) ? item.isShowAisleAndLocation() : false;
                if((dirtyFlags & 0x1080001l) != 0) {
                    if(itemShowAisleAndLocation) {
                            dirtyFlags |= 0x400000000l;
                    }
                    else {
                            dirtyFlags |= 0x200000000l;
                    }
                }
                    // read item.showAisleAndLocation ? VISIBLE : GONE
                artAisleAndLocationItemShowAisleAndLocation = ((itemShowAisleAndLocation) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The margin is read from slItemLayout's resources as a float pixel size, so it
            // follows the device density. A null item gives false and therefore padding_0.
            if ((dirtyFlags & 0x1000003l) != 0) {
                    // read item.showItemDivider
                itemShowItemDivider = (item != null) ? item.isShowItemDivider() : false;
                if((dirtyFlags & 0x1000003l) != 0) {
                    if(itemShowItemDivider) {
                            dirtyFlags |= 0x40000000l;
                    }
                    else {
                            dirtyFlags |= 0x20000000l;
                    }
                }

                    // read item.showItemDivider ? @dimen/padding_8 : @dimen/padding_0
                itemShowItemDividerSlItemLayoutGetResources8slItemLayoutGetResources0 = ((itemShowItemDivider) ? (slItemLayout.getResources().getDimension(com.selravik.kompis.shoppinglist.R.dimen.padding_8)) : (slItemLayout.getResources().getDimension(com.selravik.kompis.shoppinglist.R.dimen.padding_0)));
            }
            // The text is null for a null item, which clears showHideChildItemsText.
            if ((dirtyFlags & 0x1400001l) != 0) {

                    // read item.showHidePackagesText
                itemShowHidePackagesText = (item != null) ? item.getShowHidePackagesText() : null;
            }
            // A single value drives two views, the disclaimer and the mboundView17 button, so they
            // always show and hide together.
            if ((dirtyFlags & 0x1004001l) != 0) {
                    // read item.showAdditionalProducts
                itemShowAdditionalProducts = (item != null) ? item.isShowAdditionalProducts() : false;
                if((dirtyFlags & 0x1004001l) != 0) {
                    if(itemShowAdditionalProducts) {
                            dirtyFlags |= 0x400000000000l;
                    }
                    else {
                            dirtyFlags |= 0x200000000000l;
                    }
                }
                    // read item.showAdditionalProducts ? VISIBLE : GONE
                itemAdditionalProductsVisibility = ((itemShowAdditionalProducts) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The same visibility is later written to both inStock and stockInfoContainer.
            if ((dirtyFlags & 0x1020001l) != 0) {
                    // read item.showStockInfo
                itemShowStockInfo = (item != null) ? item.isShowStockInfo() : false;
                if((dirtyFlags & 0x1020001l) != 0) {
                    if(itemShowStockInfo) {
                            dirtyFlags |= 0x10000000000000l;
                    }
                    else {
                            dirtyFlags |= 0x8000000000000l;
                    }
                }
                    // read item.showStockInfo ? VISIBLE : GONE
                itemStockInfoVisibility = ((itemShowStockInfo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Drives only the divider's visibility; the divider's click listener comes from the
            // item-only block below.
            if ((dirtyFlags & 0x1200001l) != 0) {
                    // read item.showChildItemDivider
                itemShowChildItemDivider = (item != null) ? item.isShowChildItemDivider() : false;
                if((dirtyFlags & 0x1200001l) != 0) {
                    if(itemShowChildItemDivider) {
                            dirtyFlags |= 0x100000000000l;
                    }
                    else {
                            dirtyFlags |= 0x80000000000l;
                    }
                }
                    // read item.showChildItemDivider ? VISIBLE : GONE
                itemShowChildItemDividerVisibility = ((itemShowChildItemDivider) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Holds a drawable resource id, or 0 for a null item, and is handed to
            // ImageViewBindings.setImageResource on showHideTriangleIcon.
            if ((dirtyFlags & 0x1800001l) != 0) {

                    // read item.childItemsExpandIcon
                itemChildItemsExpandIcon = (item != null) ? item.getChildItemsExpandIcon() : 0;
            }
            // Tests only flags 0 and 24, because showOnlineItem and the three method references
            // have no bit of their own. They are recomputed only when the item is replaced or
            // everything is invalidated.
            if ((dirtyFlags & 0x1000001l) != 0) {
                // With a null item the three listeners stay null, which removes click handling
                // from the three views, and showOnlineItem stays false, which makes mboundView7
                // VISIBLE.
                if (item != null) {
                        // read item::onShowHideChildItemsClick
                    itemOnShowHideChildItemsClickAndroidViewViewOnClickListener = (((mItemOnShowHideChildItemsClickAndroidViewViewOnClickListener == null) ? (mItemOnShowHideChildItemsClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mItemOnShowHideChildItemsClickAndroidViewViewOnClickListener).setValue(item));
                        // read item.showOnlineItem
                    itemShowOnlineItem = item.isShowOnlineItem();
                        // read item::onQuantityPickerButtonClick
                    itemOnQuantityPickerButtonClickAndroidViewViewOnClickListener = (((mItemOnQuantityPickerButtonClickAndroidViewViewOnClickListener == null) ? (mItemOnQuantityPickerButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mItemOnQuantityPickerButtonClickAndroidViewViewOnClickListener).setValue(item));
                        // read item::onAdditionalProductsClick
                    itemOnAdditionalProductsClickAndroidViewViewOnClickListener = (((mItemOnAdditionalProductsClickAndroidViewViewOnClickListener == null) ? (mItemOnAdditionalProductsClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mItemOnAdditionalProductsClickAndroidViewViewOnClickListener).setValue(item));
                }
                if((dirtyFlags & 0x1000001l) != 0) {
                    if(itemShowOnlineItem) {
                            dirtyFlags |= 0x4000000000000000l;
                    }
                    else {
                            dirtyFlags |= 0x2000000000000000l;
                    }
                }
                    // read item.showOnlineItem ? GONE : VISIBLE
                itemShowOnlineItemVisibility = ((itemShowOnlineItem) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The warning text and its visibility have separate bits (0x100 and 0x200), so either
            // one can refresh without the other.
            if ((dirtyFlags & 0x1000101l) != 0) {

                    // read item.warningText
                itemWarningText = (item != null) ? item.getWarningText() : null;
            }
            // One flag picks all the unavailable styling at once. For example, notAvailable true
            // gives mboundView10 alpha 0.3, productIcon 0.64 and slItemLayout 0.8, the
            // not-available background colour and the disabled picker drawable; false gives alpha
            // 1, white and the normal drawable.
            if ((dirtyFlags & 0x1000005l) != 0) {
                    // read item.notAvailable
                itemNotAvailable = (item != null) ? item.isNotAvailable() : false;
                if((dirtyFlags & 0x1000005l) != 0) {
                    if(itemNotAvailable) {
                            dirtyFlags |= 0x4000000l;
                            dirtyFlags |= 0x10000000000l;
                            dirtyFlags |= 0x40000000000000l;
                            dirtyFlags |= 0x400000000000000l;
                    }
                    else {
                            dirtyFlags |= 0x2000000l;
                            dirtyFlags |= 0x8000000000l;
                            dirtyFlags |= 0x20000000000000l;
                            dirtyFlags |= 0x200000000000000l;
                            dirtyFlags |= 0x8000000000000000l;
                    }
                }
                    // read item.notAvailable ? 0.64f : 1
                itemNotAvailable064fAlpha1f = ((itemNotAvailable) ? (0.64f) : (1f));
                    // read item.notAvailable ? 0.8f : 1
                itemNotAvailable08fAlpha1f = ((itemNotAvailable) ? (0.8f) : (1f));
                    // read item.notAvailable ? 0.3f : 1
                itemNotAvailable03fAlpha1f = ((itemNotAvailable) ? (0.3f) : (1f));
                    // read item.notAvailable ? @color/shopping_list_item_not_available_background : @color/white
                itemNotAvailableBackgroundColor = getColorFromResource(frontView, ((itemNotAvailable) ? (com.selravik.kompis.shoppinglist.R.color.shopping_list_item_not_available_background) : (com.selravik.kompis.shoppinglist.R.color.white)));
                    // read item.notAvailable ? @drawable/shopping_list_item_blue_rounded_corner_picker_bg_disabled : @drawable/shopping_list_item_blue_rounded_corner_picker_bg
                itemNotAvailablePickerButtonBackground = ((itemNotAvailable) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(pickerButton.getContext(), com.selravik.kompis.shoppinglist.R.drawable.shopping_list_item_blue_rounded_corner_picker_bg_disabled)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(pickerButton.getContext(), com.selravik.kompis.shoppinglist.R.drawable.shopping_list_item_blue_rounded_corner_picker_bg)));
            }
            // Null for a null item, which clears the inStock text.
            if ((dirtyFlags & 0x1040001l) != 0) {

                    // read item.stockInfoText
                itemStockInfoText = (item != null) ? item.getStockInfoText() : null;
            }
            // Feeds productQty; a null item leaves it empty.
            if ((dirtyFlags & 0x1000081l) != 0) {

                    // read item.quantityText
                itemQuantityText = (item != null) ? item.getQuantityText() : null;
            }
            // Controls productColorInfo's visibility only; its text has bit 0x10 and its alpha
            // follows item.collected.
            if ((dirtyFlags & 0x1000021l) != 0) {
                    // read item.showProductColorInfoAndDimen
                itemShowProductColorInfoAndDimen = (item != null) ? item.isShowProductColorInfoAndDimen() : false;
                if((dirtyFlags & 0x1000021l) != 0) {
                    if(itemShowProductColorInfoAndDimen) {
                            dirtyFlags |= 0x4000000000l;
                    }
                    else {
                            dirtyFlags |= 0x2000000000l;
                    }
                }
                    // read item.showProductColorInfoAndDimen ? VISIBLE : GONE
                productColorInfoVisible = ((itemShowProductColorInfoAndDimen) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1000011l) != 0) {

                    // read item.productColorInfoAndDimenText
                itemProductColorInfoAndDimenText = (item != null) ? item.getProductColorInfoAndDimenText() : null;
            }
            // Controls partialAvailableStockInfoContainer, while the text inside it, mboundView19,
            // is driven by bit 0x10000.
            if ((dirtyFlags & 0x1008001l) != 0) {
                    // read item.showPartialStockInfo
                itemShowPartialStockInfo = (item != null) ? item.isShowPartialStockInfo() : false;
                if((dirtyFlags & 0x1008001l) != 0) {
                    if(itemShowPartialStockInfo) {
                            dirtyFlags |= 0x40000000000l;
                    }
                    else {
                            dirtyFlags |= 0x20000000000l;
                    }
                }
                    // read item.showPartialStockInfo ? VISIBLE : GONE
                partialAvailableStockInfoContainerVISIBLE = ((itemShowPartialStockInfo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The disclaimer's text (bit 0x800) and its visibility (bit 0x1000) are read
            // separately.
            if ((dirtyFlags & 0x1000801l) != 0) {

                    // read item.multiplePackagesDisclaimerText
                itemMultiplePackagesDisclaimerText = (item != null) ? item.getMultiplePackagesDisclaimerText() : null;
            }
            // A null item yields false, so the warning view becomes GONE.
            if ((dirtyFlags & 0x1000201l) != 0) {
                    // read item.showWarning
                itemShowWarning = (item != null) ? item.isShowWarning() : false;
                if((dirtyFlags & 0x1000201l) != 0) {
                    if(itemShowWarning) {
                            dirtyFlags |= 0x1000000000000000l;
                    }
                    else {
                            dirtyFlags |= 0x800000000000000l;
                    }
                }
                    // read item.showWarning ? VISIBLE : GONE
                itemWarningVisibility = ((itemShowWarning) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The boolean is stored as 1 or 0 and then compared with 1, so a null item gives 0 and
            // the picker button becomes GONE.
            if ((dirtyFlags & 0x1000041l) != 0) {
                    // read item.showPickerButton
                itemShowPickerButton = (item != null) ? (item.isShowPickerButton() ? 0x1 : 0x0) : 0x0;
                if((dirtyFlags & 0x1000041l) != 0) {
                    if((itemShowPickerButton) == (0x1)) {
                            dirtyFlags |= 0x1000000000000l;
                    }
                    else {
                            dirtyFlags |= 0x800000000000l;
                    }
                }
                    // read item.showPickerButton ? VISIBLE : GONE
                pickerButtonItemShowPickerButton = (((itemShowPickerButton) == (0x1)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Decides whether multiplePackagesDisclaimer is VISIBLE or GONE.
            if ((dirtyFlags & 0x1001001l) != 0) {
                    // read item.showMultiplePackagesDisclaimer
                itemShowMultiplePackagesDisclaimer = (item != null) ? item.isShowMultiplePackagesDisclaimer() : false;
                if((dirtyFlags & 0x1001001l) != 0) {
                    if(itemShowMultiplePackagesDisclaimer) {
                            dirtyFlags |= 0x100000000000000l;
                    }
                    else {
                            dirtyFlags |= 0x80000000000000l;
                    }
                }
                    // read item.showMultiplePackagesDisclaimer ? VISIBLE : GONE
                itemMultiplePackagesDisclaimerVisibility = ((itemShowMultiplePackagesDisclaimer) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Feeds artAisleProductQuantity; a null item gives null text.
            if ((dirtyFlags & 0x1100001l) != 0) {

                    // read item.quantityArtSelfServeText
                itemQuantityArtSelfServeText = (item != null) ? item.getQuantityArtSelfServeText() : null;
            }
            // The CharSequence is passed to the text adapter as is.
            if ((dirtyFlags & 0x1010001l) != 0) {

                    // read item.partialStockInfoText
                itemPartialStockInfoText = (item != null) ? item.getPartialStockInfoText() : null;
            }
            // Decides whether locationDisclaimer is VISIBLE or GONE.
            if ((dirtyFlags & 0x1002001l) != 0) {
                    // read item.showLocationDisclaimer
                itemShowLocationDisclaimer = (item != null) ? item.isShowLocationDisclaimer() : false;
                if((dirtyFlags & 0x1002001l) != 0) {
                    if(itemShowLocationDisclaimer) {
                            dirtyFlags |= 0x100000000l;
                    }
                    else {
                            dirtyFlags |= 0x80000000l;
                    }
                }
                    // read item.showLocationDisclaimer ? VISIBLE : GONE
                itemLocationDisclaimerVisibilityVISIBLE = ((itemShowLocationDisclaimer) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Drives two views: the itemCollected indicator's visibility and productColorInfo's
            // alpha, 0.5 when collected and 1 otherwise.
            if ((dirtyFlags & 0x1000009l) != 0) {
                    // read item.collected
                itemCollected = (item != null) ? item.isCollected() : false;
                if((dirtyFlags & 0x1000009l) != 0) {
                    if(itemCollected) {
                            dirtyFlags |= 0x10000000l;
                            dirtyFlags |= 0x1000000000l;
                    }
                    else {
                            dirtyFlags |= 0x8000000l;
                            dirtyFlags |= 0x800000000l;
                    }
                }
                    // read item.collected ? VISIBLE : GONE
                itemCollectedVisibility = ((itemCollected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read item.collected ? 0.5f : 1
                itemCollected05Alpha1f = ((itemCollected) ? (0.5f) : (1f));
            }
            // This value is written to navigationDisclaimer's visibility, not to a view named
            // after the department.
            if ((dirtyFlags & 0x1000401l) != 0) {
                    // read item.showDepartmentDisclaimer
                itemShowDepartmentDisclaimer = (item != null) ? item.isShowDepartmentDisclaimer() : false;
                if((dirtyFlags & 0x1000401l) != 0) {
                    if(itemShowDepartmentDisclaimer) {
                            dirtyFlags |= 0x4000000000000l;
                    }
                    else {
                            dirtyFlags |= 0x2000000000000l;
                    }
                }
                    // read item.showDepartmentDisclaimer ? VISIBLE : GONE
                itemNavigationDisclaimerVisibility = ((itemShowDepartmentDisclaimer) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1004001l) != 0) {
            // Both views receive the same visibility computed from showAdditionalProducts.
            this.additionalProductsDisclaimer.setVisibility(itemAdditionalProductsVisibility);
            this.mboundView17.setVisibility(itemAdditionalProductsVisibility);
        }
        // Shows or hides the aisle-and-location block.
        if ((dirtyFlags & 0x1080001l) != 0) {
            this.artAisleAndLocation.setVisibility(artAisleAndLocationItemShowAisleAndLocation);
        }
        if ((dirtyFlags & 0x1100001l) != 0) {
            // The library text adapter is used here rather than a direct setText call.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artAisleProductQuantity, itemQuantityArtSelfServeText);
        }
        // frontView gets its colour wrapped as a drawable, and pickerButton gets a drawable
        // resolved through AppCompatResources with the button's own context.
        if ((dirtyFlags & 0x1000005l) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.frontView, androidx.databinding.adapters.Converters.convertColorToDrawable(itemNotAvailableBackgroundColor));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.pickerButton, itemNotAvailablePickerButtonBackground);
            // Alpha is set only when the build SDK level is at least 11. Below that level the
            // three alpha values are computed but never applied.
            if(getBuildSdkInt() >= 11) {

                this.mboundView10.setAlpha(itemNotAvailable03fAlpha1f);
                this.productIcon.setAlpha(itemNotAvailable064fAlpha1f);
                this.slItemLayout.setAlpha(itemNotAvailable08fAlpha1f);
            }
        }
        // inStock's text and its visibility have separate guards, so either one can change alone.
        if ((dirtyFlags & 0x1040001l) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inStock, itemStockInfoText);
        }
        // inStock and stockInfoContainer always share one visibility value.
        if ((dirtyFlags & 0x1020001l) != 0) {
            this.inStock.setVisibility(itemStockInfoVisibility);
            this.stockInfoContainer.setVisibility(itemStockInfoVisibility);
        }
        // The listeners are set only on a full pass or an item change. A null listener here clears
        // any previous handler on the view.
        if ((dirtyFlags & 0x1000001l) != 0) {
            this.itemAndChildDivider.setOnClickListener(itemOnShowHideChildItemsClickAndroidViewViewOnClickListener);
            this.mboundView17.setOnClickListener(itemOnAdditionalProductsClickAndroidViewViewOnClickListener);
            this.mboundView7.setVisibility(itemShowOnlineItemVisibility);
            this.pickerButton.setOnClickListener(itemOnQuantityPickerButtonClickAndroidViewViewOnClickListener);
        }
        // Shows or hides itemAndChildDivider.
        if ((dirtyFlags & 0x1200001l) != 0) {
            this.itemAndChildDivider.setVisibility(itemShowChildItemDividerVisibility);
        }
        // The alpha inside this block is also guarded by the SDK level check.
        if ((dirtyFlags & 0x1000009l) != 0) {
            this.itemCollected.setVisibility(itemCollectedVisibility);
            if(getBuildSdkInt() >= 11) {

                this.productColorInfo.setAlpha(itemCollected05Alpha1f);
            }
        }
        // Shows or hides locationDisclaimer.
        if ((dirtyFlags & 0x1002001l) != 0) {
            this.locationDisclaimer.setVisibility(itemLocationDisclaimerVisibilityVISIBLE);
        }
        // mboundView19 is the text inside partialAvailableStockInfoContainer.
        if ((dirtyFlags & 0x1010001l) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, itemPartialStockInfoText);
        }
        // Sets the multiple-packages disclaimer text.
        if ((dirtyFlags & 0x1000801l) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.multiplePackagesDisclaimer, itemMultiplePackagesDisclaimerText);
        }
        // Shows or hides the multiple-packages disclaimer.
        if ((dirtyFlags & 0x1001001l) != 0) {
            this.multiplePackagesDisclaimer.setVisibility(itemMultiplePackagesDisclaimerVisibility);
        }
        // Driven by item.showDepartmentDisclaimer, read under bit 0x400.
        if ((dirtyFlags & 0x1000401l) != 0) {
            this.navigationDisclaimer.setVisibility(itemNavigationDisclaimerVisibility);
        }
        // Shows or hides the partial-stock container.
        if ((dirtyFlags & 0x1008001l) != 0) {
            this.partialAvailableStockInfoContainer.setVisibility(partialAvailableStockInfoContainerVISIBLE);
        }
        // Only visibility is written here; the picker's background and click listener are written
        // in the notAvailable and item-only blocks.
        if ((dirtyFlags & 0x1000041l) != 0) {
            this.pickerButton.setVisibility(pickerButtonItemShowPickerButton);
        }
        // Sets productColorInfo's text.
        if ((dirtyFlags & 0x1000011l) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productColorInfo, itemProductColorInfoAndDimenText);
        }
        // Shows or hides productColorInfo.
        if ((dirtyFlags & 0x1000021l) != 0) {
            this.productColorInfo.setVisibility(productColorInfoVisible);
        }
        // Sets the quantity text on productQty.
        if ((dirtyFlags & 0x1000081l) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productQty, itemQuantityText);
        }
        // Sets the show/hide label for child items.
        if ((dirtyFlags & 0x1400001l) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showHideChildItemsText, itemShowHidePackagesText);
        }
        // The app's ImageViewBindings adapter receives the resource id, which is 0 when the item
        // is null.
        if ((dirtyFlags & 0x1800001l) != 0) {
            com.selravik.kompis.base.databindings.ImageViewBindings.setImageResource(this.showHideTriangleIcon, itemChildItemsExpandIcon);
        }
        // The static ItemViewModel.setBottomMargin receives the pixel size computed from padding_8
        // or padding_0.
        if ((dirtyFlags & 0x1000003l) != 0) {
            com.selravik.kompis.shoppinglist.ItemViewModel.setBottomMargin(this.slItemLayout, itemShowItemDividerSlItemLayoutGetResources8slItemLayoutGetResources0);
        }
        // Sets the warning text.
        if ((dirtyFlags & 0x1000101l) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.warning, itemWarningText);
        }
        // Shows or hides the warning.
        if ((dirtyFlags & 0x1000201l) != 0) {
            this.warning.setVisibility(itemWarningVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Points at the item the listener forwards to; each full pass re-points it at the current
         * item.
         */
        private com.selravik.kompis.shoppinglist.ItemViewModel value;
        /**
         * Returns null instead of this for a null item, so the view is given no listener rather
         * than one that holds null.
         */
        public OnClickListenerImpl setValue(com.selravik.kompis.shoppinglist.ItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the click, with the clicked view, to the item's onShowHideChildItemsClick.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShowHideChildItemsClick(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but it forwards the picker button's click to
     * onQuantityPickerButtonClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.selravik.kompis.shoppinglist.ItemViewModel value;
        public OnClickListenerImpl1 setValue(com.selravik.kompis.shoppinglist.ItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onQuantityPickerButtonClick(arg0);
        }
    }
    /**
     * Same pattern again, forwarding the mboundView17 button's click to onAdditionalProductsClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.selravik.kompis.shoppinglist.ItemViewModel value;
        public OnClickListenerImpl2 setValue(com.selravik.kompis.shoppinglist.ItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAdditionalProductsClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.showItemDivider
        flag 2 (0x4L): item.notAvailable
        flag 3 (0x8L): item.collected
        flag 4 (0x10L): item.productColorInfoAndDimenText
        flag 5 (0x20L): item.showProductColorInfoAndDimen
        flag 6 (0x40L): item.showPickerButton
        flag 7 (0x80L): item.quantityText
        flag 8 (0x100L): item.warningText
        flag 9 (0x200L): item.showWarning
        flag 10 (0x400L): item.showDepartmentDisclaimer
        flag 11 (0x800L): item.multiplePackagesDisclaimerText
        flag 12 (0x1000L): item.showMultiplePackagesDisclaimer
        flag 13 (0x2000L): item.showLocationDisclaimer
        flag 14 (0x4000L): item.showAdditionalProducts
        flag 15 (0x8000L): item.showPartialStockInfo
        flag 16 (0x10000L): item.partialStockInfoText
        flag 17 (0x20000L): item.showStockInfo
        flag 18 (0x40000L): item.stockInfoText
        flag 19 (0x80000L): item.showAisleAndLocation
        flag 20 (0x100000L): item.quantityArtSelfServeText
        flag 21 (0x200000L): item.showChildItemDivider
        flag 22 (0x400000L): item.showHidePackagesText
        flag 23 (0x800000L): item.childItemsExpandIcon
        flag 24 (0x1000000L): invalidate all
    flag mapping end*/
}

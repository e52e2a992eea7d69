/*
 * Keeps the bottom-sheet views in step with a PriceMessageViewModel by using a bit mask of pending
 * changes. Setting the model, or a change to any of its observed properties, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes a snapshot of the mask, clears
 * it, and then reads and writes only the properties whose own bit is set, or whose block is
 * reached through the whole-object bit 0 or the full-rebind bit 10. The constructor maps the
 * layout into an array of views, passes them to the base class and marks everything dirty, so the
 * first pass fills every bound view. After construction, every read or write of mDirtyFlags
 * happens under synchronized(this).
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selravik.kompis.shoppinglist.BR;
import com.selravik.kompis.shoppinglist.R;

public class OnlinePriceBottomSheetBindingImpl extends OnlinePriceBottomSheetBinding  {

    /**
     * There are no included layouts, so only views looked up by id need extra entries.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that are found by id but never written in executeBindings get slots 11 to 16,
        // after the bound views at 0 to 10, so the constructor can cast them out of the same
        // array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_sheet_arrow_layout, 11);
        sViewsWithIds.put(R.id.bottom_sheet_arrow_icon, 12);
        sViewsWithIds.put(R.id.price_separator, 13);
        sViewsWithIds.put(R.id.delivery_price_row_online, 14);
        sViewsWithIds.put(R.id.delivery_to_online, 15);
        sViewsWithIds.put(R.id.select_postal_code_arrow, 16);
    }

    /**
     * 17 is the slot count, one for each index from 0 through 16 used below.
     */
    public OnlinePriceBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 17, sIncludes, sViewsWithIds));
    }
    private OnlinePriceBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The 1 gives one observable slot, index 0, which updateRegistration and onFieldChange use
        // for the view model. The casts put the array entries in the order of the base
        // constructor's parameters; for example, bindings[0] is the LinearLayout root
        // onlinePriceBottomSheet.
        super(bindingComponent, roots[0]
            , 1
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Clears the tags that marked the bound views for mapBindings, now that the views are held
        // in fields.
        this.deliveryPriceOnline.setTag(null);
        this.onlinePriceBottomSheet.setTag(null);
        this.postcodeOnline.setTag(null);
        this.subtotalFamilyPriceOnline.setTag(null);
        this.subtotalPriceLabelOnline.setTag(null);
        this.subtotalPriceOnline.setTag(null);
        this.subtotalPriceRowOnline.setTag(null);
        this.totalFamilyPriceOnline.setTag(null);
        this.totalPriceLabelOnline.setTag(null);
        this.totalPriceOnline.setTag(null);
        this.totalPriceRowOnline.setTag(null);
        // Associates this binding with the root view.
        setRootTag(roots);
        // Runs after the field initializer has set mDirtyFlags to -1. It replaces that with only
        // the full-rebind bit 0x400 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because bit 10 alone already matches every mask in
                // executeBindings: each mask, from 0x403 through 0x7ff, includes 0x400.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether it comes from invalidateAll or from a
            // property change not yet applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.priceMessage == variableId) {
            setPriceMessage((com.selravik.kompis.shoppinglist.shopping.PriceMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPriceMessage(@Nullable com.selravik.kompis.shoppinglist.shopping.PriceMessageViewModel PriceMessage) {
        // Moves observation in slot 0 to the new model, so that its property changes arrive in
        // onFieldChange.
        updateRegistration(0, PriceMessage);
        this.mPriceMessage = PriceMessage;
        synchronized(this) {
            // Bit 0 stands for the whole model, so every property block in executeBindings reruns
            // for the new instance.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding's own priceMessage property, separately from the view
        // rebind requested next.
        notifyPropertyChanged(BR.priceMessage);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable slot; a change from any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangePriceMessage((com.selravik.kompis.shoppinglist.shopping.PriceMessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePriceMessage(com.selravik.kompis.shoppinglist.shopping.PriceMessageViewModel PriceMessage, int fieldId) {
        // BR._all means the whole object changed, so it sets bit 0 as setPriceMessage does. Each
        // other recognised property sets its own bit, from 0x2 up to 0x200, and returns true so a
        // rebind follows. An unknown field id returns false and changes no bits.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.showOnlinePriceView) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.showPrice) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.price) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.showFamilyPrice) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.subTotalPrice) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.postalCode) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.deliveryPriceValid) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.deliveryPrice) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.showDeliveryPriceView) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the mask under the lock, so a change that arrives while the views are
        // being updated sets fresh bits and is handled by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when priceMessage is null: texts become null, and the false flags
        // are turned by the ternaries below into View.GONE and the disabled delivery color.
        java.lang.String priceDisplay = null;
        com.selravik.kompis.shoppinglist.shopping.PriceMessageViewModel priceMessage = mPriceMessage;
        boolean showOnlinePriceView = false;
        java.lang.String postalCode = null;
        java.lang.String subtotalEuroPrice = null;
        boolean showFamilyPrice = false;
        int familyPriceVisible = 0;
        int deliveryPriceColor = 0;
        java.lang.String deliveryPriceDisplay = null;
        int subtotalPriceVisible = 0;
        int totalPriceVisible = 0;
        boolean deliveryPriceValid = false;
        boolean showDeliveryPriceView = false;
        boolean showPrice = false;
        int priceVisible = 0;

        // 0x7ff covers bits 0 through 10; if none of them is set, no property is read.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Each mask combines bit 10, bit 0 and the property's own bit; for price, 0x409 =
            // 0x400 | 0x8 | 0x1. A change to price alone (0x8) matches this block but not 0x411 or
            // any other mask, so only the price text is read again.
            if ((dirtyFlags & 0x409L) != 0) {

                    if (priceMessage != null) {
                        // read priceMessage.price
                        priceDisplay = priceMessage.getPrice();
                    }
            }
            if ((dirtyFlags & 0x411L) != 0) {

                    if (priceMessage != null) {
                        // read priceMessage.showFamilyPrice
                        showFamilyPrice = priceMessage.isShowFamilyPrice();
                    }
                if((dirtyFlags & 0x411L) != 0) {
                    if(showFamilyPrice) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read showFamilyPrice ? View.VISIBLE : View.GONE
                    familyPriceVisible = (showFamilyPrice) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x421L) != 0) {

                    if (priceMessage != null) {
                        // read priceMessage.subTotalPrice
                        subtotalEuroPrice = priceMessage.getSubTotalPrice();
                    }
            }
            if ((dirtyFlags & 0x481L) != 0) {

                    if (priceMessage != null) {
                        // read priceMessage.deliveryPriceValid
                        deliveryPriceValid = priceMessage.isDeliveryPriceValid();
                    }
                if((dirtyFlags & 0x481L) != 0) {
                    if(deliveryPriceValid) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read deliveryPriceValid ? @color/faded_black : @color/faded_black_disabled
                    deliveryPriceColor = deliveryPriceValid ? getColorFromResource(deliveryPriceOnline, R.color.faded_black) : getColorFromResource(deliveryPriceOnline, R.color.faded_black_disabled);
            }
            if ((dirtyFlags & 0x501L) != 0) {

                    if (priceMessage != null) {
                        // read priceMessage.deliveryPrice
                        deliveryPriceDisplay = priceMessage.getDeliveryPrice();
                    }
            }
            if ((dirtyFlags & 0x601L) != 0) {

                    if (priceMessage != null) {
                        // read priceMessage.showDeliveryPriceView
                        showDeliveryPriceView = priceMessage.isShowDeliveryPriceView();
                    }
                if((dirtyFlags & 0x601L) != 0) {
                    if(showDeliveryPriceView) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read showDeliveryPriceView ? View.VISIBLE : View.GONE
                    subtotalPriceVisible = (showDeliveryPriceView) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x441L) != 0) {

                    if (priceMessage != null) {
                        // read priceMessage.postalCode
                        postalCode = priceMessage.getPostalCode();
                    }
            }
            if ((dirtyFlags & 0x403L) != 0) {

                    if (priceMessage != null) {
                        // read priceMessage.showOnlinePriceView
                        showOnlinePriceView = priceMessage.isShowOnlinePriceView();
                    }
                if((dirtyFlags & 0x403L) != 0) {
                    if(showOnlinePriceView) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read showOnlinePriceView ? View.VISIBLE : View.GONE
                    totalPriceVisible = (showOnlinePriceView) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x405L) != 0) {

                    if (priceMessage != null) {
                        // read priceMessage.showPrice
                        showPrice = priceMessage.isShowPrice();
                    }
                if((dirtyFlags & 0x405L) != 0) {
                    if(showPrice) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read showPrice ? View.VISIBLE : View.GONE
                    priceVisible = (showPrice) ? View.VISIBLE : View.GONE;
            }
        }

        // Each write uses the same mask as its read, so a view is touched only when its value was
        // recomputed in this pass.
        if ((dirtyFlags & 0x481L) != 0) {

            this.deliveryPriceOnline.setTextColor(deliveryPriceColor);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            TextViewBindingAdapter.setText(this.deliveryPriceOnline, deliveryPriceDisplay);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            this.deliveryPriceOnline.setVisibility(subtotalPriceVisible);
        }
        if ((dirtyFlags & 0x403L) != 0) {

            this.onlinePriceBottomSheet.setVisibility(totalPriceVisible);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            TextViewBindingAdapter.setText(this.postcodeOnline, postalCode);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            // The same subtotal text fills both the family and the regular subtotal views.
            TextViewBindingAdapter.setText(this.subtotalFamilyPriceOnline, subtotalEuroPrice);
            TextViewBindingAdapter.setText(this.subtotalPriceOnline, subtotalEuroPrice);
        }
        // showFamilyPrice both shows the family price views and is passed to
        // TextViewBindings.textStrike for the regular subtotal and total views.
        if ((dirtyFlags & 0x411L) != 0) {

            this.subtotalFamilyPriceOnline.setVisibility(familyPriceVisible);
            com.selravik.kompis.shoppinglist.bindings.TextViewBindings.textStrike(this.subtotalPriceOnline, showFamilyPrice);
            this.totalFamilyPriceOnline.setVisibility(familyPriceVisible);
            com.selravik.kompis.shoppinglist.bindings.TextViewBindings.textStrike(this.totalPriceOnline, showFamilyPrice);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            this.subtotalPriceLabelOnline.setVisibility(priceVisible);
            this.subtotalPriceOnline.setVisibility(priceVisible);
            this.subtotalPriceRowOnline.setVisibility(priceVisible);
            this.totalPriceLabelOnline.setVisibility(priceVisible);
            this.totalPriceOnline.setVisibility(priceVisible);
            this.totalPriceRowOnline.setVisibility(priceVisible);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            // The same total text fills both the family and the regular total views.
            TextViewBindingAdapter.setText(this.totalFamilyPriceOnline, priceDisplay);
            TextViewBindingAdapter.setText(this.totalPriceOnline, priceDisplay);
        }
    }

    // dirty flag: bits 0-9 track priceMessage and its properties, bit 10 forces a full rebind
    private  long mDirtyFlags = -1L;
}

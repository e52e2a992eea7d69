/*
 * Keeps the scan-and-shop content views in step with a PriceMessageScanAndShopViewModel. The
 * model's text values feed three TextViews, its boolean show flags switch views between VISIBLE
 * and GONE, and taps on familyMessage go to the model's onFamilyMessageClick. Setting the model,
 * or a change to any observed property, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose mask they
 * hit. Bit 0 (the model itself) and bit 10 (invalidate all) are in every mask, so a new model or
 * invalidateAll refreshes everything, and mDirtyFlags is only touched under the instance lock.
 */
package com.selravik.storeapp.scanandshop.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.storeapp.scanandshop.BR;
import com.selravik.storeapp.scanandshop.R;

public class ScanAndShopContentBindingImpl extends ScanAndShopContentBinding {

    /**
     * No included layouts, so mapBindings needs no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views looked up by id instead of by binding tag; the recycler view is bound to no expression
     * here, so it is found by its id and stored at index 11 of the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ss_recyclerview, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mPriceMessageOnFamilyMessageClickAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root once and fills a 12-slot array (indexes 0 to 11), which the
     * private constructor casts into the typed fields.
     */
    public ScanAndShopContentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ScanAndShopContentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed objects: only the model, registered as local field 0 in
        // setPriceMessage and handled as case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[9]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.view.View) bindings[8]
            , (android.widget.Button) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        // Clears the tags mapBindings used to find these views; the recycler view is skipped
        // because it was found by id, not by tag.
        this.familyMessage.setTag(null);
        this.mainContentLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.payInTill.setTag(null);
        this.priceMessageLayout.setTag(null);
        this.priceMessageLayoutShadow.setTag(null);
        this.scanAnItem.setTag(null);
        this.totalFamilyPrice.setTag(null);
        this.totalPrice.setTag(null);
        this.totalPriceLabel.setTag(null);
        this.totalPriceRow.setTag(null);
        // setRootTag ties this binding to the root so a later lookup on the same view finds it;
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which also replaces the all-ones starting value. Bit
                // 10 alone is enough, because every mask in executeBindings includes 0x400, so
                // every view is rewritten on the next pass.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one left by a property change that has not
            // been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than BR.priceMessage, so a caller can tell this layout
        // has no such variable. The cast throws if a value of another type is passed for
        // priceMessage.
        boolean variableSet = true;
        if (BR.priceMessage == variableId) {
            setPriceMessage((com.selravik.storeapp.scanandshop.PriceMessageScanAndShopViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPriceMessage(@Nullable com.selravik.storeapp.scanandshop.PriceMessageScanAndShopViewModel PriceMessage) {
        // Moves change observation in slot 0 from the previous model to this one, so
        // onChangePriceMessage reacts only to the current model.
        updateRegistration(0, PriceMessage);
        this.mPriceMessage = PriceMessage;
        synchronized(this) {
            // Bit 0 is in every mask, so swapping the model rereads all of its properties on the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs observers of this binding. requestRebind only schedules
        // executeBindings; it does not run it now.
        notifyPropertyChanged(BR.priceMessage);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other id falls through to false and requests no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePriceMessage((com.selravik.storeapp.scanandshop.PriceMessageScanAndShopViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePriceMessage(com.selravik.storeapp.scanandshop.PriceMessageScanAndShopViewModel PriceMessage, int fieldId) {
        // BR._all means every property may have changed, so it sets bit 0, which every mask
        // contains, the same as a new model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.showInStorePriceView) {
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
        else if (fieldId == BR.familyPrice) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.message) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.showMessage) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.showCheckoutButton) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.showScanAnItem) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Property ids this layout does not bind set no bit and return false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives while views are being
        // written sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int priceMessageShowPriceViewVISIBLEGONE = 0;
        java.lang.String priceMessagePrice = null;
        int priceMessageShowPriceVISIBLEGONE = 0;
        java.lang.CharSequence priceMessageMessage = null;
        int priceMessageShowMessageVISIBLEGONE = 0;
        java.lang.String priceMessageFamilyPrice = null;
        int priceMessageShowScanAnItemVISIBLEGONE = 0;
        // Declared out here, not inside the block, because the same value is passed to textStrike
        // after the block.
        boolean priceMessageShowFamilyPrice = false;
        int priceMessageShowFamilyPriceVISIBLEGONE = 0;
        // Read once so the whole pass works on one model even if setPriceMessage runs meanwhile.
        com.selravik.storeapp.scanandshop.PriceMessageScanAndShopViewModel priceMessage = mPriceMessage;
        int priceMessageShowCheckoutButtonVISIBLEGONE = 0;
        android.view.View.OnClickListener androidViewViewOnClickListener = null;

        // 0x7ff covers bits 0 to 10, so if no property, model or invalidate bit is set, nothing is
        // read from the model.
        if ((dirtyFlags & 0x7ffL) != 0) {
                // With a null model these stay false, so every view they control is set to GONE
                // and the texts become null.
                boolean priceMessageShowPrice = false;
                boolean priceMessageShowCheckoutButton = false;
                boolean priceMessageShowMessage = false;
                boolean priceMessageShowPriceView = false;
                boolean priceMessageShowScanAnItem = false;


                // Each mask is 0x400 plus 0x1 plus one property bit. For example, 0x421 rereads
                // familyPrice on invalidateAll, on a new model, or on a familyPrice change only.
                if ((dirtyFlags & 0x401L) != 0) {
                        // One listener object is created on first use and reused, with its target
                        // reset to the current model each pass. With a null model the listener
                        // stays null, which removes any click handler from familyMessage.
                        if (priceMessage != null) {
                            // read priceMessage::onFamilyMessageClick
                            if (mPriceMessageOnFamilyMessageClickAndroidViewViewOnClickListener == null) {
                                mPriceMessageOnFamilyMessageClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                            }
                            mPriceMessageOnFamilyMessageClickAndroidViewViewOnClickListener.setValue(priceMessage);
                            // end read priceMessage::onFamilyMessageClick
                            androidViewViewOnClickListener = mPriceMessageOnFamilyMessageClickAndroidViewViewOnClickListener;
                        }
                }
                if ((dirtyFlags & 0x421L) != 0) {
                        if (priceMessage != null) {
                            // read priceMessage.familyPrice
                            priceMessageFamilyPrice = priceMessage.getFamilyPrice();
                        }
                }
                // True gives 0, which is View.VISIBLE, and false gives View.GONE. showPrice,
                // showScanAnItem, showCheckoutButton and showInStorePriceView follow the same
                // rule.
                if ((dirtyFlags & 0x481L) != 0) {


                        if (priceMessage != null) {
                            // read priceMessage.showMessage
                            priceMessageShowMessage = priceMessage.isShowMessage();
                        }
                    if((dirtyFlags & 0x481L) != 0) {
                        if(priceMessageShowMessage) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                        // read !priceMessage.showMessage ? View.GONE : View.VISIBLE
                        priceMessageShowMessageVISIBLEGONE = ((priceMessageShowMessage) ? (0) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x405L) != 0) {


                        if (priceMessage != null) {
                            // read priceMessage.showPrice
                            priceMessageShowPrice = priceMessage.isShowPrice();
                        }
                    if((dirtyFlags & 0x405L) != 0) {
                        if(priceMessageShowPrice) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }
                        // read !priceMessage.showPrice ? View.GONE : View.VISIBLE
                        priceMessageShowPriceVISIBLEGONE = ((priceMessageShowPrice) ? (0) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x409L) != 0) {
                        if (priceMessage != null) {
                            // read priceMessage.price
                            priceMessagePrice = priceMessage.getPrice();
                        }
                }
                // Written as VISIBLE/GONE directly rather than 0/GONE; the result is the same,
                // with true giving VISIBLE.
                if ((dirtyFlags & 0x411L) != 0) {


                        if (priceMessage != null) {
                            // read priceMessage.showFamilyPrice
                            priceMessageShowFamilyPrice = priceMessage.isShowFamilyPrice();
                        }
                    if((dirtyFlags & 0x411L) != 0) {
                        if(priceMessageShowFamilyPrice) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                        // read priceMessage.showFamilyPrice ? View.VISIBLE : View.GONE
                        priceMessageShowFamilyPriceVISIBLEGONE = priceMessageShowFamilyPrice ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0x441L) != 0) {
                        if (priceMessage != null) {
                            // read priceMessage.message
                            priceMessageMessage = priceMessage.getMessage();
                        }
                }
                if ((dirtyFlags & 0x601L) != 0) {


                        if (priceMessage != null) {
                            // read priceMessage.showScanAnItem
                            priceMessageShowScanAnItem = priceMessage.isShowScanAnItem();
                        }
                    if((dirtyFlags & 0x601L) != 0) {
                        if(priceMessageShowScanAnItem) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }
                        // read !priceMessage.showScanAnItem ? View.GONE : View.VISIBLE
                        priceMessageShowScanAnItemVISIBLEGONE = ((priceMessageShowScanAnItem) ? (0) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x501L) != 0) {


                        if (priceMessage != null) {
                            // read priceMessage.showCheckoutButton
                            priceMessageShowCheckoutButton = priceMessage.isShowCheckoutButton();
                        }
                    if((dirtyFlags & 0x501L) != 0) {
                        if(priceMessageShowCheckoutButton) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                        // read !priceMessage.showCheckoutButton ? View.GONE : View.VISIBLE
                        priceMessageShowCheckoutButtonVISIBLEGONE = ((priceMessageShowCheckoutButton) ? (0) : (android.view.View.GONE));
                }
                // One flag, two views: the price message layout and its shadow take the same
                // computed visibility below.
                if ((dirtyFlags & 0x403L) != 0) {


                        if (priceMessage != null) {
                            // read priceMessage.showInStorePriceView
                            priceMessageShowPriceView = priceMessage.isShowInStorePriceView();
                        }
                    if((dirtyFlags & 0x403L) != 0) {
                        if(priceMessageShowPriceView) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                        // read !priceMessage.showInStorePriceView ? View.GONE : View.VISIBLE
                        priceMessageShowPriceViewVISIBLEGONE = ((priceMessageShowPriceView) ? (0) : (android.view.View.GONE));
                }
        }
        // Each setter runs only when its mask was hit, so views whose inputs did not change keep
        // their current state.
        if ((dirtyFlags & 0x401L) != 0) {

            this.familyMessage.setOnClickListener(androidViewViewOnClickListener);
        }
        // familyMessage has three separate bindings (click, text, visibility), so a message change
        // alone leaves its click handler and visibility untouched.
        if ((dirtyFlags & 0x441L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.familyMessage, priceMessageMessage);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            this.familyMessage.setVisibility(priceMessageShowMessageVISIBLEGONE);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            this.payInTill.setVisibility(priceMessageShowCheckoutButtonVISIBLEGONE);
        }
        // Layout and shadow are set from the same value, so they are shown or hidden together.
        if ((dirtyFlags & 0x403L) != 0) {

            this.priceMessageLayout.setVisibility(priceMessageShowPriceViewVISIBLEGONE);
            this.priceMessageLayoutShadow.setVisibility(priceMessageShowPriceViewVISIBLEGONE);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            this.scanAnItem.setVisibility(priceMessageShowScanAnItemVISIBLEGONE);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalFamilyPrice, priceMessageFamilyPrice);
        }
        // Shares bit 0x10 with the family price visibility: textStrike on totalPrice gets true
        // exactly when totalFamilyPrice is made visible.
        if ((dirtyFlags & 0x411L) != 0) {

            this.totalFamilyPrice.setVisibility(priceMessageShowFamilyPriceVISIBLEGONE);
            com.selravik.kompis.shoppinglist.bindings.TextViewBindings.textStrike(this.totalPrice, priceMessageShowFamilyPrice);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPrice, priceMessagePrice);
        }
        // showPrice hides or shows the price text, its label and the whole row together.
        if ((dirtyFlags & 0x405L) != 0) {

            this.totalPrice.setVisibility(priceMessageShowPriceVISIBLEGONE);
            this.totalPriceLabel.setVisibility(priceMessageShowPriceVISIBLEGONE);
            this.totalPriceRow.setVisibility(priceMessageShowPriceVISIBLEGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Model that receives the click; replaced on each binding pass that rereads the listener.
         */
        private com.selravik.storeapp.scanandshop.PriceMessageScanAndShopViewModel value;
        /**
         * Returns this for a non-null model and null otherwise, so a caller using the result as
         * the listener gets no handler when there is no model.
         */
        public OnClickListenerImpl setValue(com.selravik.storeapp.scanandshop.PriceMessageScanAndShopViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings installs this listener only after setValue with a non-null model, so
            // value is set when a click arrives that way.
            this.value.onFamilyMessageClick(arg0); 
        }
    }
    // dirty flag

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): priceMessage
        flag 1 (0x2L): priceMessage.showInStorePriceView
        flag 2 (0x4L): priceMessage.showPrice
        flag 3 (0x8L): priceMessage.price
        flag 4 (0x10L): priceMessage.showFamilyPrice
        flag 5 (0x20L): priceMessage.familyPrice
        flag 6 (0x40L): priceMessage.message
        flag 7 (0x80L): priceMessage.showMessage
        flag 8 (0x100L): priceMessage.showCheckoutButton
        flag 9 (0x200L): priceMessage.showScanAnItem
        flag 10 (0x400L): null
        flag 11 (0x800L): priceMessage.showFamilyPrice ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): priceMessage.showFamilyPrice ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): !priceMessage.showMessage ? View.GONE : View.VISIBLE
        flag 14 (0x4000L): !priceMessage.showMessage ? View.GONE : View.VISIBLE
        flag 15 (0x8000L): !priceMessage.showCheckoutButton ? View.GONE : View.VISIBLE
        flag 16 (0x10000L): !priceMessage.showCheckoutButton ? View.GONE : View.VISIBLE
        flag 17 (0x20000L): !priceMessage.showInStorePriceView ? View.GONE : View.VISIBLE
        flag 18 (0x40000L): !priceMessage.showInStorePriceView ? View.GONE : View.VISIBLE
        flag 19 (0x80000L): !priceMessage.showScanAnItem ? View.GONE : View.VISIBLE
        flag 20 (0x100000L): !priceMessage.showScanAnItem ? View.GONE : View.VISIBLE
        flag 21 (0x200000L): !priceMessage.showPrice ? View.GONE : View.VISIBLE
        flag 22 (0x400000L): !priceMessage.showPrice ? View.GONE : View.VISIBLE
    flag mapping end*/
}

/*
 * Binds one ProductViewModel to a product row: its name, type, image, quantity, price, discount,
 * previous price, a delivery text formatted from deliveryNumber and totalNumberOfDeliveries, and a
 * toggle that shows or hides an explanation. setProduct and invalidateAll raise bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under a
 * lock, reads the model, and writes only the views whose bits are set. The model's showWhatIsThis
 * ObservableBoolean is watched as local field 0, so flipping it alone reruns just the toggle icon
 * and the explanation visibility. One click listener object is kept between passes and repointed
 * at the current model.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selravik.kompis.base.databindings.ImageViewBindings;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ProductViewModel;
import com.selravik.kompis.shoppinglist.bindings.TextViewBindings;

public class ProductItemBindingImpl extends ProductItemBinding  {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no expressions sit in slots 13 to 15 of the 16-slot bindings
        // array, so mapBindings can still place them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_layout, 13);
        sViewsWithIds.put(R.id.price_layout, 14);
        sViewsWithIds.put(R.id.previous_price_text, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Holds the delivery text built from the what_is_included_part string.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Its visibility follows showWhatIsThis: VISIBLE when true, GONE when false.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    /**
     * Shows the quantity as text, and is visible only when the quantity is above one.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Visible only when totalNumberOfDeliveries is above one.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    // variables
    private OnClickListenerImpl mProductToggleWhatIsThisAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root view and fills a 16-entry array indexed by slot number; the
     * private constructor then casts each slot to its view type.
     */
    public ProductItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ProductItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; slot 0 is product.showWhatIsThis, as
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            );
        // Clearing the tags removes the markers mapBindings used to locate each view; setRootTag
        // then tags the root with this binding.
        this.discountPriceText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.previousPriceLayout.setTag(null);
        this.previousPriceValue.setTag(null);
        this.priceValue.setTag(null);
        this.productImage.setTag(null);
        this.productName.setTag(null);
        this.productType.setTag(null);
        this.toggleWhatIsThis.setTag(null);
        setRootTag(root);
        // Leaves bit 0x4, the full-rebind bit, so the first pass writes every view and applies the
        // strike-through.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because every section of executeBindings tests a mask
                // that contains 0x4 (0x6, 0x7 or 0x4), so this bit alone already rewrites
                // everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first pass, because the field starts as all
            // ones.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.product is accepted; any other id changes nothing and returns false.
        if (BR.product == variableId) {
            setProduct((com.selravik.kompis.mcommerce.checkout.viewmodel.ProductViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProduct(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.ProductViewModel Product) {
        // The field is written before the bit is raised, so a pass triggered by that bit reads the
        // new model.
        this.mProduct = Product;
        synchronized(this) {
            // Bit 0x2 marks the model as replaced, which makes executeBindings reread every
            // product property, not just showWhatIsThis.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.product);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the ObservableBoolean registered in executeBindings through
        // updateRegistration(0, ...).
        switch (localFieldId) {
            case 0 :
                return onChangeProductShowWhatIsThis((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProductShowWhatIsThis(androidx.databinding.ObservableBoolean ProductShowWhatIsThis, int fieldId) {
        // Only the whole-object notification sets bit 0x1. Returning true asks the base class to
        // rebind; any other field id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are taken and cleared under the lock. A change that arrives while the views are
            // being written therefore sets fresh bits and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String productName = null;
        ObservableBoolean productShowWhatIsThis = null;
        int productPriceColor = 0;
        java.lang.String productProductType = null;
        int productTotalNumberOfDeliveries = 0;
        boolean showWhatIsThisGetValue = false;
        boolean productShowPrice = false;
        int productQuantity = 0;
        int productDeliveryNumber = 0;
        com.selravik.kompis.mcommerce.checkout.viewmodel.ProductViewModel product = mProduct;
        java.lang.String stringValueOfProductQuantity = null;
        int productQuantityVisibility = 0;
        boolean productQuantityGreaterThan1 = false;
        java.lang.String productRegularPrice = null;
        int productShowDiscountVisibility = 0;
        int productDiscountText = 0;
        boolean productShowDiscount = false;
        java.lang.String whatIsIncludedPartText = null;
        boolean productTotalNumberOfDeliveriesGreaterThan1 = false;
        int productTotalNumberOfDeliveriesVisibility = 0;
        java.lang.String productPrice = null;
        boolean productPriceNotEmpty = false;
        int productPriceColorValue = 0;
        OnClickListenerImpl productToggleWhatIsThisListener = null;
        Drawable toggleWhatIsThisDrawable = null;
        java.lang.String imageUrl = null;
        int productShowWhatIsThisVisibility = 0;
        int productShowPriceVisibility = 0;

        // 0x7 covers all three causes: the observable changed (0x1), the model was replaced (0x2),
        // or a full rebind (0x4).
        if ((dirtyFlags & 0x7L) != 0) {
            // Rereads all plain properties. A change to showWhatIsThis alone (0x1) skips this
            // block, and the views it feeds are not rewritten.
            if ((dirtyFlags & 0x6L) != 0) {

                // With a null model every value keeps its default above, for example quantity 0
                // and showDiscount false, so those views go GONE.
                if (product != null) {
                    // read product.quantity
                    productQuantity = product.getQuantity();
                    // read product.price
                    productPrice = product.getPrice();
                    // read product.productName
                    productName = product.getProductName();
                    // read product.priceColor
                    productPriceColor = product.getPriceColor();
                    // read product.image
                    imageUrl = product.getImage();
                    // read product.productType
                    productProductType = product.getProductType();
                    // read product.totalNumberOfDeliveries
                    productTotalNumberOfDeliveries = product.getTotalNumberOfDeliveries();
                    // read product.showDiscount
                    productShowDiscount = product.isShowDiscount();
                    // read product.regularPrice
                    productRegularPrice = product.getRegularPrice();
                    // listener for product::toggleWhatIsThis, reused between bindings
                    if (mProductToggleWhatIsThisAndroidViewViewOnClickListener == null) {
                        mProductToggleWhatIsThisAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns null for a null model, which clears the click listener.
                    // Otherwise it returns the single reused listener, now aimed at this model.
                    productToggleWhatIsThisListener = mProductToggleWhatIsThisAndroidViewViewOnClickListener.setValue(product);
                    // read product.deliveryNumber
                    productDeliveryNumber = product.getDeliveryNumber();
                    // read product.discountText
                    productDiscountText = product.getDiscountText();
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if(productShowDiscount) {
                            // Bits from 0x8 upward only record, in the local copy, which branch
                            // was taken; they never reach mDirtyFlags.
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                // read String.valueOf(product.quantity)
                stringValueOfProductQuantity = java.lang.String.valueOf(productQuantity);
                // read product.quantity > 1
                productQuantityGreaterThan1 = (productQuantity) > (1);
                // read StringUtil.isEmpty(product.price)
                boolean productPriceEmpty = StringUtil.isEmpty(productPrice);
                // read getRoot().getContext().getResources().getColor(product.priceColor)
                productPriceColorValue = getRoot().getContext().getResources().getColor(productPriceColor);
                // read product.totalNumberOfDeliveries > 1
                productTotalNumberOfDeliveriesGreaterThan1 = (productTotalNumberOfDeliveries) > (1);
                productShowDiscountVisibility = productShowDiscount ? View.VISIBLE : View.GONE;
                // read Resources.getString(R.string.what_is_included_part, product.deliveryNumber, product.totalNumberOfDeliveries)
                whatIsIncludedPartText = mboundView10.getResources().getString(R.string.what_is_included_part, productDeliveryNumber, productTotalNumberOfDeliveries);
                if((dirtyFlags & 0x6L) != 0) {
                    if(productQuantityGreaterThan1) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(productTotalNumberOfDeliveriesGreaterThan1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                productQuantityVisibility = productQuantityGreaterThan1 ? View.VISIBLE : View.GONE;
                productPriceNotEmpty = !productPriceEmpty;
                productTotalNumberOfDeliveriesVisibility = productTotalNumberOfDeliveriesGreaterThan1 ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0x6L) != 0) {
                    if(productPriceNotEmpty) {
                            // 0x10000 records a non-empty price; it gates the showPrice read
                            // below.
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
            }

            // Read outside the 0x6 block, so a pass caused only by 0x1 still fetches the current
            // observable.
            if (product != null) {
                // read product.showWhatIsThis
                productShowWhatIsThis = product.getShowWhatIsThis();
            }
            // Moves the slot 0 listener onto this observable, replacing the one on an earlier
            // model's observable. A null model leaves slot 0 unwatched.
            updateRegistration(0, productShowWhatIsThis);

            if (productShowWhatIsThis != null) {
                // read product.showWhatIsThis.get()
                showWhatIsThisGetValue = productShowWhatIsThis.get();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if(showWhatIsThisGetValue) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
            }

            // When true, the toggle shows round_highlight_off and mboundView12 is visible; when
            // false, it shows round_help_outline and mboundView12 is hidden.
            toggleWhatIsThisDrawable = AppCompatResources.getDrawable(toggleWhatIsThis.getContext(), showWhatIsThisGetValue ? R.drawable.round_highlight_off : R.drawable.round_help_outline);
            productShowWhatIsThisVisibility = showWhatIsThisGetValue ? View.VISIBLE : View.GONE;
        }

        // the price is only shown when it is not empty
        if ((dirtyFlags & 0x10000L) != 0) {
            // showPrice is read only for a non-empty price; for an empty price it keeps false.
            if (product != null) {
                // read product.showPrice
                productShowPrice = product.isShowPrice();
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            // Forces false for an empty price, so showPrice true with an empty price still hides
            // priceValue.
            if(!productPriceNotEmpty) {
                    productShowPrice = false;
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(productShowPrice) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // read productShowPrice ? View.VISIBLE : View.GONE
                productShowPriceVisibility = productShowPrice ? View.VISIBLE : View.GONE;
        }
        // Model-derived views are written only when the model changed or on a full rebind.
        // discountPriceText and priceValue share the resolved color, and previousPriceLayout
        // follows showDiscount just as discountPriceText does.
        if ((dirtyFlags & 0x6L) != 0) {
            // discountText is an int, so setText treats it as a string resource id.
            this.discountPriceText.setText(productDiscountText);
            this.discountPriceText.setTextColor(productPriceColorValue);
            this.discountPriceText.setVisibility(productShowDiscountVisibility);
            TextViewBindingAdapter.setText(this.mboundView10, whatIsIncludedPartText);
            this.mboundView3.setVisibility(productQuantityVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, stringValueOfProductQuantity);
            this.mboundView9.setVisibility(productTotalNumberOfDeliveriesVisibility);
            this.previousPriceLayout.setVisibility(productShowDiscountVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.previousPriceValue, productRegularPrice);
            this.priceValue.setTextColor(productPriceColorValue);
            TextViewBindingAdapter.setText(this.priceValue, productPrice);
            this.priceValue.setVisibility(productShowPriceVisibility);
            ImageViewBindings.setImageUrl(this.productImage, imageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productName, productName);
            TextViewBindingAdapter.setText(this.productType, productProductType);
            this.toggleWhatIsThis.setOnClickListener(productToggleWhatIsThisListener);
        }
        // The toggle icon and the explanation visibility are rewritten on every pass, including
        // one caused only by the observable.
        if ((dirtyFlags & 0x7L) != 0) {
            this.mboundView12.setVisibility(productShowWhatIsThisVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.toggleWhatIsThis, toggleWhatIsThisDrawable);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The strike-through is constant, so it runs only on a full rebind (0x4): after
            // construction or after invalidateAll.
            TextViewBindings.textStrike(this.previousPriceValue, true);
        }
    }

    /**
     * Click handler reused across passes. It holds the last model given to setValue and forwards
     * the clicked view to that model's toggleWhatIsThis.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ProductViewModel value;
        public OnClickListenerImpl setValue(ProductViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.toggleWhatIsThis(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Declares the typed binding for the product_item layout: eleven view references found in the
 * inflated layout, plus the bound ProductViewModel. Subclasses must implement setProduct. The
 * static inflate and bind factories all route through ViewDataBinding, using the default binding
 * component unless one is passed in.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ProductViewModel;

public abstract class ProductItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView discountPriceText;
    @NonNull
    public final LinearLayout previousPriceLayout;
    @NonNull
    public final TextView previousPriceText;
    @NonNull
    public final TextView previousPriceValue;
    @NonNull
    public final LinearLayout priceLayout;
    @NonNull
    public final TextView priceValue;
    @NonNull
    public final ImageView productImage;
    @NonNull
    public final LinearLayout productLayout;
    @NonNull
    public final TextView productName;
    @NonNull
    public final TextView productType;
    @NonNull
    public final ImageView toggleWhatIsThis;
    /**
     * Null until a product is bound. Subclasses store the value in their setProduct, and
     * getProduct returns it as is.
     */
    @Bindable
    protected ProductViewModel mProduct;

    /**
     * _localFieldCount is the number of observables the subclass can register. The views arrive
     * already located in the inflated layout and are stored unchanged.
     */
    protected ProductItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView discountPriceText, LinearLayout previousPriceLayout, TextView previousPriceText
        , TextView previousPriceValue, LinearLayout priceLayout, TextView priceValue
        , ImageView productImage, LinearLayout productLayout, TextView productName
        , TextView productType, ImageView toggleWhatIsThis) {
        super(_bindingComponent, _root, _localFieldCount);
        this.discountPriceText = discountPriceText;
        this.previousPriceLayout = previousPriceLayout;
        this.previousPriceText = previousPriceText;
        this.previousPriceValue = previousPriceValue;
        this.priceLayout = priceLayout;
        this.priceValue = priceValue;
        this.productImage = productImage;
        this.productLayout = productLayout;
        this.productName = productName;
        this.productType = productType;
        this.toggleWhatIsThis = toggleWhatIsThis;
    }

    public abstract void setProduct(@Nullable ProductViewModel product);

    @Nullable
    public ProductViewModel getProduct() {
        return mProduct;
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. When attachToRoot is true the inflated view is added to
        // root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ProductItemBinding>inflateInternal(inflater, R.layout.product_item, root, attachToRoot, component);
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so no parent layout params are applied
        // to the new root view.
        return ViewDataBinding.<ProductItemBinding>inflateInternal(inflater, R.layout.product_item, null, false, component);
    }

    @NonNull
    public static ProductItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProductItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to an already inflated product_item view and casts the result to this type.
        return (ProductItemBinding)bind(component, view, R.layout.product_item);
    }
}

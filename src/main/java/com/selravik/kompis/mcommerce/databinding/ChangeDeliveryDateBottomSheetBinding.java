/*
 * Declares the typed binding for the change-delivery-date bottom sheet: public final fields give
 * callers direct access to its named views, and the static inflate and bind methods create an
 * instance from the change_delivery_date_bottom_sheet layout. A subclass supplies
 * setChangeDelivery and the binding logic, and mChangeDelivery holds the view model that setter
 * stores and getChangeDelivery returns. The overloads without a component argument pass the
 * default binding component from DataBindingUtil on to the deprecated overloads that take one.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ChangeDeliveryDateViewModel;

public abstract class ChangeDeliveryDateBottomSheetBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final Button calculateDeliveryPriceButton;
    @NonNull
    public final TextView changeDeliveryDateContentHeader;
    @NonNull
    public final LinearLayout changeDeliveryDateContentLayout;
    @NonNull
    public final ProgressBar changeDeliveryDateContentProgress;
    @NonNull
    public final LinearLayout changeDeliveryDateErrorLayout;
    @NonNull
    public final TextView changeDeliveryDateErrorText;
    @NonNull
    public final CoordinatorLayout coordinatorForSnackbar;
    /**
     * Bindable, so notifyPropertyChanged with the changeDelivery id reaches observers of this
     * property; null until a view model is set.
     */
    @Bindable
    protected ChangeDeliveryDateViewModel mChangeDelivery;

    /**
     * Called by the subclass with views already found in the inflated tree; _localFieldCount sizes
     * the table of objects the binding observes.
     */
    protected ChangeDeliveryDateBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button calculateDeliveryPriceButton
        , TextView changeDeliveryDateContentHeader
        , LinearLayout changeDeliveryDateContentLayout
        , ProgressBar changeDeliveryDateContentProgress
        , LinearLayout changeDeliveryDateErrorLayout
        , TextView changeDeliveryDateErrorText
        , CoordinatorLayout coordinatorForSnackbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.calculateDeliveryPriceButton = calculateDeliveryPriceButton;
        this.changeDeliveryDateContentHeader = changeDeliveryDateContentHeader;
        this.changeDeliveryDateContentLayout = changeDeliveryDateContentLayout;
        this.changeDeliveryDateContentProgress = changeDeliveryDateContentProgress;
        this.changeDeliveryDateErrorLayout = changeDeliveryDateErrorLayout;
        this.changeDeliveryDateErrorText = changeDeliveryDateErrorText;
        this.coordinatorForSnackbar = coordinatorForSnackbar;
    }
    /**
     * Implementations store the view model and schedule a rebind rather than touching views at
     * once.
     */
    public abstract void setChangeDelivery(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.ChangeDeliveryDateViewModel ChangeDelivery);
    @Nullable
    public com.selravik.kompis.mcommerce.checkout.viewmodel.ChangeDeliveryDateViewModel getChangeDelivery() {
        return mChangeDelivery;
    }

    /**
     * Inflates under root; with attachToRoot false the root only supplies layout parameters and
     * the caller must add the returned view itself.
     */
    @NonNull
    public static ChangeDeliveryDateBottomSheetBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ChangeDeliveryDateBottomSheetBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because inflating this layout resource yields a binding of this type.
        return (ChangeDeliveryDateBottomSheetBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.change_delivery_date_bottom_sheet, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent, so the returned root view is not attached anywhere.
     */
    @NonNull
    public static ChangeDeliveryDateBottomSheetBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ChangeDeliveryDateBottomSheetBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (ChangeDeliveryDateBottomSheetBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.change_delivery_date_bottom_sheet, null, false, component);
    }
    /**
     * Wraps a view already inflated from change_delivery_date_bottom_sheet instead of inflating a
     * new one.
     */
    public static ChangeDeliveryDateBottomSheetBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ChangeDeliveryDateBottomSheetBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (ChangeDeliveryDateBottomSheetBinding)bind(component, view, R.layout.change_delivery_date_bottom_sheet);
    }

}

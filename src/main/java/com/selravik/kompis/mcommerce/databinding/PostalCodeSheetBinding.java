/*
 * Declares the binding for the postal_code_sheet layout. It exposes seven views as final non-null
 * fields and holds the bound PostalCodeViewModel. Static factories inflate the layout or attach to
 * an existing view. A subclass supplies setPostalCode and puts model values into the views; this
 * constructor only stores the views it is given.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.deliveryprice.viewmodel.PostalCodeViewModel;

public abstract class PostalCodeSheetBinding extends ViewDataBinding {
    @NonNull
    public final Button calculateDeliveryPriceButton;
    @NonNull
    public final TextInputEditText postalCodeEditText;
    @NonNull
    public final TextView postalCodeErrorTextView;
    @NonNull
    public final FrameLayout postalCodeFeedback;
    @NonNull
    public final TextView postalCodeHelpUrl;
    @NonNull
    public final TextInputLayout postalCodeInputLayout;
    @NonNull
    public final ProgressBar postalCodeProgressBar;
    @Bindable
    protected PostalCodeViewModel mPostalCode;

    protected PostalCodeSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button calculateDeliveryPriceButton, TextInputEditText postalCodeEditText,
            TextView postalCodeErrorTextView, FrameLayout postalCodeFeedback,
            TextView postalCodeHelpUrl, TextInputLayout postalCodeInputLayout,
            ProgressBar postalCodeProgressBar) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.calculateDeliveryPriceButton = calculateDeliveryPriceButton;
        this.postalCodeEditText = postalCodeEditText;
        this.postalCodeErrorTextView = postalCodeErrorTextView;
        this.postalCodeFeedback = postalCodeFeedback;
        this.postalCodeHelpUrl = postalCodeHelpUrl;
        this.postalCodeInputLayout = postalCodeInputLayout;
        this.postalCodeProgressBar = postalCodeProgressBar;
    }

    public static PostalCodeSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PostalCodeSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument types the result of inflateInternal, so no cast is needed,
        // unlike in bind.
        return ViewDataBinding
                .<PostalCodeSheetBinding>inflateInternal(inflater, R.layout.postal_code_sheet, root,
                        attachToRoot, component);
    }

    @NonNull
    public static PostalCodeSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PostalCodeSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attaching: the caller adds the returned root view to a container
        // itself.
        return ViewDataBinding
                .<PostalCodeSheetBinding>inflateInternal(inflater, R.layout.postal_code_sheet, null,
                        false, component);
    }

    public static PostalCodeSheetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PostalCodeSheetBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches to a view already inflated from postal_code_sheet rather than inflating a new
        // one.
        return (PostalCodeSheetBinding) bind(component, view, R.layout.postal_code_sheet);
    }

    public abstract void setPostalCode(@Nullable PostalCodeViewModel postalCode);

    @Nullable
    public PostalCodeViewModel getPostalCode() {
        return mPostalCode;
    }
}

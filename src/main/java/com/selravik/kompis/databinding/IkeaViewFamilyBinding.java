/*
 * Declares the binding type for the family-card layout: it exposes the remove-card text view,
 * holds the card view model, and offers static inflate and bind entry points that all resolve to
 * the same layout resource.
 */
package com.selravik.kompis.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.R;
import com.selravik.kompis.user.FamilyCardViewModel;

abstract public class IkeaViewFamilyBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final TextView removeCard;
    /**
     * Written by the concrete setFamily. The annotation lets observers of this binding be notified
     * under the variable's id.
     */
    @Bindable
    protected FamilyCardViewModel mFamily;

    @Nullable
    public FamilyCardViewModel getFamily() {
        return mFamily;
    }

    /**
     * An implementation must store the model and schedule a rebind so that the card views reflect
     * it.
     */
    public abstract void setFamily(@Nullable FamilyCardViewModel Family);

    protected IkeaViewFamilyBinding(@NonNull java.lang.Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , TextView removeCard
        ) {
        // The local field count tells the base class how many observable slots this layout needs.
        super(_bindingComponent, _root, _localFieldCount);
        this.removeCard = removeCard;
    }

    @NonNull
    public static IkeaViewFamilyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Without an explicit component, the default component from DataBindingUtil is used.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IkeaViewFamilyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        // Inflates the layout under root; with attachToRoot false, root only supplies layout
        // parameters.
        return ViewDataBinding.<IkeaViewFamilyBinding>inflateInternal(inflater, R.layout.ikea_view_family, root, attachToRoot, component);
    }
    @NonNull
    public static IkeaViewFamilyBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IkeaViewFamilyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // Inflates with no parent, so the caller must attach the returned root view itself.
        return ViewDataBinding.<IkeaViewFamilyBinding>inflateInternal(inflater, R.layout.ikea_view_family, null, false, component);
    }
    public static IkeaViewFamilyBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static IkeaViewFamilyBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        // Expects a view inflated from this same layout and casts the found binding to this type.
        return (IkeaViewFamilyBinding)bind(component, view, R.layout.ikea_view_family);
    }
}

/*
 * Abstract binding for the search_store layout. It holds an image view, two text views and the
 * bindable model field. Static inflate and bind methods create or attach an instance for that
 * layout. A subclass supplies setModel, and getModel returns whatever mModel currently holds.
 */
package com.selravik.kompis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.R;
import com.selravik.kompis.search.viewmodel.SearchStoreViewModel;

public abstract class SearchStoreBinding extends ViewDataBinding {
    @NonNull
    public final ImageView drawable;
    @NonNull
    public final TextView secondary;
    @NonNull
    public final TextView title;

    @Bindable
    protected SearchStoreViewModel mModel;

    /**
     * Keeps the views a subclass mapped from the layout; _localFieldCount tells the base class how
     * many fields are observed.
     */
    protected SearchStoreBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView drawable, TextView secondary, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawable = drawable;
        this.secondary = secondary;
        this.title = title;
    }
    public abstract void setModel(@Nullable SearchStoreViewModel Model);

    @Nullable
    public SearchStoreViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static SearchStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SearchStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.search_store; attachToRoot decides whether the new view joins root.
        return ViewDataBinding.<SearchStoreBinding>inflateInternal(inflater, R.layout.search_store, root, attachToRoot, component);
    }
    @NonNull
    public static SearchStoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SearchStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With null and false the new view has no parent, and the caller must add
        // binding.getRoot() somewhere.
        return ViewDataBinding.<SearchStoreBinding>inflateInternal(inflater, R.layout.search_store, null, false, component);
    }
    @NonNull
    public static SearchStoreBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SearchStoreBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects the view to come from the search_store layout.
        return (SearchStoreBinding)bind(component, view, R.layout.search_store);
    }
}

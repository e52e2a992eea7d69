/*
 * Declares the binding for the store information tile layout: three views held as final fields,
 * the observable store model held in mStore, and static factories. Each inflate and bind overload
 * passes R.layout.store_information_tile to ViewDataBinding, using the default component unless
 * one is given. The concrete subclass implements setStore and pushes the model's values into the
 * views.
 */
package com.selravik.kompis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.R;
import com.selravik.kompis.fragments.StoreInformationViewModel;

/**
 * The three view fields are assigned once in the constructor and never change afterwards; mStore
 * is written by setStore in the subclass.
 */
public abstract class StoreInformationTileBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout closerStoreNotification;
    @NonNull
    public final ImageView closestStoreClose;
    @NonNull
    public final TextView textView;
    @Bindable
    protected StoreInformationViewModel mStore;

    protected StoreInformationTileBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout closerStoreNotification, ImageView closestStoreClose, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closerStoreNotification = closerStoreNotification;
        this.closestStoreClose = closestStoreClose;
        this.textView = textView;
    }

    public abstract void setStore(@Nullable StoreInformationViewModel store);

    @Nullable
    public StoreInformationViewModel getStore() {
        // Returns the model last passed to setStore, or null if none has been set yet.
        return mStore;
    }

    @NonNull
    public static StoreInformationTileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and leaves the inflation to the four-argument overload
        // below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoreInformationTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<StoreInformationTileBinding>inflateInternal(inflater, R.layout.store_information_tile, root, attachToRoot, component);
    }

    @NonNull
    public static StoreInformationTileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoreInformationTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attaching, so no parent's layout params are applied; the caller must
        // add the returned root view itself.
        return ViewDataBinding.<StoreInformationTileBinding>inflateInternal(inflater, R.layout.store_information_tile, null, false, component);
    }

    public static StoreInformationTileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StoreInformationTileBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout; the cast holds because the layout id
        // selects this binding type.
        return (StoreInformationTileBinding)bind(component, view, R.layout.store_information_tile);
    }
}

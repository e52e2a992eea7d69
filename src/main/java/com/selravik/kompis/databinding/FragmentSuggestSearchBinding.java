/*
 * Declares the binding type for the search-suggestion layout. It exposes the text field and
 * toolbar views, holds the search view model, and offers static inflate and bind entry points that
 * all resolve to the same layout resource.
 */
package com.selravik.kompis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.R;

abstract public class FragmentSuggestSearchBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.selravik.kompis.base.view.ClearableEditText searchProductsTextView;
    @NonNull
    public final com.selravik.kompis.base.ui.IkeaToolBar toolbar;
    /**
     * Written by the concrete setSearch. The annotation lets observers of this binding be notified
     * under the variable's id.
     */
    @Bindable
    protected com.selravik.kompis.search.viewmodel.SuggestSearchViewModel mSearch;

    @Nullable
    public com.selravik.kompis.search.viewmodel.SuggestSearchViewModel getSearch() {
        return mSearch;
    }

    /**
     * An implementation must store the model and schedule a rebind so that the phrase, adapter and
     * initializer reach the views.
     */
    public abstract void setSearch(@Nullable com.selravik.kompis.search.viewmodel.SuggestSearchViewModel Search);

    protected FragmentSuggestSearchBinding(@NonNull java.lang.Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.selravik.kompis.base.view.ClearableEditText searchProductsTextView
        , com.selravik.kompis.base.ui.IkeaToolBar toolbar
        ) {
        // The local field count tells the base class how many observable slots it has to track for
        // this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.searchProductsTextView = searchProductsTextView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentSuggestSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Without an explicit component, the default component from DataBindingUtil is used.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSuggestSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        // Inflates the layout under root; with attachToRoot false, root only supplies layout
        // parameters.
        return ViewDataBinding.<FragmentSuggestSearchBinding>inflateInternal(inflater, R.layout.fragment_suggest_search, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSuggestSearchBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSuggestSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // Inflates with no parent, so the caller must attach the returned root view itself.
        return ViewDataBinding.<FragmentSuggestSearchBinding>inflateInternal(inflater, R.layout.fragment_suggest_search, null, false, component);
    }
    public static FragmentSuggestSearchBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSuggestSearchBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        // Works only for a view inflated from this same layout; the result is cast to this type.
        return (FragmentSuggestSearchBinding)bind(component, view, R.layout.fragment_suggest_search);
    }
}

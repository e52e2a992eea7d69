/*
 * Abstract binding for the search_top_searches layout. It holds an image view, a title view and
 * the bindable model field. Static inflate and bind methods create or attach an instance for that
 * layout. A subclass supplies setModel, and getModel returns the current mModel.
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
import com.selravik.kompis.search.viewmodel.SearchTopSearchesViewModel;

public abstract class SearchTopSearchesBinding extends ViewDataBinding {
    @NonNull
    public final ImageView drawable;
    @NonNull
    public final TextView title;

    @Bindable
    protected SearchTopSearchesViewModel mModel;

    /**
     * Keeps the two views a subclass mapped from the layout; _localFieldCount is forwarded as the
     * number of observed fields.
     */
    protected SearchTopSearchesBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView drawable, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawable = drawable;
        this.title = title;
    }
    public abstract void setModel(@Nullable SearchTopSearchesViewModel Model);

    @Nullable
    public SearchTopSearchesViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static SearchTopSearchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SearchTopSearchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.search_top_searches; attachToRoot decides whether the view is added to
        // root.
        return ViewDataBinding.<SearchTopSearchesBinding>inflateInternal(inflater, R.layout.search_top_searches, root, attachToRoot, component);
    }
    @NonNull
    public static SearchTopSearchesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SearchTopSearchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With null and false the new view is left unattached, and the caller places
        // binding.getRoot() itself.
        return ViewDataBinding.<SearchTopSearchesBinding>inflateInternal(inflater, R.layout.search_top_searches, null, false, component);
    }
    @NonNull
    public static SearchTopSearchesBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SearchTopSearchesBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects a view inflated from search_top_searches.
        return (SearchTopSearchesBinding)bind(component, view, R.layout.search_top_searches);
    }
}

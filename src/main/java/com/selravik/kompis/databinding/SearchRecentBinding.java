/*
 * Abstract binding for the search_recent layout. It holds the delete icon, the image and the title
 * views, plus the bindable model field. Its static inflate and bind methods create or attach an
 * instance for that layout. A subclass supplies setModel, and getModel returns whatever is in
 * mModel.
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
import com.selravik.kompis.search.viewmodel.SearchRecentViewModel;

public abstract class SearchRecentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView delete;
    @NonNull
    public final ImageView drawable;
    @NonNull
    public final TextView title;

    @Bindable
    protected SearchRecentViewModel mModel;

    /**
     * Stores the views a subclass has already mapped from the layout; _localFieldCount goes to the
     * base class as the number of observed fields.
     */
    protected SearchRecentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView delete, ImageView drawable, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.delete = delete;
        this.drawable = drawable;
        this.title = title;
    }
    public abstract void setModel(@Nullable SearchRecentViewModel Model);

    @Nullable
    public SearchRecentViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static SearchRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component use DataBindingUtil's default component and otherwise
        // match the overload they call.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SearchRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.search_recent; attachToRoot decides whether the new view is added to
        // root.
        return ViewDataBinding.<SearchRecentBinding>inflateInternal(inflater, R.layout.search_recent, root, attachToRoot, component);
    }
    @NonNull
    public static SearchRecentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SearchRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing null and false leaves the new view without a parent, so the caller adds
        // binding.getRoot() itself.
        return ViewDataBinding.<SearchRecentBinding>inflateInternal(inflater, R.layout.search_recent, null, false, component);
    }
    @NonNull
    public static SearchRecentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SearchRecentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects the view to have been inflated from search_recent.
        return (SearchRecentBinding)bind(component, view, R.layout.search_recent);
    }
}

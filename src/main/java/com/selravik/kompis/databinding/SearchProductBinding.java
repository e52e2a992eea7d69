/*
 * Declares the three views of the product search row and its bindable SearchProductViewModel; a
 * subclass supplies setModel.
 */
package com.selravik.kompis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.search.viewmodel.SearchProductViewModel;

/**
 * Base binding of a search row layout: its views and the bound row model.
 */
public abstract class SearchProductBinding extends ViewDataBinding {
    /**
     * The row's image view, kept under the name drawable.
     */
    @NonNull
    public final android.widget.ImageView drawable;
    @NonNull
    public final android.widget.TextView secondary;
    @NonNull
    public final android.widget.TextView title;

    /**
     * Bindable, so the model is a property the subclass notifies on change.
     */
    @Bindable
    protected SearchProductViewModel mModel;

    /**
     * The views arrive from the subclass's mapped views, and the subclass must pass them in this
     * order: drawable, secondary, then title.
     */
    protected SearchProductBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView drawable, android.widget.TextView secondary, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawable = drawable;
        this.secondary = secondary;
        this.title = title;
    }

    public abstract void setModel(@Nullable SearchProductViewModel Model);

    @Nullable
    public SearchProductViewModel getModel() {
        return mModel;
    }
}

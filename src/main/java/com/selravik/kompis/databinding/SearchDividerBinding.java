/*
 * Abstract base for a search divider row. The title view is a public final field from the subclass
 * constructor, mModel holds the row model for getModel, and the subclass implements setModel.
 */
package com.selravik.kompis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.search.viewmodel.SearchDividerViewModel;

/**
 * Base binding of a search row layout: its views and the bound row model.
 */
public abstract class SearchDividerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView title;

    @Bindable
    protected SearchDividerViewModel mModel;

    protected SearchDividerBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    public abstract void setModel(@Nullable SearchDividerViewModel Model);

    /**
     * Returns null until setModel has stored a model.
     */
    @Nullable
    public SearchDividerViewModel getModel() {
        return mModel;
    }
}

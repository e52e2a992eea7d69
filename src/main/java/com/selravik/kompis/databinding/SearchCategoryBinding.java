/*
 * Abstract base for a search category row. The image, product count and title views are public
 * final fields supplied by a subclass constructor. The row model is held in mModel for getModel,
 * while the subclass implements setModel.
 */
package com.selravik.kompis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.search.viewmodel.SearchCategoryViewModel;

/**
 * Base binding of a search row layout: its views and the bound row model.
 */
public abstract class SearchCategoryBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView drawable;
    @NonNull
    public final android.widget.TextView numberOfProducts;
    @NonNull
    public final android.widget.TextView title;

    @Bindable
    protected SearchCategoryViewModel mModel;

    /**
     * Views come in the order image, count, title, which differs from the layout slot order the
     * implementing binding maps them from.
     */
    protected SearchCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView drawable, android.widget.TextView numberOfProducts, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawable = drawable;
        this.numberOfProducts = numberOfProducts;
        this.title = title;
    }

    public abstract void setModel(@Nullable SearchCategoryViewModel Model);

    /**
     * Returns null until setModel has stored a model.
     */
    @Nullable
    public SearchCategoryViewModel getModel() {
        return mModel;
    }
}

/*
 * Binds a search category model to a four-view row. setModel and matching model notifications set
 * bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the
 * lock, writes the image URL, title and count, and attaches the row click listener on a full pass.
 * A click calls openCategory on the model current at that moment.
 */
package com.selravik.kompis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.BR;
import com.selravik.kompis.generated.callback.OnClickListener;
import com.selravik.kompis.search.viewmodel.SearchCategoryViewModel;

/**
 * Binds a search category row: image, title and number of products from the model, and a click on
 * the row that calls openCategory.
 */
public class SearchCategoryBindingImpl extends SearchCategoryBinding implements OnClickListener.Listener {

    @NonNull
    private final android.view.ViewGroup rootLayout;
    @Nullable
    private final View.OnClickListener openCategoryCallback;

    public SearchCategoryBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 image, 2 title, 3 number of products.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private SearchCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 goes to numberOfProducts and slot 2 to title, because the parent takes the views
        // as image, count, title.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing each view's tag marks it as taken by this binding; setRootTag then links the
        // root to it.
        this.drawable.setTag(null);
        this.rootLayout = (android.view.ViewGroup) bindings[0];
        this.rootLayout.setTag(null);
        this.numberOfProducts.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Made once with id 1. The callback ignores the id because this is the row's only
        // listener.
        openCategoryCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Moves the flags from all ones to 0x2, so the first pass runs even with no model.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.model == variableId) {
            setModel((SearchCategoryViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable SearchCategoryViewModel Model) {
        // Watches the new model in slot 0 in place of the previous one, so its notifications reach
        // onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only notifications whose fieldId equals BR._all mark the model dirty; any other fieldId
        // returns false and leaves the row as is.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchCategoryViewModel model = mModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model sends null for all three values. For example, the first pass after
            // construction has flags 0x2 and no model.
            com.selravik.kompis.base.databindings.ImageViewBindings.setImageUrl(this.drawable, model == null ? null : model.getImageUrl());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, model == null ? null : model.getTitle());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberOfProducts, model == null ? null : model.getNumberOfProducts());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Attached only on a full pass, since the callback reads mModel at click time; flags
            // 0x1 alone skip this step.
            this.rootLayout.setOnClickListener(openCategoryCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        SearchCategoryViewModel model = mModel;
        // A click on a row without a model does nothing.
        if (model != null) {
            model.openCategory();
        }
    }

    /**
     * Declared last but set before the constructor body runs, like any field initializer, so
     * invalidateAll there overwrites all ones with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}

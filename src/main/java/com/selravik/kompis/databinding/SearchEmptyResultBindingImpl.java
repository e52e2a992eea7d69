/*
 * Shows the searched phrase of a SearchEmptyViewModel in the row's title. setModel registers the
 * model as local field 0 and sets bit 0x1, and invalidateAll sets 0x2. executeBindings snapshots
 * and clears the bits under the lock and, when either is set, rewrites the title.
 */
package com.selravik.kompis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.BR;
import com.selravik.kompis.search.viewmodel.SearchEmptyViewModel;

/**
 * Binds the row shown when a phrase finds nothing: it shows the phrase.
 */
public class SearchEmptyResultBindingImpl extends SearchEmptyResultBinding {

    @NonNull
    private final android.view.ViewGroup rootLayout;

    public SearchEmptyResultBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private SearchEmptyResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the model, watched from setModel.
        super(bindingComponent, root, 1, (android.widget.TextView) bindings[1]);
        this.rootLayout = (android.view.ViewGroup) bindings[0];
        this.rootLayout.setTag(null);
        // The tags only served mapBindings in finding these views.
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with the all bit; executeBindings treats it like a model
            // change through its 0x3 mask.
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
        // False for any other id tells the caller this layout has no such variable.
        if (BR.model == variableId) {
            setModel((SearchEmptyViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable SearchEmptyViewModel Model) {
        // Moves the change listener from the previous model to this one before storing it.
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
        // Only notifyChange on the model, reported as BR._all, marks the row dirty.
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
            // Cleared inside the lock so a change during binding gets its own pass.
            mDirtyFlags = 0;
        }
        SearchEmptyViewModel model = mModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model or phrase gives null text; the adapter skips setText when the text is
            // unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, model == null ? null : model.getSearchPhrase());
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}

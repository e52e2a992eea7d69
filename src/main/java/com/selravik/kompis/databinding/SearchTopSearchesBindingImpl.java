/*
 * Binds one top-search row: a SearchTopSearchesViewModel's search phrase goes to the title view,
 * and a click on the root layout calls the model's search. The image view is held but never
 * written here. Bits in mDirtyFlags are set under the instance lock by setModel, onChangeModel and
 * invalidateAll. executeBindings clears them and rereads the phrase on 0x1 or 0x2, and attaches
 * the listener only on 0x2.
 */
package com.selravik.kompis.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.R;
import com.selravik.kompis.generated.callback.OnClickListener;

public class SearchTopSearchesBindingImpl extends SearchTopSearchesBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.drawable maps to slot 2, so the view with that id lands in bindings[2].
        sViewsWithIds.put(R.id.drawable, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener searchCallback;

    public SearchTopSearchesBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Only three slots: the root layout (0), the title (1) and the image view found by id (2).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private SearchTopSearchesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 fills the base drawable parameter and slot 1 the title, following the base
        // constructor's order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags used to find the root and the title; the image view came through the id
        // table.
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        searchCallback = new OnClickListener(this, 1);
        // Overwrites the all-ones start value with 0x2, so the first pass sets both the title and
        // the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, since 0x2 & 0x3 is non-zero and the phrase is reread as well.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 44 is the only id handled; others return false and change nothing.
        if (44 == variableId) {
            setModel((com.selravik.kompis.search.viewmodel.SearchTopSearchesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.selravik.kompis.search.viewmodel.SearchTopSearchesViewModel Model) {
        // Observes the model as local field 0, the one field counted in the constructor.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.selravik.kompis.search.viewmodel.SearchTopSearchesViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.selravik.kompis.search.viewmodel.SearchTopSearchesViewModel Model, int fieldId) {
        // Only a notice covering all properties marks the model dirty; other notices return false.
        if (fieldId == com.selravik.kompis.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the same lock keeps bits set during the pass for a later one.
            mDirtyFlags = 0;
        }
        com.selravik.kompis.search.viewmodel.SearchTopSearchesViewModel model = mModel;
        java.lang.String modelSearchPhrase = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves the phrase null, and the title view is set from null.
                if (model != null) {
                    // read model.searchPhrase
                    modelSearchPhrase = model.getSearchPhrase();
                }
        }
        // After a model-only change, 0x1 & 0x2 = 0, so the listener is not set again.
        if ((dirtyFlags & 0x2L) != 0) {

            this.rootLayout.setOnClickListener(searchCallback);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelSearchPhrase);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.selravik.kompis.search.viewmodel.SearchTopSearchesViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.selravik.kompis.search.viewmodel.SearchTopSearchesViewModel model_ = null;

        // A click with no model set does nothing.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {

            model_ = model;

            model_.search();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

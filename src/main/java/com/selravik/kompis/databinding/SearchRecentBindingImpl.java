/*
 * Binds one recent-search row. A SearchRecentViewModel's search phrase goes to a text view and its
 * image resource to an image view. Clicks go back to the model: a click on the row calls search
 * and a click on the delete icon calls delete. Dirty bits in mDirtyFlags are set under the
 * instance lock by setModel, onChangeModel and invalidateAll. They tell executeBindings whether to
 * reread the model (mask 0x3) and whether to attach both listeners (0x2). Both listeners share one
 * callback, which tells them apart by source id.
 */
package com.selravik.kompis.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.generated.callback.OnClickListener;

public class SearchRecentBindingImpl extends SearchRecentBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener searchCallback;
    @Nullable
    private final android.view.View.OnClickListener deleteCallback;

    public SearchRecentBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots hold the root layout (0), the image (1), the title (2) and the delete
        // icon (3).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private SearchRecentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 1 and 2 fill the base constructor's delete, drawable and title parameters in
        // that order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // These views were found through their layout tags; the tags are cleared once direct
        // references are held.
        this.delete.setTag(null);
        this.drawable.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        searchCallback = new OnClickListener(this, 1);
        deleteCallback = new OnClickListener(this, 2);
        // Replaces the all-ones start value with 0x2, so the first pass both reads the model and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone drives both blocks of executeBindings, because 0x2 & 0x3 and 0x2 & 0x2
                // are both non-zero.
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
        // 44 is the only accepted id; for anything else the method returns false and leaves the
        // model unchanged.
        if (44 == variableId) {
            setModel((com.selravik.kompis.search.viewmodel.SearchRecentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.selravik.kompis.search.viewmodel.SearchRecentViewModel Model) {
        // Observes the model as local field 0, the single field counted in the constructor's super
        // call.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under the same id that setVariable routes to setModel.
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.selravik.kompis.search.viewmodel.SearchRecentViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.selravik.kompis.search.viewmodel.SearchRecentViewModel Model, int fieldId) {
        // Only a notice covering all properties sets the model bit. A single-property notice
        // returns false.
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
            // Reading and clearing together under the lock means a change arriving mid-pass sets
            // new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.search.viewmodel.SearchRecentViewModel model = mModel;
        java.lang.String modelSearchPhrase = null;
        int modelImage = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the phrase stays null and the image stays 0, and those are the
                // values handed to the setters below.
                if (model != null) {
                    // read model.searchPhrase
                    modelSearchPhrase = model.getSearchPhrase();
                    // read model.image
                    modelImage = model.getImage();
                }
        }
        // After a model-only change the flags are 0x1, and 0x1 & 0x2 = 0, so the listeners are not
        // reattached.
        if ((dirtyFlags & 0x2L) != 0) {

            this.delete.setOnClickListener(deleteCallback);
            this.rootLayout.setOnClickListener(searchCallback);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.selravik.kompis.base.databindings.ImageViewBindings.setImageResource(this.drawable, modelImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelSearchPhrase);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.selravik.kompis.search.viewmodel.SearchRecentViewModel model;
        // model != null
        boolean modelJavaLangObjectNull = false;

        // Any other sourceId matches no case and is ignored, and with a null model neither action
        // runs.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                model = mModel;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.search();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                model = mModel;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.delete();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

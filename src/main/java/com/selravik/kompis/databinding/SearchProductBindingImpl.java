/*
 * Binds one product row: a SearchProductViewModel's image URL, title and description go to an
 * image view and two text views, and a click on the root layout calls the model's openProduct. Two
 * bits in mDirtyFlags decide what executeBindings redoes. Bit 0x1 is set when the model is
 * replaced or reports a change of all its properties. Bit 0x2 is set only by invalidateAll.
 * setModel, onChangeModel and invalidateAll set bits under the instance lock and ask for a rebind,
 * and executeBindings later takes and clears them.
 */
package com.selravik.kompis.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.generated.callback.OnClickListener;

public class SearchProductBindingImpl extends SearchProductBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener openProductCallback;

    public SearchProductBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array from root: slot 0 is the root ConstraintLayout and
        // slots 1 to 3 are the image and the two text views. Both lookup tables are null, so no
        // view is placed by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private SearchProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only the model uses it, registered as
        // field 0 in setModel.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // mapBindings found these views through their layout tags; the tags are cleared once the
        // binding holds direct references.
        this.drawable.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondary.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        openProductCallback = new OnClickListener(this, 1);
        // Runs after the field initializer has set every bit, and replaces them with 0x2 so the
        // first pass binds both the texts and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x2 alone is enough: the model reads are tested
                // against 0x3, and 0x2 & 0x3 = 0x2 is non-zero.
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
        // 44 is the only accepted variable id; any other id returns false, so the caller can tell
        // that this layout has no such variable.
        if (44 == variableId) {
            setModel((com.selravik.kompis.search.viewmodel.SearchProductViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.selravik.kompis.search.viewmodel.SearchProductViewModel Model) {
        // Observes the new model as local field 0, so its change notices arrive in onFieldChange
        // with localFieldId 0.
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
                return onChangeModel((com.selravik.kompis.search.viewmodel.SearchProductViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.selravik.kompis.search.viewmodel.SearchProductViewModel Model, int fieldId) {
        // Only a notice covering all properties marks the model dirty. A notice for a single
        // property returns false and sets no bit.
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
            // Reading and clearing the bits in one locked step means a change that arrives during
            // the pass sets fresh bits for the next pass and is not wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.search.viewmodel.SearchProductViewModel model = mModel;
        java.lang.String modelImageURL = null;
        java.lang.String modelTitle = null;
        java.lang.String modelDescription = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model all three values stay null, and null is what the image and
                // text setters receive.
                if (model != null) {
                    // read model.imageURL
                    modelImageURL = model.getImageURL();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.description
                    modelDescription = model.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                com.selravik.kompis.base.databindings.ImageViewBindings.setImageUrl(this.drawable, modelImageURL);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondary, modelDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelTitle);
        }
        // A plain model change leaves flags at 0x1, and 0x1 & 0x2 = 0, so the listener is attached
        // only on passes that follow invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

            this.rootLayout.setOnClickListener(openProductCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.selravik.kompis.search.viewmodel.SearchProductViewModel Model = mModel;
        // Model != null
        boolean ModelJavaLangObjectNull = false;
        // Model
        com.selravik.kompis.search.viewmodel.SearchProductViewModel Model_ = null;

        // A click made before any model is set, or after the model is set to null, does nothing.
        ModelJavaLangObjectNull = (Model) != (null);
        if (ModelJavaLangObjectNull) {

            Model_ = Model;

            Model_.openProduct();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

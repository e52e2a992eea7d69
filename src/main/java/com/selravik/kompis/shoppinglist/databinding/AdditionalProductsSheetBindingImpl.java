/*
 * Keeps the sheet's list and progress bar in step with an AdditionalProductsViewModel. Setters and
 * observable changes only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the same lock, then pushes the list initializer and the
 * progress visibility to the views. The view model's showProgressBar field is observed as local
 * field 0, so its changes arrive through onFieldChange rather than through a setter.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.shoppinglist.BR;
import com.selravik.kompis.shoppinglist.R;

public class AdditionalProductsSheetBindingImpl extends AdditionalProductsSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The values 1 and 2 are the slots in the bindings array that mapBindings fills with these
        // views. The private constructor casts those slots and hands them to the base class.
        sViewsWithIds.put(R.id.additional_products_list, 1);
        sViewsWithIds.put(R.id.additional_products_progress, 2);
    }

    public AdditionalProductsSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AdditionalProductsSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot, slot 0, used for
        // showProgressBar.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            );
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces any pending bits with the full-rebind bit, and
                // executeBindings treats that bit like a products change.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.products == variableId) {
            setProducts((com.selravik.kompis.shoppinglist.additional.AdditionalProductsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setProducts(@Nullable com.selravik.kompis.shoppinglist.additional.AdditionalProductsViewModel Products) {
        this.mProducts = Products;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.products);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        com.selravik.kompis.shoppinglist.additional.AdditionalProductsViewModel products = mProducts;
        androidx.databinding.ObservableField<Boolean> showProgressBar = products == null ? null : products.getShowProgressBar();
        // Registering on every pass keeps the observer on the current field. If the view model or
        // its field is swapped, the old one is dropped, and null removes the registration.
        updateRegistration(0, showProgressBar);
        // Mask 0x6 is the products bit or the full-rebind bit, so the initializer is pushed only
        // on those passes and not when only the progress bit changed.
        if ((dirtyFlags & 0x6L) != 0 && products != null) {
            com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.additionalProductsList, products.getInitializer());
        }
        // Visibility is set on every pass. A null field, a null value or FALSE all give GONE.
        boolean showProgress = showProgressBar != null && Boolean.TRUE.equals(showProgressBar.get());
        this.additionalProductsProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): products.showProgressBar
        flag 1 (0x2L): products
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Binds the login button's click to ChooseWishListViewModel.clickOnLogin. No observable fields are
 * watched, so only setChooseWishList and invalidateAll mark work, and executeBindings then
 * attaches or clears the listener. Dirty bits are read and cleared under the instance lock before
 * views are touched, and the setter requests a rebind after marking its bit, so a change made
 * during a pass gets a pass of its own.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.shoppinglist.BR;
import com.selravik.kompis.shoppinglist.R;

public class DrawerNotLoggedInBindingImpl extends DrawerNotLoggedInBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 of the bindings array receives the login button. mapBindings is asked for 2 slots
        // so that index 1 fits.
        sViewsWithIds.put(R.id.login_button, 1);
    }

    public DrawerNotLoggedInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private DrawerNotLoggedInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            );
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit 0x4 falls inside the 0x6 mask, so the first pass after
                // construction always sets the listener.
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
        if (BR.chooseWishList == variableId) {
            setChooseWishList((com.selravik.kompis.shoppinglist.shopping.ChooseWishListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setChooseWishList(@Nullable com.selravik.kompis.shoppinglist.shopping.ChooseWishListViewModel ChooseWishList) {
        this.mChooseWishList = ChooseWishList;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.chooseWishList);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.shoppinglist.shopping.ChooseWishListViewModel chooseWishList = mChooseWishList;
        if ((dirtyFlags & 0x6L) != 0) {
            // A new method-reference listener is created each time. With no view model the
            // listener is removed, and taps then do nothing.
            this.loginButton.setOnClickListener(chooseWishList == null ? null : chooseWishList::clickOnLogin);
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): unused
        flag 1 (0x2L): chooseWishList
        flag 2 (0x4L): null
    flag mapping end*/
}

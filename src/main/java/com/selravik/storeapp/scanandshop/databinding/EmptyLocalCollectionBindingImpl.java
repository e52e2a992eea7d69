/*
 * Keeps the empty-collection header in step with a StoreNameViewModel. setStore, and the store's
 * property notifications routed through onFieldChange, set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears that mask, formats the header string with the
 * store name, and shows or hides the header according to the store's valid flag. Bit 0x1 stands
 * for the whole store, 0x2 for storeName, 0x4 for valid and 0x8 for a full refresh.
 */
package com.selravik.storeapp.scanandshop.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.selravik.kompis.base.model.StoreNameViewModel;
import com.selravik.storeapp.scanandshop.BR;
import com.selravik.storeapp.scanandshop.R;

public class EmptyLocalCollectionBindingImpl extends EmptyLocalCollectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the icon is found by its id, in slot 2. The header and the root are found by
        // binding tags, which is why only their tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_icon, 2);
    }

    public EmptyLocalCollectionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: index 0 is the root layout, 1 the header text and 2 the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EmptyLocalCollectionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves observable slot 0 for the store.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.emptyTextHeader.setTag(null);
        this.shoppingListEmpty.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks in executeBindings, so the next pass writes both the
                // header text and its visibility.
                mDirtyFlags = 0x8L;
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
        if (BR.store == variableId) {
            setStore((StoreNameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStore(@Nullable StoreNameViewModel Store) {
        // Moves observation from the previous store to the new one, so the old store's later
        // changes no longer mark this binding dirty.
        updateRegistration(0, Store);
        this.mStore = Store;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.store);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the store registered in setStore. A true result makes the base class schedule
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeStore((com.selravik.kompis.base.model.StoreNameViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStore(StoreNameViewModel Store, int fieldId) {
        // BR._all means every property changed, so it sets the same bit as a newly set store.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.storeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.valid) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask under the lock keeps changes that arrive mid-pass for
            // the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String storeStoreName = null;
        java.lang.String androidxDatabindingViewDataBinderGetRootViewContextGetResourcesEmptyTextHeaderAndroidRStringScan_shop_empty_header = null;
        com.selravik.kompis.base.model.StoreNameViewModel store = mStore;
        // With a null store, valid stays false, which gives INVISIBLE, and the name stays null.
        int storeValidViewVISIBLEViewINVISIBLE = 0;
        boolean storeValid = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is the store bit (0x1), the valid bit (0x4) and the full refresh bit (0x8).
            if ((dirtyFlags & 0xdL) != 0) {

                    if (store != null) {
                        // read store.valid
                        storeValid = store.isValid();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(storeValid) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read store.valid ? View.VISIBLE : View.INVISIBLE
                    storeValidViewVISIBLEViewINVISIBLE = ((storeValid) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // 0xb is the store bit (0x1), the storeName bit (0x2) and the full refresh bit (0x8).
            if ((dirtyFlags & 0xbL) != 0) {


                    if (store != null) {
                        // read store.storeName
                        storeStoreName = store.getStoreName();
                    }

                    // The header string is rebuilt even when the store is null; in that case
                    // storeStoreName is passed to the format as null.
                    androidxDatabindingViewDataBinderGetRootViewContextGetResourcesEmptyTextHeaderAndroidRStringScan_shop_empty_header = emptyTextHeader.getResources().getString(R.string.scan_shop_empty_header, storeStoreName);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {

            // Goes through TextViewBindingAdapter, which skips the write when the new text matches
            // what the view already shows.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emptyTextHeader, androidxDatabindingViewDataBinderGetRootViewContextGetResourcesEmptyTextHeaderAndroidRStringScan_shop_empty_header);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Example: valid false gives View.INVISIBLE, so the header keeps its space in the
            // layout but is not drawn.
            this.emptyTextHeader.setVisibility(storeValidViewVISIBLEViewINVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Keeps the empty-shopping-list views in step with a StoreNameViewModel. Each kind of change sets
 * a bit in mDirtyFlags: 0x1 means the store was replaced, 0x2 means storeName changed, 0x4 means
 * valid changed, and 0x8 means a full refresh. setStore and property changes on the observed store
 * set these bits and request a rebind. executeBindings later takes a snapshot of the flags, clears
 * them, and recomputes only what is affected: the header and body strings come from storeName, and
 * their visibility comes from valid.
 */
package com.selravik.kompis.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.base.BR;
import com.selravik.kompis.base.R;
import com.selravik.kompis.base.model.StoreNameViewModel;

public class EmptyShoppingListBindingImpl extends EmptyShoppingListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Views that have ids but no expressions get fixed slots 3 and 4 in the bindings array; slots
    // 0 to 2 hold the views whose tags the constructor clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.empty_icon, 3);
    sViewsWithIds.put(R.id.empty_text_second, 4);
  }

  private long mDirtyFlags = -1L;

  public EmptyShoppingListBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 is the size of the bindings array, covering slots 0 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private EmptyShoppingListBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root, @Nullable Object[] bindings) {
    // One local field, the store, tracked at index 0; setStore registers it and onFieldChange
    // handles case 0.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    this.emptyText.setTag(null);
    this.emptyTextHeader.setTag(null);
    this.shoppingListEmpty.setTag(null);
    this.setRootTag(root);
    // Forces a first bind even when no store is set, so the text and visibility always start from
    // a known state.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The bits are assigned, not ORed, because 0x8 alone is enough. Both masks 0xb and 0xd
        // include 0x8, so every output is recomputed.
        mDirtyFlags = 0x8L;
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
    boolean variableSet = true;
    // Returns false for any other variable id so the caller knows this binding did not take the
    // value.
    if (BR.store == variableId) {
      setStore((StoreNameViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setStore(@Nullable StoreNameViewModel Store) {
    // Registering at index 0 moves observation to the new store, so its property notifications
    // reach onFieldChange with localFieldId 0.
    super.updateRegistration(0, Store);
    this.mStore = Store;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that its store variable changed, after the dirty bit is
    // recorded.
    notifyPropertyChanged(BR.store);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeStore((StoreNameViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * BR._all, sent when the whole model reports a change, sets the same bit as replacing the store,
   * so both text and visibility refresh.
   */
  private boolean onChangeStore(StoreNameViewModel Store, int fieldId) {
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
    // The flags are copied and cleared under the lock, so a change that arrives during this pass
    // sets new bits and gets its own rebind.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String storeStoreNameEmptyTextAndroidStringScanAndShopEmptyText = null;
    int storeValidViewVISIBLEViewINVISIBLE = 0;
    java.lang.String storeStoreNameEmptyTextHeaderAndroidStringScanShopEmptyHeader = null;
    // With no store, storeValid stays false, so both text views end up INVISIBLE.
    boolean storeValid = false;
    com.selravik.kompis.base.model.StoreNameViewModel store = mStore;
    java.lang.String storeStoreName = null;

    if ((dirtyFlags & 0xfL) != 0) {


      // 0xb is 0x1, 0x2 and 0x8 together. For example, a change to valid alone gives 0x4 & 0xb =
      // 0, so the strings are not formatted again.
      if ((dirtyFlags & 0xbL) != 0) {

        // A null store leaves storeStoreName null, but both strings are still formatted with that
        // null argument.
        if (store != null) {
          // read store.storeName
          storeStoreName = store.getStoreName();
        }


        // read @string/scan_and_shop_empty_text(store.storeName)
        storeStoreNameEmptyTextAndroidStringScanAndShopEmptyText = emptyText.getResources().getString(R.string.scan_and_shop_empty_text, storeStoreName);
        // read @string/scan_shop_empty_header(store.storeName)
        storeStoreNameEmptyTextHeaderAndroidStringScanShopEmptyHeader = emptyTextHeader.getResources().getString(R.string.scan_shop_empty_header, storeStoreName);
      }

      // 0xd is 0x1, 0x4 and 0x8 together. For example, a change to storeName alone gives 0x2 & 0xd
      // = 0, so valid is not read.
      if ((dirtyFlags & 0xdL) != 0) {


        if (store != null) {
          // read store.valid
          storeValid = store.isValid();
        }
        // Bits 0x10 and 0x20 record which branch was taken in the local copy only; mDirtyFlags was
        // already cleared.
        if ((dirtyFlags & 0xdL) != 0) {
          if (storeValid) {
            dirtyFlags |= 0x20L;
          }
          else {
            dirtyFlags |= 0x10L;
          }
        }


        // read store.valid ? View.VISIBLE : View.INVISIBLE
        storeValidViewVISIBLEViewINVISIBLE = ((storeValid) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
      }
    }
    // Views are written only under the same masks used above, so a value that was not recomputed
    // is never written as its default.
    if ((dirtyFlags & 0xbL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, storeStoreNameEmptyTextAndroidStringScanAndShopEmptyText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyTextHeader, storeStoreNameEmptyTextHeaderAndroidStringScanShopEmptyHeader);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      // INVISIBLE hides the text but keeps its space in the layout, unlike GONE.
      this.emptyText.setVisibility(storeValidViewVISIBLEViewINVISIBLE);
      this.emptyTextHeader.setVisibility(storeValidViewVISIBLEViewINVISIBLE);
    }
  }
}

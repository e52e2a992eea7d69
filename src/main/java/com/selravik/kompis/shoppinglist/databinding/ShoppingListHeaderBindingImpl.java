/*
 * Binds a StoreItemViewModel to a store header row, keeping the store name text, the alert text,
 * the visibility of three alert views and the click listener of the root layout in step with the
 * model. Setting the model, or a property notice from it, sets bits in mDirtyFlags and asks for a
 * rebind. Later, executeBindings reads and clears those bits under the lock and writes only the
 * affected views. Bit 0x1 means the whole model changed, 0x2 means storeName changed and 0x4 means
 * a full invalidation. Bits 0x8 and 0x10 record which branch showAlert took.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.shoppinglist.BR;
import com.selravik.kompis.shoppinglist.R;

public class ShoppingListHeaderBindingImpl extends ShoppingListHeaderBinding {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expression get fixed slots in the array built by
     * mapBindings: the store icon in slot 5 and the label in slot 6. These indexes must match the
     * casts in the private constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shopping_store_icon, 5);
        sViewsWithIds.put(R.id.shopping_header_label, 6);
    }

    // variables
    private com.selravik.kompis.shoppinglist.databinding.ShoppingListHeaderBindingImpl.OnClickListenerImpl mStoreItemOnStoreItemClickAndroidViewViewOnClickListener;

    /**
     * Maps the views under root into an array of 7 slots, one more than the highest slot index
     * used (6).
     */
    public ShoppingListHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ShoppingListHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves one observable slot, id 0, which setStoreItem fills with the
        // model. Slots 0 to 4 hold the bound views, and the argument order must match the
        // superclass constructor's parameter order.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.RelativeLayout) bindings[0]
        );
        // The bound views carry marker tags that are only needed to find them during mapping, so
        // the tags are cleared here.
        this.alertDivider.setTag(null);
        this.shoppingHeaderAlertIcon.setTag(null);
        this.shoppingHeaderAlertText.setTag(null);
        this.shoppingHeaderValue.setTag(null);
        this.shoppingStoreLayout.setTag(null);
        // Associates this binding with root, so a later lookup of a binding on that view returns
        // this object.
        setRootTag(root);
        // Marks everything dirty, so the first binding pass writes every view even before a model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is included in both masks tested in executeBindings (0x5 and 0x7), so one pass
            // refreshes every view. The flags are assigned rather than ORed because any other
            // pending bit is already covered.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock that the writers use, because notices and binding
        // passes can come from different threads.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.storeItem and returns false for any other id. A value of the wrong type
     * fails at the cast with a ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.storeItem == variableId) {
            setStoreItem((com.selravik.kompis.shoppinglist.StoreItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStoreItem(@Nullable com.selravik.kompis.shoppinglist.StoreItemViewModel StoreItem) {
        // Moves observable slot 0 to the new model, so its property notices reach onFieldChange
        // with id 0. Passing null leaves the slot without an observed object.
        updateRegistration(0, StoreItem);
        this.mStoreItem = StoreItem;
        synchronized (this) {
            // 0x1 matches both execution masks, so the alert views, the listener and the name are
            // all rewritten.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the storeItem property changed, then schedules the
        // rebind.
        notifyPropertyChanged(BR.storeItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered. Any other id returns false, which means no rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeStoreItem((com.selravik.kompis.shoppinglist.StoreItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStoreItem(com.selravik.kompis.shoppinglist.StoreItemViewModel StoreItem, int fieldId) {
        // A notice for _all sets 0x1 and refreshes everything. A notice for storeName sets only
        // 0x2, which touches just the name text. Notices for any other property return false and
        // change no view until the model is set again or _all fires.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.storeName) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and zeroed in one locked step. A change that arrives during the
            // pass then sets fresh bits for a later pass instead of being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxStoreItemAlertText = null;
        com.selravik.kompis.shoppinglist.StoreItemViewModel storeItem = mStoreItem;
        boolean storeItemShowAlert = false;
        int storeItemShowAlertViewVISIBLEViewGONE = 0;
        com.selravik.kompis.shoppinglist.databinding.ShoppingListHeaderBindingImpl.OnClickListenerImpl storeItemOnStoreItemClickAndroidViewViewOnClickListener = null;
        java.lang.String storeItemStoreName = null;

        // 0x7 is true for a model change, a storeName change or a full invalidation.
        if ((dirtyFlags & 0x7L) != 0) {


            // 0x5 leaves out the storeName bit. For example, with dirtyFlags 0x2, the test 0x2 &
            // 0x5 gives 0, so the alert and listener reads are skipped and only the name is read
            // below.
            if ((dirtyFlags & 0x5L) != 0) {

                // read storeItem != null
                boolean storeItemJavaLangObjectNull = false;
                // read storeItem.onStoreItemClick(view)
                com.selravik.kompis.shoppinglist.StoreItemViewModel storeItemOnStoreItemClickAndroidViewView = null;
                // read storeItem::onStoreItemClick
                com.selravik.kompis.shoppinglist.databinding.ShoppingListHeaderBindingImpl.OnClickListenerImpl storeItemOnStoreItemClickAndroidViewViewOnClickListenerReference = null;

                // With a null model the alert text stays null and showAlert stays false. The alert
                // views then become GONE and the click listener is removed.
                storeItemJavaLangObjectNull = (storeItem) != (null);
                if (storeItemJavaLangObjectNull) {


                    storeItemOnStoreItemClickAndroidViewView = storeItem;
                    // One listener instance is created lazily and kept. Each pass only points it
                    // at the current model through setValue.
                    if (this.mStoreItemOnStoreItemClickAndroidViewViewOnClickListener == null) {
                        this.mStoreItemOnStoreItemClickAndroidViewViewOnClickListener = new com.selravik.kompis.shoppinglist.databinding.ShoppingListHeaderBindingImpl.OnClickListenerImpl();
                    }
                    // setValue returns null when given a null model, so the root layout loses its
                    // listener instead of holding one with no target.
                    storeItemOnStoreItemClickAndroidViewViewOnClickListenerReference = this.mStoreItemOnStoreItemClickAndroidViewViewOnClickListener.setValue(storeItemOnStoreItemClickAndroidViewView);

                    // read storeItem.alertText
                    androidxDatabindingViewDataBindingSafeUnboxStoreItemAlertText = storeItem.getAlertText();
                    // read storeItem.showAlert
                    storeItemShowAlert = storeItem.isShowAlert();
                }
                // The 0x10 and 0x8 bits only record the branch taken. No later test in this method
                // reads them.
                if ((dirtyFlags & 0x5L) != 0) {
                    if (storeItemShowAlert) {
                        dirtyFlags |= 0x10L;
                    } else {
                        dirtyFlags |= 0x8L;
                    }
                }
                // read storeItemShowAlert ? View.VISIBLE : View.GONE
                storeItemShowAlertViewVISIBLEViewGONE = ((storeItemShowAlert) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                storeItemOnStoreItemClickAndroidViewViewOnClickListener = storeItemOnStoreItemClickAndroidViewViewOnClickListenerReference;
            }
            // The name is read for any bit in 0x7. A null model leaves it null, which clears the
            // text.
            if (storeItem != null) {
                // read storeItem.storeName
                storeItemStoreName = storeItem.getStoreName();
            }
        }
        // The alert views and the click listener are written only for model or full changes, never
        // for a storeName-only change.
        if ((dirtyFlags & 0x5L) != 0) {

            this.alertDivider.setVisibility(storeItemShowAlertViewVISIBLEViewGONE);
            this.shoppingHeaderAlertIcon.setVisibility(storeItemShowAlertViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shoppingHeaderAlertText, androidxDatabindingViewDataBindingSafeUnboxStoreItemAlertText);
            this.shoppingHeaderAlertText.setVisibility(storeItemShowAlertViewVISIBLEViewGONE);
            this.shoppingStoreLayout.setOnClickListener(storeItemOnStoreItemClickAndroidViewViewOnClickListener);
        }
        // The name text is written for any of the three change bits.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shoppingHeaderValue, storeItemStoreName);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * The model that clicks are forwarded to. setValue replaces it on each binding pass.
         */
        private com.selravik.kompis.shoppinglist.StoreItemViewModel value;

        /**
         * Returns this listener only when a model was given, so callers can pass the result
         * straight to setOnClickListener.
         */
        public OnClickListenerImpl setValue(com.selravik.kompis.shoppinglist.StoreItemViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Relies on value being non-null. The binding installs this listener only when
            // setValue returned it, which happens only for a non-null model.
            this.value.onStoreItemClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}

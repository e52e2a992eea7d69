/*
 * Binds a CheckoutCategoryViewModel and an index string to the checkout category header views,
 * using a long of dirty bits so each pass redoes only the work a change affects. Setters and
 * observable callbacks OR bits into mDirtyFlags under the object lock and request a rebind;
 * executeBindings later takes and clears those bits, reads the model's three ObservableBoolean
 * fields (showCollapsed, showExpandableArrow, enabled), re-registers them in local slots 0 to 2
 * and pushes visibility, rotation, alpha, text and click listeners to the views. Two reusable
 * listener classes forward clicks from the edit and expand icons to the model.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.checkout.viewmodel.CheckoutCategoryViewModel;

public class CheckoutCategoryHeaderBindingImpl extends CheckoutCategoryHeaderBinding  {

    /**
     * There are no included layouts and no views found by id alone, so mapBindings locates all six
     * views through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Title text, set from the model's categoryTitle, which is an int passed to
     * TextView.setText(int) and so used as a string resource id.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    private CheckoutCategoryHeaderBindingImpl.OnClickListenerImpl mCheckoutCategoryOnExpandableArrowClickedAndroidViewViewOnClickListener;
    /**
     * Both listener objects are created on first need and then reused; only the model they point
     * at changes on each rebind.
     */
    private CheckoutCategoryHeaderBindingImpl.OnClickListenerImpl1 mCheckoutCategoryOnEditClickedAndroidViewViewOnClickListener;

    public CheckoutCategoryHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views carry binding indices: 0 root LinearLayout, 1 completed icon, 2 index text, 3
        // title, 4 edit icon, 5 expand icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CheckoutCategoryHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, one per watched ObservableBoolean (showCollapsed,
        // showExpandableArrow, enabled), matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tags now that each view has been resolved into a field.
        this.checkoutCategoryCompleted.setTag(null);
        this.checkoutCategoryEdit.setTag(null);
        this.checkoutCategoryExpand.setTag(null);
        this.checkoutCategoryIndex.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Records this binding on the root view so a later lookup of the binding for that view
        // finds this instance.
        setRootTag(root);
        // Schedules the first full bind; without it the views keep their layout defaults until a
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which also replaces the all-ones initial value; 0x20
                // alone matches every mask in executeBindings, since each of 0x2f, 0x28, 0x2b,
                // 0x29, 0x2a, 0x2c and 0x30 includes it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the bits, and again
            // after any setter or observed change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Entry point for callers that know only BR ids; returns false for an id this layout does
        // not declare and changes nothing in that case.
        boolean variableSet = true;
        if (BR.checkoutCategory == variableId) {
            setCheckoutCategory((CheckoutCategoryViewModel) variable);
        }
        else if (BR.index == variableId) {
            setIndex((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCheckoutCategory(@Nullable CheckoutCategoryViewModel CheckoutCategory) {
        // The model object itself is not observed; only its three ObservableBoolean fields are
        // registered, inside executeBindings, so other model changes such as a new title show only
        // after another setCheckoutCategory or invalidateAll.
        this.mCheckoutCategory = CheckoutCategory;
        synchronized(this) {
            // 0x8 belongs to every model mask, so listeners, title and all three booleans are
            // reread; the rebind runs later, not inside this call.
            mDirtyFlags |= 0x8L;
        }
        // Since the field is @Bindable, observers of this binding's own checkoutCategory property
        // are told it changed.
        notifyPropertyChanged(BR.checkoutCategory);
        super.requestRebind();
    }
    @Override
    public void setIndex(@Nullable String Index) {
        this.mIndex = Index;
        synchronized(this) {
            // 0x10 with 0x20 forms the 0x30 mask, so an index-only change refreshes just the index
            // text.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings; a slot outside 0 to
        // 2 reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCheckoutCategoryShowCollapsed((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeCheckoutCategoryShowExpandableArrow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeCheckoutCategoryEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCheckoutCategoryShowCollapsed(androidx.databinding.ObservableBoolean CheckoutCategoryShowCollapsed, int fieldId) {
        // ObservableBoolean reports a changed value with BR._all, so each such change lands here
        // and returns true to request a rebind; any other id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckoutCategoryShowExpandableArrow(androidx.databinding.ObservableBoolean CheckoutCategoryShowExpandableArrow, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckoutCategoryEnabled(androidx.databinding.ObservableBoolean CheckoutCategoryEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean checkoutCategoryShowCollapsed = false;
        // Each view update below is guarded by the same mask as the block that computes its value,
        // so a block skipped this pass never reaches the views with these defaults.
        boolean checkoutCategoryShowExpandableArrow = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryEnabled = false;
        int androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowCollapsedInt8View4 = 0;
        boolean checkoutCategoryShowCollapsedGetAndroidxDatabindingViewDataBindingSafeUnbox = false;
        int androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowCollapsedInt8View0 = 0;
        androidx.databinding.ObservableBoolean checkoutCategoryEnabled1 = null;
        // Model and index are read once, so the whole pass works from one snapshot of the
        // variables.
        com.selravik.kompis.mcommerce.checkout.viewmodel.CheckoutCategoryViewModel checkoutCategory = mCheckoutCategory;
        androidx.databinding.ObservableBoolean checkoutCategoryShowCollapsed1 = null;
        androidx.databinding.ObservableBoolean checkoutCategoryShowExpandableArrow1 = null;
        int checkoutCategoryCategoryTitle = 0;
        float androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryEnabledFloat1Float2 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryEnabledBoolean2 = false;
        android.view.View.OnClickListener checkoutCategoryOnEditClickedAndroidViewViewOnClickListener = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowExpandableArrow = false;
        int androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowCollapsedInt9180View8 = 0;
        android.view.View.OnClickListener checkoutCategoryOnExpandableArrowClickedAndroidViewViewOnClickListener = null;
        boolean checkoutCategoryShowExpandableArrowNot = false;
        java.lang.String index1 = mIndex;
        int androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowExpandableArrowInt8Androidxsafeunbox0View8 = 0;

        // 0x2f is every bit except index (0x10); an index-only change skips all model reads.
        if ((dirtyFlags & 0x2fL) != 0) {


            // Listeners and title change only with a new model or full invalidation (0x28); with a
            // null model the listener locals stay null, which clears the click handlers below.
            if (((dirtyFlags & 0x28L) != 0) && (checkoutCategory != null)) {
                // read CheckoutCategory::onExpandableArrowClicked
                checkoutCategoryOnExpandableArrowClickedAndroidViewViewOnClickListener = (((mCheckoutCategoryOnExpandableArrowClickedAndroidViewViewOnClickListener == null) ? (mCheckoutCategoryOnExpandableArrowClickedAndroidViewViewOnClickListener = new CheckoutCategoryHeaderBindingImpl.OnClickListenerImpl()) : mCheckoutCategoryOnExpandableArrowClickedAndroidViewViewOnClickListener).setValue(checkoutCategory));
                // read CheckoutCategory.categoryTitle
                checkoutCategoryCategoryTitle = checkoutCategory.getCategoryTitle();
                // read CheckoutCategory::onEditClicked
                checkoutCategoryOnEditClickedAndroidViewViewOnClickListener = (((mCheckoutCategoryOnEditClickedAndroidViewViewOnClickListener == null) ? (mCheckoutCategoryOnEditClickedAndroidViewViewOnClickListener = new CheckoutCategoryHeaderBindingImpl.OnClickListenerImpl1()) : mCheckoutCategoryOnEditClickedAndroidViewViewOnClickListener).setValue(checkoutCategory));
            }
            // showCollapsed is also read when only the arrow bit changed (0x2b), because the edit
            // icon's visibility depends on both booleans.
            if ((dirtyFlags & 0x2bL) != 0) {


                    // read CheckoutCategory != null ? CheckoutCategory.showCollapsed : null
                    checkoutCategoryShowCollapsed1 = ((checkoutCategory != null) ? checkoutCategory.isShowCollapsed() : null);
                    // Re-registering slot 0 moves the listener onto the current model's
                    // ObservableBoolean and drops any from an earlier model; a null value
                    // unregisters the slot.
                    updateRegistration(0, checkoutCategoryShowCollapsed1);


                    // read CheckoutCategory != null ? CheckoutCategory.showCollapsed.get() : false
                    checkoutCategoryShowCollapsed = androidx.databinding.ViewDataBinding.safeUnbox(checkoutCategoryShowCollapsed1 != null ? checkoutCategoryShowCollapsed1.get() : null);
                // These bits record the chosen branch in the local copy only and are never written
                // back to mDirtyFlags.
                if((dirtyFlags & 0x29L) != 0) {
                    if(checkoutCategoryShowCollapsed) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                // 0x80000 marks the collapsed case so the edit-icon step below fetches
                // showExpandableArrow even when the arrow block is skipped.
                if((dirtyFlags & 0x2bL) != 0) {
                    if(checkoutCategoryShowCollapsed) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                // Recomputed only when the collapsed state or the model changed (0x29), since
                // these values depend on showCollapsed alone. Collapsed true gives completed
                // VISIBLE, index GONE and expand rotation 180; false gives GONE, VISIBLE and 0, so
                // exactly one of the completed icon and index text is shown.
                if((dirtyFlags & 0x29L) != 0) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(CheckoutCategory.showCollapsed.get())
                    checkoutCategoryShowCollapsedGetAndroidxDatabindingViewDataBindingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(checkoutCategoryShowCollapsed);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(CheckoutCategory.showCollapsed.get()) ? View.GONE : View.VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowCollapsedInt9180View8 = ((checkoutCategoryShowCollapsedGetAndroidxDatabindingViewDataBindingSafeUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(CheckoutCategory.showCollapsed.get()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowCollapsedInt8View4 = ((checkoutCategoryShowCollapsedGetAndroidxDatabindingViewDataBindingSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(CheckoutCategory.showCollapsed.get()) ? 180 : 0
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowCollapsedInt8View0 = ((checkoutCategoryShowCollapsedGetAndroidxDatabindingViewDataBindingSafeUnbox) ? (180) : (0));
                }
            }
            // Arrow visibility runs for an arrow change, a new model or full invalidation (0x2a).
            if ((dirtyFlags & 0x2aL) != 0) {


                    // read CheckoutCategory != null ? CheckoutCategory.showExpandableArrow : null
                    checkoutCategoryShowExpandableArrow1 = ((checkoutCategory != null) ? checkoutCategory.isShowExpandableArrow() : null);
                    // Slot 1 may be registered again below when collapsed, with the same field
                    // whenever the model is non-null.
                    updateRegistration(1, checkoutCategoryShowExpandableArrow1);


                    // read CheckoutCategory != null ? CheckoutCategory.showExpandableArrow.get() : false
                    checkoutCategoryShowExpandableArrow = androidx.databinding.ViewDataBinding.safeUnbox(checkoutCategoryShowExpandableArrow1 != null ? checkoutCategoryShowExpandableArrow1.get() : null);
                if((dirtyFlags & 0x2aL) != 0) {
                    if(checkoutCategoryShowExpandableArrow) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(CheckoutCategory.showExpandableArrow.get())
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowExpandableArrow = androidx.databinding.ViewDataBinding.safeUnbox(checkoutCategoryShowExpandableArrow);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(CheckoutCategory.showExpandableArrow.get()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowExpandableArrowInt8Androidxsafeunbox0View8 = ((androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowExpandableArrow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // enabled drives only the root's alpha: true gives 1.0f, false 0.2f, and a null model
            // unboxes to false so the header is drawn at 0.2f.
            if ((dirtyFlags & 0x2cL) != 0) {


                    // read CheckoutCategory != null ? CheckoutCategory.enabled : null
                    checkoutCategoryEnabled1 = ((checkoutCategory != null) ? checkoutCategory.isEnabled() : null);
                    // Slot 2 follows the current model's enabled field.
                    updateRegistration(2, checkoutCategoryEnabled1);


                    // read CheckoutCategory != null ? CheckoutCategory.enabled.get() : false
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryEnabled = androidx.databinding.ViewDataBinding.safeUnbox(checkoutCategoryEnabled1 != null ? checkoutCategoryEnabled1.get() : null);
                if((dirtyFlags & 0x2cL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryEnabled) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(CheckoutCategory.enabled.get())
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryEnabledBoolean2 = androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryEnabled;
                    // read androidx.databinding.ViewDataBinding.safeUnbox(CheckoutCategory.enabled.get()) ? 1.0f : 0.2f
                    androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryEnabledFloat1Float2 = ((androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryEnabledBoolean2) ? (1.0f) : (0.2f));
            }
        }
        // set only while showCollapsed is true: the edit button then depends on showExpandableArrow
        if ((dirtyFlags & 0x80000L) != 0) {
                // Example: only showCollapsed changed (0x1), so the 0x2a block was skipped and
                // checkoutCategoryShowExpandableArrow still holds false; this read supplies the
                // real value before the edit icon is decided.
                androidx.databinding.ObservableBoolean checkoutCategoryShowExpandableArrowOptRef = (checkoutCategory != null) ? checkoutCategory.isShowExpandableArrow() : checkoutCategoryShowExpandableArrow1;
                updateRegistration(1, checkoutCategoryShowExpandableArrowOptRef);
                if (checkoutCategoryShowExpandableArrowOptRef != null) {
                        checkoutCategoryShowExpandableArrow = checkoutCategoryShowExpandableArrowOptRef.get();
                }
                if ((dirtyFlags & 0x2aL) != 0) {
                    if (checkoutCategoryShowExpandableArrow) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // read !CheckoutCategory.showExpandableArrow.get()
                checkoutCategoryShowExpandableArrowNot = !checkoutCategoryShowExpandableArrow;
        }
        // Edit icon shows only when collapsed and no arrow: collapsed true with arrow false gives
        // VISIBLE, collapsed true with arrow true gives GONE, and collapsed false gives GONE
        // without the negation above ever being computed.
        boolean checkoutCategoryShowExpandableArrow3 = false;
        int androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowExpandableArrowInt8Androidxsafeunbox2View8 = 0;
        if ((dirtyFlags & 0x2bL) != 0) {
                // read CheckoutCategory.showCollapsed.get() ? !CheckoutCategory.showExpandableArrow.get() : false
                checkoutCategoryShowExpandableArrow3 = checkoutCategoryShowCollapsed ? checkoutCategoryShowExpandableArrowNot : false;
                if (checkoutCategoryShowExpandableArrow3) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
                // read (showCollapsed ? !showExpandableArrow : false) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowExpandableArrowInt8Androidxsafeunbox2View8 = ((checkoutCategoryShowExpandableArrow3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x29L) != 0) {

                // read checkoutCategoryCompleted.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(CheckoutCategory.showCollapsed.get()) ? View.VISIBLE : View.GONE)
                this.checkoutCategoryCompleted.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowCollapsedInt8View4);
                // read checkoutCategoryIndex.setVisibility(showCollapsed ? View.GONE : View.VISIBLE)
                this.checkoutCategoryIndex.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowCollapsedInt9180View8);
            // View.setRotation and setAlpha exist from API level 11, so platforms below it skip
            // these calls.
            if(getBuildSdkInt() >= 11) {

                    // read checkoutCategoryExpand.setRotation(showCollapsed ? 180 : 0)
                    this.checkoutCategoryExpand.setRotation(androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowCollapsedInt8View0);
            }
        }
        // A null listener from a null model removes any click handler left by a previous model.
        if ((dirtyFlags & 0x28L) != 0) {

                // read CheckoutCategory::onEditClicked
                this.checkoutCategoryEdit.setOnClickListener(checkoutCategoryOnEditClickedAndroidViewViewOnClickListener);
                // read CheckoutCategory::onExpandableArrowClicked
                this.checkoutCategoryExpand.setOnClickListener(checkoutCategoryOnExpandableArrowClickedAndroidViewViewOnClickListener);
                // read CheckoutCategory.categoryTitle
                this.mboundView3.setText(checkoutCategoryCategoryTitle);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

                // read checkoutCategoryEdit.setVisibility((showCollapsed ? !showExpandableArrow : false) ? View.VISIBLE : View.GONE)
                this.checkoutCategoryEdit.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowExpandableArrowInt8Androidxsafeunbox2View8);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

                // read checkoutCategoryExpand.setVisibility(showExpandableArrow ? View.VISIBLE : View.GONE)
                this.checkoutCategoryExpand.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryShowExpandableArrowInt8Androidxsafeunbox0View8);
        }
        // Runs for an index change or full invalidation (0x30); TextViewBindingAdapter.setText
        // leaves the view alone when the text is unchanged.
        if ((dirtyFlags & 0x30L) != 0) {

                // read Index
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkoutCategoryIndex, index1);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // Same API level 11 guard as for the rotation above.
            if(getBuildSdkInt() >= 11) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(CheckoutCategory.enabled.get()) ? 1.0f : 0.2f
                    this.mboundView0.setAlpha(androidxDatabindingViewDataBindingSafeUnboxCheckoutCategoryEnabledFloat1Float2);
            }
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target model, replaced by setValue on each rebind that reads the model.
         */
        private com.selravik.kompis.mcommerce.checkout.viewmodel.CheckoutCategoryViewModel value;
        /**
         * Returns null for a null model so the caller installs no listener, which keeps onClick
         * from running against a null value.
         */
        public CheckoutCategoryHeaderBindingImpl.OnClickListenerImpl setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.CheckoutCategoryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the tapped view to the model's expand-arrow handler.
            this.value.onExpandableArrowClicked(view); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.CheckoutCategoryViewModel value;
        public CheckoutCategoryHeaderBindingImpl.OnClickListenerImpl1 setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.CheckoutCategoryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the tapped view to the model's edit handler.
            this.value.onEditClicked(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: checkoutCategory.showCollapsed
        0x2L: checkoutCategory.showExpandableArrow
        0x4L: checkoutCategory.enabled
        0x8L: checkoutCategory
        0x10L: index
        0x20L: invalidate all
    */
}

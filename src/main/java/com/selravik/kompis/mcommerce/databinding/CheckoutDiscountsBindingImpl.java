/*
 * Binds a checkout discounts layout to a DiscountsViewModel and an index string. It keeps two text
 * inputs, one for a family number and one for a discount code, in step with the view model's
 * observables, together with their buttons, progress bars, error messages, end drawables and two
 * RecyclerViews. Setters and observable callbacks only set bits in a shared dirty-flag word and
 * request a rebind. executeBindings later takes and clears that word under the object's lock,
 * reads only the observables those bits cover, derives visibility and enabled states, and writes
 * only the views whose inputs changed. Text edits flow back into the view model through two
 * inverse listeners, and clicks and text-change events reach it through small cached listener
 * objects. An included header binding receives the view model and the index, and it is
 * invalidated, rebound and given the lifecycle owner together with this binding.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selravik.kompis.base.databindings.RecyclerViewBindings;
import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.bindings.MComBindingAdapters;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel;

/**
 * Holds the view references for one inflated discounts layout and does all the dirty-flag
 * bookkeeping. Views change only after a variable is set through setDiscounts, setIndex or
 * setVariable, or after an observable they registered notifies.
 */
public class CheckoutDiscountsBindingImpl extends CheckoutDiscountsBinding  {

    /**
     * Describes the single include: the root view at layout index 0 contains a
     * checkout_category_header layout, and its binding is placed in slot 15 of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null, so no view is placed into the bindings array by its id alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots match the count that the public constructor passes to mapBindings: slot 0
        // is the root container, slots 1 to 14 are views of this layout, and slot 15 is the
        // included header.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"checkout_category_header"},
            new int[] {15},
            new int[] {R.layout.checkout_category_header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Bound view in slot 10. It shares one visibility value with mboundView11, VISIBLE only while
     * the view model reports more than zero discounts.
     */
    @NonNull
    private final android.view.View mboundView10;
    /**
     * Bound text view in slot 11. A null view model or a null counter reads as zero, which makes
     * both this view and mboundView10 GONE.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * Input layout around the family-number field. Its enabled state, error text and visibility
     * follow the family progress, family done, family error and family enabled observables.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView2;
    /**
     * Progress bar for the family request: VISIBLE while showFamilyProgress is true, GONE
     * otherwise.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView4;
    /**
     * Input layout around the discount-code field. It is enabled and disabled together with the
     * field, shows codeError, and is GONE while discountCodeEnabled is false.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView6;
    /**
     * Progress bar for the discount-code request, driven by showDiscountCodeProgress in the same
     * way mboundView4 follows the family progress.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView8;
    // variables
    private CheckoutDiscountsBindingImpl.OnClickListenerImpl mDiscountsOnAddDiscountCodeClickedAndroidViewViewOnClickListener;
    /**
     * There is one cached listener object per view-model handler. Each is created the first time a
     * view model is bound, and setValue points it at the current view model on every later
     * view-model rebind, so later passes reuse the same instance.
     */
    private CheckoutDiscountsBindingImpl.OnClickListenerImpl1 mDiscountsOnContinueClickedAndroidViewViewOnClickListener;
    private CheckoutDiscountsBindingImpl.OnTextChangedImpl mDiscountsOnFamilyTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    private CheckoutDiscountsBindingImpl.OnTextChangedImpl1 mDiscountsOnDiscountCodeTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    private CheckoutDiscountsBindingImpl.OnClickListenerImpl2 mDiscountsOnAddFamilyCardClickedAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener discountCodeEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Called through the text watcher that executeBindings installs on the discount-code
        // field. It copies the field's current text into discounts.discountCode, so typing updates
        // the view model without any other call.
        @Override
        public void onChange() {
            // Inverse of discounts.discountCode.get()
            //         is discounts.discountCode.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(discountCodeEditText);
            // localize variables for thread safety
            // discounts.discountCode
            androidx.databinding.ObservableField<java.lang.String> viewModelDiscountsDiscountCode = null;
            // discounts
            com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel viewModelDiscounts = mDiscounts;
            // discounts != null
            boolean viewModelDiscountsJavaLangObjectNull = false;
            // discounts.discountCode != null
            boolean viewModelDiscountsDiscountCodeJavaLangObjectNull = false;


            // If no view model is bound yet, the typed text is not stored anywhere and stays only
            // in the view.
            viewModelDiscountsJavaLangObjectNull = (viewModelDiscounts) != (null);
            if (viewModelDiscountsJavaLangObjectNull) {


                viewModelDiscountsDiscountCode = viewModelDiscounts.discountCode;

                // A null discountCode field drops the edit in the same way.
                viewModelDiscountsDiscountCodeJavaLangObjectNull = (viewModelDiscountsDiscountCode) != (null);
                if (viewModelDiscountsDiscountCodeJavaLangObjectNull) {




                    // Setting the field makes its registration set flag 11 and schedule a rebind.
                    // That rebind writes the same text back, and the text adapter skips that write
                    // when the contents are unchanged, so the round trip ends there.
                    viewModelDiscountsDiscountCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same two-way write as the discount-code listener, but from the family-number field into
     * discounts.familyNumber. A null view model or a null field drops the edit.
     */
    private InverseBindingListener familyDiscountEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of discounts.familyNumber.get()
            //         is discounts.familyNumber.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(familyDiscountEditText);
            // localize variables for thread safety
            // discounts
            com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel viewModelDiscounts = mDiscounts;
            // discounts.familyNumber
            androidx.databinding.ObservableField<java.lang.String> viewModelDiscountsFamilyNumber = null;
            // discounts != null
            boolean viewModelDiscountsJavaLangObjectNull = false;
            // discounts.familyNumber != null
            boolean viewModelDiscountsFamilyNumberJavaLangObjectNull = false;


            viewModelDiscountsJavaLangObjectNull = (viewModelDiscounts) != (null);
            if (viewModelDiscountsJavaLangObjectNull) {


                viewModelDiscountsFamilyNumber = viewModelDiscounts.familyNumber;

                viewModelDiscountsFamilyNumberJavaLangObjectNull = (viewModelDiscountsFamilyNumber) != (null);
                if (viewModelDiscountsFamilyNumberJavaLangObjectNull) {




                    // Setting familyNumber marks flag 10 through its registration, so the next
                    // pass recomputes the family button. For example, clearing the field to an
                    // empty string hides that button.
                    viewModelDiscountsFamilyNumber.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Public entry point. mapBindings walks the inflated view tree and fills a 16-slot array using
     * the include table, then the private constructor unpacks that array into fields.
     */
    public CheckoutDiscountsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * The 18 passed to the base class is the number of local observable slots, matching
     * registration ids 0 to 17 used by updateRegistration and onFieldChange. The order of the
     * arguments fixes which array index becomes which public view field.
     */
    private CheckoutDiscountsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 18
            , (com.selravik.kompis.mcommerce.databinding.CheckoutCategoryHeaderBinding) bindings[15]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Button) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (android.widget.Button) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.Button) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            );
        // Registers the header binding as a child of this one so the base class tracks it together
        // with this binding.
        setContainedBinding(this.categoryHeadline);
        // Clears the binding tags that mapBindings used to locate each view; after this the views
        // carry no tag.
        this.checkoutDiscountsContainer.setTag(null);
        this.discountCodeButton.setTag(null);
        this.discountCodeEditText.setTag(null);
        this.discountContinueButton.setTag(null);
        this.discountOptionsCollapsedRecyclerView.setTag(null);
        this.discountOptionsRecyclerView.setTag(null);
        this.familyDiscountButton.setTag(null);
        this.familyDiscountEditText.setTag(null);
        // Views without ids are kept as private fields because executeBindings still changes their
        // visibility, enabled state or error display.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.view.View) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (com.google.android.material.textfield.TextInputLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.ProgressBar) bindings[8];
        this.mboundView8.setTag(null);
        // Tags the root view with this binding so the binding can be found again from its root.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view, even before any
        // variable is set.
        invalidateAll();
    }

    /**
     * Invalidates this binding and the included header, then requests a rebind. The flags are
     * replaced rather than combined with the full-invalidation bit 0x100000, and every mask built
     * from flags 0 to 20 in executeBindings includes that bit. One pass therefore recomputes and
     * writes every view, including the clear listeners that only this bit installs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100000L;
        }
        // The header is invalidated too, so a full refresh also covers the included layout.
        categoryHeadline.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any flag is set here or the header binding has pending bindings of
     * its own. It takes the same lock used wherever the flags are written.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (categoryHeadline.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a variable to its typed setter by BR id. Any other id returns false and changes
     * nothing, and an object of the wrong type for a known id fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.index == variableId) {
            setIndex((java.lang.String) variable);
        }
        else if (BR.discounts == variableId) {
            setDiscounts((com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the index and sets flag 18 (0x40000). executeBindings forwards the index to the
     * header only under mask 0x140000, so an index change alone touches no other view.
     */
    @Override
    public void setIndex(@Nullable java.lang.String Index) {
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }
    /**
     * Replacing the view model sets flag 19 (0x80000), and every view-model mask includes that
     * bit. The next pass re-reads every observable, re-registers each one against the new instance
     * and re-points all cached listeners.
     */
    @Override
    public void setDiscounts(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel Discounts) {
        this.mDiscounts = Discounts;
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(BR.discounts);
        super.requestRebind();
    }

    /**
     * Passes the lifecycle owner on to the header binding as well, so both bindings use the same
     * owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        categoryHeadline.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when a registered observable notifies. localFieldId is the id given to
     * updateRegistration (0 to 16 for view-model fields, 17 for the header binding), and it
     * selects which dirty bit to set. An unknown id returns false, which requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDiscountsFamilyDrawableEnd((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeDiscountsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeDiscountsShowDiscountCodeDrawable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeDiscountsCodeError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeDiscountsFamilyError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeDiscountsShowFamilyProgress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeDiscountsShowFamilyDrawable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeDiscountsShowDiscountCodeProgress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeDiscountsDiscountCodeDone((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeDiscountsDiscountCodeDrawableEnd((androidx.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeDiscountsFamilyNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeDiscountsDiscountCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeDiscountsFamilyDone((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeDiscountsShowCollapsed((androidx.databinding.ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeDiscountsFamilyEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeDiscountsDiscountCodeEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeDiscountsNumberOfDiscounts((androidx.databinding.ObservableInt) object, fieldId);
            case 17 :
                return onChangeCategoryHeadline((com.selravik.kompis.mcommerce.databinding.CheckoutCategoryHeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler sets its own bit, equal to 1 shifted left by its registration id (id 0 gives
     * 0x1). It does so only when fieldId is BR._all, the id an Observable field sends when set.
     * Any other property id is ignored and returns false. Bit 0x1 belongs to mask 0x180041, which
     * reruns the family drawable check.
     */
    private boolean onChangeDiscountsFamilyDrawableEnd(androidx.databinding.ObservableInt DiscountsFamilyDrawableEnd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 appears only in mask 0x182002, which decides the visibility of mboundView1. The
     * enabled value itself is read later, and only while the list is not collapsed.
     */
    private boolean onChangeDiscountsEnabled(androidx.databinding.ObservableBoolean DiscountsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 makes the next pass recompute whether the discount-code end drawable is shown.
     */
    private boolean onChangeDiscountsShowDiscountCodeDrawable(androidx.databinding.ObservableBoolean DiscountsShowDiscountCodeDrawable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 refreshes the error flag and message on the discount-code layout.
     */
    private boolean onChangeDiscountsCodeError(androidx.databinding.ObservableField<java.lang.String> DiscountsCodeError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 refreshes the error flag and message on the family layout.
     */
    private boolean onChangeDiscountsFamilyError(androidx.databinding.ObservableField<java.lang.String> DiscountsFamilyError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 drives the family progress bar and the family button's enabled state. Through mask
     * 0x181020 it also drives whether the family field is enabled.
     */
    private boolean onChangeDiscountsShowFamilyProgress(androidx.databinding.ObservableBoolean DiscountsShowFamilyProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 decides whether the family end drawable is loaded and shown.
     */
    private boolean onChangeDiscountsShowFamilyDrawable(androidx.databinding.ObservableBoolean DiscountsShowFamilyDrawable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 drives the code progress bar and the code button's enabled state. Through mask
     * 0x180180 it also drives whether the code field is enabled.
     */
    private boolean onChangeDiscountsShowDiscountCodeProgress(androidx.databinding.ObservableBoolean DiscountsShowDiscountCodeProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 appears in the masks for the code button's visibility, the code field's enabled
     * state and the continue button.
     */
    private boolean onChangeDiscountsDiscountCodeDone(androidx.databinding.ObservableBoolean DiscountsDiscountCodeDone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 belongs to mask 0x180204, so a new resource id reloads the code drawable if it is
     * shown.
     */
    private boolean onChangeDiscountsDiscountCodeDrawableEnd(androidx.databinding.ObservableInt DiscountsDiscountCodeDrawableEnd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 rewrites the family field's text and recomputes whether the family button shows.
     */
    private boolean onChangeDiscountsFamilyNumber(androidx.databinding.ObservableField<java.lang.String> DiscountsFamilyNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 rewrites the code field's text and recomputes whether the code button shows.
     */
    private boolean onChangeDiscountsDiscountCode(androidx.databinding.ObservableField<java.lang.String> DiscountsDiscountCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 appears in the masks for the family field's enabled state, the family button's
     * visibility and the continue button.
     */
    private boolean onChangeDiscountsFamilyDone(androidx.databinding.ObservableBoolean DiscountsFamilyDone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 drives the collapsed list's visibility and, together with enabled, the visibility
     * of mboundView1.
     */
    private boolean onChangeDiscountsShowCollapsed(androidx.databinding.ObservableBoolean DiscountsShowCollapsed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 drives the family input's visibility and, together with discountCodeEnabled, the
     * container's visibility.
     */
    private boolean onChangeDiscountsFamilyEnabled(androidx.databinding.ObservableBoolean DiscountsFamilyEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 drives the code input's visibility and, together with familyEnabled, the
     * container's visibility.
     */
    private boolean onChangeDiscountsDiscountCodeEnabled(androidx.databinding.ObservableBoolean DiscountsDiscountCodeEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000 recomputes the visibility of mboundView10 and mboundView11.
     */
    private boolean onChangeDiscountsNumberOfDiscounts(androidx.databinding.ObservableInt DiscountsNumberOfDiscounts, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 is set when the header binding notifies, but no mask in executeBindings tests
     * it. The header's own refresh runs through executeBindingsOn at the end of every pass.
     */
    private boolean onChangeCategoryHeadline(com.selravik.kompis.mcommerce.databinding.CheckoutCategoryHeaderBinding CategoryHeadline, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in three stages. The first reads each view-model observable whose bit is set and
     * records, in bits above 20 of the local copy, which way each boolean went. The second reads
     * the values that matter for only one outcome (drawable ids, enabled and done flags) when
     * those outcome bits ask for them. The third writes each view only when its mask matches.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the same lock the setters use. A change made while
        // this pass runs sets a new bit in mDirtyFlags and leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once into locals, so the whole pass works on one view model and
        // one index.
        java.lang.String index = mIndex;
        DiscountsViewModel discounts = mDiscounts;
        boolean discountsShowDiscountCodeDrawableGet;
        boolean discountsShowFamilyDrawableGet;
        boolean discountsFamilyNumberEmpty;
        boolean discountsDiscountCodeEmpty;
        boolean discountsFamilyDoneGet;
        boolean discountsShowCollapsedGet;
        boolean discountsFamilyEnabledGet;
        boolean discountsDiscountCodeEnabledGet;
        boolean discountsCodeErrorNotEmpty;
        RecyclerViewInitializer discountsInitializerCollapsed;
        java.lang.String discountsCodeErrorGet;
        boolean discountsShowDiscountCodeProgressInverse;
        java.lang.String discountsFamilyNumberGet;
        int collapsedRecyclerViewVisibility;
        int familyInputVisibility;
        int discountCodeInputVisibility;
        java.lang.String discountsFamilyErrorGet;
        RecyclerViewInitializer discountsInitializer;
        OnTextChangedImpl1 discountsOnDiscountCodeTextChanged;
        int familyProgressVisibility;
        OnClickListenerImpl discountsOnAddDiscountCodeClicked;
        boolean discountsFamilyErrorNotEmpty;
        OnTextChangedImpl discountsOnFamilyTextChanged;
        OnClickListenerImpl2 discountsOnAddFamilyCardClicked;
        OnClickListenerImpl1 discountsOnContinueClicked;
        java.lang.String discountsDiscountCodeGet;
        int discountCodeProgressVisibility;
        ObservableBoolean discountsFamilyDone;
        ObservableBoolean discountsDiscountCodeEnabled;
        boolean discountsShowFamilyProgressInverse;
        int numberOfDiscountsVisibility;
        // 0x19ffff covers flags 0 to 16 plus the view-model and full-invalidation bits, which is
        // everything except the header and index bits. When only those two are set, every derived
        // value takes its default below.
        if ((dirtyFlags & 0x19ffffL) != 0) {

            // Listeners and list initializers depend only on which view model is bound. They are
            // refreshed only when it is replaced or on full invalidation, and with a null view
            // model they stay null, so the views lose their listeners.
            if ((dirtyFlags & 0x180000L) != 0 && discounts != null) {
                if (mDiscountsOnAddDiscountCodeClickedAndroidViewViewOnClickListener == null) {
                    mDiscountsOnAddDiscountCodeClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // setValue returns null only for a null view model. In this branch the view model
                // is non-null, so the cached instance itself comes back.
                discountsOnAddDiscountCodeClicked = mDiscountsOnAddDiscountCodeClickedAndroidViewViewOnClickListener.setValue(discounts);
                if (mDiscountsOnContinueClickedAndroidViewViewOnClickListener == null) {
                    mDiscountsOnContinueClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                discountsOnContinueClicked = mDiscountsOnContinueClickedAndroidViewViewOnClickListener.setValue(discounts);
                if (mDiscountsOnFamilyTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) {
                    mDiscountsOnFamilyTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl();
                }
                discountsOnFamilyTextChanged = mDiscountsOnFamilyTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged.setValue(discounts);
                // The two initializers come from the view model and are handed to the two
                // RecyclerViews through RecyclerViewBindings in the write stage.
                discountsInitializer = discounts.getInitializer();
                if (mDiscountsOnDiscountCodeTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) {
                    mDiscountsOnDiscountCodeTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl1();
                }
                discountsOnDiscountCodeTextChanged = mDiscountsOnDiscountCodeTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged.setValue(discounts);
                if (mDiscountsOnAddFamilyCardClickedAndroidViewViewOnClickListener == null) {
                    mDiscountsOnAddFamilyCardClickedAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                }
                discountsOnAddFamilyCardClicked = mDiscountsOnAddFamilyCardClickedAndroidViewViewOnClickListener.setValue(discounts);
                discountsInitializerCollapsed = discounts.getInitializerCollapsed();
            } else {
                discountsOnAddDiscountCodeClicked = null;
                discountsOnContinueClicked = null;
                discountsOnDiscountCodeTextChanged = null;
                discountsOnFamilyTextChanged = null;
                discountsInitializer = null;
                discountsOnAddFamilyCardClicked = null;
                discountsInitializerCollapsed = null;
            }

            // Mask 0x180204 joins showDiscountCodeDrawable (0x4) with discountCodeDrawableEnd
            // (0x200), because the shown drawable depends on both.
            if ((dirtyFlags & 0x180204L) != 0) {
                // read discounts.showDiscountCodeDrawable
                ObservableBoolean discountsShowDiscountCodeDrawable = null;
                if (discounts != null) {
                    discountsShowDiscountCodeDrawable = discounts.showDiscountCodeDrawable;
                }
                // Registration id 2 routes later changes to
                // onChangeDiscountsShowDiscountCodeDrawable. Passing null drops the earlier
                // registration, so a replaced view model no longer triggers rebinds through this
                // field.
                updateRegistration(2, discountsShowDiscountCodeDrawable);
                if (discountsShowDiscountCodeDrawable != null) {
                    discountsShowDiscountCodeDrawableGet = discountsShowDiscountCodeDrawable.get();
                } else {
                    discountsShowDiscountCodeDrawableGet = false;
                }
                if ((dirtyFlags & 0x180204L) != 0) {
                    // Bits above 20 exist only in this local copy and record a branch. 0x400000000
                    // means the drawable is shown, and only then does the second stage read
                    // discountCodeDrawableEnd and load the drawable.
                    dirtyFlags |= discountsShowDiscountCodeDrawableGet ? 0x400000000L : 0x200000000L;
                }
            } else {
                discountsShowDiscountCodeDrawableGet = false;
            }

            if ((dirtyFlags & 0x180008L) != 0) {
                // read discounts.codeError
                ObservableField<java.lang.String> discountsCodeError = null;
                if (discounts != null) {
                    discountsCodeError = discounts.codeError;
                }
                updateRegistration(3, discountsCodeError);
                if (discountsCodeError != null) {
                    discountsCodeErrorGet = discountsCodeError.get();
                } else {
                    discountsCodeErrorGet = null;
                }
                // TextUtils.isEmpty treats null and an empty string alike, so a missing or blank
                // message turns the error display off. For example, codeError "Invalid" gives true
                // and the message is shown.
                discountsCodeErrorNotEmpty = !TextUtils.isEmpty(discountsCodeErrorGet);
            } else {
                discountsCodeErrorGet = null;
                discountsCodeErrorNotEmpty = false;
            }

            if ((dirtyFlags & 0x180010L) != 0) {
                // read discounts.familyError
                ObservableField<java.lang.String> discountsFamilyError = null;
                if (discounts != null) {
                    discountsFamilyError = discounts.familyError;
                }
                updateRegistration(4, discountsFamilyError);
                if (discountsFamilyError != null) {
                    discountsFamilyErrorGet = discountsFamilyError.get();
                } else {
                    discountsFamilyErrorGet = null;
                }
                discountsFamilyErrorNotEmpty = !TextUtils.isEmpty(discountsFamilyErrorGet);
            } else {
                discountsFamilyErrorGet = null;
                discountsFamilyErrorNotEmpty = false;
            }

            // 0x181020 adds familyDone (0x1000) to showFamilyProgress because the family field's
            // enabled rule uses both. The progress bar's visibility needs only 0x180020.
            if ((dirtyFlags & 0x181020L) != 0) {
                // read discounts.showFamilyProgress
                ObservableBoolean discountsShowFamilyProgress = null;
                if (discounts != null) {
                    discountsShowFamilyProgress = discounts.showFamilyProgress;
                }
                updateRegistration(5, discountsShowFamilyProgress);
                boolean discountsShowFamilyProgressGet;
                if (discountsShowFamilyProgress != null) {
                    discountsShowFamilyProgressGet = discountsShowFamilyProgress.get();
                } else {
                    discountsShowFamilyProgressGet = false;
                }
                if ((dirtyFlags & 0x180020L) != 0) {
                    // The value is boxed from a primitive just above, so safeUnbox never sees null
                    // here. true maps to VISIBLE and false to GONE.
                    boolean showFamilyProgressUnboxed = ViewDataBinding.safeUnbox(Boolean.valueOf(discountsShowFamilyProgressGet));
                    if ((dirtyFlags & 0x180020L) != 0) {
                        dirtyFlags |= showFamilyProgressUnboxed ? 0x400000L : 0x200000L;
                    }
                    familyProgressVisibility = showFamilyProgressUnboxed ? View.VISIBLE : View.GONE;
                } else {
                    familyProgressVisibility = 0;
                }
                // The inverse enables the family button. When it is true, it sets 0x400000000000
                // so the second stage reads familyDone for the family field's enabled rule.
                discountsShowFamilyProgressInverse = !discountsShowFamilyProgressGet;
                if ((dirtyFlags & 0x181020L) != 0) {
                    dirtyFlags |= discountsShowFamilyProgressInverse ? 0x400000000000L : 0x200000000000L;
                }
            } else {
                discountsShowFamilyProgressInverse = false;
                familyProgressVisibility = 0;
            }

            // 0x180041 pairs showFamilyDrawable with familyDrawableEnd. A true value sets
            // 0x4000000000000, the only condition under which the family drawable resource is
            // loaded.
            if ((dirtyFlags & 0x180041L) != 0) {
                // read discounts.showFamilyDrawable
                ObservableBoolean discountsShowFamilyDrawable = null;
                if (discounts != null) {
                    discountsShowFamilyDrawable = discounts.showFamilyDrawable;
                }
                updateRegistration(6, discountsShowFamilyDrawable);
                if (discountsShowFamilyDrawable != null) {
                    discountsShowFamilyDrawableGet = discountsShowFamilyDrawable.get();
                } else {
                    discountsShowFamilyDrawableGet = false;
                }
                if ((dirtyFlags & 0x180041L) != 0) {
                    dirtyFlags |= discountsShowFamilyDrawableGet ? 0x4000000000000L : 0x2000000000000L;
                }
            } else {
                discountsShowFamilyDrawableGet = false;
            }

            // 0x180180 ties the code progress to discountCodeDone for the code field's enabled
            // rule. The code progress bar and the code button's enabled state need only 0x180080.
            if ((dirtyFlags & 0x180180L) != 0) {
                // read discounts.showDiscountCodeProgress
                ObservableBoolean discountsShowDiscountCodeProgress = null;
                if (discounts != null) {
                    discountsShowDiscountCodeProgress = discounts.showDiscountCodeProgress;
                }
                updateRegistration(7, discountsShowDiscountCodeProgress);
                boolean discountsShowDiscountCodeProgressGet;
                if (discountsShowDiscountCodeProgress != null) {
                    discountsShowDiscountCodeProgressGet = discountsShowDiscountCodeProgress.get();
                } else {
                    discountsShowDiscountCodeProgressGet = false;
                }
                if ((dirtyFlags & 0x180080L) != 0) {
                    boolean showDiscountCodeProgressUnboxed = ViewDataBinding.safeUnbox(Boolean.valueOf(discountsShowDiscountCodeProgressGet));
                    if ((dirtyFlags & 0x180080L) != 0) {
                        dirtyFlags |= showDiscountCodeProgressUnboxed ? 0x10000000000000L : 0x8000000000000L;
                    }
                    discountCodeProgressVisibility = showDiscountCodeProgressUnboxed ? View.VISIBLE : View.GONE;
                } else {
                    discountCodeProgressVisibility = 0;
                }
                // When the code progress is hidden, the inverse is true and sets 0x4000000, which
                // asks the second stage to compute whether the code is not yet done.
                discountsShowDiscountCodeProgressInverse = !discountsShowDiscountCodeProgressGet;
                if ((dirtyFlags & 0x180180L) != 0) {
                    dirtyFlags |= discountsShowDiscountCodeProgressInverse ? 0x4000000L : 0x2000000L;
                }
            } else {
                discountsShowDiscountCodeProgressInverse = false;
                discountCodeProgressVisibility = 0;
            }

            if ((dirtyFlags & 0x181400L) != 0) {
                // read discounts.familyNumber
                ObservableField<java.lang.String> discountsFamilyNumber = null;
                if (discounts != null) {
                    discountsFamilyNumber = discounts.familyNumber;
                }
                updateRegistration(10, discountsFamilyNumber);
                if (discountsFamilyNumber != null) {
                    discountsFamilyNumberGet = discountsFamilyNumber.get();
                } else {
                    discountsFamilyNumberGet = null;
                }
                // An empty or null family number sets 0x10000000000, and a non-empty one sets
                // 0x8000000000. The non-empty case is one of the two triggers for reading
                // familyDone in the second stage.
                discountsFamilyNumberEmpty = TextUtils.isEmpty(discountsFamilyNumberGet);
                if ((dirtyFlags & 0x181400L) != 0) {
                    dirtyFlags |= discountsFamilyNumberEmpty ? 0x10000000000L : 0x8000000000L;
                }
            } else {
                discountsFamilyNumberGet = null;
                discountsFamilyNumberEmpty = false;
            }

            if ((dirtyFlags & 0x180900L) != 0) {
                // read discounts.discountCode
                ObservableField<java.lang.String> discountsDiscountCode = null;
                if (discounts != null) {
                    discountsDiscountCode = discounts.discountCode;
                }
                updateRegistration(11, discountsDiscountCode);
                if (discountsDiscountCode != null) {
                    discountsDiscountCodeGet = discountsDiscountCode.get();
                } else {
                    discountsDiscountCodeGet = null;
                }
                // In the same way, a non-empty code sets 0x8000000. Together with the progress bit
                // 0x4000000 it forms mask 0xc000000, under which discountCodeDone is read.
                discountsDiscountCodeEmpty = TextUtils.isEmpty(discountsDiscountCodeGet);
                if ((dirtyFlags & 0x180900L) != 0) {
                    dirtyFlags |= discountsDiscountCodeEmpty ? 0x10000000L : 0x8000000L;
                }
            } else {
                discountsDiscountCodeGet = null;
                discountsDiscountCodeEmpty = false;
            }

            // The observable is held at method scope because the second stage may register it and
            // read it again.
            if ((dirtyFlags & 0x181100L) != 0) {
                // read discounts.familyDone
                if (discounts != null) {
                    discountsFamilyDone = discounts.familyDone;
                } else {
                    discountsFamilyDone = null;
                }
                updateRegistration(12, discountsFamilyDone);
                if (discountsFamilyDone != null) {
                    discountsFamilyDoneGet = discountsFamilyDone.get();
                } else {
                    discountsFamilyDoneGet = false;
                }
                if ((dirtyFlags & 0x181100L) != 0) {
                    // A false value sets 0x2000000000, which makes the continue-button block read
                    // discountCodeDone. A true value alone is enough to show that button.
                    dirtyFlags |= discountsFamilyDoneGet ? 0x4000000000L : 0x2000000000L;
                }
            } else {
                discountsFamilyDone = null;
                discountsFamilyDoneGet = false;
            }

            // 0x182002 combines showCollapsed with enabled (0x2) for mboundView1, while 0x182000
            // alone governs the collapsed list.
            if ((dirtyFlags & 0x182002L) != 0) {
                // read discounts.isShowCollapsed()
                ObservableBoolean discountsShowCollapsed = null;
                if (discounts != null) {
                    discountsShowCollapsed = discounts.isShowCollapsed();
                }
                updateRegistration(13, discountsShowCollapsed);
                if (discountsShowCollapsed != null) {
                    discountsShowCollapsedGet = discountsShowCollapsed.get();
                } else {
                    discountsShowCollapsedGet = false;
                }
                if ((dirtyFlags & 0x182002L) != 0) {
                    // When the list is not collapsed, 0x800000000000 makes the second stage read
                    // isEnabled(). While it is collapsed, enabled is not read, because mboundView1
                    // is hidden in that case regardless.
                    dirtyFlags |= discountsShowCollapsedGet ? 0x1000000000000L : 0x800000000000L;
                }
                if ((dirtyFlags & 0x182000L) != 0) {
                    dirtyFlags |= discountsShowCollapsedGet ? 0x100000000000000L : 0x80000000000000L;
                }
                // With this observable's own bit set, showCollapsed false gives GONE and true
                // gives VISIBLE. When only the enabled bit started this block, VISIBLE is computed
                // but not written, because the list's visibility write needs 0x182000.
                if ((dirtyFlags & 0x182000L) != 0 && !discountsShowCollapsedGet) {
                    collapsedRecyclerViewVisibility = View.GONE;
                } else {
                    collapsedRecyclerViewVisibility = View.VISIBLE;
                }
            } else {
                discountsShowCollapsedGet = false;
                collapsedRecyclerViewVisibility = 0;
            }

            // familyEnabled decides the family input's visibility (0x184000) and, together with
            // discountCodeEnabled, the container's visibility (0x18c000).
            if ((dirtyFlags & 0x18c000L) != 0) {
                // read discounts.familyEnabled
                ObservableBoolean discountsFamilyEnabled = null;
                if (discounts != null) {
                    discountsFamilyEnabled = discounts.familyEnabled;
                }
                updateRegistration(14, discountsFamilyEnabled);
                if (discountsFamilyEnabled != null) {
                    discountsFamilyEnabledGet = discountsFamilyEnabled.get();
                } else {
                    discountsFamilyEnabledGet = false;
                }
                if ((dirtyFlags & 0x184000L) != 0) {
                    dirtyFlags |= discountsFamilyEnabledGet ? 0x100000000L : 0x80000000L;
                }
                // When family discounts are off, 0x800000000 asks the second stage to read
                // discountCodeEnabled, since the container then depends on that value alone.
                if ((dirtyFlags & 0x18c000L) != 0) {
                    dirtyFlags |= discountsFamilyEnabledGet ? 0x1000000000L : 0x800000000L;
                }
                if ((dirtyFlags & 0x184000L) != 0 && !discountsFamilyEnabledGet) {
                    familyInputVisibility = View.GONE;
                } else {
                    familyInputVisibility = View.VISIBLE;
                }
            } else {
                discountsFamilyEnabledGet = false;
                familyInputVisibility = 0;
            }

            // Held at method scope so the second stage can reuse it. true shows the code input
            // layout and false makes it GONE.
            if ((dirtyFlags & 0x188000L) != 0) {
                // read discounts.discountCodeEnabled
                if (discounts != null) {
                    discountsDiscountCodeEnabled = discounts.discountCodeEnabled;
                } else {
                    discountsDiscountCodeEnabled = null;
                }
                updateRegistration(15, discountsDiscountCodeEnabled);
                if (discountsDiscountCodeEnabled != null) {
                    discountsDiscountCodeEnabledGet = discountsDiscountCodeEnabled.get();
                } else {
                    discountsDiscountCodeEnabledGet = false;
                }
                if ((dirtyFlags & 0x188000L) != 0) {
                    dirtyFlags |= discountsDiscountCodeEnabledGet ? 0x1000000L : 0x800000L;
                }
                discountCodeInputVisibility = discountsDiscountCodeEnabledGet ? View.VISIBLE : View.GONE;
            } else {
                discountsDiscountCodeEnabled = null;
                discountsDiscountCodeEnabledGet = false;
                discountCodeInputVisibility = 0;
            }

            if ((dirtyFlags & 0x190000L) != 0) {
                // read discounts.numberOfDiscounts
                ObservableInt discountsNumberOfDiscounts = null;
                if (discounts != null) {
                    discountsNumberOfDiscounts = discounts.getNumberOfDiscounts();
                }
                updateRegistration(16, discountsNumberOfDiscounts);
                // A null counter reads as 0. For example, 3 discounts gives true and VISIBLE,
                // while 0 gives GONE for both bound views.
                boolean discountsNumberOfDiscountsGt0 = (discountsNumberOfDiscounts != null ? discountsNumberOfDiscounts.get() : 0) > 0;
                if ((dirtyFlags & 0x190000L) != 0) {
                    dirtyFlags |= discountsNumberOfDiscountsGt0 ? 0x1000000000000000L : 0x800000000000000L;
                }
                numberOfDiscountsVisibility = discountsNumberOfDiscountsGt0 ? View.VISIBLE : View.GONE;
            } else {
                numberOfDiscountsVisibility = 0;
            }
        } else {
            // No view-model bit is set, so every derived value gets a default. Only the header
            // index write can still run, because every other write mask needs a view-model or
            // full-invalidation bit.
            discountsOnAddDiscountCodeClicked = null;
            discountsDiscountCodeGet = null;
            discountsInitializer = null;
            discountsOnFamilyTextChanged = null;
            discountsInitializerCollapsed = null;
            discountsOnAddFamilyCardClicked = null;
            discountsOnDiscountCodeTextChanged = null;
            discountsOnContinueClicked = null;
            discountsFamilyDone = null;
            discountsCodeErrorGet = null;
            discountsFamilyErrorGet = null;
            discountsFamilyNumberGet = null;
            discountsDiscountCodeEnabled = null;
            discountsShowDiscountCodeProgressInverse = false;
            discountsShowFamilyProgressInverse = false;
            discountCodeProgressVisibility = 0;
            familyInputVisibility = 0;
            discountsShowDiscountCodeDrawableGet = false;
            discountsFamilyErrorNotEmpty = false;
            numberOfDiscountsVisibility = 0;
            discountsShowFamilyDrawableGet = false;
            familyProgressVisibility = 0;
            collapsedRecyclerViewVisibility = 0;
            discountsFamilyNumberEmpty = false;
            discountsDiscountCodeEmpty = false;
            discountsFamilyDoneGet = false;
            discountsShowCollapsedGet = false;
            discountsFamilyEnabledGet = false;
            discountsDiscountCodeEnabledGet = false;
            discountsCodeErrorNotEmpty = false;
            discountCodeInputVisibility = 0;
        }
        // read discounts.familyDrawableEnd only while the family drawable is shown
        Drawable familyDrawable;
        // Loads the family end drawable only when the first stage found showFamilyDrawable true.
        // The resource id comes from the ObservableInt and is resolved against the root view's
        // context.
        if ((dirtyFlags & 0x4000000000000L) != 0) {
            ObservableInt discountsFamilyDrawableEnd = null;
            if (discounts != null) {
                discountsFamilyDrawableEnd = discounts.familyDrawableEnd;
            }
            // Registration id 0 routes changes of this resource id back to bit 0x1, whose mask
            // reruns the showFamilyDrawable check.
            updateRegistration(0, discountsFamilyDrawableEnd);
            int familyDrawableRes = discountsFamilyDrawableEnd != null ? discountsFamilyDrawableEnd.get() : 0;
            familyDrawable = ContextCompat.getDrawable(getRoot().getContext(), familyDrawableRes);
        } else {
            familyDrawable = null;
        }
        // read discounts.isEnabled() only while not collapsed
        boolean discountsNotEnabled;
        // Read only while the options list is not collapsed. The negated result hides mboundView1.
        if ((dirtyFlags & 0x800000000000L) != 0) {
            ObservableBoolean discountsEnabled = null;
            if (discounts != null) {
                discountsEnabled = discounts.isEnabled();
            }
            updateRegistration(1, discountsEnabled);
            // A null observable counts as disabled, which makes discountsNotEnabled true.
            discountsNotEnabled = !(discountsEnabled != null ? discountsEnabled.get() : false);
        } else {
            discountsNotEnabled = false;
        }
        boolean discountsDiscountCodeNotDone;
        ObservableBoolean discountsDiscountCodeDone;
        boolean discountsDiscountCodeDoneGet;
        // discountCodeDone is read when the code progress is hidden (0x4000000) or the code is
        // non-empty (0x8000000). The not-done value is needed only in the first case, for the code
        // field's enabled rule.
        if ((dirtyFlags & 0xc000000L) != 0) {
            if (discounts != null) {
                discountsDiscountCodeDone = discounts.discountCodeDone;
            } else {
                discountsDiscountCodeDone = null;
            }
            updateRegistration(8, discountsDiscountCodeDone);
            if (discountsDiscountCodeDone != null) {
                discountsDiscountCodeDoneGet = discountsDiscountCodeDone.get();
            } else {
                discountsDiscountCodeDoneGet = false;
            }
            if ((dirtyFlags & 0x4000000L) != 0) {
                discountsDiscountCodeNotDone = !discountsDiscountCodeDoneGet;
            } else {
                discountsDiscountCodeNotDone = false;
            }
        } else {
            discountsDiscountCodeDone = null;
            discountsDiscountCodeDoneGet = false;
            discountsDiscountCodeNotDone = false;
        }
        // read discounts.discountCodeDrawableEnd only while the discount code drawable is shown
        Drawable discountCodeDrawable;
        // The code end drawable is loaded from discountCodeDrawableEnd only when
        // showDiscountCodeDrawable was true in the first stage.
        if ((dirtyFlags & 0x400000000L) != 0) {
            ObservableInt discountsDiscountCodeDrawableEnd = null;
            if (discounts != null) {
                discountsDiscountCodeDrawableEnd = discounts.discountCodeDrawableEnd;
            }
            updateRegistration(9, discountsDiscountCodeDrawableEnd);
            int discountCodeDrawableRes = discountsDiscountCodeDrawableEnd != null ? discountsDiscountCodeDrawableEnd.get() : 0;
            discountCodeDrawable = ContextCompat.getDrawable(getRoot().getContext(), discountCodeDrawableRes);
        } else {
            discountCodeDrawable = null;
        }
        boolean discountsFamilyNotDone;
        // 0x408000000000 combines "family progress hidden" and "family number non-empty". In
        // either case familyDone is read and registered under id 12, possibly again after the
        // first stage.
        if ((dirtyFlags & 0x408000000000L) != 0) {
            if (discounts != null) {
                discountsFamilyDone = discounts.familyDone;
            }
            updateRegistration(12, discountsFamilyDone);
            if (discountsFamilyDone != null) {
                discountsFamilyDoneGet = discountsFamilyDone.get();
            }
            // The familyDone branch bit is recorded again because this may be the first read of
            // familyDone in this pass.
            if ((dirtyFlags & 0x181100L) != 0) {
                dirtyFlags |= discountsFamilyDoneGet ? 0x4000000000L : 0x2000000000L;
            }
            // familyNotDone is computed only while family progress is hidden. Otherwise the family
            // field is disabled whatever familyDone holds.
            if ((dirtyFlags & 0x400000000000L) != 0) {
                discountsFamilyNotDone = !discountsFamilyDoneGet;
            } else {
                discountsFamilyNotDone = false;
            }
        } else {
            discountsFamilyNotDone = false;
        }
        // Reached when family discounts are off. It reads discountCodeEnabled so the container
        // rule has a value even when the code-enabled bit itself was not dirty.
        if ((dirtyFlags & 0x800000000L) != 0) {
            if (discounts != null) {
                discountsDiscountCodeEnabled = discounts.discountCodeEnabled;
            }
            updateRegistration(15, discountsDiscountCodeEnabled);
            if (discountsDiscountCodeEnabled != null) {
                discountsDiscountCodeEnabledGet = discountsDiscountCodeEnabled.get();
            }
            if ((dirtyFlags & 0x188000L) != 0) {
                dirtyFlags |= discountsDiscountCodeEnabledGet ? 0x1000000L : 0x800000L;
            }
        }
        boolean discountCodeEditTextEnabled;
        if ((dirtyFlags & 0x180180L) != 0) {
            // The code field is enabled only when no request is running and the code is not done.
            // For example, progress false and done false gives true, while progress true gives
            // false without looking at done.
            discountCodeEditTextEnabled = discountsShowDiscountCodeProgressInverse ? discountsDiscountCodeNotDone : false;
        } else {
            discountCodeEditTextEnabled = false;
        }
        int discountCodeButtonVisibility;
        if ((dirtyFlags & 0x180900L) != 0) {
            // The add-code button hides when the code is empty or already done. For example,
            // "SAVE10" not done gives VISIBLE, and an empty code gives GONE without reading done.
            boolean hideDiscountCodeButton = discountsDiscountCodeEmpty ? true : discountsDiscountCodeDoneGet;
            if ((dirtyFlags & 0x180900L) != 0) {
                dirtyFlags |= hideDiscountCodeButton ? 0x40000000L : 0x20000000L;
            }
            discountCodeButtonVisibility = hideDiscountCodeButton ? View.GONE : View.VISIBLE;
        } else {
            discountCodeButtonVisibility = 0;
        }
        Drawable discountCodeDrawableEnd;
        if ((dirtyFlags & 0x180204L) != 0) {
            // A null value removes the end drawable from the code field while
            // showDiscountCodeDrawable is false.
            discountCodeDrawableEnd = discountsShowDiscountCodeDrawableGet ? discountCodeDrawable : null;
        } else {
            discountCodeDrawableEnd = null;
        }
        int containerVisibility;
        // The container shows if either discount type is enabled: family on forces true, otherwise
        // discountCodeEnabled decides. For example, family false and code true gives VISIBLE,
        // while both false gives GONE.
        if ((dirtyFlags & 0x18c000L) != 0) {
            if (discountsFamilyEnabledGet) {
                discountsDiscountCodeEnabledGet = true;
            }
            if ((dirtyFlags & 0x18c000L) != 0) {
                dirtyFlags |= discountsDiscountCodeEnabledGet ? 0x40000000000L : 0x20000000000L;
            }
            containerVisibility = discountsDiscountCodeEnabledGet ? View.VISIBLE : View.GONE;
        } else {
            containerVisibility = 0;
        }
        int familyDiscountButtonVisibility;
        if ((dirtyFlags & 0x181400L) != 0) {
            // Same rule as the add-code button, applied to the family number and familyDone: an
            // empty number or a finished family discount hides the button.
            boolean hideFamilyDiscountButton = discountsFamilyNumberEmpty ? true : discountsFamilyDoneGet;
            if ((dirtyFlags & 0x181400L) != 0) {
                dirtyFlags |= hideFamilyDiscountButton ? 0x100000000000L : 0x80000000000L;
            }
            familyDiscountButtonVisibility = hideFamilyDiscountButton ? View.GONE : View.VISIBLE;
        } else {
            familyDiscountButtonVisibility = 0;
        }
        // The family field is enabled only when family progress is hidden and the family discount
        // is not done. For example, progress false and done false gives true.
        boolean familyDiscountEditTextEnabled = (dirtyFlags & 0x181020L) != 0 ? (discountsShowFamilyProgressInverse ? discountsFamilyNotDone : false) : false;
        int optionsHeaderVisibility;
        if ((dirtyFlags & 0x182002L) != 0) {
            // Being collapsed forces mboundView1 hidden; otherwise it hides when the view model is
            // not enabled. For example, not collapsed and enabled gives VISIBLE.
            if (discountsShowCollapsedGet) {
                discountsNotEnabled = true;
            }
            if ((dirtyFlags & 0x182002L) != 0) {
                dirtyFlags |= discountsNotEnabled ? 0x400000000000000L : 0x200000000000000L;
            }
            optionsHeaderVisibility = discountsNotEnabled ? View.GONE : View.VISIBLE;
        } else {
            optionsHeaderVisibility = 0;
        }
        // Shows the loaded family drawable only while showFamilyDrawable is true; otherwise it
        // removes the drawable.
        Drawable familyDrawableEnd = (dirtyFlags & 0x180041L) != 0 ? (discountsShowFamilyDrawableGet ? familyDrawable : null) : null;
        int continueButtonVisibility;
        // Bit 0x2000000000 means the family discount is not done, so discountCodeDone decides the
        // continue button. The button starts out GONE in both branches.
        if ((dirtyFlags & 0x2000000000L) != 0) {
            if (discounts != null) {
                discountsDiscountCodeDone = discounts.discountCodeDone;
            }
            continueButtonVisibility = View.GONE;
            updateRegistration(8, discountsDiscountCodeDone);
            if (discountsDiscountCodeDone != null) {
                discountsDiscountCodeDoneGet = discountsDiscountCodeDone.get();
            }
        } else {
            continueButtonVisibility = View.GONE;
        }
        // Continue shows when either the family discount or the discount code is done. For
        // example, familyDone false and discountCodeDone true gives VISIBLE, while both false
        // keeps it GONE.
        if ((dirtyFlags & 0x181100L) != 0) {
            if (discountsFamilyDoneGet) {
                discountsDiscountCodeDoneGet = true;
            }
            if ((dirtyFlags & 0x181100L) != 0) {
                dirtyFlags |= discountsDiscountCodeDoneGet ? 0x40000000000000L : 0x20000000000000L;
            }
            if (discountsDiscountCodeDoneGet) {
                continueButtonVisibility = View.VISIBLE;
            }
        } else {
            continueButtonVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x180000L) != 0) {
            // View-model-level writes: the header's checkout category, the click listeners, the
            // text watchers with their two-way listeners, and the list initializers. All of them
            // are redone whenever the view model is replaced or on full invalidation.
            this.categoryHeadline.setCheckoutCategory(discounts);
            this.discountCodeButton.setOnClickListener(discountsOnAddDiscountCodeClicked);
            // On each text change the watcher calls the view model's onDiscountCodeTextChanged and
            // then the inverse listener, which copies the text into discountCode.
            TextViewBindingAdapter.setTextWatcher(this.discountCodeEditText, (TextViewBindingAdapter.BeforeTextChanged) null, discountsOnDiscountCodeTextChanged, (TextViewBindingAdapter.AfterTextChanged) null, discountCodeEditTextandroidTextAttrChanged);
            this.discountContinueButton.setOnClickListener(discountsOnContinueClicked);
            RecyclerViewBindings.setInitializer(this.discountOptionsCollapsedRecyclerView, discountsInitializerCollapsed);
            RecyclerViewBindings.setInitializer(this.discountOptionsRecyclerView, discountsInitializer);
            this.familyDiscountButton.setOnClickListener(discountsOnAddFamilyCardClicked);
            TextViewBindingAdapter.setTextWatcher(this.familyDiscountEditText, (TextViewBindingAdapter.BeforeTextChanged) null, discountsOnFamilyTextChanged, (TextViewBindingAdapter.AfterTextChanged) null, familyDiscountEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x140000L) != 0) {
            // The index reaches only the header binding, on an index change or on full
            // invalidation.
            this.categoryHeadline.setIndex(index);
        }
        if ((dirtyFlags & 0x18c000L) != 0) {
            // Applies the container visibility derived from familyEnabled and discountCodeEnabled.
            this.checkoutDiscountsContainer.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x180080L) != 0) {
            // The add-code button is disabled while its request runs, and the code progress bar
            // shows for the same period.
            this.discountCodeButton.setEnabled(discountsShowDiscountCodeProgressInverse);
            this.mboundView8.setVisibility(discountCodeProgressVisibility);
        }
        if ((dirtyFlags & 0x180900L) != 0) {
            this.discountCodeButton.setVisibility(discountCodeButtonVisibility);
        }
        if ((dirtyFlags & 0x180204L) != 0) {
            TextViewBindingAdapter.setDrawableEnd(this.discountCodeEditText, discountCodeDrawableEnd);
        }
        if ((dirtyFlags & 0x180180L) != 0) {
            // The code field and its surrounding layout are enabled or disabled together.
            this.discountCodeEditText.setEnabled(discountCodeEditTextEnabled);
            this.mboundView6.setEnabled(discountCodeEditTextEnabled);
        }
        if ((dirtyFlags & 0x180800L) != 0) {
            // Rewritten only when discountCode or the whole view model changed. The text adapter
            // skips the write when the contents are unchanged, so the echo from the inverse
            // listener stops here.
            TextViewBindingAdapter.setText(this.discountCodeEditText, discountsDiscountCodeGet);
        }
        if ((dirtyFlags & 0x100000L) != 0) {
            // Clear listeners are installed only on full invalidation, because they depend on no
            // variable.
            MComBindingAdapters.setEditTextClearListener(this.discountCodeEditText, true);
            MComBindingAdapters.setEditTextClearListener(this.familyDiscountEditText, true);
        }
        if ((dirtyFlags & 0x181100L) != 0) {
            // Applies the continue-button visibility derived from the two done flags.
            this.discountContinueButton.setVisibility(continueButtonVisibility);
        }
        if ((dirtyFlags & 0x182000L) != 0) {
            // Applies the collapsed list's visibility, written only when showCollapsed or the view
            // model changed.
            this.discountOptionsCollapsedRecyclerView.setVisibility(collapsedRecyclerViewVisibility);
        }
        if ((dirtyFlags & 0x180020L) != 0) {
            // The family button is disabled while its request runs, and the family progress bar
            // shows for the same period.
            this.familyDiscountButton.setEnabled(discountsShowFamilyProgressInverse);
            this.mboundView4.setVisibility(familyProgressVisibility);
        }
        if ((dirtyFlags & 0x181400L) != 0) {
            // Applies the family button's visibility from the empty-or-done rule.
            this.familyDiscountButton.setVisibility(familyDiscountButtonVisibility);
        }
        if ((dirtyFlags & 0x180041L) != 0) {
            // Sets or removes the family field's end drawable.
            TextViewBindingAdapter.setDrawableEnd(this.familyDiscountEditText, familyDrawableEnd);
        }
        if ((dirtyFlags & 0x181020L) != 0) {
            // The family field and its surrounding layout are enabled or disabled together.
            this.familyDiscountEditText.setEnabled(familyDiscountEditTextEnabled);
            this.mboundView2.setEnabled(familyDiscountEditTextEnabled);
        }
        if ((dirtyFlags & 0x180400L) != 0) {
            // Rewritten only when familyNumber or the view model changed. As with the code field,
            // an unchanged text is skipped by the adapter.
            TextViewBindingAdapter.setText(this.familyDiscountEditText, discountsFamilyNumberGet);
        }
        if ((dirtyFlags & 0x182002L) != 0) {
            // mboundView1 follows the collapsed and enabled rule computed in the second stage.
            this.mboundView1.setVisibility(optionsHeaderVisibility);
        }
        if ((dirtyFlags & 0x190000L) != 0) {
            // Both views share the visibility derived from the discount count.
            this.mboundView10.setVisibility(numberOfDiscountsVisibility);
            this.mboundView11.setVisibility(numberOfDiscountsVisibility);
        }
        if ((dirtyFlags & 0x180010L) != 0) {
            // The error display is turned on only for a non-empty familyError, and the message is
            // handed to MComBindingAdapters.setErrorMessage.
            this.mboundView2.setErrorEnabled(discountsFamilyErrorNotEmpty);
            MComBindingAdapters.setErrorMessage(this.mboundView2, discountsFamilyErrorGet);
        }
        if ((dirtyFlags & 0x184000L) != 0) {
            // The family layout is GONE while familyEnabled is false.
            this.mboundView2.setVisibility(familyInputVisibility);
        }
        if ((dirtyFlags & 0x180008L) != 0) {
            // The same error handling for the code layout, driven by codeError.
            this.mboundView6.setErrorEnabled(discountsCodeErrorNotEmpty);
            MComBindingAdapters.setErrorMessage(this.mboundView6, discountsCodeErrorGet);
        }
        if ((dirtyFlags & 0x188000L) != 0) {
            // The code layout is GONE while discountCodeEnabled is false.
            this.mboundView6.setVisibility(discountCodeInputVisibility);
        }
        // batch finished
        executeBindingsOn(categoryHeadline);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model this listener forwards to. It is replaced on every view-model rebind.
         */
        private com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel value;
        /**
         * Returns null for a null view model, so the caller installs no listener; otherwise it
         * returns this same instance, which is reused across rebinds.
         */
        public OnClickListenerImpl setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to onAddDiscountCodeClicked.
            this.value.onAddDiscountCodeClicked(arg0); 
        }
    }
    /**
     * Same pattern as the add-code listener, forwarding continue clicks to onContinueClicked.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel value;
        public OnClickListenerImpl1 setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onContinueClicked(arg0); 
        }
    }
    /**
     * Same pattern, forwarding clicks on the family button to onAddFamilyCardClicked.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel value;
        public OnClickListenerImpl2 setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAddFamilyCardClicked(arg0); 
        }
    }
    /**
     * Forwards each family-field text change, with its start, before and count, to
     * onFamilyTextChanged. It runs before the inverse listener writes familyNumber.
     */
    public static class OnTextChangedImpl implements TextViewBindingAdapter.OnTextChanged{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel value;
        public OnTextChangedImpl setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence charSequence, int start, int before, int count) {
            this.value.onFamilyTextChanged(charSequence, start, before, count); 
        }
    }
    /**
     * Forwards each code-field text change to onDiscountCodeTextChanged, ahead of the inverse
     * listener that writes discountCode.
     */
    public static class OnTextChangedImpl1 implements TextViewBindingAdapter.OnTextChanged{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel value;
        public OnTextChangedImpl1 setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence charSequence, int start, int before, int count) {
            this.value.onDiscountCodeTextChanged(charSequence, start, before, count); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): discounts.familyDrawableEnd
        flag 1 (0x2L): discounts.enabled
        flag 2 (0x4L): discounts.showDiscountCodeDrawable
        flag 3 (0x8L): discounts.codeError
        flag 4 (0x10L): discounts.familyError
        flag 5 (0x20L): discounts.showFamilyProgress
        flag 6 (0x40L): discounts.showFamilyDrawable
        flag 7 (0x80L): discounts.showDiscountCodeProgress
        flag 8 (0x100L): discounts.discountCodeDone
        flag 9 (0x200L): discounts.discountCodeDrawableEnd
        flag 10 (0x400L): discounts.familyNumber
        flag 11 (0x800L): discounts.discountCode
        flag 12 (0x1000L): discounts.familyDone
        flag 13 (0x2000L): discounts.showCollapsed
        flag 14 (0x4000L): discounts.familyEnabled
        flag 15 (0x8000L): discounts.discountCodeEnabled
        flag 16 (0x10000L): discounts.numberOfDiscounts
        flag 17 (0x20000L): categoryHeadline
        flag 18 (0x40000L): index
        flag 19 (0x80000L): discounts
        flag 20 (0x100000L): null
    flag mapping end*/
}

/*
 * Keeps the checkout help views in step with a CheckoutHelpViewModel through a bit mask of pending
 * changes. setCheckoutHelp, and the model's property notifications routed through onFieldChange,
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears the
 * mask under the lock, reads just the properties whose bits are set, and writes them into the
 * texts, the Lottie header and the next button. Bit 0x1 stands for the whole model, 0x2 to 0x40
 * for single properties and 0x80 for a full refresh. Bits 0x100 and 0x200 are set only on the
 * local copy during one pass.
 */
package com.selravik.storeapp.scanandshop.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.selravik.storeapp.scanandshop.BR;
import com.selravik.storeapp.scanandshop.ui.CheckoutHelpViewModel;

public class CheckoutHelpContentBindingImpl extends CheckoutHelpContentBinding {

    /**
     * Both are null, so mapBindings fills every slot from tagged views and none from plain ids.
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
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mCheckoutHelpOnNextClickAndroidViewViewOnClickListener;

    public CheckoutHelpContentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: index 0 is the root, and 1 to 5 are the header, title, body,
        // additional text and next button, in the order the private constructor unpacks them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CheckoutHelpContentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves observable slot 0, which setCheckoutHelp later fills through
        // updateRegistration.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags once lookup is done leaves each view's tag free for other uses.
        this.additional.setTag(null);
        this.body.setTag(null);
        this.headerImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextButton.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes every view, even before a model has been
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 appears in every mask tested in executeBindings, so this single bit forces
                // all views to be rewritten. The value is assigned rather than ORed because every
                // view is pending anyway.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including ones added by setCheckoutHelp or onFieldChange, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids this layout does not declare return false, so generic callers can tell that the
        // variable was ignored.
        if (BR.checkoutHelp == variableId) {
            setCheckoutHelp((CheckoutHelpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCheckoutHelp(@Nullable CheckoutHelpViewModel CheckoutHelp) {
        // Moves observation from the previous model to the new one before storing it, so the old
        // model's later changes stop marking this binding dirty.
        updateRegistration(0, CheckoutHelp);
        this.mCheckoutHelp = CheckoutHelp;
        synchronized(this) {
            // 0x1 alone is enough to refresh every view, because each mask in executeBindings
            // contains 0x1.
            mDirtyFlags |= 0x1L;
        }
        // The binding is itself observable, so listeners on it learn that the checkoutHelp
        // variable changed.
        notifyPropertyChanged(BR.checkoutHelp);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the model registered in setCheckoutHelp. A true result makes the base class
        // schedule a rebind, and any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeCheckoutHelp((com.selravik.storeapp.scanandshop.ui.CheckoutHelpViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCheckoutHelp(CheckoutHelpViewModel CheckoutHelp, int fieldId) {
        // BR._all means the model reported that all of its properties changed, so it is handled
        // like a newly set model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.headerImage) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.body) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.additionalBody) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.additionalBodyValid) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.mainActionButtonText) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means changes that arrive during this pass
            // set fresh bits and cause another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model is null: 0 for resource ids, null for the animation
        // name and listener, and false for additionalBodyValid, which maps to GONE.
        int checkoutHelpMainActionButtonText = 0;
        com.selravik.storeapp.scanandshop.ui.CheckoutHelpViewModel checkoutHelp = mCheckoutHelp;
        int checkoutHelpAdditionalBodyValidViewVISIBLEViewGONE = 0;
        int checkoutHelpTitle = 0;
        OnClickListenerImpl checkoutHelpOnNextClickAndroidViewViewOnClickListener = null;
        boolean checkoutHelpAdditionalBodyValid = false;
        int checkoutHelpAdditionalBody = 0;
        java.lang.String checkoutHelpHeaderImage = null;
        int checkoutHelpBody = 0;

        if ((dirtyFlags & 0xffL) != 0) {


            // 0x85 is the model bit (0x1), the title bit (0x4) and the full refresh bit (0x80).
            // The other blocks pair 0x81 with their own bit in the same way, for example 0x91 for
            // additionalBody (0x10).
            if ((dirtyFlags & 0x85L) != 0) {

                    if (checkoutHelp != null) {
                        // read checkoutHelp.title
                        checkoutHelpTitle = checkoutHelp.getTitle();
                    }
            }
            // Example: if isAdditionalBodyValid() returns false, or the model is null, the result
            // is View.GONE, so the additional text takes no space in the layout.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (checkoutHelp != null) {
                        // read checkoutHelp.additionalBodyValid
                        checkoutHelpAdditionalBodyValid = checkoutHelp.isAdditionalBodyValid();
                    }
                // Only the local copy gets these bits. mDirtyFlags was already cleared, so they do
                // not schedule another pass.
                if((dirtyFlags & 0xa1L) != 0) {
                    if(checkoutHelpAdditionalBodyValid) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read checkoutHelp.additionalBodyValid ? View.VISIBLE : View.GONE
                    checkoutHelpAdditionalBodyValidViewVISIBLEViewGONE = ((checkoutHelpAdditionalBodyValid) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The cached listener is re-pointed at the current model. With a null model the local
            // stays null, and the button's click listener is cleared below.
            if ((dirtyFlags & 0x81L) != 0) {

                    if (checkoutHelp != null) {
                        // read checkoutHelp::onNextClick
                        checkoutHelpOnNextClickAndroidViewViewOnClickListener = (((mCheckoutHelpOnNextClickAndroidViewViewOnClickListener == null) ? (mCheckoutHelpOnNextClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCheckoutHelpOnNextClickAndroidViewViewOnClickListener).setValue(checkoutHelp));
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {

                    if (checkoutHelp != null) {
                        // read checkoutHelp.body
                        checkoutHelpBody = checkoutHelp.getBody();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {

                    if (checkoutHelp != null) {
                        // read checkoutHelp.additionalBody
                        checkoutHelpAdditionalBody = checkoutHelp.getAdditionalBody();
                    }
            }
            if ((dirtyFlags & 0x83L) != 0) {

                    if (checkoutHelp != null) {
                        // read checkoutHelp.headerImage
                        checkoutHelpHeaderImage = checkoutHelp.getHeaderImage();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (checkoutHelp != null) {
                        // read checkoutHelp.mainActionButtonText
                        checkoutHelpMainActionButtonText = checkoutHelp.getMainActionButtonText();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x91L) != 0) {

            // Every view write happens after all reads and uses the same mask as its read. A view
            // is therefore touched only when its own property, the whole model or a full refresh
            // is dirty.
            this.additional.setText(checkoutHelpAdditionalBody);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            this.additional.setVisibility(checkoutHelpAdditionalBodyValidViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.body.setText(checkoutHelpBody);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            // With a null model, null is passed on, and LottieAnimationViewBindings decides what
            // that means for the header.
            com.selravik.storeapp.scanandshop.ui.LottieAnimationViewBindings.setAnimation(this.headerImage, checkoutHelpHeaderImage);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.nextButton.setOnClickListener(checkoutHelpOnNextClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.nextButton.setText(checkoutHelpMainActionButtonText);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            this.title.setText(checkoutHelpTitle);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private CheckoutHelpViewModel value;
        /**
         * Returns null for a null model, so the button receives no listener rather than one
         * holding a null model.
         */
        public OnClickListenerImpl setValue(CheckoutHelpViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Calls the model set by the most recent rebind that had a non-null model.
            this.value.onNextClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

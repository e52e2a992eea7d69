/*
 * Binds a DeliveryInformationViewModel and an index string to the delivery-information checkout
 * views and to their included category header. Setters and observable-field callbacks only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the object lock and updates only the views whose bits are set. The view model's price,
 * collapsed state and delivery count are observable fields registered at local ids 0 to 2, so
 * changes to them come back through onFieldChange. The header binding receives the view model and
 * the index, and it is bound at the end of each pass.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selravik.kompis.base.databindings.RecyclerViewBindings;
import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryInformationViewModel;

public class CheckoutDeliveryInformationBindingImpl extends CheckoutDeliveryInformationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Ten binding slots: the header layout is included at slot 8 inside the root at slot 0,
        // and the postal code view, which has no binding expression, is located by id into slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"checkout_category_header"},
            new int[] {8},
            new int[] {com.selravik.kompis.mcommerce.R.layout.checkout_category_header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.selravik.kompis.mcommerce.R.id.checkout_delivery_postal_code, 9);
    }
    // views
    @NonNull
    private final CheckoutCategoryHeaderBinding mboundView0;
    /**
     * Shown only while showCollapsed is false, always the reverse of the collapsed recycler view.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Wired to onWhatIsIncludedClicked; visible only when there is more than one delivery,
     * together with the disclaimer.
     */
    @NonNull
    private final android.widget.Button mboundView5;
    // listeners
    private OnClickListenerImpl mDeliveryInformationOnContinueClickedAndroidViewViewOnClickListener;
    /**
     * Both listener instances are created once and reused across passes; setValue only re-points
     * them at the current view model.
     */
    private OnClickListenerImpl1 mDeliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener;

    public CheckoutDeliveryInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills the ten-slot array using the include and id
        // tables from the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CheckoutDeliveryInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable fields this binding can register, matching the three
        // cases in onFieldChange; array slots are passed in the base constructor's order, for
        // example slot 4 is the cost text and slot 9 the postal code.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Clears the tags that mapBindings used to locate these views; the postal code view was
        // found by id and has no such tag.
        this.checkoutDeliveryCost.setTag(null);
        this.checkoutDeliveryDisclaimer.setTag(null);
        this.checkoutDeliveryInformationContainer.setTag(null);
        this.deliveryInformationContinueButton.setTag(null);
        this.deliveryOptionsCollapsedRecyclerView.setTag(null);
        this.deliveryOptionsRecyclerView.setTag(null);
        this.mboundView0 = (com.selravik.kompis.mcommerce.databinding.CheckoutCategoryHeaderBinding) bindings[8];
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        // Stores this binding on the root view, which is how bind() later finds it for the same
        // view.
        setRootTag(root);
        // Forces a full first pass so every view receives its initial values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit, and every mask tested in executeBindings
                // includes it, so all branches run on the next pass; invalidating the header too
                // keeps both bindings in step.
                mDirtyFlags = 0x20L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings are pending if this binding's own bits remain or if the included header
            // still has unbound changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare; a value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.index == variableId) {
            setIndex((String) variable);
        }
        else if (BR.deliveryInformation == variableId) {
            setDeliveryInformation((DeliveryInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIndex(@Nullable String Index) {
        // The field is written before the dirty bit, so the pass the bit triggers reads the new
        // value; bit 0x8 is tested only by mask 0x28, which feeds the index to the header alone.
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }
    public void setDeliveryInformation(@Nullable DeliveryInformationViewModel DeliveryInformation) {
        // Bit 0x10 is in every view-model mask, so a new view model re-reads and re-registers all
        // three observable fields and refreshes the listeners, the initializers and the header.
        this.mDeliveryInformation = DeliveryInformation;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.deliveryInformation);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same lifecycle owner to the included header so both bindings follow one
        // lifecycle.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 is the price,
        // 1 is showCollapsed and 2 is the delivery count; any other id returns false and triggers
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDeliveryInformationDeliveryPrice((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDeliveryInformationShowCollapsed((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeDeliveryInformationGetNumberOfDeliveries((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDeliveryInformationDeliveryPrice(androidx.databinding.ObservableField<java.lang.String> DeliveryInformationDeliveryPrice, int fieldId) {
        // Only whole-object notifications (BR._all) mark bit 0x1, and returning true lets the base
        // class schedule a rebind. For example, a new price string sets 0x1, the next pass matches
        // only mask 0x31, and only the cost text changes.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeliveryInformationShowCollapsed(androidx.databinding.ObservableBoolean DeliveryInformationShowCollapsed, int fieldId) {
        // Same pattern for the collapsed flag: it marks bit 0x2, so only the 0x32 visibility
        // branch runs.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeliveryInformationGetNumberOfDeliveries(androidx.databinding.ObservableInt DeliveryInformationGetNumberOfDeliveries, int fieldId) {
        // Same pattern for the delivery count: it marks bit 0x4, so only the 0x34 disclaimer
        // branch runs.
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
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once, so the whole pass works on one consistent snapshot.
        java.lang.String index = mIndex;
        DeliveryInformationViewModel deliveryInformation = mDeliveryInformation;
        ObservableField<java.lang.String> deliveryInformationDeliveryPrice = null;
        java.lang.String deliveryInformationDeliveryPriceGet = null;
        ObservableBoolean deliveryInformationShowCollapsed = null;
        boolean deliveryInformationShowCollapsedGet = false;
        int deliveryInformationShowCollapsedViewVisibleViewGone = 0;
        int deliveryInformationShowCollapsedViewGoneViewVisible = 0;
        RecyclerViewInitializer deliveryInformationInitializerCollapsed = null;
        RecyclerViewInitializer deliveryInformationInitializer = null;
        OnClickListenerImpl deliveryInformationOnContinueClickedAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 deliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener = null;
        ObservableInt deliveryInformationGetNumberOfDeliveries = null;
        int deliveryInformationGetNumberOfDeliveriesGet = 0;
        boolean deliveryInformationGetNumberOfDeliveriesInt1 = false;
        int deliveryInformationGetNumberOfDeliveriesInt1ViewVisibleViewGone = 0;
        Spanned deliveryInformationDisclaimerText = null;

        // 0x37 covers the three field bits, the view-model bit and invalidate-all; only a change
        // to the index alone skips this block.
        if ((dirtyFlags & 0x37L) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (deliveryInformation != null) {
                        // read deliveryInformation.deliveryPrice
                        deliveryInformationDeliveryPrice = deliveryInformation.getDeliveryPrice();
                    }
                    // Registration runs even when the field is null, which drops the listener left
                    // from an earlier view model; a present field reports later changes as local
                    // id 0.
                    updateRegistration(0, deliveryInformationDeliveryPrice);


                    // With no view model or no price field, the price stays null and the cost view
                    // gets null text.
                    if (deliveryInformationDeliveryPrice != null) {
                        // read deliveryInformation.deliveryPrice.get()
                        deliveryInformationDeliveryPriceGet = deliveryInformationDeliveryPrice.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (deliveryInformation != null) {
                        // read deliveryInformation.showCollapsed
                        deliveryInformationShowCollapsed = deliveryInformation.isShowCollapsed();
                    }
                    updateRegistration(1, deliveryInformationShowCollapsed);


                    // A missing field counts as false, which shows the expanded container and
                    // hides the collapsed list.
                    if (deliveryInformationShowCollapsed != null) {
                        // read deliveryInformation.showCollapsed.get()
                        deliveryInformationShowCollapsedGet = deliveryInformationShowCollapsed.get();
                    }
                if((dirtyFlags & 0x32L) != 0) {
                    if(deliveryInformationShowCollapsedGet) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read deliveryInformation.showCollapsed ? View.GONE : View.VISIBLE
                    deliveryInformationShowCollapsedViewGoneViewVisible = ((deliveryInformationShowCollapsedGet) ? (View.GONE) : (View.VISIBLE));
                    // read deliveryInformation.showCollapsed ? View.VISIBLE : View.GONE
                    deliveryInformationShowCollapsedViewVisibleViewGone = ((deliveryInformationShowCollapsedGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x30L) != 0) {



                    // With a null view model all four values stay null, so both click listeners
                    // and both recycler initializers are cleared on the views.
                    if (deliveryInformation != null) {
                        // read deliveryInformation::initializerCollapsed
                        deliveryInformationInitializerCollapsed = deliveryInformation.getInitializerCollapsed();
                        // read deliveryInformation::initializer
                        deliveryInformationInitializer = deliveryInformation.getInitializer();
                        // read deliveryInformation::onContinueClicked
                        deliveryInformationOnContinueClickedAndroidViewViewOnClickListener = (((mDeliveryInformationOnContinueClickedAndroidViewViewOnClickListener == null) ? (mDeliveryInformationOnContinueClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDeliveryInformationOnContinueClickedAndroidViewViewOnClickListener).setValue(deliveryInformation));
                        // read deliveryInformation::onWhatIsIncludedClicked
                        deliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener = (((mDeliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener == null) ? (mDeliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mDeliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener).setValue(deliveryInformation));
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (deliveryInformation != null) {
                        // read deliveryInformation.getNumberOfDeliveries()
                        deliveryInformationGetNumberOfDeliveries = deliveryInformation.getNumberOfDeliveries();
                    }
                    // Registers the delivery count at local id 2, or drops the old registration
                    // when it is null.
                    updateRegistration(2, deliveryInformationGetNumberOfDeliveries);


                    // A missing count reads as 0, which hides the disclaimer and the
                    // what-is-included button.
                    if (deliveryInformationGetNumberOfDeliveries != null) {
                        // read deliveryInformation.getNumberOfDeliveries().get()
                        deliveryInformationGetNumberOfDeliveriesGet = deliveryInformationGetNumberOfDeliveries.get();
                    }

                // read ((deliveryInformation.getNumberOfDeliveries().get()) > (1))
                deliveryInformationGetNumberOfDeliveriesInt1 = (deliveryInformationGetNumberOfDeliveriesGet) > (1);
                if((dirtyFlags & 0x34L) != 0) {
                    if(deliveryInformationGetNumberOfDeliveriesInt1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read ((deliveryInformation.getNumberOfDeliveries().get()) > (1)) ? View.VISIBLE : View.GONE
                deliveryInformationGetNumberOfDeliveriesInt1ViewVisibleViewGone = ((deliveryInformationGetNumberOfDeliveriesInt1) ? (View.VISIBLE) : (View.GONE));
                // Both the plural form and the formatted number use the count, and the resource
                // text is parsed as HTML. For example, a count of 3 selects the form for 3 and
                // shows both views, while a count of 1 or 0 still builds the text but hides them.
                deliveryInformationDisclaimerText = Html.fromHtml(checkoutDeliveryDisclaimer.getResources().getQuantityString(R.plurals.checkout_delivery_info_multiple_deliveries, deliveryInformationGetNumberOfDeliveriesGet, deliveryInformationGetNumberOfDeliveriesGet));
            }
        }
        // Views are written only after all values are computed, each under the same mask that
        // computed its value, so views whose inputs did not change are left alone.
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.checkoutDeliveryCost, deliveryInformationDeliveryPriceGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.checkoutDeliveryDisclaimer, deliveryInformationDisclaimerText);
            this.checkoutDeliveryDisclaimer.setVisibility(deliveryInformationGetNumberOfDeliveriesInt1ViewVisibleViewGone);
            this.mboundView5.setVisibility(deliveryInformationGetNumberOfDeliveriesInt1ViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.deliveryInformationContinueButton.setOnClickListener(deliveryInformationOnContinueClickedAndroidViewViewOnClickListener);
            RecyclerViewBindings.setInitializer(this.deliveryOptionsCollapsedRecyclerView, deliveryInformationInitializerCollapsed);
            RecyclerViewBindings.setInitializer(this.deliveryOptionsRecyclerView, deliveryInformationInitializer);
            // The header receives the delivery view model as its checkout category.
            this.mboundView0.setCheckoutCategory(deliveryInformation);
            this.mboundView5.setOnClickListener(deliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.deliveryOptionsCollapsedRecyclerView.setVisibility(deliveryInformationShowCollapsedViewVisibleViewGone);
            // The expanded container and the collapsed list always get opposite visibility.
            this.mboundView1.setVisibility(deliveryInformationShowCollapsedViewGoneViewVisible);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // 0x28 is the index bit plus invalidate-all, so binding a new view model alone does
            // not resend the index.
            this.mboundView0.setIndex(index);
        }
        // Runs last so the header binds with the category and index that were set earlier in this
        // same pass.
        executeBindingsOn(mboundView0);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryInformationViewModel value;
        /**
         * Returns null for a null view model, so the caller installs no listener and a view never
         * holds one without a target.
         */
        public OnClickListenerImpl setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click and the clicked view to the view model's continue handler.
            this.value.onContinueClicked(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryInformationViewModel value;
        /**
         * Same contract as OnClickListenerImpl.setValue: null in gives null out, otherwise this
         * instance.
         */
        public OnClickListenerImpl1 setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click and the clicked view to onWhatIsIncludedClicked on the view
            // model.
            this.value.onWhatIsIncludedClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deliveryInformation.deliveryPrice
        flag 1 (0x2L): deliveryInformation.showCollapsed
        flag 2 (0x4L): deliveryInformation.getNumberOfDeliveries()
        flag 3 (0x8L): index
        flag 4 (0x10L): deliveryInformation
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): getNumberOfDeliveries().get() > 1 is false
        flag 7 (0x80L): getNumberOfDeliveries().get() > 1 is true
        flag 8 (0x100L): showCollapsed is false
        flag 9 (0x200L): showCollapsed is true
        flag 10 (0x400L): showCollapsed is false
        flag 11 (0x800L): showCollapsed is true
    flag mapping end*/
}

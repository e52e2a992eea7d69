/*
 * Binds one delivery-option row's views to a DeliveryOptionViewModel. Setting the model, directly
 * or through setVariable, raises a dirty bit and requests a rebind. executeBindings then reads the
 * model once, derives visibilities, icons, titles, padding and the position label, and pushes them
 * into the cached views. The collapsed and expanded variants of the row are both filled on each
 * pass, and only visibility decides which one shows. One cached click listener is repointed at the
 * current model so the row forwards taps to it.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryOptionViewModel;

public class DeliveryOptionItemBindingImpl extends DeliveryOptionItemBinding {

    /**
     * With no included layouts and no id-only views, mapBindings locates every view through its
     * binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Views are indexed as in the array mapBindings returns; index 4 goes to the base class as
     * deliveryOptionTime and gets no field here.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.ImageView mboundView9;
    /**
     * Created on the first bind with a non-null model and reused afterwards; each pass only
     * replaces its target model.
     */
    private DeliveryOptionItemBindingImpl.OnClickListenerImpl mDeliveryOptionOnChangeDeliveryDateClickListener;
    /**
     * All bits are set until the constructor's invalidateAll narrows this to 0x2. Bit 0x1 means a
     * new model and 0x2 a full rebind, and executeBindings acts when either is set.
     */
    private long mDirtyFlags = -1L;

    public DeliveryOptionItemBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Twelve is the count of tagged views, indices 0 to 11, that mapBindings collects from
        // root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private DeliveryOptionItemBindingImpl(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // Zero observed local fields, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[4]);
        mboundView0 = (FrameLayout) bindings[0];
        // Clearing each tag removes the marker that mapBindings used to find the view.
        mboundView0.setTag(null);
        mboundView1 = (LinearLayout) bindings[1];
        mboundView1.setTag(null);
        mboundView10 = (TextView) bindings[10];
        mboundView10.setTag(null);
        mboundView11 = (TextView) bindings[11];
        mboundView11.setTag(null);
        mboundView2 = (ImageView) bindings[2];
        mboundView2.setTag(null);
        mboundView3 = (TextView) bindings[3];
        mboundView3.setTag(null);
        mboundView5 = (TextView) bindings[5];
        mboundView5.setTag(null);
        mboundView6 = (ImageView) bindings[6];
        mboundView6.setTag(null);
        mboundView7 = (ImageView) bindings[7];
        mboundView7.setTag(null);
        mboundView8 = (LinearLayout) bindings[8];
        mboundView8.setTag(null);
        mboundView9 = (ImageView) bindings[9];
        mboundView9.setTag(null);
        deliveryOptionTime.setTag(null);
        // Ties this binding to root so lookups from the root view return it.
        setRootTag(root);
        // Schedules the first executeBindings, so the views get filled even before a model is set;
        // with no model every derived value keeps its default.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The assignment replaces the flags instead of ORing them, which drops a pending 0x1.
            // Bit 0x2 alone still passes the 0x3 mask, so everything is recomputed.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit that executeBindings has not yet cleared means the views lag behind the
            // model.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Any other id returns false to show the variable isn't part of this layout; a value of
        // the wrong type for deliveryOption fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.deliveryOption == variableId) {
            setDeliveryOption((com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryOptionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDeliveryOption(@Nullable final com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryOptionViewModel DeliveryOption) {
        // The field is written before the dirty bit so the scheduled pass reads the new model;
        // notifyPropertyChanged informs observers of the binding's own deliveryOption property.
        this.mDeliveryOption = DeliveryOption;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.selravik.kompis.mcommerce.BR.deliveryOption);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing is observed, so changes inside the model show only after it is set again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a model set during this pass raises fresh bits and
        // schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String displayDateTime = null;
        boolean lastDeliveryMethod = false;
        boolean collapsedView = false;
        boolean truckDelivery = false;
        int deliveryOptionOrder = 0;
        int totalNumberOfDeliveryOptions = 0;
        float paddingBottom = 0;
        int collapsedVisibility = 0;
        int expandedVisibility = 0;
        int truckVisibility = 0;
        int orderVisibility = 0;
        Drawable expandedIcon = null;
        Drawable collapsedIcon = null;
        String collapsedTitle = null;
        String expandedTitle = null;
        String orderText = null;
        // Read once into a local so one pass works from a single model.
        DeliveryOptionViewModel DeliveryOption = mDeliveryOption;
        DeliveryOptionItemBindingImpl.OnClickListenerImpl DeliveryOptionOnChangeDeliveryDateClickListener = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model every boolean stays false and both counts stay 0. That gives the
            // expanded parcel layout with padding_8 and the truck views hidden.
            if (DeliveryOption != null) {
                lastDeliveryMethod = DeliveryOption.isLastDeliveryMethod();
                collapsedView = DeliveryOption.isCollapsedView();
                truckDelivery = DeliveryOption.isTruckDelivery();
                displayDateTime = DeliveryOption.getDisplayDateTime();
                deliveryOptionOrder = DeliveryOption.getDeliveryOptionOrder();
                totalNumberOfDeliveryOptions = DeliveryOption.getTotalNumberOfDeliveryOptions();
                DeliveryOptionOnChangeDeliveryDateClickListener = mDeliveryOptionOnChangeDeliveryDateClickListener;
                if (mDeliveryOptionOnChangeDeliveryDateClickListener == null) {
                    DeliveryOptionOnChangeDeliveryDateClickListener = new DeliveryOptionItemBindingImpl.OnClickListenerImpl();
                    mDeliveryOptionOnChangeDeliveryDateClickListener = DeliveryOptionOnChangeDeliveryDateClickListener;
                }
                // This branch only runs with a non-null model, so setValue returns the cached
                // instance; with a null model the local stays null and no listener is installed.
                DeliveryOptionOnChangeDeliveryDateClickListener = DeliveryOptionOnChangeDeliveryDateClickListener.setValue(DeliveryOption);
            }
            // These bits record which branch each derived value took; the view updates below test
            // only the 0x3 mask.
            if (lastDeliveryMethod) {
                dirtyFlags |= 0x8000L;
            } else {
                dirtyFlags |= 0x4000L;
            }
            if (collapsedView) {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x20000L;
            } else {
                dirtyFlags |= 0x4L;
                dirtyFlags |= 0x10000L;
            }
            if (truckDelivery) {
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x80L;
                dirtyFlags |= 0x200L;
                dirtyFlags |= 0x2000L;
                dirtyFlags |= 0x80000L;
            } else {
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x40L;
                dirtyFlags |= 0x100L;
                dirtyFlags |= 0x1000L;
                dirtyFlags |= 0x40000L;
            }

            if (lastDeliveryMethod) {
                // getDimension returns pixels as a float; the last option gets padding_0 at the
                // bottom and the others get padding_8.
                paddingBottom = mboundView8.getResources().getDimension(R.dimen.padding_0);
            } else {
                paddingBottom = mboundView8.getResources().getDimension(R.dimen.padding_8);
            }
            // 0 is View.VISIBLE and 8 is View.GONE: a collapsed row shows mboundView8 and hides
            // mboundView1, and an expanded row does the reverse.
            collapsedVisibility = collapsedView ? 0 : 8;
            expandedVisibility = collapsedView ? 8 : 0;
            truckVisibility = truckDelivery ? 0 : 8;
            // The same truck or parcel icon and title go to both variants: mboundView9 and
            // mboundView10 for collapsed, mboundView2 and mboundView3 for expanded.
            if (truckDelivery) {
                collapsedIcon = AppCompatResources.getDrawable
                        (mboundView9.getContext(), R.drawable.ic_delivery_truck);
                expandedIcon = AppCompatResources.getDrawable
                        (mboundView2.getContext(), R.drawable.ic_delivery_truck);
                collapsedTitle = mboundView10.getResources().getString(R.string.checkout_delivery_info_truck);
                expandedTitle = mboundView3.getResources().getString(R.string.checkout_delivery_info_truck);
            } else {
                collapsedIcon = AppCompatResources.getDrawable
                        (mboundView9.getContext(), R.drawable.ic_delivery_parcel);
                expandedIcon = AppCompatResources.getDrawable
                        (mboundView2.getContext(), R.drawable.ic_delivery_parcel);
                collapsedTitle = mboundView10.getResources().getString(R.string.checkout_delivery_info_parcel);
                expandedTitle = mboundView3.getResources().getString(R.string.checkout_delivery_info_parcel);
            }

            // Order and total fill the format arguments in that order. For example, order 2 and
            // total 3 format with 2 then 3, and since 3 is not 1 the label stays visible. With a
            // null model both are 0, so the label is formatted with zeros and shown.
            orderText = mboundView5.getResources().
                    getString(R.string.checkout_delivery_info_of, deliveryOptionOrder, totalNumberOfDeliveryOptions);
            // The "n of m" label is hidden when there is only one delivery option
            if (totalNumberOfDeliveryOptions == 1) {
                dirtyFlags |= 0x800L;
                orderVisibility = 8;
            } else {
                dirtyFlags |= 0x400L;
                orderVisibility = 0;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The date and time go to both deliveryOptionTime and mboundView11, so either variant
            // shows them.
            TextViewBindingAdapter.setText(this.deliveryOptionTime, displayDateTime);
            this.mboundView1.setVisibility(expandedVisibility);
            // Only truck rows become focusable. setOnClick also sets clickable to truckDelivery,
            // so parcel rows ignore taps even with a listener attached.
            this.mboundView1.setFocusable(truckDelivery);
            ViewBindingAdapter.setOnClick
                    (this.mboundView1, DeliveryOptionOnChangeDeliveryDateClickListener, truckDelivery);
            TextViewBindingAdapter.setText(this.mboundView10, collapsedTitle);
            TextViewBindingAdapter.setText(this.mboundView11, displayDateTime);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, expandedIcon);
            TextViewBindingAdapter.setText(this.mboundView3, expandedTitle);
            TextViewBindingAdapter.setText(this.mboundView5, orderText);
            this.mboundView5.setVisibility(orderVisibility);
            // Views 6 and 7 appear only for truck delivery.
            this.mboundView6.setVisibility(truckVisibility);
            this.mboundView7.setVisibility(truckVisibility);
            ViewBindingAdapter.setPaddingBottom
                    (this.mboundView8, paddingBottom);
            this.mboundView8.setVisibility(collapsedVisibility);
            ImageViewBindingAdapter.setImageDrawable
                    (this.mboundView9, collapsedIcon);
        }
    }

    /**
     * Forwards a click to the model's onChangeDeliveryDateClick with the clicked view; each
     * binding keeps one instance, retargeted through setValue.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryOptionViewModel value;

        public DeliveryOptionItemBindingImpl.OnClickListenerImpl setValue(final com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryOptionViewModel aValue) {
            this.value = aValue;
            // Returning null for a null model makes the caller install no listener at all.
            return aValue == null ? null : this;
        }

        @Override
        public void onClick(final android.view.View arg0) {
            // value is whatever setValue last stored.
            this.value.onChangeDeliveryDateClick(arg0);
        }
    }
}

/*
 * Fills a discount row from a DiscountOptionViewModel. Setting the model raises a dirty bit and
 * requests a rebind. executeBindings then reads the model once and picks between family-discount
 * and code-discount icon, colors and texts. It also toggles the expanded row against the collapsed
 * details line. Flags ORed during the pass then gate which detail strings get built, so only the
 * branch in use formats its text.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountOptionViewModel;

public class DiscountOptionItemBindingImpl extends DiscountOptionItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x2; 0x1 marks
     * a new model and 0x2 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public DiscountOptionItemBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Five tagged views, indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DiscountOptionItemBindingImpl(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // No observed local fields, so only setDiscountOption or invalidateAll cause a rebind.
        super(bindingComponent, root, 0);
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (LinearLayout) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        mboundView3 = (TextView) bindings[3];
        mboundView3.setTag(null);
        mboundView4 = (TextView) bindings[4];
        mboundView4.setTag(null);
        setRootTag(root);
        // The first pass runs even without a model and shows the expanded code-discount look with
        // null texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Any other id returns false; a value of the wrong type fails the cast.
        if (BR.discountOption == variableId) {
            setDiscountOption((com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountOptionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDiscountOption(@Nullable final com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountOptionViewModel DiscountOption) {
        // The field is set before the dirty bit so the pending pass sees it.
        this.mDiscountOption = DiscountOption;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.selravik.kompis.mcommerce.BR.discountOption);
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
        synchronized (this) {
            // Clearing under the lock means a model set during the pass marks fresh bits for
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean collapsedView = false;
        boolean familyDiscount = false;
        String discountAmount = null;
        int labelColor = 0;
        int amountColor = 0;
        int collapsedVisibility = 0;
        int expandedVisibility = 0;
        Drawable discountIcon = null;
        String familyDetails = null;
        String codeDetails = null;
        String discountLabel = null;
        String labelText = null;
        String detailsText = null;
        DiscountOptionViewModel DiscountOption = mDiscountOption;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves familyDiscount and collapsedView false and discountAmount null.
            if (DiscountOption != null) {
                familyDiscount = DiscountOption.isFamilyDiscount();
                collapsedView = DiscountOption.isCollapsedView();
                discountAmount = DiscountOption.getDiscountAmount();
            }
            // Flags 0x80 / 0x40 / 0x10 select which texts are computed below
            if (familyDiscount) {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x80L;
                dirtyFlags |= 0x200L;
                dirtyFlags |= 0x8000L;
            } else {
                dirtyFlags |= 0x4L;
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x40L;
                dirtyFlags |= 0x100L;
                dirtyFlags |= 0x4000L;
            }
            if (collapsedView) {
                dirtyFlags |= 0x800L;
                dirtyFlags |= 0x2000L;
            } else {
                dirtyFlags |= 0x400L;
                dirtyFlags |= 0x1000L;
            }
            if (familyDiscount) {
                discountIcon =
                        AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.ic_family);
                // getColorFromResource resolves the color through the view's context; label and
                // amount share one color per branch, family_blue or colorPrimaryDark.
                labelColor = getColorFromResource(mboundView2, R.color.family_blue);
                amountColor = getColorFromResource(mboundView3, R.color.family_blue);
            } else {
                discountIcon =
                        AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.ic_discount);
                labelColor = getColorFromResource(mboundView2, R.color.colorPrimaryDark);
                amountColor = getColorFromResource(mboundView3, R.color.colorPrimaryDark);
            }
            // 0 is View.VISIBLE and 8 is View.GONE: a collapsed row shows the details line
            // mboundView4 and hides mboundView1, and an expanded row does the reverse.
            collapsedVisibility = collapsedView ? 0 : 8;
            expandedVisibility = collapsedView ? 8 : 0;
        }

        // Built only on the family branch: checkout_discount_item is formatted with the family
        // name string and the family number, which may be null.
        if ((dirtyFlags & 0x80L) != 0) {
            String familyNumber = DiscountOption != null ? DiscountOption.getFamilyNumber() : null;
            familyDetails = mboundView4.getResources().getString(R.string.checkout_discount_item,
                    mboundView4.getResources().getString(R.string.ikea_family), familyNumber);
        }
        // Built only for non-family discounts, using the same pattern with the discount-code
        // string and the code; with a null model the code argument is null.
        if ((dirtyFlags & 0x40L) != 0) {
            String discountCode = DiscountOption != null ? DiscountOption.getDiscountCode() : null;
            codeDetails = mboundView4.getResources().getString(R.string.checkout_discount_item,
                    mboundView4.getResources().getString(R.string.checkout_discounts_discount_code), discountCode);
        }
        // The model's own label is read only for non-family discounts; family rows use a fixed
        // string instead.
        if ((dirtyFlags & 0x10L) != 0 && DiscountOption != null) {
            discountLabel = DiscountOption.getDiscountLabel();
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: familyDiscount true sets 0x80 but not 0x40, so familyDetails is built and
            // codeDetails stays null. labelText becomes the fixed family string and detailsText
            // becomes familyDetails.
            labelText = familyDiscount ?
                    mboundView2.getResources().getString(R.string.ikea_family) : discountLabel;
            detailsText = familyDiscount ? familyDetails : codeDetails;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            mboundView1.setVisibility(expandedVisibility);
            TextViewBindingAdapter.setText(this.mboundView2, labelText);
            this.mboundView2.setTextColor(labelColor);
            TextViewBindingAdapter.setText(this.mboundView3, discountAmount);
            this.mboundView3.setTextColor(amountColor);
            // setDrawableStart puts the icon at the start edge of the details text.
            TextViewBindingAdapter.setDrawableStart(this.mboundView4, discountIcon);
            TextViewBindingAdapter.setText(this.mboundView4, detailsText);
            this.mboundView4.setVisibility(collapsedVisibility);
        }
    }
}

/*
 * Binds one order price row: a label text view and an amount text view inside a linear layout,
 * both filled from one OrderPriceAdapterItem. Replacing the item, or an observed property change
 * on it, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes those bits
 * and refreshes only the views whose inputs changed. The bits are 0x1 for the item, 0x2
 * customLabel, 0x4 color, 0x8 type, 0x10 amount and 0x20 invalidate all, and every access to
 * mDirtyFlags synchronizes on this.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.checkout.adapter.OrderPriceAdapterItem;

public class OrderPriceOptionItemBindingImpl extends OrderPriceOptionItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    // We use the staticlly analysed dirty flag, dirty flag is used to control when binding be executed

    private long mDirtyFlags = -1L;

    public OrderPriceOptionItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the 3 bound views from the root's tree, with no included layouts
        // and no id-only views; slots 0, 1 and 2 match the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds)
        );
    }

    private OrderPriceOptionItemBindingImpl(DataBindingComponent bindingComponent,
                                            View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 is the price item registered in
        // setOrderPriceItem.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Only the invalidate-all bit is left set, so the first executeBindings fills every view
        // even if no item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x20 lies inside every mask in executeBindings (0x3f, 0x2f,
            // 0x31, 0x25), so this bit alone refreshes each view.
            mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the orderPriceItem id is accepted; any other id returns false so the caller knows
        // this layout has no such variable.
        if (BR.orderPriceItem == variableId) {
            setOrderPriceItem((com.selravik.kompis.mcommerce.checkout.adapter.OrderPriceAdapterItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOrderPriceItem(@Nullable OrderPriceAdapterItem OrderPriceItem) {
        // Registering slot 0 first routes later property changes of the new item to onFieldChange
        // with localFieldId 0.
        updateRegistration(0, OrderPriceItem);
        this.mOrderPriceItem = OrderPriceItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.orderPriceItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeOrderPriceItem((OrderPriceAdapterItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeOrderPriceItem(OrderPriceAdapterItem OrderPriceItem, int fieldId) {
        // Each known property sets its own bit and returns true to ask for a rebind; BR._all
        // shares bit 0x1 with replacing the item, and unknown ids return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.customLabel) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.color) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.type) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.amount) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under one lock means a change made while views are updating
            // sets a fresh bit for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderPriceAdapterItem orderPriceItem = mOrderPriceItem;
        if ((dirtyFlags & 0x3fL) != 0) {
            // read orderPriceItem != null
            boolean orderPriceItemJavaLangObjectNull = false;
            // read orderPriceItem != null ? orderPriceItem.amount : null
            String orderPriceItemAmountTextViewTextAndroidStringValues = null;
            // read orderPriceItem.type
            com.selravik.kompis.mcommerce.checkout.adapter.OrderPriceAdapterItem.TYPE orderPriceItemLabel = null;
            // read orderPriceItem.customLabel
            String orderPriceItemCustomLabel = null;
            // read orderPriceItem.color
            int orderPriceItemColor = 0;
            // read orderPriceItem.amount
            String orderPriceItemAmount = null;

            if (orderPriceItem != null) {
                orderPriceItemJavaLangObjectNull = true;
            }
            // 0x2f covers invalidate, type, color, customLabel and item; with a null item the
            // label still gets null, null and color 0.
            if ((dirtyFlags & 0x2fL) != 0) {

                if (orderPriceItemJavaLangObjectNull) {
                    orderPriceItemLabel = orderPriceItem.getType();
                    orderPriceItemCustomLabel = orderPriceItem.getCustomLabel();
                    orderPriceItemColor = orderPriceItem.getColor();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                if (orderPriceItemJavaLangObjectNull) {
                    orderPriceItemAmount = orderPriceItem.getAmount();
                }
            }


            // read orderPriceItem != null ? orderPriceItem.amount : null
            orderPriceItemAmountTextViewTextAndroidStringValues = orderPriceItemAmount;

            if ((dirtyFlags & 0x2fL) != 0) {

                OrderPriceAdapterItem.setLabelText(this.mboundView1, orderPriceItemLabel, orderPriceItemCustomLabel, orderPriceItemColor);
            }
            if ((dirtyFlags & 0x31L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, orderPriceItemAmountTextViewTextAndroidStringValues);
            }
            // 0x25 covers invalidate, color and item and is a subset of 0x2f, so the color was
            // read above; a lone color change (0x4) matches 0x2f and 0x25 but not 0x31, so the
            // amount keeps its text and only its color changes.
            if ((dirtyFlags & 0x25L) != 0) {

                OrderPriceAdapterItem.setTextViewTextColor(this.mboundView2, orderPriceItemColor);
            }
        }
    }
}

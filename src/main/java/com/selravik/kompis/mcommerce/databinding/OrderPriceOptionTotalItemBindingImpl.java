/*
 * Binds the total row of the order price list: a label text view and an amount text view filled
 * from one OrderPriceAdapterItem. Replacing the item, or an observed property change on it, sets a
 * bit in mDirtyFlags under a lock and requests a rebind. executeBindings then takes and clears the
 * bits and refreshes only the views whose inputs are marked, using the flag mapping at the end.
 * Unlike the option row, this class never sets the amount's text color, so a color change redraws
 * only the label.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.checkout.adapter.OrderPriceAdapterItem;

public class OrderPriceOptionTotalItemBindingImpl extends OrderPriceOptionTotalItemBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

   static {
		sIncludes = null;
		sViewsWithIds = null;
	}

	private final android.widget.LinearLayout mboundView0;
	private final android.widget.TextView mboundView1;
	private final android.widget.TextView mboundView2;
	// We use the staticlly analysed dirty flag, dirty flag is used to control when binding be executed
	private long mDirtyFlags = -1L;

	public OrderPriceOptionTotalItemBindingImpl(DataBindingComponent bindingComponent, View root) {
		// The 3 bound views come back in slots 0 to 2, in the order the private constructor casts
		// them.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}
	private OrderPriceOptionTotalItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// One observed local field: slot 0, the price item.
		super(bindingComponent, root, 1
        );
		this.mboundView0 =  (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 =  (android.widget.TextView) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 =  (android.widget.TextView) bindings[2];
		this.mboundView2.setTag(null);
		setRootTag(root);
		// Leaves only bit 0x20, which lies in both masks 0x2f and 0x31, so the first pass fills
		// both views.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x20L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Any set bit counts, including the -1L start value held before the constructor's
			// invalidateAll.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		if (BR.orderPriceItem == variableId) {
			// Only orderPriceItem is known; other ids return false and change nothing.
			setOrderPriceItem((com.selravik.kompis.mcommerce.checkout.adapter.OrderPriceAdapterItem) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setOrderPriceItem(@Nullable OrderPriceAdapterItem OrderPriceItem) {
		// Registers slot 0 before storing the item, so its later property changes reach
		// onFieldChange.
		updateRegistration(0, OrderPriceItem);
		this.mOrderPriceItem = OrderPriceItem;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.orderPriceItem);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeOrderPriceItem((OrderPriceAdapterItem) object, fieldId);
		}
		return false;
	}
	private boolean onChangeOrderPriceItem(OrderPriceAdapterItem OrderPriceItem, int fieldId) {
		// BR._all shares bit 0x1 with replacing the item; an unknown property id returns false and
		// triggers no rebind.
		if (fieldId == BR._all) {
			synchronized (this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		else if (fieldId == BR.customLabel) {
			synchronized(this) {
					mDirtyFlags |= 0x2L;
			}
			return true;
		}
		else if (fieldId == BR.color) {
			synchronized(this) {
					mDirtyFlags |= 0x4L;
			}
			return true;
		}
		else if (fieldId == BR.type) {
			synchronized(this) {
					mDirtyFlags |= 0x8L;
			}
			return true;
		}
		else if (fieldId == BR.amount) {
			synchronized(this) {
					mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Snapshot and clear under one lock, so changes made during the update set new bits
			// for a later pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		com.selravik.kompis.mcommerce.checkout.adapter.OrderPriceAdapterItem orderPriceItem = mOrderPriceItem;
        if ((dirtyFlags & 0x3fL) != 0) {
				// read orderPriceItem != null
				boolean orderPriceItemJavaLangObjectNull = false;
				// read orderPriceItem != null ? orderPriceItem.amount : null
				String orderPriceItemAmountTextViewTextAndroidStringValues = null;
				// read orderPriceItem.type
				com.selravik.kompis.mcommerce.checkout.adapter.OrderPriceAdapterItem.TYPE orderPriceItemLabel = null;
				// read orderPriceItem.customLabel
				String orderPriceItemCustomLabel= null;
				// read orderPriceItem.color
				int orderPriceItemColor = 0;
				// read orderPriceItem.amount
				String orderPriceItemAmount = null;


			if (orderPriceItem != null) {
				// read orderPriceItem != null
				orderPriceItemJavaLangObjectNull = true;
			}
			// For example, a lone type change (0x8) gives 0x8 & 0x2f != 0 and 0x8 & 0x31 == 0, so
			// only the label is rebuilt.
			if ((dirtyFlags & 0x2fL) != 0) {

					if (orderPriceItemJavaLangObjectNull) {
							// read orderPriceItem.type
							orderPriceItemLabel = orderPriceItem.getType();
							// read orderPriceItem.customLabel
							orderPriceItemCustomLabel = orderPriceItem.getCustomLabel();
							// read orderPriceItem.color
							orderPriceItemColor = orderPriceItem.getColor();
					}
			}
			// 0x31 is invalidate, amount and item; when the item is null the amount text is set to
			// null.
			if ((dirtyFlags & 0x31L) != 0) {

					if (orderPriceItemJavaLangObjectNull) {
							// read orderPriceItem.amount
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
		}
	}
	/* flag mapping
		flag 0 (0x1L): orderPriceItem
		flag 1 (0x2L): orderPriceItem.customLabel
		flag 2 (0x4L): orderPriceItem.color
		flag 3 (0x8L): orderPriceItem.type
		flag 4 (0x10L): orderPriceItem.amount
		flag 5 (0x20L): invalidate all
	flag mapping end*/
}

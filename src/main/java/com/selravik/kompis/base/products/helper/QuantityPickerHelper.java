/*
 * Keeps one item's quantity text in step with a picker dialog, an optional TextView and a host
 * callback. The constructor registers the helper as a lifecycle observer and asks the callback for
 * the starting quantity. onQuantityClick parses the current text back to a number, then opens a
 * size picker for meter-unit items or a plain quantity picker otherwise. A nonzero choice goes to
 * the callback when opened from the shopping list, or only updates the text otherwise. A zero
 * choice goes through a confirmation popup to removal. Every change of text passes through
 * setQuantityText.
 */
package com.selravik.kompis.base.products.helper;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.selravik.kompis.base.R;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.CustomPicker;
import com.selravik.kompis.base.util.CustomPopUp;
import com.selravik.kompis.base.util.UiUtil2;

import java.util.Locale;

import timber.log.Timber;

@Deprecated
public class QuantityPickerHelper implements LifecycleObserver {

    /**
     * Upper bound of both pickers' range.
     */
    public static final int MAX_ORDER_QUANTITY = 99;

    private final Context mContext;
    private final TextView mQuantityTextView;
    private CustomPicker mProductQuantityPicker;
    private QuantityPickerHelperCallback mProductDetailCallback;

    private RetailItemCommunication mItem;
    /**
     * boolean to indicate if quantity picker helper is called from shopping list
     */
    private final boolean mFromSL;

    /**
     * Last text set, with the unit suffix for meter items; getPickerValue parses this field, not
     * the view.
     */
    private String mQuantityText;

    public QuantityPickerHelper(final Context context, final
                                RetailItemCommunication item, boolean fromSL, final
                                TextView quantityTextView, QuantityPickerHelperCallback callback,
            Lifecycle lifecycle) {
        mContext = context;
        mItem = item;
        mFromSL = fromSL;
        mQuantityTextView = quantityTextView;
        mProductDetailCallback = callback;
        // Registering here is what makes clearCallback run when the owner is destroyed.
        lifecycle.addObserver(this);

        // Fills the initial text from the callback; does nothing when no callback was given.
        updateQuantity();
    }

    public String getQuantityText() {
        return mQuantityText;
    }

    /**
     * The only writer of mQuantityText; it also refreshes the view and tells the callback, so each
     * update path shows and reports the same value.
     */
    private void setQuantityText(String quantityText) {
        mQuantityText = quantityText;
        if (mQuantityTextView != null) {
            mQuantityTextView.setText(quantityText);
        }

        if (mProductDetailCallback != null) {
            mProductDetailCallback.quantityTextChanged();
        }
    }

    /**
     * With the callback cleared, removeItem, addToShoppingList and the no-argument updateQuantity
     * return early, and setQuantityText skips the notification.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clearCallback() {
        mProductDetailCallback = null;
    }

    public void onQuantityClick() {
        // The toast is only a notice; the picker still opens.
        if (!UiUtil2.isSyncSLWorking()) {
            UiUtil2.showCustomToast(R.string.synchronize_disable_message, mContext);
        }
        int item = getPickerValue();
        if (mItem.isItemUnitCodeMeter()) {
            showSizePicker(item, UiUtil2.getQuantityUnit(mItem, mContext), false);
        } else {
            showQuantityPicker(item);
        }
    }

    /**
     * Clean the quantity text from any unit.
     *
     * @return Quantity value of the picker, or 0 if it can't be parsed.
     */
    public int getPickerValue() {
        // The unit is stripped before parsing; if the unit were "m", the text "5m" would become
        // "5" and give 5, while any unparsable remainder gives 0.
        final String textViewContent = mQuantityText;
        final String quantityUnit = UiUtil2.getQuantityUnit(mItem, mContext);
        final String cleanValue = textViewContent.contains(quantityUnit) ?
                                  textViewContent.replace(quantityUnit, "") :
                                  textViewContent;
        try {
            return Integer.parseInt(cleanValue);
        } catch (NumberFormatException e) {
            Timber.e(e, "Parse picker item quantity failed");
            return 0;
        }
    }

    /**
     * Shows the picker with the chosen number picker values.
     *
     * @param selectedValue Default value of the picker.
     */
    private void showQuantityPicker(int selectedValue) {
        mProductQuantityPicker = new CustomPicker(mContext, CustomPicker.PickerModeEnum.NORMAL,
                new CustomPicker.SelectionListener() {

                    @Override
                    public void onSelection(int selection) {
                        // Zero can only arrive from the shopping list, because elsewhere the range
                        // starts at 1.
                        if (selection != 0) {
                            if (mFromSL) {
                                updateProductQuantity(selection);
                            } else {
                                updateQuantity(selection);
                            }
                        } else {
                            confirmRemoveItem();
                        }
                    }

                    @Override
                    public void onCancel() {
                        //user canceled so do nothing
                    }
                });
        // From the shopping list, 0 is offered so the user can remove the item.
        int minValue = mFromSL ? 0 : 1;
        mProductQuantityPicker.setUnitRange(minValue, MAX_ORDER_QUANTITY);
        mProductQuantityPicker.showPicker(selectedValue);
    }

    private void showSizePicker(int selectedValue, String unit, final boolean onGcx) {
        mProductQuantityPicker =
                new CustomPicker(mContext, CustomPicker.PickerModeEnum.PRODUCT_SIZE,
                        new CustomPicker.SelectionListener() {
                            @Override
                            public void onSelection(int selection) {
                                if (selection == 0) {
                                    // when zero is selected we delete item from SL.
                                    // Add to SL does not allow to proceed if selection is zero
                                    if (!onGcx) {
                                        confirmRemoveItem();
                                    }
                                    return;
                                }
                                if (onGcx) {
                                    // Appending ".0" and casting back leaves the number unchanged,
                                    // e.g. 4 becomes "4.0", then 4.0, then 4.
                                    double qty = Double.parseDouble(selection + ".0");
                                    addToShoppingList((int) qty);
                                } else {
                                    if (mFromSL) {
                                        updateProductSize(selection);
                                    } else {
                                        updateSize(selection);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                            }

                        });
        // Reads as onGcx || (meter && !mFromSL). onQuantityClick passes onGcx false and only for
        // meter items, so the minimum is 0 from the shopping list and 1 elsewhere.
        int minValue = (onGcx || mItem.isItemUnitCodeMeter() && !mFromSL) ? 1 : 0;
        mProductQuantityPicker.setUnitRange(minValue, MAX_ORDER_QUANTITY);
        mProductQuantityPicker.setAddMode(onGcx);
        mProductQuantityPicker.showSizePicker(selectedValue, unit);
    }

    /**
     * Add selected quantity of item to SL
     */
    private void updateProductQuantity(final int quantity) {
        // Quantity changes are only sent to the callback in shopping list mode.
        if (!mFromSL) {
            return;
        }

        if (mProductDetailCallback != null) {
            mProductDetailCallback.productQuantityUpdate(mItem, quantity);
        }
    }

    /**
     * Passes the new size to the callback and updates the quantity text.
     *
     * @param value measurement in meter
     */
    public void updateProductSize(int value) {
        // Unlike updateProductQuantity, this also rewrites the text right away instead of leaving
        // it to the host.
        if (mProductDetailCallback != null) {
            mProductDetailCallback.updateProduct(mItem, value);
        }
        updateSize(value);
    }

    public void confirmRemoveItem() {
        // Removal is only offered while shopping list sync works; otherwise the user just sees the
        // toast.
        if (UiUtil2.isSyncSLWorking()) {
            new CustomPopUp.CustomPopUpBuilder(mContext,
                    mContext.getString(R.string.yes),
                    mContext.getString(R.string.are_you_sure_to_remove))
                    .setSecondaryButtonText(mContext.getString(R.string.no))
                    .setListener(new CustomPopUp.CustomPopupClickListenerAdapter() {
                        @Override
                        public void onPrimaryBtnClick() {
                            removeItem();
                        }
                    }).build().show();
        } else {
            UiUtil2.showCustomToast(R.string.synchronize_disable_message, mContext);
        }
    }

    private void removeItem() {
        if (mProductDetailCallback == null) {
            return;
        }

        mProductDetailCallback.removeItem(mItem);
    }

    public void addToShoppingList(int quantity) {
        if (mProductDetailCallback == null) {
            return;
        }

        mProductDetailCallback.addToShoppingList(quantity);
    }

    public void updateQuantity(final int quantity) {
        // Locale.US keeps ASCII digits, so getPickerValue can parse the text back with
        // Integer.parseInt.
        updateQuantity(String.format(Locale.US, "%d", quantity));
    }

    public void updateQuantity(final String quantity) {
        setQuantityText(quantity);
    }

    public void updateQuantity() {
        if (mProductDetailCallback == null) {
            return;
        }

        int quantity = mProductDetailCallback.getQuantity(mItem);

        // The unit code picks the text format, so the unit suffix is present exactly for the items
        // whose picker strips it again.
        if (mItem.isItemUnitCodeMeter()) {
            updateSize(quantity);
        } else {
            updateQuantity(quantity);
        }
    }

    public void updateSize(int size) {
        String value;
        try {
            value = String.valueOf(size);
        } catch (NumberFormatException e) {
            value = "0";
        }
        // The quantity unit is appended so meter items show their unit; getPickerValue removes it
        // again before parsing.
        setQuantityText(value + UiUtil2.getQuantityUnit(mItem, mContext));
    }

    /**
     * Implemented by the host screen, which owns the stored quantities and the shopping list
     * operations; the helper only shows text and forwards choices.
     */
    public interface QuantityPickerHelperCallback {

        int getQuantity(RetailItemCommunication item);

        void quantityTextChanged();

        void removeItem(RetailItemCommunication item);

        void addToShoppingList(int qty);

        void updateProduct(RetailItemCommunication item, int value);

        void productQuantityUpdate(RetailItemCommunication item, int qty);
    }

}

/*
 * Drives the quantity or size picker for one item whose amount is shown in a TextView. It reads
 * the current number back from that label, opens a CustomPicker (size mode with a unit for
 * meter-based items, normal mode otherwise) and applies the chosen value. When fromSL is true,
 * choices are written to the ShoppingCart singleton, reported to UsageTracker and passed to the
 * callback. Otherwise only the label changes. Picking zero leads through a confirmation popup to
 * removal. The callback is cleared on the lifecycle's destroy event, and the helper only registers
 * as an observer when both a callback and a lifecycle are given.
 */
package com.selravik.kompis.shoppinglist.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.widget.TextView;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.event.SPRItemQuantityChangedEvent;
import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.AppTempStateCache;
import com.selravik.kompis.base.util.CustomPicker;
import com.selravik.kompis.base.util.CustomPopUp;
import com.selravik.shared.util.IkeaLibTempStateCache;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.shoppinglist.cart.ShoppingCart;

import java.util.Locale;

import timber.log.Timber;

/**
 * Class containing all the operations work on the Quantity picker.
 * Validate , refresh.
 */
public class QuantityPickerHelper implements LifecycleObserver {

    private final Context mContext;

    /**
     * Item being edited, swapped through update; most cart operations check it for null and do
     * nothing when it is missing.
     */
    private RetailItemCommunication mItem;
    /**
     * True for items already in the shopping list: picks then update the cart, and the pickers may
     * start at 0 so removal can be reached.
     */
    private final boolean mFromSL;
    private final TextView mQuantityTextView;
    /**
     * Upper bound for both picker modes.
     */
    public static final int MAX_ORDER_QUANTITY = 99;
    private CustomPicker mProductQuantityPicker;
    private CustomPopUp mRemovePopUp;
    /**
     * Receives progress notifications; nulled on ON_DESTROY, and every call site checks for null,
     * so nothing is sent after the owner is destroyed.
     */
    private QuantityPickerHelperCallback mCallback;

    public static interface QuantityPickerHelperCallback {
        public void addToShoppingListStart();

        public void addToShoppingListDone();

        public void productQuantityUpdateDone();

        public void removeItemDone();
    }

    /**
     * Observer registration happens only when both callback and lifecycle are non-null, since
     * clearing the callback is the observer's sole job.
     */
    public QuantityPickerHelper(Context context, RetailItemCommunication item, boolean fromSL,
                                TextView quantityTextView, QuantityPickerHelperCallback callback, Lifecycle lifecycle) {
        mContext = context;
        mItem = item;
        mFromSL = fromSL;
        mQuantityTextView = quantityTextView;
        mCallback = callback;
        if (mCallback != null && lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    /**
     * Shopping-list variant with no callback or lifecycle, so no progress notifications are sent
     * and no observer is registered.
     */
    public QuantityPickerHelper(Context context, RetailItemCommunication item, TextView quantityTextView) {
        this(context, item, true, quantityTextView, null, null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clearCallback() {
        mCallback = null;
    }

    public void update(RetailItemCommunication item) {
        mItem = item;
    }

    /**
     * The sync toast is only a warning; the picker still opens afterwards, and the remove
     * confirmation repeats the sync check before acting.
     */
    public void onQuantityClick() {
        if (!UiUtil2.isSyncSLWorking()) {
            UiUtil2.showCustomToast(R.string.synchronize_disable_message, mContext);
        }
        int pickerValue = getPickerValue();
        if (mItem != null && mItem.isItemUnitCodeMeter()) {
            String unitMetric = UiUtil2.getQuantityUnit(mItem, mContext);
            showSizePicker(pickerValue, unitMetric, false);
        } else {
            showQuantityPicker(pickerValue);
        }
    }

    /**
     * Recovers the starting value from the label text: the unit text from UiUtil2 is stripped
     * before parsing, so a label of 3 followed by the unit gives 3. Text that still fails to parse
     * is logged and yields 0. The label view must be non-null.
     */
    public int getPickerValue() {
        int pickerValue = 0;
        String text = mQuantityTextView.getText().toString();
        String unitMetric = UiUtil2.getQuantityUnit(mItem, mContext);
        if (text.contains(unitMetric)) {
            text = text.replace(unitMetric, "");
        }
        try {
            pickerValue = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            Timber.e(e, "Parse picker item quantity failed");
        }
        return pickerValue;
    }

    /**
     * A non-zero pick updates the cart (shopping list) or only the label, then marks products
     * modified. Zero opens the remove confirmation instead. Zero is reachable only in the shopping
     * list, where the range starts at 0; elsewhere it starts at 1.
     */
    private void showQuantityPicker(int currentValue) {
        mProductQuantityPicker = new CustomPicker(mContext, CustomPicker.PickerModeEnum.NORMAL,
                new CustomPicker.SelectionListener() {
                    @Override
                    public void onSelection(int value) {
                        if (value != 0) {
                            if (mFromSL) {
                                updateProductQuantity(value);
                            } else {
                                updateQuantity(value);
                            }
                            IkeaLibTempStateCache.i().setProductModified(true);
                        } else {
                            confirmRemoveItem();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        mProductQuantityPicker.setUnitRange(mFromSL ? 0 : 1, MAX_ORDER_QUANTITY);
        mProductQuantityPicker.showPicker(currentValue);
    }

    /**
     * With onAdd, a cancel or a zero pick sets the add-to-list flag in AppTempStateCache. A
     * non-zero pick becomes the item's size before addToShoppingList runs. Without onAdd, zero
     * asks for removal and other values update the size in the cart or only on the label.
     */
    private void showSizePicker(int currentValue, String unitMetric, final boolean onAdd) {
        mProductQuantityPicker = new CustomPicker(
                mContext, CustomPicker.PickerModeEnum.PRODUCT_SIZE, new CustomPicker.SelectionListener() {
            @Override
            public void onSelection(int value) {
                if (value == 0) {
                    if (onAdd) {
                        AppTempStateCache.i().setAddToSL(true);
                    } else {
                        confirmRemoveItem();
                    }
                } else {
                    if (onAdd && mItem != null) {
                        // Builds a decimal text, so 4 becomes 4.0 and is stored as the quantity
                        // string "4.0".
                        double size = Double.parseDouble(value + ".0");
                        mItem.setQuantity(new Quantity(mItem.getItemUnitCode(),
                                String.valueOf(size)));
                        addToShoppingList();
                    } else if (mFromSL) {
                        updateProductSize(value);
                        IkeaLibTempStateCache.i().setProductModified(true);
                    } else {
                        updateSize(value);
                    }
                }
            }

            @Override
            public void onCancel() {
                if (onAdd) {
                    AppTempStateCache.i().setAddToSL(true);
                }
            }
        });
        // Starts at 1 when adding, or for meter items outside the shopping list, and at 0
        // otherwise. mItem is dereferenced here unless onAdd short-circuits, so it must be
        // non-null in that case.
        boolean startFromOne = onAdd || (mItem.isItemUnitCodeMeter() && !mFromSL);
        mProductQuantityPicker.setUnitRange(startFromOne ? 1 : 0, MAX_ORDER_QUANTITY);
        mProductQuantityPicker.setAddMode(onAdd);
        mProductQuantityPicker.showSizePicker(currentValue, unitMetric);
    }

    /**
     * Only acts for shopping-list items. SPR items and their children are first marked not
     * collected. The old quantity is read before it is overwritten so tracking can compare the
     * two: going from 2 to 5 reports addToSL with old 2 and new 5, while going from 5 to 3 reports
     * a removal of 2. An unchanged value falls into the removal branch with a count of 0.
     */
    private void updateProductQuantity(int newQuantity) {
        if (mItem != null && mFromSL) {
            if ("SPR".equals(mItem.getItemType())) {
                mItem.setCollected(false);
                RetailItemCommunicationUtil.setChildItemsCollectedFalse(mItem);
            }
            int oldQuantity = 0;
            Quantity currentQuantity = mItem.getQuantityModel();
            if (currentQuantity != null) {
                // A stored quantity that is not an integer, such as "4.0", is logged and treated
                // as an old quantity of 0.
                try {
                    oldQuantity = Integer.parseInt(currentQuantity.getQuantity());
                } catch (NumberFormatException e) {
                    Timber.e(e, "Parse item quantity failed");
                }
            }

            mItem.setQuantity(new Quantity(mItem.getItemUnitCode(), String.valueOf(newQuantity)));
            ShoppingCart cart = ShoppingCart.getInstance();
            cart.updateProduct(mItem);
            updateQuantity(newQuantity);

            if (newQuantity > oldQuantity) {
                UsageTracker.i().addToSL(mFromSL, oldQuantity, mItem, cart.getShoppingBagId(), newQuantity);
            } else {
                UsageTracker.i().removeFromToSL(oldQuantity - newQuantity, mItem, cart.getShoppingBagId());
            }
            // SPR quantity changes are also broadcast on the bus with the new count and item
            // number.
            if ("SPR".equals(mItem.getItemType())) {
                BusHelper.post(new SPRItemQuantityChangedEvent(newQuantity, mItem.getItemNo()));
            }
            if (mCallback != null) {
                mCallback.productQuantityUpdateDone();
            }
        }
    }

    /**
     * Writes the size to the item and the cart, then relabels it with the unit. Unlike
     * updateProductQuantity, it sends no tracking, bus event or callback.
     */
    public void updateProductSize(int value) {
        if (mItem != null) {
            mItem.setQuantity(new Quantity(mItem.getItemUnitCode(), String.valueOf(value)));
            ShoppingCart.getInstance().updateProduct(mItem);
            updateSize(value);
        }
    }

    /**
     * This method is to handle remove item from shopping list.
     */
    public void confirmRemoveItem() {
        // Removal is offered only while sync works; otherwise the same toast as in onQuantityClick
        // appears and nothing changes. Only the primary button is wired to removeItem, and the
        // secondary button gets no action here.
        if (UiUtil2.isSyncSLWorking()) {
            mRemovePopUp = new CustomPopUp.CustomPopUpBuilder(mContext,
                    mContext.getString(R.string.yes),
                    mContext.getString(R.string.are_you_sure_to_remove))
                    .setSecondaryButtonText(mContext.getString(R.string.no))
                    .setListener(new CustomPopUp.CustomPopupClickListenerAdapter() {
                        @Override
                        public void onPrimaryBtnClick() {
                            removeItem();
                        }
                    }).build();
            mRemovePopUp.show();
        } else {
            UiUtil2.showCustomToast(R.string.synchronize_disable_message, mContext);
        }
    }

    private void removeItem() {
        if (mItem != null) {
            // The cart removal comes first, then tracking with the cart's bag id, the modified
            // flag and finally removeItemDone.
            ShoppingCart cart = ShoppingCart.getInstance();
            cart.remove(mItem);
            UsageTracker.i().removeFromToSL(mItem, cart.getShoppingBagId());
            IkeaLibTempStateCache.i().setProductModified(true);
            if (mCallback != null) {
                mCallback.removeItemDone();
            }
        }
    }

    /**
     * Start is signalled before the cart call. The done handler behaves the same whether or not an
     * exception is passed: it sets the label to 1 and signals done.
     */
    public void addToShoppingList() {
        if (mItem != null) {
            if (mCallback != null) {
                mCallback.addToShoppingListStart();
            }
            ShoppingCart.getInstance().addProduct(mItem, new ServiceCallback<Void>() {
                @Override
                public void done(Void aVoid, Exception e) {
                    updateQuantity(1);
                    if (mCallback != null) {
                        mCallback.addToShoppingListDone();
                    }
                }
            });
        }
    }

    /**
     * Locale.US keeps the digits ASCII in every device locale, which getPickerValue relies on when
     * it parses the label back.
     */
    public void updateQuantity(int quantity) {
        updateQuantity(String.format(Locale.US, "%d", quantity));
    }

    public void updateQuantity(String quantity) {
        mQuantityTextView.setText(quantity);
    }

    /**
     * Outside the shopping list the label resets to 1; inside it, the cart's stored size or count
     * is shown. Meter items get the unit suffix through updateSize. mItem must be non-null here.
     */
    public void updateQuantity() {
        int quantity = 1;
        ShoppingCart cart = ShoppingCart.getInstance();
        if (mItem.isItemUnitCodeMeter()) {
            if (mFromSL) {
                quantity = cart.getSize(mItem);
            }
            updateSize(quantity);
        } else {
            if (mFromSL) {
                quantity = cart.getQuantity(mItem);
            }
            updateQuantity(quantity);
        }
    }

    /**
     * METER quantities are parsed as decimals and truncated, so "2.5" is shown as 2 plus the unit.
     * Other types show the raw quantity text unchanged.
     */
    public void updateQuantity(Quantity quantity) {
        if ("METER".equals(quantity.getItemType())) {
            updateSize((int) Double.parseDouble(quantity.getQuantity()));
        } else {
            updateQuantity(quantity.getQuantity());
        }
    }

    /**
     * The label is the number directly followed by the unit text from UiUtil2, with no separator.
     */
    public void updateSize(int quantity) {
        String quantityString = "0";
        try {
            quantityString = String.valueOf(quantity);
        } catch (NumberFormatException nfe) {
        }
        StringBuffer quantitySize = new StringBuffer(quantityString);
        quantitySize.append(UiUtil2.getQuantityUnit(mItem, mContext));
        mQuantityTextView.setText(quantitySize);
    }
}

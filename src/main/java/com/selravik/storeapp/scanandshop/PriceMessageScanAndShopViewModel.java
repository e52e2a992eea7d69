/*
 * Supplies the Scan and Shop cart's receipt to the shared price message view model and adjusts
 * what the view shows. The checkout button follows price visibility, and an empty cart shows the
 * scan-an-item prompt in place of the message.
 */
package com.selravik.storeapp.scanandshop;

import android.content.Context;
import android.databinding.Bindable;
import androidx.annotation.NonNull;

import com.selravik.kompis.providers.shoppinglist.ScanAndShopCart;
import com.selravik.storeapp.scanandshop.adapter.ui.PriceMessageBaseViewModel;
import com.selravik.storeapp.scanandshop.models.Receipt;

public class PriceMessageScanAndShopViewModel extends PriceMessageBaseViewModel {

    public PriceMessageScanAndShopViewModel(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Receipt getReceipt() {
        return ScanAndShopCart.getInstance().getReceipt();
    }

    @Bindable
    @Override
    public boolean isShowCheckoutButton() {
        return isShowPrice();
    }

    @Bindable
    @Override
    public boolean isShowMessage() {
        // The message and the scan prompt are never shown together.
        return super.isShowMessage() && !isShowScanAnItem();
    }

    @Bindable
    public boolean isShowScanAnItem() {
        return isEmpty();
    }
}

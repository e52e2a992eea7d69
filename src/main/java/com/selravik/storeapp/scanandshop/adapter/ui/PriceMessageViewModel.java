/*
 * Binds the Scan and Shop cart's price and family-card message to views. update copies the login,
 * family-card and membership flags, plus the cart receipt's total and family saving, into the
 * inherited fields and then notifies bound views. The price getters reuse the base calculatePrice.
 */
package com.selravik.storeapp.scanandshop.adapter.ui;

import android.content.Context;
import android.databinding.Bindable;
import androidx.annotation.NonNull;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.providers.shoppinglist.ScanAndShopCart;
import com.selravik.storeapp.scanandshop.models.Receipt;

/**
 * The type Price message view model.
 */
public class PriceMessageViewModel extends PriceMessageBaseViewModel {

    /**
     * Instantiates a new Price message view model.
     *
     * @param context the context
     */
    public PriceMessageViewModel(@NonNull final Context context) {
        super(context);
    }

    @Override
    public void update() {
        mIsLoggedIn = UserService.getInstance().getUser().isLoggedIn();
        mIsFamilyCardSupported = AppConfigManager.getInstance().isFamilyCardSupported();
        mIsFamilyCardRegistered = UserService.getInstance().getUser().isFamilyCardRegistered();
        mIsMarketMemberLight = AppConfigManager.getInstance().isMemberLight();
        mIsMarketMemberFull = AppConfigManager.getInstance().isMemberFull();
        // Reads the receipt from the same cart singleton that getReceipt returns.
        final Receipt receipt = ScanAndShopCart.getInstance().getReceipt();
        mTotalPrice = receipt.getTotal();
        mFamilySaving = receipt.getFamilySaving();
        // Runs after every field is set, so bound getters read a complete state.
        notifyChange();
    }

    @Override
    @Bindable
    public String getPrice() {
        // Passing true adds mDeliveryPrice only when mIsDeliveryPriceValid; the family saving is
        // added when the card is registered.
        return calculatePrice(true);
    }

    @Override
    @Bindable
    public String getSubTotalPrice() {
        return calculatePrice(false);
    }

    @Override
    @NonNull
    protected Receipt getReceipt() {
        return ScanAndShopCart.getInstance().getReceipt();
    }
}

package com.selravik.storeapp.scanandshop.adapter.ui;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.BasePriceUtil;
import com.selravik.kompis.base.util.PriceUtil;
import com.selravik.kompis.providers.db.itemdatabase.LocalRangeItemEntity;
import com.selravik.storeapp.scanandshop.R;
import com.selravik.storeapp.scanandshop.models.Receipt;

import java.util.List;
import java.util.UnknownFormatConversionException;

import timber.log.Timber;

/**
 * The type Price message view model.
 */
public abstract class PriceMessageBaseViewModel extends BaseObservable {

    /**
     * Shared empty result, so message getters never return null and TextUtils.isEmpty treats it as
     * no message.
     */
    private static final Spanned EMPTY_SPANNED = Html.fromHtml("");

    // Need to access the context to get strings
    protected final Context mContext;
    // FAMILY SUPPORTED, REGISTERED, MARKET
    protected boolean mIsFamilyCardSupported;
    protected boolean mIsMarketMemberLight;
    protected boolean mIsMarketMemberFull;
    protected boolean mIsFamilyCardRegistered;
    protected boolean mIsLoggedIn;

    // PRICE
    protected float mTotalPrice;
    protected float mFamilySaving;

    // Scan and shop delivery
    protected float mDeliveryPrice;
    protected boolean mIsDeliveryPriceValid;
    protected boolean mShowDeliveryPriceButton;

    /**
     * Only used for the empty check; null and an empty list both count as an empty cart.
     */
    protected List<LocalRangeItemEntity> mItemEntities;

    /**
     * Instantiates a new Price message view model.
     *
     * @param context the context
     */
    public PriceMessageBaseViewModel(@NonNull final Context context) {
        mContext = context;
    }

    /**
     * Is empty boolean.
     *
     * @return the boolean
     */
    protected boolean isEmpty() {
        return mItemEntities == null || mItemEntities.isEmpty();
    }

    /**
     * Update.
     */
    public void update() {
        // All flags are read before the receipt so the single notifyChange at the end refreshes
        // every binding with consistent state.
        mIsLoggedIn = UserService.getInstance().getUser().isLoggedIn();
        mIsFamilyCardSupported = AppConfigManager.getInstance().isFamilyCardSupported();
        mIsFamilyCardRegistered = UserService.getInstance().getUser().isFamilyCardRegistered();
        mIsMarketMemberLight = AppConfigManager.getInstance().isMemberLight();
        mIsMarketMemberFull = AppConfigManager.getInstance().isMemberFull();
        // Subclasses supply the receipt; it must not be null since its totals are read directly.
        final Receipt receipt = getReceipt();
        mTotalPrice = receipt.getTotal();
        mFamilySaving = receipt.getFamilySaving();
        notifyChange();
    }

    @NonNull
    protected abstract Receipt getReceipt();

    /**
     * Gets formatted price.
     *
     * @param price the price to format
     * @return the formatted price string
     */
    protected String getFormattedPrice(double price) {
        // Wraps the number in the configured currency pattern and symbol; negative values still go
        // through the positive pattern.
        return BasePriceUtil.replaceCurrencySymbolAndPrice(BasePriceUtil.getPositiveFormat(),
                AppConfigManager.getCurrencySymbol(), PriceUtil.getFormattedPrice(price, true));
    }

    /**
     * On click action for clicking on family message.
     *
     * @param view the view that was clicked
     */
    public void onFamilyMessageClick(@NonNull View view) {
        Context context = view.getContext();
        // Family card support wins even for a logged-out user; when unsupported and logged in, a
        // click does nothing.
        if (mIsFamilyCardSupported) {
            context.startActivity(ApiHelper.AccountActivityApi.getAccountActivityIntent(context,
                    ApiHelper.AccountActivityApi.AccountStartState.FAMILY));
        } else if (!mIsLoggedIn) {
            context.startActivity(ApiHelper.AccountActivityApi.getAccountActivityIntent(context,
                    ApiHelper.AccountActivityApi.AccountStartState.LOGIN));
        }
    }

    /**
     * Returns the price of the current cart, including delivery when the delivery price is valid.
     *
     * @return the price string
     */
    @Bindable
    public String getPrice() {
        return calculatePrice(true);
    }

    /**
     * Returns the subtotal price of the current cart, excluding delivery.
     *
     * @return the price string
     */
    @Bindable
    public String getSubTotalPrice() {
        return calculatePrice(false);
    }

    /**
     * Is show price view boolean.
     *
     * @return the boolean
     */
    @Bindable
    public boolean isShowPrice() {
        return !isEmpty();
    }

    /**
     * Gets family price.
     *
     * @return the family price
     */
    @Bindable
    public String getFamilyPrice() {
        final double price;
        // Delivery is added only when marked valid, otherwise a stale delivery price would leak
        // in. Example: total 100 plus delivery 20 shows 120.
        if (mIsDeliveryPriceValid) {
            price = mTotalPrice + mDeliveryPrice;
        } else {
            price = mTotalPrice;
        }
        return getFormattedPrice(price);
    }

    /**
     * Gets family subtotal price.
     *
     * @return the family subtotal price
     */
    @Bindable
    public String getFamilySubTotalPrice() {
        return getFormattedPrice(mTotalPrice);
    }

    /**
     * Is show checkout button boolean.
     *
     * @return the boolean
     */
    @Bindable
    public boolean isShowCheckoutButton() {
        // The checkout button hides while the delivery price button shows, and for an empty cart.
        return  !mShowDeliveryPriceButton && isShowPrice();
    }

    /**
     * Is show price message boolean.
     *
     * @return the boolean
     */
    @Bindable
    public boolean isShowInStorePriceView() {
        // Builds the message each call, so this runs the whole message branch logic.
        return isShowPrice() || isShowMessage();
    }

    /**
     * Gets message.
     *
     * @return the message
     */
    @Bindable
    public Spanned getMessage() {
        // Family savings above zero, exactly zero and the rest are handled separately; a negative
        // saving falls through to the empty message.
        Timber.d("state for get family message: %s", toString());

        if (isEmpty()) {
            return getMessageEmptyList();
        } else if (mFamilySaving > 0) {
            return getMessageFamilySavingsExist();
        } else if (mFamilySaving == 0) {
            return getMessageNoFamilySavings();
        }

        return EMPTY_SPANNED;
    }

    private Spanned getMessageEmptyList() {
        // Order matters: these cases return nothing before the later prompts, which would also
        // match some of them.
        if ((mIsLoggedIn && mIsFamilyCardRegistered && !mIsMarketMemberLight) // Loggedin + FamilyRegistered + !ML
                || (mIsLoggedIn && !mIsFamilyCardSupported && !mIsMarketMemberLight) // Loggedin + !FamilySupport + !ML
                || (!mIsLoggedIn && mIsFamilyCardRegistered && mIsMarketMemberLight)) { // !Loggedin + FamilyRegistered + ML

            return EMPTY_SPANNED;
        } else if (!mIsLoggedIn && !mIsFamilyCardRegistered && mIsMarketMemberFull) { //!Loggedin + !FamilyRegistered + MF
            return Html.fromHtml(mContext.getString(R.string.wish_list_log_in_add_family_card_for_special_offers));
        } else if (!mIsFamilyCardRegistered && mIsMarketMemberLight) {
            return Html.fromHtml(mContext.getString(R.string.wish_list_add_family_card_for_special_offers));
        } else if (mIsLoggedIn && !mIsFamilyCardRegistered) { //Loggedin + !FamilyRegistered
            return Html.fromHtml(mContext.getString(R.string.wish_list_add_family_card_for_special_offers));
        } else if (!mIsLoggedIn && !mIsFamilyCardSupported) { //!Loggedin + !FamilySupport
            return Html.fromHtml(mContext.getString(R.string.wish_list_log_in_to_access_anywhere));
        }

        return EMPTY_SPANNED;
    }

    private Spanned getMessageFamilySavingsExist() {
        if (mIsFamilyCardRegistered) { //FamilyRegistered
            // A registered card wins over every membership case, so those users always see the
            // save-at-checkout text.
            return spannedStringWithFormattedPrice(R.string.wish_list_use_family_card_at_checkout_to_save_x);
        } else if (!mIsLoggedIn && mIsMarketMemberFull) { //!Loggedin + MF
            return spannedStringWithFormattedPrice(R.string.wish_list_login_add_family_to_save_x);
        } else if (mIsMarketMemberLight || (mIsLoggedIn && mIsMarketMemberFull)) { //ML || Loggedin + MF
            return spannedStringWithFormattedPrice(R.string.wish_list_add_family_to_save_x);
        } else if (mIsLoggedIn && !mIsFamilyCardSupported) { //Loggedin + !FamilySupport
            return EMPTY_SPANNED;
        } else if (!mIsLoggedIn && !mIsFamilyCardSupported) {
            return Html.fromHtml(mContext.getString(R.string.wish_list_log_in_to_access_anywhere));
        }

        return EMPTY_SPANNED;
    }


    /**
     * The string must take one format argument for the saving; a bad format specifier yields an
     * empty message, not a crash.
     */
    private Spanned spannedStringWithFormattedPrice(@StringRes final int stringResId) {
        try {
            return Html.fromHtml(mContext.getString(stringResId, getFormattedPrice(mFamilySaving)));
        } catch (UnknownFormatConversionException e) {
            Timber.e(e);
            return EMPTY_SPANNED;
        }
    }


    private Spanned getMessageNoFamilySavings() {
        // No prompt when the user already has a card, or is logged in where cards are unsupported.
        if ((!mIsFamilyCardSupported && mIsLoggedIn) || mIsFamilyCardRegistered) { //!FamilySupport + Loggedin || FamilyRegistered
            return EMPTY_SPANNED;
        } else if (!mIsLoggedIn && mIsMarketMemberFull) { //!Loggedin + MF
            return Html.fromHtml(mContext.getString(R.string.wish_list_log_in_add_family_card_for_special_offers));
        } else if (mIsMarketMemberLight || (mIsLoggedIn && mIsMarketMemberFull)) { //ML || Loggedin + MF
            return Html.fromHtml(mContext.getString(R.string.wish_list_add_family_card_for_special_offers));
        } else if (!mIsLoggedIn) { //!Loggedin
            return Html.fromHtml(mContext.getString(R.string.wish_list_log_in_to_access_anywhere));
        }

        return EMPTY_SPANNED;
    }

    /**
     * Is show price message boolean.
     *
     * @return the boolean
     */
    @Bindable
    public boolean isShowMessage() {
        final Spanned message = getMessage();
        // True only when the chosen message has text, so views can hide the message area.
        return !TextUtils.isEmpty(message);
    }

    /**
     * Is show family price boolean.
     *
     * @return the boolean
     */
    @Bindable
    public boolean isShowFamilyPrice() {
        // All four conditions are needed, so an unregistered user never sees the family price even
        // with savings.
        return mIsFamilyCardSupported && !isEmpty() && mFamilySaving > 0 && mIsFamilyCardRegistered;
    }

    /**
     * Calculates the cart price, adding delivery and family saving where they apply.
     *
     * @param includeDelivery include shipping costs
     * @return the string
     */
    protected String calculatePrice(final boolean includeDelivery) {
        double total = mTotalPrice;
        if (mIsDeliveryPriceValid && includeDelivery) {
            total += mDeliveryPrice;
        }
        // For registered cards the saving is added back onto the total. Example: total 90, saving
        // 10, delivery 20 valid gives 120 with delivery and 100 without.
        return getFormattedPrice(mIsFamilyCardRegistered ? total + mFamilySaving : total);
    }

    @Override
    public String toString() {
        // Used in the debug log of getMessage; it leaves out delivery and item state.
        final StringBuilder sb = new StringBuilder("PriceMessageViewModel{");
        sb.append("mContext=").append(mContext);
        sb.append(", mIsFamilyCardSupported=").append(mIsFamilyCardSupported);
        sb.append(", mIsLoggedIn=").append(mIsLoggedIn);
        sb.append(", mTotalPrice=").append(mTotalPrice);
        sb.append(", mFamilySaving=").append(mFamilySaving);
        sb.append(", mIsFamilyCardRegistered=").append(mIsFamilyCardRegistered);
        sb.append(", mIsMarketMemberLight=").append(mIsMarketMemberLight);
        sb.append(", mIsMarketMemberFull=").append(mIsMarketMemberFull);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Updates the local range items for the cart.
     *
     * @param itemEntities the item entities
     */
    public void updateLocalRangeItems(List<LocalRangeItemEntity> itemEntities) {
        // The list reference is kept, not copied; changes to it by the caller show up in later
        // empty checks.
        mItemEntities = itemEntities;
        notifyChange();
    }
}

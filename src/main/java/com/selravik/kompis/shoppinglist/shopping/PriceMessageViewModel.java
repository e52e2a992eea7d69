/*
 * Computes the price, delivery and family-savings state shown under the shopping list and exposes
 * it as bindable values and messages. update reads login, family-card and membership flags, then
 * fills the prices from one of three sources. These are the in-store receipt, the online receipt,
 * or the delivery sales order when the online tab is selected and both a valid delivery price and
 * a sales order exist. Each price path ends with notifyChange, so every bindable getter is re-read
 * after a refresh. The getters derive visibility and message text from the stored fields.
 */
package com.selravik.kompis.shoppinglist.shopping;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.BasePriceUtil;
import com.selravik.kompis.base.util.PriceUtil;
import com.selravik.kompis.mcommerce.checkout.DiscountHolder;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;
import com.selravik.kompis.providers.shoppinglist.Receipt;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.shoppinglist.R;

import java.util.UnknownFormatConversionException;

import timber.log.Timber;

/**
 * Holds the price and family message state of the shopping list
 */
public class PriceMessageViewModel extends BaseObservable implements LifecycleObserver {

  /**
   * Shared result meaning no message; TextUtils.isEmpty is true for it, which hides the message
   * views.
   */
  private final static Spanned EMPTY_SPANNED = Html.fromHtml("");

  private final Context mContext;

  /**
   * Family-card changes from the user service trigger a recompute through update; only the
   * lifecycle constructor registers it.
   */
  private final User.LocalFamilyCardChanged mLocalFamilyCardChangedListener = this::update;

  private boolean mIsListEmpty;

  private boolean mIsFamilyCardSupported;

  private boolean mIsLoggedIn;

  private float mTotalPrice;

  private float mInStoreFamilyPrice;

  private float mSubTotalPrice;

  /**
   * Positive when the family card saves money; zero selects the no-savings message, and a negative
   * value yields no message.
   */
  private float mFamilySaving;

  private boolean mIsFamilyCardRegistered;

  private boolean mIsMarketMemberLight;

  private boolean mIsMarketMemberFull;

  private float mDeliveryPrice;

  private boolean mIsDeliveryPriceValid;

  private boolean mIsOnlineTabSelected;

  private boolean mShowDeliveryPriceButton;

  private boolean mShowDeliveryPriceView;

  /**
   * Neither observes a lifecycle nor registers the family-card listener, so values change only
   * through explicit update or setOnlineTabSelected calls.
   */
  public PriceMessageViewModel(final Context context) {
    mContext = context;
  }

  /**
   * Registers the family-card listener and observes the lifecycle, so destroyView can unregister
   * it on ON_DESTROY.
   */
  PriceMessageViewModel(final Context context, Lifecycle lifecycle) {
    mContext = context;
    lifecycle.addObserver(this);
    UserService.getInstance().registerLocalFamilyCardListener(mLocalFamilyCardChangedListener);
  }

  public void update() {
    // The user and config flags are read before the price paths because updateOnlinePrice and
    // updateInStorePrice depend on mIsFamilyCardRegistered.
    mIsListEmpty = ShoppingListRepository.getInstance().getProductList().isEmpty();
    mIsLoggedIn = UserService.getInstance().getUser().isLoggedIn();
    mIsFamilyCardSupported = AppConfigManager.getInstance().isFamilyCardSupported();
    mIsFamilyCardRegistered = UserService.getInstance().getUser().isFamilyCardRegistered();
    mIsMarketMemberLight = AppConfigManager.getInstance().isMemberLight();
    mIsMarketMemberFull = AppConfigManager.getInstance().isMemberFull();
    final Receipt receipt = ShoppingListRepository.getInstance().getReceipt();
    Timber.d("update, mIsOnlineTabSelected: %b", mIsOnlineTabSelected);

    if (mIsOnlineTabSelected) {
      // use the sales order when a valid delivery price exists, otherwise the receipt
      mIsDeliveryPriceValid = DeliveryPriceRepository.getInstance().isDeliveryPriceValid();
      // Without a valid delivery price the delivery button shows and the checkout button hides.
      mShowDeliveryPriceButton = !mIsDeliveryPriceValid;
      final SalesOrderHolder salesOrderHolder = DeliveryPriceRepository.getInstance().getSalesOrderHolder();

      // A valid delivery price with no sales order still goes to updateOnlinePrice, which then
      // adds the delivery cost to the total.
      if (!mIsDeliveryPriceValid || salesOrderHolder == null) {
        updateOnlinePrice(receipt);
      } else {
        updateSalesOrderPrice(salesOrderHolder);
      }
    } else {
      updateInStorePrice(receipt);
    }
  }

  /**
   * Sets the state directly, without reading repositories or calling notifyChange; the delivery
   * and in-store family prices keep their previous values.
   */
  void update(boolean isListEmpty,
              boolean isLoggedIn,
              boolean isFamilyCardSupported,
              boolean isFamilyCardRegistered,
              boolean isMarketMemberLight,
              boolean isMarketMemberFull,
              boolean isOnlineTabSelected,
              float totalPrice,
              float familySavings,
              boolean showDeliveryPriceButton) {
    mIsListEmpty = isListEmpty;
    mIsLoggedIn = isLoggedIn;
    mIsFamilyCardSupported = isFamilyCardSupported;
    mIsFamilyCardRegistered = isFamilyCardRegistered;
    mIsMarketMemberLight = isMarketMemberLight;
    mIsMarketMemberFull = isMarketMemberFull;
    mIsOnlineTabSelected = isOnlineTabSelected;
    mTotalPrice = totalPrice;
    mFamilySaving = familySavings;
    mShowDeliveryPriceButton = showDeliveryPriceButton;
  }

  @Bindable
  public String getPrice() {
    return getFormattedPrice(mTotalPrice);
  }

  @Bindable
  public String getInStoreFamilyPrice() {
    return getFormattedPrice(mInStoreFamilyPrice);
  }

  @Bindable
  public String getSubTotalPrice() {
    return getFormattedPrice(mSubTotalPrice);
  }

  @Bindable
  public String getDeliveryPrice() {
    return getFormattedPrice(mDeliveryPrice);
  }

  @Bindable
  public boolean isShowDeliveryPriceButton() {
    // On the online tab with a non-empty list, exactly one of this and isShowCheckoutButton is
    // true.
    return mShowDeliveryPriceButton && mIsOnlineTabSelected && isShowPrice();
  }

  @Bindable
  public String getPostalCode() {
    final String postalCode = DeliveryPriceRepository.getInstance().getPostalCode();
    // A null or empty postal code shows the add-your-postcode prompt instead.
    return TextUtils.isEmpty(DeliveryPriceRepository.getInstance().getPostalCode())
      ? mContext.getString(R.string.add_your_postcode) : postalCode;
  }

  @Bindable
  public boolean isShowOnlinePriceView() {
    return isShowPrice() && mIsOnlineTabSelected;
  }

  @Bindable
  public boolean isDeliveryPriceValid() {
    return mIsDeliveryPriceValid;
  }

  @Bindable
  public boolean isShowDeliveryPriceView() {
    return mShowDeliveryPriceView;
  }

  @Bindable
  public boolean isShowOnlineFamilyMessage() {
    return !TextUtils.isEmpty(getMessage()) && mIsOnlineTabSelected;
  }

  /**
   * Only flips the tab and notifies; the prices stay from the last update until update runs again.
   */
  public void setOnlineTabSelected(final boolean isOnlineTabSelected) {
    mIsOnlineTabSelected = isOnlineTabSelected;
    notifyChange();
  }

  public void onFamilyMessageClick(final View view) {
    final Context context = view.getContext();
    // A supported family card opens the family screen whether or not the user is logged in;
    // otherwise only logged-out users go to login, and a logged-in user's click does nothing.
    if (mIsFamilyCardSupported) {
      context.startActivity(ApiHelper.AccountActivityApi.getAccountActivityIntent(context,
        ApiHelper.AccountActivityApi.AccountStartState.FAMILY));
    } else if (!mIsLoggedIn) {
      context.startActivity(ApiHelper.AccountActivityApi.getAccountActivityIntent(context,
        ApiHelper.AccountActivityApi.AccountStartState.LOGIN));
    }
  }

  @Bindable
  public boolean isShowPrice() {
    return !mIsListEmpty;
  }

  @Bindable
  public boolean isShowCheckoutButton() {
    return !mShowDeliveryPriceButton && mIsOnlineTabSelected && isShowPrice();
  }

  @Bindable
  public boolean isShowInStorePriceView() {
    // The in-store view also shows for an empty list when there is a message to display.
    return (isShowPrice() || isShowMessage()) && !mIsOnlineTabSelected;
  }

  @Bindable
  public Spanned getMessage() {
    Timber.d("state for get family message: %s", toString());
    final Spanned message;

    // The family saving picks the message: for example 12.5 gives the savings text, 0 the
    // no-savings text and -3 no message. This logs on every call, including the calls from
    // isShowMessage and isShowOnlineFamilyMessage.
    if(mIsListEmpty) {
      // list is empty
      message = getMessageEmptyList();
    } else if (mFamilySaving > 0) {
      // list has family savings
      message = getMessageFamilySavingsExist();
    } else if (mFamilySaving == 0) {
      message = getMessageNoFamilySavings();
    } else {
      message = EMPTY_SPANNED;
    }
    return message;
  }

  @Bindable
  public boolean isShowMessage() {
    return !TextUtils.isEmpty(getMessage());
  }

  @Bindable
  public boolean isShowFamilyPrice() {
    return mIsFamilyCardSupported && !mIsListEmpty && mFamilySaving > 0 && mIsFamilyCardRegistered;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private void destroyView() {
    UserService.getInstance().unregisterLocalFamilyCardListener(mLocalFamilyCardChangedListener);
  }

  private Spanned getMessageEmptyList() {
    // && binds tighter than ||, and the ?: chain is tried from top to bottom. Example: a
    // logged-out full member without a registered card passes the first three clauses and gets the
    // log-in-and-add-family-card text. A logged-in user with a registered card who is not a light
    // member gets no message.
    return mIsLoggedIn && mIsFamilyCardRegistered && !mIsMarketMemberLight
      || mIsLoggedIn && !mIsFamilyCardSupported && !mIsMarketMemberLight
      || !mIsLoggedIn && mIsFamilyCardRegistered && mIsMarketMemberLight
      ? EMPTY_SPANNED
      : !mIsLoggedIn && !mIsFamilyCardRegistered && mIsMarketMemberFull
      ? Html.fromHtml(mContext.getString(R.string.wish_list_log_in_add_family_card_for_special_offers))
      : !mIsFamilyCardRegistered && mIsMarketMemberLight
      ? Html.fromHtml(mContext.getString(R.string.wish_list_add_family_card_for_special_offers))
      : mIsLoggedIn && !mIsFamilyCardRegistered
      ? Html.fromHtml(mContext.getString(R.string.wish_list_add_family_card_for_special_offers))
      : !mIsLoggedIn && !mIsFamilyCardSupported
      ? Html.fromHtml(mContext.getString(R.string.wish_list_log_in_to_access_anywhere))
      : EMPTY_SPANNED;
  }

  private Spanned getMessageFamilySavingsExist() {
    // A registered cardholder always gets a savings text, worded for the online or the in-store
    // tab. Example: an unregistered, logged-in light member gets the add-family-to-save text with
    // the formatted saving.
    return mIsFamilyCardRegistered
      ? mIsOnlineTabSelected
      ? spannedStringWithFormattedPrice(R.string.wish_list_you_save_x_as_family_member)
      : spannedStringWithFormattedPrice(R.string.wish_list_use_family_card_at_checkout_to_save_x)
      : !mIsLoggedIn && mIsMarketMemberFull
      ? spannedStringWithFormattedPrice(R.string.wish_list_login_add_family_to_save_x)
      : mIsMarketMemberLight || mIsLoggedIn && mIsMarketMemberFull
      ? spannedStringWithFormattedPrice(R.string.wish_list_add_family_to_save_x)
      : mIsLoggedIn && !mIsFamilyCardSupported
      ? EMPTY_SPANNED
      : !mIsLoggedIn && !mIsFamilyCardSupported
      ? Html.fromHtml(mContext.getString(R.string.wish_list_log_in_to_access_anywhere))
      : EMPTY_SPANNED;
  }

  private Spanned spannedStringWithFormattedPrice(final int messageResourceId) {
    try {
      // The saving is formatted into the resource's argument; a resource whose format specifier is
      // not recognized is logged and produces no message.
      return Html.fromHtml(mContext.getString(messageResourceId, getFormattedPrice(mFamilySaving)));
    } catch (UnknownFormatConversionException e) {
      Timber.e(e);
    }
    return EMPTY_SPANNED;
  }

  private Spanned getMessageNoFamilySavings() {
    // Registered cardholders, and logged-in users where the card is unsupported, get no message.
    // Example: a logged-out user who is neither a light nor a full member and has no card reaches
    // the log-in-to-access-anywhere text. The same user as a full member gets the
    // log-in-and-add-family-card text.
    return (mIsFamilyCardSupported || !mIsLoggedIn) && (!mIsFamilyCardRegistered)
    ? mIsLoggedIn || !mIsMarketMemberFull
    ? (mIsMarketMemberLight || (mIsLoggedIn && mIsMarketMemberFull))
    ? Html.fromHtml(mContext.getString(R.string.wish_list_add_family_card_for_special_offers))
    : mIsLoggedIn
    ? EMPTY_SPANNED
    : Html.fromHtml(mContext.getString(R.string.wish_list_log_in_to_access_anywhere))
    : Html.fromHtml(mContext.getString(R.string.wish_list_log_in_add_family_card_for_special_offers))
    : EMPTY_SPANNED;
  }

  private String getFormattedPrice(final double price) {
    // Formats the amount with PriceUtil and places it, with the configured currency symbol, into
    // the positive price pattern.
    return BasePriceUtil.replaceCurrencySymbolAndPrice(BasePriceUtil.getPositiveFormat(),
      AppConfigManager.getCurrencySymbol(), PriceUtil.getFormattedPrice(price, true));
  }

  private void updateOnlinePrice(final Receipt receipt) {
    // A null delivery price hides the delivery row and leaves mDeliveryPrice at its earlier value,
    // which the total still uses if the price is flagged valid.
    final Float deliveryPrice = DeliveryPriceRepository.getInstance().getDeliveryPrice();
    if (deliveryPrice != null) {
      try {
        mDeliveryPrice = deliveryPrice;
        mShowDeliveryPriceView = true;
      } catch (NumberFormatException e) {
        Timber.e(e);
        mShowDeliveryPriceView = false;
      }
    } else {
      mShowDeliveryPriceView = false;
    }

    mTotalPrice = receipt.getOnlineTotal();
    mFamilySaving = receipt.getOnlineFamilySaving();
    if (mIsFamilyCardRegistered) {
      // Example: an online total of 200 and a saving of 20 with a registered card give a subtotal
      // of 220; a valid delivery price of 49 then makes the total 269.
      mTotalPrice += mFamilySaving;
    }
    mSubTotalPrice = mTotalPrice;

    if (mIsDeliveryPriceValid) {
      mTotalPrice = mSubTotalPrice + mDeliveryPrice;
    }
    notifyChange();
  }

  private void updateSalesOrderPrice(final SalesOrderHolder salesOrderHolder) {
    // A sales order counts as a non-empty list and, if it carries a family discount, as a
    // registered card; both overrides last until the next update.
    mIsListEmpty = false;
    mDeliveryPrice = salesOrderHolder.getDeliveryCost();
    mTotalPrice = salesOrderHolder.getTotalPrice();
    mSubTotalPrice = salesOrderHolder.getSubtotalPrice();
    mFamilySaving = 0;

    // Example: FAMILY discounts of -12.5 and -7.5 give a saving of 20; other discount types are
    // ignored.
    for (DiscountHolder discount : salesOrderHolder.getDiscountHolderList()) {
      switch (discount.getDiscountType()) {
        case FAMILY:
          // discounts are negative amounts, savings are kept positive
          mFamilySaving += -1f * discount.getDiscount();
          break;
        default:
          break;
      }
    }

    if (mFamilySaving > 0) {
      mIsFamilyCardRegistered = true;
    }
    mShowDeliveryPriceButton = false;
    mShowDeliveryPriceView = true;
    notifyChange();
  }

  private void updateInStorePrice(final Receipt receipt) {
    // Example: a receipt total of 100 and a saving of 15 with a registered card give a family
    // price of 100, and a price and subtotal of 115; without the card all three stay 100.
    mTotalPrice = receipt.getTotal();
    mFamilySaving = receipt.getFamilySaving();
    mInStoreFamilyPrice = mTotalPrice;
    if (mIsFamilyCardRegistered) {
      mTotalPrice += mFamilySaving;
    }
    mSubTotalPrice = mTotalPrice;
    notifyChange();
  }

  @Override
  public String toString() {
    return "PriceMessageViewModel{" +
      "mContext=" + mContext +
      ", mIsListEmpty=" + mIsListEmpty +
      ", mIsFamilyCardSupported=" + mIsFamilyCardSupported +
      ", mIsLoggedIn=" + mIsLoggedIn +
      ", mTotalPrice=" + mTotalPrice +
      ", mFamilySaving=" + mFamilySaving +
      ", mIsFamilyCardRegistered=" + mIsFamilyCardRegistered +
      ", mIsMarketMemberLight=" + mIsMarketMemberLight +
      ", mIsMarketMemberFull=" + mIsMarketMemberFull +
      ", mIsOnlineTabSelected=" + mIsOnlineTabSelected +
      '}';
  }
}

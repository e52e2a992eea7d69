/*
 * Builds the display values for one checkout line item from a ProductItemHolder. Product details
 * are looked up in the shopping list product repository, and a few values are read straight from
 * the holder. Split-delivery numbers are filled in only when the active checkout's sales order
 * lists more than one delivery for the item's SPR number. Prices are formatted only when showPrice
 * is true, and the discount type then drives the regular price, the discount label and the price
 * colour. Values are fixed after construction, except the "what is this" flag, which
 * toggleWhatIsThis flips.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailMedia;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.ActiveCheckout;
import com.selravik.kompis.mcommerce.checkout.CheckoutUtil;
import com.selravik.kompis.mcommerce.checkout.ProductItemHolder;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.providers.shoppinglist.ShoppingListProductRepository;

import java.util.Map;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class ProductViewModel {

    private String mProductName;
    private String mImage;
    private String mProductType;
    /**
     * Defaults to an empty string, so getPrice returns "" when prices are hidden or the product
     * lookup fails.
     */
    private String mPrice = "";
    private String mRegularPrice = "";
    private boolean mShowPrice;
    /**
     * Stays NO_DISCOUNT when prices are hidden, which keeps isShowDiscount false and the price
     * colour black.
     */
    private SalesOrderHolder.DiscountType mDiscountType = SalesOrderHolder.DiscountType.NO_DISCOUNT;
    private int mQuantity;
    /**
     * The only state that changes after construction, exposed as an observable so bound views
     * follow each toggle.
     */
    private ObservableBoolean mShowWhatIsThis = new ObservableBoolean();
    /**
     * Both delivery fields stay 0 unless checkSplitDeliveriesForSPR finds a split of two or more
     * deliveries.
     */
    private int mDeliveryNumber;
    private int mTotalNumberOfDeliveries;

    public ProductViewModel(ProductItemHolder productItemHolder, boolean showPrice) {
        String itemNumber = productItemHolder.getItemNo();
        // A non-null SPR number replaces the item number as the repository key.
        if (productItemHolder.getSPRNo() != null) {
            itemNumber = productItemHolder.getSPRNo();
        }

        RetailItemCommunication retailItemCommunication = ShoppingListProductRepository.getInstance()
                .getProduct(itemNumber, productItemHolder.getItemType());
        // On a failed lookup the constructor stops here, leaving name, image and type null,
        // quantity 0, prices empty and showPrice false.
        if (retailItemCommunication == null) {
            Timber.e("We have an item that does not exist in the product repo: %s, itemType: %s", itemNumber, productItemHolder.getItemType());
            return;
        }
        mProductName = retailItemCommunication.getProductName();
        mImage = RetailItemCommunicationUtil.getProductImageUri(retailItemCommunication, RetailMedia.Size.S3);
        mProductType = UiUtil2.capitalizeFirstLetter(retailItemCommunication.getProductTypeName());
        mQuantity = productItemHolder.getQuantity();
        // Reads the sales order currently held by the ActiveCheckout singleton, so the result
        // depends on what that LiveData holds when this item is built.
        checkSplitDeliveriesForSPR(productItemHolder);

        mShowPrice = showPrice;
        if (showPrice) {
            mPrice = getFormattedPrice(productItemHolder.getCurrencyCode(), productItemHolder.getPrice());
            mDiscountType = productItemHolder.getDiscountType();
            // The regular price is formatted only for discounted items; otherwise getRegularPrice
            // stays "".
            if (!SalesOrderHolder.DiscountType.NO_DISCOUNT.equals(mDiscountType)) {
                mRegularPrice = getFormattedPrice(productItemHolder.getCurrencyCode(), productItemHolder.getRegularPrice());
            }
        }
    }

    /**
     * Without a currency code the raw float is printed, for example 49.5 gives "49.5" and 10 gives
     * "10.0".
     */
    private String getFormattedPrice(String currency, float price) {
        if (!StringUtil.isEmpty(currency)) {
            return CheckoutUtil.getPriceWithCurrency(price, currency);
        } else {
            Timber.e("We have no currency code. Default to price without currency code.");
            return String.valueOf(price);
        }
    }

    /**
     * Each guard returns early and leaves the delivery fields at 0. For example, a map of {"S1":
     * 3} and an item with SPR "S1" and delivery number 2 gives "2 of 3", while {"S1": 1} records
     * nothing.
     */
    private void checkSplitDeliveriesForSPR(ProductItemHolder productItemHolder) {
        String sprNumber = productItemHolder.getSPRNo();
        if (TextUtils.isEmpty(sprNumber)) {
            return;
        }

        // LiveData.getValue returns null while no value has been set.
        SalesOrderHolder salesOrderHolder = ActiveCheckout.getInstance().getSalesOrderHolderLiveData().getValue();
        if (salesOrderHolder == null) {
            return;
        }

        Map<String, Integer> splitDeliveries = salesOrderHolder.getSplitSPRDeliveries();
        if (!splitDeliveries.containsKey(sprNumber)) {
            return;
        }

        int totalNumberOfDeliveries = splitDeliveries.get(sprNumber);
        // A count of one or less is not treated as a split delivery.
        if (totalNumberOfDeliveries <= 1) {
            return;
        }

        mDeliveryNumber = productItemHolder.getDeliveryNumber();
        mTotalNumberOfDeliveries = totalNumberOfDeliveries;
        Timber.d("mProductName deliveryNumber: %d of %d", productItemHolder.getDeliveryNumber(), totalNumberOfDeliveries);
    }

    public String getImage() {
        return mImage;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductType() {
        return mProductType;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getRegularPrice() {
        return mRegularPrice;
    }

    public boolean isShowPrice() {
        return mShowPrice;
    }

    /**
     * True for any discount type other than NO_DISCOUNT, FAMILY included.
     */
    public boolean isShowDiscount() {
        return !SalesOrderHolder.DiscountType.NO_DISCOUNT.equals(mDiscountType);
    }

    /**
     * Returns a string resource id; FAMILY gives the family price label, and every other type,
     * NO_DISCOUNT included, gives the discounted-price label.
     */
    public int getDiscountText() {
        return SalesOrderHolder.DiscountType.FAMILY.equals(mDiscountType) ?
                R.string.family_price_level : R.string.checkout_shopping_bag_summary_discounted_price;
    }

    /**
     * Only non-FAMILY discounts get colorPrimaryDark; NO_DISCOUNT and FAMILY both give black.
     */
    public int getPriceColor() {
        if (!SalesOrderHolder.DiscountType.NO_DISCOUNT.equals(mDiscountType)) {
            return SalesOrderHolder.DiscountType.FAMILY.equals(mDiscountType) ?
                    R.color.black : R.color.colorPrimaryDark;
        }
        return R.color.black;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public int getDeliveryNumber() {
        return mDeliveryNumber;
    }

    public int getTotalNumberOfDeliveries() {
        return mTotalNumberOfDeliveries;
    }

    public ObservableBoolean getShowWhatIsThis() {
        return mShowWhatIsThis;
    }

    public void toggleWhatIsThis(View view) {
        mShowWhatIsThis.set(!mShowWhatIsThis.get());
    }
}

/*
 * Holds the parsed result of a checkout call: a transaction id, a checkout barcode, a price
 * summary, the scan codes accepted into the basket and those skipped. Setters store values as
 * given. Each getter passes its field to safeValue with a fallback: an empty string, a default
 * price holder or an immutable empty list.
 */
package com.selravik.kompis.providers.holders;

import java.util.ArrayList;
import java.util.List;

import static com.selravik.kompis.base.util.JavaUtil.safeValue;
import static java.util.Collections.emptyList;

public class CheckoutResponseHolder {

    private String mTransactionGuid;
    private String mCheckoutBarcode;

    private ScanCheckoutPriceHolder mScanCheckoutPriceHolder;
    /**
     * Both lists start as empty ArrayLists, but the setters can replace them with any list, and
     * the getters then return that list directly.
     */
    private List<CheckoutScanCodeHolder> mItemInBasket = new ArrayList<>();
    private List<CheckoutSkippedScanCodeHolder> mSkippedScanCodes = new ArrayList<>();

    public String getTransactionGuid() {
        return safeValue(mTransactionGuid, "");
    }

    public void setTransactionGuid(final String transactionGuid) {
        mTransactionGuid = transactionGuid;
    }

    public String getCheckoutBarcode() {
        return safeValue(mCheckoutBarcode, "");
    }

    public void setCheckoutBarcode(final String checkoutBarcode) {
        mCheckoutBarcode = checkoutBarcode;
    }

    public ScanCheckoutPriceHolder getScanCheckoutPriceHolder() {
        // The fallback ScanCheckoutPriceHolder is built on every call, even when a price holder is
        // set, because Java evaluates the argument before safeValue runs.
        return safeValue(mScanCheckoutPriceHolder, new ScanCheckoutPriceHolder());
    }

    public void setScanCheckoutPriceHolder(final ScanCheckoutPriceHolder scanCheckoutPriceHolder) {
        mScanCheckoutPriceHolder = scanCheckoutPriceHolder;
    }

    public List<CheckoutScanCodeHolder> getItemInBasket() {
        return safeValue(mItemInBasket, emptyList());
    }

    public void setItemInBasket(final List<CheckoutScanCodeHolder> itemInBasket) {
        mItemInBasket = itemInBasket;
    }

    public List<CheckoutSkippedScanCodeHolder> getSkippedScanCodes() {
        return safeValue(mSkippedScanCodes, emptyList());
    }

    public void setSkippedScanCodes(final List<CheckoutSkippedScanCodeHolder> skippedScanCodes) {
        mSkippedScanCodes = skippedScanCodes;
    }
}

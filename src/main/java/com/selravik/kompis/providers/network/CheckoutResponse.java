package com.selravik.kompis.providers.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.providers.holders.CheckoutResponseHolder;
import com.selravik.kompis.providers.holders.CheckoutScanCodeHolder;
import com.selravik.kompis.providers.holders.CheckoutSkippedScanCodeHolder;
import com.selravik.kompis.providers.holders.ScanCheckoutPriceHolder;

import java.util.ArrayList;
import java.util.List;

import static com.selravik.kompis.base.util.JavaUtil.safeValue;
import static java.util.Collections.emptyList;

/**
 * Raw checkout reply read by Gson. Amounts and ids arrive as strings and are parsed only when
 * converted.
 */
public final class CheckoutResponse {

    @Expose
    @SerializedName("checkoutBarcode")
    private String mCheckoutBarcode;

    @Expose
    @SerializedName("currencyCode")
    private String mCurrencyCode;

    @Expose
    @SerializedName("totalAmount")
    private String mTotalAmount;

    @Expose
    @SerializedName("discount")
    private String mDiscount;

    @Expose
    @SerializedName("familyDiscount")
    private String mFamilyDiscount;

    @Expose
    @SerializedName("transactionGuid")
    private String mTransactionGuid;

    @Expose
    @SerializedName("itemInBasket")
    private List<CheckoutScanCode> mItemInBasket;
    @SerializedName("skippedScancodes")
    private List<CheckoutSkippedScanCode> mSkippedScanCodes;


    /**
     * Converts given response to Holder.
     * <p>
     * If parsing fails somewhere, whole response will be ignored.
     *
     * @param checkoutResponse to be parsed.
     * @return Holder equivalent of response or null.
     */
    public static CheckoutResponseHolder convertToCheckoutResponseHolder(final CheckoutResponse checkoutResponse) {
        final CheckoutResponseHolder holder = new CheckoutResponseHolder();

        final String transactionGuid = checkoutResponse.mTransactionGuid;
        // A missing or empty transaction id, barcode or currency code drops the whole response.
        if (StringUtil.isEmpty(transactionGuid)) {
            return null;
        }
        holder.setTransactionGuid(transactionGuid);

        final String checkoutBarcode = checkoutResponse.mCheckoutBarcode;
        if (StringUtil.isEmpty(checkoutBarcode)) {
            return null;
        }
        holder.setCheckoutBarcode(checkoutBarcode);

        final String currencyCode = checkoutResponse.mCurrencyCode;
        if (StringUtil.isEmpty(currencyCode)) {
            return null;
        }
        // A null amount turns into "", and Double.parseDouble throws NumberFormatException on it;
        // the exception leaves this method instead of producing null.
        final double totalAmount = Double.parseDouble(safeValue(checkoutResponse.mTotalAmount, ""));
        final double discount = Double.parseDouble(safeValue(checkoutResponse.mDiscount, ""));
        final double familyDiscount = Double.parseDouble(safeValue(checkoutResponse.mFamilyDiscount, ""));

        holder.setScanCheckoutPriceHolder(
            new ScanCheckoutPriceHolder(currencyCode, totalAmount, discount, familyDiscount));

        final List<CheckoutScanCode> checkoutScanCodes = safeValue(checkoutResponse.mItemInBasket, emptyList());
        if (checkoutScanCodes.isEmpty()) {
            holder.setItemInBasket(emptyList());
        }
        else {
            final List<CheckoutScanCodeHolder> checkoutScanCodeHolders = new ArrayList<>();
            for (CheckoutScanCode checkoutScanCode : checkoutScanCodes) {
                // An unreadable quantity falls back to 1, so "abc" becomes one item and is not
                // rejected.
                int quantity = 1;
                try {
                    quantity = Integer.parseInt(checkoutScanCode.getQuantity());
                }
                catch (NumberFormatException ignored) {}
                final String scanCode = checkoutScanCode.getScanCode();
                // Lines without a scan code are dropped one by one; the rest of the response is
                // kept.
                if (StringUtil.isEmpty(scanCode)) {
                    // Skip
                    continue;
                }
                checkoutScanCodeHolders.add(new CheckoutScanCodeHolder(scanCode, quantity));
            }
            holder.setItemInBasket(checkoutScanCodeHolders);
        }

        final List<CheckoutSkippedScanCode> skippedScanCodes = safeValue(checkoutResponse.mSkippedScanCodes, emptyList());
        // Returns early so that an empty skipped list is stored as an immutable empty list.
        if (skippedScanCodes.isEmpty()) {
            holder.setSkippedScanCodes(emptyList());
            return holder;
        }

        final List<CheckoutSkippedScanCodeHolder> skippedScanCodeHolders = new ArrayList<>();
        for (CheckoutSkippedScanCode skippedScanCode : skippedScanCodes) {
            final String reasonMessage = safeValue(skippedScanCode.getReasonMessage(), "");
            final String scanCode = safeValue(skippedScanCode.getScanCode(), "");

            final String reasonIdAsString = skippedScanCode.getReasonId();
            // An empty reason id drops the whole response; a non-numeric one throws from parseInt.
            if (StringUtil.isEmpty(reasonIdAsString)) {
                return null;
            }
            final int reasonId = Integer.parseInt(reasonIdAsString);

            skippedScanCodeHolders.add(new CheckoutSkippedScanCodeHolder(scanCode, reasonId, reasonMessage));
        }
        holder.setSkippedScanCodes(skippedScanCodeHolders);

        return holder;
    }
}

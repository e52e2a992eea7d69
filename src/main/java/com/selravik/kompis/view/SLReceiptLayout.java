/*
 * Fills a receipt summary row. It shows a subtotal equal to the receipt total plus the family
 * saving, formatted with the given currency. The row is visible only when that saving is positive
 * and the current user has a registered family card. Views are looked up by id on every call.
 */
package com.selravik.kompis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.util.PriceUtil;
import com.selravik.shared.shopping.model.Receipt;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.selravik.shared.util.BasePriceUtil;

public class SLReceiptLayout extends LinearLayout {
    public SLReceiptLayout(Context context) {
        this(context, null, 0);
    }

    public SLReceiptLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLReceiptLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The currency string is passed through unchanged to the price template.
     */
    public void updateReceiptData(String mCurrency, Receipt receipt) {
        refreshReceipt(mCurrency, receipt);
    }

    private void refreshReceipt(String mCurrency, Receipt receipt) {
        final float still = receipt.getIkeaFamilySaving();
        final float total = receipt.getTotal();
        // For example, a saving of 5.0 and a total of 95.0 give a subtotal of 100.0. PriceUtil
        // formats that number, and it is substituted with the currency into the positive-format
        // template.
        float subTotal = still + total;
        String priceWithTax = BasePriceUtil.getPositiveFormat();
        priceWithTax = BasePriceUtil.replaceCurrencySymbolAndPrice(priceWithTax,
                mCurrency, PriceUtil.getFormattedPrice(subTotal, true));

        TextView mSubTotal = (TextView) findViewById(R.id.SCR_STPData);
        mSubTotal.setText(priceWithTax);
        TextView mSubTotalTitle = (TextView) findViewById(R.id.SCR_STPLevel);
        mSubTotalTitle.setText(R.string.subtotalOfProducts);
        RelativeLayout subTotalOfProducts = (RelativeLayout) findViewById(R.id.SCR_STP);
        // The layout must contain these ids and the user service must return a user, since the
        // results are dereferenced without checks.
        final User user = UserService.getInstance().getUser();
        // Both conditions must hold: a positive saving alone, or a registered card with zero
        // saving, hides the row.
        subTotalOfProducts.setVisibility((receipt.getIkeaFamilySaving() > 0 && user.isFamilyCardRegistered()) ? View.VISIBLE : View.GONE);
    }
}

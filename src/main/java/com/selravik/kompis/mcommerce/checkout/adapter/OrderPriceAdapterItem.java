/*
 * Holds one immutable row of the order price breakdown, made of a type, an optional custom label
 * and a preformatted amount string, exposed to data binding. The type picks the text colour
 * resource and, when no custom label is set, a predefined label string. getLabelShown resolves the
 * label as a String, while the static helpers apply colour and label directly to a TextView.
 */
package com.selravik.kompis.mcommerce.checkout.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.R;

import timber.log.Timber;

public class OrderPriceAdapterItem extends BaseObservable {

    public enum TYPE {
        SUB_TOTAL,
        DELIVERY,
        FAMILY,
        MANUAL_PROMOTION,
        VAT,
        PRICE_EXCL_VAT,
        TOTAL
    }

    /**
     * Set once in the constructor and never changed, so no change notifications are raised.
     */
    private final TYPE mType;
    private final String mCustomLabel;
    private final String mAmount;

    OrderPriceAdapterItem(TYPE type, String label, String amount) {
        this.mType = type;
        this.mCustomLabel = label;
        this.mAmount = amount;
    }

    /**
     * For rows whose label comes from the type, such as subtotal or total.
     */
    OrderPriceAdapterItem(TYPE type, String amount) {
        this(type, null, amount);
    }

    @Bindable
    public String getCustomLabel() {
        return mCustomLabel;
    }

    @Bindable
    public String getAmount() {
        return mAmount;
    }

    @Bindable
    public TYPE getType() {
        return mType;
    }

    /**
     * Returns a colour resource id, not a colour value; setTextViewTextColor resolves it against
     * the view's resources.
     */
    @Bindable
    public int getColor() {
        switch (mType) {
            case SUB_TOTAL:
            case TOTAL:
            case DELIVERY:
                return R.color.faded_black;
            case FAMILY:
                return R.color.family_blue;
            case MANUAL_PROMOTION:
                return R.color.colorPrimaryDark;
            case PRICE_EXCL_VAT:
            case VAT:
                return R.color.mid_gray;
            default:
                Timber.e("Unknown type: %s", mType);
                return R.color.faded_black;
        }
    }

    /**
     * A non-empty custom label wins over the type; otherwise the type picks a string resource, and
     * MANUAL_PROMOTION, which has no predefined string here, yields an empty string.
     */
    public String getLabelShown(Context context) {
        if (!StringUtil.isEmpty(getCustomLabel())) {
            return getCustomLabel();
        } else {
            // No custom label, pick predefined values
            switch (getType()) {
                case SUB_TOTAL:
                    return context.getString(R.string.price_subtotal);
                case DELIVERY:
                    return context.getString(R.string.delivery);
                case FAMILY:
                    return context.getString(R.string.ikea_family);
                case TOTAL:
                    return context.getString(R.string.price_total);
                case PRICE_EXCL_VAT:
                    return context.getString(R.string.price_total_excluding_vat);
                case VAT:
                    return context.getString(R.string.vat);
                default:
                    return "";
            }
        }
    }

    /**
     * Resolves the resource id through the TextView's own context, so callers pass an id such as
     * the one from getColor.
     */
    public static void setTextViewTextColor(@NonNull TextView textView, int color) {
        textView.setTextColor(textView.getContext().getResources().getColor(color));
    }

    /**
     * Colour is applied before the label; for a MANUAL_PROMOTION row without a custom label the
     * switch only logs, so setText is not called.
     */
    public static void setLabelText(@NonNull TextView textView,
                                    TYPE type,
                                    String customLabel,
                                    int color) {
        setTextViewTextColor(textView, color);

        // The early return skips the type switch whenever a custom label is present.
        if (!StringUtil.isEmpty(customLabel)) {
            textView.setText(customLabel);
            return;
        } else {
            // No custom label, pick predefined values
            switch(type) {
                case SUB_TOTAL:
                    textView.setText(R.string.price_subtotal);
                    break;
                case DELIVERY:
                    textView.setText(R.string.delivery);
                    break;
                case FAMILY:
                    textView.setText(R.string.ikea_family);
                    break;
                case MANUAL_PROMOTION:
                    Timber.d("Manual promotion found without any label");
                    break;
                case TOTAL:
                    textView.setText(R.string.price_total);
                    break;
                case PRICE_EXCL_VAT:
                    textView.setText(R.string.price_total_excluding_vat);
                    break;
                case VAT:
                    textView.setText(R.string.vat);
                    break;
                default:
                    Timber.e("Unknown type: %s", type);
            }
        }
    }

}

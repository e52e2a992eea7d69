/*
 * Static helpers that turn price groups and fee lists into displayed text. displayPrice formats a
 * group's main price through setPriceWithUnit. For non-regular groups that have a suffix,
 * setPriceWithUnit calls setPriceUnitFont, which shrinks the suffix and moves it to a second line
 * when one line gets ellipsized. displayPrice also fills the unit-price and validity views.
 * getFeeText builds a fee summary with font tags, and getPriceWithCurrency formats one amount with
 * the configured currency symbol for both getFeeText and FeeDialogFragment.
 */
package com.selravik.kompis.base.products;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.R;
import com.selravik.kompis.base.products.model.DisplayPriceInfo;
import com.selravik.kompis.base.products.model.PriceGroup;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemFee;
import com.selravik.kompis.base.util.BasePriceUtil;
import com.selravik.kompis.base.util.DateUtil;
import com.selravik.kompis.base.util.PriceUtil;

public class ProductPresentationUtil {
    /**
     * Compared case-insensitively against fee types, both here and in FeeDialogFragment, to pick
     * the eco texts.
     */
    public static final String ECO = "ECO";

    private ProductPresentationUtil() {
        //prevent instantiation
    }

    /**
     * Shows price and metric as one single-line spanned string. A one-shot pre-draw listener then
     * checks the laid-out text, and if the first line is ellipsized it puts a newline between
     * price and metric and allows multiple lines.
     */
    public static void setPriceUnitFont(Context context, boolean isRegularPriceGroup, String price, String priceMetric, TextView priceView) {
        final int FONT_SIZE = getPriceMetricFont(isRegularPriceGroup, context);
        priceView.setSingleLine(true);
        String completePrice = price + priceMetric;
        SpannableString spannableCompletePrice = new SpannableString(completePrice);
        // The span starts at price.length(), so only the metric part gets the smaller size. For
        // "499.00" + "/pcs" the span covers indexes 6 to 10.
        spannableCompletePrice.setSpan(new AbsoluteSizeSpan(FONT_SIZE), price.length(), completePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so it acts once per call; each later
                        // call to setPriceUnitFont registers its own listener.
                        priceView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The view was bound again with other text since this listener was added.
                        if (!completePrice.equals(priceView.getText().toString())) {
                            return true;
                        }
                        // getLayout is null until the view has been laid out. The newline test
                        // keeps a price that was already split from being split again.
                        if (priceView.getLayout() != null && priceView.getLayout().getEllipsisCount(0) > 0 && !priceView.getText().toString().contains("\n")) {
                            String newPriceCompleteValue = price + "\n" + priceMetric;
                            SpannableString spannableCompleteValue = new SpannableString(newPriceCompleteValue);
                            // The span still begins at price.length(), so the inserted newline
                            // falls inside the smaller-size part.
                            spannableCompleteValue.setSpan(new AbsoluteSizeSpan(FONT_SIZE), price.length(), newPriceCompleteValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            priceView.setText(spannableCompleteValue);
                            priceView.setSingleLine(false);
                        } else {
                            if (priceView.getLayout() != null && priceView.getLayout().getEllipsisCount(0) <= 0 && !priceView.getText().toString().contains("\n")) {
                                priceView.setSingleLine(true);
                            }
                        }
                        return true;
                    }
                });
        // The text is set after the listener is registered, so the first pre-draw sees
        // completePrice unless the view has been rebound in the meantime.
        priceView.setText(spannableCompletePrice);
    }

    /**
     * Returns the suffix actually used for the main price. After an area swap this is the group's
     * unit suffix, not getPriceSuffix().
     */
    public static String displayPrice(
            final Context context,
            TextView priceView,
            TextView unitPriceView,
            TextView validTimeView,
            boolean isRegularPriceGroup,
            DisplayPriceInfo displayPriceInfo,
            boolean offerValid,
            PriceGroup group) {

        String pricePattern = BasePriceUtil.getPositiveFormat();

        // priceUnit is dereferenced without a check, and unit and unitPrice are dereferenced in
        // the unit-price branch, so the group must supply non-null strings.
        String priceUnit = group.getPriceSuffix();
        String unit = group.getPriceUnit();
        String unitPrice = group.getPriceUnitSuffix();
        String priceValue = group.getPrice();
        // The swap applies only to non-regular groups. The main view then shows the group's unit
        // price with its unit suffix, and the unit view shows the group's price with the suffix's
        // "AREA" token replaced by the pk string. This branch also sets the unit-price flag on the
        // caller's displayPriceInfo.
        if (priceUnit.contains("AREA") && !isRegularPriceGroup) {
            String areaUnit = priceUnit.replace("AREA", context.getResources().getText(R.string.pk));
            displayPriceInfo.setDisplayUnitPrice(true);
            priceUnit = unitPrice;
            unitPrice = areaUnit;
            // area prices show the unit price as main price and the item price as unit price
            String areaPrice = unit;
            unit = priceValue;
            priceValue = areaPrice;
        }
        priceValue = BasePriceUtil.replaceCurrencySymbolAndPrice(pricePattern, AppConfigManager.getCurrencySymbol(), priceValue);

        setPriceWithUnit(context,priceView,isRegularPriceGroup,priceUnit,priceValue);

        // Regular groups never touch unitPriceView. The unit line is shown only when the flag is
        // set and both parts are non-empty, and a MULTIPACK token in its suffix becomes the piece
        // string.
        if (!isRegularPriceGroup && unitPriceView != null) {
            if (displayPriceInfo.isDisplayUnitPrice() &&
                    !unit.isEmpty() &&
                    !unitPrice.isEmpty()) {
                unitPriceView.setVisibility(View.VISIBLE);
                if (unitPrice.contains("MULTIPACK")) {
                    unitPrice = unitPrice.replace("MULTIPACK", context.getResources().getText(R.string.piece));
                }
                unit = BasePriceUtil.replaceCurrencySymbolAndPrice(pricePattern, AppConfigManager.getCurrencySymbol(), unit);
                unitPriceView.setText(String.format("%s%s", unit, unitPrice));
            } else {
                unitPriceView.setVisibility(View.GONE);
            }
        }
        // validTimeView is dereferenced in both branches, so callers must pass a view.
        if (offerValid) {
            validTimeView.setVisibility(View.VISIBLE);
            validTimeView.setText(getValidDateText(context, group.getValidFromDateTime(), group.getValidToDateTime()));
        } else {
            validTimeView.setVisibility(View.GONE);
        }

        return priceUnit;
    }

    /**
     * The suffix is styled only for non-regular groups. Otherwise the plain value is shown with
     * multi-line allowed, which clears any single-line setting left by an earlier bind.
     */
    public static void setPriceWithUnit(Context context, TextView priceView, boolean isRegularPriceGroup, String priceUnit, String priceValue) {
        if (!TextUtils.isEmpty(priceUnit) && !isRegularPriceGroup) {
            setPriceUnitFont(context, isRegularPriceGroup, priceValue, priceUnit, priceView);
        } else {
            priceView.setSingleLine(false);
            priceView.setText(priceValue);
        }
    }

    public static String getValidDateText(Context context, String validFromDate, String validToDate) {
        String locale = AppConfigManager.getInstance().getCalendar();
        // Each date is formatted with the calendar setting from the config, then joined as "from -
        // to" followed by the supplies-last string.
        return DateUtil.formatDate(validFromDate, locale) + " - " + DateUtil.formatDate(validToDate, locale) + " " + context.getString(R.string.or_while_supplies_last);
    }

    /**
     * Get Fee text with color
     */
    public static String getFeeText(Context context, RetailItemCommunication item) {
        // Returns an empty string when the fee feature is off or the item has no fees. Null
        // entries are skipped.
        StringBuilder feeText = new StringBuilder();
        if (!AppConfigManager.getInstance().isEnablePrf()) {
            return feeText.toString();
        }
        if (item.getRetailItemFeeList() != null && item.getRetailItemFeeList().getRetailItemFee() != null && !item.getRetailItemFeeList().getRetailItemFee().isEmpty()) {
            int size = item.getRetailItemFeeList().getRetailItemFee().size();
            for (int i = 0; i < size; i++) {
                RetailItemFee retailItemFee = item.getRetailItemFeeList().getRetailItemFee().get(i);
                if (retailItemFee != null) {
                    int level = ECO.equalsIgnoreCase(retailItemFee.getFeeType()) ? R.string.eco_fee : R.string.prf_weee;
                    String feeLevel = context.getResources().getString(level);
                    String separator = "";
                    // Separators depend on the index within the full list. For three fees the text
                    // reads "A x, B y and C z", and a single fee gets no separator.
                    if (size > 1) {
                        if (i < size - 2) {
                            separator = ", ";
                        } else if (i == size - 2) {
                            separator = " " + context.getResources().getString(R.string.and) + " ";
                        }
                    }
                    feeText.append("<font color='");
                    // The colour is appended as a signed decimal int, which is negative for any
                    // fully opaque colour.
                    feeText.append(ContextCompat.getColor(context, R.color.blue));
                    feeText.append("'>");
                    feeText.append(feeLevel);
                    feeText.append("</font>");
                    feeText.append(" ");
                    feeText.append(getPriceWithCurrency(retailItemFee.getFeeAmount()));
                    feeText.append(separator);
                }
            }
        }
        return feeText.toString();
    }

    public static String getPriceWithCurrency(float price) {
        String pricePattern = BasePriceUtil.getPositiveFormat();
        String priceWithCurrencySymbol = PriceUtil.getFormattedPrice(price,
                true);
        // The amount already formatted by PriceUtil is placed into the positive pattern together
        // with the configured currency symbol.
        return BasePriceUtil.replaceCurrencySymbolAndPrice(pricePattern, AppConfigManager.getCurrencySymbol(), priceWithCurrencySymbol);
    }

    /**
     * Returns a pixel size from the price-metric dimension for regular groups and the unit text
     * size otherwise. setPriceWithUnit only reaches this for non-regular groups.
     */
    private static int getPriceMetricFont(boolean isRegularPriceGroup, Context context) {
        final int FONT_SIZE = isRegularPriceGroup ? R.dimen.product_price_metric_font_size : R.dimen.product_retail_bti_unit_text_size;
        return context.getResources().getDimensionPixelSize(FONT_SIZE);
    }
}

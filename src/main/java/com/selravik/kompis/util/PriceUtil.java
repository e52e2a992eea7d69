/*
 * Binds one product's price information into the views of a product list row. refreshPrice first
 * hides or restores every price, logo and label view in the holder, then turns on and fills only
 * what the product's DisplayPriceInfo asks for. The steps run in a fixed order: new/NLP logos, BTI
 * styling, family price, regular price, previous price, a local store offer that can override the
 * family/regular choice, and finally the fee line. Prices with a suffix go through
 * setPriceUnitFont, which draws the suffix smaller and may move it to a second line once the view
 * is laid out. The DisplayPriceInfo is built lazily and cached on the product, and some of its
 * flags are set here, so those changes carry over to later calls.
 */
package com.selravik.kompis.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.products.ProductListViewHolder;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.localoffer.model.LocalOfferRetailItemCommunication;
import com.selravik.shared.localoffer.model.StoreOffer;
import com.selravik.shared.localoffer.service.NwpLocalOfferService;
import com.selravik.shared.products.model.DisplayPriceInfo;
import com.selravik.shared.products.model.PriceGroup;
import com.selravik.shared.products.model.RetailItemCommPrice;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.util.BasePriceUtil;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * updateDisplayPriceInfo, getPositiveFormat, replaceCurrencySymbolAndPrice and getFormattedPrice
 * are called unqualified and come from BasePriceUtil.
 */
public final class PriceUtil extends BasePriceUtil {

    /**
     * Separator used in validity text, which reads as from-date, HYPHEN, to-date, WHITE_SPACE,
     * then the "or while supplies last" string.
     */
    private static final String WHITE_SPACE = " ";
    private static final String HYPHEN = " - ";

    /**
     * Private, so outside code cannot create instances and only the static helpers are used.
     */
    private PriceUtil() {
    }


    /**
     * Shows price followed by priceMetric in one TextView, with the metric drawn at fontSize
     * pixels (AbsoluteSizeSpan's int constructor takes pixels) and the price at the view's own
     * size. For price "199" and metric "/st" the text is "199/st" and the span covers indices 3 to
     * 6. Every caller switches the view to single-line mode first and only calls this with a
     * non-empty metric.
     */
    private static void setPriceUnitFont(final int fontSize, @Nonnull final String price, @Nullable final String priceMetric,
                                         @Nonnull final TextView priceView) {
        final String completeStr = price + priceMetric;
        Spannable sBuilder = new SpannableString(completeStr);
        sBuilder.setSpan(
                new AbsoluteSizeSpan(fontSize), price.length(), completeStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Ellipsizing is only known after layout, so a one-shot pre-draw listener checks the
        // result just before the next draw.
        ViewTreeObserver vto = priceView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself on its first run, so each call checks exactly one pre-draw pass
                // and listeners do not pile up when the row is bound again.
                priceView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The view was bound again with other text since this listener was added.
                if (!completeStr.equals(priceView.getText().toString())) {
                    // Returning true lets the draw go ahead; newer text set by a later binding
                    // must not be rewritten by this stale listener.
                    return true;
                }
                // Move the metric to a second line if the single-line text got ellipsized
                if (priceView.getLayout() != null && priceView.getLayout().getEllipsisCount(0) > 0 && !priceView.getText().toString().contains("\n")) {
                    // The span still starts at price.length(), which is now the newline, so
                    // "199\n/st" has the span from 3 to 7 and the metric size also covers the line
                    // break.
                    final String completeStr = price + "\n" + priceMetric;
                    Spannable sBuilder = new SpannableString(completeStr);
                    sBuilder.setSpan(
                            new AbsoluteSizeSpan(fontSize), price.length(), completeStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceView.setText(sBuilder);
                    // Single-line mode would keep everything on one line, so it is turned off for
                    // the split to show; the contains("\n") guard stops a second split on a later
                    // pass.
                    priceView.setSingleLine(false);
                } else if (priceView.getLayout() != null && priceView.getLayout().getEllipsisCount(0) <= 0 && !priceView.getText().toString().contains("\n")) {
                    // Text that fits stays in single-line mode; text that already holds a newline
                    // is left untouched.
                    priceView.setSingleLine(true);
                }
                return true;
            }
        });
        // Set after the listener is registered, so the listener's equality check compares against
        // exactly this string.
        priceView.setText(sBuilder);
    }

    /**
     * Fills the holder from product; isSL selects the layout that skips unit-price lines and the
     * previous-price preference for offers, and picks the metric font size. context supplies
     * strings, colors and dimensions. mPreviousPriceGroup, mNew, mNewText, mNLP, mNLPText and the
     * unit-price views are null-checked where used; most other holder views are used without a
     * check.
     */
    public static void refreshPrice(final RetailItemCommunication product,
                                    ProductListViewHolder productListViewHolder,
                                    Context context, final boolean isSL) {
        StringBuilder stringBuilder;
        // Computed once and stored on the product; later refreshes reuse it, including any flags
        // this method writes into it.
        if (product.getDisplayPriceInfo() == null) {
            updateDisplayPriceInfo(product);
        }
        final String positiveFormat = getPositiveFormat();
        final String calendar = AppConfigManager.getInstance().getCalendar();
        // Reset phase: the holder may still show state from an earlier binding, so every element
        // the later steps can turn on is hidden or restored here, and each later step only enables
        // what applies.
        productListViewHolder.mRegularPriceGroup.setVisibility(View.GONE);
        productListViewHolder.mFamilyPriceGroup.setVisibility(View.GONE);
        if (productListViewHolder.mPreviousPriceGroup != null) {
            productListViewHolder.mPreviousPriceGroup.setVisibility(View.GONE);
            productListViewHolder.mPreviousPriceText.setVisibility(View.GONE);
            // Masks out just the strike-through bit and keeps the other paint flags; the
            // previous-price step adds it back only for a price cut.
            productListViewHolder.mPreviousPriceValue.setPaintFlags(
                    productListViewHolder.mPreviousPriceValue.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        productListViewHolder.mFamilyPriceValidTime.setVisibility(View.GONE);
        productListViewHolder.mRegPriceValidTime.setVisibility(View.GONE);
        final int regular_price_bg_drawable = 0;
        // Resource id 0 removes the background, undoing the BTI drawable an earlier binding may
        // have set.
        productListViewHolder.mRegularPriceGroup.setBackgroundResource(regular_price_bg_drawable);
        productListViewHolder.mRegularPriceValue.setTextColor(Color.BLACK);
        if (productListViewHolder.mNew != null) {
            productListViewHolder.mNew.setVisibility(View.GONE);
        }
        if (productListViewHolder.mNewText != null) {
            productListViewHolder.mNewText.setVisibility(View.GONE);
        }
        if (productListViewHolder.mNLP != null) {
            productListViewHolder.mNLP.setVisibility(View.GONE);
        }
        if (productListViewHolder.mNLPText != null) {
            productListViewHolder.mNLPText.setVisibility(View.GONE);
        }
        productListViewHolder.mBTIRight.setVisibility(View.GONE);
        productListViewHolder.mBTILeft.setVisibility(View.GONE);
        productListViewHolder.mLocalOfferFamilyStorePrice.setVisibility(View.GONE);
        productListViewHolder.mLocalOfferRegularStorePrice.setVisibility(View.GONE);

        final DisplayPriceInfo displayPriceInfo = product.getDisplayPriceInfo();


        // The logo exists as a text view and as an image view; NWP support picks the text one, and
        // both views must be present for either to show.
        if (productListViewHolder.mNew != null && productListViewHolder.mNewText != null && displayPriceInfo.isDisplayNewLogo()) {
            if (AppConfigManager.getInstance().isNwpSupported()) {
                productListViewHolder.mNewText.setVisibility(View.VISIBLE);
            } else {
                productListViewHolder.mNew.setVisibility(View.VISIBLE);
            }
        }

        if (productListViewHolder.mNLP != null && productListViewHolder.mNLPText != null && displayPriceInfo.isDisplayNLPLogo()) {
            if (AppConfigManager.getInstance().isNwpSupported()) {
                productListViewHolder.mNLPText.setVisibility(View.VISIBLE);
            } else {
                productListViewHolder.mNLP.setVisibility(View.VISIBLE);
            }

            if (productListViewHolder.mPreviousPriceText != null) {
                // NLP items give the previous-price block the previous_price label.
                productListViewHolder.mPreviousPriceText.setText(context.getString(R.string.previous_price));
            }
        }


        // BTI styling sets the highlight background, a bottom padding from resources with left,
        // top and right forced to 0, and shows both BTI markers.
        if (displayPriceInfo.isDisplayBTICommunication()) {
            final int bti_bg_drawable = R.drawable.bti_bg_drawable;
            productListViewHolder.mRegularPriceGroup.setBackgroundResource(bti_bg_drawable);
            final Context context1 = productListViewHolder.mRegularPriceGroup.getContext();
            final int PADDING_BOTTOM = (int) context1.getResources().getDimension(R.dimen.bti_price_bottom_padding);
            final int padding_left = 0;
            final int padding_top = 0;
            productListViewHolder.mRegularPriceGroup.setPadding(padding_left, padding_top, padding_left, PADDING_BOTTOM);
            productListViewHolder.mBTIRight.setVisibility(View.VISIBLE);
            productListViewHolder.mBTILeft.setVisibility(View.VISIBLE);
        }

        if (displayPriceInfo.isDisplayFoodComparisonPrice()) {
            // Food comparison implies a unit-price line; the flag is written into the cached
            // DisplayPriceInfo, so it stays set for later refreshes.
            displayPriceInfo.setDisplayUnitPrice(true);
        }

        //******refresh family  price******//
        String itemPrice;
        // Shared across the blocks below: the local store offer step reuses whatever suffix the
        // last executed price block left here, or null if none ran.
        String itemSuffix = null;
        if (displayPriceInfo.isDisplayFamilyPrice()) {
            productListViewHolder.mFamilyPriceGroup.setVisibility(View.VISIBLE);
            final PriceGroup priceGroup = displayPriceInfo.getFamilyPrice();
            itemSuffix = priceGroup.getPriceSuffix();
            String unitPrice = priceGroup.getPriceUnit();
            String unitPriceSuffix = priceGroup.getPriceUnitSuffix();
            itemPrice = priceGroup.getPrice();
            // For an area-priced item the main line and the unit line trade places. With price
            // "100", suffix "/AREA", unit "10" and unit suffix "/m2", the main text becomes "10" +
            // "/m2" and the unit line becomes "100" + "/" plus the pk string. The unit-price flag
            // is forced on so the moved value is shown.
            if (itemSuffix.contains("AREA")) {
                itemSuffix = itemSuffix.replace("AREA", context.getResources().getText(R.string.pk));
                // swap item price and unit price together with their suffixes
                final String temp = unitPrice;
                final String areaSuffix = itemSuffix;
                itemSuffix = unitPriceSuffix;
                unitPrice = itemPrice;
                itemPrice = temp;
                unitPriceSuffix = areaSuffix;
                displayPriceInfo.setDisplayUnitPrice(true);
            }
            // Currency formatting runs after the swap, so it applies to whichever value ended up
            // as the main price.
            itemPrice = replaceCurrencySymbolAndPrice(positiveFormat, AppConfigManager.getCurrencySymbol(), itemPrice);
            // A plain price may wrap freely; a price with a suffix goes through setPriceUnitFont,
            // starting in single-line mode.
            if (TextUtils.isEmpty(itemSuffix)) {
                productListViewHolder.mFamilyPriceValue.setText(itemPrice);
                productListViewHolder.mFamilyPriceValue.setSingleLine(false);
            } else {
                final int fontSize = getPriceMetricFont(isSL, context);
                productListViewHolder.mFamilyPriceValue.setSingleLine(true);
                setPriceUnitFont(fontSize, itemPrice, itemSuffix, productListViewHolder.mFamilyPriceValue);

            }

            if (!isSL && productListViewHolder.mFamilyPriceUnit != null) {
                // if it is Food product, show the comparison price
                if (displayPriceInfo.isDisplayUnitPrice() && !unitPrice.isEmpty() && !unitPriceSuffix.isEmpty()) {
                    productListViewHolder.mFamilyPriceUnit.setVisibility(View.VISIBLE);
                    if (unitPriceSuffix.contains("MULTIPACK")) {
                        // MULTIPACK in the unit suffix is replaced with the piece string.
                        unitPriceSuffix = unitPriceSuffix.replace("MULTIPACK", context.getResources().getText(R.string.piece));
                    }
                    // itemPrice is reused for the formatted unit price; the main text was already
                    // set above, so this reuse does not change it.
                    itemPrice = replaceCurrencySymbolAndPrice(positiveFormat, AppConfigManager.getCurrencySymbol(), unitPrice);
                    productListViewHolder.mFamilyPriceUnit.setText(String.format("%s%s", itemPrice, unitPriceSuffix));
                } else {
                    productListViewHolder.mFamilyPriceUnit.setVisibility(View.GONE);
                }
                // While a family price is shown, the regular unit line is set to 9sp.
                productListViewHolder.mRegularPriceUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            }

            // set the temporary time frame
            if (displayPriceInfo.isDisplayTempTimeFrame()) {
                productListViewHolder.mFamilyPriceValidTime.setVisibility(View.VISIBLE);
                // Validity reads as from-date, " - ", to-date, a space and the "or while supplies
                // last" string, each date formatted by DateUtil with the configured calendar.
                productListViewHolder.mFamilyPriceValidTime.setText(DateUtil.formatDate(priceGroup.getValidFromDateTime(), calendar) + HYPHEN
                        + DateUtil.formatDate(priceGroup.getValidToDateTime(), calendar) + WHITE_SPACE + context.getString(R.string.or_while_supplies_last));
            }

            // With a family price present, the regular price is shown smaller, at 14sp.
            productListViewHolder.mRegularPriceValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // set the regular price
        if (displayPriceInfo.isDisplayRegPrice()) {
            productListViewHolder.mRegularPriceGroup.setVisibility(View.VISIBLE);
            // The regular price follows the same steps as the family block: area swap, currency
            // formatting, suffix handling and the optional unit line.
            final PriceGroup priceGroup = displayPriceInfo.getRegPrice();
            itemSuffix = priceGroup.getPriceSuffix();
            String unitPrice = priceGroup.getPriceUnit();
            String unitPriceSuffix = priceGroup.getPriceUnitSuffix();
            itemPrice = priceGroup.getPrice();
            // Same area swap as in the family block, with the same result on the flag.
            if (itemSuffix.contains("AREA")) {
                itemSuffix = itemSuffix.replace("AREA", context.getResources().getText(R.string.pk));
                // swap item price and unit price together with their suffixes
                final String temp = unitPrice;
                final String areaSuffix = itemSuffix;
                itemSuffix = unitPriceSuffix;
                unitPrice = itemPrice;
                itemPrice = temp;
                unitPriceSuffix = areaSuffix;
                displayPriceInfo.setDisplayUnitPrice(true);
            }
            itemPrice = replaceCurrencySymbolAndPrice(positiveFormat, AppConfigManager.getCurrencySymbol(), itemPrice);
            // if there is no suffix
            if (TextUtils.isEmpty(itemSuffix)) {
                productListViewHolder.mRegularPriceValue.setSingleLine(false);
                productListViewHolder.mRegularPriceValue.setText(itemPrice);
            } else {
                final int fontSize = getPriceMetricFont(isSL, context);
                productListViewHolder.mRegularPriceValue.setSingleLine(true);
                setPriceUnitFont(fontSize, itemPrice, itemSuffix, productListViewHolder.mRegularPriceValue);
            }

            if (!isSL && productListViewHolder.mRegularPriceUnit != null) {
                // if it is Food product, show the comparison price
                if (displayPriceInfo.isDisplayUnitPrice() && !unitPrice.isEmpty() && !unitPriceSuffix.isEmpty()) {
                    productListViewHolder.mRegularPriceUnit.setVisibility(View.VISIBLE);
                    if (unitPriceSuffix.contains("MULTIPACK")) {
                        unitPriceSuffix = unitPriceSuffix.replace("MULTIPACK", context.getResources().getText(R.string.piece));
                    }
                    itemPrice = replaceCurrencySymbolAndPrice(positiveFormat, AppConfigManager.getCurrencySymbol(), unitPrice);
                    productListViewHolder.mRegularPriceUnit.setText(String.format("%s%s", itemPrice, unitPriceSuffix));
                } else {
                    productListViewHolder.mRegularPriceUnit.setVisibility(View.GONE);
                }
            }

            // if it is NLP, the time frame should be displayed
            if (displayPriceInfo.isDisplayNLPTimeFrame()) {
                productListViewHolder.mRegPriceValidTime.setVisibility(View.VISIBLE);
                // NLP validity uses the regular price group's own from and to dates.
                productListViewHolder.mRegPriceValidTime.setText(DateUtil.formatDate(priceGroup.getValidFromDateTime(), calendar) + HYPHEN
                        + DateUtil.formatDate(priceGroup.getValidToDateTime(), calendar) + WHITE_SPACE + context.getString(R.string.or_while_supplies_last));
            } else {
                // no time frame
                productListViewHolder.mRegPriceValidTime.setVisibility(View.GONE);
            }

            // TRO product
            if (displayPriceInfo.isDisplayTroDisclaimer()) {
                // TRO turns the regular price red and writes the validity range, even if the NLP
                // branch above hid or already filled that line.
                productListViewHolder.mRegularPriceValue.setTextColor(Color.RED);
                productListViewHolder.mRegPriceValidTime.setVisibility(View.VISIBLE);
                productListViewHolder.mRegPriceValidTime.setText(DateUtil.formatDate(priceGroup.getValidFromDateTime(), calendar) + HYPHEN
                        + DateUtil.formatDate(priceGroup.getValidToDateTime(), calendar) + WHITE_SPACE + context.getString(R.string.or_while_supplies_last));
            }
        }


        // set the previous price
        if (displayPriceInfo.isDisplayPreviousRegPrice() && productListViewHolder.mPreviousPriceGroup != null) {
            productListViewHolder.mPreviousPriceGroup.setVisibility(View.VISIBLE);
            // The previous price is only shown when flagged and when the holder has a
            // previous-price group.
            final PriceGroup priceGroup = displayPriceInfo.getPreviousRegPrice();
            itemSuffix = priceGroup.getPriceSuffix();
            String unitPrice = priceGroup.getPriceUnit();
            String unitPriceSuffix = priceGroup.getPriceUnitSuffix();
            itemPrice = priceGroup.getPrice();
            final float itemPriceValue = priceGroup.getPriceValue();
            if (itemSuffix.contains("AREA")) {
                itemSuffix = itemSuffix.replace("AREA", context.getResources().getText(R.string.pk));
                // swap item price and unit price together with their suffixes
                final String temp = unitPrice;
                final String areaSuffix = itemSuffix;
                itemSuffix = unitPriceSuffix;
                unitPrice = itemPrice;
                itemPrice = temp;
                unitPriceSuffix = areaSuffix;
                displayPriceInfo.setDisplayUnitPrice(true);
            }
            // A previous price whose numeric value is 0 shows the missing_price string instead of
            // a formatted amount.
            if (itemPriceValue == 0) {
                itemPrice = context.getString(R.string.missing_price);
            } else {
                itemPrice = replaceCurrencySymbolAndPrice(positiveFormat, AppConfigManager.getCurrencySymbol(), itemPrice);
            }
            if (TextUtils.isEmpty(itemSuffix)) {
                //do not add suffix
                productListViewHolder.mPreviousPriceValue.setSingleLine(false);
            } else {
                // Unlike the current-price blocks, the suffix is appended as plain text, with no
                // font span and no re-wrap.
                itemPrice = itemPrice + itemSuffix;
            }

            if (!isSL && displayPriceInfo.isDisplayUnitPrice() && !unitPrice.isEmpty() && !unitPriceSuffix.isEmpty()) {
                if (unitPriceSuffix.contains("MULTIPACK")) {
                    unitPriceSuffix = unitPriceSuffix.replace("MULTIPACK", context.getResources().getText(R.string.piece));
                }
                // Formatting is done inline here: in positiveFormat "%s" takes the currency symbol
                // and "%n" the unit price, so "%s %n" with "kr" and "12.50" gives "kr 12.50".
                unitPrice = positiveFormat.replace("%s", AppConfigManager.getCurrencySymbol()).replace("%n", unitPrice);
                // The unit price joins the same text after a comma and the platform line
                // separator, giving "<price><suffix>," then "<unit><unit suffix>" on the next
                // line.
                itemPrice = String.format("%s,%s%s%s", itemPrice, System.getProperty("line.separator"), unitPrice, unitPriceSuffix);
            }
            productListViewHolder.mPreviousPriceValue.setText(itemPrice);
            productListViewHolder.mPreviousPriceText.setVisibility(View.VISIBLE);
            if (displayPriceInfo.isPriceCut()) {
                // Strike-through marks a price cut; the reset phase clears it first, so it cannot
                // linger from an earlier binding.
                productListViewHolder.mPreviousPriceValue.setPaintFlags(
                        productListViewHolder.mPreviousPriceValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        //******Check Local Store Price****//
        if (AppConfigManager.getInstance().isNwpSupported()) {
            // Local store offers apply only with NWP support and can override the family/regular
            // layout chosen above.
            StoreOffer storeOfferItem = null;
            if (product instanceof LocalOfferRetailItemCommunication) {
                final LocalOfferRetailItemCommunication localOfferRetailItemCommunication = (LocalOfferRetailItemCommunication) product;
                storeOfferItem = localOfferRetailItemCommunication.getStoreOffer();
            }
            // An offer carried by a LocalOfferRetailItemCommunication is preferred; otherwise it
            // is looked up by item number in the service's offer list.
            if (storeOfferItem == null) {
                storeOfferItem = NwpLocalOfferService.getInstance(context).getLocalOfferProductFromList(product.getItemNo());
            }
            if (storeOfferItem != null) {
                final String offerType = storeOfferItem.getStoreOfferCommunicationPriceType();
                RetailItemCommPrice localOfferRetailItemCommPrice = null;

                final List<RetailItemCommPrice> commPriceList = storeOfferItem.getDynamicStoreOffer().getStorePriceList().getRetailItemCommPrice();
                // Only the first communication price is used; its price and validity dates drive
                // the offer display.
                localOfferRetailItemCommPrice = commPriceList.get(0);
                final float offerPrice = localOfferRetailItemCommPrice.getPrice();

                // The offer type, compared case-insensitively, selects the family group or the
                // regular group and hides the other; any value other than FAMILY takes the regular
                // branch.
                if (offerType.equalsIgnoreCase("FAMILY")) {
                    productListViewHolder.mFamilyPriceGroup.setVisibility(View.VISIBLE);
                    productListViewHolder.mRegularPriceGroup.setVisibility(View.GONE);
                    final String storeName = storeOfferItem.getStoreName();
                    if (!TextUtils.isEmpty(storeName)) {
                        productListViewHolder.mLocalOfferFamilyStorePrice.setText(context.getString(R.string.local_store_price_only, storeName));
                        productListViewHolder.mLocalOfferFamilyStorePrice.setVisibility(View.VISIBLE);
                    }

                    // getFormattedPrice turns the float offer price into text before the currency
                    // format is applied.
                    itemPrice = replaceCurrencySymbolAndPrice(positiveFormat, AppConfigManager.getCurrencySymbol(), String.valueOf(getFormattedPrice(offerPrice, true)));

                    // The suffix here is the one left by the earlier price blocks, so the offer
                    // price carries the suffix of the last price block that ran.
                    if (TextUtils.isEmpty(itemSuffix)) {
                        productListViewHolder.mFamilyPriceValue.setText(itemPrice);
                        productListViewHolder.mFamilyPriceValue.setSingleLine(false);
                    } else {
                        final int fontSize = getPriceMetricFont(isSL, context);
                        productListViewHolder.mFamilyPriceValue.setSingleLine(true);
                        setPriceUnitFont(fontSize, itemPrice, itemSuffix, productListViewHolder.mFamilyPriceValue);
                    }


                    productListViewHolder.mFamilyPriceValidTime.setVisibility(View.VISIBLE);
                    // The offer validity is written and shown whether or not the product's own
                    // temporary time frame flag is set.
                    productListViewHolder.mFamilyPriceValidTime.setText(DateUtil.formatDate(localOfferRetailItemCommPrice.getValidFromDateTime(), calendar) + HYPHEN
                            + DateUtil.formatDate(localOfferRetailItemCommPrice.getValidToDateTime(), calendar) + WHITE_SPACE + context.getString(R.string.or_while_supplies_last));


                } else {
                    productListViewHolder.mFamilyPriceGroup.setVisibility(View.GONE);
                    productListViewHolder.mRegularPriceGroup.setVisibility(View.VISIBLE);
                    final String storeName = storeOfferItem.getStoreName();
                    if (!TextUtils.isEmpty(storeName)) {
                        productListViewHolder.mLocalOfferRegularStorePrice.setText(context.getString(R.string.local_store_price_only, storeName));
                        productListViewHolder.mLocalOfferRegularStorePrice.setVisibility(View.VISIBLE);
                    }

                    itemPrice = replaceCurrencySymbolAndPrice(positiveFormat, AppConfigManager.getCurrencySymbol(), String.valueOf(getFormattedPrice(offerPrice, true)));

                    // Same suffix rule as the family offer branch.
                    if (TextUtils.isEmpty(itemSuffix)) {
                        productListViewHolder.mRegularPriceValue.setSingleLine(false);
                        productListViewHolder.mRegularPriceValue.setText(itemPrice);
                    } else {
                        final int fontSize = getPriceMetricFont(isSL, context);
                        productListViewHolder.mRegularPriceValue.setSingleLine(true);
                        setPriceUnitFont(fontSize, itemPrice, itemSuffix, productListViewHolder.mRegularPriceValue);
                    }

                    // Regular-type offers also show the previous-price label.
                    if (productListViewHolder.mPreviousPriceText != null) {
                        productListViewHolder.mPreviousPriceText.setVisibility(View.VISIBLE);
                    }

                    productListViewHolder.mRegPriceValidTime.setVisibility(View.VISIBLE);
                    productListViewHolder.mRegPriceValidTime.setText(DateUtil.formatDate(localOfferRetailItemCommPrice.getValidFromDateTime(), calendar) + HYPHEN
                            + DateUtil.formatDate(localOfferRetailItemCommPrice.getValidToDateTime(), calendar) + WHITE_SPACE + context.getString(R.string.or_while_supplies_last));
                }
                // The previous-price group then shows the product's own price for comparison: the
                // previous regular price when flagged and not SL, else the regular price when
                // flagged, else nothing.
                PriceGroup priceGroup = null;
                if (displayPriceInfo.isDisplayPreviousRegPrice() && !isSL) {
                    priceGroup = displayPriceInfo.getPreviousRegPrice();
                } else if (displayPriceInfo.isDisplayRegPrice()) {
                    priceGroup = displayPriceInfo.getRegPrice();
                }

                if (priceGroup != null && productListViewHolder.mPreviousPriceGroup != null) {
                    productListViewHolder.mPreviousPriceGroup.setVisibility(View.VISIBLE);
                    itemSuffix = priceGroup.getPriceSuffix();
                    String unitPrice = priceGroup.getPriceUnit();
                    String unitPriceSuffix = priceGroup.getPriceUnitSuffix();
                    itemPrice = priceGroup.getPrice();
                    // In the area case this block takes the unit price and unit suffix as the main
                    // text, without the pk replacement and without a separate unit line.
                    if (itemSuffix.contains("AREA")) {
                        itemSuffix = unitPriceSuffix;
                        itemPrice = unitPrice;
                        displayPriceInfo.setDisplayUnitPrice(true);
                    }
                    itemPrice = replaceCurrencySymbolAndPrice(positiveFormat, AppConfigManager.getCurrencySymbol(), itemPrice);
                    // A suffix-less price is set as is. With a suffix, the suffix is appended to
                    // the price text.
                    if (TextUtils.isEmpty(itemSuffix)) {
                        //do not add suffix
                        productListViewHolder.mPreviousPriceValue.setSingleLine(false);
                        productListViewHolder.mPreviousPriceValue.setText(itemPrice);
                    } else {
                        productListViewHolder.mPreviousPriceValue.setText(itemPrice + itemSuffix);
                    }
                    productListViewHolder.mPreviousPriceText.setVisibility(View.VISIBLE);
                }
            }
        }

        //******refresh eco fee or PRF fee******//
        productListViewHolder.product_weee_fee.setVisibility(View.GONE);
        // The fee view has just been hidden and is shown again only with PRF enabled and a fee
        // list holding at least one entry; the nested null checks let a missing list or entry list
        // skip the fee line.
        if (AppConfigManager.getInstance().isEnablePrf() && (null != product.getRetailItemFeeList()
                && (null != product.getRetailItemFeeList().getRetailItemFee()
                && (!product.getRetailItemFeeList().getRetailItemFee().isEmpty())))) {
            String retailItemFeeText = "";
            final int retailItemFeeSize = product.getRetailItemFeeList().getRetailItemFee().size();
            for (int i = 0; i < retailItemFeeSize; i++) {
                // The label is the eco_fee string for type ECO in any case and the prf_weee string
                // for every other type.
                String feeDetail = product.getRetailItemFeeList().getRetailItemFee().get(i).getFeeType();
                if (feeDetail.equalsIgnoreCase("ECO")) {
                    feeDetail = context.getResources().getString(R.string.eco_fee);
                } else {
                    feeDetail = context.getResources().getString(R.string.prf_weee);
                }
                // separator: commas between entries, "and" before the last one
                String number = "";
                // Separators for three fees: i=0 gets ", ", i=1 gets " and " (the and string
                // padded with spaces), i=2 gets none; a single fee gets no separator.
                if (retailItemFeeSize > 1) {
                    if (i < (retailItemFeeSize - 2)) {
                        number = ", ";
                    } else if (i == (retailItemFeeSize - 2)) {
                        number = WHITE_SPACE + context.getResources().getString(R.string.and) + WHITE_SPACE;
                    }
                }
                // A new builder is made from the accumulated text on each pass; the result equals
                // appending everything to one builder.
                stringBuilder = new StringBuilder(retailItemFeeText);
                // Each entry is the label in a font tag colored with the int from
                // ContextCompat.getColor, a space, the currency symbol, the formatted amount and
                // its separator.
                stringBuilder.append("<font color='").append(ContextCompat.getColor(context, R.color.blue)).append("'>").append(feeDetail).append("</font>").append(WHITE_SPACE).append(AppConfigManager.getCurrencySymbol()).append(getFormattedPrice(product.getRetailItemFeeList().getRetailItemFee().get(i).getFeeAmount(), true)).append(number);
                retailItemFeeText = stringBuilder.toString();
            }
            if (retailItemFeeText.length() > 0) {
                productListViewHolder.product_weee_fee.setVisibility(View.VISIBLE);
                // The collected text is prefixed with the including string and parsed as HTML by
                // UiUtil.fromHtml.
                productListViewHolder.product_weee_fee.setText(UiUtil.fromHtml(context.getResources().getString(R.string.including) + WHITE_SPACE + retailItemFeeText));
            }
        }
    }

    /**
     * Returns the metric size in pixels: getDimension converts the dimen to pixels and the cast
     * drops the fraction, matching AbsoluteSizeSpan's pixel unit. SL uses the product metric size,
     * other layouts the retail BTI unit size.
     */
    private static int getPriceMetricFont(final boolean isSL, @NonNull final Context context) {
        final int retailBtiUnitTextSize = isSL ? R.dimen.product_price_metric_font_size : R.dimen.product_retail_bti_unit_text_size;
        return (int) (context.getResources().getDimension(retailBtiUnitTextSize));
    }

}

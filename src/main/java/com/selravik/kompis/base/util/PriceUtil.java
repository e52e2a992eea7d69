/*
 * Fills the price area of a product list row from an item's DisplayPriceInfo flags. refreshPrice
 * first hides the optional badges and resets the price view's padding, margins and text size. It
 * then turns pieces back on flag by flag, so the result depends only on the current item and not
 * on what the same holder showed before. The main price and its suffix come from
 * ProductPresentationUtil, while the previous-price row is composed here. When store-local offers
 * apply, updateLocalOfferPrice then overrides the main price, reusing the suffix left by the
 * earlier steps, and the fee line is set last.
 */
package com.selravik.kompis.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.R;
import com.selravik.kompis.base.localoffer.model.LocalOfferRetailItemCommunication;
import com.selravik.kompis.base.localoffer.model.StoreOffer;
import com.selravik.kompis.base.localoffer.service.NwpLocalOfferService;
import com.selravik.kompis.base.products.ProductListViewHolder;
import com.selravik.kompis.base.products.ProductPresentationUtil;
import com.selravik.kompis.base.products.model.DisplayPriceInfo;
import com.selravik.kompis.base.products.model.PriceGroup;
import com.selravik.kompis.base.products.model.RetailItemCommPrice;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

/**
 * This utility handles methods related to price
 */
public final class PriceUtil extends BasePriceUtil {

    private PriceUtil() {
    }

    /**
     * Draws one item into productVH. useSmallFont turns off the BTI styling, the energy flag, the
     * area handling and the appended suffix text. bSellableOffline, together with NWP support,
     * lets a store-local offer price replace the main price. priceSuffix is overwritten by each
     * price section that runs, and its last value is what the local offer path receives.
     */
    public static void refreshPrice(RetailItemCommunication item, final ProductListViewHolder productVH, final Context context, boolean useSmallFont, boolean bSellableOffline) {

        // Filled in when absent; the read further down and every flag check after it assume
        // displayPriceInfo is there.
        if (item.getDisplayPriceInfo() == null) {
            updateDisplayPriceInfo(item);
        }
        DisplayPriceInfo displayPriceInfo;

        // Template with a currency placeholder %s and an amount placeholder %n, as the
        // substitution in the previous-price sub text shows.
        String positiveFormat = BasePriceUtil.getPositiveFormat();
        String priceUnitSuffix = null;

        // Optional badges are hidden up front and shown again only if their flag is set for this
        // item.
        if (null != productVH.newImageView) {
            productVH.newImageView.setVisibility(View.GONE);
        }

        if (null != productVH.newTextView) {
            productVH.newTextView.setVisibility(View.GONE);
        }

        if (null != productVH.newLowerPriceImageView) {
            productVH.newLowerPriceImageView.setVisibility(View.GONE);
        }

        if (null != productVH.newLowerPriceTextView) {
            productVH.newLowerPriceTextView.setVisibility(View.GONE);
        }

        // The click listener is cleared too, so an item without a fiche image keeps no listener
        // from an earlier item.
        if (null != productVH.energyClassFlag) {
            productVH.energyClassFlag.setVisibility(View.GONE);
            productVH.energyClassFlag.setOnClickListener(null);
        }

        if (null != productVH.familyPriceText) {
            productVH.familyPriceText.setVisibility(View.GONE);
        }

        // Padding, margins and text size are reset because the BTI and energy flag steps add to
        // them. The flag step adds to topMargin, which would keep growing on each call without
        // this reset.
        if (null != productVH.priceValue) {
            productVH.priceValue.setPadding(0, 0, 0, 0);
            ((ViewGroup.MarginLayoutParams) productVH.priceValue.getLayoutParams()).setMargins(0, 0, 0, 0);
            productVH.priceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.product_detail_regular_price));
        }

        // These two views are not null-checked, so every holder passed here must have them.
        productVH.localOfferFamilyStorePrice.setVisibility(View.GONE);

        productVH.localOfferRegularStorePrice.setVisibility(View.GONE);

        displayPriceInfo = item.getDisplayPriceInfo();

        // Both badge views must exist; with NWP support the text badge is used, otherwise the
        // image badge.
        if (productVH.newImageView != null && productVH.newTextView != null && displayPriceInfo.isDisplayNewLogo()) {
            if (AppConfigManager.getInstance().isNwpSupported()) {
                productVH.newTextView.setVisibility(View.VISIBLE);
            } else {
                productVH.newImageView.setVisibility(View.VISIBLE);
            }
        }
        if (null != productVH.newLowerPriceImageView && null != productVH.newLowerPriceTextView && displayPriceInfo.isDisplayNLPLogo()) {
            if (AppConfigManager.getInstance().isNwpSupported()) {
                productVH.newLowerPriceTextView.setVisibility(View.VISIBLE);
            } else {
                productVH.newLowerPriceImageView.setVisibility(View.VISIBLE);
            }

            // Only a new-lower-price item sets this label here; later branches make the row
            // visible without changing its text.
            if (null != productVH.previousPriceText) {
                productVH.previousPriceText.setText(context.getString(R.string.previous_price));
            }
        }

        // BTI styling sets a background drawable, side and bottom padding and a top margin, all
        // read from dimensions; it is skipped in small font mode.
        if (displayPriceInfo.isDisplayBTICommunication() && !useSmallFont) {
            Resources resources;
            int priceTopTlusMargin;
            productVH.priceValue.setBackgroundResource(R.drawable.bti_bg_drawable);
            resources = productVH.priceValue.getContext().getResources();
            priceTopTlusMargin = (int) resources.getDimension(R.dimen.bti_price_top_margin);
            int mPriceLeftPadding = (int) resources.getDimension(R.dimen.bti_price_left_padding);
            int mPriceRightPadding = (int) resources.getDimension(R.dimen.bti_price_right_padding);
            int mPriceBottomPadding = (int) resources.getDimension(R.dimen.bti_price_bottom_padding);
            productVH.priceValue.setPadding(mPriceLeftPadding, 0, mPriceRightPadding, mPriceBottomPadding);

            ((ViewGroup.MarginLayoutParams) productVH.priceValue.getLayoutParams()).topMargin = priceTopTlusMargin;
        }
        // set energy class flag image
        String urlPath = item.getRetailItemTechnicalInformationSVG().getLabelUrl();

        // The energy flag shows only for a non-empty label URL in large font mode. Its top margin
        // is added to whatever the BTI step set: for example, a BTI margin of 8px plus a flag
        // margin of 12px gives 20px. The end margin keeps the price clear of the flag.
        if (!StringUtil.isEmpty(urlPath) && !useSmallFont) { // Load energy class flag
            if (productVH.energyClassFlag != null) {
                productVH.energyClassFlag.setVisibility(View.VISIBLE);

                // Move the price away from the energy class flag
                int flagWidth = (int) context.getResources().getDimension(R.dimen.energy_class_flag_end_margin);
                int flagHeight = (int) context.getResources().getDimension(R.dimen.energy_class_flag_top_margin);

                ViewGroup.MarginLayoutParams priceLayout = (ViewGroup.MarginLayoutParams) productVH.priceValue.getLayoutParams();
                priceLayout.setMarginEnd(flagWidth);
                priceLayout.topMargin = priceLayout.topMargin + flagHeight;

                ImageLoader.loadImageAsync(context, productVH.energyClassFlag, urlPath);

                // A click opens the energy fiche, wired only when a fiche image URL exists.
                if (!StringUtil.isEmpty(item.getRetailItemTechnicalInformationSVG().getImageUrl())) {
                    productVH.energyClassFlag.setOnClickListener(v -> {
                        // Add action to energy class flag icon
                        UiUtil2.openEnergyLabelFiche(productVH.energyClassFlag, item);
                    });
                }
            }
        }

        // Food comparison prices force unit price display, which the previous-price sub text check
        // reads later. The flag is written back into displayPriceInfo, so it stays set on the item
        // after this call.
        if (displayPriceInfo.isDisplayFoodComparisonPrice()) {
            displayPriceInfo.setDisplayUnitPrice(true);
        }

        String priceUnit = null;
        String priceSuffix = null;
        // The family and regular blocks both call displayPrice on priceValue and store its
        // returned suffix. When both flags are set, the regular block runs second and its suffix
        // is the one kept.
        if (displayPriceInfo.isDisplayFamilyPrice()) {
            productVH.familyPriceText.setVisibility(View.VISIBLE);
            productVH.priceValue.setTextColor(context.getResources().getColor(R.color.black));
            PriceGroup priceGroup = displayPriceInfo.getFamilyPrice();
            priceSuffix = ProductPresentationUtil.displayPrice(context, productVH.priceValue, productVH.familyPriceUnit, productVH.familyPriceValidTime, useSmallFont, displayPriceInfo,
                    displayPriceInfo.isDisplayTempTimeFrame(), priceGroup);
        }
        if (displayPriceInfo.isDisplayRegPrice()) {
            PriceGroup priceGroup = displayPriceInfo.getRegPrice();
            priceSuffix = ProductPresentationUtil.displayPrice(context, productVH.priceValue, productVH.regularPriceUnit, productVH.regularPriceValidTime, useSmallFont, displayPriceInfo,
                    displayPriceInfo.isDisplayNLPTimeFrame(), priceGroup);

            // A TRO disclaimer paints the price red and shows the regular price group's valid-from
            // to valid-to dates.
            if (displayPriceInfo.isDisplayTroDisclaimer()) {
                productVH.priceValue.setTextColor(Color.RED);
                productVH.regularPriceValidTime.setVisibility(View.VISIBLE);
                productVH.regularPriceValidTime.setText(ProductPresentationUtil.getValidDateText(context, priceGroup.getValidFromDateTime(), priceGroup.getValidToDateTime()));
            }
        }

        // Composes the previous price row from the previous regular price group; both the value
        // view and the label view are needed.
        if (displayPriceInfo.isDisplayPreviousRegPrice()) {
            if (null != productVH.previousPriceValue && null != productVH.previousPriceText) {
                productVH.previousPriceValue.setVisibility(View.VISIBLE);
                productVH.previousPriceText.setVisibility(View.VISIBLE);
                PriceGroup priceGroup = displayPriceInfo.getPreviousRegPrice();
                priceSuffix = priceGroup.getPriceSuffix();
                priceUnit = priceGroup.getPriceUnit();
                priceUnitSuffix = priceGroup.getPriceUnitSuffix();
                String price = priceGroup.getPrice();
                float priceValue = priceGroup.getPriceValue();

                // An AREA suffix turns on unit price display. The unit suffix becomes the main
                // suffix, and the area suffix, with AREA replaced by the pk string, becomes the
                // sub text suffix. priceUnit still holds the unit price here.
                if (priceSuffix.contains("AREA") && !useSmallFont) {
                    String areaSuffix = priceSuffix.replace("AREA", context.getResources().getText(R.string.pk));
                    displayPriceInfo.setDisplayUnitPrice(true);
                    priceSuffix = priceUnitSuffix;
                    priceUnitSuffix = areaSuffix;
                } else {
                    // Show the regular price as main price and the unit price as sub text
                    String regularPrice = price;
                    // Swaps the two amounts: priceUnit now holds the regular price for the main
                    // text, and price holds the unit amount for the sub text.
                    price = priceUnit;
                    priceUnit = regularPrice;
                }

                String previousPrice;
                // A zero price value shows the missing price string instead of a formatted amount;
                // the suffix is still appended below when present.
                if (priceValue == 0) {
                    previousPrice = context.getString(R.string.missing_price);
                } else {
                    previousPrice = replaceCurrencySymbolAndPrice(positiveFormat, AppConfigManager.getCurrencySymbol(), priceUnit);
                }

                // Without a suffix, or in small font mode, the view may wrap onto several lines;
                // otherwise the suffix is appended to the same text.
                if (TextUtils.isEmpty(priceSuffix) || useSmallFont) {
                    productVH.previousPriceValue.setSingleLine(false);
                } else {
                    previousPrice += priceSuffix;
                }

                // Adds a second line with the unit price when both price and priceUnitSuffix are
                // non-empty. For example, previousPrice "P/m2", sub text "S" and suffix "/pc" give
                // "P/m2," followed by a line separator and then "S/pc".
                if (!useSmallFont && displayPriceInfo.isDisplayUnitPrice() && !price.isEmpty() && !priceUnitSuffix.isEmpty()) {
                    // MULTIPACK in the unit suffix is replaced by the localized piece word.
                    if (priceUnitSuffix.contains("MULTIPACK")) {
                        priceUnitSuffix = priceUnitSuffix.replace("MULTIPACK", context.getResources().getText(R.string.piece));
                    }
                    // Fills %s with the currency symbol and %n with the amount directly, rather
                    // than through replaceCurrencySymbolAndPrice.
                    String priceValueSubText = positiveFormat.replace("%s", AppConfigManager.getCurrencySymbol()).replace("%n", price);
                    String str = String.format("%s,%s%s%s", previousPrice, System.getProperty("line.separator"), priceValueSubText, priceUnitSuffix);
                    previousPrice = str;
                }
                productVH.previousPriceValue.setText(previousPrice);
                productVH.previousPriceText.setVisibility(View.VISIBLE);

                if (displayPriceInfo.isPriceCut()) {
                    productVH.previousPriceValue.setPaintFlags(productVH.previousPriceValue.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        }

        // NWP
        if (AppConfigManager.getInstance().isNwpSupported() && bSellableOffline) {
            // Looks up the store offer: the item's own offer when it is a local-offer item,
            // otherwise the service's list searched by item number. If no offer is found, the
            // prices set above stay as they are.
            StoreOffer storeOffer = null;
            if (item instanceof LocalOfferRetailItemCommunication) {
                storeOffer = ((LocalOfferRetailItemCommunication) item).getStoreOffer();
            }
            if (storeOffer == null) {
                storeOffer = NwpLocalOfferService.getInstance(context).getLocalOfferProductFromList(item.getItemNo());
            }
            if (storeOffer != null) {
                // Replaces the main price with the store price, passing the suffix left by the
                // last price section that ran.
                updateLocalOfferPrice(productVH, context, useSmallFont, positiveFormat, priceSuffix, storeOffer);

                PriceGroup priceGroup = null;
                // Picks the group for the previous price row: the previous regular price in large
                // font mode, otherwise the regular price. This rewrites the row composed above,
                // now without the unit sub text.
                if (displayPriceInfo.isDisplayPreviousRegPrice() && !useSmallFont) {
                    priceGroup = displayPriceInfo.getPreviousRegPrice();
                } else if (displayPriceInfo.isDisplayRegPrice()) {
                    priceGroup = displayPriceInfo.getRegPrice();
                }

                if (priceGroup != null && productVH.previousPriceText != null && productVH.previousPriceValue != null) {
                    productVH.previousPriceText.setVisibility(View.VISIBLE);
                    productVH.previousPriceValue.setVisibility(View.VISIBLE);
                    priceSuffix = priceGroup.getPriceSuffix();
                    priceUnit = priceGroup.getPriceUnit();
                    priceUnitSuffix = priceGroup.getPriceUnitSuffix();
                    String price = priceGroup.getPrice();

                    // Unlike the block above, AREA here only moves the unit suffix into the main
                    // suffix. Otherwise priceUnit takes the regular price, so the row shows the
                    // regular amount next to the store price.
                    if (priceSuffix.contains("AREA")) {
                        displayPriceInfo.setDisplayUnitPrice(true);
                        priceSuffix = priceUnitSuffix;
                    } else {
                        priceUnit = price;
                    }

                    String regPrice = replaceCurrencySymbolAndPrice(positiveFormat, AppConfigManager.getCurrencySymbol(), priceUnit);

                    // Same suffix rule as above: multi-line text when there is no suffix or in
                    // small font mode, otherwise the suffix is appended.
                    if (TextUtils.isEmpty(priceSuffix) || useSmallFont) {
                        productVH.previousPriceValue.setSingleLine(false);
                        productVH.previousPriceValue.setText(regPrice);
                    } else {
                        regPrice += priceSuffix;
                        productVH.previousPriceValue.setText(regPrice);
                    }
                    productVH.previousPriceText.setVisibility(View.VISIBLE);

                }

            }
        }

        // The fee line is set or hidden on every call; when set, it is prefixed with the including
        // string and rendered as HTML.
        String weeeFeeText = ProductPresentationUtil.getFeeText(context, item);
        if (!TextUtils.isEmpty(weeeFeeText)) {
            productVH.productWeeeFee.setVisibility(View.VISIBLE);
            productVH.productWeeeFee.setText(UiUtil2.fromHtml(context.getResources().getString(R.string.including) + " " + weeeFeeText));
        } else {
            productVH.productWeeeFee.setVisibility(View.GONE);
        }


    }

    /**
     * Shows a store offer's price as the main price, using the first entry of the offer's store
     * price list, so that list must not be empty. A communication price type of FAMILY, compared
     * ignoring case, selects the family layout; any other type selects the regular one. Each path
     * shows its store-name label only for a non-empty store name, and shows the valid dates of
     * that same price entry.
     */
    private static void updateLocalOfferPrice(final ProductListViewHolder productVH, final Context context, boolean useSmallFont, String positiveFormat, String priceSuffix, StoreOffer storeOffer) {
        RetailItemCommPrice p = storeOffer.getDynamicStoreOffer().getStorePriceList().getRetailItemCommPrice().get(0);
        float price = p.getPrice();
        boolean isLocalOfferPriceFamily = "FAMILY".equalsIgnoreCase(storeOffer.getStoreOfferCommunicationPriceType());
        productVH.familyPriceText.setVisibility(isLocalOfferPriceFamily ? View.VISIBLE : View.GONE);
        productVH.priceValue.setTextColor(context.getResources().getColor(R.color.black));
        String finalStoreName = storeOffer.getStoreName();
        // The formatted float is turned into text and placed into positiveFormat together with the
        // currency symbol.
        String priceUnit = String.valueOf(getFormattedPrice(price, true));
        String finalPrice = replaceCurrencySymbolAndPrice(positiveFormat, AppConfigManager.getCurrencySymbol(), priceUnit);
        if (isLocalOfferPriceFamily) {
            if (!TextUtils.isEmpty(finalStoreName)) {
                productVH.localOfferFamilyStorePrice.setText(context.getString(R.string.local_store_price_only, finalStoreName));
                productVH.localOfferFamilyStorePrice.setVisibility(View.VISIBLE);
            }
            // Family path: plain text when there is no suffix or in small font mode, otherwise
            // setPriceUnitFont combines price and suffix.
            if (TextUtils.isEmpty(priceSuffix) || useSmallFont) {
                productVH.priceValue.setText(finalPrice);
                productVH.priceValue.setSingleLine(false);
            } else {
                ProductPresentationUtil.setPriceUnitFont(context, useSmallFont, finalPrice, priceSuffix, productVH.priceValue);
            }
            productVH.familyPriceValidTime.setVisibility(View.VISIBLE);
            productVH.familyPriceValidTime.setText(ProductPresentationUtil.getValidDateText(context, p.getValidFromDateTime(), p.getValidToDateTime()));
        } else {
            if (!TextUtils.isEmpty(finalStoreName)) {
                productVH.localOfferRegularStorePrice.setText(context.getString(R.string.local_store_price_only, finalStoreName));
                productVH.localOfferRegularStorePrice.setVisibility(View.VISIBLE);
            }
            // The regular path hands both cases to setPriceWithUnit, and also reveals the previous
            // price label when that view exists.
            ProductPresentationUtil.setPriceWithUnit(context, productVH.priceValue, useSmallFont, priceSuffix, finalPrice);
            if (productVH.previousPriceText != null) {
                productVH.previousPriceText.setVisibility(View.VISIBLE);
            }
            productVH.regularPriceValidTime.setVisibility(View.VISIBLE);
            productVH.regularPriceValidTime.setText(ProductPresentationUtil.getValidDateText(context, p.getValidFromDateTime(), p.getValidToDateTime()));
        }

    }

}

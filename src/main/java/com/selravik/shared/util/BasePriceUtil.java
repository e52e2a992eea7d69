/*
 * Builds display-ready price data for a retail item and formats price strings using currency
 * settings from AppConfigManager. updateDisplayPriceInfo is the main path. It refreshes the static
 * flags from config, then uses the lookup helpers to pick the regular, family, time-restricted
 * offer (TRO) or new-lower-price (NLP) entry from the item's price list. Each chosen entry becomes
 * a PriceGroup with a formatted price, suffix and unit price, and one DisplayPriceInfo is finally
 * stored on the item. The static flags are shared state, so getPriceSuffix, getUnitMetric and
 * getUnitPriceToDisplay return different results depending on whether updateDisplayPriceInfo ran
 * earlier with config loaded.
 */
package com.selravik.shared.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.shared.AppConfigManager;
import com.selravik.shared.browse.model.CatalogElement;
import com.selravik.shared.config.model.Currency;
import com.selravik.shared.products.model.CatalogElementList;
import com.selravik.shared.products.model.CatalogRef;
import com.selravik.shared.products.model.CatalogRefList;
import com.selravik.shared.products.model.ComparableUnitPrice;
import com.selravik.shared.products.model.DisplayPriceInfo;
import com.selravik.shared.products.model.GPRCommSelectionCriteria;
import com.selravik.shared.products.model.GPRCommSelectionCriteriaList;
import com.selravik.shared.products.model.PriceGroup;
import com.selravik.shared.products.model.RetailItemCommPrice;
import com.selravik.shared.products.model.RetailItemCommunication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members, so every caller in the process shares the same flag values below.
 */
public abstract class BasePriceUtil {
    /**
     * Reason codes compared case-insensitively with getReasonCode(). Entries carrying TRO, NLP or
     * TEMP are never picked as the regular price.
     */
    private static final String TRO = "TimeRestrictedOffer";
    private static final String NLP = "NewLowerPrice";
    /**
     * Retail price types compared case-insensitively with getRetailPriceType(). The regular entry
     * and the family entry are found by these values.
     */
    private static final String REGULAR_PRICE = "RegularSalesUnitPrice";
    private static final String FAMILY_PRICE = "IKEAFamilySalesUnitPrice";
    private static final String TEMP = "Temporary";
    /**
     * METER is matched case-sensitively against getItemUnitCode() in getUnitMetric. AREA and
     * MULTIPACK are matched case-insensitively against getUnitPriceGroupCode().
     */
    public static final String METER = "METER";
    public static final String AREA = "AREA";
    public static final String MULTIPACK = "MULTIPACK";
    /**
     * Catalog id and URI fragment pairs for isFoodType: the NWP pair is used when config reports
     * NWP support, otherwise the other pair.
     */
    private static final String FUNCTIONAL_CATEGORY_ID = "functional";
    private static final String FOOD_CATEGORY_ID = "10914";
    private static final String PRODUCTS_CATEGORY_ID_NWP = "products";
    private static final String FOOD_CATEGORY_ID_NWP = "food-beverages";
    /**
     * Defaults until updateDisplayPriceInfo runs with config loaded. The flags it copies then keep
     * their last values across later calls that have no config.
     */
    private static boolean sIsDispalyVATInfo = false;
    private static boolean sIsPriceCutTRO = true;
    private static boolean sIsPriceCutNLP = true;
    private static boolean sIsDetailUnitPrice = true;
    /**
     * Unlike the flags above, this one is refreshed on every updateDisplayPriceInfo call, even
     * when no config is loaded.
     */
    private static boolean sIsShowPerPiecePrice = false;
    private static boolean sAlwaysShowProductDisclaimer = true;
    private static boolean sIsDisplayNLPTimeFrame = false;
    private static boolean sIsShowDefaultMetric = false;
    /**
     * Two slots, left price then right price, joined by " - ".
     */
    private static final String DEFAULT_FORMAT_PRICE_RANGE_NO_CURRENCY =
            "%s - %s";

    /**
     * Result holder for getUnitPriceToDisplay. Both fields start as empty strings, so a caller
     * copying them into a PriceGroup gets "" when no unit price was computed.
     */
    private static class UnitPrice {
        private String mUnitPrice = "";
        private String mUnitSuffix = "";

        String getUnitPrice() {
            return mUnitPrice;
        }

        void setUnitPrice(String unitPrice) {
            mUnitPrice = unitPrice;
        }

        String getUnitSuffix() {
            return mUnitSuffix;
        }

        void setUnitSuffix(String unitSuffix) {
            mUnitSuffix = unitSuffix;
        }
    }

    /**
     * Gets formatted price display for a pair of prices.
     *
     * <p><b>The current version supports ONLY positive format prices.</b></p>
     */
    public static String getFormattedPriceRangeText(@NonNull String minPrice,
                                                    @NonNull String maxPrice, boolean isRtl) {

        // Swaps the sides for right-to-left layouts. For example, min "5", max "9" and isRtl true
        // gives left "9" and right "5".
        String leftPrice = isRtl ? maxPrice : minPrice;
        String rightPrice = isRtl ? minPrice : maxPrice;

        //If currency config is not available, just format the price without the currency symbol.
        String currencySymbol = AppConfigManager.getCurrencySymbol();
        // With no symbol the result is the bare range, e.g. "5 - 9". Otherwise each side is
        // expanded through the getPositiveFormat template first.
        if (TextUtils.isEmpty(currencySymbol)) {
            return String.format(DEFAULT_FORMAT_PRICE_RANGE_NO_CURRENCY,
                    leftPrice,
                    rightPrice);
        }
        return String.format(DEFAULT_FORMAT_PRICE_RANGE_NO_CURRENCY,
                formatCurrencyAndSymbol(leftPrice, currencySymbol),
                formatCurrencyAndSymbol(rightPrice, currencySymbol));
    }


    /**
     * %s receives the currency symbol and %n the price, both by plain text replacement, so %n is
     * never treated as a String.format line separator. The price is wrapped in Unicode
     * LEFT-TO-RIGHT EMBEDDING and POP DIRECTIONAL FORMATTING marks.
     */
    private static final String DEFAULT_CURRENCY_PRICE_FORMAT = "%s \u202a%n\u202c";

    /**
     * Returns the configured LTR positive format for currency and price, or the default
     * format if it is not available in config.
     */
    @NonNull
    public static String getPositiveFormat() {
        // A null currency and a null LTR format both fall back to the default template.
        Currency currency = AppConfigManager.getInstance().getCurrencyForLanguages();

        if (currency != null && currency.getLtrPositiveFormat() != null) {
            return currency.getLtrPositiveFormat();
        }

        return DEFAULT_CURRENCY_PRICE_FORMAT;
    }

    /**
     * Replaces the currency symbol and price in the specified template.
     */
    public static String replaceCurrencySymbolAndPrice(@NonNull String toFormat,
                                                       @NonNull String currencySymbol, @NonNull String price) {
        // Returns a string with currency-symbol ("%s") and price ("%n") format tokens resolved.
        return toFormat.replace("%s", currencySymbol).replace("%n", price);
    }

    /**
     * Reads the template on every call, so a change in config takes effect without caching.
     * Example: template "%s %n" with symbol "$" and price "5" gives "$ 5".
     */
    private static String formatCurrencyAndSymbol(@NonNull String price,
                                                 @NonNull String currencySymbol) {
        return replaceCurrencySymbolAndPrice(getPositiveFormat(), currencySymbol, price);
    }


    /**
     * Returns the first entry whose price type is the family type, whatever its reason code.
     * Returns null when the item or its list is missing, or when nothing matches.
     */
    @Nullable
    private static RetailItemCommPrice getFamilyPrice(@Nullable RetailItemCommunication rIC) {

        if (!noCommPriceList(rIC)) {
            List<RetailItemCommPrice> priceList = rIC.getRetailItemCommPriceList()
                    .getRetailItemCommPrice();

            for (RetailItemCommPrice price : priceList) {
                if (FAMILY_PRICE.equalsIgnoreCase(price.getRetailPriceType())) {
                    return price;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first entry with the NLP reason code, whatever its price type.
     */
    @Nullable
    private static RetailItemCommPrice getNLPPrice(@Nullable RetailItemCommunication rIC) {

        if (!noCommPriceList(rIC)) {
            List<RetailItemCommPrice> priceList = rIC.getRetailItemCommPriceList()
                    .getRetailItemCommPrice();

            for (RetailItemCommPrice price : priceList) {
                if (NLP.equalsIgnoreCase(price.getReasonCode())) {
                    return price;
                }
            }
        }

        return null;
    }

    /**
     * Returns "" unless the item has a non-empty metric or imperial unit text. The factor comes
     * from the imperial field, or from the metric field when metric is the default, and stays ""
     * if that field is empty.
     */
    @NonNull
    private static String getPriceSuffix(RetailItemCommunication rIC) {
        String priceSuffix = "";
        if (rIC != null) {
            if ((rIC.getPriceUnitTextMetric() != null && !rIC.getPriceUnitTextMetric().isEmpty()) ||
                    (rIC.getPriceUnitTextImperial() != null && !rIC.getPriceUnitTextImperial().isEmpty())) {
                String priceUnitFactor = "";
                if (sIsShowDefaultMetric && rIC.getItemPriceUnitFactorMetric() != null && !(rIC.getItemPriceUnitFactorMetric().isEmpty())) {
                    priceUnitFactor = rIC.getItemPriceUnitFactorMetric();
                }
                if (!sIsShowDefaultMetric && rIC.getItemPriceUnitFactorImperial() != null && !(rIC.getItemPriceUnitFactorImperial().isEmpty())) {
                    priceUnitFactor = rIC.getItemPriceUnitFactorImperial();
                }

                if (MULTIPACK.equalsIgnoreCase(rIC.getUnitPriceGroupCode())) {
                    // For a multipack with per-piece pricing on and no factor, no suffix is built.
                    if (sIsShowPerPiecePrice && "".equals(priceUnitFactor)) {
                        priceUnitFactor = "";
                    } else {
                        // Strips a trailing dot and zeros, so "4.00" becomes "4" and the suffix
                        // becomes "/4 pcs" for unit text "pcs". "4.50" is left unchanged.
                        priceUnitFactor = priceUnitFactor.replaceAll("\\.0*$", "");
                        if (!sIsShowDefaultMetric && rIC.getPriceUnitTextImperial() != null && !rIC.getPriceUnitTextImperial().isEmpty()) {
                            priceSuffix = "/" + priceUnitFactor + " " + rIC.getPriceUnitTextImperial();
                        } else {
                            priceSuffix = "/" + priceUnitFactor + " " + rIC.getPriceUnitTextMetric();
                        }
                    }
                } else if (AREA.equalsIgnoreCase(rIC.getUnitPriceGroupCode())) {
                    // Area items always get the literal "/AREA", ignoring unit texts and factor.
                    priceSuffix = "/" + AREA;
                } else if (rIC.isFabric() || !sIsShowPerPiecePrice || !"".equals(priceUnitFactor)) {
                    if (!sIsShowDefaultMetric && rIC.getPriceUnitTextImperial() != null && !rIC.getPriceUnitTextImperial().isEmpty()) {
                        // Imperial text wins unless metric is the default or the imperial text is
                        // empty. Unlike the multipack case there is no space: factor "" with text
                        // "m" gives "/m".
                        priceSuffix = "/" + priceUnitFactor + rIC.getPriceUnitTextImperial();
                    } else {
                        priceSuffix = "/" + priceUnitFactor + rIC.getPriceUnitTextMetric();
                    }
                }
            }
        }
        return priceSuffix;
    }

    /**
     * A null reason code passes the three exclusions, because equalsIgnoreCase(null) returns
     * false. The first regular-type entry without an offer reason wins.
     */
    @Nullable
    private static RetailItemCommPrice getRegularPrice(@Nullable RetailItemCommunication rIC) {

        if (!noCommPriceList(rIC)) {

            List<RetailItemCommPrice> priceList = rIC.getRetailItemCommPriceList()
                    .getRetailItemCommPrice();

            for (RetailItemCommPrice price : priceList) {
                String priceReason = price.getReasonCode();
                if (REGULAR_PRICE.equalsIgnoreCase(price.getRetailPriceType())
                        && !TRO.equalsIgnoreCase(priceReason)
                        && !NLP.equalsIgnoreCase(priceReason)
                        && !TEMP.equalsIgnoreCase(priceReason)) {
                    return price;
                }
            }
        }

        return null;
    }

    @Nullable
    private static RetailItemCommPrice getTROPrice(@Nullable RetailItemCommunication rIC) {

        // Same null checks as noCommPriceList, plus a check that the list is not empty.
        if (rIC != null && rIC.getRetailItemCommPriceList() != null
                && rIC.getRetailItemCommPriceList().getRetailItemCommPrice() != null
                && !rIC.getRetailItemCommPriceList().getRetailItemCommPrice().isEmpty()) {
            List<RetailItemCommPrice> priceList = rIC.getRetailItemCommPriceList()
                    .getRetailItemCommPrice();

            for (RetailItemCommPrice price : priceList) {
                if (TRO.equalsIgnoreCase(price.getReasonCode())) {
                    return price;
                }
            }
        }

        return null;
    }

    /**
     * Gives unit text only for items whose unit code is exactly METER. Imperial text is preferred
     * unless metric is the default or the imperial text is empty. Every other case returns "".
     */
    public static String getUnitMetric(@Nullable RetailItemCommunication rIC) {
        if (rIC != null && METER.equals(rIC.getItemUnitCode())) {
            if (!sIsShowDefaultMetric &&
                    rIC.getPriceUnitTextImperial() != null &&
                    !rIC.getPriceUnitTextImperial().isEmpty()) {
                return rIC.getPriceUnitTextImperial();
            } else {
                return rIC.getPriceUnitTextMetric() != null
                        && !rIC.getPriceUnitTextMetric().isEmpty() ? rIC.getPriceUnitTextMetric() : "";
            }
        }
        return "";
    }

    /**
     * Returns null when rIC is null, or in the area case when no metric comparable price exists.
     * Returns an empty UnitPrice when unit texts are missing or the comparable price is null or
     * blank. Both comparable price getters are dereferenced, so they must not return null.
     */
    private static UnitPrice getUnitPriceToDisplay(RetailItemCommunication rIC, @Nullable ComparableUnitPrice comparableUnitPrice, float price) {
        UnitPrice unitPrice = new UnitPrice();
        if (rIC != null) {
            if (((rIC.getPriceUnitTextMetric() != null && !rIC.getPriceUnitTextMetric().isEmpty()) || (rIC.getPriceUnitTextImperial() != null && !rIC.getPriceUnitTextImperial().isEmpty())) && comparableUnitPrice != null && (!comparableUnitPrice.getUnitPriceImperial().isEmpty() || !comparableUnitPrice.getUnitPriceMetric().isEmpty())) {
                String priceUnitFactor = "";
                float newPrice = 0.0f;
                String priceUnit = "";
                // The label for multipacks is the literal MULTIPACK. Otherwise imperial text is
                // used when it and the imperial comparable price are both present and metric is
                // not the default; failing that, metric text.
                if (MULTIPACK.equalsIgnoreCase(rIC.getUnitPriceGroupCode())) {
                    priceUnit = MULTIPACK;
                } else if (!sIsShowDefaultMetric && rIC.getPriceUnitTextImperial() != null && !rIC.getPriceUnitTextImperial().isEmpty() && !comparableUnitPrice.getUnitPriceImperial().isEmpty()) {
                    priceUnit = rIC.getPriceUnitTextImperial();
                } else {
                    priceUnit = rIC.getPriceUnitTextMetric();
                }

                // Float.parseFloat throws NumberFormatException for a non-numeric factor. Nothing
                // here catches it, so it leaves updateDisplayPriceInfo.
                if (!TextUtils.isEmpty(rIC.getItemPriceUnitFactorImperial()) && !sIsShowDefaultMetric) {
                    priceUnitFactor = rIC.getItemPriceUnitFactorImperial();
                    newPrice = Float.parseFloat(priceUnitFactor);
                } else if (!TextUtils.isEmpty(rIC.getItemPriceUnitFactorMetric()) && sIsShowDefaultMetric) {
                    priceUnitFactor = rIC.getItemPriceUnitFactorMetric();
                    newPrice = Float.parseFloat(priceUnitFactor);
                } else {
                    // With no factor for the active system the divisor is 1, so the area branch
                    // below cannot run.
                    newPrice = 1.0f;
                }

                // Area items with a factor above 1 derive the unit price by dividing the given
                // price. Example: price 30 and factor "2.5" format 12.0, with suffix "/" plus the
                // unit label.
                if (AREA.equalsIgnoreCase(rIC.getUnitPriceGroupCode()) && newPrice > 1) {
                    if (!sIsShowDefaultMetric && rIC.getPriceUnitTextImperial() != null && !rIC.getPriceUnitTextImperial().isEmpty() && !comparableUnitPrice.getUnitPriceImperial().isEmpty()) {
                        unitPrice.setUnitPrice(getFormattedPrice(price / newPrice, true));
                        unitPrice.setUnitSuffix("/" + priceUnit);
                    } else if (!comparableUnitPrice.getUnitPriceMetric().isEmpty()) {
                        unitPrice.setUnitPrice(getFormattedPrice(price / newPrice, true));
                        unitPrice.setUnitSuffix("/" + priceUnit);
                    } else {
                        return null;
                    }
                } else {
                    // Otherwise the precomputed comparable price string is parsed with
                    // Double.parseDouble, which needs a dot decimal. If neither string applies,
                    // the fields stay "".
                    if (!sIsShowDefaultMetric && rIC.getPriceUnitTextImperial() != null && !rIC.getPriceUnitTextImperial().isEmpty() && !comparableUnitPrice.getUnitPriceImperial().isEmpty()) {
                        unitPrice.setUnitPrice(getFormattedPrice(Double.parseDouble(comparableUnitPrice.getUnitPriceImperial()), true));
                        unitPrice.setUnitSuffix("/" + priceUnit);
                    } else if (!comparableUnitPrice.getUnitPriceMetric().isEmpty()) {
                        unitPrice.setUnitPrice(getFormattedPrice(Double.parseDouble(comparableUnitPrice.getUnitPriceMetric()), true));
                        unitPrice.setUnitSuffix("/" + priceUnit);
                    }
                }
            }
            return unitPrice;
        }
        return null;
    }

    /**
     * rIC must be non-null. The flag comes straight from the item.
     */
    private static boolean isBTI(@NonNull RetailItemCommunication rIC) {
        return rIC.getBreathTakingItem();
    }

    /**
     * Any non-null, non-empty news type counts as new.
     */
    private static boolean isNew(@Nullable RetailItemCommunication rIC) {
        return rIC != null && !TextUtils.isEmpty(rIC.getNewsType()) &&
                rIC.getNewsType().length() > 0;
    }

    /**
     * Picks the catalog id and food fragment from NWP support, then delegates the search.
     */
    public static boolean isFoodType(@NonNull RetailItemCommunication retailItemCommunication) {
        if (AppConfigManager.getInstance().isNwpSupported()) {
            return checkIfCatalogContainsFood(retailItemCommunication.getCatalogRefList(),
                    PRODUCTS_CATEGORY_ID_NWP, FOOD_CATEGORY_ID_NWP);
        } else {
            return checkIfCatalogContainsFood(retailItemCommunication.getCatalogRefList(),
                    FUNCTIONAL_CATEGORY_ID, FOOD_CATEGORY_ID);
        }
    }

    /**
     * Catalogs whose id differs from categoryId are skipped. For each remaining catalog, only the first
     * element's URI is checked, by substring, for the food id.
     */
    private static boolean checkIfCatalogContainsFood(@Nullable CatalogRefList catalogList,
                                                      @NonNull String categoryId, @NonNull String foodCategoryId) {
        if (catalogList == null) {
            return false;
        }

        List<CatalogRef> catRefList = catalogList.getCatalogRef();
        if (catRefList == null || catRefList.isEmpty()) {
            return false;
        }

        for (CatalogRef ctlRef : catRefList) {
            if (ctlRef.getCatalog() == null || ctlRef.getCatalog().getCatalogId() == null
                    || !ctlRef.getCatalog().getCatalogId().equalsIgnoreCase(categoryId)) {
                continue;
            }

            CatalogElementList ctlElementListObj = ctlRef.getCatalogElementList();
            if (ctlElementListObj == null) {
                continue;
            }

            List<CatalogElement> ctlElementList = ctlElementListObj.getCatalogElement();
            if (ctlElementList == null || ctlElementList.isEmpty()) {
                continue;
            }

            // Example: a URI containing "food-beverages" matches the NWP fragment and returns true
            // at once. Later catalogs are not checked after a match.
            String ctlElementUri = ctlElementList.get(0).getUri();
            if (!TextUtils.isEmpty(ctlElementUri) && ctlElementUri.contains(foodCategoryId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * rIC must be non-null, since it is dereferenced below without a check. A family price wins,
     * then TRO, then NLP, then the plain regular price. The result is attached only at the end.
     */
    public static void updateDisplayPriceInfo(RetailItemCommunication rIC) {
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        // Without loaded config these flags keep their previous values, or the class defaults.
        if (appConfigManager.hasConfig()) {
            sIsShowDefaultMetric = appConfigManager.isMetric();
            sIsPriceCutTRO = appConfigManager.isFormerPriceCrossOutTRO();
            sIsPriceCutNLP = appConfigManager.isFormerPriceCrossoutNLP();
            sIsDetailUnitPrice = appConfigManager.isDetailedUnitPrice();
            sAlwaysShowProductDisclaimer = appConfigManager.isAlwaysShowProductDisclaimer();
            sIsDisplayNLPTimeFrame = appConfigManager.isShowNLPDateInterval();
            sIsDispalyVATInfo = appConfigManager.isShowVATInformation();
        }

        boolean isDisplayFoodComparisonPrice = appConfigManager.isShowFoodComparisonPrice();
        sIsShowPerPiecePrice = appConfigManager.isShowPerPiecePrice();

        DisplayPriceInfo dPriceInfo = new DisplayPriceInfo();

        dPriceInfo.setDisplayUnitPrice(sIsDetailUnitPrice);
        // The new logo is set before price selection so the NLP branch can suppress its own logo
        // when this one shows.
        if (BasePriceUtil.isNew(rIC)) {
            dPriceInfo.setDisplayNewLogo(true);
        }

        GPRCommSelectionCriteriaList gprCommSelectionCriteriaList = rIC.getGPRCommSelectionCriteriaList();
        if (gprCommSelectionCriteriaList != null) {
            List<GPRCommSelectionCriteria> gprCommSelectionCriteria = gprCommSelectionCriteriaList.getGPRCommSelectionCriteria();
            if (gprCommSelectionCriteria != null && !gprCommSelectionCriteria.isEmpty()) {
                // GPR is shown if any criteria entry has more than one value.
                for (GPRCommSelectionCriteria criteria : gprCommSelectionCriteria) {
                    if (criteria.getGPRCommSelectionCriteriaValueList() != null &&
                            criteria.getGPRCommSelectionCriteriaValueList().getGPRCommSelectionCriteriaValueList() != null &&
                            criteria.getGPRCommSelectionCriteriaValueList().getGPRCommSelectionCriteriaValueList().size() > 1) {
                        dPriceInfo.setDisplayGPR(true);
                    }
                }
            }
        }

        // Food comparison needs both the config switch and a food catalog match.
        dPriceInfo.setDisplayFoodComparisonPrice(isDisplayFoodComparisonPrice && BasePriceUtil.isFoodType(rIC));

        RetailItemCommPrice regPrice = getRegularPrice(rIC);

        // With no regular price, no PriceGroup is built. The stored DisplayPriceInfo then carries
        // only the logo, GPR, food and unit-price flags.
        if (regPrice != null) {

            PriceGroup pGReg = new PriceGroup();
            pGReg.setPrice(getFormattedPrice(regPrice.getPrice(), true));
            pGReg.setPriceValue(regPrice.getPrice());
            pGReg.setPriceExclusiveTax(regPrice.getPriceExclusiveTax());
            // The "including tax" field receives the tax amount itself. Example: price 12.5 with
            // exclusive price 10 gives 2.5.
            pGReg.setIncludingTax(regPrice.getPrice() - regPrice.getPriceExclusiveTax());
            pGReg.setValidFromDateTime(regPrice.getValidFromDateTime());
            pGReg.setValidToDateTime(regPrice.getValidToDateTime());
            pGReg.setPriceSuffix(getPriceSuffix(rIC));

            UnitPrice unitPrice = getUnitPriceToDisplay(rIC, regPrice.getComparableUnitPrice(), regPrice.getPrice());
            if (unitPrice != null) {
                pGReg.setPriceUnit(unitPrice.getUnitPrice());
                pGReg.setPriceUnitSuffix(unitPrice.getUnitSuffix());
            }

            dPriceInfo.setRegPrice(pGReg);

            // When a family price exists, TRO and NLP entries are not looked at.
            RetailItemCommPrice familyPrice = getFamilyPrice(rIC);
            if (familyPrice != null) {

                PriceGroup pGFamily = new PriceGroup();
                pGFamily.setValidFromDateTime(familyPrice.getValidFromDateTime());
                pGFamily.setValidToDateTime(familyPrice.getValidToDateTime());
                pGFamily.setPrice(getFormattedPrice(familyPrice.getPrice(), true));
                pGFamily.setPriceValue(familyPrice.getPrice());
                pGFamily.setPriceExclusiveTax(familyPrice.getPriceExclusiveTax());
                pGFamily.setIncludingTax(familyPrice.getPrice() - familyPrice.getPriceExclusiveTax());
                pGFamily.setPriceSuffix(getPriceSuffix(rIC));

                unitPrice = getUnitPriceToDisplay(rIC, familyPrice.getComparableUnitPrice(), familyPrice.getPrice());
                if (unitPrice != null) {
                    pGFamily.setPriceUnit(unitPrice.getUnitPrice());
                    pGFamily.setPriceUnitSuffix(unitPrice.getUnitSuffix());
                }

                dPriceInfo.setFamilyPrice(pGFamily);
                dPriceInfo.setDisplayFamilyPrice(true);

                // The regular price also appears as the previous price, without a crossed-out
                // look.
                dPriceInfo.setPreviousRegPrice(pGReg);
                dPriceInfo.setPriceCut(false);
                dPriceInfo.setDisplayPreviousRegPrice(true);

                if (TEMP.equalsIgnoreCase(familyPrice.getReasonCode())) {
                    dPriceInfo.setDisplayTempTimeFrame(true);
                }
            } else {
                // These flags are set only in the non-family path.
                if (BasePriceUtil.isBTI(rIC)) {
                    dPriceInfo.setDisplayRegPrice(true);
                    dPriceInfo.setDisplayBTICommunication(true);
                }

                if (BasePriceUtil.isNew(rIC)) {
                    dPriceInfo.setDisplayRegPrice(true);
                }

                RetailItemCommPrice troPrice = getTROPrice(rIC);
                if (troPrice != null) {
                    PriceGroup pGTRO = new PriceGroup();
                    pGTRO.setValidFromDateTime(troPrice.getValidFromDateTime());
                    pGTRO.setValidToDateTime(troPrice.getValidToDateTime());
                    pGTRO.setPrice(getFormattedPrice(troPrice.getPrice(), true));
                    pGTRO.setPriceValue(troPrice.getPrice());
                    pGTRO.setPriceExclusiveTax(troPrice.getPriceExclusiveTax());
                    pGTRO.setIncludingTax(troPrice.getPrice() - troPrice.getPriceExclusiveTax());
                    pGTRO.setPriceSuffix(getPriceSuffix(rIC));

                    // The unit price for the offer is computed from the TRO price.
                    unitPrice = getUnitPriceToDisplay(rIC, troPrice.getComparableUnitPrice(), troPrice.getPrice());
                    if (unitPrice != null) {
                        pGTRO.setPriceUnit(unitPrice.getUnitPrice());
                        pGTRO.setPriceUnitSuffix(unitPrice.getUnitSuffix());
                    }

                    // The TRO price becomes the main price and the regular one the previous price.
                    // regPrice is reassigned so the VAT check below uses TRO amounts.
                    dPriceInfo.setPreviousRegPrice(pGReg);
                    dPriceInfo.setRegPrice(pGTRO);
                    regPrice = troPrice;
                    dPriceInfo.setDisplayTroDisclaimer(true);
                    dPriceInfo.setDisplayRegPrice(true);
                    dPriceInfo.setPriceCut(sIsPriceCutTRO);
                    dPriceInfo.setDisplayPreviousRegPrice(true);
                } else {

                    RetailItemCommPrice nlpPrice = getNLPPrice(rIC);
                    if (nlpPrice != null) {
                        PriceGroup pGNLP = new PriceGroup();
                        pGNLP.setValidFromDateTime(nlpPrice.getValidFromDateTime());
                        pGNLP.setValidToDateTime(nlpPrice.getValidToDateTime());
                        pGNLP.setPrice(getFormattedPrice(nlpPrice.getPrice(), true));
                        pGNLP.setPriceValue(nlpPrice.getPrice());
                        pGNLP.setPriceExclusiveTax(nlpPrice.getPriceExclusiveTax());
                        pGNLP.setIncludingTax(nlpPrice.getPrice() - nlpPrice.getPriceExclusiveTax());
                        pGNLP.setPriceSuffix(getPriceSuffix(rIC));

                        unitPrice = getUnitPriceToDisplay(rIC, nlpPrice.getComparableUnitPrice(), nlpPrice.getPrice());
                        if (unitPrice != null) {
                            pGNLP.setPriceUnit(unitPrice.getUnitPrice());
                            pGNLP.setPriceUnitSuffix(unitPrice.getUnitSuffix());
                        }

                        dPriceInfo.setDisplayPreviousRegPrice(true);
                        dPriceInfo.setPreviousRegPrice(pGReg);
                        dPriceInfo.setRegPrice(pGNLP);
                        regPrice = nlpPrice;
                        // The NLP logo shows only when the new logo does not.
                        dPriceInfo.setDisplayNLPLogo(!dPriceInfo.isDisplayNewLogo());
                        dPriceInfo.setDisplayRegPrice(true);
                        // The time frame needs both the config switch and a non-empty start date.
                        if (sIsDisplayNLPTimeFrame && nlpPrice.getValidFromDateTime() != null && !nlpPrice.getValidFromDateTime().isEmpty())
                            dPriceInfo.setDisplayNLPTimeFrame(true);

                        dPriceInfo.setPriceCut(sIsPriceCutNLP);
                    } else {
                        // No offer applies, so only the regular price is flagged for display.
                        dPriceInfo.setDisplayRegPrice(true);
                    }
                }
            }

            // The exclusive-tax amount comes from the price now shown, or from the family price
            // when that is displayed. The (int) cast treats any amount between -1 and 1 as zero,
            // e.g. 0.5 skips the VAT labels.
            if (sIsDispalyVATInfo) {
                float priceExcludingVat = regPrice.getPriceExclusiveTax();

                if (dPriceInfo.isDisplayFamilyPrice()) {
                    priceExcludingVat = familyPrice != null ? familyPrice.getPriceExclusiveTax() : 0.0f;
                }

                if ((int) priceExcludingVat != 0) {

                    // An exclusive amount equal to the shown price sets "excluding VAT". A smaller
                    // one sets "including VAT" and stores the formatted net amount, e.g. price
                    // 12.5 and net 10 store the formatted 10.
                    if (priceExcludingVat == regPrice.getPrice() || (dPriceInfo.isDisplayFamilyPrice() && familyPrice != null && priceExcludingVat == familyPrice.getPrice())) {
                        dPriceInfo.setDisplayExcludingVat(true);
                    } else if (priceExcludingVat < regPrice.getPrice() || (dPriceInfo.isDisplayFamilyPrice() && familyPrice != null && priceExcludingVat < familyPrice.getPrice())) {
                        dPriceInfo.setDisplayIncludingVat(true);
                        dPriceInfo.setPriceExcludingVat(getFormattedPrice(priceExcludingVat, true));
                    }
                }
            }
        }
        // Put on the item only when complete: another thread may be writing the item to a file.
        rIC.setDisplayPriceInfo(dPriceInfo);
    }

    /**
     * Builds a DecimalFormat pattern from currency config. Example: two fraction digits with
     * showFractionDigitsOnInteger true gives "#,###.00", so 1234.5 becomes "1,234.50" with US
     * symbols. When false the pattern is "#,###.##" and 1234.5 formats as "1,234.5".
     */
    public static String getFormattedPrice(double price, boolean showFraction) {
        String decimalSymbol = "";
        String integerSymbol = "";
        String fractionSymbol = "#";
        int noOfFraction = 2;
        DecimalFormat df;
        // Any exception, such as a null currency, falls back to a fixed two-fraction pattern.
        // Symbols already read before the failure still drive the padding and suffix below.
        try {
            Currency currency = AppConfigManager.getInstance().getCurrency();
            if (currency.getDecimalSymbol() != null && !currency.getDecimalSymbol().isEmpty())
                decimalSymbol = currency.getDecimalSymbol();
            if (currency.getIntegerSymbol() != null && !currency.getIntegerSymbol().isEmpty())
                integerSymbol = currency.getIntegerSymbol();
            String digitPrice = "#,###";
            String gs = "";
            if (currency.getDdigitGroupSymbol() != null && !currency.getDdigitGroupSymbol().isEmpty())
                gs = currency.getDdigitGroupSymbol();
            if (showFraction) {
                noOfFraction = 2;
                if (currency.getNbrFractionDigits() != null)
                    noOfFraction = currency.getNbrFractionDigits();
            } else
                noOfFraction = 0;

            if (noOfFraction > 0)
                digitPrice += ".";
            if (currency.getShowFractionDigitsOnInteger() != null && currency.getShowFractionDigitsOnInteger())
                fractionSymbol = fractionSymbol.replace("#", "0");
            for (int i = 0; i < noOfFraction; i++) {
                digitPrice += fractionSymbol;
            }

            // Starts from US symbols so output does not depend on the device locale. Only the
            // first character of each configured symbol is used.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            if (!decimalSymbol.isEmpty())
                symbols.setDecimalSeparator(decimalSymbol.charAt(0));
            if (!gs.isEmpty())
                symbols.setGroupingSeparator(gs.charAt(0));
            // The first character of the configured negative format becomes the minus sign.
            if (currency.getNegativeFormat() != null && !currency.getNegativeFormat().isEmpty())
                symbols.setMinusSign(currency.getNegativeFormat().charAt(0));
            df = new DecimalFormat(digitPrice, symbols);
        } catch (Exception e) {
            df = new DecimalFormat("#,###." + fractionSymbol + fractionSymbol);
        }
        String newPrice = df.format(price);

        // Pads the fraction to the configured digit count, but only when a decimal symbol is
        // configured. Example: "5,3" with symbol "," and two digits becomes "5,30".
        if (!decimalSymbol.isEmpty() && newPrice.contains(decimalSymbol)) {
            int digit = newPrice.substring(newPrice.indexOf(decimalSymbol) + 1).length();
            if (digit < noOfFraction) {
                for (int i = digit; i < noOfFraction; i++) {
                    newPrice = newPrice + "0";
                }
            }
            // A "#" integer part prints nothing for zero, so 0.5 formats as ".5"; this restores
            // the leading "0".
            if (newPrice.indexOf(decimalSymbol) == 0)
                newPrice = "0" + newPrice;
        }

        // The integer symbol is appended when no decimal symbol is configured, or when the text
        // does not end in a full fraction.
        if (!integerSymbol.isEmpty() && (decimalSymbol.isEmpty() || !isFractionalPrice(newPrice, noOfFraction, decimalSymbol)))
            newPrice = newPrice + integerSymbol;

        return newPrice;
    }

    /**
     * Checks that the character noOfFraction+1 places from the end is the decimal symbol. Example:
     * "12.50" with two digits gives true; "12" is too short and gives false.
     */
    private static boolean isFractionalPrice(String newPrice, int noOfFraction, String decimalSymbol) {
        boolean isPriceFractional = false;
        if (!TextUtils.isEmpty(newPrice)) {
            if (newPrice.length() - (noOfFraction + 1) >= 0) {
                char decimalPoint = newPrice.charAt(newPrice.length() - (noOfFraction + 1));
                if (!TextUtils.isEmpty(decimalSymbol) && decimalPoint == decimalSymbol.charAt(0)) {
                    isPriceFractional = true;
                }
            }
        }

        return isPriceFractional;
    }

    /**
     * Starts from default-locale symbols and overrides them with configured ones. Example: decimal
     * "," and group "." turn "1.234,5" into 1234.5. DecimalFormat.parse throws only when the start
     * of the string cannot be parsed, and ignores trailing text.
     */
    public static float parseStringToFloat(@Nullable String number) throws ParseException {
        if (number == null) {
            // DecimalFormat.parse(String) starts parsing the string regardless of whether the string is null or not.
            // If the string is null, a NullPointerException will be thrown.
            throw new ParseException("String value cannot be null", 0);
        }

        Currency currency = AppConfigManager.getInstance().getCurrency();
        DecimalFormat decimalFormat = new DecimalFormat();

        if (currency != null) {
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            if (!TextUtils.isEmpty(currency.getDecimalSymbol())) {
                decimalFormatSymbols.setDecimalSeparator(currency.getDecimalSymbol().charAt(0));
            }
            if (!TextUtils.isEmpty(currency.getDdigitGroupSymbol())) {
                decimalFormatSymbols.setGroupingSeparator(currency.getDdigitGroupSymbol().charAt(0));
            }
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        }

        // If the number string cannot be parsed with these symbols, a ParseException will be thrown.
        return decimalFormat.parse(number).floatValue();
    }

    /**
     * An empty list does not count as missing here. Callers then simply loop zero times and return
     * null.
     */
    private static boolean noCommPriceList(@Nullable RetailItemCommunication rIC) {
        return rIC == null || rIC.getRetailItemCommPriceList() == null
                || rIC.getRetailItemCommPriceList().getRetailItemCommPrice() == null;

    }
}

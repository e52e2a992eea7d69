/*
 * Turns a retail item's list of server prices into a DisplayPriceInfo for display, and formats,
 * parses and builds ranges of prices using the configured currency. updateDisplayPriceInfo copies
 * config flags into static fields, then picks the regular, family, time-restricted, new-lower and
 * local-store prices by price type or reason code. It builds a PriceGroup for each through
 * getFormattedPrice, getPriceSuffix and getUnitPriceToDisplay, works out the VAT flags and stores
 * the result on the item. The static flags are shared by every caller and read by the suffix and
 * unit-price helpers, so those helpers follow the settings of the most recent
 * updateDisplayPriceInfo call. Prices are formatted with a DecimalFormat built from the currency's
 * separators, or with an Indian-locale NumberFormat for country code "in"; parseStringToFloat
 * reads such text back.
 */
package com.selravik.kompis.base.util;

import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.browse.model.CatalogElement;
import com.selravik.kompis.base.config.model.Currency;
import com.selravik.kompis.base.products.model.CatalogRef;
import com.selravik.kompis.base.products.model.CatalogRefList;
import com.selravik.kompis.base.products.model.ComparableUnitPrice;
import com.selravik.kompis.base.products.model.DisplayPriceInfo;
import com.selravik.kompis.base.products.model.GPRCommSelectionCriteria;
import com.selravik.kompis.base.products.model.GPRCommSelectionCriteriaList;
import com.selravik.kompis.base.products.model.PriceGroup;
import com.selravik.kompis.base.products.model.RetailItemCommPrice;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Price utility class to handle the price values coming from server.
 */
public abstract class BasePriceUtil {
    /* Price types and reason codes */
    private static final String TRO = "TimeRestrictedOffer";
    /**
     * FAMILY_PRICE, REGULAR_PRICE and LOCAL_STORE_PRICE are compared with a price's type, while
     * TRO, TEMP and NLP are compared with its reason code, always ignoring case.
     */
    private static final String FAMILY_PRICE = "IKEAFamilySalesUnitPrice";
    private static final String REGULAR_PRICE = "RegularSalesUnitPrice";
    private static final String LOCAL_STORE_PRICE = "LocalStorePrice";
    private static final String TEMP = "Temporary";
    private static final String NLP = "NewLowerPrice";

    /**
     * Both placeholders are filled by replaceCurrencySymbolAndPrice, not String.format: %s takes
     * the currency symbol and %n the price, which sits between the Unicode left-to-right embedding
     * and pop-directional marks.
     */
    private static final String DEFAULT_CURRENCY_PRICE_FORMAT = "%s \u202a%n\u202c";
    private static final String DEFAULT_NEGATIVE_CURRENCY_PRICE_FORMAT = "- %s \u202a%s\u202c";
    private static final String DEFAULT_FORMAT_PRICE_RANGE_NO_CURRENCY = "%s - %s";
    /**
     * Used when the currency config gives no fraction digit count, both here and on the
     * Indian-format path.
     */
    private static final int DEFAULT_NBR_OF_FRACTION_DIGITS = 2;
    public static final String METER = "METER";
    /**
     * MULTIPACK and AREA are matched against the item's unit price group code; AREA is also
     * written literally as the "/AREA" suffix.
     */
    public static final String MULTIPACK = "MULTIPACK";
    public static final String AREA = "AREA";

    /**
     * Defaults that hold until updateDisplayPriceInfo overwrites them; the values are shared by
     * all calls and persist between them.
     */
    private static boolean sIsShowDefaultMetric = false;
    private static boolean sIsPriceCutTRO = true; //price cut
    private static boolean sIsPriceCutNLP = true; // price cut
    private static boolean sIsDetailUnitPrice = true;
    private static boolean sIsDisplayNLPTimeFrame = false;
    private static boolean sIsDispalyVATInfo = false;
    private static boolean sIsShowPerPiecePrice = false;

    /**
     * Returns "first - second" where each side carries the currency symbol through the positive
     * format, unless the symbol is empty. Example: left "10", right "20", isLeftToRight true and
     * symbol "kr" give the sides in the order "20" then "10".
     */
    public static String getFormattedPriceRangeText(String leftPrice,
                                                    String rightPrice,
                                                    boolean isLeftToRight) {

        String currencySymbol = AppConfigManager.getCurrencySymbol();

        boolean priceInReverse = false;
        // The two prices are swapped only for a left-to-right request whose currency symbol has no
        // character in the Arabic range below.
        if (isLeftToRight && !containsArabicChar(currencySymbol)) {
            priceInReverse = true;
        }
        String firstPrice = priceInReverse ? rightPrice: leftPrice;
        String secondPrice = priceInReverse ? leftPrice: rightPrice;

        // With no currency symbol the raw price strings are joined as they are.
        if (TextUtils.isEmpty(currencySymbol)) {
            return String.format(DEFAULT_FORMAT_PRICE_RANGE_NO_CURRENCY,
                    firstPrice,
                    secondPrice);
        }

        return String.format(DEFAULT_FORMAT_PRICE_RANGE_NO_CURRENCY,
                formatCurrencyAndSymbol(firstPrice,
                        currencySymbol),
                formatCurrencyAndSymbol(secondPrice,
                        currencySymbol));
    }

    /**
     * FIRST_ARABIC_CHAR and LAST_ARABIC_CHAR bound an inclusive range of char values.
     */
    private static final int FIRST_ARABIC_CHAR = 1536;

    private static final int LAST_ARABIC_CHAR = 1791;
    /**
     * True as soon as any char falls inside the inclusive range; an empty string gives false.
     */
    private static boolean containsArabicChar(final String text) {
        char[] charArray = text.toCharArray();
        for(char ch: charArray) {
            if(ch >= FIRST_ARABIC_CHAR && ch <= LAST_ARABIC_CHAR)
                return true;
        }
        return false;
    }

    /**
     * Reads the currency from getCurrencyForLanguages, which differs from the getCurrency call
     * used by getFormattedPrice, and falls back to the default when the currency or its
     * left-to-right positive format is null.
     */
    public static String getPositiveFormat() {
        Currency currency = AppConfigManager.getInstance().getCurrencyForLanguages();
        String format = DEFAULT_CURRENCY_PRICE_FORMAT;
        if (currency != null) {
            String configFormat = currency.getLtrPositiveFormat();
            if(configFormat != null) {
                format = configFormat;
            }
        }
        return format;
    }

    /**
     * Same fallback rule as getPositiveFormat, using the currency's negative format.
     */
    public static String getNegativeFormat() {
        Currency currency = AppConfigManager.getInstance().getCurrencyForLanguages();
        String format = DEFAULT_NEGATIVE_CURRENCY_PRICE_FORMAT;
        if (currency != null) {
            String configFormat = currency.getNegativeFormat();
            if(configFormat != null) {
                format = configFormat;
            }
        }
        return format;
    }

    // Replace the format "%s" with currency symbol and "%n" with the   price.
    public static String replaceCurrencySymbolAndPrice(String format, String currency, String price) {
        // Plain text replacement of every occurrence, done in this order, so "%n" is never turned
        // into a line separator.
        return format.replace("%s", currency)
                .replace("%n", price);
    }

    /**
     * Wraps one price in the configured positive format for getFormattedPriceRangeText.
     */
    private static String formatCurrencyAndSymbol(String price, String currency) {
        String format = getPositiveFormat();
        return replaceCurrencySymbolAndPrice(format, currency, price);
    }

    /**
     * Get retail item price which has price type "IKEAFamilySalesUnitPrice".
     * If the price type is not available then simply return null.
     *
     * @return Retail item price which has price type "IKEAFamilySalesUnitPrice" or null
     */
    private static RetailItemCommPrice getFamilyPrice(RetailItemCommunication communication) {
        // Loop through the list.
        List<RetailItemCommPrice> retailItemCommPriceList = getCommPriceList(communication);
        // The first price whose type matches wins, whatever its reason code; a null communication
        // yields an empty list and so null.
        for (RetailItemCommPrice retailItemCommPrice : retailItemCommPriceList) {
            if (FAMILY_PRICE.equalsIgnoreCase(retailItemCommPrice.getRetailPriceType())) {
                return retailItemCommPrice;
            }
        }
        return null;
    }

    private static RetailItemCommPrice getNLPPrice(RetailItemCommunication communication) {
        // Loop through the list.
        List<RetailItemCommPrice> retailItemCommPriceList = getCommPriceList(communication);
        for (RetailItemCommPrice retailItemCommPrice : retailItemCommPriceList) {
            // Matches on reason code alone, so a price of any type with that reason code is
            // returned; the first match wins.
            if (NLP.equalsIgnoreCase(retailItemCommPrice.getReasonCode())) {
                return retailItemCommPrice;
            }
        }
        return null;
    }

    private static RetailItemCommPrice getLocalStorePrice(RetailItemCommunication communication) {
        // Loop through the list.
        List<RetailItemCommPrice> retailItemCommPriceList = getCommPriceList(communication);
        for (RetailItemCommPrice retailItemCommPrice : retailItemCommPriceList) {
            // A match here also makes updateDisplayPriceInfo skip the TRO and NLP prices and lets
            // overrideDisplayPriceInfo replace the shown price.
            if (LOCAL_STORE_PRICE.equalsIgnoreCase(retailItemCommPrice.getRetailPriceType())) {
                return retailItemCommPrice;
            }
        }
        return null;
    }


    /**
     * Builds text such as "/4 pcs" or "/m" from the unit texts and the unit factor matching the
     * metric flag; it returns "" for a null item or when both unit texts are empty.
     */
    private static String getPriceSuffix(RetailItemCommunication communication) {

        String priceSuffix = "";
        if(null == communication) {
            return priceSuffix;
        }

        if (TextUtils.isEmpty(communication.getPriceUnitTextMetric()) && TextUtils
                .isEmpty(communication.getPriceUnitTextImperial())) {
            return priceSuffix;
        }

        String unitPriceFactor = "";
        // The metric factor is taken only when metric is the default, the imperial one only
        // otherwise; an empty factor leaves "".
        if (sIsShowDefaultMetric &&
                !(null == communication.getItemPriceUnitFactorMetric() ||
                communication.getItemPriceUnitFactorMetric().isEmpty()) ) {
            unitPriceFactor = communication.getItemPriceUnitFactorMetric();
        }
        if (!sIsShowDefaultMetric &&
                !(null == communication.getItemPriceUnitFactorImperial() || communication
                        .getItemPriceUnitFactorImperial().isEmpty())) {
            unitPriceFactor = communication.getItemPriceUnitFactorImperial();
        }
        if (MULTIPACK.equalsIgnoreCase(communication.getUnitPriceGroupCode())) {
            // A multipack with per-piece prices turned on and no factor gets no suffix.
            if (sIsShowPerPiecePrice && "".equals(unitPriceFactor)) {
                return priceSuffix;
            }
            // Strips a trailing dot and zeros, so "4.0" becomes "4" and "4." becomes "4", while
            // "4.50" stays as it is.
            unitPriceFactor = unitPriceFactor.replaceAll("\\.0*$", "");
            if (!sIsShowDefaultMetric &&
                    !TextUtils.isEmpty(communication.getPriceUnitTextImperial())) {
                // Multipack suffixes put a space before the unit text, e.g. factor "4" and text
                // "pcs" give "/4 pcs"; the branches below join them without one.
                priceSuffix =
                        "/" + unitPriceFactor + " " + communication.getPriceUnitTextImperial();
            } else {
                priceSuffix =
                        "/" + unitPriceFactor + " " + communication.getPriceUnitTextMetric();
            }
        } else if (AREA.equalsIgnoreCase(communication.getUnitPriceGroupCode())) {
            // AREA items get the literal suffix whatever the factor or unit texts.
            priceSuffix = "/" + AREA;
        } else if (communication.isItemUnitCodeMeter() || !sIsShowPerPiecePrice || !TextUtils
                .equals(unitPriceFactor, "")) {
            // Reached for meter items, when per-piece prices are off, or when a factor exists;
            // e.g. an empty factor and text "m" give "/m". Otherwise the suffix stays empty.
            if (!sIsShowDefaultMetric &&
                    !TextUtils.isEmpty(communication.getPriceUnitTextImperial())) {
                priceSuffix =
                        "/" + unitPriceFactor + communication.getPriceUnitTextImperial();
            } else {
                priceSuffix =
                        "/" + unitPriceFactor + communication.getPriceUnitTextMetric();
            }

        }
        return priceSuffix;
    }

    /**
     * Gets the new regular price. This price's price type is "RegularSalesUnitPrice".
     *
     * @param communication RetailItemCommunication.
     * @return New regular price RetailItemCommPrice.
     */
    private static RetailItemCommPrice getRegularPrice(RetailItemCommunication communication) {
        // The first price of the regular type whose reason code is not TRO, NLP or TEMP; an offer
        // carried as a regular-type price is therefore not taken as the base price.
        List<RetailItemCommPrice> retailItemCommPriceList = getCommPriceList(communication);
        for (RetailItemCommPrice retailItemCommPrice : retailItemCommPriceList) {
            String reasonCode = retailItemCommPrice.getReasonCode();
            if (REGULAR_PRICE.equalsIgnoreCase(retailItemCommPrice.getRetailPriceType())
                    && !TRO.equalsIgnoreCase(reasonCode)
                    && !NLP.equalsIgnoreCase(reasonCode)
                    && !TEMP.equalsIgnoreCase(reasonCode)) {
                return retailItemCommPrice;
            }
        }
        return null;
    }

    /**
     * Get retail item price which has reason code equal to "TimeRestrictedOffer".
     * If the reason code is not available then simply return null.
     *
     * @return Retail item price which has reason code "TimeRestrictedOffer" or null
     */
    private static RetailItemCommPrice getTROPrice(RetailItemCommunication communication) {
        // Loop through the list.
        List<RetailItemCommPrice> retailItemCommPriceList = getCommPriceList(communication);
        for (RetailItemCommPrice retailItemCommPrice : retailItemCommPriceList) {
            if (TRO.equalsIgnoreCase(retailItemCommPrice.getReasonCode())) {
                return retailItemCommPrice;
            }
        }
        return null;
    }

    /**
     * Returns an empty UnitPrice (both fields "") when the item has no unit texts, no comparable
     * price or two empty comparable values, and null when the item is null or the AREA case below
     * finds no usable value.
     */
    private static UnitPrice getUnitPriceToDisplay(RetailItemCommunication communication,
                                                   ComparableUnitPrice comparableUnitPrice,
                                                   float regularPrice) {
        UnitPrice unitPrice = new UnitPrice();
        String priceUnit;
        if (null != communication) {

            if ((null == communication.getPriceUnitTextMetric() || communication
                    .getPriceUnitTextMetric().isEmpty())
                    && (null == communication.getPriceUnitTextImperial() || communication
                    .getPriceUnitTextImperial().isEmpty())) {
                return unitPrice;
            }

            if (null == comparableUnitPrice) {
                return unitPrice;
            }

            if (comparableUnitPrice.getUnitPriceImperial().isEmpty() &&
                    comparableUnitPrice.getUnitPriceMetric().isEmpty()) {
                return unitPrice;
            }

            // Multipacks show the literal MULTIPACK as their unit; the others use the imperial
            // text only when metric is not the default and both the text and the imperial
            // comparable price are present.
            if (MULTIPACK.equalsIgnoreCase(communication.getUnitPriceGroupCode())) {
                priceUnit = MULTIPACK;
            } else {
                if (!sIsShowDefaultMetric && null != communication.getPriceUnitTextImperial() &&
                        !communication.getPriceUnitTextImperial()
                                .isEmpty() &&
                        !comparableUnitPrice.getUnitPriceImperial().isEmpty()) {
                    priceUnit = communication.getPriceUnitTextImperial();
                } else {
                    priceUnit = communication.getPriceUnitTextMetric();
                }

            }
            // The factor defaults to 1; a non-numeric factor string makes Float.parseFloat throw
            // NumberFormatException out of this method.
            float unitPriceFactor = 1;
            if (!TextUtils.isEmpty(communication.getItemPriceUnitFactorImperial()) &&
                    !sIsShowDefaultMetric) {
                unitPriceFactor = Float.parseFloat(communication.getItemPriceUnitFactorImperial());
            } else if (!TextUtils.isEmpty(communication.getItemPriceUnitFactorMetric()) &&
                    sIsShowDefaultMetric) {
                unitPriceFactor = Float.parseFloat(communication.getItemPriceUnitFactorMetric());
            }
            // AREA items with a factor above 1 have their unit price derived from the given price
            // rather than read from the server; a factor of 1 or less falls through to the
            // comparable prices.
            if (AREA.equalsIgnoreCase(communication.getUnitPriceGroupCode()) &&
                    unitPriceFactor > 1) {

                if (!sIsShowDefaultMetric && null != communication.getPriceUnitTextImperial() &&
                        !communication.getPriceUnitTextImperial()
                                .isEmpty() &&
                        !comparableUnitPrice.getUnitPriceImperial().isEmpty()) {
                    // Example: price 300 and factor "2.5" give 120, formatted by getFormattedPrice
                    // with the currency's fraction digits.
                    unitPrice.setUnitPrice(getFormattedPrice(
                            regularPrice / unitPriceFactor, true));
                    unitPrice.setUnitSuffix("/" + priceUnit);
                } else if (!comparableUnitPrice.getUnitPriceMetric().isEmpty()) {
                    unitPrice.setUnitPrice(getFormattedPrice(
                            regularPrice / unitPriceFactor, true));
                    unitPrice.setUnitSuffix("/" + priceUnit);

                } else {
                    // An AREA item whose usable comparable price is empty gets null, so the caller
                    // leaves the price group's unit fields unset.
                    return null;
                }

            } else {
                if (!sIsShowDefaultMetric && null != communication.getPriceUnitTextImperial() &&
                        !communication
                                .getPriceUnitTextImperial()
                                .isEmpty() && !comparableUnitPrice.getUnitPriceImperial()
                        .isEmpty()) {

                    // The comparable unit price comes as a string from the server and is parsed as
                    // a double, which throws NumberFormatException if it is not numeric.
                    double unitPriceImp = Double.parseDouble(comparableUnitPrice.getUnitPriceImperial());
                    unitPrice.setUnitPrice(getFormattedPrice(unitPriceImp, true));
                    unitPrice.setUnitSuffix("/" + priceUnit);

                } else if (!comparableUnitPrice.getUnitPriceMetric().isEmpty()) {
                    double unitPriceMetric = Double.parseDouble(comparableUnitPrice.getUnitPriceMetric());
                    unitPrice.setUnitPrice(getFormattedPrice(unitPriceMetric, true));
                    unitPrice.setUnitSuffix("/" + priceUnit);

                }
            }
            // If neither comparable branch matched, the UnitPrice keeps its "" fields, which the
            // caller copies onto the price group.
            return unitPrice;
        }

        return null;
    }

    private static boolean isBreathTakingItem(RetailItemCommunication communication) {
        // Delegates directly, so a null communication throws here, unlike isNew.
        return communication.isBreathTakingItem();
    }

    private static boolean isNew(RetailItemCommunication communication) {
        // Any non-empty news type counts as new; a null item is not new.
        return communication != null && !TextUtils.isEmpty(communication.getNewsType());
    }

    /**
     * isFoodType uses FUNCTIONAL_CATEGORY_ID with FOOD_CATEGORY_ID by default, and
     * PRODUCTS_CATEGORY_ID_NWP with FOOD_CATEGORY_ID_NWP when the config reports NWP support.
     */
    private static final String FOOD_CATEGORY_ID = "10914";
    private static final String FUNCTIONAL_CATEGORY_ID = "functional";
    private static final String FOOD_CATEGORY_ID_NWP = "food-beverages";
    private static final String PRODUCTS_CATEGORY_ID_NWP = "products";

    /**
     * Check if the type is Food.
     *
     * @param communication IKEA communication.
     * @return TRUE if the type is Food, FALSE otherwise.
     */
    public static boolean isFoodType(RetailItemCommunication communication) {
        // The NWP setting picks which catalog id to look for and which keyword its URI must
        // contain.
        if (AppConfigManager.getInstance().isNwpSupported()) {
            return checkIfCatalogContainsFood(communication.getCatalogRefList(),
                    PRODUCTS_CATEGORY_ID_NWP, FOOD_CATEGORY_ID_NWP);
        } else {
            return checkIfCatalogContainsFood(communication.getCatalogRefList(),
                    FUNCTIONAL_CATEGORY_ID, FOOD_CATEGORY_ID);
        }
    }

    /**
     * True when a catalog ref whose id equals cataLogId, ignoring case, has a first element whose
     * URI contains foodKeyword; a null list, an empty list or no match gives false.
     */
    private static boolean checkIfCatalogContainsFood(CatalogRefList catalogRefList, String cataLogId, String foodKeyword) {
        // Check if food catalog is available.
        if (catalogRefList == null) {
            return false;
        }

        List<CatalogRef> catalogRefs = catalogRefList.getCatalogRef();
        if (catalogRefs.isEmpty()) {
            return false;
        }

        // Check if there is a catalog element.
        for (CatalogRef catalogRef : catalogRefs) {
            if (catalogRef.getCatalog() != null && catalogRef.getCatalog().getCatalogId() != null) {
                String catlogId = catalogRef.getCatalog().getCatalogId();
                // Only the first element's URI is checked; refs with an empty element list are
                // skipped and the search goes on to later refs.
                if (catlogId.equalsIgnoreCase(cataLogId)) {
                    List<CatalogElement> catalogElements = catalogRef
                            .getCatalogElementList().getCatalogElement();
                    if (catalogElements.isEmpty()) {
                        continue;
                    }
                    // Simply check if the uri contains food.
                    String uri = catalogElements.get(0).getUri();
                    // contains is a case-sensitive substring test, so the keyword may appear
                    // anywhere in the URI.
                    if (!TextUtils.isEmpty(uri) && uri.contains(foodKeyword)) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * This method update the price information to the DisplayPriceInfo model.
     *
     * @param communication getting from retail item search or stores retail item
     */
    public static void updateDisplayPriceInfo(RetailItemCommunication communication) {
        // Feeds setPriceCut only on the TRO path.
        boolean priceCut = false;

        AppConfigManager configManager = AppConfigManager.getInstance();
        // Flags refresh only when a config is loaded; otherwise the values from the previous call,
        // or the field defaults, remain in force for this item.
        if (configManager.hasConfig()) {
            sIsShowDefaultMetric = configManager.isMetric();
            sIsPriceCutTRO = configManager.isFormerPriceCrossOutTRO();
            sIsPriceCutNLP = configManager.isFormerPriceCrossoutNLP();
            sIsDetailUnitPrice = configManager.isDetailedUnitPrice();
            sIsDisplayNLPTimeFrame = configManager.isShowNLPDateInterval();
            sIsDispalyVATInfo = configManager.isShowVATInformation();
        }

        // Computed up front because a local store price blocks both the TRO and NLP branches and
        // later replaces the shown price in overrideDisplayPriceInfo.
        boolean hasLocalStorePrice = getLocalStorePrice(communication) != null;

        // Unlike the flags above, this one is read even when hasConfig is false.
        sIsShowPerPiecePrice = configManager.isShowPerPiecePrice();
        DisplayPriceInfo displayPriceInfo = new DisplayPriceInfo();
        //set Unit price flag
        displayPriceInfo.setDisplayUnitPrice(sIsDetailUnitPrice);

        //logo flag for new
        if (isNew(communication)) {
            displayPriceInfo.setDisplayNewLogo(true);

        }

        //GPR
        displayPriceInfo.setDisplayGPR(shouldShowGPR(communication));
        // Food Price Comparison.
        boolean foodComparisonPriceDisplay = configManager.isShowFoodComparisonPrice() && isFoodType(communication);
        displayPriceInfo.setDisplayFoodComparisonPrice(foodComparisonPriceDisplay);

        RetailItemCommPrice regularPrice = getRegularPrice(communication);

        if (regularPrice == null) {
            // An item with no regular price still carries the flags set above.
            communication.setDisplayPriceInfo(displayPriceInfo);
            return; // No regular price
        }

        // The regular price group is kept in regplw so the family, TRO, NLP and local-store
        // branches can reuse it as the previous price.
        PriceGroup regplw = new PriceGroup();
        regplw.setPrice(getFormattedPrice(regularPrice.getPrice(), true));
        regplw.setPriceValue(regularPrice.getPrice());
        regplw.setValidFromDateTime(regularPrice.getValidFromDateTime());
        regplw.setValidToDateTime(regularPrice.getValidToDateTime());
        regplw.setPriceSuffix(getPriceSuffix(communication));

        UnitPrice unitPriceToDisplay = getUnitPriceToDisplay(communication,
                regularPrice.getComparableUnitPrice(), regularPrice.getPrice());
        if (unitPriceToDisplay != null) {
            regplw.setPriceUnit(unitPriceToDisplay.getUnitPrice());
            regplw.setPriceUnitSuffix(unitPriceToDisplay.getUnitSuffix());
        }
        displayPriceInfo.setRegPrice(regplw);
        // Order of precedence: a family price shuts out the TRO price; the NLP price is still
        // checked afterwards and can replace the shown price next to the family price.
        RetailItemCommPrice familyPrice = getFamilyPrice(communication);

        boolean checkNlpPrice = true;
        if (familyPrice != null) {
            PriceGroup familyPlw = new PriceGroup();
            familyPlw.setValidFromDateTime(familyPrice.getValidFromDateTime());
            familyPlw.setValidToDateTime(familyPrice.getValidToDateTime());
            familyPlw.setPrice(getFormattedPrice(familyPrice.getPrice(), true));
            familyPlw.setPriceValue(familyPrice.getPrice());
            familyPlw.setPriceSuffix(getPriceSuffix(communication));

            unitPriceToDisplay = getUnitPriceToDisplay(communication,
                    familyPrice.getComparableUnitPrice(), familyPrice.getPrice());
            if (unitPriceToDisplay != null) {
                familyPlw.setPriceUnit(unitPriceToDisplay.getUnitPrice());
                familyPlw.setPriceUnitSuffix(unitPriceToDisplay.getUnitSuffix());
            }

            displayPriceInfo.setFamilyPrice(familyPlw);
            displayPriceInfo.setDisplayFamilyPrice(true);
            // With a family price the regular price is shown as the previous price and is never
            // crossed out at this stage.
            displayPriceInfo.setPreviousRegPrice(regplw);
            displayPriceInfo.setPriceCut(false);
            displayPriceInfo.setDisplayPreviousRegPrice(true);

            // A family price with the Temporary reason code turns on its time frame.
            if (TEMP.equalsIgnoreCase(familyPrice.getReasonCode())) {
                displayPriceInfo.setDisplayTempTimeFrame(true);
            }

        } else {

            // The breath-taking flag is considered only when there is no family price.
            if(isBreathTakingItem(communication)) {
                displayPriceInfo.setDisplayBTICommunication(true);
            }

            RetailItemCommPrice troPrice = getTROPrice(communication);
            // The TRO offer applies only without a local store price; whether the former price is
            // crossed out follows the TRO config flag.
            if (troPrice != null && !hasLocalStorePrice) {

                priceCut = sIsPriceCutTRO;

                PriceGroup troPlw = new PriceGroup();
                troPlw.setValidFromDateTime(troPrice.getValidFromDateTime());
                troPlw.setValidToDateTime(troPrice.getValidToDateTime());
                troPlw.setPrice(getFormattedPrice(troPrice.getPrice(), true));
                troPlw.setPriceValue(troPrice.getPrice());
                troPlw.setPriceSuffix(getPriceSuffix(communication));

                // The TRO and NLP unit prices use the offer price as the AREA base.
                unitPriceToDisplay = getUnitPriceToDisplay(communication,
                        troPrice.getComparableUnitPrice(), troPrice.getPrice());
                if (unitPriceToDisplay != null) {
                    troPlw.setPriceUnit(unitPriceToDisplay.getUnitPrice());
                    troPlw.setPriceUnitSuffix(unitPriceToDisplay.getUnitSuffix());
                }

                displayPriceInfo.setPreviousRegPrice(regplw);
                displayPriceInfo.setRegPrice(troPlw);

                displayPriceInfo.setDisplayTroDisclaimer(true);
                displayPriceInfo.setPriceCut(priceCut);
                displayPriceInfo.setDisplayPreviousRegPrice(true);

                // The effective price becomes the offer so the VAT step below works from it, and
                // checkNlpPrice stops an NLP price from overriding the TRO.
                regularPrice = troPrice;
                checkNlpPrice = false;
            }
        }

        RetailItemCommPrice nlpPrice = null;
        if (checkNlpPrice) {
            // Without a TRO choice the NLP search always runs, even when a family price was set.
            nlpPrice = getNLPPrice(communication);
        }
        // As with TRO, a local store price stops the NLP price from being shown.
        if (nlpPrice != null && !hasLocalStorePrice) {

            PriceGroup nlpPlw = new PriceGroup();
            nlpPlw.setValidFromDateTime(nlpPrice.getValidFromDateTime());
            nlpPlw.setValidToDateTime(nlpPrice.getValidToDateTime());
            nlpPlw.setPrice(getFormattedPrice(nlpPrice.getPrice(), true));
            nlpPlw.setPriceValue(nlpPrice.getPrice());
            nlpPlw.setPriceSuffix(getPriceSuffix(communication));


            unitPriceToDisplay = getUnitPriceToDisplay(communication,
                    nlpPrice.getComparableUnitPrice(), nlpPrice.getPrice());
            if (unitPriceToDisplay != null) {
                nlpPlw.setPriceUnit(unitPriceToDisplay.getUnitPrice());
                nlpPlw.setPriceUnitSuffix(unitPriceToDisplay.getUnitSuffix());
            }

            displayPriceInfo.setDisplayPreviousRegPrice(true);
            displayPriceInfo.setPreviousRegPrice(regplw);
            displayPriceInfo.setRegPrice(nlpPlw);

            // The NLP logo is shown only when the new logo is not, so at most one of the two
            // appears.
            displayPriceInfo.setDisplayNLPLogo(!displayPriceInfo.isDisplayNewLogo());
            // The NLP time frame needs both the config flag and a non-empty valid-from date.
            if (sIsDisplayNLPTimeFrame && !TextUtils.isEmpty(nlpPrice.getValidFromDateTime())) {
                displayPriceInfo.setDisplayNLPTimeFrame(true);
            }
            displayPriceInfo.setPriceCut(sIsPriceCutNLP);

            regularPrice = nlpPrice;
        }
        // The regular price is shown only when the item has no family price.
        displayPriceInfo.setDisplayRegPrice(familyPrice == null);

        // VAT uses the tax-free amount of the effective price (regular, TRO or NLP), or of the
        // family price whenever a family price is displayed.
        float vatPrice = regularPrice.getPriceExclusiveTax();

        if (displayPriceInfo.isDisplayFamilyPrice()) {
            vatPrice = familyPrice != null
                    ? familyPrice.getPriceExclusiveTax()
                    : 0;
        }

        // The (int) cast truncates, so a tax-free amount under 1, e.g. 0.5, shows no VAT info at
        // all.
        if (sIsDispalyVATInfo && ((int) vatPrice != 0)) {

            // Exact float comparisons: a tax-free amount differing from the shown price means the
            // price includes VAT; an equal amount means it excludes VAT.
            if (vatPrice != regularPrice.getPrice() && (!displayPriceInfo.isDisplayFamilyPrice()
                    || familyPrice == null || vatPrice != familyPrice.getPrice())) {

                // Example: regular 100 with tax-free 80 and no family price sets the including-VAT
                // flag and the text for 80 with the currency's fraction digits; a tax-free amount
                // above the price sets neither flag.
                if (vatPrice < regularPrice.getPrice() || (displayPriceInfo.isDisplayFamilyPrice()
                        && (familyPrice != null && vatPrice < familyPrice.getPrice()))) {
                    displayPriceInfo.setDisplayIncludingVat(true);
                    displayPriceInfo.setPriceExcludingVat(getFormattedPrice(vatPrice, true));
                }

            } else {
                displayPriceInfo.setDisplayExcludingVat(true);
            }
        }

        // Runs last so a local store price replaces whichever price the steps above chose.
        overrideDisplayPriceInfo(displayPriceInfo, regplw, communication);
        // Put on the item only when complete: another thread may be writing the item to a file.
        communication.setDisplayPriceInfo(displayPriceInfo);
    }

    /**
     * overriding the price displayed by local store price for IKEA stores specific
     */
    private static void overrideDisplayPriceInfo(DisplayPriceInfo displayPriceInfo, PriceGroup regplw,
                                                 RetailItemCommunication communication) {
        // The first local-store-type price, as found by getLocalStorePrice; without one the
        // DisplayPriceInfo is left as it is.
        RetailItemCommPrice localStorePrice = getLocalStorePrice(communication);

        if (localStorePrice == null) {
            return; // No local store price
        }

        // Only the previous and shown prices change here; the display flags, such as the
        // previous-price and price-cut flags, stay as the caller set them.
        displayPriceInfo.setPreviousRegPrice(regplw);

        PriceGroup localStorePlw = new PriceGroup();
        localStorePlw.setPrice(getFormattedPrice(localStorePrice.getPrice(), true));
        localStorePlw.setPriceValue(localStorePrice.getPrice());
        localStorePlw.setValidFromDateTime(localStorePrice.getValidFromDateTime());
        localStorePlw.setValidToDateTime(localStorePrice.getValidToDateTime());
        localStorePlw.setPriceSuffix(getPriceSuffix(communication));

        // The unit price for an AREA item is derived from the local store price itself.
        UnitPrice unitPriceToDisplay = getUnitPriceToDisplay(communication,
                localStorePrice.getComparableUnitPrice(), localStorePrice.getPrice());
        if (unitPriceToDisplay != null) {
            localStorePlw.setPriceUnit(unitPriceToDisplay.getUnitPrice());
            localStorePlw.setPriceUnitSuffix(unitPriceToDisplay.getUnitSuffix());
        }

        displayPriceInfo.setRegPrice(localStorePlw);

    }

    /**
     * True only when some selection criterion has a value list with more than one entry; a null or
     * empty criteria list gives false.
     */
    private static boolean shouldShowGPR(RetailItemCommunication communication) {
        GPRCommSelectionCriteriaList gprCommSelectionCriteriaList = communication.getGPRCommSelectionCriteriaList();
        if(gprCommSelectionCriteriaList == null) {
            return false;
        }
        List<GPRCommSelectionCriteria> gprCommSelectionCriteria = gprCommSelectionCriteriaList.getGPRCommSelectionCriteria();
        if (gprCommSelectionCriteria.isEmpty()) {
            return false;
        }
        for (GPRCommSelectionCriteria gprCommSelection : gprCommSelectionCriteria) {
            if (gprCommSelection.getGPRCommSelectionCriteriaValueList() != null
                    && gprCommSelection.getGPRCommSelectionCriteriaValueList()
                    .getGPRCommSelectionCriteriaValueList().size() > 1) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds a DecimalFormat pattern and symbols from the currency config, formats the price, then
     * pads fraction digits, adds a leading zero and appends the integer symbol for whole prices.
     */
    public static String getFormattedPrice(double price, boolean includeNbrOfFractionDigits) {
        String decimalSymbol = "";
        String integerSymbol = "";
        String digitGroupSymbol = "";
        String fractionMask = "#";
        int nbrOfDigits = DEFAULT_NBR_OF_FRACTION_DIGITS;
        DecimalFormat decimalFormat;


        Currency currency = AppConfigManager.getInstance().getCurrency();

        // Country code "in", ignoring case, skips the currency separators entirely and uses the
        // Indian locale format.
        if("in".equalsIgnoreCase(AppConfigManager.getInstance().getCountryCode())){
            return  getFormattedIndiaPrice(price, includeNbrOfFractionDigits, currency);
        }

        // These are for the default.  And, we will change it to the value that is from the backend.
        try{

            // A null currency makes this first access throw, so the catch block's plain pattern is
            // used instead.
            if (!TextUtils.isEmpty(currency.getDecimalSymbol())) {
                decimalSymbol = currency.getDecimalSymbol();
            }

            if (!TextUtils.isEmpty(currency.getIntegerSymbol())) {
                integerSymbol = currency.getIntegerSymbol();
            }

            if (!TextUtils.isEmpty(currency.getDigitGroupSymbol())) {
                digitGroupSymbol = currency.getDigitGroupSymbol();
            }

            // Without fraction digits the pattern is "#,###", so DecimalFormat rounds to an
            // integer with its default half-even mode: 2.5 gives "2", 3.5 gives "4".
            String prefixMask = "#,###";

            if (!includeNbrOfFractionDigits) {
                nbrOfDigits = 0;
            } else if (currency.getNbrFractionDigits() != null) {
                nbrOfDigits = currency.getNbrFractionDigits();
            }

            if (nbrOfDigits > 0) {
                prefixMask += ".";
            }

            // A "0" mask always prints every fraction digit; the "#" mask drops trailing zeros,
            // which the padding step below adds back only when a decimal symbol is present.
            if (currency.getShowFractionDigitsOnInteger() != null && currency.getShowFractionDigitsOnInteger()) {
                fractionMask = "0";
            }

            // Example: two digits with mask "#" give "#,###.##".
            String formattedPrice = prefixMask + StringUtil.repeat(nbrOfDigits, fractionMask.charAt(0));
            // Start from US symbols and override them with the currency's separators.
            DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
            if (!decimalSymbol.isEmpty()) {
                dfs.setDecimalSeparator(decimalSymbol.charAt(0));
            }

            if (!digitGroupSymbol.isEmpty()) {
                dfs.setGroupingSeparator(digitGroupSymbol.charAt(0));
            }

            // Only the first character of the currency's negative format is used, as the minus
            // sign.
            if(currency.getNegativeFormat()!=null && !currency.getNegativeFormat().isEmpty()){
                dfs.setMinusSign(currency.getNegativeFormat().charAt(0));
            }


            decimalFormat = new DecimalFormat(formattedPrice, dfs);
        }catch (Exception e){
            // Fall back to a plain pattern when the currency config cannot be applied.
            decimalFormat = new DecimalFormat("#,###." + fractionMask + fractionMask);
        }

        // A pattern starting with "#" allows no integer digit, so 0.5 formats as ".5" under a "."
        // decimal symbol.
        String formattedPriceResult = decimalFormat.format(price);

        // Pad missing fraction digits and add a leading zero when needed.
        if(!decimalSymbol.isEmpty() && formattedPriceResult.contains(decimalSymbol)) {
            // Example with "," as the decimal symbol and two digits: "1 234,5" gains one "0" to
            // give "1 234,50"; a whole price such as "1 234" has no decimal symbol and is left as
            // it is.
            String afterDecimalSymbol = formattedPriceResult.substring(formattedPriceResult.indexOf(decimalSymbol) + 1);
            int fractionDigitCount = afterDecimalSymbol.length();
            if(fractionDigitCount < nbrOfDigits) {
                int diff = nbrOfDigits - fractionDigitCount;
                formattedPriceResult += StringUtil.repeat(diff, '0');
            }
            // Turns ".50" into "0.50" when the decimal symbol comes first.
            int indexOfDecimal = formattedPriceResult.indexOf(decimalSymbol);
            if (indexOfDecimal ==0 ) { //.00)
                formattedPriceResult = "0"+ formattedPriceResult; //0.0 is displayed
            }
        }
        // The integer symbol is added only when there is no decimal symbol or the result does not
        // end in a full fraction part; e.g. "1 234" with ":-" becomes "1 234:-", while "1 234,50"
        // stays as it is.
        if (!integerSymbol.isEmpty() && (decimalSymbol.isEmpty()
                || !isFractionalPrice(formattedPriceResult, nbrOfDigits, decimalSymbol))) {
            formattedPriceResult += integerSymbol;
        }

        return formattedPriceResult;
    }

    /**
     * Formats the price with the Indian number format. Fraction digits are shown only for
     * non-integer prices when requested.
     */
    private static String getFormattedIndiaPrice(double price, boolean includeNbrOfFractionDigits, Currency currency ){
        // Uses the locale's own separators and grouping; the currency's separators and integer
        // symbol are not applied on this path.
        Locale locale = new Locale("en", "in");
        NumberFormat formatter = NumberFormat.getNumberInstance(locale);
        // Fraction digits appear only for non-integer prices: 1499.5 gets exactly the configured
        // count, while 1499.0 prints with none.
        if (includeNbrOfFractionDigits && !(price % 1 == 0)) {
            int nbrOfDigits = DEFAULT_NBR_OF_FRACTION_DIGITS;
            if (currency.getNbrFractionDigits() != null) {
                nbrOfDigits = currency.getNbrFractionDigits();
            }

            formatter.setMinimumFractionDigits(nbrOfDigits);
            formatter.setMaximumFractionDigits(nbrOfDigits);
        } else {
            formatter.setMaximumFractionDigits(0);
        }
        String formattedPriceResult = formatter.format(price);
        return formattedPriceResult;
    }

    /**
     * Checks that the character nbrOfFractionDigits + 1 positions from the end is the decimal
     * symbol: "1 234,50" with 2 digits has "," there, so it is fractional; a string shorter than
     * that is not.
     */
    private static boolean isFractionalPrice(String price, int nbrOfFractionDigits, String decimalSymbol) {
        boolean isFractionalPrice = false;
        if (!TextUtils.isEmpty(price)) {
            int lengthRequiredFractionPrice = nbrOfFractionDigits  + 1;

            if (price.length() - lengthRequiredFractionPrice >= 0) {
                char decimalSymbolChar = price.charAt(price.length() - lengthRequiredFractionPrice);
                if (!TextUtils.isEmpty(decimalSymbol) && decimalSymbolChar == decimalSymbol.charAt(0)) {
                    isFractionalPrice = true;
                }
            }
        }

        return isFractionalPrice;
    }

    /**
     * This method provides a float value for the local formatted String price
     *
     * @param formattedPrice String parameter
     * @return Float
     * @throws ParseException if the string is empty or cannot be parsed
     */
    public static float parseStringToFloat(String formattedPrice) throws ParseException {
        // Null and "" both raise a ParseException at offset 0 before any currency lookup.
        if (TextUtils.isEmpty(formattedPrice)) {
            throw new ParseException("String value cannot be null or empty", 0);
        }
        DecimalFormatSymbols decimalFormatSymbols;

        Currency currency = AppConfigManager.getInstance().getCurrency();
        DecimalFormat formatter = new DecimalFormat();
        // The symbols start from the default locale, and only the currency's decimal and group
        // separators are overridden.
        decimalFormatSymbols = new DecimalFormatSymbols();

        if (!TextUtils.isEmpty(currency.getDecimalSymbol())) {
            decimalFormatSymbols.setDecimalSeparator(currency.getDecimalSymbol().charAt(0));
        }

        if (!TextUtils.isEmpty(currency.getDigitGroupSymbol())) {
            decimalFormatSymbols.setGroupingSeparator(currency.getDigitGroupSymbol().charAt(0));
        }

        formatter.setDecimalFormatSymbols(decimalFormatSymbols);
        // DecimalFormat.parse reads the longest number from the start and ignores trailing text,
        // so "1.234,50 kr" with "." grouping and "," decimal gives 1234.5; text that cannot start
        // a number throws ParseException.
        return formatter.parse(formattedPrice).floatValue();
    }

    /**
     * To make our life easy when we iterate through the comm price list.
     * @param communication RetailItemCommunication.
     * @return RetailItemCommPrice list, empty when communication is null.
     */
    private static List<RetailItemCommPrice> getCommPriceList(RetailItemCommunication communication) {
        // An empty list lets every price finder loop zero times and return null for a missing
        // item.
        if (communication == null) {
            return Collections.emptyList();
        }
        return communication.getRetailItemCommPriceList().getRetailItemCommPrice();
    }


    /**
     * Holds a unit price text and its suffix; both default to "" so an early-return instance
     * writes empty strings onto a price group, whereas a null return leaves the group's unit
     * fields unset.
     */
    private static class UnitPrice {
        private String mUnitPrice = "";
        private String mUnitSuffix = "";

        String getUnitPrice() {
            return mUnitPrice;
        }

        void setUnitPrice(String unitPrice) {
            this.mUnitPrice = unitPrice;
        }

        String getUnitSuffix() {
            return mUnitSuffix;
        }

        void setUnitSuffix(String unitSuffix) {
            this.mUnitSuffix = unitSuffix;
        }
    }

}

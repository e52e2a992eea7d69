/*
 * Derives department name, aisle and location for a retail item and its child items from the first
 * entry of the item's stock availability response. Sales method code "1" means self-service: the
 * department becomes "Self-Service" and the recommended sales location is parsed into an aisle and
 * a location. Otherwise the department comes from the market hall label, from the sales location
 * itself, or, for a child, from the parent's store department name. Because
 * updateChildStockAndLocation copies that parent name, children receive the name derived here once
 * updateDepartmentName has run on the parent.
 */
package com.selravik.storeapp.scanandshop.util;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.kompis.base.model.stores.RetailItemAvailability;
import com.selravik.kompis.base.model.stores.RetailItemCommChildAvailability;
import com.selravik.kompis.base.model.stores.StockAvailability;
import com.selravik.kompis.base.model.stores.StockAvailabilityResponse;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.storeapp.scanandshop.R;
import com.selravik.storeapp.scanandshop.models.ProductItemTypes;

import java.util.List;

import timber.log.Timber;

/**
 * Utility class for {@link RetailItemCommunication}.
 */

public class RetailItemUtil {

    /**
     * Department name set on self-service items, those whose sales method code is "1".
     */
    private static final String SELF_SERVICE_DEPARTMENT = "Self-Service";
    
    private RetailItemUtil() {
    }

    /**
     * It will update the stock availability for all childItems.
     * If {@link RetailItemCommunication} has child items then all child items will have
     * stockAvailability updated.
     * The same process will occur with aisle and location and department name.
     * The parent item then gets the aisle and location of the first child item.
     *
     * @param retailItemCommunication which contains the child items for update
     */
    public static void updateChildStockAndLocation(@NonNull final RetailItemCommunication retailItemCommunication) {

        // Without child items nothing changes, not even the parent's aisle and location.
        if (!RetailItemCommunicationUtil.hasChildItems(retailItemCommunication)) {
            return;
        }

        final List<RetailItemCommChild> retailItemCommChildren = RetailItemCommunicationUtil.getChildItems(retailItemCommunication);
        for (final RetailItemCommChild child : retailItemCommChildren) {
            // The response belongs to the parent, so every child reads the same stock data.
            final StockAvailabilityResponse stockAvailabilityResponse = retailItemCommunication.getStockAvailability();
            // Only a response with exactly one stock entry is used; zero or several entries skip
            // every child.
            if (stockAvailabilityResponse.getStockAvailability().size() != 1) {
                continue;
            }

            final StockAvailability stockAvailabilityTemp = stockAvailabilityResponse.getStockAvailability().get(0);
            // A null entry, or one without retail item availability, leaves this child untouched.
            if (stockAvailabilityTemp == null || stockAvailabilityTemp.getRetailItemAvailability() ==null) {
                continue;
            }

            final List<RetailItemCommChildAvailability> retailItemCommChildAvailabilityList =
                    stockAvailabilityTemp.getRetailItemAvailability()
                            .getRetailItemCommChildAvailabilityList()
                            .getRetailItemCommChildAvailability();
            if (retailItemCommChildAvailabilityList.isEmpty()) {
                continue;
            }

            // Finds the availability record for this child in the parent's list; with no match the
            // child keeps its old stock, location and department.
            final RetailItemCommChildAvailability retailItemCommChildAvailability =
                    RetailItemCommunicationUtil.getChildAvailability(child, retailItemCommChildAvailabilityList);

            if (retailItemCommChildAvailability == null) {
                continue;
            }

            child.setStockAvailability(retailItemCommChildAvailability);

            // Comparing on the literal means a null sales method code takes the else branch rather
            // than throwing.
            if ("1".equals(retailItemCommChildAvailability.getSalesMethodCode())) {
                updateProductLocation(child, retailItemCommChildAvailability.getRecommendedSalesLocation());
                child.setDepartmentName(SELF_SERVICE_DEPARTMENT);
            } else {
                // The isEmpty test matters because isSalesLocationDepartment returns true for an
                // empty string. A letters-only location such as "ABC" becomes the department,
                // while one with digits, such as "0301", falls back to the parent's store
                // department name.
                if (!retailItemCommChildAvailability.getRecommendedSalesLocation().isEmpty() &&
                        isSalesLocationDepartment(retailItemCommChildAvailability.getRecommendedSalesLocation())) {
                    child.setDepartmentName(retailItemCommChildAvailability.getRecommendedSalesLocation());
                } else {
                    child.setDepartmentName(retailItemCommunication.getStoreDepartmentName());
                }
            }
        }
        
        // Copies whatever aisle and location the first child holds, including values left
        // unchanged when the loop skipped that child.
        retailItemCommunication.setAisle(retailItemCommChildren.get(0).getAisle());
        retailItemCommunication.setLocation(retailItemCommChildren.get(0).getLocation());
    }

    /**
     * Updates the storeDepartmentName for the given {@link RetailItemCommunication}.
     *
     * @param context the context used to load the market hall label
     * @param retailItemCommunication to fetch the stock availability from
     */
    public static void updateDepartmentName(@NonNull final Context context,
                                            @NonNull final RetailItemCommunication retailItemCommunication) {

        // SPR items and items with no stock entries keep their current department.
        if (ProductItemTypes.SPR.equalsIgnoreCase(retailItemCommunication.getItemType()) ||
                retailItemCommunication.getStockAvailability().getStockAvailability().isEmpty()) {
            return;
        }

        final StockAvailability stockAvailabilityTemp = retailItemCommunication.getStockAvailability().getStockAvailability().get(0);
        // Without a sales method code there is nothing to decide, so the item stays as it is.
        if (stockAvailabilityTemp == null || stockAvailabilityTemp.getRetailItemAvailability() == null ||
                stockAvailabilityTemp.getRetailItemAvailability().getSalesMethodCode() == null) {
            return;
        }

        final RetailItemAvailability retailItemAvailability = stockAvailabilityTemp.getRetailItemAvailability();
        final String salesMethodCode = retailItemAvailability.getSalesMethodCode();
        // For code "1" an empty recommended location changes nothing. A non-empty one always sets
        // "Self-Service", though aisle and location change only if the value parses.
        if ("1".equals(salesMethodCode)) {
            if (!retailItemAvailability.getRecommendedSalesLocation().isEmpty()) {
                retailItemCommunication.setStoreDepartmentName(SELF_SERVICE_DEPARTMENT);
                RetailItemUtil.updateProductLocation(retailItemCommunication, retailItemAvailability.getRecommendedSalesLocation());
            }
        } else if ("0".equals(salesMethodCode)) {
            // For code "0" the market hall label takes precedence over the recommended location;
            // any other code leaves the department unchanged.
            if (retailItemAvailability.isShowroomMarketHall()) {
                retailItemCommunication.setStoreDepartmentName(context.getString(R.string.market_hall));
            } else if (!TextUtils.isEmpty(retailItemAvailability.getRecommendedSalesLocation())) {
                retailItemCommunication.setStoreDepartmentName(retailItemAvailability.getRecommendedSalesLocation());
            }
        }
    }
    
    /**
     * Returns true only when every character is a letter per Character.isLetter, so an empty
     * string also passes.
     */
    private static boolean isSalesLocationDepartment(@NonNull final String value) {
        
        for (final char chr : value.toCharArray()) {
            if (!Character.isLetter(chr)) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Child variant: a null child, or a value parseSalesLocation rejects, leaves aisle and
     * location as they were.
     */
    private static void updateProductLocation(@Nullable final RetailItemCommChild retailItemCommChild, @Nullable final String value) {

        if (retailItemCommChild == null) {
            return;
        }

        final ProductLocation productLocation = parseSalesLocation(value);
        if (productLocation != null) {
            retailItemCommChild.setAisle(productLocation.getAisle());
            retailItemCommChild.setLocation(productLocation.getLocation());
        }
    }

    /**
     * Parent variant with the same rules: a null item or an unparsable value changes nothing.
     */
    public static void updateProductLocation(@Nullable final RetailItemCommunication retailItemCommunication, @Nullable final String value) {

        if (retailItemCommunication == null) {
            return;
        }

        final ProductLocation productLocation = parseSalesLocation(value);
        if (productLocation != null) {
            retailItemCommunication.setAisle(productLocation.getAisle());
            retailItemCommunication.setLocation(productLocation.getLocation());
        }
    }

    /**
     *
     * Sales location is either six digits, where the first two are the aisle and the next two
     * the location, or three characters, where the first two digits are the aisle and the last
     * character the location.
     *
     * @param value the value from which we will have the aisle and the location
     * @return The {@link ProductLocation} containing aisle and location
     */
    @Nullable
    private static ProductLocation parseSalesLocation(@Nullable final String value) {
        // Null or empty input yields null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Six characters must parse as a non-negative integer. "123456" gives aisle "12" and
            // location "34", and the last two digits are not used. "-12345" passes the length test
            // but is negative, so null is returned.
            if (value.length() == 6 && Integer.parseInt(value) >= 0) {
                return new ProductLocation(value.substring(0, 2), value.substring(2, 4));
            } else if (value.length() == 3) {
                // Three characters need only the first two to parse as a non-negative integer.
                // "12B" gives aisle "12" and location "B", while "AB3" throws and is logged.
                final String aisle = value.substring(0, 2);
                if (Integer.parseInt(aisle) >= 0) {
                    return new ProductLocation(aisle, value.substring(2, 3));
                }
            }
        } catch (final NumberFormatException ne) {
            // Non-numeric input is logged at info level and ends in null, the same as any other
            // unmatched length.
            Timber.i("Could not parse sales location: %s", value);
        }
        return null;

    }

    /**
     * Immutable aisle and location pair returned by parseSalesLocation.
     */
    private static class ProductLocation {
        @NonNull
        private final String mAisle;
        @NonNull
        private final String mLocation;

        ProductLocation(@NonNull final String aisle, @NonNull final String location) {
            mAisle = aisle;
            mLocation = location;
        }

        @NonNull
        public String getAisle() {
            return mAisle;
        }

        @NonNull
        public String getLocation() {
            return mLocation;
        }
    }
}

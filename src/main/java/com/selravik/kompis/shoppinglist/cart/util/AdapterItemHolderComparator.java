/*
 * Supplies two comparators for ordering shopping-cart rows, which ShoppingCartUiUtil uses to sort
 * its item groups and bundle children. The first orders item holders by store department, then by
 * aisle, location and time added, or by empty product name and time added. The second orders
 * bundle children by aisle and then location. Both compare strings lexicographically, and a null
 * on either side counts as a tie, so the next key decides.
 */
package com.selravik.kompis.shoppinglist.cart.util;

import android.text.TextUtils;

import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

import java.util.Comparator;

public class AdapterItemHolderComparator {
    /**
     * Ties on department go to aisle, location and time added when ric1 is Self-Service; otherwise
     * they go to the empty-name rule and then time added. Example: two Lighting items, one with an
     * empty product name, put the empty one first whatever their times.
     */
    public static final Comparator<ShoppingCartUiUtil.AdapterItemHolder> DATE_DEP_COMPARATOR = (item1, item2) -> {
        RetailItemCommunication ric1 = item1.getRic();
        RetailItemCommunication ric2 = item2.getRic();

        int r = 0;
        if (ric1.getStoreDepartmentName() != null && ric2.getStoreDepartmentName() != null) {
            r = ric1.getStoreDepartmentName().compareTo(ric2.getStoreDepartmentName());
        }
        if (r != 0) {
            return r;
        }

        // Compare with aisle if department is Self-Service
        if ("Self-Service".equals(ric1.getStoreDepartmentName())) {
            if (ric1.getAisle() != null && ric2.getAisle() != null) {
                r = ric1.getAisle().compareTo(ric2.getAisle());
            }

            if (r == 0) {
                if (ric1.getLocation() != null && ric2.getLocation() != null) {
                    r = ric1.getLocation().compareTo(ric2.getLocation());
                }
            } else {
                return r;
            }

            if (r == 0) {
                // If department and aisle/location is equal then sort by date
                return Long.compare(ric1.getTimeAdded(), ric2.getTimeAdded());
            } else {
                return r;
            }
        }

        // If department is other than self serve department
        boolean empty1 = TextUtils.isEmpty(ric1.getProductName());
        boolean empty2 = TextUtils.isEmpty(ric2.getProductName());
        if (empty1 && !empty2) {
            return -1;
        }
        if (empty2 && !empty1) {
            return 1;
        }

        return Long.compare(ric1.getTimeAdded(), ric2.getTimeAdded());
    };

    /**
     * Ties return 0, and Collections.sort is stable, so equally placed children keep their
     * incoming order.
     */
    public static final Comparator<RetailItemCommChild> SPR_CHILD_COMPARATOR = (ric1, ric2) -> {
        int r = 0;

        if (ric1.getAisle() != null && ric2.getAisle() != null) {
            r = ric1.getAisle().compareTo(ric2.getAisle());
        }

        if (r == 0) {
            if (ric1.getLocation() != null && ric2.getLocation() != null) {
                // Compare with location if aisle comparison is the same
                r = ric1.getLocation().compareTo(ric2.getLocation());
            }
        }
        return r;
    };

    private AdapterItemHolderComparator() {
    }
}

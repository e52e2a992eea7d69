/*
 * Two comparators that sort shopping list items into pickup order; both skip any key that is null
 * on either side and fall through to the next key.
 */
package com.selravik.kompis.shoppinglist.cart.util;

import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

import java.util.Comparator;

/**
 * Shopping list pickup order, for the base product models (the same rules as
 * com.selravik.shared.products.model.RICComparator, whose models carry a view type these lack).
 */
public final class RICComparator {

    private RICComparator() {
    }

    /**
     * By department name; within "Self-Service" by aisle and location, then by time added.
     */
    public static final Comparator<RetailItemCommunication> DATE_DEP_COMPARATOR = new Comparator<RetailItemCommunication>() {
        @Override
        public int compare(RetailItemCommunication lhs, RetailItemCommunication rhs) {
            int result = 0;
            // If either department is null, the department key counts as equal and the next keys
            // decide.
            if (lhs.getStoreDepartmentName() != null && rhs.getStoreDepartmentName() != null) {
                result = lhs.getStoreDepartmentName().compareTo(rhs.getStoreDepartmentName());
            }
            // Only the left-hand department is checked; result 0 here means the names were equal
            // or one was null, so aisle and location break ties only in that case.
            if (result == 0 && "Self-Service".equals(lhs.getStoreDepartmentName())) {
                if (lhs.getAisle() != null && rhs.getAisle() != null) {
                    result = lhs.getAisle().compareTo(rhs.getAisle());
                }
                if (result == 0 && lhs.getLocation() != null && rhs.getLocation() != null) {
                    result = lhs.getLocation().compareTo(rhs.getLocation());
                }
            }
            if (result == 0) {
                // Last tie-break, earlier added first: times 1000 and 2000 give a negative result,
                // so the 1000 item sorts first.
                result = Long.compare(lhs.getTimeAdded(), rhs.getTimeAdded());
            }
            return result;
        }
    };

    /**
     * SPR parts by aisle, then location.
     */
    public static final Comparator<RetailItemCommChild> SPR_CHILD_COMPARATOR = new Comparator<RetailItemCommChild>() {
        @Override
        public int compare(RetailItemCommChild lhs, RetailItemCommChild rhs) {
            // There is no time key here, so children with equal aisle and location compare as 0
            // and keep their input order under a stable sort such as List.sort.
            int result = 0;
            if (lhs.getAisle() != null && rhs.getAisle() != null) {
                result = lhs.getAisle().compareTo(rhs.getAisle());
            }
            if (result == 0 && lhs.getLocation() != null && rhs.getLocation() != null) {
                result = lhs.getLocation().compareTo(rhs.getLocation());
            }
            return result;
        }
    };
}

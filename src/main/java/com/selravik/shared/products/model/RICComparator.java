/*
 * Supplies two shared comparators for ordering items at pickup: one for RetailItemCommunication
 * entries in a shopping list and one for RetailItemCommChild entries. Both compare a chain of keys
 * and move to the next key only while the result is still 0. Both treat a key as a tie whenever
 * either side's value is null.
 */
package com.selravik.shared.products.model;

import java.util.Comparator;

public class RICComparator {




    /**
     * Comparator based on depatmentname, viewtype, timeadded for shoppinglist pickup
     */
    public static final Comparator<RetailItemCommunication> mDateDepartmentComparator = new Comparator<RetailItemCommunication>() {
        @Override
        public int compare(RetailItemCommunication lhs, RetailItemCommunication rhs) {

            // A department name missing on either side leaves this at 0. The items are then
            // ordered by the later keys as if they shared a department.
            int depatmentCompareResult = 0;
            if (lhs.getStoreDepartmentName() != null && rhs.getStoreDepartmentName() != null) {
                depatmentCompareResult = lhs.getStoreDepartmentName().compareTo(rhs.getStoreDepartmentName());
            }

            if (depatmentCompareResult == 0) {
                // Only the left item is checked here. When the departments matched, both sides
                // carry the same name; when a null name forced the tie, the right item's
                // department is not looked at.
                if ("Self-Service".equals(lhs.getStoreDepartmentName())) {
                    // if selfservice based on location
                    if (lhs.getAisle() != null && rhs.getAisle() != null)
                        depatmentCompareResult = lhs.getAisle().compareTo(rhs.getAisle());

                    if (depatmentCompareResult == 0) {
                        if (lhs.getLocation() != null && rhs.getLocation() != null)
                            depatmentCompareResult = lhs.getLocation().compareTo(rhs.getLocation());

                        if (depatmentCompareResult == 0) {
                            // This is the last key within Self-Service: the item added earlier
                            // sorts first. For example, times 100 and 250 return -1.
                            if (lhs.getTimeAdded() < rhs.getTimeAdded()) {
                                return -1;
                            } else if (lhs.getTimeAdded() > rhs.getTimeAdded()) {
                                return 1;
                            } else if (lhs.getTimeAdded() == rhs.getTimeAdded()) {
                                return 0;
                            }
                        }
                    }

                } else {
                    // otherwise based on viewtype
                    if (lhs.getViewType() != null && rhs.getViewType() != null)
                        depatmentCompareResult = lhs.getViewType().compareTo(rhs.getViewType());

                    // Outside Self-Service the view type decides first. Only equal or missing view
                    // types fall back to the time added, earlier first.
                    if (depatmentCompareResult == 0) {
                        if (lhs.getTimeAdded() < rhs.getTimeAdded()) {
                            return -1;
                        } else if (lhs.getTimeAdded() > rhs.getTimeAdded()) {
                            return 1;
                        } else if (lhs.getTimeAdded() == rhs.getTimeAdded()) {
                            return 0;
                        }
                    }
                }
            }
            return depatmentCompareResult;
        }


    };

    /**
     * Comparator based on aisle, location for spr pickup
     */

    public static final Comparator<RetailItemCommChild> mSPRChildComparator = new Comparator<RetailItemCommChild>() {
        @Override
        public int compare(RetailItemCommChild lhs, RetailItemCommChild rhs) {
            int depatmentCompareResult = 0;
            // Aisles are Strings, so they compare character by character: aisle "12" sorts before
            // "3" because '1' precedes '3'. Location breaks ties. With a null on either side, both
            // keys tie and the items count as equal.
            if (lhs.getAisle() != null && rhs.getAisle() != null)
                depatmentCompareResult = lhs.getAisle().compareTo(rhs.getAisle());

            if (depatmentCompareResult == 0) {
                if (lhs.getLocation() != null && rhs.getLocation() != null)
                    depatmentCompareResult = lhs.getLocation().compareTo(rhs.getLocation());
            }
            return depatmentCompareResult;
        }
    };

}

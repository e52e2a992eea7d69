/*
 * Root of the Gson-parsed shopping bag response, made of a reference list and a merge value.
 * Lookups walk ShoppingBagRefList, then each ShoppingBagRef's BagDetail and ShoppingBag, then its
 * sections, and skip any reference whose NoOfItems text does not parse to a non-negative number.
 * Both lookups return null rather than throw when the path is broken, and both stop at the first
 * match in list order.
 */
package com.selravik.kompis.providers.shoppinglist.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import timber.log.Timber;

public class ShoppingBags implements Serializable {

    /**
     * generated
     */
    private static final long serialVersionUID = -4953125991795806799L;
    /**
     * Null when the response lacks the key, which is why both lookups check it first.
     */
    @SerializedName("ShoppingBagRefList")
    private ShoppingBagRefList mShoppingBagRefList;
    /**
     * Read from the Mergevalue key and returned unchanged by getMergeValue.
     */
    @SerializedName("Mergevalue")
    private String mMergeValue;

    @Override
    public String toString() {
        return "ShoppingBags [mShoppingBagRefList=" + mShoppingBagRefList + ", mMergeValue=" + mMergeValue + "]";
    }

    public ShoppingBagRefList getShoppingBagRefList() {
        return mShoppingBagRefList;
    }

    /**
     * By given bag id, find the corresponding List of ShoppingBagItem
     *
     * @param bagId id of the shopping bag to look up
     * @return the items of the first section with an item list, or null if none is found
     */
    public List<ShoppingBagItem> getShoppingBagItemList(final String bagId) {
        if ((mShoppingBagRefList != null) && (bagId != null)) {
            BagDetail bagDetail;
            ShoppingBag shoppingBag;
            ShoppingBagSectionList shoppingBagSectionList;
            List<ShoppingBagSection> shoppingBagSectionArray;
            ShoppingBagRef shoppingBagRef;
            int noOfItems;
            // Never null, because ShoppingBagRefList substitutes an empty list when the array is
            // missing.
            List<ShoppingBagRef> shoppingBagRefArray = mShoppingBagRefList.getShoppingBagRef();
            int size = shoppingBagRefArray.size();
            for (int i = 0; i < size; i++) { // For each ShoppingBag in
                // shoppingBagRefArray.
                shoppingBagRef = shoppingBagRefArray.get(i);
                bagDetail = shoppingBagRef.getBagDetail();

                // A non-numeric or null count skips the bag; Double.parseDouble throws
                // NullPointerException on null, which is caught here as well. Casting truncates, so
                // "2.9" gives 2.
                try {
                    noOfItems = (int) Double.parseDouble(shoppingBagRef.getNoOfItems());
                    // A count of zero passes, so an empty bag can still match; only negative
                    // counts and missing details are skipped.
                    if ((noOfItems < 0) || (bagDetail == null)) {
                        continue;
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    Timber.e(e, "Unable to parse to double: %s", shoppingBagRef.getNoOfItems());
                    continue;
                }

                // Get the ShoppingBag structure.
                shoppingBag = bagDetail.getShoppingBag();
                // The id is compared against the nested ShoppingBag's BagId, not the reference's
                // own BagId field; a null nested id never matches.
                if ((shoppingBag != null) && (bagId.equals(shoppingBag.getBagId()))) {
                    shoppingBagSectionList = shoppingBag.getShoppingBagSectionList();
                    // A matching bag without sections moves on to later references, so a second
                    // bag with the same id can still answer.
                    if (shoppingBagSectionList == null) {
                        continue;
                    }
                    shoppingBagSectionArray = shoppingBagSectionList.getShoppingBagSection();
                    if (shoppingBagSectionArray != null) {
                        for (ShoppingBagSection shoppingBagSection : shoppingBagSectionArray) {
                            if ((shoppingBagSection != null) && (shoppingBagSection.getShoppingBagItemList() != null)) {
                                // Returns the first non-null section's list even when that list is
                                // itself null, so later sections are not searched in that case.
                                // For example, sections [null, S1, S2] give S1's items.
                                return shoppingBagSection.getShoppingBagItemList().getShoppingBagItem();
                            }
                        }
                    }
                }
            }
        } else {
            // Reached when the reference list or bagId is null, in which case no bags are scanned.
            Timber.w("Unable to get shopping bag item list, bagId: %s", bagId);
        }

        return null;
    }

    public String getMergeValue() {
        return mMergeValue;
    }

    /**
     * Returns the first bag whose NoOfItems parses to a non-negative number and that has a nested
     * ShoppingBag; a count of 0 qualifies, so the returned bag may hold no items.
     */
    public ShoppingBag getFirstShoppingListWithItems() {
        if (mShoppingBagRefList != null) {
            for (ShoppingBagRef shoppingBagRef : mShoppingBagRefList.getShoppingBagRef()) {
                int noOfItems;
                try {
                    // Parsing works as in getShoppingBagItemList: null or non-numeric text is
                    // logged and skipped, and "3.7" truncates to 3.
                    noOfItems = (int) Double.parseDouble(shoppingBagRef.getNoOfItems());
                    if (noOfItems < 0) {
                        continue;
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    Timber.e(e, "Unable to parse number of items: %s", shoppingBagRef.getNoOfItems());
                    continue;
                }

                BagDetail bagDetail = shoppingBagRef.getBagDetail();
                if (bagDetail != null) {
                    ShoppingBag shoppingBag = bagDetail.getShoppingBag();
                    if (shoppingBag != null) {
                        return shoppingBag;
                    }
                }
            }
        }
        return null;
    }
}

/*
 * Response carrying the user's shopping bags: a list of bag summaries, a merge value and a created
 * flag, plus the status and errors from BaseResponseWithListOfError. Both lookups walk the
 * summaries in order and parse each item count. An entry whose count is null or not numeric is
 * caught, logged and skipped. getShoppingBagItemList finds the bag with a given id and returns the
 * item list of its first section that has one. getFirstShoppingListWithItems returns the first bag
 * that has a detail.
 */
package com.selravik.kompis.shoppinglist.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import timber.log.Timber;

/**
 * Shopping lists wraps shopping list reference list.
 */
public class ShoppingBags extends BaseResponseWithListOfError implements Serializable {

    private static final long serialVersionUID = -4953125991795806799L;

    @SerializedName("ShoppingBagRefList")
    private ShoppingBagRefList mShoppingBagRefList;

    @SerializedName("Mergevalue")
    private String mMergevalue;
    @SerializedName("bagCreated")
    private boolean mBagCreated;

    public boolean isBagCreated() {
        return mBagCreated;
    }

    @Override
    public String toString() {
        return "ShoppingBags [mShoppingBagRefList=" + mShoppingBagRefList + ", mMergevalue=" + mMergevalue + "]";
    }

    @Nullable
    public ShoppingBagRefList getShoppingBagRefList() {
        return mShoppingBagRefList;
    }

    /**
     * Returns null when bagId or the ref list is null (with a warning), when no bag matches, or
     * when the matching bag has no section with an item list. Items in sections after the first
     * such section are not returned. Example: with counts "abc" and "2" for bags A and B, asking
     * for B logs and skips the first entry and matches the second.
     */
    @Nullable
    public List<ShoppingBagItem> getShoppingBagItemList(@Nullable String bagId) {
        if (mShoppingBagRefList != null && bagId != null) {
            List<ShoppingBagRef> bagRefs = mShoppingBagRefList.getShoppingBagRef();
            for (ShoppingBagRef bagRef : bagRefs) {
                BagDetail bagDetail = bagRef.getBagDetail();
                try {
                    // A null or non-numeric count throws an exception; that entry is
                    // logged and skipped, and the search goes on with the next one. "3.0" is
                    // accepted and read as 3.
                    int noOfItem = (int) Double.parseDouble(bagRef.getNoOfItems());
                    // A negative count such as "-1" skips the entry; zero is accepted, so an empty
                    // bag can still match.
                    if (noOfItem >= 0 && bagDetail != null) {
                        ShoppingBag shoppingBag = bagDetail.getShoppingBag();
                        if (shoppingBag != null && bagId.equals(shoppingBag.getBagId())) {
                            ShoppingBagSectionList bagSectionList = shoppingBag.getShoppingBagSectionList();
                            if (bagSectionList != null) {
                                List<ShoppingBagSection> bagSections = bagSectionList.getShoppingBagSection();
                                if (bagSections != null) {
                                    for (ShoppingBagSection bagSection : bagSections) {
                                        if (bagSection != null && bagSection.getShoppingBagItemList() != null) {
                                            return bagSection.getShoppingBagItemList().getShoppingBagItem();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    Timber.e(e, "Unable to parse to double: %s", bagRef.getNoOfItems());
                }
            }
            // Reached when no entry matched; unlike the null-argument path, nothing is logged
            // here.
            return null;
        }
        Timber.w("Unable to get shopping bag item list, bagId: %s", bagId);
        return null;
    }

    public String getMergevalue() {
        return mMergevalue;
    }

    /**
     * Returns the first bag whose count parses to zero or more and whose detail and bag are
     * non-null. A count of "0" qualifies, so the bag returned may be empty. Returns null when no
     * entry qualifies or the ref list is absent.
     */
    @Nullable
    public ShoppingBag getFirstShoppingListWithItems() {
        if (mShoppingBagRefList != null) {
            List<ShoppingBagRef> bagRefs = mShoppingBagRefList.getShoppingBagRef();
            for (ShoppingBagRef ref : bagRefs) {
                try {
                    int noOfItem = (int) Double.parseDouble(ref.getNoOfItems());
                    if (noOfItem >= 0) {
                        BagDetail bagDetail = ref.getBagDetail();
                        if (bagDetail != null) {
                            ShoppingBag shoppingBag = bagDetail.getShoppingBag();
                            if (shoppingBag != null) {
                                return shoppingBag;
                            }
                        }
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    Timber.e(e, "Unable to parse number of items: %s", ref.getNoOfItems());
                }
            }
        }
        return null;
    }

}

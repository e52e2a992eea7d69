package com.selravik.shared.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import timber.log.Timber;

/**
 * Gson response holding the customer's bags and their contents.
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
		return "ShoppingBags [mShoppingBagRefList=" + mShoppingBagRefList
				+ ", mMergevalue=" + mMergevalue + "]";
	}

    @Nullable
    public ShoppingBagRefList getShoppingBagRefList() {
        return mShoppingBagRefList;
    }

    /**
     * Get the list of all item in shopping bag.
     * @param bagId the bag id related to the bag needs checking.
     * @return the list of item in shopping bag.
     */
    @Nullable
    public List<ShoppingBagItem> getShoppingBagItemList(@Nullable final String bagId) {
        // Either missing input yields null, not an empty list.
        if (mShoppingBagRefList == null || bagId == null) {
            Timber.w("Unable to get shopping bag item list, bagId: %s", bagId);
            return null;
        }

        List<ShoppingBagRef> shoppingBagRefs = mShoppingBagRefList.getShoppingBagRef();
        for (ShoppingBagRef shoppingBagRef : shoppingBagRefs) {
            BagDetail bagDetail = shoppingBagRef.getBagDetail();
            try {
                // Parsed as double then truncated, so "2.0" gives 2; a null count throws
                // NullPointerException, which is caught here as well.
                int noOfItems = (int) Double.parseDouble(shoppingBagRef.getNoOfItems());
                // Skip bags with a negative item count or without details.
                if (noOfItems < 0 || null == bagDetail) {
                    continue;
                }
            } catch (NumberFormatException | NullPointerException e) {
                Timber.e(e, "Unable to parse to double: %s", shoppingBagRef.getNoOfItems());
                continue;
            }
            // At this point, we have bag data.
            final ShoppingBag shoppingBag = bagDetail.getShoppingBag();
            // Bags are matched by the bag id inside the detail, not by the reference's own bag id.
            if (shoppingBag == null || !bagId.equals(shoppingBag.getBagId())) {
                continue;
            }
            ShoppingBagSectionList shoppingBagSectionList = shoppingBag.getShoppingBagSectionList();
            if (shoppingBagSectionList == null) {
                continue;
            }
            List<ShoppingBagSection> shoppingBagSections = shoppingBagSectionList.getShoppingBagSection();
            if (shoppingBagSections == null) {
                continue;
            }
            // Returns the items of the first section that has an item list; later sections of the
            // same bag are never read.
            for (ShoppingBagSection shoppingBagSection : shoppingBagSections) {
                if (shoppingBagSection == null || shoppingBagSection.getShoppingBagItemList() == null) {
                    continue;
                }
                // This can itself be null when the item list has no items field.
                return shoppingBagSection.getShoppingBagItemList().getShoppingBagItem();

            }
        }
        return null;
    }

    /** The id of the first bag that has items, or null. */
    @Nullable
    public String getBagId() {
        final ShoppingBag shoppingBag = getFirstShoppingListWithItems();
        return shoppingBag == null ? null : shoppingBag.getBagId();
    }

    public String getMergevalue() {
		return mMergevalue;
	}

    @Nullable
    public ShoppingBag getFirstShoppingListWithItems() {
        if (mShoppingBagRefList == null) {
            return null;
        }
        List<ShoppingBagRef> shoppingBagRefs = mShoppingBagRefList.getShoppingBagRef();

        for (ShoppingBagRef ref : shoppingBagRefs) {
            try {
                // Same parsing as above: "3.0" gives 3, and a null count throws
                // NullPointerException, which is caught as well.
                int noOfItems = (int) Double.parseDouble(ref.getNoOfItems());
                // Skip bags with a negative item count.
                if (noOfItems < 0) {
                    continue;
                }
            } catch (NumberFormatException | NullPointerException e) {
                Timber.e(e, "Unable to parse number of items: %s", ref.getNoOfItems());
                continue;
            }

            BagDetail detail = ref.getBagDetail();
            if (detail != null) {
                ShoppingBag shoppingBag = detail.getShoppingBag();
                if (shoppingBag != null) {
                    return shoppingBag;
                }
            }
        }
        return null;
    }
}

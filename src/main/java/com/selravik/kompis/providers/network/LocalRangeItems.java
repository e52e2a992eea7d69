/*
 * Gson model of a local-range response and its conversion into LocalRangeItemsHolder.
 * toLocalRangeViewItems checks every field and every entry and returns null as soon as one check
 * fails, so callers get either a fully filled holder or nothing. generateFromRetailItem builds a
 * single-entry holder directly from one RetailItemCommunication, with no network response
 * involved. LocalRangeService runs toLocalRangeViewItems on each response it receives.
 */
package com.selravik.kompis.providers.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.providers.holders.LocalRangeItemHolder;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;

import java.io.Serializable;
import java.util.List;

import timber.log.Timber;

import static com.selravik.kompis.base.util.JavaUtil.safeValue;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.unmodifiableList;

public class LocalRangeItems implements Serializable {

    /**
     * toLocalRangeViewItems accepts only these three type codes; any other value, including the
     * same letters in a different case, drops the response. The list is unmodifiable, so it cannot
     * change at runtime.
     */
    private static final List<String> VALID_TYPES = unmodifiableList(asList(
        "ART", "SPR", "SCI"
    ));

    @Expose
    @SerializedName("type")
    private String mType;

    @Expose
    @SerializedName("productName")
    private String mProductName;

    @Expose
    @SerializedName("productDescription")
    private String mProductDescription;

    @Expose
    @SerializedName("itemNo")
    private String mItemNo;

    @Expose
    @SerializedName("localRangeItems")
    private List<LocalRangeItem> mLocalRangeItems;

    List<LocalRangeItem> getLocalRangeItems() {
        return safeValue(mLocalRangeItems, emptyList());
    }

    String getType() {
        return mType;
    }

    String getProductName() {
        return mProductName;
    }

    String getProductDescription() {
        return mProductDescription;
    }

    String getItemNo() {
        return mItemNo;
    }

    /**
     * Converts response to Holder object.
     * <p>
     * If any parsing is failing, this response will be dropped.
     *
     * @param item to be converted.
     * @return parsed response or null, if parsing fails anywhere.
     */
    public static LocalRangeItemsHolder toLocalRangeViewItems(final LocalRangeItems item) {
        if (item == null) {
            return null;
        }

        // The emptiness check runs first, so the contains lookup only sees non-empty values.
        final String type = item.getType();
        if (StringUtil.isEmpty(type)) {
            return null;
        }
        if (!VALID_TYPES.contains(type)) {
            return null;
        }

        // The holder is filled step by step; if any later check fails, it is discarded and null is
        // returned instead.
        final LocalRangeItemsHolder holder = new LocalRangeItemsHolder();
        holder.setType(type);

        final String productName = item.getProductName();
        if (StringUtil.isEmpty(productName)) {
            return null;
        }
        holder.setProductName(productName);

        final String productDescription = item.getProductDescription();
        if (StringUtil.isEmpty(productDescription)) {
            return null;
        }
        holder.setProductDescription(productDescription);

        final String itemNo = item.getItemNo();
        if (StringUtil.isEmpty(itemNo)) {
            return null;
        }
        // The item number becomes the holder's scan tag.
        holder.setScanCode(itemNo);

        final List<LocalRangeItem> localRangeItems = item.getLocalRangeItems();
        // A response with no entries is rejected, just like one with a missing field.
        if (localRangeItems.isEmpty()) {
            return null;
        }
        // One bad entry rejects the whole response, even when earlier entries have already been
        // added to the holder.
        for (LocalRangeItem localRangeItem : localRangeItems) {
            final String localRangeQuantity = localRangeItem.getQuantity();
            final RetailItemCommunication retailItemCommunication = localRangeItem.getRetailItemCommunication();

            if (StringUtil.isEmpty(localRangeQuantity)) {
                return null;
            }
            if (retailItemCommunication == null) {
                return null;
            }
            int quantity;
            try {
                // Only plain integer text parses: "2" gives 2, while "2.0" or "two" throws
                // NumberFormatException, which is logged and turns the whole result into null.
                quantity = Integer.parseInt(localRangeQuantity);
            }
            catch (NumberFormatException ignored) {
                Timber.e("Invalid format on quantity");
                return null;
            }

            holder.addProduct(new LocalRangeItemHolder(quantity, retailItemCommunication));
        }
        return holder;
    }

    /**
     * Unlike toLocalRangeViewItems, this method does not check the type against VALID_TYPES and
     * leaves the name and description unset. item must not be null, because its getters are called
     * directly.
     */
    public static LocalRangeItemsHolder generateFromRetailItem(final RetailItemCommunication item) {
        final String itemType = item.getItemType();
        if (StringUtil.isEmpty(itemType)) {
            return null;
        }
        final String itemNo = item.getItemNo();
        if (StringUtil.isEmpty(itemNo)) {
            return null;
        }

        LocalRangeItemsHolder localRangeItemsHolder = new LocalRangeItemsHolder();
        localRangeItemsHolder.setType(itemType);
        localRangeItemsHolder.setScanCode(itemNo);
        // The single entry always has quantity 1.
        localRangeItemsHolder.addProduct(new LocalRangeItemHolder(1, item));
        return localRangeItemsHolder;
    }

}

package com.selravik.kompis.search.model;

import com.selravik.kompis.base.util.StringUtil;

public class Product extends SearchItem {

    @Override
    public boolean isValid() {
        // All six fields must be non-empty; an item id without a comma fails here because type and
        // id are then "".
        return !StringUtil.isEmpty(getDescription()) && !StringUtil.isEmpty(getProductId())
                && !StringUtil.isEmpty(getProductType()) && !StringUtil.isEmpty(getItemId())
                && !StringUtil.isEmpty(getImageUrl()) && !StringUtil.isEmpty(getTitle());
    }

    /**
     * Getter method for productType
     *
     * @return - String value of productType
     */
    public String getProductType() {
        return getProductIdSplit()[0];
    }

    /**
     * Getter method for product id
     *
     * @return - String value of product id
     */
    public String getProductId() {
        return getProductIdSplit()[1];
    }

    /**
     * To split productType and product id and store as array
     *
     * @return - String array value with [product type, product id]
     */
    private String[] getProductIdSplit() {
        // The item id is expected as "type,id", e.g. "ART,123" gives type "ART" and id "123".
        String itemId = getItemId();
        if (StringUtil.isEmpty(itemId) || !itemId.contains(",")) {
            return new String[]{"", ""};
        }
        // An id starting with a comma gives an empty type, and one ending with a comma gives an
        // empty id, since trailing empty strings are kept.
        return itemId.split(",", -1);
    }

    @Override
    public int getType() {
        return PRODUCT;
    }
}

/*
 * Describes one child item of a parent product on the shopping list. The item is identified by its
 * parent's number and type plus its own number and type, together with a collected flag. All
 * fields are final. convert builds these entities from the child items of a
 * RetailItemCommunication, copying the parent's number and type onto each child. equals and
 * hashCode compare all five fields.
 */
package com.selravik.kompis.providers.shoppinglist.db.entity;

import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class ShoppingListChildEntity {
    private final String mParentProductNo;
    private final String mParentProductType;
    private final String mProductNo;
    private final String mType;
    private final boolean mIsCollected;

    public ShoppingListChildEntity(String parentProductNo,
                                   String parentProductType,
                                   String productNo,
                                   String type,
                                   boolean isCollected) {
        mParentProductNo = parentProductNo;
        mParentProductType = parentProductType;
        mProductNo = productNo;
        mType = type;
        mIsCollected = isCollected;
    }

    public String getParentProductNo() {
        return mParentProductNo;
    }

    public String getParentProductType() {
        return mParentProductType;
    }

    public String getProductNo() {
        return mProductNo;
    }

    public String getType() {
        return mType;
    }

    public boolean isCollected() {
        return mIsCollected;
    }

    /**
     * Children missing a number or type are skipped one by one, while a bad parent rejects the
     * whole conversion.
     */
    public static List<ShoppingListChildEntity> convert(RetailItemCommunication
                                                                retailItemCommunication) {
        String parentProductNo = retailItemCommunication.getItemNo();
        String parentProductType = retailItemCommunication.getItemType();
        // When the parent lacks a number or type, the method logs and returns
        // Collections.emptyList(), which is immutable, so callers cannot add to that result.
        if (StringUtil.isEmpty(parentProductNo) || StringUtil.isEmpty(parentProductType)) {
            Timber.e("Unable to convert child items to shopping list item, invalid parent: %s",
                    retailItemCommunication);
            return Collections.emptyList();
        }

        List<RetailItemCommChild> childItems = RetailItemCommunicationUtil.getChildItems(retailItemCommunication);

        List<ShoppingListChildEntity> shoppingListChildEntities = new ArrayList<>();
        for (RetailItemCommChild childItem : childItems) {
            String childProductNo = childItem.getItemNo();
            String childProductType = childItem.getItemType();

            // Only the faulty child is skipped, with a log line. For example, three children where
            // one has an empty type yield two entities.
            if (StringUtil.isEmpty(childProductNo) || StringUtil.isEmpty(childProductType)) {
                Timber.e("Unable to add child item: %s", childItem);
            } else {
                ShoppingListChildEntity item = new ShoppingListChildEntity(parentProductNo,
                        parentProductType, childProductNo, childProductType, false);
                shoppingListChildEntities.add(item);
            }
        }
        return shoppingListChildEntities;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShoppingListChildEntity that = (ShoppingListChildEntity) o;
        // Objects.equals treats two null fields as equal, so null parts of an item do not throw
        // here.
        return mIsCollected == that.mIsCollected &&
               Objects.equals(mParentProductNo, that.mParentProductNo) &&
               Objects.equals(mParentProductType, that.mParentProductType) &&
               Objects.equals(mProductNo, that.mProductNo) &&
               Objects.equals(mType, that.mType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mParentProductNo, mParentProductType, mProductNo, mType, mIsCollected);
    }
}

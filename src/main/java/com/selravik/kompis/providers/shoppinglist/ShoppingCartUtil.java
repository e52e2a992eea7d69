/*
 * Gives a row's count for display: 0 for no row, 1 for a row measured in meters whatever its
 * length, otherwise the stored quantity.
 */
package com.selravik.kompis.providers.shoppinglist;

import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;

public class ShoppingCartUtil {

    private ShoppingCartUtil() {
    }

    /**
     * Return the shopping list item quantity, 1 for meters.
     */
    public static int getItemQuantityIgnoreMeter(ShoppingListItemEntity entity) {
        if (entity == null) {
            return 0;
        }

        if ("METER".equalsIgnoreCase(entity.getQuantityType())) {
            return 1;
        } else {
            return entity.getQuantity();
        }
    }
}

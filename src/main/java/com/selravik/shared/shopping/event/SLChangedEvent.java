package com.selravik.shared.shopping.event;

import com.selravik.shared.cart.ShoppingCart;

/**
 * Posted when the shopping list changed; carries the cart (null when it was cleared) and the
 * number of items in it.
 */
public class SLChangedEvent {
    public final ShoppingCart shoppingCart;
    public final int totalProduct;

    public SLChangedEvent(ShoppingCart shoppingCart, int totalProduct) {
        this.shoppingCart = shoppingCart;
        this.totalProduct = totalProduct;
    }
}

package com.selravik.kompis.shoppinglist.cart;

/**
 * Receives change events from the shopping cart.
 */
public interface ShoppingCartChangedReceiver {

    /**
     * Receives the respective event.
     */
    void onShoppingCartChanged();
}

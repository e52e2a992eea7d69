package com.selravik.shared.cart;

/**
 * All class which is interested to receive
 * any notification when ShoppingCart product list has been changed must implement this interface.
 *
 * <p>
 * Should be overrides:
 * <pre>
 * - onShoppingCartChanged - in general purpose
 * - onShoppingCartIssue - when ShoppingList is not synced and something is added or removed
 * </pre>
 */
public interface ShoppingCartChangedReceiver {

    /**
     * Called after any change to the cart's product list; carries no detail, so implementers must
     * re-read the cart themselves.
     */
    void onShoppingCartChanged();

    /**
     * In case that ShoppingList is not synced and something is add to or removed from shopping bag, must be called for true.
     */
    void onShoppingCartIssue(boolean hasIssue);
}

package com.selravik.shared.shopping.event;

/**
 * Posted when the shopping list was refreshed from the server.
 */
public class ShoppingListRefreshEvent {
}

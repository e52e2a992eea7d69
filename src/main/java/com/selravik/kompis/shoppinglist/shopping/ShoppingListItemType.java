/*
 * Row kinds for the shopping list; each AdapterItem carries one, and most subclasses fix theirs.
 */
package com.selravik.kompis.shoppinglist.shopping;

public enum ShoppingListItemType {
    ITEM,
    ITEM_CHILD,
    ACTIONS,
    DEPARTMENT,
    ALERT,
    STORE,
    NOT_AVAILABLE_ONLINE,
    PARTIALLY_AVAILABLE_ONLINE,
    AVAILABLE_ONLINE,
    SALES_ORDER,
    EMPTY,
    RECEIPT
}

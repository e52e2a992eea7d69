/*
 * Enumerates the three states a shopping-list item can be marked with.
 */
package com.selravik.kompis.providers.shoppinglist;

public enum ItemState {
    NORMAL,
    GET_IT_BACK,
    FEEDBACK
}

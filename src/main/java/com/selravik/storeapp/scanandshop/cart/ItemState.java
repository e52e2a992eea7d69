/*
 * Lists the three values NORMAL, GET_IT_BACK and FEEDBACK, with ordinals 0 to 2.
 */
package com.selravik.storeapp.scanandshop.cart;

public enum ItemState
{
    NORMAL,
    GET_IT_BACK,
    FEEDBACK
}

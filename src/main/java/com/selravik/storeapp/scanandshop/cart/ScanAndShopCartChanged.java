/*
 * Single-method callback with no arguments or result, so it can be written as a lambda.
 */
package com.selravik.storeapp.scanandshop.cart;

public interface ScanAndShopCartChanged
{
    void onCartChanged();
}

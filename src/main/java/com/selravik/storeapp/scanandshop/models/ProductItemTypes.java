/*
 * Item type codes, compared case-insensitively with item and holder types; never instantiated.
 */
package com.selravik.storeapp.scanandshop.models;

/**
 * Product item types.
 */

public class ProductItemTypes {

    public static final String SCI = "SCI";

    public static final String ART = "ART";

    public static final String SPR = "SPR";

    private ProductItemTypes() {
    }
}

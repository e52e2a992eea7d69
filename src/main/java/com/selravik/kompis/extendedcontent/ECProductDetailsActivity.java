/*
 * Product details screen for extended content, with all behaviour inherited unchanged.
 */
package com.selravik.kompis.extendedcontent;

import com.selravik.kompis.products.ProductDetailsActivity;

public class ECProductDetailsActivity extends ProductDetailsActivity {
}

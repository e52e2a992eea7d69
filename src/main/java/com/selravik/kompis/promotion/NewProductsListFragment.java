/*
 * Full-screen list of new products: it binds the shared list screen to the NewProductsManager
 * singleton and to its own title.
 */
package com.selravik.kompis.promotion;

import com.selravik.kompis.R;

public class NewProductsListFragment extends ProductsListFragment{

    @Override
    public void setProductsManager() {
        mProductsManager = NewProductsManager.getInstance();
    }

    @Override
    int getTitleResource() {
        return R.string.welcome_carousel_new_products;
    }
}

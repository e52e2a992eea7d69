/*
 * Full-screen list of popular products: it binds the shared list screen to the
 * PopularProductsManager singleton and to its own title.
 */
package com.selravik.kompis.promotion;

import com.selravik.kompis.R;

public class PopularListFragment extends ProductsListFragment{

    @Override
    public void setProductsManager() {
        mProductsManager = PopularProductsManager.getInstance();
    }

    @Override
    int getTitleResource() {
        return R.string.welcome_carousel_popular;
    }
}

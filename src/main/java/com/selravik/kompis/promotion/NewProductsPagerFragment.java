/*
 * Welcome-screen carousel of new products: it plugs the new-products manager, its short
 * empty-state text and the see-all navigation into PromotionProductsPagerFragment.
 */
package com.selravik.kompis.promotion;

import com.selravik.kompis.R;

public class NewProductsPagerFragment extends PromotionProductsPagerFragment{
    @Override
    void onSeeAllItemClicked() {
        mWelcomeScreenActions.showNewProductsList();
    }

    @Override
    PromotionProductsManager getPromotionManager() {
        return NewProductsManager.getInstance();
    }

    @Override
    int getEmptyProductsListText() {
        return R.string.no_new_products_message_short;
    }
}

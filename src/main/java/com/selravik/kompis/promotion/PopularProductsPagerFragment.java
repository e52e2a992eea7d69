/*
 * Welcome-screen carousel of popular products: it plugs the popular-products manager, its short
 * empty-state text and the see-all navigation into PromotionProductsPagerFragment.
 */
package com.selravik.kompis.promotion;

import com.selravik.kompis.R;

public class PopularProductsPagerFragment extends PromotionProductsPagerFragment {
    @Override
    void onSeeAllItemClicked() {
        mWelcomeScreenActions.showPopularProductsList();
    }

    @Override
    PromotionProductsManager getPromotionManager() {
        return PopularProductsManager.getInstance();
    }

    @Override
    int getEmptyProductsListText() {
        return R.string.no_popular_products_message_short;
    }
}

/*
 * Welcome-screen carousel of offers that takes its data from the OfferManager singleton and shows
 * it through a ProductPagerAdapter built with a short no-offers message. Each update uses only the
 * first OfferHolder: its offers are copied into the adapter, the tab indicator is hidden when the
 * adapter reports its empty state, and the base class then restores the pager position.
 */
package com.selravik.kompis.offer;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.promotion.ProductPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OfferFragment extends OfferBaseFragment<OfferManager.OfferHolder>
        implements BaseManager.ManagerCallback<OfferManager.OfferHolder> {

    /**
     * A product tap opens its detail through the host activity and logs a view from the offer
     * carousel; the see-all tap opens the full offer list.
     */
    private final ProductPagerAdapter.ProductClickListener mProductClickListener =
            new ProductPagerAdapter.ProductClickListener() {
                @Override
                public void onClick(RetailItemCommunication retailItemCommunication) {
                    mWelcomeScreenActions.showProductDetail(retailItemCommunication);
                    UsageTracker.i().viewPipFromCarousel(retailItemCommunication, UsageTracker.Carousel.OFFER);
                }

                @Override
                public void onSeeAllClick() {
                    mWelcomeScreenActions.showOfferList();
                }
            };

    @Override
    public void onDataChanged(List<OfferManager.OfferHolder> newData) {
        // An empty update is logged as an error and skips the base onDataChanged, so the loading
        // spinner stays visible.
        if (newData.isEmpty()) {
            Timber.e(new IllegalArgumentException("The new offer data had no content"));
        } else {
            OfferManager.OfferHolder offers = newData.get(0);

            // Copies the holder's list so the adapter gets its own list object.
            List<RetailItemCommunication> productList = new ArrayList<>(offers.mOffersList);
            Timber.d("Offers updated, size: %d", productList.size());

            ((ProductPagerAdapter) mAdapter).setProductList(productList);

            // Uses the adapter's own empty-state flag after the new list is set, so the dots are
            // hidden exactly when the no-offers page is shown.
            boolean isEmptyState = ((ProductPagerAdapter) mAdapter).showingEmptyState();
            mTabLayoutIndicator.setVisibility(isEmptyState ? View.GONE : View.VISIBLE);
            // Called last so the base class sees the new page count when it restores the saved
            // page.
            super.onDataChanged(newData);
        }
    } //End of onDataChanged ().

    @Override
    protected PagerAdapter getAdapter() {
        return new ProductPagerAdapter(getActivity(), mProductClickListener, R.string.no_offers_message_short);
    } //End of getAdapter ().

    @Override
    protected BaseManager<OfferManager.OfferHolder> getManager() {
        return OfferManager.getInstance();
    } //End of getManager ().

} //End of OfferFragment class.

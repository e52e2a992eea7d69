/*
 * Adds a star-rating row to the base product card view holder. initProductCardView finds the
 * card's rating layout, rating bar and value text and wraps them in one RatingComponent.
 * initProductCardValue then loads a rating for the bound item, but only when the card shows
 * ratings and the app configuration has ratings and reviews turned on. clearRating resets the
 * component and then runs the base cleanup.
 */
package com.selravik.product.ratings;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.R;
import com.selravik.kompis.base.products.ProductListViewHolder;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.product.RatingComponent;

public class ProductRatingsListViewHolder extends ProductListViewHolder {

    private RatingComponent mRatingComponent;

    public ProductRatingsListViewHolder(View productCardView, boolean isSmall) {
        super(productCardView, isSmall);
    }

    @Override
    public void initProductCardView(View productCardView) {
        super.initProductCardView(productCardView);

        LinearLayout ratingLayout = productCardView.findViewById(R.id.rating_layout);

        AppCompatRatingBar ratingBar = productCardView.findViewById(R.id.rating_bar);
        TextView textView = productCardView.findViewById(R.id.rating_value_text);

        // The component created here is reused by every later initProductCardValue and clearRating
        // call on this holder; the fourth argument is null.
        mRatingComponent = new RatingComponent(ratingLayout, ratingBar, textView, null);
    }

    @Override
    public void initProductCardValue(RetailItemCommunication it, Context context, boolean isSmall, boolean showRatings) {
        super.initProductCardValue(it, context, isSmall, showRatings);

        // The base class is given the null item first; returning here keeps loadRating from ever
        // receiving null.
        if (it == null) {
            return;
        }

        // check if rating and reviews are enabled
        if (mShowRatings && AppConfigManager.getInstance().isRatingAndReviewsEnabled()) {
            mRatingComponent.loadRating(it);
        }
    }

    public void clearRating() {
        mRatingComponent.clearRating();
        cleanup();
    }
}

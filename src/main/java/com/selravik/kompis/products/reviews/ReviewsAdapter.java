/*
 * Binds each review to a data-bound card and decides whether that card can expand. The adapter
 * reads items straight from the given ObservableList. Each ViewHolder compares the measured
 * one-line width of the review text with a multiple of the screen width. Long reviews get a click
 * handler that switches between the brief and full text views and flips the arrow icon, while
 * short ones lose the arrow drawable.
 */
package com.selravik.kompis.products.reviews;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.databinding.ProductReviewCardBinding;
import com.selravik.kompis.products.reviews.model.Review;

/**
 * Implementation of {@link RecyclerView.Adapter} used to inflate a user interface
 * with product reviews.
 *
 */
public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ViewHolder> {

    /**
     * Read on every bind and size query and never copied, so the list must match what the adapter
     * was last notified about.
     */
    private final ObservableList<Review> mReviews;

    public ReviewsAdapter(@NonNull final ObservableList<Review> reviews) {
        mReviews = reviews;
    }

    @Override
    public ReviewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Each card is inflated through data binding, and the binding is kept so bind can set the
        // review item.
        final ProductReviewCardBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.product_review_card, parent, false);
        return new ReviewsAdapter.ViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(ReviewsAdapter.ViewHolder holder, int position)
    {
        holder.bind(mReviews.get(position));
    }

    @Override
    public int getItemCount()
    {
        return mReviews.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Text counts as long when its width on one line exceeds this many screen widths, roughly
         * 2.7 lines of full-width text.
         */
        private static final float NBR_LINES_TRESHOLD = 2.7f;
        private final ProductReviewCardBinding mItemBinding;

        ViewHolder(ProductReviewCardBinding binding) {
            super(binding.getRoot());
            mItemBinding = binding;
        }

        private void bind(final Review review) {
            mItemBinding.setItem(review);

            View rootView = mItemBinding.getRoot();

            TextView bt = (TextView) rootView.findViewById(R.id.brief_text);
            // Measures the whole review as a single line with the brief view's paint, so wrapping
            // and padding are not counted.
            float textWith = bt.getPaint().measureText(review.getReviewText());

            DisplayMetrics displayMetrics = new DisplayMetrics();
            Context context = rootView.getContext();

            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            TextView expandCollapseTextAndDrawable = (TextView) rootView.findViewById(R.id.expand_collapse_text_and_drawable);

            // On a 1080 px wide screen the limit is 2916 px of text; anything shorter counts as
            // short.
            if (textWith < displayMetrics.widthPixels * NBR_LINES_TRESHOLD) {
                // Short text needs no toggle, so the arrow drawable is cleared.
                expandCollapseTextAndDrawable.setCompoundDrawablesRelative(null, null, null, null);
            } else {
                rootView.setOnClickListener(v -> {
                    TextView ft = (TextView) rootView.findViewById(R.id.full_text);
                    // The full text's visibility is the expand state, so each tap reads it again
                    // instead of keeping a flag.
                    boolean textIsExpanded = (ft.getVisibility() == View.VISIBLE);

                    // An expanded card shows the down arrow once it collapses, and a collapsed
                    // card shows the up arrow once it expands.
                    expandCollapseTextAndDrawable.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            (textIsExpanded) ? ContextCompat.getDrawable(context, R.drawable.ic_down)
                                    : ContextCompat.getDrawable(context, R.drawable.ic_up), null);

                    ft.setVisibility(textIsExpanded ? View.GONE : View.VISIBLE);

                    bt.setVisibility(textIsExpanded ? View.VISIBLE  : View.GONE);
                });
            }
        }
    }
}

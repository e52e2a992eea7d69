/*
 * Binds each Review to a data-bound card and decides, from the measured width of its text, whether
 * the card can expand. When the review text on one line is wider than 2.7 screen widths, a click
 * on the card swaps the brief and full text views and flips the arrow drawable. Otherwise the
 * arrow is cleared.
 */
package com.selravik.product.reviews;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.product.R;
import com.selravik.product.databinding.ProductReviewCardBinding;
import com.selravik.product.reviews.model.Review;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ViewHolder> {

    /**
     * The adapter only reads this list. It does not subscribe to the list's changes in this class.
     */
    private final ObservableList<Review> mReviews;

    public ReviewsAdapter(ObservableList<Review> reviews) {
        mReviews = reviews;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ProductReviewCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.product_review_card, parent, false);

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mReviews.get(position));
    }

    @Override
    public int getItemCount() {
        return mReviews.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Measured in screen widths: text wider than this many full-width lines counts as long.
         */
        private static final float NBR_LINES_TRESHOLD = 2.7f;
        private final ProductReviewCardBinding mItemBinding;

        ViewHolder(ProductReviewCardBinding itemBinding) {
            super(itemBinding.getRoot());
            mItemBinding = itemBinding;
        }

        private void bind(Review item) {
            // The binding fills the card's views from the item. The lookups below work on the same
            // root view.
            mItemBinding.setItem(item);

            View itemView = mItemBinding.getRoot();

            TextView briefReview = itemView.findViewById(R.id.brief_text);
            // Pixel width of the whole review text laid out as a single line with the brief view's
            // paint.
            float textWidth = briefReview.getPaint().measureText(item.getReviewText());

            // The screen width comes from the activity's default display, so the item view's
            // context must be an Activity or the cast on the next line throws.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            final Context context = itemView.getContext();
            ((Activity) itemView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            final TextView expandCollapseText = itemView.findViewById(R.id.expand_collapse_text_and_drawable);

            // For example, on a 1080-pixel-wide screen the cutoff is 2916 pixels. Text measuring
            // 3000 becomes expandable and text measuring 2000 does not.
            if (textWidth >= displayMetrics.widthPixels * NBR_LINES_TRESHOLD) {
                itemView.setOnClickListener(v -> {
                    TextView fullReview = itemView.findViewById(R.id.full_text);
                    // The current state is read from the full view at click time, so each click
                    // toggles from whatever is showing.
                    boolean isFullTextVisible = fullReview.getVisibility() == View.VISIBLE;

                    //Change drawable
                    expandCollapseText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            isFullTextVisible ? ContextCompat.getDrawable(context, R.drawable.ic_down) :
                                    ContextCompat.getDrawable(context, R.drawable.ic_up), null);

                    // Exactly one of the two text views is visible after each click.
                    fullReview.setVisibility(isFullTextVisible ? View.GONE : View.VISIBLE);
                    briefReview.setVisibility(isFullTextVisible ? View.VISIBLE : View.GONE);
                });
            } else {
                // Short reviews show no arrow.
                expandCollapseText.setCompoundDrawablesRelative(null, null, null, null);
            }
        }
    }
}

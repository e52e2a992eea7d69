/*
 * Shows a product's long benefits as a vertical list of cards. Each card has an optional image, a
 * title and a text cut to three lines until it is tapped. Expanded flags are kept per adapter
 * position in mExpandedArray. The adapter reads them when binding and writes them on each tap, and
 * the Bundle saves and restores them under ITEM_BENEFITS. The constructor wires the RecyclerView
 * once. init then replaces the list and makes it visible only when there are benefits. A position
 * with no stored flag falls back to the chunk-wide mExpanded.
 */
package com.selravik.product.view.funkychunks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemLongBenefit;
import com.selravik.kompis.base.products.model.RetailItemLongBenefitList;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.product.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ItemBenefitsContent extends AnimatableChunk {
    /**
     * Keys are adapter positions, not benefit identities, so flags follow the index if the list
     * changes.
     */
    private final SparseBooleanArray mExpandedArray = new SparseBooleanArray();
    private final RecyclerView mRecyclerView;
    private static final String ITEM_BENEFITS = "ITEM_BENEFITS";

    private final ItemBenefitsAdapter mItemBenefitsAdapter;

    ItemBenefitsContent(Context context, RecyclerView recyclerView) {
        super(context, false);
        mRecyclerView = recyclerView;
        // The adapter starts empty, so getItemCount and saveState see zero items until init
        // supplies content.
        mItemBenefitsAdapter = new ItemBenefitsAdapter(Collections.<RetailItemLongBenefit>emptyList());
        mRecyclerView.setAdapter(mItemBenefitsAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void loadState(Bundle state) {
        // Flags are restored by index. If any of them is true, mExpanded becomes true and then
        // acts as the default for positions without a stored flag. For example, [false, true]
        // stores 0→false and 1→true and sets mExpanded.
        boolean[] states = state.getBooleanArray(getStateKey());
        if (states == null) {
            return;
        }

        for (int i = 0; i < states.length; i++) {
            mExpandedArray.put(i, states[i]);
        }

        for (int i = 0; i < mExpandedArray.size(); i++) {
            if (mExpandedArray.get(i, false)) {
                mExpanded = true;
                break;
            }
        }
    }

    @Override
    protected Bundle saveState(Bundle state) {
        // One flag is written per current item, and untouched positions are saved as false. With
        // four items and only item 2 opened, the saved array is [false, false, true, false].
        int length = mItemBenefitsAdapter.getItemCount();
        boolean[] states = new boolean[length];
        for (int i = 0; i < length; i++) {
            states[i] = mExpandedArray.get(i, false);
        }
        state.putBooleanArray(getStateKey(), states);
        return state;
    }

    public void init(RetailItemCommunication communication) {
        RetailItemLongBenefitList longBenefits = communication.getRetailItemLongBenefitList();
        // A null or empty list leaves the adapter contents and the list visibility as they were.
        if (longBenefits == null || longBenefits.getRetailItemLongBenefit().isEmpty()) {
            return;
        }

        mItemBenefitsAdapter.setContent(longBenefits.getRetailItemLongBenefit());
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Same rotation as the parent's, plus switching the label between "read more" and "read less".
     */
    private void rotate(boolean expanded, int duration, View expandIcon, TextView expandText) {
        super.rotate(expanded, duration, expandIcon);
        expandText.setText(getExpandButtonTextRes(expanded));
    }

    private int getExpandButtonTextRes(boolean expanded) {
        return expanded ? R.string.contract_to_read_less : R.string.expand_to_read_more;
    }

    @Override
    protected String getStateKey() {
        return ITEM_BENEFITS;
    }

    private class ItemBenefitsAdapter extends RecyclerView.Adapter<Benefit> {
        private static final int MIN_LINES = 3;
        /**
         * Large enough that an expanded text is effectively never truncated.
         */
        private static final int MAX_LINES = 1000; // just very large
        private static final float UPSIDE_DOWN = 180.0f;
        private static final float RIGHT_SIDE_UP = 0.0f;

        private final List<RetailItemLongBenefit> mBenefits = new ArrayList<>();

        @Override
        public Benefit onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new Benefit(inflater.inflate(R.layout.item_benefits_view, parent, false));
        }

        @Override
        public void onBindViewHolder(Benefit holder, int position) {
            RetailItemLongBenefit benefit = mBenefits.get(position);
            // The position is kept in the tag so the shared click listener can find this row's
            // holder again.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(mClickListener);
            String imageURL = benefit.getLongBenefitImageUrl();
            // Without a URL, the image view is hidden so a recycled holder does not keep a
            // previous image.
            if (!TextUtils.isEmpty(imageURL)) {
                ImageLoader.loadImageAsync(mContext, holder.mImageView, imageURL);
                holder.mImageView.setVisibility(View.VISIBLE);
            } else {
                holder.mImageView.setVisibility(View.GONE);
            }
            holder.mTitleView.setText(benefit.getLongBenefitSubject());
            // A flag stored for this position wins; otherwise the chunk-wide mExpanded applies.
            holder.mExpanded = mExpandedArray.get(position, mExpanded);
            if (holder.mExpanded) {
                holder.mExpandIcon.setRotation(UPSIDE_DOWN);
            }

            holder.mExpandText.setText(getExpandButtonTextRes(holder.mExpanded));
            holder.mTextView.setMaxLines(getAdjustedMaxLines(holder.mExpanded));
            holder.mTextView.setText(benefit.getLongBenefitText());
        }

        @Override
        public void onViewRecycled(Benefit holder) {
            // Any pending image load for this holder's image view is cancelled when the holder is
            // recycled.
            ImageLoader.cancelRequest(holder.itemView.getContext(), holder.mImageView);
        }

        @Override
        public int getItemCount() {
            return mBenefits.size();
        }

        ItemBenefitsAdapter(List<RetailItemLongBenefit> communicationList) {
            setContent(communicationList);
        }

        private int getAdjustedMaxLines(boolean expanded) {
            return expanded ? MAX_LINES : MIN_LINES;
        }

        /**
         * Contents are copied into the adapter's own list, and every row is rebound.
         */
        void setContent(List<RetailItemLongBenefit> communicationList) {
            mBenefits.clear();
            mBenefits.addAll(communicationList);
            notifyDataSetChanged();
        }

        /**
         * One listener serves every row and reads the position from the clicked view's tag. If no
         * holder is currently bound at that position, the tap is ignored.
         */
        private final View.OnClickListener mClickListener = v -> {
            final int adapterPosition = (int) v.getTag();
            Benefit viewHolder =
                    (Benefit) mRecyclerView.findViewHolderForAdapterPosition(adapterPosition);
            if (viewHolder == null) {
                return;
            }

            boolean wasExpanded = viewHolder.mExpanded;
            viewHolder.mExpanded = !wasExpanded;

            // When collapsing, an icon still at 180 degrees is set upright before the animated
            // rotate call.
            if (wasExpanded && viewHolder.mExpandIcon.getRotation() == UPSIDE_DOWN) {
                viewHolder.mExpandIcon.setRotation(RIGHT_SIDE_UP);
            }
            viewHolder.mTextView.setMaxLines(getAdjustedMaxLines(viewHolder.mExpanded));
            rotate(viewHolder.mExpanded, 500, viewHolder.mExpandIcon, viewHolder.mExpandText);
            // Storing the new flag lets later binds and saveState reflect the tap.
            mExpandedArray.put(adapterPosition, viewHolder.mExpanded);
        };
    }


    /**
     * Caches the row's views. mExpanded mirrors that row's current expanded state between bind and
     * click.
     */
    private static class Benefit extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTitleView;
        TextView mTextView;
        TextView mExpandText;
        View mExpandIcon;
        boolean mExpanded;

        Benefit(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.story_design_image);
            mTitleView = itemView.findViewById(R.id.story_design_title);
            mTextView = itemView.findViewById(R.id.story_design_text);
            mExpandIcon = itemView.findViewById(R.id.expand_icon);
            mExpandText = itemView.findViewById(R.id.expand_text);
        }
    }
}

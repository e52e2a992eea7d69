/*
 * Shows a product's long benefits as a vertical RecyclerView list in which each row's text is
 * clipped to three lines until the row is tapped. The constructor wires the adapter, animator,
 * divider and layout manager once; init then appends benefits and reveals the list. Per-row
 * expanded flags live in mExpandedArray, keyed by adapter position. The click listener toggles and
 * records these flags, onBindViewHolder reads them and falls back to the chunk-wide mExpanded, and
 * saveState and loadState turn them into and back from a boolean array. loadState sets mExpanded
 * to true if any restored row was expanded, so rows with no stored flag then bind expanded.
 */
package com.selravik.kompis.view.funkychunks;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.annotation.StringRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemLongBenefit;
import com.selravik.kompis.base.products.model.RetailItemLongBenefitList;
import com.selravik.kompis.base.util.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ItemBenefitsContent extends AnimatableChunk {

   private static final String ITEM_BENEFITS = "ITEM_BENEFITS";

   /**
    * Maps each adapter position to whether that row is expanded. It is written by the click
    * listener and loadState and read by onBindViewHolder and saveState.
    */
   private final SparseBooleanArray mExpandedArray;
   private final RecyclerView mRecyclerView;
   private final ItemBenefitsAdapter mItemBenefitsAdapter;

   ItemBenefitsContent(@NonNull Context context, @NonNull RecyclerView recyclerView) {
      super(context, false);
      mExpandedArray = new SparseBooleanArray();
      mRecyclerView = recyclerView;
      // Starts empty, so this first appendContent notifies an insert of zero rows.
      mItemBenefitsAdapter = new ItemBenefitsAdapter(Collections.emptyList());
      mRecyclerView.setAdapter(mItemBenefitsAdapter);
      mRecyclerView.setItemAnimator(new DefaultItemAnimator());
      mRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
      mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
      mRecyclerView.setNestedScrollingEnabled(false);
   }

   @Override protected void loadState(@NonNull Bundle bundle) {
      // Example: a stored [false, true, false] puts keys 0 to 2, then the scan finds key 1 set,
      // sets mExpanded to true and returns.
      boolean[] expandedStates = bundle.getBooleanArray(getStateKey());
      if (expandedStates != null) {
         final int statesToRestore = expandedStates.length;
         for (int i = 0; i < statesToRestore; i++) {
            mExpandedArray.put(i, expandedStates[i]);
         }

         for (int i = 0; i < mExpandedArray.size(); i++) {
            // As soon as we find any expanded item, update the 'parent'
            if (mExpandedArray.get(i, false)) {
               mExpanded = true;
               return;
            }
         }
      }
   }

   /**
    * The array length equals the current item count, so rows that were never tapped are saved as
    * false and flags for positions past the end are dropped.
    */
   @NonNull @Override protected Bundle saveState(@NonNull Bundle bundle) {
      int statesToPersist = mItemBenefitsAdapter.getItemCount();
      boolean[] expandedStates = new boolean[statesToPersist];
      for (int i = 0; i < statesToPersist; i++) {
         expandedStates[i] = mExpandedArray.get(i, false);
      }

      bundle.putBooleanArray(getStateKey(), expandedStates);

      return bundle;
   }

   /**
    * Only a non-empty benefit list is appended; otherwise the list's visibility is left as it was.
    * Calling init again appends to the existing rows instead of replacing them.
    */
   public void init(@NonNull RetailItemCommunication communication) {

      final RetailItemLongBenefitList benefitList =
            communication.getRetailItemLongBenefitList();

      if (benefitList != null && !benefitList.getRetailItemLongBenefit().isEmpty()) {
         mItemBenefitsAdapter.appendContent(benefitList.getRetailItemLongBenefit());
         mRecyclerView.setVisibility(View.VISIBLE);
      }
   }

   @NonNull @Override protected String getStateKey() {
      return ITEM_BENEFITS;
   }

   /**
    * Besides the icon rotation, switches the label between "read less" and "read more" to match
    * the new state.
    */
   private void rotate(boolean expand, int duration, @NonNull View view,
                       @NonNull TextView expandText) {
      super.rotate(expand, duration, view);
      expandText.setText(getExpandButtonTextRes(expand));
   }

   @StringRes private int getExpandButtonTextRes(boolean expandedText) {
      return expandedText ? R.string.contract_to_read_less : R.string.expand_to_read_more;
   }

   /**
    * mExpanded mirrors this row's flag, set on bind and flipped on each tap.
    */
   private static class Benefit extends RecyclerView.ViewHolder {

      boolean mExpanded;
      View mExpandIcon;
      TextView mExpandText;
      TextView mTitleView;
      TextView mTextView;
      ImageView mImageView;

      Benefit(View view) {
         super(view);
         mImageView = (ImageView) view.findViewById(R.id.story_design_image);
         mTitleView = (TextView) view.findViewById(R.id.story_design_title);
         mTextView = (TextView) view.findViewById(R.id.story_design_text);
         mExpandIcon = view.findViewById(R.id.expand_icon);
         mExpandText = (TextView) view.findViewById(R.id.expand_text);
      }
   }

   private class ItemBenefitsAdapter extends RecyclerView.Adapter<Benefit> {

      private static final int MAX_LINES = 1000;
      private static final int MIN_LINES = 3;

      private static final float RIGHT_SIDE_UP = 0.0f;
      private static final float UPSIDE_DOWN = 180.0f;

      private final List<RetailItemLongBenefit> mBenefits;
      /**
       * The tag is the position stored in onBindViewHolder. If no holder is currently laid out for
       * that position, the tap is ignored and no state changes.
       */
      private final View.OnClickListener mClickListener = v -> {
         int tag = ((Integer) v.getTag());
         Benefit holder = ((Benefit) mRecyclerView.findViewHolderForAdapterPosition(tag));
         if (holder != null) {
            holder.mExpanded = !holder.mExpanded;

            // Ugly hack to avoid the arrow to turn back if it has already been turned
            if (!holder.mExpanded && holder.mExpandIcon.getRotation() == UPSIDE_DOWN) {
               holder.mExpandIcon.setRotation(RIGHT_SIDE_UP);
            }

            holder.mTextView.setMaxLines(getAdjustedMaxLines(holder.mExpanded));
            rotate(holder.mExpanded, 500, holder.mExpandIcon, holder.mExpandText);
            // Recording the flag keeps the state when the row is rebound after scrolling and when
            // saveState runs.
            mExpandedArray.put(tag, holder.mExpanded);
         }
      };

      ItemBenefitsAdapter(@NonNull List<RetailItemLongBenefit> benefits) {
         mBenefits = new ArrayList<>();
         appendContent(benefits);
      }

      /**
       * Skips benefits already present by equals, so the notified count is the number actually
       * added. Example: with 3 rows, appending 2 benefits of which one is a duplicate gives start
       * 3 and a size of 4, so it notifies the range (3, 1).
       */
      void appendContent(@NonNull @Size(min = 1) List<RetailItemLongBenefit> benefits) {

         final int start = getItemCount();
         for (RetailItemLongBenefit benefit : benefits) {
            if (!mBenefits.contains(benefit)) {
               mBenefits.add(benefit);
            }
         }

         // The added rows start at the previous item count.
         notifyItemRangeInserted(start, getItemCount() - start);
      }

      @Override public Benefit onCreateViewHolder(ViewGroup parent, int viewType) {
         LayoutInflater inflater = LayoutInflater.from(parent.getContext());
         View view = inflater.inflate(R.layout.item_benefits_view, parent, false);
         return new Benefit(view);
      }

      @Override public void onBindViewHolder(Benefit holder, int position) {
         RetailItemLongBenefit benefit = mBenefits.get(position);
         // Read back by mClickListener to find which row was tapped.
         holder.itemView.setTag(position);
         holder.itemView.setOnClickListener(mClickListener);

         final String imageUrl = benefit.getLongBenefitImageUrl();
         // Without a URL, the image view is hidden so a recycled holder does not keep a previous
         // image.
         if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImageAsync(mContext, holder.mImageView, imageUrl);
            holder.mImageView.setVisibility(View.VISIBLE);
         } else {
            holder.mImageView.setVisibility(View.GONE);
         }

         holder.mTitleView.setText(benefit.getLongBenefitSubject());

         // Set expanded state
         boolean showExpanded = mExpandedArray.get(position, mExpanded);
         holder.mExpanded = showExpanded;
         if (showExpanded) {
            holder.mExpandIcon.setRotation(UPSIDE_DOWN);
         }

         holder.mExpandText.setText(getExpandButtonTextRes(showExpanded));
         holder.mTextView.setMaxLines(getAdjustedMaxLines(showExpanded));
         holder.mTextView.setText(benefit.getLongBenefitText());
      }

      /**
       * 1000 lines serves as unlimited when expanded; collapsed rows show three.
       */
      private int getAdjustedMaxLines(boolean showExpanded) {
         return showExpanded ? MAX_LINES : MIN_LINES;
      }

      /**
       * Cancels any pending image load so a recycled holder does not later receive the previous
       * row's image.
       */
      @Override public void onViewRecycled(Benefit holder) {
         final View parent = holder.itemView;
         ImageLoader.cancelRequest(parent.getContext(), holder.mImageView);
      }

      @Override public int getItemCount() {
         return mBenefits.size();
      }
   }
}

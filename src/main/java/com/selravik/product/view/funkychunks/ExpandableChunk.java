/*
 * Gives a chunk a clickable header (the flipper view) and a fold-out LinearLayout holding its
 * detail rows. toggleView flips the expanded flag and then syncs the icon rotation, the header's
 * selected state and the fold-out visibility. The expanded flag is saved to and restored from a
 * Bundle under the subclass's state key. showInfoView lets subclasses append a title/details row
 * to the fold-out.
 */
package com.selravik.product.view.funkychunks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.product.R;

abstract class ExpandableChunk extends AnimatableChunk {

	protected static final String NEWLINE_STRING = "\n";
	protected final Handler mHandler = new Handler(Looper.getMainLooper());

	protected final View mFlipperView;
	protected final View mExpandedSignifier;
	protected final LinearLayout mFoldOutView;

	protected abstract int getTitleRes();

	public abstract String init(RetailItemCommunication retailItemCommunication, final boolean fromSL);


	/**
	 * The constructor calls getTitleRes through setDetailItemText before the subclass constructor
	 * body runs. Overrides must therefore not depend on the subclass's own fields.
	 */
	ExpandableChunk(Context context, boolean expanded, View view, LinearLayout foldOutView) {
		super(context, expanded);
		mFlipperView = view;
		mExpandedSignifier = view.findViewById(R.id.expand_icon);
		mFoldOutView = foldOutView;
		setDetailItemText();
	}

	/**
	 * The position stored as the tag is how the layout's shared click listener finds this chunk in
	 * its list.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener, int position) {
		mFlipperView.setOnClickListener(onClickListener);
		mFlipperView.setTag(position);
	}

	/**
	 * Returns the new state. An expand is reported to usage tracking, and a collapse is not.
	 */
	public boolean toggleView() {
		mExpanded = !mExpanded;
		rotate(mExpanded, Anim.SL_ANIM_TIME, mExpandedSignifier);
		mFlipperView.setSelected(mExpanded);
		mFoldOutView.setVisibility(mExpanded ? View.VISIBLE : View.GONE);
		if (mExpanded) {
			UsageTracker.i().funkyChunkExpanded();
		}

		return mExpanded;
	}

	@Override
	protected Bundle saveState(Bundle outState) {
		outState.putBoolean(getStateKey(), mExpanded);
		return outState;
	}

	@Override
	protected void loadState(Bundle savedInstanceState) {
		// If the key is absent, the current flag is kept.
		final boolean wasExpanded = savedInstanceState.getBoolean(getStateKey(), mExpanded);
		mExpanded = wasExpanded;

		// A restored expanded state with a still hidden fold out view is expanded again
		// through toggleView so the icon and visibility follow.

		if ((mExpanded) && (mFoldOutView.getVisibility() == View.GONE)) {
			// Clearing the flag first lets toggleView flip it back to true, which runs the full
			// expand path.
			mExpanded = false;
			toggleView();
		}
	}

	/**
	 * Empty title or details texts are hidden rather than shown blank, so showInfoView("",
	 * details) yields a details-only row.
	 */
	protected void showInfoView(String title, String details){
		View v = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mFoldOutView, false);
		TextView textView = (TextView) v.findViewById(R.id.title);
		textView.setText(title);
		textView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		TextView infoTextView = (TextView) v.findViewById(R.id.details);
		infoTextView.setText(details);
		infoTextView.setVisibility(TextUtils.isEmpty(details) ? View.GONE : View.VISIBLE);
		mFoldOutView.addView(v);
	}

	private void setDetailItemText(){
		TextView textView = (TextView) mFlipperView.findViewById(R.id.product_details_item_title);
		textView.setText(getTitleRes());
	}
}

/*
 * Adds to the animated base a clickable header, its expand icon and a fold-out LinearLayout whose
 * visibility follows the expanded flag. Toggling flips the flag, rotates the icon, marks the
 * header selected and shows or hides the fold-out. The flag is saved and restored under the
 * subclass's state key.
 */
package com.selravik.kompis.view.funkychunks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

abstract class ExpandableChunk extends AnimatableChunk {

    protected static final String NEWLINE_STRING = "\n";

    protected final View mFlipperView;

    protected final View mExpandedSignifier;

    protected final LinearLayout mFoldOutView;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    ExpandableChunk(@NonNull Context context, boolean initiallyExpanded, @NonNull View componentFlipper,
            @NonNull LinearLayout componentPopup) {
        super(context, initiallyExpanded);
        mFlipperView = componentFlipper;
        mExpandedSignifier = componentFlipper.findViewById(R.id.expand_icon);
        mFoldOutView = componentPopup;
        // This runs during construction, so a subclass's getTitleRes must not depend on that
        // subclass's own fields.
        setDetailItemText();
    }

    public void setOnClickListener(@NonNull View.OnClickListener onClickListener, int id) {
        mFlipperView.setOnClickListener(onClickListener);
        // The id tag lets one shared listener find which chunk was tapped.
        mFlipperView.setTag(id);
    }

    public boolean toggleView() {
        mExpanded = !mExpanded;
        rotate(mExpanded, Anim.SL_ANIM_TIME, mExpandedSignifier);
        mFlipperView.setSelected(mExpanded);
        mFoldOutView.setVisibility(mExpanded ? View.VISIBLE : View.GONE);
        if (mExpanded) {
            // Only expanding is reported to usage tracking.
            UsageTracker.i().funkyChunkExpanded();
        }

        return mExpanded;
    }

    @Override
    @NonNull
    protected Bundle saveState(@NonNull Bundle bundle) {
        bundle.putBoolean(getStateKey(), mExpanded);
        return bundle;
    }

    @Override
    @NonNull
    protected void loadState(@NonNull Bundle bundle) {
        // Falls back to the current flag when the key is absent. When the saved state is expanded
        // but the fold-out is hidden, the flag is reset to false so toggleView flips it back to
        // true and opens the section with its animation. A saved collapsed state leaves the views
        // as they are.
        mExpanded = bundle.getBoolean(getStateKey(), mExpanded);
        if (mExpanded && mFoldOutView.getVisibility() == View.GONE) {
            mExpanded = false;
            toggleView();
        }
    }

    @StringRes
    protected abstract int getTitleRes();

    @Nullable
    public abstract String init(@NonNull RetailItemCommunication retailItemCommunication,
            boolean fromSL);

    /**
     * Appends a row that reuses the chunk item layout; an empty title or text hides that field.
     */
    protected void showInfoView(@NonNull String infoTitle, @NonNull String infoText) {
        final View item = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mFoldOutView, false);

        final TextView pdfTitle = (TextView) item.findViewById(R.id.title);
        pdfTitle.setText(infoTitle);
        pdfTitle.setVisibility(TextUtils.isEmpty(infoTitle) ? View.GONE : View.VISIBLE);

        final TextView txt = (TextView) item.findViewById(R.id.details);
        txt.setText(infoText);
        txt.setVisibility(TextUtils.isEmpty(infoText) ? View.GONE : View.VISIBLE);

        mFoldOutView.addView(item);
    }

    private void setDetailItemText() {
        final TextView title = (TextView) mFlipperView.findViewById(R.id.product_details_item_title);
        title.setText(getTitleRes());
    }
}

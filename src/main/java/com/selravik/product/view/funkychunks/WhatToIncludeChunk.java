/*
 * Fills an expandable section with one inflated row per child item and with any "sold separately"
 * notes. It hides or shows the whole section through mFlipperView. init rebuilds mFoldOutView on
 * each call, and setSoldSeparately runs last so it can make the section visible even when there
 * are no child items. toggleView only opens the section, never closes it, and then scrolls the
 * NestedScrollView given to setContentLayout. setContentLayout must therefore be called before
 * toggleView, and mContext must be an Activity.
 */
package com.selravik.product.view.funkychunks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemGoodToKnow;
import com.selravik.kompis.base.products.model.RetailItemGoodToKnowList;
import com.selravik.kompis.shoppinglist.ui.SLSPRLayout;
import com.selravik.product.R;

import java.util.List;

/**
 * Class displaying what is included with a product and what is sold separately.
 *
 */
class WhatToIncludeChunk extends ExpandableChunk
{
    private static final String CHUNK_WHAT_INCLUDE = "CHUNK_WHAT_INCLUDE";

    private static final String SOLD_SEPARATELY = "Sold separately";

    private NestedScrollView mContentLayout;

    /**
     * Constructor.
     *
     * @param context      Parent activity.
     */
    WhatToIncludeChunk(final Context context, final View scrollToView, final LinearLayout flipperView)
    {
        super(context, false, scrollToView, flipperView);
    }

    @Override
    protected int getTitleRes()
    {
        return R.string.included;
    }

    @Override
    protected String getStateKey()
    {
        return CHUNK_WHAT_INCLUDE;
    }

    @Override
	public String init(RetailItemCommunication product, boolean wifClick)
    {
        // Clearing first keeps rows from a previous product from piling up when init is called
        // again.
        mFoldOutView.removeAllViews();
        // Return if no response.
        if (product.getRetailItemCommChildList() == null)
        {
            // With no child list the section starts hidden, but setSoldSeparately may still make
            // it visible again.
            mFlipperView.setVisibility(View.GONE);
            setSoldSeparately(product);
            return null;
        }

        if (RetailItemCommunicationUtil.hasChildItems(product))
        {
            final List<RetailItemCommChild> childList = RetailItemCommunicationUtil.getChildItems(product);

            showInfoView(mContext.getString(R.string.what_included), "");

                // Each child gets its own inflated row, so a product with 3 child items adds 3
                // rows to mFoldOutView.
                for (final RetailItemCommChild childItem : childList)
                {
                    final SLSPRLayout currentView = (SLSPRLayout) LayoutInflater.from(mContext)
                            .inflate(R.layout.spr_child_item_layout, mFoldOutView, false);
                    currentView.updateData(product, childItem, wifClick);

                    mFoldOutView.addView(currentView);
                }
                mFlipperView.setVisibility(View.VISIBLE);
                mFoldOutView.requestLayout();
        }
        // Runs after the child rows so the sold-separately info is applied in both the
        // with-children and without-children paths.
        setSoldSeparately(product);
        return null;
    }

    public boolean toggleView(final boolean showUp,boolean isPRWhatsIncluded)
    {
        // A hidden section is left untouched and the current expanded state is returned unchanged.
        if (mFlipperView.getVisibility() != View.VISIBLE)
        {
            return mExpanded;
        }

        // Only the collapsed-to-expanded transition is handled, so calling this while already
        // expanded just scrolls again.
        if (!mExpanded)
        {
            mExpanded = !mExpanded;

            rotate(mExpanded, 500, mExpandedSignifier);
            mFlipperView.setSelected(mExpanded);
            mFoldOutView.setVisibility(mExpanded ? View.VISIBLE : View.GONE);

            // The usage event is recorded only when the caller marks this as the product "what's
            // included" case.
            if (mExpanded && isPRWhatsIncluded)
            {
                UsageTracker.i().funkyChunkExpanded();
            }
        }

        // The 500 ms delay matches the rotation duration, so the scroll runs once the expansion
        // has taken effect.
        mHandler.postDelayed(() ->
        {
            final Rect rect = new Rect();
            final Window win = ((Activity)mContext).getWindow();

            // Get the actual rect we will be scrolling to.
            win.getDecorView().getWindowVisibleDisplayFrame(rect);
            final int top = rect.top;

            int element[] = new int[2];
            if (showUp)
            {
                mExpandedSignifier.getLocationOnScreen(element);
            }
            else
            {
                mFlipperView.getLocationOnScreen(element);
            }

           // Scrolls to the view's on-screen y minus the top of the visible window frame; for
           // example, a view at screen y 900 with a frame top of 60 scrolls to 840.
           mContentLayout.smoothScrollTo(0, element[1] - top);
        }, 500);

        return mExpanded;
    }

    public void setContentLayout(NestedScrollView mContentLayout) {
        this.mContentLayout = mContentLayout;
    }

    /**
     * This will show sold separately information in what to include tab
     * @param retailItemComm
     */
    private void setSoldSeparately(RetailItemCommunication retailItemComm)
    {
        final RetailItemGoodToKnowList mRetailItemGoodToKnowList = retailItemComm.getRetailItemGoodToKnowList();

        if (mRetailItemGoodToKnowList == null)
        {
            return;
        }

        final List<RetailItemGoodToKnow> retailItemGoodToKnow = mRetailItemGoodToKnowList.getRetailItemGoodToKnow();

        if (retailItemGoodToKnow.isEmpty())
        {
            return;
        }

        // Joins the text of each entry whose English type name matches "Sold separately", ignoring
        // case, and ends each one with a newline.
        StringBuffer goodToKnowText = new StringBuffer();
        for (RetailItemGoodToKnow textGoodToKnow : retailItemGoodToKnow)
        {
            if (SOLD_SEPARATELY.equalsIgnoreCase(textGoodToKnow.getGoodToKnowTypeNameEn()))
            {
                goodToKnowText.append(textGoodToKnow.getGoodToKnowText());
                goodToKnowText.append('\n');
            }
        }
        // Shows the info view and the section only if at least one matching entry was found.
        if (!TextUtils.isEmpty(goodToKnowText))
        {
            showInfoView(mContext.getString(R.string.sold_seperately), goodToKnowText.toString());
            mFlipperView.setVisibility(View.VISIBLE);
        }
    }
}

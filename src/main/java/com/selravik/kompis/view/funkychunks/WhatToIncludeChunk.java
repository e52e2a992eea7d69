/*
 * Builds the "what's included" section of a product page: a collapsible header and fold-out list
 * with one row per child item, plus any "sold separately" notes. init fills the fold-out view and
 * decides whether the header is visible. toggleView only ever expands the section, then scrolls
 * the page to it after a delay. setContentLayout and setNavigationActions supply the scroll
 * container and the map navigation used by those two steps. The inherited expanded flag, header
 * and fold-out views are the state shared between them.
 */
package com.selravik.kompis.view.funkychunks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.indoor.PointrWrapper;
import com.selravik.kompis.base.indoor.ProductNavigation;
import com.selravik.kompis.base.indoor.utils.LbsAnalyticsUtil;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemGoodToKnow;
import com.selravik.kompis.base.products.model.RetailItemGoodToKnowList;
import com.selravik.kompis.base.util.LbsUtils;
import com.selravik.kompis.products.ProductDetailsActivity;
import com.selravik.kompis.products.event.SPRCollectInfoUpdateEvent;
import com.selravik.kompis.shoppinglist.ui.SLSPRLayout;

import java.util.List;

import timber.log.Timber;

class WhatToIncludeChunk extends ExpandableChunk {
    /**
     * Key returned by getStateKey to identify this chunk's saved state.
     */
    private static final String CHUNK_WHAT_INCLUDE = "CHUNK_WHAT_INCLUDE";
    /**
     * Matched case-insensitively against each good-to-know entry's English type name to pick the
     * sold-separately notes.
     */
    private static final String SOLD_SEPARATELY = "Sold separately";

    @Nullable
    private ProductNavigation mNavigationActions;
    @Nullable
    private NestedScrollView mContentLayout;

    WhatToIncludeChunk(@NonNull Context context, @NonNull View flipperView, @NonNull LinearLayout foldOutView) {
        super(context, false, flipperView, foldOutView);
    }

    public void setNavigationActions(@NonNull ProductNavigation navigationActions) {
        mNavigationActions = navigationActions;
    }

    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.included;
    }

    @Override
    @NonNull
    protected String getStateKey() {
        return CHUNK_WHAT_INCLUDE;
    }

    /**
     * Returns the expanded state afterwards. A call on an already expanded section does not
     * collapse it but still scrolls to it. A hidden header makes the call return the current state
     * without changing anything.
     */
    public boolean toggleView(boolean stickToHeader, boolean isOpenedManually) {
        if(mFlipperView.getVisibility() != View.VISIBLE) {
            return mExpanded;
        }

        if(!mExpanded) {
            // Because this branch runs only while collapsed, the flip always sets the flag to
            // true.
            this.mExpanded = !mExpanded;
            rotate(mExpanded, 500, mExpandedSignifier);
            mFlipperView.setSelected(mExpanded);
            mFoldOutView.setVisibility(mExpanded ? View.VISIBLE : View.GONE);
            // Only taps by the user are counted, not expansions triggered from code.
            if(mExpanded && isOpenedManually) {
                UsageTracker.i().funkyChunkExpanded();
            }
        }

        // The scroll runs after a delay so that it measures positions once the fold-out view has
        // been shown.
        final Runnable scrollAndShowWic = () -> {
            Rect rectangle = new Rect();
            // The context must be an Activity here, because the visible frame comes from its
            // window.
            Window window = ((Activity) mContext).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            // The top of the visible display frame is the height of the status bar.
            int statusBarHeight = rectangle.top;

            int[] loc = new int[2];
            // Scroll target is the expand signifier when sticking to the header, otherwise the
            // flipper view
            if(stickToHeader) {
                mExpandedSignifier.getLocationOnScreen(loc);
            } else {
                mFlipperView.getLocationOnScreen(loc);
            }
            // The target's screen y minus the status bar height gives the scroll position; for
            // example, a target at y 900 under a 72-pixel bar scrolls to 828.
            mContentLayout.smoothScrollTo(0, loc[1] - statusBarHeight);
        };

        mHandler.postDelayed(scrollAndShowWic, 500);

        return mExpanded;
    }

    @Nullable
    @Override
    public String init(@NonNull RetailItemCommunication item, boolean comingFromShoppingList) {
        // Clearing the fold-out first lets init be called again without leaving duplicate rows.
        mFoldOutView.removeAllViews();

        // A null child list hides the header; the sold-separately notes may still show it.
        if(item.getRetailItemCommChildList() == null) {
            mFlipperView.setVisibility(View.GONE);
            setSoldSeparately(item);
        } else {
            if (RetailItemCommunicationUtil.hasChildItems(item)) {
                List<RetailItemCommChild> childItems = RetailItemCommunicationUtil.getChildItems(item);
                // The child list gets a titled section with empty body text.
                showInfoView(mContext.getString(R.string.what_included), "");
                int collectedChildItems = 0;

                for (RetailItemCommChild childItem : childItems) {
                    SLSPRLayout spr = (SLSPRLayout) LayoutInflater.from(mContext).inflate(R
                            .layout.spr_child_item_layout, mFoldOutView, false);

                    int state = 0;
                    // Per-item state is only looked up when coming from the shopping list, and in
                    // that case the context must be a ProductDetailsActivity.
                    if(comingFromShoppingList) {
                        state = ((ProductDetailsActivity) mContext).getChildItemState(childItem.getItemNo());
                    }

                    if(LbsUtils.isLbsEnabled(mContext)) {
                        // Tapping a location on the row selects that POI. Only when the selection
                        // succeeds and navigation is set does it open the map and report which
                        // entry point was used.
                        spr.setListener(poi -> {
                            boolean select = PointrWrapper.setSelectedPoi(poi);

                            if (!select) {
                                Timber.d("Cannot select POI");
                            } else {
                                if(mNavigationActions != null) {
                                    mNavigationActions.showProductPoiOnMap();

                                    LbsAnalyticsUtil.sendAnalyticsForDestinationSelected(mContext,
                                            poi, comingFromShoppingList ? com.selravik.shared.analytics.UsageTracker.EntryPoint
                                            .SHOPPING_LIST
                                            : com.selravik.shared.analytics.UsageTracker.EntryPoint.PIP);
                                }
                            }
                        });
                    }

                    // state 2 marks the child item as collected
                    spr.updateData(item, childItem, comingFromShoppingList, 2 == state);

                    // The count of collected items grows as the loop runs.
                    if (childItem.isCollected()) {
                        collectedChildItems++;
                    }

                    mFoldOutView.addView(spr);

                    // post event for collect info
                    BusHelper.post(new SPRCollectInfoUpdateEvent(collectedChildItems, childItems.size()));
                }

                mFlipperView.setVisibility(View.VISIBLE);
                mFoldOutView.requestLayout();
            }
            // Runs whether or not child items were found, so the sold-separately notes can still
            // make the header visible.
            setSoldSeparately(item);
        }

        // Always returns null.
        return null;
    }

    public void setContentLayout(@NonNull NestedScrollView contentLayout) {
        this.mContentLayout = contentLayout;
    }

    private void setSoldSeparately(@NonNull RetailItemCommunication item) {
        RetailItemGoodToKnowList retailItemGoodToKnowList = item.getRetailItemGoodToKnowList();

        if(retailItemGoodToKnowList != null) {
            List<RetailItemGoodToKnow> retailItemGoodToKnows = retailItemGoodToKnowList.getRetailItemGoodToKnow();
            if(retailItemGoodToKnows != null) {
                // Each matching note's text is followed by a newline. For example, two matches
                // give "A\nB\n".
                StringBuffer stringBuffer = new StringBuffer();
                for (RetailItemGoodToKnow retailItemGoodToKnow : retailItemGoodToKnows) {
                    if (SOLD_SEPARATELY.equalsIgnoreCase(retailItemGoodToKnow.getGoodToKnowTypeNameEn())) {
                        stringBuffer.append(retailItemGoodToKnow.getGoodToKnowText()).append('\n');
                    }
                }

                // The header is shown only when at least one note matched.
                if (!TextUtils.isEmpty(stringBuffer)) {
                    showInfoView(mContext.getString(R.string.sold_seperately), stringBuffer.toString());
                    mFlipperView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

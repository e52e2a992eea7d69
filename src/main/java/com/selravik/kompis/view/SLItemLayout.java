/*
 * Renders one shopping-list row and turns horizontal drags of its front view into collect or
 * remove actions. updateSLItemView binds a RetailItemCommunication and fills in price, quantity,
 * stock, aisle/location and the collected look. The touch listener drags the front view, and on
 * release past a quarter of mWidth it either starts removal or marks a collect swipe that runs
 * when the snap-back animation ends. Removal shows an undo button for REMOVE_ITEM_DELAY and then
 * collapses the row and removes the item from ShoppingCart. The row state (0 normal, 1 awaiting
 * undo, 2 SPR question) is posted as an SLItemStateChangeEvent and passed back into
 * updateSLItemView when the row is bound again.
 */
package com.selravik.kompis.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.bus.BusHelper;
import com.selravik.kompis.R;
import com.selravik.kompis.indoor.PointrWrapper;
import com.selravik.kompis.indoor.ProductNavigation;
import com.selravik.kompis.lbs.utils.LbsUtils;
import com.selravik.kompis.products.ProductListViewHolder;
import com.selravik.kompis.shopping.event.SLItemStateChangeEvent;
import com.selravik.kompis.util.AppTempStateCache;
import com.selravik.kompis.util.ImageLoader;
import com.selravik.kompis.util.PriceUtil;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.localoffer.model.StoreOffer;
import com.selravik.shared.localoffer.service.NwpLocalOfferService;
import com.selravik.shared.products.model.DisplayPriceInfo;
import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.shared.products.model.RetailItemCommChild;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.products.model.RetailItemImage;
import com.selravik.shared.products.service.ProductService;
import com.selravik.shared.stores.model.RetailItemAvailability;
import com.selravik.shared.stores.model.RetailItemCommChildAvailability;
import com.selravik.shared.stores.model.StockAvailability;
import com.selravik.shared.stores.model.StoreRef;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.interfaces.IkeaManager;
import com.brabevel.core.poi.models.PoiContainer;

import java.util.List;
import java.util.UnknownFormatConversionException;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Row view whose child views come from the inflated layout; price views are held in a
 * ProductListViewHolder so PriceUtil can fill them the same way as in product lists.
 */
public class SLItemLayout extends LinearLayout {


    /**
     * Item type that selects the SPR branches: a right swipe opens the product instead of
     * collecting, the back view gets a different colour, and the feedback title counts child
     * items.
     */
    private static final String SPR_ITEM_TYPE = "SPR";

    /**
     * Undo window before a removed row is dismissed: 3 seconds, which is 3000 ms.
     */
    private static final long REMOVE_ITEM_DELAY = TimeUnit.SECONDS.toMillis(3);
    /**
     * One animator that is reused for every snap-back; it reads mAnimFrom and mAnimTo on each
     * frame, so moveToDefault must set both before calling start.
     */
    private final ValueAnimator mAnimator;
    /**
     * Runs mDismissItemRunnable on the looper of the thread that built the view, and is also used
     * to cancel it on undo.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set true by removeItem and false by the undo button; mDismissItemRunnable dismisses the row
     * only when it is still true.
     */
    private boolean mIsDeletable = false;
    /**
     * Set on release when the drag passed the collect threshold; read and cleared in the snap-back
     * animator's onAnimationEnd, so the collect action only runs after the row has slid back.
     */
    private boolean mIsSwipeRight = false;
    private float mAnimFrom;
    private float mAnimTo;
    /**
     * Copied from the item at bind time and exposed through getItemLastUpdatedTime.
     */
    private long mItemUpdateTime;
    private RetailItemCommunication mItem;
    private TextView mDepartmentDisclaimer;
    private TextView mProductQty;
    private TextView mStockInfo;
    private TextView mProductArticleNbr;
    private View mStockLine;
    private TextView mLocationStatus;
    private View mLocationLine;
    /**
     * Pull-to-refresh container that is disabled from ACTION_DOWN until the gesture ends, so a
     * vertical pull on a row does not start a refresh.
     */
    private SwipeRefreshLayout mSwipeRefreshParent;
    private Button mGetItBack;
    private View mFrontView;
    private View mBackLeft;
    private View mBackRight;
    private View mTopBorder;
    private View mBottomBorder;
    private View mAisle;
    private View mLocation;
    private View mFadeView;
    private View mItemCollected;
    private View mSprQuestion;
    private View mSLItemDivider;
    private View mItemAndChildDivider;
    private TextView mSprTitle;
    private View mSPRView;
    private Context mContext;
    private ImageView mSPRProductIcon;
    /**
     * Row state mirrored in SLItemStateChangeEvent: 0 shows the front view, 1 shows the undo
     * button, 2 shows the SPR collect question (see updateState).
     */
    private int mState;

    private ProductListViewHolder mProductListViewHolder;
    private TextView mAisleValue;
    private TextView mLocationValue;

    private TextView mAisleLevel;
    private TextView mLocationLevel;

    private ImageView mCollectInfoIcon;

    /**
     * True once a move has been recognised as a horizontal drag; it stays true for the rest of the
     * gesture, so later moves keep translating even if they turn vertical.
     */
    private boolean mTracking;
    /**
     * Base for swipe limits, set in onSizeChanged: the release threshold is a quarter of it and
     * the drag clamp is half of it.
     */
    private float mWidth;

    private TextView mYes;
    private TextView mNo;

    private TextView mFamilyPriceText;
    private OnProductClickListener mOnProductClickListener;
    /**
     * Reassigned in updateSLItemView only when the item has a non-empty department name; for other
     * items the value from the previous bind is kept.
     */
    private boolean mSprItem = false;
    /**
     * Absent in layouts without a navigate icon; once a lookup succeeds, its tag holds the POI to
     * navigate to.
     */
    @Nullable
    private View mNavigateView;

    /**
     * Receives the bound item when a row tap or an SPR swipe asks for product details.
     */
    public interface OnProductClickListener {
        void onProductClick(@NonNull final RetailItemCommunication item);
    }

    /**
     * One listener shared by the SPR yes/no buttons, the undo button, the front view and the
     * navigate icon, dispatched on view id.
     */
    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Yes means every unit was collected, so the item is toggled and the row returns
                // to state 0 with an event posted.
                case R.id.spr_yes:
                    toggleCollected();
                    hideSprFeedBack(true);
                    break;
                // No leaves the item uncollected and only restores the front view.
                case R.id.spr_no:
                    hideSprFeedBack(true);
                    break;

                // Clearing the flag makes a runnable that is already running skip the dismiss;
                // cancelPendingDismisses also removes the posted runnable and restores state 0.
                case R.id.getItBack:
                    Timber.d("Get It Back button is clicked");
                    mIsDeletable = false;
                    cancelPendingDismisses();
                    break;
                // A tap on the front view either slides a swiped row back or opens the product.
                case R.id.front:
                    closeQuickMenu();
                    break;
                case R.id.navigate_icon:
                    // The click does nothing unless both LbsUtils checks pass.
                    if(LbsUtils.isLbsEnabled(getContext()) && LbsUtils.hasLbsFteBeenShown(getContext())) {
                        // The tag was set by mSelfServePoiCallback from the first POI of a
                        // successful lookup.
                        POI poi = (POI) v.getTag();
                        boolean poiSelected = PointrWrapper.setSelectedPoi(poi);
                        if (poiSelected) {
                            // The hosting context must implement ProductNavigation to show the
                            // map; otherwise only an error is logged.
                            if (mContext instanceof ProductNavigation) {
                                ((ProductNavigation) mContext).showProductPoiOnMap();
                                LbsUtils.sendAnalyticsForDestinationSelected(getContext(), poi, UsageTracker.EntryPoint.SHOPPING_LIST);

                            } else {
                                Timber.e("Unable to cast class to WelcomeScreenActions");
                            }
                        } else {
                            Timber.e("Poi selection failed");
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removes the item after the undo delay, unless the undo button was pressed meanwhile.
     */
    private final Runnable mDismissItemRunnable = new Runnable() {
        // Posted by handleRemoveItemFromSL with a REMOVE_ITEM_DELAY delay; it reads mIsDeletable
        // at run time so an undo made during the delay prevents the dismiss.
        @Override
        public void run() {
            if (mIsDeletable) {
                performDismissSLItem();
            }
            mIsDeletable = true;
        }
    };
    /**
     * Result of the self-serve POI lookup started in enableNavigateButtonIfPoiAvailable; both
     * paths switch to the UI thread through the Activity, and nothing is updated if the context is
     * not an Activity.
     */
    private final IkeaManager.SelfServePoiCallback mSelfServePoiCallback = new IkeaManager.SelfServePoiCallback() {
        @Override
        public void onSuccess(final PoiContainer poiContainer) {
            Context context = getContext();
            if (context instanceof Activity && mNavigateView != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The button is disabled first, so a container with a null or empty list,
                        // or a null first POI, leaves it disabled; otherwise the first POI becomes
                        // the tag read by the navigate click.
                        mNavigateView.setEnabled(false);
                        if(poiContainer != null){
                            List<POI> poiList = poiContainer.getPoiList();
                            if(poiList != null && !poiList.isEmpty() && poiList.get(0) != null) {
                                mNavigateView.setEnabled(true);
                                mNavigateView.setTag(poiList.get(0));
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onError(String s) {
            Context context = getContext();
            if (context instanceof Activity && mNavigateView != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNavigateView.setEnabled(false);
                    }
                });
            }
        }
    };

    /**
     * Builds the snap-back animator: the value runs 0 to 1 over 500 ms, and FloatEvaluator maps
     * the fraction onto mAnimFrom to mAnimTo. For example, with from 120 and to 0, a fraction of
     * 0.25 gives 120 + 0.25 * (0 - 120) = 90 px.
     */
    public SLItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final FloatEvaluator eval = new FloatEvaluator();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float x = eval.evaluate(animation.getAnimatedFraction(), mAnimFrom, mAnimTo);
                translateTo(x);
            }
        });
        mAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a release past the collect threshold triggers work here. An uncollected SPR
                // item opens the product through the listener, a collected SPR item does nothing,
                // and any other item goes through swipeArtItem.
                if (mIsSwipeRight) {
                    if (SPR_ITEM_TYPE.equalsIgnoreCase(mItem.getItemType())) {
                        if (mItem.isCollected() == false) {
                            if (mOnProductClickListener != null) {
                                mOnProductClickListener.onProductClick(mItem);
                            }
                        }
                    } else {
                        swipeArtItem();
                    }
                }
                // Cleared after every animation so that a later plain snap-back, such as one from
                // closeQuickMenu, does not repeat the collect action.
                mIsSwipeRight = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * mContext is set only after the delegated constructor returns.
     */
    public SLItemLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    public SLItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * Child views only exist after inflation, so the view lookups and listener wiring happen here
     * and not in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initSLItem();
    }

    /**
     * Looks up every child view once and wires the listeners; views fetched with a null check
     * later may be missing from some layouts.
     */
    private void initSLItem() {

        mProductListViewHolder = new ProductListViewHolder(this);

        mProductListViewHolder.mProductMeasurement = (TextView) findViewById(R.id.product_measurement);
        mProductListViewHolder.mProductIcon = (ImageView) (findViewById(R.id.product_icon));
        mProductListViewHolder.mProductType = (TextView) (findViewById(R.id.product_type));
        mProductListViewHolder.mProductName = (TextView) findViewById(R.id.product_name);
        mProductListViewHolder.mProductNameLocal = (TextView) findViewById(R.id.product_name_local);
        mProductListViewHolder.product_weee_fee = (TextView) findViewById(R.id.product_weee_fee);

        mProductListViewHolder.mRegularPriceGroup = findViewById(R.id.product_detail_regular_price_box);
        mProductListViewHolder.mRegularPriceValue = (TextView) findViewById(R.id.product_detail_regular_price_value);
        mProductListViewHolder.mRegularPriceUnit = (TextView) findViewById(R.id.product_detail_regular_pieces_price);
        mProductListViewHolder.mRegPriceValidTime = (TextView) findViewById(R.id.reg_product_valid_datetime);

        mProductListViewHolder.mFamilyPriceGroup = findViewById(R.id.product_detail_family_price_box);
        mProductListViewHolder.mFamilyPriceValue = (TextView) findViewById(R.id.product_detail_family_price_value);
        mProductListViewHolder.mFamilyPriceUnit = (TextView) findViewById(R.id.product_detail_family_pieces_price);
        mFamilyPriceText = (TextView) findViewById(R.id.family_price_text);
        mProductListViewHolder.mFamilyPriceValidTime = (TextView) findViewById(R.id.fam_product_valid_datetime);

        mProductListViewHolder.mPreviousPriceGroup = (LinearLayout) findViewById(R.id.product_detail_previous_price_box);
        mProductListViewHolder.mPreviousPriceText = (TextView) findViewById(R.id.previous_price_text);
        mProductListViewHolder.mPreviousPriceValue = (TextView) findViewById(R.id.product_detail_previous_price_value);

        mProductListViewHolder.mLocalOfferFamilyStorePrice = (TextView) findViewById(R.id.local_store_price_of_product_family);
        mProductListViewHolder.mLocalOfferRegularStorePrice = (TextView) findViewById(R.id.local_store_price_of_product_regular);

        mProductListViewHolder.mBTILeft = findViewById(R.id.regular_price_bti_left);
        mProductListViewHolder.mBTIRight = findViewById(R.id.regular_price_bti_right);

        mStockInfo = (TextView) findViewById(R.id.in_stock);
        mProductArticleNbr = (TextView) findViewById(R.id.product_article_nr);
        mStockLine = findViewById(R.id.stock_divder);
        mLocationStatus = (TextView) findViewById(R.id.location_status);
        mLocationLine = findViewById(R.id.location_line);
        mProductQty = (TextView) findViewById(R.id.productQty);
        mCollectInfoIcon = (ImageView) findViewById(R.id.icon_collect_info);

        // The undo button stays hidden until handleRemoveItemFromSL or updateState(1) shows it.
        mGetItBack = (Button) findViewById(R.id.getItBack);
        mGetItBack.setText(getResources().getString(R.string.sl_get_it_back));
        mGetItBack.setOnClickListener(mOnClickListener);
        mBackLeft = findViewById(R.id.back_left);
        mBackRight = findViewById(R.id.back_right);

        mFrontView = findViewById(R.id.front);
        // All swipe handling runs through mTouch on the front view; the back views stay in place
        // and are uncovered as it moves.
        mFrontView.setOnTouchListener(mTouch);

        mTopBorder = findViewById(R.id.top_border);
        mBottomBorder = findViewById(R.id.bottom_border);
        mFadeView = findViewById(R.id.pressed_view);
        mSPRView = findViewById(R.id.sl_spr);
        mSPRProductIcon = (ImageView) findViewById(R.id.package_card_image);
        mAisle = findViewById(R.id.aisle);
        mLocation = findViewById(R.id.location);
        mAisleLevel = (TextView) findViewById(R.id.aisle_level);
        mAisleValue = (TextView) findViewById(R.id.aisle_value);
        mLocationLevel = (TextView) findViewById(R.id.location_level);
        mLocationValue = (TextView) findViewById(R.id.location_value);

        mItemCollected = findViewById(R.id.item_collected);
        mSprQuestion = findViewById(R.id.spr_feedback);
        mSprTitle = (TextView) findViewById(R.id.spr_title);
        mYes = (TextView) findViewById(R.id.spr_yes);
        mNo = (TextView) findViewById(R.id.spr_no);

        mYes.setOnClickListener(mOnClickListener);
        mNo.setOnClickListener(mOnClickListener);

        mSLItemDivider = findViewById(R.id.sl_item_divider);
        mItemAndChildDivider = findViewById(R.id.item_and_child_divider);

        mNavigateView = findViewById(R.id.navigate_icon);

        // With LBS off, the icon gets no click listener; with LBS on, it starts disabled until a
        // POI lookup succeeds.
        if (mNavigateView != null) {
            if (LbsUtils.isLbsEnabled(getContext())) {
                mNavigateView.setOnClickListener(mOnClickListener);
                mNavigateView.setEnabled(false);
            }
        }

        mDepartmentDisclaimer = (TextView) findViewById(R.id.navigation_disclaimer);
    }

    /**
     * Chooses between asking and collecting: an uncollected item with a whole-number quantity of
     * at least 2 shows the SPR question, and anything else toggles collected. For example, "2.5"
     * parses to 2.5 and truncates to 2, so the question is shown; "1" gives 1, so it toggles
     * directly; a collected item toggles back to uncollected.
     */
    private void swipeArtItem() {
        Quantity quantity = mItem.getQuantity();
        if (mItem.isCollected() == false && quantity != null && (int) Float.parseFloat(quantity.getQuantity()) >= 2) {
            try {
                // If the format fails, the title keeps its previous text but the question is still
                // shown.
                mSprTitle.setText(mContext.getString(R.string.there_are_on_your_list_did_you_collect_all, quantity.getQuantity()));
            } catch (UnknownFormatConversionException ex) {
                Timber.e(ex);
            }
            showSprFeedBack();
        } else {
            toggleCollected();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (UiUtil.isTablet(mContext)) {
            mWidth = getResources().getDimension(R.dimen.sl_back_buttons_width) * 2;
        } else {
            mWidth = w;
        }
    }

    /**
     * Pressed borders and fade are shown only in state 0, because in the undo or question states
     * the front view is hidden.
     */
    private void updatePressedState(boolean pressed) {
        if (mState == 0) {
            mTopBorder.setVisibility(pressed ? VISIBLE : GONE);
            mBottomBorder.setVisibility(pressed ? VISIBLE : GONE);
            mFadeView.setVisibility(pressed ? VISIBLE : GONE);
        }
    }

    /**
     * Applies the collected look: a collected row dims its icon and names and hides prices,
     * article number, aisle/location and stock. Price groups change only when DisplayPriceInfo
     * allows them, so groups the price config hides stay hidden when the item is uncollected.
     */
    private void updateCollectedState(boolean isCollected) {

        mBackLeft.setSelected(isCollected);

        DisplayPriceInfo dPriceInfo = mItem.getDisplayPriceInfo();
        if (dPriceInfo.isDisplayRegPrice()) {
            mProductListViewHolder.mRegularPriceGroup.setVisibility(isCollected ? GONE : VISIBLE);
        }

        if (dPriceInfo.isDisplayFamilyPrice()) {
            mProductListViewHolder.mFamilyPriceGroup.setVisibility(isCollected ? GONE : VISIBLE);

        }
        if (dPriceInfo.isDisplayPreviousRegPrice()) {
            mProductListViewHolder.mPreviousPriceGroup.setVisibility(isCollected ? GONE : VISIBLE);
        }
        if (dPriceInfo.isDisplayNLPTimeFrame()) {
            if (dPriceInfo.isDisplayTroDisclaimer())
                mProductListViewHolder.mRegPriceValidTime.setVisibility(isCollected ? GONE : VISIBLE);
        }

        // A local store offer for this item number overrides the price visibility set above: a
        // FAMILY offer shows the family and previous price groups, other offers show the regular
        // and previous groups, and collected items hide them all.
        if (AppConfigManager.getInstance().isNwpSupported()) {
            StoreOffer storeOfferItem = NwpLocalOfferService.getInstance(mContext).getLocalOfferProductFromList(mItem.getItemNo());
            if (storeOfferItem != null) {
                if (storeOfferItem.getStoreOfferCommunicationPriceType().equalsIgnoreCase("FAMILY") && isCollected == false) {
                    mProductListViewHolder.mRegularPriceGroup.setVisibility(GONE);
                    mProductListViewHolder.mFamilyPriceGroup.setVisibility(VISIBLE);
                    mProductListViewHolder.mPreviousPriceGroup.setVisibility(VISIBLE);
                    mProductListViewHolder.mRegPriceValidTime.setVisibility(GONE);
                    mProductListViewHolder.mLocalOfferRegularStorePrice.setVisibility(GONE);
                    //family
                } else if (isCollected == false) {
                    mProductListViewHolder.mRegularPriceGroup.setVisibility(VISIBLE);
                    mProductListViewHolder.mFamilyPriceGroup.setVisibility(GONE);
                    mProductListViewHolder.mPreviousPriceGroup.setVisibility(VISIBLE);
                } else {
                    mProductListViewHolder.mRegularPriceGroup.setVisibility(GONE);
                    mProductListViewHolder.mFamilyPriceGroup.setVisibility(GONE);
                    mProductListViewHolder.mPreviousPriceGroup.setVisibility(GONE);
                    mProductListViewHolder.mRegPriceValidTime.setVisibility(GONE);
                    mProductListViewHolder.mLocalOfferRegularStorePrice.setVisibility(GONE);
                }
            }
        }

        // Unit price views may be absent from the layout, so they are null-checked.
        if (dPriceInfo.isDisplayUnitPrice()) {
            if (mProductListViewHolder.mRegularPriceUnit != null) {
                mProductListViewHolder.mRegularPriceUnit.setVisibility(isCollected ? GONE : VISIBLE);
            }
            if (mProductListViewHolder.mFamilyPriceUnit != null) {
                mProductListViewHolder.mFamilyPriceUnit.setVisibility(isCollected ? GONE : VISIBLE);
            }
        }

        mProductArticleNbr.setVisibility(isCollected ? GONE : VISIBLE);
        // Quantity uses INVISIBLE rather than GONE, so it keeps its space and the row layout does
        // not shift when the item is collected.
        mProductQty.setVisibility(isCollected ? INVISIBLE : VISIBLE);
        mItemCollected.setVisibility(isCollected ? VISIBLE : GONE);
        mProductListViewHolder.mProductIcon.setAlpha(isCollected ? 0.6F : 1F);
        mProductListViewHolder.mProductName.setAlpha(isCollected ? 0.6F : 1F);
        mProductListViewHolder.mProductType.setAlpha(isCollected ? 0.6F : 1F);
        mSPRView.setAlpha(isCollected ? 0.6F : 1F);
        mSPRProductIcon.setAlpha(!isCollected ? 1F : 0.6F);
        mAisle.setVisibility(isCollected ? GONE : View.VISIBLE);
        mLocation.setVisibility(isCollected ? GONE : View.VISIBLE);
        // Collected rows hide stock and location status; uncollected rows recompute them, which
        // may show aisle/location again.
        if (isCollected) {
            if (mStockLine != null) {
                mStockLine.setVisibility(GONE);
            }
            mStockInfo.setVisibility(GONE);

            if (mLocationLine != null) {
                mLocationLine.setVisibility(GONE);
            }

            if (mLocationStatus != null) {
                mLocationStatus.setVisibility(GONE);
            }

        } else {
            updateAddsOns();
        }
    }

    /**
     * Recomputes the stock line, aisle/location, contact-staff status and SPR title. Everything
     * starts hidden, and stock is shown only when a favourite store is set.
     */
    private void updateAddsOns() {
        mStockInfo.setVisibility(GONE);
        mAisle.setVisibility(GONE);
        mLocation.setVisibility(GONE);
        if (mStockLine != null) {
            mStockLine.setVisibility(GONE);
        }
        final StoreRef storeRef = AppConfigManager.getInstance().getFavStore();
        if (storeRef != null) {
            try {
                // Any exception from here to the end of the try block is logged, and the views
                // keep whatever visibility they had reached.
                ProductService.STOCK_STATUS status = ProductService.getInstance().getStockStatus(mItem);

                mStockInfo.setVisibility(VISIBLE);
                if (mStockLine != null) {
                    mStockLine.setVisibility(VISIBLE);
                }
                UiUtil.setStockTextColorAndDrawable(mContext, mStockInfo, status);
                // Only LOW_STOCK, NOT_STOCK and statuses handled by the default branch, such as
                // IN_STOCK, call updateAisleAndLocation; the default branch hides the stock text
                // and its divider.
                switch (status) {
                    case NONE:
                    case NOT_INFO:
                        mStockInfo.setText(mContext.getString(R.string.stock_information_not_available));
                        break;

                    case LOW_STOCK:
                        mStockInfo.setText(mContext.getString(R.string.low_in_stock));
                        updateAisleAndLocation();
                        break;

                    case NO_SERVICE:
                        mStockInfo.setText(mContext.getString(R.string.no_stock_info));
                        break;

                    case NOT_SALE:
                        // The store-specific messages append the formatted favourite-store name
                        // after a space.
                        mStockInfo.setText(mContext.getString(R.string.not_for_sale_at) + " " + UiUtil.getFormattedStoreName(mContext, storeRef.getStoreName()));
                        break;

                    case ORDER_IN_STORE:
                        mStockInfo.setText(mContext.getString(R.string.available_to_order_at) + " " + UiUtil.getFormattedStoreName(mContext, storeRef.getStoreName()));
                        break;

                    case NOT_STOCK:
                        mStockInfo.setText(mContext.getString(R.string.out_of_stock));
                        updateAisleAndLocation();
                        break;

                    default:
                        mStockInfo.setVisibility(GONE);
                        updateAisleAndLocation();
                        if (mStockLine != null) {
                            mStockLine.setVisibility(GONE);
                        }

                }

                //sales type
                if (mLocationStatus != null) {
                    mLocationStatus.setVisibility(GONE);
                    mLocationLine.setVisibility(GONE);
                }

                if (!SPR_ITEM_TYPE.equalsIgnoreCase(mItem.getItemType())) {
                    if (mItem.getStockAvailability() != null) {
                        RetailItemAvailability retailItemAvailability = mItem
                                .getStockAvailability().getStockAvailability()
                                .get(0).getRetailItemAvailability();

                        // The contact-staff message needs all three of these: status IN_STOCK or
                        // LOW_STOCK, sales method code "1", "2" or "3", and the department name
                        // exactly "CONTACT STAFF".
                        if ((null != mLocationStatus) && (status == ProductService.STOCK_STATUS.IN_STOCK || status == ProductService.STOCK_STATUS.LOW_STOCK)) {

                            boolean isOnlyForConsultation = false;
                            String salesMethodCode = retailItemAvailability.getSalesMethodCode();
                            if ("3".equals(salesMethodCode) || "1".equals(salesMethodCode) || "2".equals(salesMethodCode)) {
                                isOnlyForConsultation = true;
                            }

                            if ("CONTACT STAFF".equals(mItem.getStoreDepartmentName())
                                    && isOnlyForConsultation) {
                                mLocationStatus.setVisibility(VISIBLE);
                                mLocationLine.setVisibility(View.VISIBLE);
                                mLocationStatus
                                        .setText(R.string.contact_staff_for_purchase_info);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                Timber.e(e, "Updating shopping list add-ons failed");
            }
        }

        // SPR rows with children get a title filled with the child count; for example, 4 children
        // format the string with "4".
        if (SPR_ITEM_TYPE.equalsIgnoreCase(mItem.getItemType()) && mItem.getRetailItemCommChildList() != null
                && mItem.getRetailItemCommChildList().getRetailItemCommChild() != null
                && !mItem.getRetailItemCommChildList().getRetailItemCommChild().isEmpty()) {

            // If formatting fails, the title is set to the empty string.
            String format = "";
            try {
                format = String.format(mContext.getString(R.string.have_you_collected), String.valueOf(mItem.getRetailItemCommChildList().getRetailItemCommChild().size()));
            } catch (UnknownFormatConversionException ex) {
                Timber.e(ex);
            }
            mSprTitle.setText(format);
        }
    }

    /**
     * Shows aisle and location only for sales method code "1" when both values are non-empty and
     * not "N/A" (compared case-insensitively). Navigation needs both to parse as integers: "12"
     * and "34" call showNavigationIcon(12, 34), while "12A" throws NumberFormatException, which is
     * logged with store context, and no icon is shown.
     */
    private void updateAisleAndLocation() {

        if (mItem != null && mItem.getStockAvailability() != null &&
                mItem.getStockAvailability().getStockAvailability() != null &&
                !mItem.getStockAvailability().getStockAvailability().isEmpty()) {

            RetailItemAvailability retailItemAvailability = mItem.getStockAvailability().getStockAvailability().get(0).getRetailItemAvailability();
            if (retailItemAvailability != null && "1".equals(retailItemAvailability.getSalesMethodCode())) {

                //updates only if aisle, loc values are not empty
                if (!TextUtils.isEmpty(mItem.getAisle()) && !"N/A".equalsIgnoreCase(mItem.getAisle())
                        && !TextUtils.isEmpty(mItem.getLocation()) && !"N/A".equalsIgnoreCase(mItem.getLocation())) {

                    mAisle.setVisibility(View.VISIBLE);
                    mLocation.setVisibility(View.VISIBLE);
                }

                try {
                    int aisle = Integer.parseInt(mItem.getAisle());
                    int bin = Integer.parseInt(mItem.getLocation());
                    showNavigationIcon(aisle, bin);

                } catch (NumberFormatException e) {
                    StoreRef storeRef = AppConfigManager.getInstance().getFavStore();
                    Timber.e(e, "Unable to parse aisle: %s or bin: %s for product: %s in country: %s, with language code: %s, in store: %s", mItem.getAisle(), mItem.getLocation(), mItem.getItemNo(), AppConfigManager.getInstance().getRetailCode(), AppConfigManager.getInstance().getLanguageCode(), (storeRef == null) ? " " : storeRef.getStoreNo());
                }
            }
        }
    }

    /**
     * Skips the lookup when a POI from an earlier lookup is still on the tag; updateSLItemView
     * clears the tag on every bind so a reused row asks again.
     */
    private void showNavigationIcon(int aisle, int bin) {
        if (LbsUtils.isLbsEnabled(getContext())) {
            if (mNavigateView != null) {
                // A POI tag left from an earlier lookup skips a new Pointr query. Rows bound to an
                // item start with no tag.
                if (mNavigateView.getTag() == null || !(mNavigateView.getTag() instanceof POI)) {
                    mNavigateView.setVisibility(VISIBLE);
                    mNavigateView.setOnClickListener(mOnClickListener);
                    mNavigateView.setEnabled(false);
                    enableNavigateButtonIfPoiAvailable(aisle, bin);
                } else {
                    //POI already exists, directly enable the button
                    mNavigateView.setEnabled(true);
                }
            }
        }
    }

    /**
     * Negative aisle or bin values, or a missing indoor manager, skip the lookup, and the icon
     * stays disabled.
     */
    private void enableNavigateButtonIfPoiAvailable(int aisle, int bin) {
        Pointr pointr = Pointr.getPointr();
        if (pointr != null && pointr.getIkeaManager() != null && aisle >= 0 && bin >= 0)
            pointr.getIkeaManager().poiForSelfServe(aisle, bin, mSelfServePoiCallback);
    }

    /**
     * Swipe gesture handler; the down position and start translation are kept in fields of this
     * listener between events.
     */
    private final OnTouchListener mTouch = new OnTouchListener() {
        // Refresh enabled state saved on ACTION_DOWN and restored on up, cancel and other actions.
        private boolean mOriginalSwipeRefreshEnabledState = true;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ViewParent parent = getParent();

            switch (event.getActionMasked()) {
                // Returning true on down is required to receive the following move and up events
                // for this gesture.
                case MotionEvent.ACTION_DOWN: {
                    if (mSwipeRefreshParent != null) {
                        mOriginalSwipeRefreshEnabledState = mSwipeRefreshParent.isEnabled();
                        mSwipeRefreshParent.setEnabled(false);
                    }
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mInitialTx = mFrontView.getTranslationX();
                    updatePressedState(true);
                    return true;
                }

                // A cancelled drag snaps back without any collect or remove.
                case MotionEvent.ACTION_CANCEL: {
                    if (mSwipeRefreshParent != null) {
                        mSwipeRefreshParent.setEnabled(mOriginalSwipeRefreshEnabledState);
                    }
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    updatePressedState(false);
                    if (mTracking) {
                        mTracking = false;
                        moveToDefault();
                    }
                    break;
                }

                // Release decides the action by the translation against a quarter of mWidth. For
                // example, with mWidth 1080 the threshold is 270: in left-to-right layouts +300
                // marks a collect swipe and -300 removes the item; in right-to-left layouts the
                // directions are mirrored. Removal is refused with a toast while shopping-list
                // sync is not working. The row then always snaps back.
                case MotionEvent.ACTION_UP: {
                    if (mSwipeRefreshParent != null) {
                        mSwipeRefreshParent.setEnabled(mOriginalSwipeRefreshEnabledState);
                    }
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    updatePressedState(false);
                    if (mTracking) {
                        mTracking = false;
                        final float mFrontViewTransX = mFrontView.getTranslationX();
                        if (UiUtil.isLanguageRTLSupported()) {
                            if ((mFrontViewTransX > mWidth / 4.0f)) {
                                if (UiUtil.isSyncSLWorking()) {
                                    removeItem();
                                    mIsSwipeRight = false;
                                } else {
                                    UiUtil.showCustomToast(mContext.getString(R.string.synchronize_disable_message), mContext);
                                }
                            } else if (mFrontViewTransX < -(mWidth / 4.0f)) {
                                mIsSwipeRight = true;
                            }

                        } else {
                            if (mFrontViewTransX > mWidth / 4.0f) {
                                mIsSwipeRight = true;
                            } else if (mFrontViewTransX < -(mWidth / 4.0f)) {
                                if (UiUtil.isSyncSLWorking()) {
                                    // Removal hides the front view at once; the snap-back below
                                    // still resets its translation for when undo shows it again.
                                    removeItem();
                                    mIsSwipeRight = false;
                                }else{
                                    UiUtil.showCustomToast(mContext.getString(R.string.synchronize_disable_message), mContext);

                                }
                            }
                        }
                        moveToDefault();
                        return true;
                    }
                    // A release without a drag counts as a tap.
                    closeQuickMenu();
                    break;
                }

                // A drag starts when the horizontal distance exceeds twice the touch slop and the
                // vertical distance is under half of it. For example, with a slop of 8 px, dx 40
                // and dy 15 starts tracking, while dx 40 and dy 25 does not. Once tracking, the
                // parent may no longer intercept, and the translation is clamped to ±mWidth/2.
                case MotionEvent.ACTION_MOVE: {
                    mIsSwipeRight = false;
                    final float initialDistance = event.getRawX() - mDownX;
                    final float dY = event.getRawY() - mDownY;
                    final float width = mWidth / 2;
                    if ((Math.abs(initialDistance) > (ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2)
                            && (Math.abs(dY) < (Math.abs(initialDistance) / 2.0f))) || mTracking) {
                        mTracking = true;
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        updatePressedState(false);

                        // Updates stop while the view already sits beyond the clamp; in-range
                        // values follow the finger from the translation it had at down.
                        if (!(mFrontView.getTranslationX() > width || mFrontView.getTranslationX() < -width)) {
                            final float n = mInitialTx + initialDistance;
                            if (n > width) {
                                translateTo(width);
                            } else if (n < -width) {
                                translateTo(-width);
                            } else if (n >= -width && n <= width) {
                                translateTo(mInitialTx + initialDistance);
                            }
                            return true;
                        }
                    }
                }
                break;
                // Other actions, such as extra pointers, restore the refresh container's enabled
                // state.
                default: {
                    if (mSwipeRefreshParent != null) {
                        mSwipeRefreshParent.setEnabled(mOriginalSwipeRefreshEnabledState);
                    }
                    break;
                }
            }
            return false;
        }


        // Raw screen coordinates at down and the translation at down, used by move to compute an
        // absolute position.
        float mInitialTx;
        float mDownX;
        float mDownY;

    };

    private void translateTo(float x) {
        mFrontView.setTranslationX(x);
    }

    /**
     * Animates from the current translation back to 0 using the shared animator; its end listener
     * then runs any pending collect action.
     */
    private void moveToDefault() {
        mAnimFrom = mFrontView.getTranslationX();
        mAnimTo = 0f;
        mAnimator.start();
    }

    /**
     * Performs collected operation.
     */
    private void toggleCollected() {
        Timber.d("Collected operation start");
        boolean status = !mItem.isCollected();
        mItem.setCollected(status);
        updateCollectedState(status);
        ShoppingCart.getInstance().updateProductCollectedStatus(mItem.getItemNo(), status);
        if (status) {
            UsageTracker.i().collectItem(getContext(), mItem, ShoppingCart.getInstance().getShoppingBagId(), "shopping list");
        } else {
            UsageTracker.i().uncollectItem(getContext(), mItem, ShoppingCart.getInstance().getShoppingBagId(), "shopping list");
        }
    }

    /**
     * Starts removing the item: hides the front and back views and shows the
     * undo button until the pending dismiss runs.
     */
    private void removeItem() {
        // Enters state 1, posts it so a rebound row shows the undo button again, and marks the
        // view as having transient state so a recycling list keeps this instance during the undo
        // window.
        Timber.d("Remove operation start");
        mState = 1;
        BusHelper.post(new SLItemStateChangeEvent(mItem.getItemNo(), mState));
        mIsDeletable = true;
        setViewTransientState(true);
        handleRemoveItemFromSL();
    }

    /**
     * Moves the front view back if it is swiped, otherwise opens the product card.
     */
    private void closeQuickMenu() {
        // A tap on a swiped row only slides it back; on an unswiped row it opens the product,
        // unless the item is collected.
        Timber.d("closeQuickMenu");
        if (0f != mFrontView.getTranslationX()) {
            moveToDefault();
        } else {
            if (!mItem.isCollected() && mOnProductClickListener != null) {
                mOnProductClickListener.onProductClick(mItem);
            }
        }
    }

    /**
     * Shows the undo button and schedules the item to be dismissed after {@link #REMOVE_ITEM_DELAY}.
     */
    private void handleRemoveItemFromSL() {
        // The button fades from alpha 0 to 1 over 500 ms, and a null listener drops any listener
        // left on the property animator from earlier.
        mFrontView.setVisibility(GONE);
        mBackLeft.setVisibility(GONE);
        mBackRight.setVisibility(GONE);
        mGetItBack.setAlpha(0);
        mGetItBack.setText(getResources().getString(R.string.sl_get_it_back));
        mGetItBack.setVisibility(VISIBLE);
        mGetItBack.animate().alpha(1).setDuration(500).setListener(null);
        mHandler.postDelayed(mDismissItemRunnable, REMOVE_ITEM_DELAY);
    }

    /**
     * Shows the spr feedback questionnaire.
     */
    private void showSprFeedBack() {
        // Posts state 2 so a rebound row brings the question back through updateState.
        BusHelper.post(new SLItemStateChangeEvent(mItem.getItemNo(), 2));
        mFrontView.setVisibility(GONE);
        mBackLeft.setVisibility(GONE);
        mBackRight.setVisibility(GONE);
        mSprQuestion.setVisibility(VISIBLE);
    }

    /**
     * Binding passes false so restoring the views does not post a state-0 event for a row being
     * rebound.
     */
    private void hideSprFeedBack(boolean needToResetState) {
        if (needToResetState) {
            BusHelper.post(new SLItemStateChangeEvent(mItem.getItemNo(), 0));
        }
        mFrontView.setVisibility(VISIBLE);
        mBackLeft.setVisibility(VISIBLE);
        mBackRight.setVisibility(VISIBLE);
        mSprQuestion.setVisibility(GONE);
    }

    /**
     * Removes the current item from the view
     * once animation completes it notifies the parent that the
     * remove/dismiss was performed.
     */
    private void performDismissSLItem() {
        // Collapses the row height to 1 px over 500 ms, then hides it, removes the item from
        // ShoppingCart, posts state 0, tracks the removal and sets the cache flag that asks for a
        // list update. The shrunken height is undone by updateViewState on the next bind.
        final ViewGroup.LayoutParams lp = getLayoutParams();
        final int originalHeight = getHeight();

        final ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                //  don't listen for clicks while deleting
                mGetItBack.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
                ShoppingCart.getInstance().remove(mItem);
                mState = 0;
                BusHelper.post(new SLItemStateChangeEvent(mItem.getItemNo(), mState));
                UsageTracker.i().removeFromToSL(getContext(), mItem, ShoppingCart.getInstance().getShoppingBagId());
                AppTempStateCache.i().setUpdateSlAfterItemDeleted(true);
                setViewTransientState(false);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                setLayoutParams(lp);
            }
        });
        animator.start();
    }

    /**
     * Undo: slides the front view back, returns to state 0, restores the views, clears transient
     * state and removes the pending dismiss.
     */
    private void cancelPendingDismisses() {
        moveToDefault();
        mState = 0;
        BusHelper.post(new SLItemStateChangeEvent(mItem.getItemNo(), mState));
        mGetItBack.setVisibility(GONE);
        mBackLeft.setVisibility(VISIBLE);
        mBackRight.setVisibility(VISIBLE);
        mFrontView.setVisibility(VISIBLE);
        setViewTransientState(false);
        mHandler.removeCallbacks(mDismissItemRunnable);
    }

    public RetailItemCommunication getItem() {
        return mItem;
    }

    public long getItemLastUpdatedTime() {
        return mItemUpdateTime;
    }

    /**
     * Update ui with price info
     */
    public void updateSLItemView(final Context context, RetailItemCommunication item, int state) {
        String imageURL = "";
        mItem = item;
        if (mNavigateView != null) {
            mNavigateView.setTag(null);
            mNavigateView.setEnabled(false);
        }
        mItemUpdateTime = mItem.getLastUpDatedTime();
        mContext = context;
        mState = state;
        hideSprFeedBack(false);

        updateViewState();

        if (!TextUtils.isEmpty(item.getStoreDepartmentName()))
            mSprItem = SPR_ITEM_TYPE.equals(item.getItemType());

        // SPR rows show the department disclaimer when their children are stocked in different
        // places; other rows hide it and use the normal collect styling.
        if (mSprItem) {
            mBackLeft.setBackgroundColor(getResources().getColor(R.color.mid_dark_gray));
            mCollectInfoIcon.setBackgroundResource(R.drawable.show_info_selector);
            mDepartmentDisclaimer.setVisibility(isChildItemInDifferentDepartment(item) ? VISIBLE : GONE);
        } else {
            //reset disclaimer
            mDepartmentDisclaimer.setVisibility(GONE);
            mBackLeft.setBackgroundResource(R.drawable.collect_button_color_selector);
            mCollectInfoIcon.setBackgroundResource(R.drawable.checked_white_button_selector);
        }

        // The image URL stays empty when the item has no images.
        if (item.getRetailItemImageList() != null && item.getRetailItemImageList().getRetailItemImage() != null
                && !item.getRetailItemImageList().getRetailItemImage().isEmpty()) {
            imageURL = UiUtil.getImageURL(RetailItemImage.Size.S4, item.getRetailItemImageList().getRetailItemImage());
        }

        if (mFamilyPriceText != null) {
            mFamilyPriceText.setText(getResources().getString(R.string.family_price_level));
        }

        mYes.setText(getResources().getString(R.string.yes));
        mNo.setText(getResources().getString(R.string.no));

        // The previous-price label depends on the NLP logo flag from DisplayPriceInfo.
        if (mProductListViewHolder.mPreviousPriceText != null) {
            if (mItem.getDisplayPriceInfo().isDisplayNLPLogo()) {
                mProductListViewHolder.mPreviousPriceText.setText(getResources().getString(R.string.previous_price));
            } else {
                mProductListViewHolder.mPreviousPriceText.setText(getResources().getString(R.string.regular_price_level));
            }
        }

        // Hidden here and shown again only by updateAisleAndLocation; the texts are filled now so
        // they are ready when shown.
        mAisle.setVisibility(GONE);
        mLocation.setVisibility(GONE);
        if (mItem != null && !TextUtils.isEmpty(mItem.getAisle())) {
            mAisleLevel.setText(getResources().getString(R.string.aisle));
            mAisleValue.setText(mItem.getAisle());
        }
        if (mItem != null && !TextUtils.isEmpty(mItem.getLocation())) {
            mLocationLevel.setText(getResources().getString(R.string.location));
            mLocationValue.setText(mItem.getLocation());
        }


        RetailItemAvailability retailItemAvailability = null;
        if (mItem != null && mItem.getStockAvailability() != null
                && mItem.getStockAvailability().getStockAvailability() != null
                && !mItem.getStockAvailability().getStockAvailability().isEmpty()
                && mItem.getStockAvailability().getStockAvailability().get(0) != null) {
            retailItemAvailability = mItem.getStockAvailability().getStockAvailability()
                    .get(0).getRetailItemAvailability();
        }

        // Rows with sales method code "1" and a usable aisle and location show the image in the
        // SPR view; all others use the regular product icon.
        if (retailItemAvailability != null && retailItemAvailability.getSalesMethodCode() != null
                && retailItemAvailability.getSalesMethodCode().equals("1") && !TextUtils.isEmpty(mItem.getAisle()) && !mItem.getAisle().equalsIgnoreCase("N/A")
                && !TextUtils.isEmpty(mItem.getLocation()) && !mItem.getLocation().equalsIgnoreCase("N/A")) {
            ImageLoader.loadImageAsyncWithPause(mContext, mSPRProductIcon, imageURL);
            mSPRView.setVisibility(VISIBLE);
            mProductListViewHolder.mProductIcon.setVisibility(GONE);
        } else {
            ImageLoader.loadImageAsyncWithPause(mContext, mProductListViewHolder.mProductIcon, imageURL);
            mProductListViewHolder.mProductIcon.setVisibility(VISIBLE);
            mSPRView.setVisibility(GONE);
        }

        // Fabric quantities are truncated to a whole number and joined with the unit from UiUtil;
        // for example, "3.0" gives 3 plus the unit. Other quantities keep their text and add an
        // "x": "3" becomes "3x", or "x3" in right-to-left languages.
        if (item != null) {
            Quantity quantity = item.getQuantity();
            boolean isRTLEnabled = UiUtil.isLanguageRTLSupported();
            if (item.isFabric() && quantity != null) {
                String priceUnit = UiUtil.getQuantityUnit(item, context);
                if (isRTLEnabled) {
                    mProductQty.setText(priceUnit + (int) Float.parseFloat(quantity.getQuantity()));
                } else {
                    mProductQty.setText((int) Float.parseFloat(quantity.getQuantity()) + priceUnit);
                }

            } else if (quantity != null) {
                if (isRTLEnabled) {
                    mProductQty.setText("x" + quantity.getQuantity());
                } else {
                    mProductQty.setText(quantity.getQuantity() + "x");
                }
            }

            mProductListViewHolder.mProductName.setText(item.getProductName());
            mProductListViewHolder.mProductType.setText(UiUtil.capitalizeFirstLetter(item.getProductTypeName()));
            PriceUtil.refreshPrice(item, mProductListViewHolder, context, true);

            mProductArticleNbr.setText(UiUtil.getFormattedArticle(item.getItemNo()));

            updateCollectedState(item.isCollected());
        }
        // State 0 also restores the undo button's click listener that a dismiss animation removed;
        // other states reapply the undo or question layout.
        if (state == 0) {
            resetState();
            mFrontView.setTranslationX(0);
        } else {
            updateState(state);
        }

        // Rows with child items use the divider that links the item to its children; other rows
        // use the normal divider.
        if(item.getRetailItemCommChildList() != null
                && item.getRetailItemCommChildList().getRetailItemCommChild() != null
                && !item.getRetailItemCommChildList().getRetailItemCommChild().isEmpty()){
            mItemAndChildDivider.setVisibility(VISIBLE);
            mSLItemDivider.setVisibility(GONE);
        }else{
            mItemAndChildDivider.setVisibility(GONE);
            mSLItemDivider.setVisibility(VISIBLE);
        }
    }

    /**
     * Method checks the recommended location of all the child items,
     * if one item has a recommended location different than another item,
     * a disclaimer will be shown to the user.
     * @param item SPR item
     * @return true, if a child item has a recommended location different from the first child item
     */

    private boolean isChildItemInDifferentDepartment(@NonNull RetailItemCommunication item) {
        if(item.getRetailItemCommChildList() != null
                && item.getRetailItemCommChildList().getRetailItemCommChild() != null
                && !item.getRetailItemCommChildList().getRetailItemCommChild().isEmpty()) {
            List<RetailItemCommChild> childItems = item.getRetailItemCommChildList().getRetailItemCommChild();
            RetailItemCommChildAvailability retailItemCommChildAvailability = childItems.get(0).getStockAvailability();
            if(retailItemCommChildAvailability != null && retailItemCommChildAvailability.getRecommendedSalesLocation() != null) {
                final String depName = retailItemCommChildAvailability.getRecommendedSalesLocation();
                for(int i = 1; i < childItems.size(); i++){
                    RetailItemCommChildAvailability childItemAvailability = childItems.get(i).getStockAvailability();
                    if(childItemAvailability != null && childItemAvailability.getRecommendedSalesLocation() != null && !depName.equals(childItemAvailability.getRecommendedSalesLocation())){
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Sets which of the front, back, undo and question views are shown for states 0, 1 and 2;
     * other values change nothing.
     */
    private void updateState(int state) {

        if (state == 0) {
            mFrontView.setVisibility(VISIBLE);
            mBackLeft.setVisibility(VISIBLE);
            mBackRight.setVisibility(VISIBLE);
            mGetItBack.setVisibility(GONE);
            mSprQuestion.setVisibility(GONE);
        } else if (state == 1) {
            mFrontView.setVisibility(View.GONE);
            mBackLeft.setVisibility(View.GONE);
            mBackRight.setVisibility(View.GONE);
            mGetItBack.setText(getResources().getString(R.string.sl_get_it_back));
            mGetItBack.setVisibility(View.VISIBLE);
            mSprQuestion.setVisibility(GONE);
        } else if (state == 2) {
            mFrontView.setVisibility(View.GONE);
            mBackLeft.setVisibility(View.GONE);
            mBackRight.setVisibility(View.GONE);
            mGetItBack.setVisibility(GONE);
            // The question text includes the quantity; if formatting fails, the question is shown
            // with its previous text.
            Quantity quantity = mItem.getQuantity();
            if (quantity != null) {
                try {
                    mSprTitle.setText(mContext.getString(R.string.there_are_on_your_list_did_you_collect_all, quantity.getQuantity()));
                } catch (UnknownFormatConversionException ex) {
                    Timber.e(ex);
                }
            }
            mSprQuestion.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns a reused row to state 0, no translation, full height and visible, undoing what
     * performDismissSLItem changed.
     */
    private void updateViewState() {
        updateState(0);
        mFrontView.setTranslationX(0);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Puts back the undo click listener removed at the start of a dismiss animation, and leaves
     * the undo state if the button was still showing.
     */
    private void resetState() {
        if (mGetItBack != null) {
            if (mGetItBack.getVisibility() == VISIBLE) {
                updateState(0);
            }
            mGetItBack.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Transient state keeps the view from being recycled by a list while removal is pending; it is
     * cleared after dismiss or undo.
     */
    private void setViewTransientState(boolean hasTransientState) {
        ViewCompat.setHasTransientState(this, hasTransientState);
    }

    // Refresh view that is disabled while this item is being touched.
    public void setSwipeRefreshParent(@Nullable final SwipeRefreshLayout swipeRefreshParent) {
        mSwipeRefreshParent = swipeRefreshParent;
    }

    /**
     * A null listener disables product opening from taps and SPR swipes.
     */
    public void setOnProductClickListener(@Nullable final OnProductClickListener clickListener) {
        mOnProductClickListener = clickListener;
    }
}

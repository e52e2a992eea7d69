/*
 * Shows one part of a shopping-list product as a row whose front panel can be swiped to mark the
 * part collected, and keeps that row in step with ShoppingCart and the event bus. The owner calls
 * updateData to bind a parent item and a child; it resets the row and runs updateCollectedState,
 * which drives updateStockAndLocation, the icon logic and enableNavigateButton. A horizontal drag
 * moves the front panel, and on release mAnimator animates it back to 0. A release past a quarter
 * of mWidth ends in swipeChildItem, which either toggles the collected flag at once or first shows
 * a yes/no feedback panel. The collected flag is written to the child model and ShoppingCart and
 * broadcast as ChildItemCollectedEvent, which the EventHandler of each attached row receives. The
 * navigate icon is enabled only after an asynchronous POI lookup stores a POI in its tag.
 */
package com.selravik.kompis.view;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.bus.BusHelper;
import com.selravik.kompis.R;
import com.selravik.kompis.TypeFaceProvider;
import com.selravik.kompis.lbs.utils.LbsUtils;
import com.selravik.kompis.products.event.SPRItemQuantityChangedEvent;
import com.selravik.kompis.shopping.event.ChildItemCollectedEvent;
import com.selravik.kompis.shopping.event.SLItemStateChangeEvent;
import com.selravik.kompis.util.ImageLoader;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.products.model.RetailItemCommChild;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.products.model.RetailItemImage;
import com.selravik.shared.products.service.ProductService;
import com.selravik.shared.stores.model.RetailItemCommChildAvailability;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.interfaces.IkeaManager;
import com.brabevel.core.poi.models.PoiContainer;

import java.util.List;
import java.util.Locale;
import java.util.UnknownFormatConversionException;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * SL single product layout.
 */

public class SLSPRLayout extends FrameLayout {
    /**
     * Listener for clicks on the navigate button of a POI.
     */
    public interface OnNavigationButtonListener {
        /**
         * Called from the click handler only when the navigate icon's tag holds a POI, so the
         * argument is the first POI returned by the self-serve lookup.
         */
        void onNavigateButtonClick(@NonNull POI poi);
    }

    /**
     * May be absent from the inflated layout, so every use is null-checked. Its tag caches the POI
     * found for the current child, and its enabled state shows whether that POI is known.
     */
    @Nullable
    private ImageView mNavigateImageView;
    private TextView mAisleLevel;
    private TextView mAisleValue;
    private ImageView mPackageCardImage;
    private View mAisleView;
    private TextView mLocationLevel;
    private TextView mLocationValue;
    private View mLocationView;
    private TextView mProductType;
    private TextView mProductName;
    private TextView mProductQty;
    private TextView mProductArticleNr;
    private TextView mSprTitle;
    private TextView mNo;
    private TextView mYes;
    private TextView mStockInfo;
    /**
     * initSPRData assigns only one group: the divider in tablet mode, or this container and
     * mContactStaffView otherwise. The other group stays null, which is why code touching them
     * checks first.
     */
    private View mStockInfoView;
    private View mStockLine;
    private TextView mContactStaffInfo;
    private View mContactStaffView;
    private View mChildCollected;
    private View mFrontView;
    private View mBottomView;
    private View mFeedbackView;

    /**
     * Set by the first ACTION_MOVE that passes the swipe test and kept until ACTION_UP or
     * ACTION_CANCEL. While it is set, later moves keep dragging even if they no longer pass the
     * test.
     */
    private boolean mTracking;
    /**
     * Last collected value written by toggleCollected or handleQuantityChange; this is the value
     * broadcast in ChildItemCollectedEvent.
     */
    private boolean mIsCollected = false;
    /**
     * Set on release when the drag passed the threshold. The animator's end listener reads it to
     * run swipeChildItem once the panel is back at 0, then clears it; every ACTION_MOVE also
     * clears it.
     */
    private boolean mIsSwipeRight;

    /**
     * Swipe reference width from onSizeChanged. The panel follows a drag only while its offset is
     * at most half of this width, and a release counts as a swipe past a quarter of it.
     */
    private float mWidth;

    /**
     * Parent's last-updated time captured at bind and returned by getItemLastUpdatedTime.
     */
    private long mItemModelUpdatedTime;

    private View mProductIcon;
    private View mAlertIcon;
    @NonNull
    private final Context mContext;

    private RetailItemCommunication mParentItem;
    private RetailItemCommChild mRetailItemCommChild;
    private OnNavigationButtonListener mOnNavigationButtonListener;
    /**
     * Registered with the bus in onAttachedToWindow and unregistered in onDetachedFromWindow, so
     * bus events reach this row only while it is attached.
     */
    private final EventHandler mEventHandler = new EventHandler();

    /**
     * Runs a 0-to-1 fraction that the update listener maps onto mAnimFrom..mAnimTo. Setting those
     * two fields before start() chooses the path without building a new animator.
     */
    private ValueAnimator mAnimator;
    private float mAnimFrom;
    private float mAnimTo;

    public SLSPRLayout(final Context context) {
        this(context, null);
    }

    public SLSPRLayout(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SLSPRLayout(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
        mContext = context;
    }

    /**
     * Returns from the yes/no feedback panel to the normal front and bottom views. With
     * updateStatus true it also posts state 0 for the child; updateData passes false, so rebinding
     * does not broadcast.
     */
    private void hideSprFeedBack(final boolean updateStatus) {
        if (updateStatus) {
            BusHelper.post(new SLItemStateChangeEvent(mRetailItemCommChild.getItemNo(), 0));
        }
        mFrontView.setVisibility(VISIBLE);
        mBottomView.setVisibility(VISIBLE);
        mFeedbackView.setVisibility(GONE);
    }

    /**
     * Called once from onFinishInflate to cache child views. It must run before any update method,
     * because those dereference these fields.
     */
    private void initSPRData() {
        mProductType = (TextView) findViewById(R.id.category);
        mProductName = (TextView) findViewById(R.id.name);
        mProductArticleNr = (TextView) findViewById(R.id.article_nr);
        mProductQty = (TextView) findViewById(R.id.quantity);
        mPackageCardImage = (ImageView) findViewById(R.id.package_card_image);

        mAisleView = findViewById(R.id.aisle);
        mAisleLevel = (TextView) findViewById(R.id.aisle_level);
        mAisleValue = (TextView) findViewById(R.id.aisle_value);
        mLocationView = findViewById(R.id.location);
        mLocationLevel = (TextView) findViewById(R.id.location_level);
        mLocationValue = (TextView) findViewById(R.id.location_value);

        mFrontView = findViewById(R.id.front_view);
        mFrontView.setOnTouchListener(mOnTouchListener);

        mFeedbackView = findViewById(R.id.spr_feedback);
        mSprTitle = (TextView) findViewById(R.id.spr_title);
        mYes = (TextView) findViewById(R.id.spr_yes);
        mNo = (TextView) findViewById(R.id.spr_no);
        mNavigateImageView = (ImageView) findViewById(R.id.navigate_icon);
        mYes.setOnClickListener(mOnClick);
        mNo.setOnClickListener(mOnClick);
        if (null != mNavigateImageView) {
            // The click listener is attached only when LbsUtils reports location services enabled;
            // otherwise taps on the icon do nothing.
            mNavigateImageView.setOnClickListener(LbsUtils.isLbsEnabled(getContext()) ? mOnClick : null);
        }

        mBottomView = findViewById(R.id.bottom_view);
        // Layouts differ by mode: tablet mode fetches only the divider, other layouts only the
        // stock and contact containers. mStockInfo and mContactStaffInfo are fetched in both.
        if (isTabletMode()) {
            mStockLine = findViewById(R.id.stock_and_contact_staff_divder);
        } else {
            mStockInfoView = findViewById(R.id.stock_info_layout);
            mContactStaffView = findViewById(R.id.contact_staff_layout);
        }

        mStockInfo = (TextView) findViewById(R.id.in_stock);
        mContactStaffInfo = (TextView) findViewById(R.id.contact_staff_info);
        mChildCollected = findViewById(R.id.child_collected);
        mProductIcon = findViewById(R.id.product_icon);
        mAlertIcon = findViewById(R.id.alert_icon);
    }

    /**
     * Animates the front panel from wherever the drag left it back to offset 0. A swipe release
     * also ends here; the animator's end listener decides the outcome.
     */
    private void moveToDefault() {
        mAnimFrom = mFrontView.getTranslationX();
        mAnimTo = 0;
        mAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A row attached before a POI has been stored in the tag starts with its navigate icon
        // disabled.
        if ((null != mNavigateImageView) && (null == mNavigateImageView.getTag())) {
            mNavigateImageView.setEnabled(false);
        }
        BusHelper.register(mEventHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusHelper.unregister(mEventHandler);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be cached before the animator exists, because its update listener moves
        // mFrontView through translateTo.
        initSPRData();
        final FloatEvaluator eval = new FloatEvaluator();
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // FloatEvaluator computes start + fraction * (end - start). With mAnimFrom 300 and
                // mAnimTo 0, a fraction of 0.25 gives 225.
                final float v = eval.evaluate(animation.getAnimatedFraction(), mAnimFrom, mAnimTo);
                translateTo(v);
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // swipeChildItem runs only once the panel is back at rest. The flag is then
                // cleared so a later plain snap-back does not repeat it.
                if (mIsSwipeRight) {
                    swipeChildItem();
                }
                mIsSwipeRight = false;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On tablets the swipe width is twice the back-buttons dimension rather than the view
        // width. For example, a 120px dimension gives 240, which makes the limits 120 for dragging
        // and 60 for a swipe.
        if (UiUtil.isTablet(mContext)) {
            mWidth = getResources().getDimension(R.dimen.sl_back_buttons_width) * 2f;
        } else {
            mWidth = (float) w;
        }
    }

    /**
     * Replaces the row with the yes/no question and broadcasts state 2 for the child. updateData
     * restores this panel when given sprState 2.
     */
    private void showSprFeedBack() {
        BusHelper.post(new SLItemStateChangeEvent(mRetailItemCommChild.getItemNo(), 2));
        mFrontView.setVisibility(GONE);
        mBottomView.setVisibility(GONE);
        mFeedbackView.setVisibility(VISIBLE);
    }

    /**
     * Decides what a completed swipe does, using the total of this child across the whole shopping
     * list from ShoppingCart. If the child is already collected, or the list holds at most one of
     * it, the flag flips at once and is broadcast. Otherwise the feedback panel asks first, and
     * its Yes button does the toggle.
     */
    private void swipeChildItem() {
        final int totalQuantityOfChildInSL = ShoppingCart.getInstance().getChildTotalQuantityInSL(
                mRetailItemCommChild.getItemNo());

        if (mRetailItemCommChild.isCollected() || totalQuantityOfChildInSL <= 1) {
            toggleCollected();
            BusHelper.post(new ChildItemCollectedEvent(mRetailItemCommChild.getItemNo(), mIsCollected));
        } else if (!mRetailItemCommChild.isCollected() && totalQuantityOfChildInSL > 1) {
            try {
                // For example, a child total of 2 with 5 across the list picks the
                // multiple-products text naming 5, while 2 and 2 picks the other text naming 2. A
                // format mismatch is logged, and the panel is still shown.
                if (totalQuantityOfChildInSL > mRetailItemCommChild.getTotalQuantity()) {
                    mSprTitle.setText(mContext.getString(R.string.part_of_multiple_products_did_you_collect,
                            String.valueOf(totalQuantityOfChildInSL)));
                } else {
                    mSprTitle.setText(mContext.getString(R.string.there_are_on_your_list_did_you_collect_all,
                            String.valueOf(mRetailItemCommChild.getTotalQuantity())));
                }
            } catch (final UnknownFormatConversionException ex) {
                Timber.e(ex);
            }
            showSprFeedBack();
        }
    }

    /**
     * Flips based on the model's flag rather than mIsCollected, then writes the result to both the
     * model and ShoppingCart so they agree. Callers broadcast mIsCollected afterwards.
     */
    private void toggleCollected() {
        Timber.i(" current child Item mIsCollected() : %b", mRetailItemCommChild.isCollected());
        mIsCollected = !mRetailItemCommChild.isCollected();
        mRetailItemCommChild.setCollected(mIsCollected);
        ShoppingCart.getInstance().updateChildCollectedStatus(mRetailItemCommChild.getItemNo(), mIsCollected);
    }

    /**
     * Only the front panel moves; the bottom view and the row background stay in place.
     */
    private void translateTo(final float delta) {
        mFrontView.setTranslationX(delta);
    }

    /**
     * Sets the stock text, contact-staff hint, product or alert icon and navigate state for a
     * child. Collected rows get only the icon and hint update from updateAlertOrProductIcon, while
     * open rows get the full stock line. Null availability writes N/A to aisle and location
     * instead.
     */
    private void updateStockAndLocation(@NonNull final RetailItemCommChild retailItemCommChild,
            final boolean collected) {
        final RetailItemCommChildAvailability stockAvailability = retailItemCommChild.getStockAvailability();
        if (null != stockAvailability) {
            // The status is the part's own, graded from its first stock availability entry.
            final ProductService.STOCK_STATUS status = null == stockAvailability.getStockAvailability()
                    || stockAvailability.getStockAvailability().isEmpty()
                    ? ProductService.STOCK_STATUS.NONE : ProductService.getInstance().getStockStatus(stockAvailability
                    .getStockAvailability().get(0).getRetailItemAvailability(), stockAvailability.getItemType());

            if (collected) {
                updateAlertOrProductIcon(stockAvailability, status);
            } else {

                // The tablet layout shows the text view itself and other layouts show its
                // container; the field for the other layout is null.
                if (UiUtil.isTablet(mContext) && null != mStockInfo) {
                    mStockInfo.setVisibility(VISIBLE);
                } else if (!UiUtil.isTablet(mContext) && null != mStockInfoView) {
                    mStockInfoView.setVisibility(VISIBLE);
                }

                if (null != mStockLine) {
                    mStockLine.setVisibility(VISIBLE);

                }

                // Stock text by status
                if (status == ProductService.STOCK_STATUS.LOW_STOCK) {
                    // Each recognized status shows its own text. The two store-specific texts
                    // append the favourite store's formatted name after a space.
                    mStockInfo.setText(mContext.getString(R.string.low_in_stock));
                } else if (status == ProductService.STOCK_STATUS.NOT_STOCK) {
                    mStockInfo.setText(mContext.getString(R.string.not_in_stock));
                } else if (status == ProductService.STOCK_STATUS.NOT_INFO
                        || status == ProductService.STOCK_STATUS.NONE) {
                    mStockInfo.setText(mContext.getString(R.string.stock_information_not_available));
                } else if (status == ProductService.STOCK_STATUS.NOT_SALE) {
                    mStockInfo.setText(mContext.getString(R.string.not_for_sale_at) + " "
                            + UiUtil.getFormattedStoreName(mContext,
                                    AppConfigManager.getInstance().getFavStore().getStoreName()));
                } else if (status == ProductService.STOCK_STATUS.NO_SERVICE) {
                    mStockInfo.setText(mContext.getString(R.string.no_stock_info));
                } else if (status == ProductService.STOCK_STATUS.ORDER_IN_STORE) {
                    mStockInfo.setText(mContext.getString(R.string.available_to_order_at) + " "
                            + UiUtil.getFormattedStoreName(mContext,
                                    AppConfigManager.getInstance().getFavStore().getStoreName()));
                }

                else {
                    // Statuses not matched above, IN_STOCK among them, get no stock text, and the
                    // stock row is hidden again.
                    if (UiUtil.isTablet(mContext) && null != mStockLine) {
                        mStockInfo.setVisibility(GONE);
                    } else if (!UiUtil.isTablet(mContext) && null != mStockInfoView) {
                        mStockInfoView.setVisibility(GONE);
                    }

                    if (null != mStockLine) {
                        mStockLine.setVisibility(GONE);

                    }
                }


                // Colour and drawable follow the status even when the row was just hidden.
                UiUtil.setStockTextColorAndDrawable(mContext, mStockInfo, status);
                // The contact-staff hint starts hidden and navigation starts enabled; the
                // sales-method checks below may reverse both.
                if (isTabletMode()) {
                    mContactStaffInfo.setVisibility(GONE);
                } else if (null != mContactStaffView) {
                    mContactStaffView.setVisibility(GONE);
                }
                mProductIcon.setVisibility(VISIBLE);
                mAlertIcon.setVisibility(GONE);
                enableNavigateButton(true);
                // Sales-method codes are read only for items in stock or low in stock, and only
                // when the contact-staff view exists.
                boolean checkStockStatus = (status == ProductService.STOCK_STATUS.IN_STOCK)
                        || (status == ProductService.STOCK_STATUS.LOW_STOCK);
                final String salesMethodCode;
                if ((null != mContactStaffInfo) && checkStockStatus) {
                    salesMethodCode = stockAvailability.getSalesMethodCode();
                    // Codes "3" and "2" take the same path: show the contact-staff hint, switch to
                    // the alert icon and disable navigation.
                    if ("3".equals(salesMethodCode)
                            || "2".equals(salesMethodCode)) {
                        mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
                        setContactStaffVisibility();
                        mProductIcon.setVisibility(GONE);
                        mAlertIcon.setVisibility(VISIBLE);
                        enableNavigateButton(false);
                    } else if ("0".equals(salesMethodCode)) {
                        mContactStaffInfo.setVisibility(GONE);
                        String aisleLocation = stockAvailability.getRecommendedSalesLocation();
                        String location = mContext.getString(R.string.art_sales_place_location_department,
                                aisleLocation);

                        final TextView satelliteView = (TextView) getRootView().findViewById(R.id.satellite_service);
                        if (null != satelliteView) {
                            satelliteView.setText(TypeFaceProvider.getStringSpannedWithFont(getContext(), location,
                                    aisleLocation, "verdana_bold"));
                            satelliteView.setVisibility(VISIBLE);
                        }
                        setContactStaffVisibility();
                        mProductIcon.setVisibility(GONE);
                        mAlertIcon.setVisibility(VISIBLE);
                        enableNavigateButton(true);

                    } else if (TextUtils.isEmpty(salesMethodCode)) {
                        // An empty or null code is handled like "3" and "2".
                        mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
                        setContactStaffVisibility();
                        mProductIcon.setVisibility(GONE);
                        mAlertIcon.setVisibility(VISIBLE);
                        enableNavigateButton(false);
                    }
                }
            }
        } else {
            // Without availability data the aisle and location values read N/A, overwriting what
            // updateData set.
            mAisleValue.setText("N/A");
            mLocationValue.setText("N/A");
        }
        // Runs on every path, collected rows included: a missing or N/A aisle or location always
        // ends with the alert icon and a disabled navigate button, overriding the choices above.
        if (TextUtils.isEmpty(retailItemCommChild.getAisle()) || retailItemCommChild.getAisle().equals("N/A")
                || TextUtils.isEmpty(retailItemCommChild.getLocation())
                || retailItemCommChild.getLocation().equals("N/A")) {
            mProductIcon.setVisibility(GONE);
            mAlertIcon.setVisibility(VISIBLE);
            enableNavigateButton(false);
        }

    }

    /**
     * Shows the contact-staff hint in the form the layout has: the text view in tablet mode, the
     * container otherwise.
     */
    private void setContactStaffVisibility() {
        if (isTabletMode()) {
            mContactStaffInfo.setVisibility(VISIBLE);
        } else if (null != mContactStaffView) {
            mContactStaffView.setVisibility(VISIBLE);
        }
    }

    /**
     * Icon logic for collected rows. It uses the same stock and sales-method tests as
     * updateStockAndLocation but changes the navigate icon's visibility instead of its enabled
     * state. Other statuses or codes leave the views unchanged.
     */
    private void updateAlertOrProductIcon(@NonNull final RetailItemCommChildAvailability stockAvailability,
            final ProductService.STOCK_STATUS status) {
        final String salesMethodCode;
        if (null != mContactStaffInfo
                && (status == ProductService.STOCK_STATUS.IN_STOCK || status == ProductService.STOCK_STATUS.LOW_STOCK)) {
            salesMethodCode = stockAvailability.getSalesMethodCode();
            if ("3".equals(salesMethodCode)
                    || "2".equals(salesMethodCode)) {

                mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
                mContactStaffInfo.setVisibility(VISIBLE);
                mProductIcon.setVisibility(GONE);
                mAlertIcon.setVisibility(VISIBLE);
                if (null != mNavigateImageView) {
                    mNavigateImageView.setVisibility(View.INVISIBLE);
                }

            } else if ("0".equals(salesMethodCode)) {
                // Code "0" shows a department hint and keeps the navigate icon visible.
                mContactStaffInfo.setText(R.string.found_in_a_department_or_market_hall_area);
                mContactStaffInfo.setVisibility(VISIBLE);
                mProductIcon.setVisibility(GONE);
                mAlertIcon.setVisibility(VISIBLE);
                if (null != mNavigateImageView) {
                    mNavigateImageView.setVisibility(VISIBLE);
                }
            } else if (TextUtils.isEmpty(salesMethodCode)) {
                mContactStaffInfo.setText(R.string.contact_staff_for_purchase_info);
                if (null != mNavigateImageView) {
                    mNavigateImageView.setVisibility(View.INVISIBLE);
                }
                setContactStaffVisibility();
                mProductIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows both views only when neither raw model value equals N/A, ignoring case. updateData
     * hides them first, so every bind re-evaluates this.
     */
    private void updateAisleAndLocation() {
        // SPR Location And Aisle
        if (!"N/A".equalsIgnoreCase(mRetailItemCommChild.getAisle())
                && !"N/A".equalsIgnoreCase(mRetailItemCommChild.getLocation())) {
            mAisleView.setVisibility(VISIBLE);
            mLocationView.setVisibility(VISIBLE);
        }
    }

    /**
     * Updating the state either collected or active.
     *
     * @param isChildItemCollected Collected State of single product
     */
    private void updateCollectedState(final boolean isChildItemCollected) {
        // The selected state on the bottom view reflects collected. The article number is removed,
        // but the quantity becomes INVISIBLE, so it keeps its space.
        mBottomView.setSelected(isChildItemCollected);
        mProductArticleNr.setVisibility(isChildItemCollected ? GONE : VISIBLE);
        mProductQty.setVisibility(isChildItemCollected ? INVISIBLE : VISIBLE);
        mChildCollected.setVisibility(isChildItemCollected ? VISIBLE : GONE);
        if (isChildItemCollected) {
            if (isTabletMode()) {
                mStockInfo.setVisibility(View.GONE);
                if (null != mStockLine) {
                    mStockLine.setVisibility(View.GONE);

                }
                mContactStaffInfo.setVisibility(View.GONE);
            } else {
                if (null != mStockInfoView) {
                    mStockInfoView.setVisibility(GONE);

                }
                if (null != mContactStaffView) {
                    mContactStaffView.setVisibility(GONE);
                }
            }
        }
        // Stock and location are refreshed after the hiding above, so an open row can show them
        // again while a collected row only gets its icons updated.
        updateStockAndLocation(mRetailItemCommChild, isChildItemCollected);
        updateAisleAndLocation();
        // Collected rows are dimmed to 60% opacity; open rows are set back to full opacity.
        mProductIcon.setAlpha(isChildItemCollected ? 0.6f : 1.0f);
        mProductName.setAlpha(isChildItemCollected ? 0.6f : 1.0f);
        mProductType.setAlpha(isChildItemCollected ? 0.6f : 1.0f);
        mAlertIcon.setAlpha(isChildItemCollected ? 0.6f : 1.0f);

    }

    /**
     * Update the UI state and data model details.
     *
     * @param retailItemCommunication Shopping List Model
     * @param retailItemCommChild     single product data
     * @param isFromSL                If it is from shopping List, then background color is different
     */
    public void updateData(final RetailItemCommunication retailItemCommunication,
            final RetailItemCommChild retailItemCommChild, final boolean isFromSL, final boolean isEnableTouch,
            int sprState) {
        // Binding resets all per-item state because a row can be rebound to another item. The
        // navigate tag and enabled flag are cleared so the previous child's POI is not reused, and
        // the feedback panel is hidden without a broadcast.
        mParentItem = retailItemCommunication;
        mRetailItemCommChild = retailItemCommChild;
        if (null != mNavigateImageView) {
            mNavigateImageView.setTag(null);
            mNavigateImageView.setEnabled(false);
        }
        mItemModelUpdatedTime = mParentItem.getLastUpDatedTime();
        hideSprFeedBack(false);

        // With touch disabled, the swipe listener is removed from the front panel.
        if (!isEnableTouch) {
            mFrontView.setOnTouchListener(null);
        }
        final int colorId = ContextCompat.getColor(mContext,
                isFromSL ? R.color.spr_child_background : R.color.white);
        this.setBackgroundColor(colorId);
        mFrontView.setBackgroundColor(colorId);
        if (null != mContactStaffView) {
            mContactStaffView.setBackgroundColor(colorId);
        }
        // Capitalize First letter
        final String productsType = retailItemCommChild.getProductTypeName();
        // Only strings longer than one character are capitalized, for example sofa becomes Sofa. A
        // one-character type leaves the previous text in place.
        if (!TextUtils.isEmpty(productsType) && productsType.length() > 1) {
            mProductType.setText(new StringBuilder(productsType.substring(0, 1).toUpperCase(Locale.getDefault()))
                    .append(productsType.substring(1)));
        }

        final boolean isRTLEnable = UiUtil.isLanguageRTLSupported();
        mProductName.setText(retailItemCommChild.getProductName());

        // The suffix goes before the number for right-to-left languages and after it otherwise: 3
        // with suffix S gives "S3" or "3S".
        final String xText = getResources().getString(R.string.x);

        // Touch-enabled rows show the child's total quantity; other rows show its per-unit
        // quantity.
        if (isEnableTouch) {
            /* Showing the how many total child item available. */
            final String childQty = String.valueOf(retailItemCommChild.getTotalQuantity());
            mProductQty.setText(isRTLEnable ? (xText + childQty) : (childQty + xText));
        } else {
            final String childQty = String.valueOf(retailItemCommChild.getQuantity());
            mProductQty.setText(isRTLEnable ? (xText + childQty) : (childQty + xText));
        }
        mProductArticleNr.setText(UiUtil.getFormattedArticle(retailItemCommChild.getItemNo()));

        // The URL stays empty unless the child has a non-empty image list, and an empty URL hides
        // the image.
        String imageUrl = "";
        if ((null != retailItemCommChild.getRetailItemImageList())
                && (null != retailItemCommChild.getRetailItemImageList().getRetailItemImage())
                && !retailItemCommChild.getRetailItemImageList().getRetailItemImage().isEmpty()) {
            imageUrl = UiUtil.getImageURL(RetailItemImage.Size.S3,
                    retailItemCommChild.getRetailItemImageList().getRetailItemImage());
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            mPackageCardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImageAsyncWithPause(mContext, mPackageCardImage, imageUrl);
        } else {
            mPackageCardImage.setVisibility(View.GONE);
        }

        // Aisle and location start hidden, with empty values shown as N/A; updateAisleAndLocation
        // later decides whether to show them.
        mAisleView.setVisibility(View.GONE);
        mLocationView.setVisibility(View.GONE);

        mAisleValue.setText(TextUtils.isEmpty(retailItemCommChild.getAisle()) ? "N/A" : retailItemCommChild.getAisle());
        mLocationValue.setText(
                TextUtils.isEmpty(retailItemCommChild.getLocation()) ? "N/A" : retailItemCommChild.getLocation());

        // The stock row starts hidden; updateStockAndLocation shows it again for open rows.
        if (UiUtil.isTablet(mContext) && null != mStockInfo) {
            mStockInfo.setVisibility(GONE);
        } else if (!UiUtil.isTablet(mContext) && null != mStockInfoView) {
            mStockInfoView.setVisibility(GONE);
        }
        if (null != mStockLine) {
            mStockLine.setVisibility(GONE);

        }
        if (null != mYes) {
            mYes.setText(R.string.yes);

        }
        if (null != mNo) {
            mNo.setText(R.string.no);

        }

        if (null != mAisleLevel) {
            mAisleLevel.setText(R.string.aisle);

        }
        if (null != mLocationLevel) {
            mLocationLevel.setText(R.string.location);

        }
        // Must run after the resets above, because it shows again the views that its state needs.
        updateCollectedState(retailItemCommChild.isCollected());

        // State 2 shows the collect feedback
        if (sprState == 2) {
            // The title is rebuilt before the panel is shown because a rebind does not pass
            // through swipeChildItem.
            updateFeedBackMessage();
            showSprFeedBack();
        }

    }

    /**
     * Uses the same title choice as swipeChildItem, comparing the list-wide total for the child
     * with the child's own total.
     */
    private void updateFeedBackMessage() {
        final int totalQuantityOfChildInSL = ShoppingCart.getInstance().getChildTotalQuantityInSL(
                mRetailItemCommChild.getItemNo());
        try {
            if (totalQuantityOfChildInSL > mRetailItemCommChild.getTotalQuantity()) {
                mSprTitle.setText(mContext.getString(R.string.part_of_multiple_products_did_you_collect,
                        String.valueOf(totalQuantityOfChildInSL)));
            } else {
                mSprTitle.setText(mContext.getString(R.string.there_are_on_your_list_did_you_collect_all,
                        String.valueOf(mRetailItemCommChild.getTotalQuantity())));
            }
        } catch (final UnknownFormatConversionException ex) {
            Timber.e(ex);
        }
    }

    /**
     * Shows the icon only when location services are enabled, then parses aisle and location as
     * integers, with N/A meaning 0. A parse failure is logged and leaves unparsed values at 0; for
     * example, aisle 12 with location 4b gives 12 and 0. With a POI already in the tag the icon is
     * enabled at once; otherwise a lookup is started.
     */
    private void enableNavigateButton(final boolean isNavigate) {
        if (null != mNavigateImageView) {
            if (LbsUtils.isLbsEnabled(getContext())) {
                mNavigateImageView.setVisibility(VISIBLE);
                int aisleValue = 0;
                int locationValue = 0;
                final String aisle = mRetailItemCommChild.getAisle();
                final String location = mRetailItemCommChild.getLocation();
                if (!TextUtils.isEmpty(aisle) && !TextUtils.isEmpty(location)) {
                    try {
                        aisleValue = "N/A".equalsIgnoreCase(aisle) ? 0 : Integer.parseInt(aisle);
                        locationValue = "N/A".equalsIgnoreCase(location) ? 0 : Integer.parseInt(location);
                    } catch (final NumberFormatException e) {
                        Timber.e(e, "Parse aisle location value failed");
                    }
                }
                // A negative value, such as aisle -1, disables the icon.
                if (aisleValue >= 0 && locationValue >= 0) {
                    if (isNavigate) {
                        final Pointr pointr = Pointr.getPointr();
                        if (pointr != null && pointr.getIkeaManager() != null) {
                            if (mNavigateImageView.getTag() != null) {
                                mNavigateImageView.setEnabled(true);
                            } else {
                                // Asynchronous: the icon keeps its current state until
                                // mSelfServePoiCallback stores a POI and enables it.
                                pointr.getIkeaManager().poiForSelfServe(aisleValue, locationValue, mSelfServePoiCallback);
                            }
                        }
                    } else {
                        mNavigateImageView.setEnabled(false);
                    }
                } else {
                    mNavigateImageView.setEnabled(false);
                }
            } else {
                mNavigateImageView.setVisibility(GONE);
            }
        }
    }

    public RetailItemCommunication getItem() {
        return mParentItem;
    }

    public RetailItemCommChild getChildItem() {
        return mRetailItemCommChild;
    }

    public long getItemLastUpdatedTime() {
        return mItemModelUpdatedTime;
    }

    /**
     * Yes flips the collected state, returns to the row with a state 0 broadcast, then broadcasts
     * the new value; No only returns to the row. The navigate case acts only when a listener is
     * set and the tag holds a POI, and it also sends a destination analytics event for the
     * shopping-list entry point.
     */
    private final View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
            case R.id.spr_yes:
                toggleCollected();
                hideSprFeedBack(true);
                BusHelper.post(new ChildItemCollectedEvent(mRetailItemCommChild.getItemNo(), mIsCollected));
                break;
            case R.id.spr_no:
                hideSprFeedBack(true);
                break;
            case R.id.navigate_icon:
                final POI poi = (POI) v.getTag();
                if (null != mOnNavigationButtonListener && null != poi) {
                    mOnNavigationButtonListener.onNavigateButtonClick(poi);
                    LbsUtils.sendAnalyticsForDestinationSelected(getContext(), poi,
                            UsageTracker.EntryPoint.SHOPPING_LIST);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Per-gesture state: the raw down position and the panel offset at touch-down, so a drag
     * continues from where the panel already was.
     */
    private final OnTouchListener mOnTouchListener = new OnTouchListener() {
        float mDownX;
        float mDownY;
        float mInitialTx;

        @Override
        public boolean onTouch(final View v, final MotionEvent motionEvent) {
            boolean consume = true;
            Timber.i("onTouch event :: %d", motionEvent.getAction());
            final boolean isRTL = UiUtil.isLanguageRTLSupported();
            switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Timber.i("onTouch ACTION_DOWN");
                mDownX = motionEvent.getRawX();
                mDownY = motionEvent.getRawY();
                mInitialTx = mFrontView.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                Timber.i("onTouch ACTION_MOVE");
                // Any move cancels a pending swipe; only ACTION_UP can set it again.
                mIsSwipeRight = false;
                final float deltaX = motionEvent.getRawX() - mDownX;
                final float deltaY = motionEvent.getRawY() - mDownY;
                // && binds tighter than ||, so a tracking gesture skips the test. For example,
                // with a touch slop of 8 a drag starts once |dx| exceeds 16 and |dy| is below half
                // of |dx|, such as dx 30 and dy 10.
                if (Math.abs(deltaX) > (ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2)
                        && Math.abs(deltaY) < (Math.abs(deltaX) / 2) || mTracking) {
                    mTracking = true;
                    final ViewParent parent = getParent();
                    // Once the drag is horizontal, the parent is stopped from intercepting the
                    // rest of the gesture.
                    parent.requestDisallowInterceptTouchEvent(true);
                    final float tx = Math.abs(mFrontView.getTranslationX());
                    // The offset is checked before each move, and the panel moves only in the
                    // swipe direction (right, or left for RTL). It stops following after passing
                    // half of mWidth; with mWidth 1080 that is about 540.
                    if (tx <= mWidth / 2f) {
                        if (isRTL) {
                            if (deltaX < 0) {
                                translateTo(mInitialTx + deltaX);
                            }
                        } else {
                            if (deltaX > 0) {
                                translateTo(mInitialTx + deltaX);
                            }
                        }

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                Timber.i("onTouch ACTION_UP");
                // A release after a drag marks a swipe when the offset in the swipe direction
                // exceeds a quarter of mWidth. With 1080, an offset of 300 passes the 270 limit
                // and 200 does not; either way the panel animates back.
                if (mTracking) {
                    mTracking = false;
                    final float currentTranslateX = mFrontView.getTranslationX();

                    Timber.i("onTouch ACTION_P %f", currentTranslateX);
                    if (isRTL) {
                        if (-1 * currentTranslateX > mWidth / 4f) {
                            mIsSwipeRight = true;
                            Timber.i("Right");
                        }
                    } else {
                        if (currentTranslateX > mWidth / 4f) {
                            mIsSwipeRight = true;
                            Timber.i("Right");
                        }
                    }
                    moveToDefault();
                } else {
                    // A tap with no drag is not consumed, so the event can reach other handlers.
                    consume = false;
                }
                break;
            // Cancel snaps the panel back without marking a swipe.
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    mTracking = false;
                    moveToDefault();
                }
                consume = false;
                break;
            default:
                consume = false;
                break;
            }
            return consume;
        }
    };

    /**
     * Tablet mode means a tablet for which isTablet7 is false, or any tablet in landscape.
     */
    @Deprecated
    private boolean isTabletMode() {
        return (UiUtil.isTablet(mContext) && (!UiUtil.isTablet7(mContext) || UiUtil.isLandscape(mContext)));
    }

    /**
     * Bus event handler for collected state and quantity changes.
     */

    private class EventHandler {
        /**
         * Filters events by item number, ignoring case, so only the row showing that child reacts.
         */
        @Subscribe
        public void handleCollectedState(final ChildItemCollectedEvent childItemCollectedEvent) {
            if (mRetailItemCommChild.getItemNo().equalsIgnoreCase(childItemCollectedEvent.itemNo)) {
                updateCollectedState(childItemCollectedEvent.isCollected);
            }
        }

        @Subscribe
        public void handleQuantityChange(final SPRItemQuantityChangedEvent spritemQuantityChangedEvent) {
            // Matched against the parent item's number, because the quantity change belongs to the
            // parent product.
            if (spritemQuantityChangedEvent.itemNumber.equalsIgnoreCase(mParentItem.getItemNo())) {
                // The new text is the parent's updated quantity times the child's per-unit
                // quantity: 3 times 2 gives 6 followed by the x string.
                mProductQty.setText(String.valueOf(spritemQuantityChangedEvent.updatedQuantity
                        * mRetailItemCommChild.getQuantity()) + getResources().getString(R.string.x));
                // A quantity change resets the child to not collected in the model, updates this
                // row directly, then broadcasts the reset.
                final boolean isCollected = false;
                mIsCollected = isCollected;
                mRetailItemCommChild.setCollected(mIsCollected);
                handleCollectedState(new ChildItemCollectedEvent(mRetailItemCommChild.getItemNo(), isCollected));
                BusHelper.post(new ChildItemCollectedEvent(mRetailItemCommChild.getItemNo(), mIsCollected));
            }
        }
    }

    /**
     * Both callbacks do their view work through the hosting Activity's runOnUiThread, so the
     * view's context must be an Activity. The first POI of a non-empty result becomes the tag and
     * enables the icon; an empty list leaves the icon unchanged, and a null container disables it.
     */
    private final IkeaManager.SelfServePoiCallback mSelfServePoiCallback = new
            IkeaManager.SelfServePoiCallback() {
                @Override
                public void onSuccess(final PoiContainer poiContainer) {
                    final Activity activity = (Activity) getContext();
                    if (null != activity) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mNavigateImageView) {
                                    if (null != poiContainer) {
                                        final List<POI> poiList = poiContainer.getPoiList();
                                        if (null != poiList && !poiList.isEmpty()) {
                                            final POI poi = poiList.get(0);
                                            mNavigateImageView.setEnabled(null != poi);
                                            mNavigateImageView.setTag(poi);
                                        }
                                    } else mNavigateImageView.setEnabled(false);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(final String s) {
                    final Activity activity = (Activity) getContext();
                    if (null != activity) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mNavigateImageView) {
                                    mNavigateImageView.setEnabled(false);
                                }
                            }
                        });
                    }
                }
            };

    /**
     * Keeps the first listener set; later calls are ignored while a listener is present.
     */
    public void addListener(final OnNavigationButtonListener onNavigationButtonListener) {
        if (null == mOnNavigationButtonListener) {
            mOnNavigationButtonListener = onNavigationButtonListener;
        }

    }
}

/*
 * Shows one welcome notification in a layout whose front child the user can tap to act on it or
 * drag sideways to dismiss it. updateWelcomeAlertView must run after inflation and before any
 * touch: it stores the item and bus, builds the styled message for the notification's type, and
 * shows the front view. The touch listener moves and fades the front view through translateTo. A
 * drag past three quarters of the width, or a release past one quarter, calls removeItem.
 * removeItem slides the view off and posts performDismissALertItem, which collapses the layout's
 * height, hides it and records the dismissal for that type. A release without a drag calls
 * handleClick. Between drags, mAnimator and animateTo ease the view back to zero.
 */
package com.selravik.kompis.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.WelcomeActivity;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.selravik.kompis.stores.event.GoToStoreLocatorEvent;
import com.selravik.kompis.util.C;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.notification.NotificationService;
import com.selravik.shared.notification.WelcomeNotification;
import com.selravik.shared.store.service.StoreCache;
import com.squareup.otto.Bus;

import java.util.UnknownFormatConversionException;

/**
 * Welcome Notification View.
 */
public class WelcomeAlertLayout extends FrameLayout {
    /**
     * Child with id front that is dragged, faded and slid out; found in onFinishInflate, so touch
     * and update calls need a layout already inflated with that child.
     */
    private View mFrontView;

    private TextView mAlertText;
    /**
     * Notification currently shown; null until updateWelcomeAlertView runs, and handleClick does
     * nothing while it is null.
     */
    private WelcomeNotification mItem;
    /**
     * Set once a move qualifies as a drag and cleared on ACTION_UP or ACTION_CANCEL; it decides
     * whether a release counts as a swipe or a tap.
     */
    private boolean mTracking;

    /**
     * Layout width in pixels from onSizeChanged; all swipe thresholds and the fade are fractions
     * of it, and it stays 0 until the first size pass.
     */
    private float mWidth;

    /**
     * Bus given with the item; used only to post the store-locator event when a store notification
     * is tapped.
     */
    private Bus mBus;

    /**
     * One animator is reused for every snap-back, and each start() replays it between the
     * endpoints read at that moment.
     */
    private ValueAnimator mAnimator;

    /**
     * Endpoints read by mAnimator's update listener on every frame; animateTo writes them just
     * before starting.
     */
    private float mAnimFrom;
    private float mAnimTo;

    /**
     * Posted through mHandler rather than run directly, so the height collapse starts after the
     * current touch callback has returned.
     */
    private final Runnable dismissAlertItem = new Runnable() {
        @Override
        public void run() {
            performDismissALertItem();
        }
    };

    /**
     * Handler to run code asynchronously on the UI thread
     */
    private final Handler mHandler = new Handler();
    /**
     * Read once at construction; picks whether each message icon sits on the right (RTL) or left
     * side of the text.
     */
    private boolean isRTLEnable = false;

    public WelcomeAlertLayout(Context context) {
        this(context, null, 0);
    }

    public WelcomeAlertLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so every instance gets the same 500 ms ease-out
     * snap-back animator. Each frame maps the interpolated fraction onto mAnimFrom..mAnimTo. For
     * example, from 120 to 0 at fraction 0.5 the view is placed at 60.
     */
    public WelcomeAlertLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isRTLEnable = UiUtil.isLanguageRTLSupported(context);
        final FloatEvaluator eval = new FloatEvaluator();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(500);
        mAnimator.setInterpolator(C.Anim.EASE_OUT_QUART_INTERPOLATOR);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Update front view
                float f = eval.evaluate(animation.getAnimatedFraction(), mAnimFrom, mAnimTo);
                translateTo(f);
            }
        });
    }

    /**
     * set Alpha and TranslationX value at Animation Update.
     *
     * @param delta Amount to translate the view.
     */
    private void translateTo(float delta) {
        /* update view */
        mFrontView.setTranslationX(delta);
        // Fade is linear in distance: with a width of 400, delta 100 gives alpha 0.75, and the 300
        // px drag limit gives 0.25.
        mFrontView.setAlpha(1f - Math.abs(delta) / mWidth);
    }

    /**
     * set animate value.
     *
     * @param f Destination value.
     */
    private void animateTo(float f) {
        // Starts from the live translation, so a snap-back continues smoothly from wherever the
        // finger left the view.
        mAnimFrom = mFrontView.getTranslationX();
        mAnimTo = f;
        mAnimator.start();
    }

    /**
     * handle Click on the notification.
     */
    protected void handleClick() {
        // Picks the tap action by type: out-of-stock opens SL, the two store types post a
        // store-locator event, and in-store wifi opens the system wifi picker. Offline and coupon
        // notifications do nothing on tap.
        if (mItem != null) {
            if (mItem.getType().equals(
                    WelcomeNotification.WELCOME_NOTIFICATION_TYPE.OUT_OF_STOCK)) {
                openSL();
            } else if (mItem.getType().equals(
                    WelcomeNotification.WELCOME_NOTIFICATION_TYPE.CLOSER_STORE_NOTIFICATION)
                    || mItem.getType().equals(
                    WelcomeNotification.WELCOME_NOTIFICATION_TYPE.AUTO_STORE_SELECT)) {
                mBus.post(new GoToStoreLocatorEvent(true, false, false));
            }else if (mItem.getType().equals(
                    WelcomeNotification.WELCOME_NOTIFICATION_TYPE.IN_STORE_WIFI)) {
                PackageManager packageManager = getContext().getPackageManager();
                // The resolveActivity check keeps startActivity from being called when no app
                // handles the wifi picker action; in that case only a log line is written.
                Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");

                if (packageManager != null && intent.resolveActivity(packageManager) != null) {
                    getContext().startActivity(intent);
                } else {
                    L.I("No Intent available to handle action");
                }
            }
        }
    }

    /**
     * Schedule dismissal of the alert item.
     */
    private void handleRemoveItemFromSL() {
        mHandler.post(dismissAlertItem);
    }

    /**
     * The touch listener goes on the front child rather than on this layout, so drags and taps are
     * measured on the part that moves.
     */
    private void initWelcomeAlertItem() {
        mAlertText = (TextView) findViewById(com.selravik.kompis.R.id.alert_text);
        mFrontView = findViewById(com.selravik.kompis.R.id.front);
        mFrontView.setOnTouchListener(mTouch);
    }

    /**
     * Animate views back to default position.
     */
    private void moveToDefault() {
        L.I("moveToDefault");
        animateTo(0);
    }

    /**
     * Children exist only after inflation, so the view lookups must happen here and not in the
     * constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initWelcomeAlertItem();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
    }

    /**
     * Requires the hosting context to be a WelcomeActivity; any other context makes the cast throw
     * ClassCastException.
     */
    public void openSL() {
        L.D("open SL");
        ((WelcomeActivity) getContext()).openSL();
    }

    /**
     * Perform Dismiss Alert Item animation.
     */
    private void performDismissALertItem() {
        // Shrinks this layout's own height from its current value to 1 px over 500 ms by rewriting
        // its layout params each frame, so the parent re-lays out the views around it. When the
        // animation ends, the layout is hidden, the transient state set in removeItem is cleared,
        // and the dismissal is recorded in the store that matches the item's type.
        final ViewGroup.LayoutParams lp = getLayoutParams();
        final int originalHeight = getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
                setViewTransientState(false);
                if (mItem.getType().equals(
                        WelcomeNotification.WELCOME_NOTIFICATION_TYPE.OUT_OF_STOCK)) {
                    NotificationService.i(getContext()).setOONotificationDismissed(true);
                } else if (mItem.getType().equals(
                        WelcomeNotification.WELCOME_NOTIFICATION_TYPE.CLOSER_STORE_NOTIFICATION)) {
                    NotificationService.i(getContext()).setCSNotificationDismissed(true);
                } else if (mItem.getType().equals(
                        WelcomeNotification.WELCOME_NOTIFICATION_TYPE.AUTO_STORE_SELECT)) {
                    NotificationService.i(getContext()).setASNotificationDismissed(true);
                }else if (mItem.getType().equals(
                        WelcomeNotification.WELCOME_NOTIFICATION_TYPE.IN_STORE_WIFI)) {
                    NotificationService.i(getContext()).setISNotificationDismissed(true);
                } else if (mItem.getType().equals(
                        WelcomeNotification.WELCOME_NOTIFICATION_TYPE.OFFLINE_STATUS)) {
                    NotificationService.i(getContext()).setOfflineNotificationDismissed(true);
                } else if (mItem.getType().equals(
                        WelcomeNotification.WELCOME_NOTIFICATION_TYPE.COUPON_STATUS)) {
                    // Coupon notifications record no dismissal flag; dismissing one resets the
                    // redeem-offer count instead.
                    LBMOffers.i(getContext()).resetRedeemOfferCount();
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The same params object is changed and set again on every frame; setLayoutParams
                // triggers the relayout that makes the height change visible.
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                WelcomeAlertLayout.this.setLayoutParams(lp);
            }
        });

        animator.start();
    }

    /** The TouchListener */
    private final OnTouchListener mTouch = new OnTouchListener() {
        // Raw screen coordinates are used because coordinates relative to the front view would
        // shift as the view itself is translated during the drag.
        float mDownX;
        float mDownY;
        float mInitialTx;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                // as long as the user is touching the view track finger movement.
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    // Translation at finger-down; each move places the view at this value plus the
                    // horizontal travel, so a second drag continues from the current offset.
                    mInitialTx = mFrontView.getTranslationX();
                    updatePressedState(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dX = event.getRawX() - mDownX;
                    float dY = event.getRawY() - mDownY;

                    // disallow touch interception by the parent's views while dragging
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
                    // A drag starts only when horizontal travel exceeds twice the touch slop and
                    // vertical travel is under half the horizontal travel. For example, with a
                    // slop of 8 px the threshold is 16 px, so dX = 20 with dY = 9 starts a drag,
                    // but dY = 10 does not. Once mTracking is set, every later move is treated as
                    // a drag whatever its direction, until ACTION_UP or ACTION_CANCEL clears it.
                    if (Math.abs(dX) > slop && Math.abs(dY) < Math.abs(dX) / 2 || mTracking) {
                        mTracking = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        L.D("tX" + mFrontView.getTranslationX() + "   dX " + dX);
                        updatePressedState(false);

                        // translate option The maximum tx must be 3/4 of the view Width
                        if ((mFrontView.getTranslationX() <= mWidth * 3 / 4)
                                && (mFrontView.getTranslationX() >= -(mWidth * 3 / 4))) {
                            // With a width of 400 the limit is 300. If mInitialTx is 0 and dX is
                            // 320, tx is 320 and the item is removed to the right; a dX of 200
                            // just moves the view. The outer check reads the live translation, so
                            // once the slide-out carries the view past 300, later moves stop
                            // changing it.
                            float tx = mInitialTx + dX;
                            if (tx > (mWidth * 3 / 4)) {
                                // When the user moves right, the notification
                                // translate to right
                                removeItem(true);
                            } else if (tx < -(mWidth * 3 / 4)) {
                                // When the user moves left, the notification
                                // translate to left
                                removeItem(false);
                            } else if ((tx >= -(mWidth * 3 / 4))
                                    && tx <= (mWidth * 3 / 4)) {
                                // update view
                                translateTo(mInitialTx + dX);
                            }
                        }
                    }
                    break;
                // Release thresholds are a quarter of the width: with a width of 400, a view
                // resting at 150 is removed to the right, at -120 to the left, and at 80 it is
                // only eased back. moveToDefault is called after every tracked release, whether or
                // not removeItem fired.
                case MotionEvent.ACTION_UP:
                    // if we were dragging we scroll to position 0 or right move
                    updatePressedState(false);
                    if (mTracking) {
                        mTracking = false;
                        // we are done dragging the item, lets figure out if it has moved or not.
                        float currentTx = mFrontView.getTranslationX();
                        if (currentTx > (mWidth / 4)) {
                            // removeItem or trash the item if it is past the swipe threshold.
                            removeItem(true);
                            L.I(this, " Right ");
                        } else if (currentTx < -(mWidth / 4)) {
                            // removeItem or trash the item if it is past the swipe threshold.
                            removeItem(false);
                            L.I(this, " Left ");
                        }
                        moveToDefault();
                    } else {
                        // detect click on notification
                        handleClick(); // the ACTION_UP is the equivalent of a
                        // click
                        // return false for the click event to happen.
                        return false;
                    }
                    break;
                // The parent or system took the gesture; a drag in progress is eased back, and no
                // click is fired.
                case MotionEvent.ACTION_CANCEL:
                    updatePressedState(false);
                    if (mTracking) {
                        mTracking = false;
                        moveToDefault();
                    }
                    return false;
                // Other actions, such as extra pointers, are left unconsumed.
                default:
                    return false;
            }
            // Consuming ACTION_DOWN is what makes Android deliver the later MOVE and UP events of
            // the gesture to this listener.
            return true;
        }
    };

    /**
     * Pressed state feedback; currently does nothing.
     *
     * @param pressed true for pressed, false for not pressed.
     */
    private void updatePressedState(boolean pressed) {
    }

    /**
     * @param isFrontVisible true for visible, false for hidden.
     */
    private void updateState(boolean isFrontVisible) {
        // GONE hides the front child and drops it from layout, not only from drawing.
        mFrontView.setVisibility(isFrontVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Update welcome Notification view.
     *
     * @param item Welcome Notification item to update view.
     */
    public void updateWelcomeAlertView(WelcomeNotification item, Bus bus) {
        // Each branch builds the message for one type, marks parts of it by finding their first
        // occurrence with indexOf, and puts the icon on the right for RTL or on the left
        // otherwise. For a type with no branch, the text is left as it was, but the front view is
        // still made visible at the end.
        Context ctx = getContext();
        mItem = item;
        mBus = bus;
        if (item.getType().equals(
                WelcomeNotification.WELCOME_NOTIFICATION_TYPE.OUT_OF_STOCK)) {
            String alertText = "";
            String lowTag = ctx.getResources().getString(R.string.low_in_stock_tag);
            String outOfStockTag = ctx.getResources().getString(R.string.out_of_stock_tag);
            // The count arrives as a string and is parsed outside the try block.
            int outofStockItem = Integer.parseInt(item.getOutOfStockItems());
            try {
                // A count of exactly 1 uses the singular resource, and any other count the plural
                // one; both are formatted with the count, the low-stock tag and the out-of-stock
                // tag in that order.
                if (outofStockItem == 1) {
                    alertText = ctx.getResources().getString(R.string.low_or_out_of_stock_one_item_in_shopping_bag,
                            outofStockItem, lowTag, outOfStockTag);
                } else {
                    alertText = ctx.getResources().getString(R.string.low_or_out_of_stock_in_shopping_bag,
                            outofStockItem, lowTag, outOfStockTag);
                }
            } catch (UnknownFormatConversionException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            SpannableString spanAlertString = new SpannableString(alertText);

            // The low-stock tag gets bold orange and the out-of-stock tag bold red. The > 0 test
            // leaves a tag unstyled when it is missing and also when it sits at index 0.
            if(alertText.indexOf(lowTag) > 0) {
                spanAlertString.setSpan(new StyleSpan(Typeface.BOLD), alertText.indexOf(lowTag),
                        alertText.indexOf(lowTag) + lowTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanAlertString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),
                        alertText.indexOf(lowTag),
                        alertText.indexOf(lowTag) + lowTag.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if(alertText.indexOf(outOfStockTag) > 0) {
                spanAlertString.setSpan(new StyleSpan(Typeface.BOLD), alertText.indexOf(outOfStockTag),
                        alertText.indexOf(outOfStockTag) + outOfStockTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanAlertString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                        alertText.indexOf(outOfStockTag),
                        alertText.indexOf(outOfStockTag) + outOfStockTag.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mAlertText.setText(spanAlertString);
            if (isRTLEnable) {
                mAlertText
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_alert, 0);
            } else {
                mAlertText
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alert, 0, 0, 0);
            }
        } else if (item.getType().equals(
                WelcomeNotification.WELCOME_NOTIFICATION_TYPE.AUTO_STORE_SELECT)) {
            // The raw store name is put into the message, but bold is applied only if the
            // prefixed, formatted text in favStoreText appears in the message at an index above 0.
            String favStore = AppConfigManager.i(ctx).getAppConfigData().getFavStore()
                    .getStoreName();
            String favStoreText = ctx.getResources()
                    .getString(R.string.fav_store_name)
                    + " "
                    + UiUtil.getFormattedStoreName(
                    ctx,
                    AppConfigManager.i(ctx).getAppConfigData().getFavStore()
                            .getStoreName());
            String nowShopping = "";
            try {
                nowShopping = ctx.getResources().getString(R.string.we_automatically_selected_ikea_store, favStore);
            } catch (UnknownFormatConversionException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            SpannableString spanString = new SpannableString(nowShopping);
            if (nowShopping.indexOf(favStoreText) > 0) {
                spanString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        nowShopping.indexOf(favStoreText),
                        nowShopping.indexOf(favStoreText) + favStoreText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mAlertText.setText(spanString);
            if (isRTLEnable) {
                mAlertText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_map_normal, 0);
            } else {
                mAlertText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_map_normal, 0, 0, 0);
            }
        } else if (item.getType().equals(
                WelcomeNotification.WELCOME_NOTIFICATION_TYPE.CLOSER_STORE_NOTIFICATION)) {
            // Both formatted store names go into the message. The nearby store's prefixed text is
            // bolded even at index 0 (>= 0), while the favourite store's text needs an index above
            // 0.
            String neatStoreName = UiUtil.getFormattedStoreName(ctx, item.getNearStoreName());
            String neatStoreText = ctx.getResources().getString(R.string.fav_store_name)
                    + " " + neatStoreName;
            String favStoreName = UiUtil.getFormattedStoreName(
                    ctx, AppConfigManager.i(ctx).getAppConfigData().getFavStore().getStoreName());
            String favStoreText = ctx.getResources().getString(R.string.fav_store_name)
                    + " " + favStoreName;
            String nowShopping = "";
            try {
                nowShopping = ctx.getResources().getString(R.string.ikea_store_seems_to_be_closer_to_you, neatStoreName, favStoreName);
            } catch (UnknownFormatConversionException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            SpannableString spanString = new SpannableString(nowShopping);
            if (nowShopping.indexOf(neatStoreText) >= 0) {
                spanString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        nowShopping.indexOf(neatStoreText),
                        nowShopping.indexOf(neatStoreText) + neatStoreText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (nowShopping.indexOf(favStoreText) > 0) {
                spanString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        nowShopping.indexOf(favStoreText),
                        nowShopping.indexOf(favStoreText) + favStoreText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mAlertText.setText(spanString);

            if (isRTLEnable) {
                mAlertText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_map_normal, 0);
            } else {
                mAlertText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_map_normal, 0, 0, 0);
            }
        } else if (item.getType().equals(WelcomeNotification.WELCOME_NOTIFICATION_TYPE.IN_STORE_WIFI)) {
            // This message takes no format arguments, so it has no try block; only the free-wifi
            // phrase inside it is bolded.
            final String nowShopping = ctx.getResources().getString(
                    R.string.for_better_coverage_log_into_our_free_wifi);
            final String freeWifi = ctx.getResources().getString(R.string.free_wifi);
            final String finalText = nowShopping;
            final SpannableString spanString = new SpannableString(finalText);
            if (finalText.indexOf(freeWifi) > 0) {
                spanString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        finalText.indexOf(freeWifi),
                        finalText.indexOf(freeWifi) + freeWifi.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mAlertText.setText(spanString);
            if (isRTLEnable) {
                mAlertText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wifi, 0);
            } else {
                mAlertText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wifi, 0, 0, 0);
            }
        }else if (item.getType().equals(
                WelcomeNotification.WELCOME_NOTIFICATION_TYPE.OFFLINE_STATUS)) {
            final String outdatedContent = ctx.getResources().getString(
                    R.string.you_are_offline_content_may_be_outdated);
            final String wifiMsg;
            // The in-store message is used only when the store cache reports being in a store and
            // the config data, its config and its wifi flag are all present and true. A null
            // anywhere in that chain falls back to the out-of-store message.
            if(StoreCache.i(ctx).isInStore() &&
                    AppConfigManager.i(ctx).getAppConfigData() != null &&
                    AppConfigManager.i(ctx).getAppConfigData().getConfig() != null &&
                    AppConfigManager.i(ctx).getAppConfigData().getConfig().ismWifiEnabled()){
                wifiMsg = ctx.getResources().getString(
                        R.string.offline_instore_full_page_error_msg);
            } else {
                wifiMsg = ctx.getResources().getString(
                        R.string.offline_outstore_full_page_error_msg);
            }

            // Joins the two messages across a newline, and the second message is bolded where
            // indexOf finds it.
            final String finalText = outdatedContent + "\n" + wifiMsg;
            final SpannableString spanString = new SpannableString(finalText);
            if (finalText.indexOf(wifiMsg) > 0) {
                spanString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        finalText.indexOf(wifiMsg),
                        finalText.indexOf(wifiMsg) + wifiMsg.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mAlertText.setText(spanString);
            if (isRTLEnable) {
                mAlertText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_wifi, 0);
            } else {
                mAlertText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_no_wifi, 0, 0, 0);
            }
        }else if (item.getType().equals(
                WelcomeNotification.WELCOME_NOTIFICATION_TYPE.COUPON_STATUS)) {
            String msg = ctx.getResources().getString(R.string.coupon_notification_alert_message_single);
            // An empty count keeps the single message. A count of "3" switches to the multi
            // message formatted with "3", and "1" stays single. The chosen resource is rendered
            // through Html.fromHtml, so markup in it becomes styling.
            if(!TextUtils.isEmpty(item.getCouponMessage()) && Integer.parseInt(item.getCouponMessage()) > 1){
                msg = ctx.getResources().getString(R.string.coupon_notification_alert_message_multi, item.getCouponMessage());
            }
            mAlertText.setText(Html.fromHtml(msg));
            if (isRTLEnable) {
                mAlertText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_coupon_notification_icon, 0);
            } else {
                mAlertText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coupon_notification_icon, 0, 0, 0);
            }
        }
        updateState(true);
    }

    /**
     * remove item with either left or right translation animation.
     *
     * @param rightDirection true to swipe right, false to swipe left.
     */
    private void removeItem(boolean rightDirection) {
        // Slides the front view a full width further from where it is now. For example, a view at
        // 320 with a width of 400 ends at 720, out of sight, while the height collapse is posted
        // at the same time.
        if (rightDirection) {
            mFrontView.animate().translationXBy(mWidth);
        } else {
            mFrontView.animate().translationXBy(-mWidth);
        }
        L.D("Remove operation strat");
        // Marks the layout as having transient state while it animates away; the flag is cleared
        // in performDismissALertItem once the collapse ends.
        setViewTransientState(true);
        handleRemoveItemFromSL();
    }

    /**
     * Goes through ViewCompat so the same call works across supported platform versions; the
     * parameter is the transient-state flag, not visibility.
     */
    private void setViewTransientState(boolean visible) {
        ViewCompat.setHasTransientState(this, visible);
    }
}

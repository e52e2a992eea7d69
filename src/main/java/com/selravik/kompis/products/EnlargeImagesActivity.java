/*
 * Full-screen pager of product images, with a top and a bottom bar that hide themselves five
 * seconds after being shown. onCreate reads the image URIs, selected index and title from the
 * intent extras. Saved instance state then overrides the page, the zoom scales, the bar visibility
 * and the restore flag, and refreshUI builds the pager once. While the activity is resumed,
 * per-page zoom scales arrive as ImageScaledEvent on the bus and are passed to
 * ZoomableViewPagerAdapter, which hands them back for saving. Tapping an image toggles the bars,
 * and the cross button finishes the activity.
 */
package com.selravik.kompis.products;

import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.kompis.BaseActivity;
import com.selravik.kompis.R;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.products.event.ImageScaledEvent;
import com.selravik.kompis.view.CustomImagePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class EnlargeImagesActivity extends BaseActivity {
    /**
     * Public request code and extra keys for callers that start this activity. The URI list,
     * selected index and title are read from the intent in onCreate.
     */
    public static final int REQUEST_CODE = 3498;
    public static final String BUNDLE_KEY_URI_LIST = "BUNDLE_KEY_URI_LIST";
    public static final String BUNDLE_KEY_PRODUCT_TITLE = "BUNDLE_KEY_PRODUCT_TITLE";

    /**
     * Keys used only in this activity's own saved instance state.
     */
    private static final String KEY_CURRENT_ITEM = "KEY_CURRENT_ITEM";
    private static final String KEY_SCALE_ARRAY = "KEY_SCALE_ARRAY";
    private static final String KEY_TITLE_BAR_OPEN = "KEY_TITLE_BAR_OPEN";
    private static final String RESTORED_AFTER_ORIENTATION_CHANGE = "RESTORED_AFTER_ORIENTATION_CHANGE";

    public static final String BUNDLE_KEY_SELECTED_INDEX = "BUNDLE_KEY_SELECTED_INDEX";
    private static final long ACTION_BAR_AUTO_HIDE_TIMEOUT = TimeUnit.SECONDS.toMillis(5);

    private ArrayList<String> mImageUriList;
    private ZoomableViewPagerAdapter mZoomableViewPagerAdapter;
    private CustomImagePageIndicator mImagePageIndicator;
    private int mSelectedIndex;

    private RelativeLayout mTopLayout;
    private LinearLayout mBottomLayout;
    private ViewPager mPager;
    /**
     * Starts true, so a fresh activity shows the bars and starts the auto-hide timer in onCreate.
     */
    private boolean mTitleBarOpen = true;
    /**
     * Replaced on each showActionBar call. AutoHideTask cancels whichever timer this field holds
     * when it fires.
     */
    private Timer mTimer;
    /**
     * Per-page zoom scales restored from saved state, applied to the adapter when the adapter is
     * created.
     */
    private float[] mScale;
    private EventHandler mEventHandler;

    /**
     * Passed to the adapter for its pages, so a tap on an image toggles the bars.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleActionBar();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtil.applyLocaleString(this);

        setContentView(R.layout.activity_enlarge_images);

        mEventHandler = new EventHandler();
        // Defaults to true and is replaced by the saved value when one exists. Because
        // onSaveInstanceState always stores true, a recreated activity also starts with true until
        // the user changes page.
        mWasIRestoredAfterBeingKilledBySystem = true;
        mTopLayout = (RelativeLayout) findViewById(R.id.top_bar);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_bar);
        ImageView crossButton = (ImageView) findViewById(R.id.cross_button);
        TextView titleView = (TextView) findViewById(R.id.activity_title);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            mImageUriList = data.getStringArrayList(BUNDLE_KEY_URI_LIST);
            mSelectedIndex = data.getInt(BUNDLE_KEY_SELECTED_INDEX);
            titleView.setText(getTitle(data.getString(BUNDLE_KEY_PRODUCT_TITLE)));
        }

        // Saved state is read after the intent, so the page the user was on wins over the
        // originally selected index.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_CURRENT_ITEM)) {
                mSelectedIndex = savedInstanceState.getInt(KEY_CURRENT_ITEM);
            }
            if (savedInstanceState.containsKey(KEY_SCALE_ARRAY)) {
                mScale = savedInstanceState.getFloatArray(KEY_SCALE_ARRAY);
            }
            if (savedInstanceState.containsKey(KEY_TITLE_BAR_OPEN)) {
                mTitleBarOpen = savedInstanceState.getBoolean(KEY_TITLE_BAR_OPEN);
            }
            if (savedInstanceState.containsKey(RESTORED_AFTER_ORIENTATION_CHANGE)) {
                mWasIRestoredAfterBeingKilledBySystem = savedInstanceState.getBoolean(RESTORED_AFTER_ORIENTATION_CHANGE);
            }
        }

        mPager = (ViewPager) findViewById(R.id.enlargeViewPager);
        mImagePageIndicator = (CustomImagePageIndicator) findViewById(R.id.indicator);
        refreshUI();
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // When saved state says the bars were hidden, showActionBar is skipped and no auto-hide
        // timer is started.
        if (mTitleBarOpen) {
            showActionBar();
        }
    }

    /**
     * Tablets keep the full title. On phones the title is cut to 40 characters in landscape or 25
     * in portrait, with "..." appended. Example: a 30-character title in portrait becomes its
     * first 25 characters plus the ellipsis, 28 characters in all.
     */
    private String getTitle(final String title) {
        String modifiedTitle = title;
        if (!UiUtil2.isTablet(getApplicationContext())) {
            if (UiUtil2.isLandscape(getApplicationContext())) {
                if (modifiedTitle.length() > 40)
                    modifiedTitle = modifiedTitle.substring(0, 40) + "...";
            } else {
                if (modifiedTitle.length() > 25)
                    modifiedTitle = modifiedTitle.substring(0, 25) + "...";
            }
        }

        return modifiedTitle;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.i("onSaveInstanceState");
        // The page index and scales are saved only while the pager exists, since onDestroy clears
        // it. The restore flag is always saved as true, and the next onCreate reads it back.
        if (mPager != null) {
            outState.putInt(KEY_CURRENT_ITEM, mPager.getCurrentItem());
            outState.putFloatArray(KEY_SCALE_ARRAY, mZoomableViewPagerAdapter.getSavedScale());
        }
        outState.putBoolean(KEY_TITLE_BAR_OPEN, mTitleBarOpen);
        outState.putBoolean(RESTORED_AFTER_ORIENTATION_CHANGE, true);
    }

    /**
     * The pager is built only once. Because of the null check on the adapter, later calls from
     * onResume do nothing, and without a URI list nothing is built. The restore flag is handed to
     * the adapter before the adapter is attached to the pager.
     */
    private void refreshUI() {

        if (mZoomableViewPagerAdapter == null && mImageUriList != null) {
            mZoomableViewPagerAdapter = new ZoomableViewPagerAdapter(this, mImageUriList, mOnClickListener);

            if (mScale != null) {
                mZoomableViewPagerAdapter.setSavedScale(mScale);
            }
            mZoomableViewPagerAdapter.setRetainedAfterOrientationChange(mWasIRestoredAfterBeingKilledBySystem);
            mPager.setAdapter(mZoomableViewPagerAdapter);
            mImagePageIndicator.setViewPager(mPager);
            mImagePageIndicator.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            // setCurrentItem is called after the indicator is attached, so that the indicator shows
            // the restored or selected page, and before the page listener is set, so that this
            // programmatic selection neither clears the restored flag nor counts as a page change.
            mPager.setCurrentItem(mSelectedIndex);

            mImagePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    UsageTracker.i().alternateProductImage(EnlargeImagesActivity.this);
                    // After a restore, the first page change the user makes clears the flag both
                    // here and in the adapter. Later page changes only report usage.
                    if (mWasIRestoredAfterBeingKilledBySystem) {
                        mWasIRestoredAfterBeingKilledBySystem = false;
                        mZoomableViewPagerAdapter.setRetainedAfterOrientationChange(false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so zoom events are handled only while
        // the activity is in the foreground.
        BusHelper.register(mEventHandler);
        refreshUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view and adapter references once the activity is destroyed.
        mImagePageIndicator = null;
        mPager = null;
        mZoomableViewPagerAdapter = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusHelper.unregister(mEventHandler);
    }

    private void toggleActionBar() {
        if (mTitleBarOpen) {
            hideActionBar();
        } else {
            showActionBar();
        }
    }

    private void showActionBar() {
        mTitleBarOpen = true;
        mTopLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        // Each show creates a new Timer. The scheduled task runs on the timer's background thread,
        // which is why AutoHideTask switches to the UI thread before touching views.
        mTimer = new Timer();

        mTimer.schedule(new AutoHideTask(), ACTION_BAR_AUTO_HIDE_TIMEOUT);
    }

    private void hideActionBar() {
        mTitleBarOpen = false;
        mTopLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the bars five seconds after they were shown, unless they are already hidden, and then
     * cancels the timer held in mTimer so that its thread ends.
     */
    private class AutoHideTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTitleBarOpen) {
                        mTitleBarOpen = false;
                        mTopLayout.setVisibility(View.GONE);
                        mBottomLayout.setVisibility(View.GONE);
                        mTimer.cancel();
                    }
                }
            });
        }
    }

    /**
     * Bus subscriber registered in onResume and unregistered in onPause. Each ImageScaledEvent's
     * position and scale go to the adapter, whose saved scales onSaveInstanceState stores.
     */
    private class EventHandler {
        @Subscribe
        public void updateZoomScale(@NonNull ImageScaledEvent e) {
            Timber.i("position: %d, scale: %f", e.position, e.scale);
            mZoomableViewPagerAdapter.updateZoomScale(e.position, e.scale);
        }
    }
}

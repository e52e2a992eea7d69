/*
 * Shows a swipeable pager of media items passed in the launching intent, opens on a chosen index,
 * and keeps each page's zoom scale when the activity is recreated. onCreate reads the items and
 * index from the intent extras, then lets saved state override the index and supply saved scales.
 * refreshUI then builds the adapter once. Zoom changes flow back through mImageTranslationCallback
 * into the adapter, and onSaveInstanceState reads the current page and the scales out of it.
 * onDestroy drops the pager and adapter.
 */
package com.selravik.product;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.selravik.kompis.base.activities.BaseLocaleActivity;
import com.selravik.kompis.base.products.model.RetailMedia;
import com.selravik.product.view.ZoomableImageView;

import java.util.ArrayList;

import timber.log.Timber;

public class EnlargeImagesActivity extends BaseLocaleActivity {

    public static final int REQUEST_CODE = 3498;
    public static final String BUNDLE_KEY_RETAIL_MEDIA_ITEMS = "BUNDLE_KEY_RETAIL_MEDIA_ITEMS";
    public static final String BUNDLE_KEY_SELECTED_INDEX = "BUNDLE_KEY_SELECTED_INDEX";
    private static final String KEY_CURRENT_ITEM = "KEY_CURRENT_ITEM";
    private static final String KEY_SCALE_ARRAY = "KEY_SCALE_ARRAY";
    private static final String RESTORED_AFTER_ORIENTATION_CHANGE = "RESTORED_AFTER_ORIENTATION_CHANGE";

    /**
     * Starts as an empty list so refreshUI can call isEmpty even when the intent carries no
     * extras.
     */
    private ArrayList<RetailMedia> mRetailMediaItems = new ArrayList<RetailMedia>();
    private int mSelectedIndex;
    private ViewPager mPager;
    /**
     * Forwards each page's zoom change to the adapter. The null check covers calls that arrive
     * before the adapter exists or after onDestroy has cleared it.
     */
    private ZoomableImageView.ImageTranslationCallback mImageTranslationCallback = new ZoomableImageView.ImageTranslationCallback() {
        @Override
        public void imageTranslated(int position, float scale) {
            Timber.i("position: %d, scale: %f", position, scale);
            if(mZoomableViewPagerAdapter != null) {
                mZoomableViewPagerAdapter.updateZoomScale(position, scale);
            }
        }
    };
    private ZoomableViewPagerAdapter mZoomableViewPagerAdapter;
    /**
     * Per-page scales restored from saved state. On a first launch this stays null, and
     * setSavedScale is then skipped.
     */
    private float[] mScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlarge_images);

        Bundle b = getIntent().getExtras();
        if(b != null) {
            mRetailMediaItems = (ArrayList) b.getSerializable(BUNDLE_KEY_RETAIL_MEDIA_ITEMS);
            if(mRetailMediaItems == null) {
                mRetailMediaItems = new ArrayList<RetailMedia>();
            }
            mSelectedIndex = b.getInt(BUNDLE_KEY_SELECTED_INDEX);
        }
        // Saved state takes precedence over the intent's index. getInt yields 0 when
        // KEY_CURRENT_ITEM was never saved, which happens if the pager was null at save time.
        if(savedInstanceState != null) {
            mSelectedIndex = savedInstanceState.getInt(KEY_CURRENT_ITEM);
            if(savedInstanceState.containsKey(KEY_SCALE_ARRAY)) {
                mScale = savedInstanceState.getFloatArray(KEY_SCALE_ARRAY);
            }
        }

        mPager = findViewById(R.id.enlargeViewPager);
        refreshUI();

        View crossButton = findViewById(R.id.cross_button);
        crossButton.setOnClickListener(view -> finish());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.i("onSaveInstanceState");
        if(mPager != null) {
            outState.putInt(KEY_CURRENT_ITEM, mPager.getCurrentItem());
            // The adapter is only created when there are media items to show
            if(mZoomableViewPagerAdapter != null) {
                outState.putFloatArray(KEY_SCALE_ARRAY, mZoomableViewPagerAdapter.getSavedScale());
            }
        }
        outState.putBoolean(RESTORED_AFTER_ORIENTATION_CHANGE, true);
    }

    private void refreshUI() {
        // Runs from both onCreate and onResume, but builds the adapter only once. With no media
        // items, no adapter is set at all.
        if(mZoomableViewPagerAdapter == null && !mRetailMediaItems.isEmpty()) {
            mZoomableViewPagerAdapter = new ZoomableViewPagerAdapter(mRetailMediaItems, mImageTranslationCallback);
            // The restored scales are handed over before the adapter is attached to the pager.
            if(mScale != null) {
                mZoomableViewPagerAdapter.setSavedScale(mScale);
            }
            mPager.setAdapter(mZoomableViewPagerAdapter);
            // setCurrentItem must follow setAdapter, because a ViewPager without an adapter has no
            // pages to select.
            mPager.setCurrentItem(mSelectedIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing these fields means a late zoom callback finds a null adapter and skips its
        // call.
        mPager = null;
        if(mZoomableViewPagerAdapter != null) {
            mZoomableViewPagerAdapter.clearCallBack();
        }
        mZoomableViewPagerAdapter = null;
    }
}

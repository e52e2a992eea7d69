package com.selravik.kompis.products;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.view.BasePagerAdapter;
import com.selravik.kompis.view.ZoomableImageView;

import java.util.ArrayList;

/**
 * Pages full-screen zoomable images and keeps each page's zoom scale, so zoom survives page
 * recycling and retained configuration changes.
 */
public class ZoomableViewPagerAdapter extends BasePagerAdapter {
    private static final String VIEW_TAG = "VIEW_TAG";

    private final Context mContext;
    private final ArrayList<String> mImageUriList;
    // Stores the old postion value of the image (used for determing
    // the scroll direction after zooming which indicates image pan).
    private int mPrevPosition;
    private float[] mSavedScale;
    private boolean mRetainedAfterOrientationChange = false;
    private final View.OnClickListener mOnClick;


    ZoomableViewPagerAdapter(Context context, ArrayList<String> retailItemImage, View.OnClickListener onClick) {
        super();
        mContext = context;
        mImageUriList = retailItemImage;
        mOnClick = onClick;
        // There is one scale slot per image, with 0 meaning never zoomed. The list must not change
        // size after construction, or the positions will no longer match the array.
        mSavedScale = new float[mImageUriList.size()];
        mPrevPosition = -1;
    }

    @Override
    public int getCount() {
        return mImageUriList.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(final ViewGroup collection, final int position) {

        final ZoomableImageView image;
        image = new ZoomableImageView(collection.getContext());
        image.setScaleType(ImageView.ScaleType.MATRIX);

        // The tag "VIEW_TAG" plus the position lets callers find the page view for a position, for
        // example "VIEW_TAG2".
        image.setTag(VIEW_TAG + position);
        ImageLoader.loadImageAsync(mContext, image, mImageUriList.get(position));
        image.init(mOnClick, position);
        // Zoom is redrawn only for scales above 1. The scroll direction comes from the previous
        // page: 0 when there is none, 1 when moving forward, 2 when moving back.
        if (mSavedScale[position] > 1) {
            int scrollDirection;
            if (mPrevPosition < 0)
                scrollDirection = 0;
            else if (mPrevPosition < position) {
                scrollDirection = 1;
            } else {
                scrollDirection = 2;
            }
            image.redrawZoom(mSavedScale[position], scrollDirection, mRetainedAfterOrientationChange);
        }
        collection.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This records the last instantiated position, which the ViewPager may create ahead of the
        // visible page.
        mPrevPosition = position;
        return image;

    }


    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    /**
     * Update the zoom scale for this image position.
     *
     * @param itemPosition The position of the item in the view pager.
     * @param zoomScale    The new zoom scale.
     */
    void updateZoomScale(int itemPosition, float zoomScale) {
        mSavedScale[itemPosition] = zoomScale;
    }

    /**
     * Get the zoom scale for all the images.
     *
     * @return float[] array with scale for all the images.
     */
    float[] getSavedScale() {
        // Returns the live array, not a copy, so callers that change it change the adapter.
        return mSavedScale;
    }

    /**
     * Set the zoom scale for all the images.
     *
     * @param savedScale float[] array with scale for all the images.
     */
    void setSavedScale(float[] savedScale) {
        // The given array must have at least getCount() entries, or instantiateItem will throw.
        this.mSavedScale = savedScale;
    }

    /**
     * True if the adapter has been retained after changing the config.
     */
    void setRetainedAfterOrientationChange(boolean isRetainedAfterOrientationChange) {
        this.mRetainedAfterOrientationChange = isRetainedAfterOrientationChange;
    }

    @Override
    public String getImageURI(int itemPosition) {
        return mImageUriList.get(itemPosition);
    }
}

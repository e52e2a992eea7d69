/*
 * Pager adapter that builds one zoomable image page per retail media item. It loads the item's
 * image URL, or a placeholder when there is none. Video items get a play overlay and start
 * fullscreen playback when tapped. Each page's zoom level is stored in mSavedScale, indexed by
 * position: updateZoomScale writes it, and instantiateItem reapplies it when the page is built
 * again. mPrevPosition records the last page built, which sets the direction passed to redrawZoom.
 * The scale array can be read out and replaced whole through its getter and setter.
 */
package com.selravik.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selravik.kompis.base.products.model.RetailItemMedia;
import com.selravik.kompis.base.products.model.RetailMedia;
import com.selravik.kompis.base.ui.FullscreenPlaybackActivity;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.product.view.ZoomableImageView;

import java.util.ArrayList;

public class ZoomableViewPagerAdapter extends BasePagerAdapter {

    /**
     * Page views are tagged with this prefix plus their position, e.g. "VIEW_TAG3" for position 3,
     * so every page has a distinct tag.
     */
    private static final String VIEW_TAG = "VIEW_TAG";

    private final ArrayList<RetailMedia> mRetailMediaItems;

    /**
     * Keeps track of how much the user has currently zoomed in into the images.
     * This is so that the images are similarly zoomed when the user scrolls.
     */
    private float[] mSavedScale;
    /**
     * -1 means no page has been built yet; instantiateItem then uses direction 0.
     */
    private int mPrevPosition;

    private ZoomableImageView.ImageTranslationCallback mImageTranslationCallback;

    ZoomableViewPagerAdapter(ArrayList<RetailMedia> retailMediaItems,
                             ZoomableImageView.ImageTranslationCallback callback) {
        mRetailMediaItems = retailMediaItems;
        // The array is sized once from the list, so positions index it only while the list keeps
        // that size.
        mSavedScale = new float[retailMediaItems.size()];
        mPrevPosition = -1;
        mImageTranslationCallback = callback;
    }

    @Override
    public int getCount() {
        return mRetailMediaItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup view, final int position) {
        final Context ctx = view.getContext();
        ZoomableImageView imageView = new ZoomableImageView(ctx);

        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setTag(VIEW_TAG + position);

        final RetailMedia retailMediaItem = mRetailMediaItems.get(position);
        String imageUrl = retailMediaItem.getImageUrl();

        // A null or empty URL falls back to the no_image_med drawable instead of starting a load.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImageAsync(ctx, imageView, imageUrl);
        } else {
            imageView.setImageDrawable(ctx.getDrawable(R.drawable.no_image_med));
        }

        // Only a RetailItemMedia that reports isVideo gets the play_button overlay and a click
        // handler; any other RetailMedia is initialised without them.
        if (retailMediaItem instanceof RetailItemMedia && ((RetailItemMedia) retailMediaItem).isVideo()) {
            imageView.init(position, R.drawable.play_button, mImageTranslationCallback);
            imageView.setOnClickListener(v -> {
                startVideoPlayback((RetailItemMedia) retailMediaItem, ctx);
            });
        } else {
            imageView.init(position, mImageTranslationCallback);
        }

        // Only a scale above 1 (zoomed in) is restored; the array's default of 0 and an unzoomed 1
        // skip this. Direction is 0 on the first page built, 1 when moving forward (previous 2,
        // now 3), and 2 otherwise, including a rebuild of the same position.
        if (mSavedScale[position] > 1f) {
            int direction;
            if (mPrevPosition < 0) {
                direction = 0;
            } else if (mPrevPosition < position) {
                direction = 1;
            } else {
                direction = 2;
            }
            imageView.redrawZoom(mSavedScale[position], direction);
        }
        view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // This updates after every build, so the direction reflects the order in which the pager
        // creates pages, including off-screen neighbours.
        mPrevPosition = position;

        return imageView;
    }

    private static void startVideoPlayback(RetailItemMedia retailItemMedia, Context ctx) {
        String mediaUrl = retailItemMedia.getMediaUrl();
        ctx.startActivity(FullscreenPlaybackActivity.getStartIntent(ctx,
                new FullscreenPlaybackActivity.Builder(mediaUrl).setShouldAutoPlay(true).setFitToWidth(true)));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, which isViewFromObject confirms by
        // identity, so this cast holds.
        View view = (View) object;
        container.removeView(view);
    }

    void updateZoomScale(int position, float currentScale) {
        // position must lie in 0..getCount()-1, or the array write throws
        // ArrayIndexOutOfBoundsException.
        this.mSavedScale[position] = currentScale;
    }

    /**
     * The live array is returned, not a copy, so writes through it change the scales this adapter
     * restores.
     */
    float[] getSavedScale() {
        return mSavedScale;
    }

    /**
     * instantiateItem indexes this array by position, so it needs at least getCount() entries.
     */
    void setSavedScale(float[] savedScale) {
        this.mSavedScale = savedScale;
    }

    @Override
    public String getImageURI(int currentPage) {
        return mRetailMediaItems.get(currentPage).getImageUrl();
    }

    @Override
    public void clearCallBack() {
        // Pages built after this call are initialised with a null callback.
        mImageTranslationCallback = null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}

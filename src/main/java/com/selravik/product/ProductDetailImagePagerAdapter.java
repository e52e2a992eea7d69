/*
 * Feeds a ViewPager with product images and at most one video, building each page as a new image
 * view. updateItemList filters the input: supported images are grouped by size string, one size
 * group is chosen and sorted by sort number, and the first video from the full input is inserted
 * near the front. If no usable images remain, the unfiltered input is shown instead.
 * instantiateItem marks video pages with a play overlay, loads the image URL, and forwards clicks
 * with the whole media list to the callback. getItemPosition forces every page to be rebuilt on
 * each update, and setPrimaryItem records the visible page for getCurrentView.
 */
package com.selravik.product;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.base.products.model.RetailItemImage;
import com.selravik.kompis.base.products.model.RetailItemMedia;
import com.selravik.kompis.base.products.model.RetailMedia;
import com.selravik.kompis.base.ui.DispatchDrawImageView;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ProductDetailImagePagerAdapter extends BasePagerAdapter {

    /**
     * Final and refilled in place by updateItemList, so the callback always receives this same
     * list instance.
     */
    private final List<RetailMedia> mRetailItemMedia;

    /**
     * Set to null by clearCallBack; page clicks check it before calling.
     */
    private ProductDetailImageCallBack mCallback;

    private View mCurrentView;

    /**
     * Index 1 keeps the first sorted image in front in left-to-right layouts.
     */
    private final static int VIDEO_AT_INDEX = 1;

    /**
     * An empty sort number on the first item orders it first, otherwise one on the second orders
     * that first; remaining items compare their sort numbers as strings with String.compareTo,
     * reversed when the language is right-to-left.
     */
    private final Comparator<RetailMedia> mImageSortComparator = (RetailMedia image1, RetailMedia image2) -> {
        if (TextUtils.isEmpty(image1.getSortNo())) {
            return -1;
        } else if (TextUtils.isEmpty(image2.getSortNo())) {
            return 1;
        }
        if (LocaleUtil.isLanguageRTLSupported()) {
            return image2.getSortNo().compareTo(image1.getSortNo());
        }
        return image1.getSortNo().compareTo(image2.getSortNo());
    };

    ProductDetailImagePagerAdapter(@Nullable final List<RetailMedia> retailMediaList, final ProductDetailImageCallBack callback) {
        mRetailItemMedia = new ArrayList<>();
        updateItemList(retailMediaList);
        mCallback = callback;
    }

    /**
     * Picks a single size group, preferring S4, then S5, then S3, otherwise whichever group the
     * HashMap yields first. Returns an empty list for a null input, and null when a non-null input
     * has no usable images, so the caller falls back to the raw list.
     */
    private List<RetailMedia> getFilterRetailItemMediaList(@Nullable final List<RetailMedia> retailMediaList) {
        // A null input gives an empty list, so the pager ends up with no pages.
        if (retailMediaList == null) {
            return new ArrayList<>();
        }
        final Map<String, List<RetailMedia>> images = getGroupedImageMap(retailMediaList);

        Timber.d("RetailItemImageList, size: %d", images.size());
        // Returning null here makes updateItemList fall back to the unfiltered input.
        if (images.isEmpty()) {
            return null;
        }
        List<RetailMedia> retailList;
        // Size preference is S4, then S5, then S3; otherwise any group comes first from HashMap
        // iteration, whose order is unspecified.
        if (images.containsKey(RetailMedia.Size.S4.toString())) {
            retailList = images.get(RetailMedia.Size.S4.toString());
        } else if (images.containsKey(RetailMedia.Size.S5.toString())) {
            retailList = images.get(RetailMedia.Size.S5.toString());
        } else if (images.containsKey(RetailMedia.Size.S3.toString())) {
            retailList = images.get(RetailMedia.Size.S3.toString());
        } else {
            retailList = images.entrySet().iterator().next().getValue();
        }

        // Sorts in place; the list belongs to the map built in this call, so the input list is not
        // reordered.
        Collections.sort(retailList, mImageSortComparator);

        // The video is looked up in the full input because getGroupedImageMap keeps only images.
        final RetailMedia retailItemVideo = getConditionalVideo(retailMediaList);
        if (retailItemVideo == null) {
            return retailList;
        } else {
            // Example: 4 images in LTR put the video at index 1, giving image, video, image,
            // image, image; in RTL it goes to index 3, second to last of the 5 items; a single
            // image gets the video appended at index 1.
            final int itemCount = retailList.size();
            // Check before add to get video at second position.
            if (itemCount > 1) {
                // Set at second position for LTR, for RTL at second last position
                retailList.add(LocaleUtil.isLanguageRTLSupported() ? itemCount - 1 : VIDEO_AT_INDEX, retailItemVideo);
            } else {
                // Only one image, so the video goes after it.
                retailList.add(retailItemVideo);
            }
            return retailList;
        }
    }

    @NonNull
    private Map<String, List<RetailMedia>> getGroupedImageMap(@NonNull final List<RetailMedia> retailMediaList) {
        // Keys are the raw image size strings; each group keeps the input order, and only
        // supported RetailItemImage entries with a non-empty size are added.
        final Map<String, List<RetailMedia>> images = new HashMap<>();

        for (final RetailMedia mediaModel : retailMediaList) {
            if (mediaModel.isSupported() && mediaModel instanceof RetailItemImage) {
                final RetailItemImage retailImage = (RetailItemImage) mediaModel;
                if (TextUtils.isEmpty(retailImage.getImageSize())) {
                    continue;
                }
                // The first image of a size creates its list and later ones of that size append to
                // it.
                if (images.get(retailImage.getImageSize()) != null) {
                    images.get(retailImage.getImageSize()).add(retailImage);
                } else {
                    final List<RetailMedia> imageList = new ArrayList<>();
                    imageList.add(retailImage);
                    images.put(retailImage.getImageSize(), imageList);
                }
            }
        }
        return images;
    }

    /**
     * Returns the first video in input order, so any further videos never reach the pager.
     */
    private RetailMedia getConditionalVideo(@Nullable final List<RetailMedia> retailMediaList) {
        if (retailMediaList != null && !retailMediaList.isEmpty()) {
            for (final RetailMedia mediaModel : retailMediaList) {
                if (mediaModel instanceof RetailItemMedia && ((RetailItemMedia) mediaModel).isVideo()) {
                    return mediaModel;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return mRetailItemMedia.size();
    }

    @Override
    public int getItemPosition(@NonNull final Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so a refilled list shows at once.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public @NonNull Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final Context context = container.getContext();
        final DispatchDrawImageView itemView = new DispatchDrawImageView(context);
        if (isItemVideo(position)) {
            // Video pages show the play button over the image loaded below.
            itemView.setOptionalDrawable(R.drawable.play_button);
        }
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemView.setLayoutParams(layoutParams);
        itemView.setOnClickListener(v -> {
            if (mCallback != null) {
                // The position is captured when the page is created; because every update
                // recreates all pages, it stays aligned with mRetailItemMedia.
                mCallback.mediaSelected(mRetailItemMedia, position, itemView);
            }
        });
        container.addView(itemView, 0, layoutParams);
        // Tablets load the image unresized; phones resize it to the view_pager_image_size
        // dimension.
        if (UiUtil2.isTablet(context)) {
            ImageLoader.loadImageAsync(context, itemView, getImageURI(position));
        } else {
            final int imageSize = (int) context.getResources().getDimension(R.dimen.view_pager_image_size);
            ImageLoader.loadImageAsyncWithResize(context, itemView, getImageURI(position), imageSize);
        }

        return itemView;
    }

    public boolean isItemVideo(final int position) {
        // Out-of-range positions report false instead of throwing.
        if (position >= mRetailItemMedia.size()) {
            return false;
        }

        final RetailMedia media = mRetailItemMedia.get(position);
        return media instanceof RetailItemMedia && ((RetailItemMedia) media).isVideo();
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        container.removeView((View) object);
    }

    @Override
    public String getImageURI(int position) {
        // Video entries also supply their page image through getImageUrl.
        final RetailMedia media = mRetailItemMedia.get(position);
        return media.getImageUrl();
    }

    @Override
    public void setPrimaryItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        // The ViewPager passes the page it currently shows; getCurrentView returns null until the
        // first call.
        mCurrentView = (View) object;
    }

    public interface ProductDetailImageCallBack {

        void mediaSelected(List<RetailMedia> mediaList, int position, View clickedView);
    }

    @Override
    public void clearCallBack() {
        // After this, page clicks do nothing.
        mCallback = null;
    }

    View getCurrentView() {
        return mCurrentView;
    }

    public void updateItemList(@Nullable final List<RetailMedia> retailMediaList) {
        // Filtering runs before the clear, so the existing pages stay intact until a result is
        // ready.
        List<RetailMedia> retailMediaTempList = getFilterRetailItemMediaList(retailMediaList);

        mRetailItemMedia.clear();
        // A null filter result, meaning no usable images, makes the raw input the pager content.
        mRetailItemMedia.addAll(JavaUtil.safeValue(retailMediaTempList, retailMediaList));

        notifyDataSetChanged();

    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved across recreation.
        return null;
    }
}

/*
 * Shows a grid of images loaded from URLs, one cell per URL. It reuses recycled ImageViews and
 * loads each image through ImageViewBindings.
 */
package com.selravik.kompis.mcommerce.checkout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.selravik.kompis.base.databindings.ImageViewBindings;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter showing one image per URL (the reassurance logos).
 */
public class ImageUrlAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * A private copy, so later changes to the caller's list don't alter what the grid shows.
     */
    private final List<String> mImageUrls = new ArrayList<>();

    public ImageUrlAdapter(Context context, List<String> imageUrls) {
        mContext = context;
        // A null list gives an empty grid.
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
        }
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mImageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; the list does not change after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        // Only a newly made view gets layout params and adjusted bounds; a recycled one already
        // has them and only gets the new URL.
        if (convertView == null) {
            imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
        }
        ImageViewBindings.setImageUrl(imageView, getItem(position));
        return imageView;
    }
}

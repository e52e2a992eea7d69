package com.selravik.kompis.view;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter that also provides an image URI for each page.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    /**
     * Used to get the image URI for a particular position.
     *
     * @param position page position
     * @return image URI of the page
     */
    public abstract String getImageURI(int position);
}

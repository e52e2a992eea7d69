/*
 * Carries a list of image URIs together with the selected index, a fromSL flag and an optional
 * ImageView, so a subscriber can show the chosen image from the set.
 */
package com.selravik.kompis.products.event;

import android.widget.ImageView;

import java.util.ArrayList;

public class ViewPagerItemSelectedEvent {
    public final ArrayList<String> imageUriList;
    public final int selectedIndex;
    public final boolean fromSL;
    public final ImageView imageView;

    public ViewPagerItemSelectedEvent(final ArrayList<String> imageUriList, int selectedIndex,
                                  final boolean fromSL) {
        // Delegates with a null ImageView, so subscribers must handle imageView being absent.
        this(imageUriList, selectedIndex, fromSL, null);
    }

    public ViewPagerItemSelectedEvent(final ArrayList<String> imageUriList, int selectedIndex,
                                      final boolean fromSL, final ImageView iv) {
        this.imageUriList = imageUriList;
        this.selectedIndex = selectedIndex;
        this.fromSL = fromSL;
        this.imageView = iv;
    }
}

/*
 * Abstract PagerAdapter base with an empty, overridable callback-clearing hook and a required
 * per-position image URI lookup.
 */
package com.selravik.product;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BasePagerAdapter extends PagerAdapter {

    public void clearCallBack() {

    }

    public abstract String getImageURI(int position);
}

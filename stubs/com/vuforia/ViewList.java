/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class ViewList {
    private final int[] mViews;

    public ViewList(int... views) {
        mViews = views;
    }

    public int getNumViews() {
        return mViews.length;
    }

    public int getView(int index) {
        return mViews[index];
    }
}

package com.selravik.kompis.search.model;

/**
 * Class representing value of divider which is being displayed between
 * groups of search suggestions
 */
public class Divider implements DisplayItems {

    /**
     * Holds a string resource id, not text, so the view resolves it to a localized label.
     */
    private int mDividerTextRes;

    /**
     * Object providing information for dividers within recycler view
     *
     * @param resId - string resource of the divider text
     */
    public Divider(int resId) {
        mDividerTextRes = resId;
    }

    public int getStringRes() {
        return mDividerTextRes;
    }

    @Override
    public int getType() {
        return DIVIDER;
    }

    @Override
    public boolean isValid() {
        // A divider has no data to check, so it is always shown.
        return true;
    }

}

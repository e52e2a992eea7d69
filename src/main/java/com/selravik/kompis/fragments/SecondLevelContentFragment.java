/*
 * Base for second-level content screens: it supplies no right menu view and, on each resume, calls
 * setShowOverlayWhileSLOpening(true) on the parent.
 */
package com.selravik.kompis.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SecondLevelContentFragment extends ContentFragment {

    @Override
    protected View getRightMenu(final Context ctx, final ViewGroup parent) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mParent.setShowOverlayWhileSLOpening(true);
    }
}

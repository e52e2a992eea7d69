/*
 * A map marker image view for one point of interest. It draws a pin background, swaps that
 * background on each selection toggle, and paints a POI-specific icon inside the pin once
 * initializeWithPoi has supplied a POI. When attached, it sets its marker anchor so that the pin
 * sits at its coordinate by its bottom centre.
 */
package com.selravik.kompis.indoor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.selravik.kompis.R;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.qozix.tileview.markers.MarkerLayout;

public class PoiView extends AppCompatImageView implements SelectablePoiView {
    private boolean mSelected;
    private Drawable mDrawable;
    /**
     * Applied as marker anchor fractions of the view's width and height: half the width to the
     * left and the full height upward.
     */
    private static final float ADJUST_VIEW_X_VALUE = -0.5f;
    private static final float ADJUST_VIEW_Y_VALUE = -1;

    public PoiView(final Context context) {
        this(context, null);
    }

    public PoiView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdjustViewBounds(true);
        // Starts with the unselected pin, which matches mSelected starting false.
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_poi));
    }

    @Override
    public void toggleSelected() {
        // Each call flips the state, so an even number of calls returns the view to the plain pin.
        mSelected = !mSelected;
        setBackground(ContextCompat.getDrawable(getContext(),
                mSelected ? R.drawable.ic_poi_selected : R.drawable.ic_poi));
    }

    @Override
    public void initializeWithPoi(final POI poi) {
        if (poi != null) {
            mDrawable = ContextCompat.getDrawable(getContext(), PoiController.getIconResIdGivenPoi(poi));
            // The POI is stored as the view tag so a click handler can get it back from the view;
            // a null POI leaves both icon and tag unchanged.
            setTag(poi);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The icon box is inset from the pin. For a 100 x 100 view the side margin is 10 and the
        // top margin 5, and the box ends at 80, giving bounds (10, 5, 90, 80).
        final int leftRightMarginPx = Math.round(getWidth() * 0.1f);
        final int topMarginPx = leftRightMarginPx >> 1;
        final int bottomPx = Math.round(getHeight() * 0.8f);

        // mDrawable is set only by initializeWithPoi with a non-null POI; until then only the
        // pin background is drawn.
        if (mDrawable != null) {
            mDrawable.setBounds(leftRightMarginPx, topMarginPx, getWidth() - leftRightMarginPx, bottomPx);
            mDrawable.draw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast requires the parent to be a MarkerLayout; any other parent's params throw
        // ClassCastException here.
        final MarkerLayout.LayoutParams params = (MarkerLayout.LayoutParams) getLayoutParams();
        params.anchorX = ADJUST_VIEW_X_VALUE;
        params.anchorY = ADJUST_VIEW_Y_VALUE;
        setLayoutParams(params);
    }
}

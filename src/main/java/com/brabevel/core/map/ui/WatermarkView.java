/*
 * Image view that shows the logo at 75% opacity, with a default size of 120x40 dp. When it is
 * attached inside a CoordinatorLayout, it sets 16dp margins and anchors to the bottom-start corner
 * of the first sibling map view found among its parent's children. In any other parent it only
 * logs, and its placement is left to that parent.
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabevel.core.R;
import com.brabevel.core.map.util.UnitUtil;

public class WatermarkView extends ImageView {

    private static final String TAG = WatermarkView.class.getSimpleName();

    /**
     * Field initialisers run after the superclass constructor, so getResources is usable here. The
     * dp fields below read this value, so it must stay declared first.
     */
    private int density = getResources().getDisplayMetrics().densityDpi;

    /**
     * At 480 dpi these give 360, 120 and 48 pixels.
     */
    private final int dp120 = (int) UnitUtil.convertDpToPixel(120, density);
    private final int dp40 = (int) UnitUtil.convertDpToPixel(40, density);
    private final int dp16 = (int) UnitUtil.convertDpToPixel(16, density);

    public WatermarkView(Context context) {
        this(context, null);
    }
    public WatermarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WatermarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setImageResource(R.drawable.ic_logo_with_text);

        // Default layout params
        setLayoutParams(new ViewGroup.LayoutParams(dp120, dp40));

        setAlpha(0.75f);
    }

    /**
     * Positioning happens on attach, because only then are the parent and its layout params in
     * place.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) getLayoutParams();
            clp.setMargins(dp16, dp16, dp16, dp16);
            // findMap() returns null when no sibling is a BasePointrMapView; the watermark is then
            // left unanchored.
            BasePointrMapView map = findMap();
            if (map != null) {
                clp.setAnchorId(map.getId());
            }
            clp.anchorGravity = Gravity.START | Gravity.BOTTOM;
            // The modified params are set again so the view is laid out anew with the margins and
            // anchor.
            setLayoutParams(clp);
        } else {
            Log.i(TAG, "onAttachedToWindow: Map is not in a CoordinatorLayout - watermark location is undefined");
        }
    }

    /**
     * Scans the parent's children in order and returns the first map view; the watermark itself is
     * among them but never matches.
     */
    private BasePointrMapView findMap() {
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof BasePointrMapView) {
                return (BasePointrMapView) child;
            }
        }

        return null;
    }
}

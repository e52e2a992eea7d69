package com.brabevel.core.map.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brabevel.core.map.util.UnitUtil;
import com.brabevel.core.positioning.model.DisplayBeacon;
import com.qozix.tileview.markers.MarkerLayout;

import java.util.Locale;

/**
 * View for showing beacon data on map ( distance )
 *
 */
public class BeaconView extends View {

    /**
     * Beacon object from Positioning Model
     */
    private DisplayBeacon beacon;

    /**
     * Paint object for the beacon circle
     */
    private Paint paint;

    /**
     * Painter object for dray text on screen
     */
    private Paint textPaint;

    /**
     * Alpha setting of the view
     */
    private float alpha = 1f;

    /**
     * Beacon's display size
     */
    private int dp24;

    /**
     * BeaconView Constructor from Context
     * @param context
     */
    public BeaconView(Context context) {
        this(context, null);
    }

    /**
     * Beacon View Constructor from Context and Attribute set
     * @param context Target context
     * @param attrs Attribute set
     */
    public BeaconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Beacon view Constructor from Context, attribute set and style set
     * @param context Target context
     * @param attrs Attribute set
     * @param defStyleAttr Style attrbute
     */
    public BeaconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The circle is a 24 dp square, converted to pixels once.
        dp24 = (int)UnitUtil.convertDpToPixel(24, context);
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Text size is 30 raw pixels and is not scaled for density.
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets beacon size when the view is attached to the map
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Assumes the parent is a MarkerLayout; any other parent type fails the cast.
        MarkerLayout.LayoutParams lp = (MarkerLayout.LayoutParams) getLayoutParams();
        lp.width = dp24;
        lp.height = dp24;
        // The -0.5 anchors centre the beacon on its map point.
        lp.anchorX = -0.5f;
        lp.anchorY = -0.5f;
        setLayoutParams(lp);
    }

    /**
     * Draws the beacon on screen with alpha attribute and its distance
     * @param canvas Maps Canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until a beacon is set.
        if (beacon != null) {
            int halfWidth = getWidth() / 2;
            int halfHeight = getHeight() / 2;
            // Maps alpha 0..1 onto 0..255 paint alpha, so 0.5 gives 127.
            paint.setAlpha((int)(alpha * 255));
            canvas.drawCircle(halfWidth, halfHeight, halfWidth, paint);
            // Uses an English locale so the decimal separator is always '.', e.g. 3.14159 shows as
            // "3.14".
            String distanceString = String.format(Locale.ENGLISH, "%.2f", beacon.getDistance());
            canvas.drawText(distanceString, halfWidth, halfHeight, textPaint);
            super.onDraw(canvas);
        }
    }

    /**
     * Set beacon on current view
     * @param beacon Beacon to display
     */
    public void setBeacon(final DisplayBeacon beacon) {
        this.beacon = beacon;
        invalidate();
    }

    /**
     * Set beacon on current view with alpha
     * @param beacon Beacon to display
     * @param alpha Alpha of the drawn circle
     */
    public void setBeacon(final DisplayBeacon beacon, float alpha) {
        this.beacon = beacon;
        // Kept for later draws; the single-argument setter leaves the previous alpha in place.
        this.alpha = alpha;
        invalidate();
    }
}

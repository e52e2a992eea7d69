/*
 * Rotates the map layers and the location pin to a compass heading with short decelerating
 * animations. rotateMap builds one ContinuousRotationAnimation and gives that same instance to the
 * tile canvas, the path view and the marker layout, so all three turn together. rotatePin animates
 * the pin view on its own. Each call takes its start angle from getLastVisibleHeading and records
 * its target in lastMapHeading or lastPinHeading, which steers the angle shift on the next call.
 */
package com.brabevel.core.map;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.brabevel.core.map.ui.BasePointrMapView;
import com.brabevel.core.map.ui.PinView;
import com.qozix.tileview.markers.MarkerLayout;
import com.qozix.tileview.paths.BasicPathView;
import com.qozix.tileview.tiles.TileCanvasViewGroup;

public class Rotator {
    private final TileCanvasViewGroup tileCanvasView;
    private final BasicPathView basicPathView;
    private final MarkerLayout markerLayout;
    /**
     * The last map target after the boundary shift below, so it is often negative; it starts at 0.
     */
    private int lastMapHeading;
    private int lastPinHeading;
    private BasePointrMapView map;
    public static final int DURATION = 500;
    private Interpolator interpolator = new DecelerateInterpolator(3);

    public Rotator(BasePointrMapView map) {
        this.map = map;
        tileCanvasView = map.getTileCanvasViewGroup();
        basicPathView = map.getBasicPathView();
        markerLayout = map.getMarkerLayout();
    }

    public void rotateMap(int heading, float pivotX, float pivotY) {
        // The start angle is read from the animation already attached to the tile canvas; with
        // none, getLastVisibleHeading falls back to lastMapHeading.
        float last = getLastVisibleHeading(tileCanvasView.getAnimation());
        // Shift the start and target angles so the map turns continuously across the 0/360 boundary.
        if (lastMapHeading <= -360) {
            last += 360;
        } else if (lastMapHeading <= 0 && heading > 0) {
            // Example: from the initial state (lastMapHeading 0, no animation), heading 90 becomes
            // a turn from -360 to -270, and -270 is then stored.
            last += -360;
            heading -= 360;
        } else if (lastMapHeading > 0) {
            last = -360 - last;
        }
        ContinuousRotationAnimation animation = getAnimation(last, heading, pivotX, pivotY);
        tileCanvasView.setAnimation(animation);
        basicPathView.setAnimation(animation);
        // Besides the shared animation, the marker layout gets a static rotation opposite to the
        // shifted target.
        markerLayout.setRotation(-heading);
        markerLayout.setAnimation(animation);
        // setAnimation only attaches the animation, so this one start begins the shared instance
        // for all three views.
        animation.start();
        lastMapHeading = heading;
    }

    public void rotatePin(int heading) {
        PinView pin = (PinView) map.getPinView();
        float last = getLastVisibleHeading(pin.getAnimation());
        //we don't need to perform calculations like above for map
        if (lastPinHeading >= 360) {
            last -= 360;
        } else if (lastPinHeading < 0) {
            last += 360;
        }
        // Unlike the map path, startAnimation both attaches and starts the animation on the pin.
        pin.startAnimation(getAnimation(last, heading, pin.getPivotX(), pin.getPivotY()));
        lastPinHeading = heading;
    }

    @NonNull
    private ContinuousRotationAnimation getAnimation(float last, int heading, float pivotX, float pivotY) {
        ContinuousRotationAnimation animation = new ContinuousRotationAnimation(last, heading, pivotX, pivotY);
        animation.setInterpolator(interpolator);
        animation.setDuration(DURATION);
        // fillAfter keeps the final rotation applied after the 500 ms run, so the view does not
        // snap back unrotated.
        animation.setFillAfter(true);
        return animation;
    }

    private float getLastVisibleHeading(@Nullable Animation currentAnim) {
        float currentHeading;
        if (currentAnim != null && currentAnim instanceof ContinuousRotationAnimation) {
            ContinuousRotationAnimation currentRotation = ((ContinuousRotationAnimation) currentAnim);
            currentHeading = currentRotation.getCurrentHeading();
        } else {
            // With no rotation animation on the view, the map's stored target is the start angle,
            // and this holds for the pin as well.
            currentHeading = lastMapHeading;
        }
        return currentHeading;
    }
}

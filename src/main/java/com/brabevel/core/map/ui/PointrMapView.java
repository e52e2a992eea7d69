/*
 * Map view that builds its own destination marker, user pin and accuracy circle, each given this
 * map in the constructor, and returns them through the base class's typed getters. It ignores the
 * position manager's fading and lost events itself, and destroy tears down the base map and then
 * all three child views.
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brabevel.core.map.AnimationManager;
import com.brabevel.core.map.interfaces.AccuracyCircleEvents;
import com.brabevel.core.map.interfaces.DestinationEvents;
import com.brabevel.core.map.interfaces.PinEvents;

/**
 * Map view that owns its destination marker, pin and accuracy circle
 */
public class PointrMapView extends BasePointrMapView {
    private static final String TAG = BasePointrMapView.class.getSimpleName();

    /**
     * Field initialisers run after the superclass constructor, so the context is already available
     * here.
     */
    private DestinationMarker destinationMarker = new DestinationMarker(getContext());
    private PinView pinView;
    private AccuracyCircleView accuracyCircle;

    public PointrMapView(Context context) {
        this(context, null);
    }

    public PointrMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointrMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //standard initialisation methods
        destinationMarker.setMap(this);

        pinView = new PinView(context);
        pinView.setMap(this);
        // pinViewIconSize is inherited; when it is null the pin keeps its default size.
        if (pinViewIconSize != null) {
            pinView.setSize(pinViewIconSize);
        }

        accuracyCircle = new AccuracyCircleView(context);
        accuracyCircle.setMap(this);
    }

    /**
     * The unchecked cast gives callers whatever combined view type they ask for; the object is
     * always the destination marker created above.
     */
    @Override
    public <T extends View & DestinationEvents> T getDestinationView() {
        return (T) destinationMarker;
    }

    @Override
    public <T extends View & PinEvents & AnimationManager.AnimatedPositions> T getPinView() {
        return (T) pinView;
    }

    @Override
    public <T extends View & AccuracyCircleEvents & AnimationManager.AnimatedPositions> T getAccuracyCircle() {
        return (T) accuracyCircle;
    }

    /**
     * This view takes no action itself when the position fades.
     */
    @Override
    public void onPositionManagerPositionIsFading() {
    }

    /**
     * This view takes no action itself when the position is lost.
     */
    @Override
    public void onPositionManagerPositionIsLost() {
    }

    @Override
    public void destroy() {
        // The base map is destroyed first, then the pin unregisters from the position manager,
        // followed by the accuracy circle and destination marker.
        super.destroy();
        pinView.destroy();
        accuracyCircle.destroy();
        destinationMarker.destroy();
    }
}

/*
 * Shows the user's position as a map marker that follows position updates from the shared position
 * manager, which it joins in the constructor and leaves in destroy. Each update in
 * onPositionChange works out whether the pin is on screen and tells the boundary listener when
 * that changes, undoes any fade or hide, switches between the non-converged and converged icons by
 * whether the position has a heading, rotates for heading, and moves the marker. The map must be
 * supplied through setMap before any update or icon change arrives, since nearly every path goes
 * through it.
 */
package com.brabevel.core.map.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.brabevel.core.R;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.map.AnimationManager;
import com.brabevel.core.map.interfaces.OnConvergedListener;
import com.brabevel.core.map.interfaces.PinEvents;
import com.brabevel.core.map.interfaces.PinPositionDetector;
import com.brabevel.core.map.interfaces.PinScreenInteractions;
import com.brabevel.core.map.model.MapMode;
import com.brabevel.core.map.util.ContextUtil;
import com.brabevel.core.map.util.InactivityState;
import com.brabevel.core.map.util.UnitUtil;
import com.brabevel.core.positioning.model.GeoPosition;
import com.brabevel.core.positioning.model.Position;
import com.qozix.tileview.geom.CoordinateTranslater;
import com.qozix.tileview.markers.MarkerLayout;

import java.util.EnumSet;
import java.util.Timer;

/**
 * An implementation of Pin, that provides the ability to change its animated state, depending on fusion
 *
 */
public class PinView extends ImageView implements PositionManager.Listener, AnimationManager.AnimatedPositions, PinEvents, PinPositionDetector {

    /**
     * Whether the pin lies inside the visible viewport; only recalculated in onPositionChange
     * while shouldCalculatePinPosition is true.
     */
    public enum PinScreenBoundary {
        IN, OUT
    }

    private static final String TAG = PinView.class.getSimpleName();
    public static final int DEFAULT_SIZE =  40;

    /**
     * Pin width and height in pixels, applied to the layout params each time the view is attached.
     */
    private int iconSize;
    private BasePointrMapView map;
    private OnConvergedListener onConvergedListener;

    private Activity activity;
    private boolean shouldCalculatePinPosition = true;
    private final boolean shouldResetFusionOnLevelChange;
    private boolean shouldShowPinHeading = true;

    private SensorManager sensorManager;

    /**
     * True once a position with a heading has arrived on a device with a gyroscope; chooses which
     * of the two icons is shown and whether heading rotation applies.
     */
    private boolean converged = false;
    private int nonConvergedImageResourceId = R.drawable.map_pin_green_circle;
    private int convergedImageResourceId = R.drawable.map_pin_white;

    private PinScreenInteractions pinScreenListener;
    /**
     * Starts as OUT, so the first calculation that yields IN (for example in any non-Free map
     * mode) counts as a change and notifies the listener.
     */
    private PinScreenBoundary pinScreenBoundary = PinScreenBoundary.OUT;

    /**
     * Tracks fade and hide caused by position-manager events so the next position update can undo
     * exactly what was done.
     */
    private InactivityState state = InactivityState.VISIBLE;

    private Timer timer;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setAdjustViewBounds(true);

        activity = ContextUtil.findActivity(context);

        CoreConfiguration coreConfig = Injector.findObjectForClass(CoreConfiguration.class);
        shouldShowPinHeading = coreConfig.getUserInterfaceConfiguration().shouldShowPinHeading;
        shouldResetFusionOnLevelChange = coreConfig.getPositionManagerConfig().getShouldResetFusionOnLevelChange();

        // The default 40 dp in pixels; at a density of 2.0 this gives 80.
        iconSize = Math.round(UnitUtil.convertDpToPixel(DEFAULT_SIZE, getContext()));

        setImageResource(nonConvergedImageResourceId);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // Registered for the lifetime of the view; destroy removes this same listener.
        Pointr.getPointr().getPositionManager().addListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast requires the view to be laid out inside a MarkerLayout, as addToMap does.
        MarkerLayout.LayoutParams layoutParams = (MarkerLayout.LayoutParams) getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        // Negative half-size anchors shift the marker by half its width and height so the icon is
        // centred on the map coordinate, matching the offsets passed in addToMap.
        layoutParams.anchorX = -0.5f;
        layoutParams.anchorY = -0.5f;

        setLayoutParams(layoutParams);

        // Centre pivot so any scale or rotation on the view happens around the pin's middle.
        setPivotX(iconSize / 2f);
        setPivotY(iconSize / 2f);
    }

    /**
     * Stores the icon for later state changes and swaps it in right away only when the pin is
     * already converged; the map must be set, as its activity is used to post to the UI thread.
     */
    public void setConvergedImageResource(int resource) {
        convergedImageResourceId = resource;

        if(converged) {
            map.getActivity().runOnUiThread(() -> setImageResource(convergedImageResourceId));
        }
    }

    public void setNonConvergedImageResource(int resource) {
        nonConvergedImageResourceId = resource;

        if(!converged) {
            map.getActivity().runOnUiThread(() -> setImageResource(nonConvergedImageResourceId));
        }
    }

    /**
     * Null keeps the current size; a new size reaches the layout only on the next
     * onAttachedToWindow.
     */
    public void setSize(Integer size) {
        if (size != null) {
            iconSize = Math.round(UnitUtil.convertDpToPixel(size, getContext()));
        }
    }

    @Override
    public void onPositionChange(Position position) {
        // The old boundary is kept so the listener fires only on an IN/OUT transition, not on
        // every update.
        if(shouldCalculatePinPosition) {
            // Save the current boundary state before updating
            PinScreenBoundary oldPinScreenBoundaryState = pinScreenBoundary;

            calculatePinScreenVisibility(position);

            // Check if the boundary state changed after update and notify listener
            if(oldPinScreenBoundaryState != pinScreenBoundary) {
                if(pinScreenListener != null) {
                    pinScreenListener.onPinEnterOrExit(pinScreenBoundary);
                }
            }
        }

        // Any new position brings a faded or hidden pin back before it is redrawn.
        restoreViewFromInactivity();

        // Integer.MIN_VALUE in the orientation marks a position without a heading; only positions
        // with a real heading move the pin to the converged look.
        boolean isValidPosition = position.getOrientation() != Integer.MIN_VALUE;
        if(!converged && isValidPosition) {
            if(onConvergedListener != null) {
                onConvergedListener.onConverged();
            }

            // The converged icon and flag are set only when the device reports a gyroscope;
            // otherwise the pin stays in the non-converged state.
            if(sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null){
                setImageResource(convergedImageResourceId);
                converged = true;
            }
            else{
                setImageResource(nonConvergedImageResourceId);
                converged = false;
            }
        }
        else if (converged && !isValidPosition) {
            setImageResource(nonConvergedImageResourceId);
            converged = false;
        }

        // In RotationalTracking mode the heading is not applied to the pin.
        if(converged && shouldShowPinHeading && map.getModeManager().getMapMode() != MapMode.RotationalTracking) {
            rotate(position.getOrientation());
        }

        // Map coordinates are translated to pixel positions in the marker layout before the pin is
        // moved.
        CoordinateTranslater coordinateTranslater = map.getCoordinateTranslater();
        map.getPinLayout().moveMarker(this, coordinateTranslater.translateX(position.getX()), coordinateTranslater.translateY(position.getY()));
    }

    /**
     * Outside Free mode the pin is always treated as on screen. In Free mode it is OUT when there
     * is no viewport yet or when the position is on a different level than the one shown;
     * otherwise its coordinates are translated, scaled by the current map scale and tested against
     * the viewport rectangle.
     */
    private void calculatePinScreenVisibility(Position position) {
        if(map.getModeManager().getMapMode() != MapMode.Free) {
            pinScreenBoundary = PinScreenBoundary.IN;
        } else {
            Rect viewportRect = map.getDetailLevelManager().getViewport();

            if (viewportRect == null) {
                pinScreenBoundary = PinScreenBoundary.OUT;
            } else {
                if (position.getLevel() != map.getVisibleLevel()) {
                    pinScreenBoundary = PinScreenBoundary.OUT;
                } else {
                    CoordinateTranslater coordinateTranslater = map.getCoordinateTranslater();

                    boolean viewportBoundaryVisibilityResult = viewportRect.contains(
                            coordinateTranslater.translateAndScaleX(position.getX(), map.getScale()),
                            coordinateTranslater.translateAndScaleY(position.getY(), map.getScale()));
                    pinScreenBoundary = viewportBoundaryVisibilityResult ? PinScreenBoundary.IN : PinScreenBoundary.OUT;
                }
            }
        }
    }

    @Override
    public void onPositionCalculated(Position pinPosition) {
    }

    public boolean isConverged() {
        return converged;
    }

    @Override
    public void shouldCalculatePinPositionOnScreen(boolean calculate) {
        shouldCalculatePinPosition = calculate;
    }

    /**
     * When configured to reset on level change, the pin drops to the non-converged state until a
     * new heading arrives; the icon change is posted to the UI thread.
     */
    @Override
    public void onLevelChanged(int newLevel) {
        if(shouldResetFusionOnLevelChange){
            converged = false;
            map.getActivity().runOnUiThread(() ->  setImageResource(nonConvergedImageResourceId));
        }
    }

    @Override
    public void onGeolocationCalculated(GeoPosition locationCalculated) {
    }

    @Override
    public void onStateChanged(EnumSet<PositionManager.State> state) {
    }

    /**
     * Half transparency marks a fading position; the state change happens on the UI thread
     * together with the alpha so restoreViewFromInactivity sees both.
     */
    @Override
    public void onPositionManagerPositionIsFading() {
        Log.v(TAG, "pinPositionFaded");
        activity.runOnUiThread(() -> {
            setAlpha(0.5f);
            state = InactivityState.FADED;
        });
    }

    @Override
    public void onPositionManagerPositionIsLost() {
        Log.v(TAG, "pinPositionLost");
        activity.runOnUiThread(() -> {
            // Repeated loss events are ignored once the pin is already hidden.
            if(state != InactivityState.DISAPPEARED) {
                clearAnimation();

                setVisibility(View.GONE);
                state = InactivityState.DISAPPEARED;
            }
        });
    }

    /**
     * VISIBLE needs no work; FADED restores full opacity and DISAPPEARED also makes the view
     * visible again.
     */
    private void restoreViewFromInactivity() {
        switch(state) {
            case FADED:
                state = InactivityState.VISIBLE;
                setAlpha(1.0f);
                break;
            case DISAPPEARED:
                state = InactivityState.VISIBLE;
                setAlpha(1.0f);
                setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }
    }

    @Override
    public void rotate(int heading) {
        // Heading is applied through the map's rotator rather than by rotating this view directly.
        map.getRotator().rotatePin(heading);
    }

    @Override
    public void setMap(BasePointrMapView map) {
        this.map = map;
    }

    /**
     * Re-applies the icon matching the convergence state, since removeFromMap clears it.
     */
    @Override
    public void addToMap(double x, double y) {
        if(converged){
            setImageResource(convergedImageResourceId);
        } else {
            setImageResource(nonConvergedImageResourceId);
        }

        CoordinateTranslater coordinateTranslater = map.getCoordinateTranslater();
        // Same centring anchors as set in onAttachedToWindow; bringing the view to the front keeps
        // the pin above other markers in the layout.
        map.getPinLayout().addMarker(this, coordinateTranslater.translateX(x), coordinateTranslater.translateY(y), -0.5f, -0.5f, false);
        bringToFront();
    }

    @Override
    public void removeFromMap() {
        map.getPinLayout().removeMarker(this);
        // Resource 0 clears the drawable while the pin is off the map.
        setImageResource(0);
    }

    public void setOnConvergedListener(OnConvergedListener onConvergedListener) {
        this.onConvergedListener = onConvergedListener;
    }

    @Override
    public void setPinScreenBoundaryChangeListener(PinScreenInteractions pinScreenBoundaryListener) {
        pinScreenListener = pinScreenBoundaryListener;
    }

    /**
     * Only unregisters from the position manager; removing the marker is left to removeFromMap.
     */
    @Override
    public void destroy() {
        Pointr.getPointr().getPositionManager().removeListener(this);
    }

}

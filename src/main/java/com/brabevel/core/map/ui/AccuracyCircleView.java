package com.brabevel.core.map.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brabevel.core.R;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.configuration.FacilityConfiguration;
import com.brabevel.core.configuration.PositionManagerConfiguration;
import com.brabevel.core.configuration.UserInterfaceConfiguration;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.map.AnimationManager;
import com.brabevel.core.map.interfaces.AccuracyCircleEvents;
import com.brabevel.core.map.util.ContextUtil;
import com.brabevel.core.map.util.InactivityState;
import com.brabevel.core.map.util.UnitUtil;
import com.brabevel.core.positioning.model.Position;
import com.qozix.tileview.geom.CoordinateTranslater;
import com.qozix.tileview.geom.FloatMathHelper;
import com.qozix.tileview.markers.MarkerLayout;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * AccuracyCircle for locational marker
 */
public class AccuracyCircleView extends ImageView implements AnimationManager.AnimatedPositions, AccuracyCircleEvents {

    /**
     * Logging tag taken from the simple class name.
     */
    private static final String TAG = AccuracyCircleView.class.getSimpleName();

    /**
     * Animation object for Accuracy Circle
     */
    private final Animation pulseAnimation;

    /**
     * Paint object for drawing radar
     */
    private final Paint paint;

    /**
     * Inactivity state of accuracy circle
     * VISIBLE = ( default ) Accuracy circle is in visible state
     * DISAPPEARED = Accuracy circle is in not visible state
     */
    InactivityState state = InactivityState.VISIBLE;

    /**
     * CoreConfiguration object declared globally for using reference on whole class
     */
    private final CoreConfiguration coreConfig = Injector.findObjectForClass(
            CoreConfiguration.class);

    /**
     * Timer object which updates accuracy circle visivility regarding to last position update time by user
     */
    private Timer timer;

    /**
     * Time in milliseconds without position updates after which the circle disappears
     */
    float disappearThreshold; // disappear threshold

    /**
     * User's last position's update time
     */
    long lastPositionUpdate;

    /**
     * Map from interface
     */
    private BasePointrMapView map;

    /**
     * Context for locating activity for functions needs activity.
     */
    Activity activity;

    /**
     * Max radius accuracy circle
     */
    private int maxAccuracyScreenSize;

    /**
     * Min radius accuracy circle
     */
    private int minAccuracyScreenSize;

    /**
     * Current Radius
     */
    private int radius;

    /**
     * Default constructor for accuracy circle.
     * @param context
     */
    public AccuracyCircleView(Context context) {
        this(context, null);
    }

    /**
     * Second constructor for accuracy circle.
     * @param context
     * @param attrs
     */
    public AccuracyCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Overridden constructor which declares all needed attributes.
     * @param context Caller context
     * @param attrs  AttributeSet object
     * @param defStyleAttr Style attribute
     */
    public AccuracyCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Loaded once and restarted each time the circle reappears.
        pulseAnimation = AnimationUtils.loadAnimation(context, R.anim.pulse);
        // Needed by the timer to post visibility changes on the UI thread.
        activity = ContextUtil.findActivity(context);

        // Starts the inactivity clock at construction, so the circle is not hidden before the
        // first position.
        lastPositionUpdate = Calendar.getInstance().getTimeInMillis();
        // The config time is in seconds and becomes milliseconds: 5 gives 5000.
        disappearThreshold =
                coreConfig.getUserInterfaceConfiguration().getPinDisappearTime() * 1000;
        // Must run before the layout params below, which use maxAccuracyScreenSize.
        calculateCircleSizesByDp();

        final MarkerLayout.LayoutParams lp =
                new MarkerLayout.LayoutParams(maxAccuracyScreenSize, maxAccuracyScreenSize);
        this.setLayoutParams(lp);

        String staticColourString = coreConfig.getUserInterfaceConfiguration()
                .getAccuracyCircleStaticColour();
        // Adds a missing '#' so "3399FF" parses as "#3399FF". A null value is left unchanged and
        // goes to the fallback colour.
        if (staticColourString != null && !staticColourString.startsWith("#")) {
            staticColourString = "#" + staticColourString;
        }
        int staticColour;
        try {
            staticColour = Color.parseColor(staticColourString);
        } catch (final IllegalArgumentException ex) {
            Log.w(TAG,
                    "Accuracy circle colour given with the config (" + staticColourString + ") is not valid " +
                            "- using default colour", ex);
            // Fallback for an invalid or null colour string.
            staticColour = getResources().getColor(R.color.transparent_light_blue);
        }

        paint = new Paint();
        paint.setColor(staticColour);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Cancels and releases the current timer instance.
     */
    private void destroyTimer() {

        // A cancelled Timer cannot be reused, so it is set to null and addToMap creates a new one.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * calculateCircleSizesByDp function calculates min/max screen sizes from the dp sizes in the user interface config
     */
    private void calculateCircleSizesByDp() {

        final UserInterfaceConfiguration userInterfaceConfig =
                coreConfig.getUserInterfaceConfiguration();
        // If this returns early both sizes stay 0, and the view measures as 0 by 0.
        if (userInterfaceConfig == null) {
            Log.w(TAG, "UserInterfaceConfiguration is null - cannot calculate circle sizes.");
            return;
        }

        final int screenDensity = getResources().getDisplayMetrics().densityDpi;
        maxAccuracyScreenSize = (int) UnitUtil
                .convertDpToPixel(userInterfaceConfig.getAccuracyCircleMaxSize(), screenDensity);
        minAccuracyScreenSize = (int) UnitUtil
                .convertDpToPixel(userInterfaceConfig.getAccuracyCircleMinSize(), screenDensity);
    }

    /**
     * calculateCircleSizesByMetre function calculates min/max screen sizes from the circle radii in metres and the facility size
     */
    private void calculateCircleSizesByMetre() {

        final FacilityConfiguration facilityConfiguration = coreConfig.getFacilityConfiguration();
        if (facilityConfiguration == null) {
            Log.w(TAG, "FacilityConfiguration is null - cannot calculate circle sizes.");
            return;
        }

        final PositionManagerConfiguration positionManagerConfig = coreConfig
                .getPositionManagerConfig();
        if (positionManagerConfig == null) {
            Log.w(TAG, "PositionManagerConfiguration is null - cannot calculate circle sizes.");
            return;
        }

        // Reads the map size, so setMap must already have been called.
        final int width = this.map.getBaseWidth();
        final int height = this.map.getBaseHeight();
        // Scales against the shorter edge so the circle fits both axes.
        final int shortestScreenEdge = Math.min(width, height);

        // figure out which is the smaller facility dimension
        final float mapWidthMeter = facilityConfiguration.getMapWidthMeters();
        final float mapHeightMeter = facilityConfiguration.getMapHeightMeters();
        final float mapShortestDimension = Math.min(mapWidthMeter, mapHeightMeter);

        final float accuracyMetreMaxSize = positionManagerConfig.getMaxAccuracyCircleRadius().intValue();
        // This is the fraction of the shortest facility side, not pixels. For example, 10 m on a
        // 200 m side gives 0.05.
        final float accuracyPixelMaxSize = accuracyMetreMaxSize / mapShortestDimension;

        final float accuracyMetreMinSize = positionManagerConfig.getMinAccuracyCircleRadius().intValue();
        final float accuracyPixelMinSize = accuracyMetreMinSize / mapShortestDimension;

        // Multiplies the fraction by the screen edge: 0.05 of a 1000 px edge gives 50.
        maxAccuracyScreenSize = FloatMathHelper.scale(shortestScreenEdge, accuracyPixelMaxSize);
        minAccuracyScreenSize = FloatMathHelper.scale(shortestScreenEdge, accuracyPixelMinSize);

        final int screenDensity = getResources().getDisplayMetrics().densityDpi;
        // Treats the scaled value as dp and converts it to pixels for the density.
        maxAccuracyScreenSize = (int) UnitUtil
                .convertDpToPixel(maxAccuracyScreenSize, screenDensity);
        minAccuracyScreenSize = (int) UnitUtil
                .convertDpToPixel(minAccuracyScreenSize, screenDensity);
    }

    /**
     * Measures the view as a square of the maximum accuracy circle size
     * @param widthMeasureSpec Spec width
     * @param heightMeasureSpec Spec height
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        // Always a fixed square so the drawn circle can be centred in it, whatever the parent
        // asks.
        setMeasuredDimension(maxAccuracyScreenSize, maxAccuracyScreenSize);
    }

    /**
     * Draw circle with radius
     * @param canvas Canvas of map
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        // Draws at the view centre. The radius value is halved because it holds a diameter-sized
        // value.
        canvas.drawCircle(maxAccuracyScreenSize / 2, maxAccuracyScreenSize / 2, radius / 2, paint);
        super.onDraw(canvas);
    }

    /**
     * Callback method for AnimatedPosition Interface
     *
     * @param newPosition Indoor position of user
     */
    @Override
    public void onPositionChange(final Position newPosition) {

        // Each position update resets the inactivity clock that the timer checks.
        lastPositionUpdate = Calendar.getInstance().getTimeInMillis();

        // Brings the circle back after the timer hid it, restarting the pulse once.
        if (state == InactivityState.DISAPPEARED) {
            setVisibility(VISIBLE);
            startAnimation(pulseAnimation);
            state = InactivityState.VISIBLE;
        }

        // Always uses the maximum size here; the minimum size is not applied.
        radius = maxAccuracyScreenSize;

        // Needs setMap first; map coordinates are translated to pixel positions before moving.
        final CoordinateTranslater ctr = this.map.getCoordinateTranslater();
        this.map.getPinLayout().moveMarker(this, ctr.translateX(newPosition.getX()), ctr.translateY(newPosition.getY()));

        invalidate();
    }

    /**
     * Sets map from abstract
     * @param map Target map
     */
    @Override
    public void setMap(BasePointrMapView map) {
        this.map = map;
    }

    /**
     * Destroy all instances on map
     */
    @Override
    public void destroy() {

        // Stops the timer before removal so no task runs on a detached view.
        destroyTimer();

        removeFromMap();
        // Cleared after removal; the timer task checks this field.
        activity = null;

    }

    /**
     * Adds accuracy circle to the map from specific location to it's original position
     *
     * @param originX Center of X coordinate
     * @param originY Center of Y coordinate
     */
    @Override
    public void addToMap(final double originX, final double originY) {
        final CoordinateTranslater ctr = this.map.getCoordinateTranslater();
        // The -0.5 anchors centre the view on the given point.
        this.map.getPinLayout()
                .addMarker(this,
                        ctr.translateX(originX), ctr.translateY(originY),
                        -0.5f, -0.5f, false);

        /**
         * Hide accuracy circle when no position update arrived within the disappear threshold
         */
        timer = new Timer();
        // Checks every 1000 ms, starting at once, whether the circle should hide.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Timer runs on a background thread, and views may only change on the UI thread.
                final Activity currentActivity = activity;
                if (currentActivity == null) {
                    return;
                }
                currentActivity.runOnUiThread(() -> {

                    // Checked again inside the posted task because destroy may have cleared it in
                    // between.
                    if (activity != null) { // check if the activity is alive
                        long now = Calendar.getInstance().getTimeInMillis();

                        // Hides the circle only when the idle time is over the threshold.
                        if (now - lastPositionUpdate > disappearThreshold) {
                            // Hides only once; later ticks leave the DISAPPEARED state alone.
                            if (state == InactivityState.VISIBLE) {
                                clearAnimation();
                                setVisibility(GONE);
                                state = InactivityState.DISAPPEARED;
                            }
                        }
                    }
                });
            }
        }, 0, 1000);

        // Applies the layout params set in the constructor now that the view is in the layout.
        requestLayout();
        startAnimation(pulseAnimation);
    }

    /**
     * Removes circle accuracy from map if it is showing
     */
    @Override
    public void removeFromMap() {
        // Cancels the timer so it stops firing after the marker is gone.
        destroyTimer();
        clearAnimation();
        this.map.getPinLayout().removeMarker(this);
    }
}

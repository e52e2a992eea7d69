package com.brabevel.core.map;

import android.util.Log;

import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.map.interfaces.OnMapModeChangeListener;
import com.brabevel.core.map.model.MapMode;
import com.brabevel.core.map.ui.BasePointrMapView;
import com.brabevel.core.positioning.model.Position;
import com.qozix.tileview.geom.CoordinateTranslater;

import java.util.EnumSet;

/**
 * Map mode manager is used for controlling the transition between different map modes
 * by the user. It also controls setting of listener for mode changes and automatic position
 * adjustment in accordance to mode settings.
 */
public class MapModeManager implements AnimationManager.AnimatedPositions {
    private static final String TAG = MapModeManager.class.getSimpleName();

    private BasePointrMapView map;
    private OnMapModeChangeListener mapModeChangeListener;
    /**
     * Starts as Free even if Free is not among the enabled modes.
     */
    private MapMode mode = MapMode.Free;
    private MapMode[] modes;

    /**
     * Constructor for MapModeManager which is used for initialization of the
     * map mode manager component
     *
     * @param tileView which is subject of map mode changes and automatic position adjustments
     */
    public MapModeManager(BasePointrMapView tileView) {

        map = tileView;
        CoreConfiguration coreConfiguration = Injector.findObjectForClass(CoreConfiguration.class);

        EnumSet<MapMode> modeSet = null;
        if (coreConfiguration != null) {
            modeSet = coreConfiguration.getUserInterfaceConfiguration().getEnabledMapModes();
        }
        // Throws NullPointerException when no core configuration is registered, because modeSet
        // stays null.
        modes = modeSet.toArray(new MapMode[modeSet.size()]);
    }

    /**
     * Method returns the next map mode in the order.
     *
     * @return next map mode in order of currently set map mode
     */
    public MapMode switchNextMapMode() {
        // Falls back to the first enabled mode when the current mode is not enabled; an empty mode
        // list throws here.
        MapMode newMode = modes[0];
        for (int i = 0; i < modes.length; i++) {
            if (modes[i] == mode) {
                // Wraps around from the last mode to the first.
                if (i == modes.length - 1) {
                    newMode = modes[0];
                } else {
                    newMode = modes[i+1];
                }
                break;
            }
        }
        setMapMode(newMode);
        return newMode;
    }

    /**
     * Sets on map mode change listener.
     *
     * @param mapModeChangeListener which is set
     */
    public void setMapModeChangeListener(OnMapModeChangeListener mapModeChangeListener) {
        this.mapModeChangeListener = mapModeChangeListener;
    }

    /**
     * Method returns current map mode.
     *
     * @return current map mode
     */
    public MapMode getMapMode() {
        return mode;
    }

    /**
     * Method which sets new map mode and triggers listener if its established.
     *
     * @param mode which will be set as current map mode.
     */
    public void setMapMode(MapMode mode) {
        // Modes that are not enabled leave the mode unchanged and notify no listener.
        if (!isEnabledMode(mode)) {
            Log.w(TAG, "setMapMode: This mode is not amongst the enabled ones in the settings - unchanged");
            return;
        }
        if (mode == MapMode.RotationalTracking) {
            // Tracking modes first show the user's current level, if known, so the view follows
            // the right floor.
            tryToDisplayCurrentLevel();
            map.setRotational(true);
        } else if (mode == MapMode.Tracking) {
            tryToDisplayCurrentLevel();
            map.setRotational(false);
        } else {
            map.setRotational(false);
        }
        this.mode = mode;
        if (mapModeChangeListener != null) {
            mapModeChangeListener.onMapModeChange(mode);
        }
    }

    private void tryToDisplayCurrentLevel() {

        Position position = map.getAnimationManager().getCurrentPosition();

        if (position != null) {
            map.previewLevel(position.getLevel());
        }
    }

    private boolean isEnabledMode(MapMode mode) {
        for (MapMode enabledMode : modes) {
            // Comparing ordinals here gives the same result as comparing the enum values.
            if (enabledMode.ordinal() == mode.ordinal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method that manages what should be done on the position change.
     *
     * @param position which is used for calculating and managing new map state.
     */
    @Override
    public void onPositionChange(Position position) {
        float x = position.getX();
        float y = position.getY();

        if (mode == MapMode.RotationalTracking) {
            adjustMapForRotationalTracking(x, y, position.getOrientation());
        } else if (mode == MapMode.Tracking && map.shouldForceTracking()) {
            map.scrollToAndCenter(x, y);
        }
    }

    /**
     * Method that manages what should be adjusted on map when we are visualizing current user
     * position on the rotational tracking mode and how the map should be adjusted.
     *
     * @param x position of the x coordinate
     * @param y position of the y coordinate
     * @param degrees what are degrees for current orientation
     */
    public void adjustMapForRotationalTracking(float x, float y, int degrees) {
        CoordinateTranslater ctr = map.getCoordinateTranslater();
        float scale = map.getScale();
        int px = ctr.translateAndScaleX(x, scale);
        int py = ctr.translateAndScaleY(y, scale);

        // Integer.MIN_VALUE means no orientation, so rotation and heading-based POI filtering are
        // skipped and only the scroll happens.
        if (degrees != Integer.MIN_VALUE) {
            // The map turns opposite to the heading so the user's direction points up.
            map.rotate(-degrees, px, py);
            map.getPoiViewFilter().filterPOIViews(degrees);
        }
        map.scrollToAndBottomUnbounded(px, py);
    }
}

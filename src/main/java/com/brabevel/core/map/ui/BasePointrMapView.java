/*
 * A zoomable, tiled indoor map view that shows one floor at a time and keeps it in step with
 * Pointr's map, POI and position managers, for which it registers as a listener when built. Their
 * callbacks are posted to the UI thread and lead into previewLevel, which loads the floor's tiles
 * and bounds, places or removes the pin and accuracy circle, rescales, rebuilds the POI markers
 * through the PoiViewBinder and tells visible-level listeners. The shared state is visibleLevel
 * (Integer.MIN_VALUE until a floor is shown), the POI list and the centre point used for
 * scale-to-fill. Subclasses supply the pin, accuracy circle and destination views, and destroy()
 * unregisters the listeners again.
 */
package com.brabevel.core.map.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.brabevel.RegionPoint;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.configuration.UserInterfaceConfiguration;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.dataaccess.models.poi.ZoomLevel;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.management.MapManager;
import com.brabevel.core.management.PoiManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.map.AnimationManager;
import com.brabevel.core.map.MapModeManager;
import com.brabevel.core.map.NavigationManager;
import com.brabevel.core.map.POIViewFilter;
import com.brabevel.core.map.Rotator;
import com.brabevel.core.map.interfaces.AccuracyCircleEvents;
import com.brabevel.core.map.interfaces.DestinationEvents;
import com.brabevel.core.map.interfaces.FirstPositionUpdateListener;
import com.brabevel.core.map.interfaces.MapGestureListener;
import com.brabevel.core.map.interfaces.OnMapModeChangeListener;
import com.brabevel.core.map.interfaces.OnVisibleMapLevelChangedListener;
import com.brabevel.core.map.interfaces.PinEvents;
import com.brabevel.core.map.interfaces.PoiViewBinder;
import com.brabevel.core.map.interfaces.ZoomLevelListener;
import com.brabevel.core.map.model.MapMode;
import com.brabevel.core.map.model.MapProperties;
import com.brabevel.core.map.util.ContextUtil;
import com.brabevel.core.map.util.DebugTools;
import com.brabevel.core.poi.models.PoiContainer;
import com.brabevel.core.poi.models.PoiSelection;
import com.brabevel.core.positioning.model.GeoPosition;
import com.brabevel.core.positioning.model.Position;
import com.qozix.tileview.TileView;
import com.qozix.tileview.detail.DetailLevel;
import com.qozix.tileview.detail.DetailLevelManager;
import com.qozix.tileview.markers.MarkerLayout;
import com.qozix.tileview.tiles.TileCanvasViewGroup;
import com.qozix.tileview.widgets.ZoomPanLayout;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BasePointrMapView extends TileView implements MapManager.Listener, PoiManager.Listener, PositionManager.Listener, FirstPositionUpdateListener, OnMapModeChangeListener, DetailLevelManager.ScaleChangeListener {
    private static final String TAG = BasePointrMapView.class.getSimpleName();

    /**
     * Milliseconds since the last touch after which shouldForceTracking reports true.
     */
    private static final long TRACKING_INTERVAL = 1000;

    /**
     * Integer.MIN_VALUE is a sentinel for "no floor shown yet"; resume, onPoiUpdated and
     * onMapsUpdated then fall back to the first level in the map manager's list.
     */
    private int visibleLevel = Integer.MIN_VALUE;
    /**
     * A copy-on-write set lets previewLevel walk the listeners while others are added or removed,
     * and adding the same listener twice has no effect.
     */
    private Set<OnVisibleMapLevelChangedListener> onVisibleLevelChangedListeners = new CopyOnWriteArraySet<>();
    /**
     * Anchor offsets passed to addMarker for every POI marker; setPOIAnchorPoints replaces them
     * with a copy, so a caller that later changes its PointF does not move the anchors.
     */
    private PointF defaultPoiAnchors = new PointF(-.5f, -.5f);
    /**
     * Set by the attach and detach callbacks; previewLevel shows the level toast only while this
     * is true.
     */
    private boolean isAttached = false;

    @Nullable
    private MapManager mapManager;
    private AnimationManager animationManager;
    private NavigationManager navigation;
    private MapModeManager modeManager;
    private Rotator rotator;
    private Activity activity;
    private CoreConfiguration coreConfig;
    private DetailLevelManager detailLevelManager;
    private Pointr pointr;
    @Nullable
    private PoiManager poiManager;
    private PoiContainer poiContainer;
    @Nullable
    private List<POI> poiCollection;

    @Nullable
    private MapGestureListener mapGestureListener;
    @Nullable
    private PoiViewBinder poiViewBinder;

    /**
     * Kept so subclasses can read the size; setPinViewIconSize also pushes it to an existing pin
     * view.
     */
    protected Integer pinViewIconSize;

    private DebugTools debugTools;
    /**
     * Wall-clock time of the latest touch event, written by onTouchEvent and read by
     * shouldForceTracking; it starts at 0, so tracking is forced before any touch.
     */
    private long lastTouch;

    /**
     * Both limits come from the user interface configuration in configureMap; zoomTo refuses any
     * scale above maxZoomScale, and getCurrentZoomLevel uses it as the top of its range.
     */
    private Float minZoomScale;
    private Float maxZoomScale;

    /**
     * Marker layer added through addScalingViewGroup in the constructor, separate from the
     * TileView marker layout; removeMarkers clears both.
     */
    private MarkerLayout scalingMarkerLayout;
    private ZoomLevelListener zoomLevelListener;

    /**
     * Relative map coordinates (configureMap defines the bounds as 0..1) that setScaleForFill
     * centres on; loadLevel sets them to the middle of the store-layout region, or back to 0.5
     * when a floor has none.
     */
    private float centerX = 0.5f;
    private float centerY = 0.5f;

    private ZoomLevel lastZoomLevel = ZoomLevel.out;

    /**
     * Filters and highlights the POI marker views; it is run again after each marker rebuild,
     * scale change and map-mode change.
     */
    protected POIViewFilter poiViewFilter;

    public BasePointrMapView(Context context) {
        this(context, null);
    }

    public BasePointrMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters here: coreConfig must be read before configureMap, which takes the zoom
     * limits from it. The managers must exist before previewLevel at the end, which uses the
     * animation, mode and POI machinery.
     */
    public BasePointrMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor nothing is wired up, so no managers, listeners or helper objects
        // exist in that case.
        if(isInEditMode()) {
            return;
        }

        coreConfig = Injector.findObjectForClass(CoreConfiguration.class);

        configureMap();

        this.scalingMarkerLayout = new MarkerLayout(context);
        addScalingViewGroup(this.scalingMarkerLayout);

        pointr = Pointr.getPointr();
        // The POI manager may be null; the POI list then stays null and reloadMarkers adds no
        // markers until a manager supplies one.
        poiManager = pointr.getPoiManager();
        if(poiManager != null) {
            poiManager.addListener(this);
            poiContainer = poiManager.getAllPoi();
            poiCollection = poiContainer.getPoiList();
        }

        PositionManager positionManager = pointr.getPositionManager();
        if(positionManager != null) {
            positionManager.addListener(this);
        }

        detailLevelManager = getDetailLevelManager();
        detailLevelManager.addScaleChangeListener(this);

        rotator = new Rotator(this);

        activity = ContextUtil.findActivity(context);

        // The animation manager is built from the hosting activity found through the context, and
        // the navigation and mode managers are then subscribed to its updates.
        animationManager = new AnimationManager(activity);
        animationManager.addFirstUpdateListener(this);

        navigation = new NavigationManager(this);
        animationManager.addListener(navigation);

        modeManager = new MapModeManager(this);
        animationManager.addListener(modeManager);
        modeManager.setMapModeChangeListener(this);

        mapManager = Pointr.getPointr().getMapManager();
        if (mapManager != null) {
            mapManager.addListener(this);
        }

        poiViewFilter = new POIViewFilter(this);

        debugTools = new DebugTools(this);

        // Tiles are drawn from bitmaps that the map manager provides; without a manager no
        // provider is set.
        if(mapManager != null) {
            getTileCanvasViewGroup().setBitmapProvider(mapManager);
        }

        // Chooses the first floor to show: the current position's level if there is a position,
        // otherwise the first level the map manager lists; with neither, no floor is loaded here.
        Position position = animationManager.getCurrentPosition();

        if(position == null) {
            if(mapManager != null) {
                List<Integer> levels = mapManager.getLevelList();
                if (levels.size() > 0) {
                    previewLevel(levels.get(0));
                }
            }
        }
        else {
            previewLevel(position.getLevel());
        }
    }

    public ZoomLevel getLastZoomLevel() {
        return lastZoomLevel;
    }

    public POIViewFilter getPoiViewFilter() {
        return poiViewFilter;
    }

    public void setPoiViewFilter(POIViewFilter poiViewFilter) {
        this.poiViewFilter = poiViewFilter;
    }

    /**
     * The value is stored either way; when a pin view exists it is cast to PinView and resized at
     * once.
     */
    public void setPinViewIconSize(Integer pinViewIconSize){
        this.pinViewIconSize = pinViewIconSize;
        if(getPinView() != null){
            PinView pinView = (PinView) getPinView();
            pinView.setSize(pinViewIconSize);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(isInEditMode()) {
            return;
        }

        // The debug joystick is only tried once the view is in a window, and isAttached then
        // allows level toasts.
        debugTools.tryAttachJoystick();
        isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        isAttached = false;
    }


    @Override
    public void resume() {
        // On resume the POI list is fetched again, and the current floor, or else the first known
        // one, is redrawn with a forced previewLevel through updateMapForLevel.
        super.resume();

        //Update POI collection so that markers can be loaded
        if(poiManager != null) {
            poiContainer = poiManager.getAllPoi();
            poiCollection = poiContainer.getPoiList();
        }


        if(visibleLevel != Integer.MIN_VALUE) {
            updateMapForLevel(visibleLevel);
        }
        else {
            List<Integer> levels = null;
            if(mapManager != null) {
                levels = mapManager.getLevelList();
            }
            if(levels != null && levels.size() > 0) {
                updateMapForLevel(levels.get(0));
            }
        }
    }

    public Float getMinZoomScale() {
        return this.minZoomScale;
    }

    public Float getMaxZoomScale() {
        return this.maxZoomScale;
    }

    public int getVisibleLevel() {
        return visibleLevel;
    }

    @SuppressWarnings("PMD.ConstructorCallsOverridableMethod")
    protected void configureMap() {
        setTransitionsEnabled(false);

        UserInterfaceConfiguration mapConfig = coreConfig.getUserInterfaceConfiguration();

        this.minZoomScale = mapConfig.getMinZoomScale();
        this.maxZoomScale = mapConfig.getMaxZoomScale();
        setScaleLimits(minZoomScale, maxZoomScale);

        defineBounds(0.d, 0.d, 1.d, 1.d);
        setShouldRenderWhilePanning(true);
        setSaveEnabled(true);
        setViewportPadding(100);
    }

    public AnimationManager getAnimationManager() {
        return this.animationManager;
    }

    public MarkerLayout getScalingMarkerLayout() {
        return this.scalingMarkerLayout;
    }

    public NavigationManager getNavigationManager() {
        return this.navigation;
    }

    public MapModeManager getModeManager() {
        return this.modeManager;
    }

    public Rotator getRotator() {
        return this.rotator;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public PoiContainer getPoiContainer() {
        return poiContainer;
    }

    public CoreConfiguration getCoreConfig() {
        return coreConfig;
    }

    /**
     * Delegates to the mode manager and returns the mode it switched to.
     */
    public MapMode switchToNextMapMode() {
        return this.modeManager.switchNextMapMode();
    }

    public PointF getPOIAnchorPoints() {
        return defaultPoiAnchors;
    }

    public void setPOIAnchorPoints(PointF points) {
        defaultPoiAnchors = new PointF(points.x, points.y);
    }

    /**
     * Rotate this {@link BasePointrMapView}'s contents relative to the position specified.
     *
     * @param rotation the angle to rotate around
     * @param px       the horizontal pixel value to rotate around
     * @param py       the vertical pixel value to rotate around
     */
    public void rotate(int rotation, int px, int py) {
        rotator.rotateMap(rotation, px, py);
    }

    /**
     * Rebuilds the POI markers for whatever floor is visible; with visibleLevel still at the
     * sentinel, no POI has that floor, so the marker layer only ends up empty.
     */
    public void rebindPoisForVisibleFloor() {
        reloadMarkers(visibleLevel);
    }

    /**
     * Example: a touch at t = 5000 ms and a call at t = 6200 ms give 1200 > 1000, so the result is
     * true; a call at t = 5800 gives false.
     */
    public boolean shouldForceTracking() {
        return System.currentTimeMillis() - lastTouch > TRACKING_INTERVAL;
    }

    /**
     * Shows the map for the specified {@code level} without animating any {@link #getPinLayout()} movements.
     *
     * @param level the floor to load for this {@link BasePointrMapView}
     */
    public void previewLevel(int level) {
        // Not forced, so asking for the floor already shown only repositions the pin.
        previewLevel(level, false);
    }

    /**
     * Shows the map for the specified {@code level} without animating any {@link #getPinLayout()} movements.
     *
     * @param level the floor to load for this {@link BasePointrMapView}
     * @param force the change will be applied despite already being on the floor
     */
    public void previewLevel(int level, boolean force) {
        //Don't try to change the zoom if the level is the same and we are told not to force
        if (level == visibleLevel && !force) {
            // Even when the floor is unchanged, the pin and accuracy circle are re-placed, because
            // the position may have just moved onto this floor.
            managePinForFloor(level);
            Log.w(TAG, "Level already visible, won't update map preview");
            return;
        }

        // The scale is read before loadLevel resets the detail levels, because adjustMapState
        // needs the value from before the floor switch.
        float previousScale = getScale();
        loadLevel(level);
        managePinForFloor(level);
        adjustMapState(previousScale);
        debugTools.tryClear();
        debugTools.tryShowNodes(level);
        debugTools.tryShowWalls(level);

        reloadMarkers(level);

        // The toast is checked before visibleLevel is updated, so it only appears on a real floor
        // change, not on a forced reload of the same floor.
        boolean shouldShowLoadLevelInformationToast = false;

        if(coreConfig.getUserInterfaceConfiguration() != null) {
            shouldShowLoadLevelInformationToast = coreConfig.getUserInterfaceConfiguration().shouldShowLevelInformationToast;
        }

        if (visibleLevel != level && isAttached &&shouldShowLoadLevelInformationToast) {
            String message = "You are now displaying Level " + level;
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }

        // Set only after the load, so code earlier in this method still sees the previous floor.
        visibleLevel = level;

        if (getDestinationView() != null) {
            getDestinationView().manageMarkerForLevel(level);
        }

        // In rotational tracking mode the map is set again for the current position after the
        // floor change.
        if (modeManager.getMapMode() == MapMode.RotationalTracking) {
            Position pos = animationManager.getCurrentPosition();
            if (pos != null) {
                modeManager.adjustMapForRotationalTracking(pos.getX(), pos.getY(), 0);
            }
        }

        // Locks the same monitor as the synchronized add, remove and clear methods while the
        // listeners are told of the new level.
        synchronized (this) {
            for (OnVisibleMapLevelChangedListener listener : onVisibleLevelChangedListeners) {
                listener.onVisibleLevelChanged(level);
            }
        }
    }

    /**
     * This will remove all the markers added in this {@link BasePointrMapView}, this is not
     * reversible!
     */
    public void removeMarkers() {
        // Clears the POI layer and the scaling layer, and takes the destination view out of the
        // pin layout; the pin and accuracy circle stay.
        getMarkerLayout().removeAllViews();
        getScalingMarkerLayout().removeAllViews();

        if (getDestinationView() != null) {
            getPinLayout().removeMarker(getDestinationView());
        }
    }

    public void setMapGestureListener(@Nullable MapGestureListener mapGestureListener) {
        this.mapGestureListener = mapGestureListener;
    }

    public void setZoomLevelListener(ZoomLevelListener zoomLevelListener) {
        this.zoomLevelListener = zoomLevelListener;
    }

    public void setPoiViewBinder(@Nullable PoiViewBinder poiViewBinder) {
        // Markers are rebuilt at once; a null binder leaves the marker layer empty, because
        // reloadMarkers clears it before checking the binder.
        this.poiViewBinder = poiViewBinder;
        rebindPoisForVisibleFloor();
    }

    /**
     * <p>Add an <code>OnVisibleMapLevelChangedListener</code> to this MapView</p>
     *
     * @param visibleMapLevelChangedListener the listener to be added
     */
    public synchronized void addOnVisibleLevelChangedListener(OnVisibleMapLevelChangedListener
                                                                      visibleMapLevelChangedListener) {
        // Synchronized on the view, like the loop in previewLevel that calls these listeners.
        onVisibleLevelChangedListeners.add(visibleMapLevelChangedListener);
    }

    /**
     * <p>Removes an <code>OnVisibleMapLevelChangedListener</code> from this MapView</p>
     *
     * @param currentFloorChangedListener the listener to be removed
     */
    public synchronized void removeOnVisibleLevelChangedListener(OnVisibleMapLevelChangedListener
                                                                         currentFloorChangedListener) {
        onVisibleLevelChangedListeners.remove(currentFloorChangedListener);
    }

    /**
     * <p>Removes all the <code>OnVisibleMapLevelChangedListener</code>s from this MapView</p>
     */
    public synchronized void clearOnVisibleLevelChangedListeners() {
        onVisibleLevelChangedListeners.clear();
    }

    @Override
    public void setRotational(boolean rotational) {
        // Whether rotation was on is read before super changes it, because the reset below is only
        // needed when rotation is being switched off.
        boolean rotationalWas = isRotational();
        super.setRotational(rotational);

        if (rotational) {
            // A rotating map gets a much wider viewport padding than the 100 used otherwise, so a
            // larger margin of tiles around the visible area is rendered.
            setViewportPadding(768);
        } else {
            setViewportPadding(100);
            // When leaving rotation mode the map and both marker layers are turned back to 0
            // degrees and laid out again; if rotation was already off, nothing is reset.
            if (rotationalWas) {
                rotate(0, 0, 0);
                getMarkerLayout().setRotation(0);
                getPinLayout().setRotation(0);
                requestLayout();
            }

        }
    }

    @Override
    public void onPoiUpdated() {
        // The POI list is refreshed on the calling thread, but all view work is posted to the UI
        // thread. With no floor shown yet, the first known floor is previewed; otherwise only the
        // markers of the visible floor are rebuilt.
        if(poiManager != null) {
            poiContainer = poiManager.getAllPoi();
            poiCollection = poiContainer.getPoiList();

            if(visibleLevel == Integer.MIN_VALUE) {
                if(mapManager != null) {
                    List<Integer> levels = mapManager.getLevelList();

                    if (!levels.isEmpty()) {
                        activity.runOnUiThread(
                                () -> previewLevel(levels.get(0))
                        );
                    }
                }
            }
            else {
                activity.runOnUiThread(
                        () -> reloadMarkers(visibleLevel)
                );
            }
        }
    }


    @Override
    public void onMapsUpdated() {
        // When new map data arrives, the visible floor is reloaded, or the first listed floor when
        // none is shown yet; with no map manager or no levels it logs and returns.
        Log.i(TAG,"+ onMapsUpdated");

        final List<Integer> levels;

        if(visibleLevel == Integer.MIN_VALUE) {
            if(mapManager == null) {
                Log.w(TAG,"Map manager is null, map view cannot update maps");
                return;
            }

            levels = mapManager.getLevelList();

            if(levels.isEmpty()) {
                Log.w(TAG,"Levels are empty, map view cannot update maps");
                return;
            }

            updateMapForLevel(levels.get(0));
        }
        else {
            updateMapForLevel(visibleLevel);
        }
    }

    /**
     * Runs on the UI thread: a forced previewLevel so the same floor still reloads its new tiles,
     * then scale-to-fill after the next layout unless rotational tracking controls the scale, then
     * a marker rebuild.
     */
    private void updateMapForLevel(int level){
        Log.i(TAG, "Update map for level " + level);

        activity.runOnUiThread(() -> {
            previewLevel(level, true);
            if (modeManager.getMapMode() != MapMode.RotationalTracking) {
                setScaleForFillOnLayout();
            }
            reloadMarkers(level);
        });
    }


    @Override
    public void onDetailLevelChanged(DetailLevel detailLevel) {
        if(zoomLevelListener != null) {
            zoomLevelListener.onZoomLevelChanged(detailLevel.getScale());
        }

        super.onDetailLevelChanged(detailLevel);
    }

    /**
     * POI filtering waits until the next global layout so it sees the marker sizes and positions
     * at the new scale; the listener removes itself, so it runs once for each scale change.
     */
    @Override
    public void onScaleChanged(float scale) {
        Log.v(TAG, "onScaleChanged " + scale );

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //noinspection deprecation
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                poiViewFilter.filterPOIViews();
            }
        });
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Converts the screen tap into marker-layout coordinates: scroll plus touch point minus
        // the TileView offset. Example: scrollX 200, event x 50 and offsetX 10 give x = 240.
        int x = getScrollX() + (int) event.getX() - getOffsetX();
        int y = getScrollY() + (int) event.getY() - getOffsetY();
        View view = getViewFromTap(x, y);

        // A tapped marker is moved to with animation; only taps on empty map reach the gesture
        // listener, and super always handles the event afterwards.
        if (view != null) {
            moveToMarker(view, true);
        } else if (mapGestureListener != null) {
            mapGestureListener.onSingleTap(event);
        }
        return super.onSingleTapConfirmed(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records the time of each touch, which delays forced tracking for TRACKING_INTERVAL.
        lastTouch = System.currentTimeMillis();
        return super.onTouchEvent(event);
    }

    /* Markers by default don't have an onClick listener making them non-clickable which is why we rely on tap gesture.
     *  This function detects if the user has selected a Marker by testing if the tapped point falls inside the Marker,
     *  when its view is visible. For POI views the icon is tested first and the label only while the icon is visible */
    View getViewFromTap(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < getMarkerLayout().getChildCount(); i++) {
            View g = getMarkerLayout().getChildAt(i);
            if (g instanceof POIView) {
                POIView markerGroup = (POIView) g;
                if (markerGroup.iconVisible) {
                    rect = markerGroup.getIconHitRect();
                    if (rect.contains(x, y)) return g;
                    if (markerGroup.labelVisible) {
                        rect = markerGroup.getLabelHitRect(markerGroup.getLabelLocation());
                        if (rect.contains(x, y)) return g;
                    }
                }
            } else {
                if (g.getVisibility() == View.VISIBLE) {
                    g.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        return g;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Under rotational tracking the scale is only set to fill when the previous scale was NaN. In
     * every other mode the map drops to Free mode and is rescaled to fill, so a floor change ends
     * any non-rotational tracking.
     */
    private void adjustMapState(float previousScale) {
        if (modeManager.getMapMode() == MapMode.RotationalTracking) {
            if (Float.isNaN(previousScale)) { //The map is not rotationally tracking yet
                setScaleForFill();
            }
        } else {
            modeManager.setMapMode(MapMode.Free);
            setScaleForFill();
        }
    }

    /**
     * With no properties, the background, detail levels and tiles are cleared and the method
     * returns, leaving an empty map with its old size and no store-layout constraints applied.
     */
    private void loadLevel(int level) {
        TileCanvasViewGroup tileCanvasViewGroup = getTileCanvasViewGroup();
        MapProperties properties;

        if(mapManager != null) {
            properties = mapManager.getProperties(level);
        }
        else {
            properties = null;
        }

        if (properties == null) {
            Log.w(TAG, "loadLevel: properties for the selected level is null - showing empty screen");
            tileCanvasViewGroup.setBackground(null);
            detailLevelManager.resetDetailLevels();
            tileCanvasViewGroup.clear();
            tileCanvasViewGroup.updateTileSet(detailLevelManager.getCurrentDetailLevel());
            return;
        }

        // The preview bitmap, sized to the current view, becomes the background while tiles load;
        // the last argument tells the map manager whether the floor has zoom levels.
        Bitmap previewImage = mapManager.getMapImage(level, getWidth(), getHeight(), properties.getZoomLevels() != null);
        Drawable previewDrawable = new BitmapDrawable(getResources(), previewImage);
        tileCanvasViewGroup.setBackground(previewDrawable);
        // Old detail levels and tiles are cleared before the new floor's levels are added, so
        // tiles from the previous floor are not mixed in.
        detailLevelManager.resetDetailLevels();
        tileCanvasViewGroup.clear();

        setSize(properties.getWidth(), properties.getHeight());

        POI storeLayoutPoi;

        if(poiManager == null) {
            storeLayoutPoi = null;
        }
        else {
            storeLayoutPoi = poiManager.getStoreLayoutPoi(level);
        }

        // A store-layout POI limits panning to its region's bounding box and becomes the new
        // centre. Example: region points (0.2, 0.3) and (0.6, 0.8) give the limits 0.2..0.6 by
        // 0.3..0.8 and the centre (0.4, 0.55).
        if (storeLayoutPoi != null) {
            Log.d(TAG, "there is a layout poi " + storeLayoutPoi);

            Map<String, Float> constrainsMap = storeLayoutConstraintsFromRegionArray(storeLayoutPoi.getRegion());
            Float minX = constrainsMap.get("minWidth");
            Float maxX = constrainsMap.get("maxWidth");
            Float minY = constrainsMap.get("minHeight");
            Float maxY = constrainsMap.get("maxHeight");

            setConstraintSize(minX, maxX, minY, maxY);

            centerX = (minX + (maxX - minX) / 2);
            centerY = (minY + (maxY - minY) / 2);

            scrollToAndCenter(centerX, centerY);
        } else {
            unsetConstraintSize();
            centerX = 0.5f;
            centerY = 0.5f;
        }

        setMinimumScaleMode(ZoomPanLayout.MinimumScaleMode.FIT);
        // Each pair adds one detail level from its scale and integer list; the tile set is then
        // refreshed for the detail level now current.
        List<Pair<Float, List<Integer>>> levelsData = properties.getTileData(level);

        for (int i = 0; i < levelsData.size(); i++) {
            Pair<Float, List<Integer>> d = levelsData.get(i);
            addDetailLevel(d.first, d.second);
        }

        tileCanvasViewGroup.updateTileSet(detailLevelManager.getCurrentDetailLevel());
    }

    /**
     * Returns the bounding box of the region points under the keys minWidth, minHeight, maxWidth
     * and maxHeight. Minima start at 1 and maxima at 0, so any point in 0..1 replaces them; an
     * empty region gives an inverted box of 1..0, and points outside 0..1 still widen it.
     */
    private Map<String, Float> storeLayoutConstraintsFromRegionArray(List<RegionPoint> storeLayoutRegion) {

        float x1 = 1.f, y1 = 1.f, x2 = 0.f, y2 = 0.f;

        for (RegionPoint p : storeLayoutRegion) {
            x1 = (float) Math.min(x1, p.getX());
            y1 = (float) Math.min(y1, p.getY());

            x2 = (float) Math.max(x2, p.getX());
            y2 = (float) Math.max(y2, p.getY());
        }

        Map<String, Float> regionhash = new HashMap<>();
        regionhash.put("minWidth", x1);
        regionhash.put("minHeight", y1);
        regionhash.put("maxWidth", x2);
        regionhash.put("maxHeight", y2);

        return regionhash;
    }


    /**
     * Does nothing without a position. On the position's floor, the pin and accuracy circle are
     * removed and re-added at the position, so they are not placed twice, subscribed again to
     * animation updates, and the map is centred on them. On another floor they are removed and
     * unsubscribed, but only if the pin layout has children.
     */
    private void managePinForFloor(int level) {
        Position position = animationManager.getCurrentPosition();

        if(position == null) {
            return;
        }

        MarkerLayout pinLayout = getPinLayout();

        if (level == position.getLevel()) {
            AccuracyCircleEvents accuracyCircle = (AccuracyCircleEvents) getAccuracyCircle();

            if(accuracyCircle != null) {
                accuracyCircle.removeFromMap();
                animationManager.addListener(getAccuracyCircle());
                accuracyCircle.addToMap(position.getX(), position.getY());
            }

            PinEvents pinView = (PinEvents) getPinView();

            if(pinView != null) {
                pinView.removeFromMap();
                animationManager.addListener(getPinView());
                pinView.addToMap(position.getX(), position.getY());
            }

            scrollToAndCenter(position.getX(), position.getY());
        } else {
            if (pinLayout.getChildCount() > 0) {
                if (getAccuracyCircle() != null) {
                    ((AccuracyCircleEvents) getAccuracyCircle()).removeFromMap();
                    animationManager.removeListener(getAccuracyCircle());
                }
                if (getPinView() != null) {
                    ((PinEvents) getPinView()).removeFromMap();
                    animationManager.removeListener(getPinView());
                }
            }
        }
    }

    /**
     * Scale-to-fill is deferred to the next global layout because getWidth and getHeight are only
     * valid after layout; the listener removes itself, so it fires once.
     */
    private void setScaleForFillOnLayout() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //noinspection deprecation
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setScaleForFill();
            }
        });
    }

    /**
     * Calculates the correct zoom/scale and sets the map to that scale
     * <p>
     * This calls the {@link TileView}'s scrollToAndCenter method at the coordinates stored in the
     * {@link #centerX} and {@link #centerY} variables.
     */
    public void setScaleForFill() {
        float scale = getScaleForFill();
        setScale(scale);
        scrollToAndCenter(centerX, centerY);
    }

    /**
     * Calculates the correct zoom/scale factor so the map fits perfectly in the view area.
     *
     * @return the calculated scale value
     */
    public float getScaleForFill() {

        float unboundScalex = (float) getWidth() / detailLevelManager.getBaseWidth();
        float unboundScaley = (float) getHeight() / detailLevelManager.getBaseHeight();
        Log.d(TAG, "x : " + unboundScalex + " with getwidth " + getWidth() + " and detail level base width " + detailLevelManager.getBaseWidth());
        Log.d(TAG, "y : " + unboundScaley + " with getheigth " + getHeight() + " and detail level base height " + detailLevelManager.getBaseHeight());

        float maximum = Math.max(unboundScalex, unboundScaley);
        return maximum;
    }

    /**
     * <p>
     * Sets the map's zoom level and scrolls to the center of the map.
     * </p>
     *
     * @param level the zoom level you wish to apply
     * @return true if success
     * @see #zoomTo(int, float, float)
     */
    public boolean zoomTo(int level) {
        return zoomTo(level, 0.5f, 0.5f);
    }

    /**
     * <p>Method used to set the map's zoom level.</p>
     * <p>The scale is calculated by multiplying the effective minimum scale with the zoom level received.</p>
     *
     * @param level   the zoom level you wish to apply
     * @param centerX the x position you wish to scroll to after the zoom call
     * @param centerY the y position you wish to scroll to after the zoom call
     * @return true if successful, false if it failed
     */
    public boolean zoomTo(int level, float centerX, float centerY) {
        boolean result = false;

        // The assert only runs when assertions are enabled; the check below rejects levels of 0 or
        // less at run time as well.
        assert level > 0;

        if(level <= 0) {
            Log.w(TAG,"zoomTo(level) - level should be larger than 0");
            return result;
        }

        // When the effective minimum scale is not positive, the FIT minimum-scale mode is set
        // first so the product below has a usable base.
        if (getEffectiveMinScale() <= 0) setMinimumScaleMode(ZoomPanLayout.MinimumScaleMode.FIT);
        // Example: an effective minimum of 0.5 and level 3 give 1.5, which is refused with a
        // warning if maxZoomScale is 1.2; otherwise the map is scaled and scrolled to the given
        // relative centre.
        float scale = getEffectiveMinScale() * level;

        // Refuse scales above the configured maximum
        if (scale > this.maxZoomScale) {
            Log.w(TAG, "Provided zoom value (" + scale + ") is bigger than allowed maximum (" + this.maxZoomScale + ") - will not zoom");
        } else {
            setScale(scale);
            scrollToAndCenter(centerX, centerY);
            result = true;
        }
        return result;
    }

    /* POIS */

    protected void reloadMarkers(int level) {
        // The marker layer is cleared first, so the early return below still leaves no stale
        // markers from another floor.
        Log.d(TAG, "reloadMarkers for level " + level);

        getMarkerLayout().removeAllViews();

        if(poiCollection == null || poiViewBinder == null) {
            return;
        }

        POI selectedPoi = null;

        // The selected POI's id is used to mark its view as the filter's selected view; with no
        // selection the filter's selected view is cleared.
        if(poiManager != null) {
            PoiSelection poiSelection = poiManager.getSelectedPoi();
            if(poiSelection != null) {
                selectedPoi = poiSelection.getSelected();
            }
            else {
                poiViewFilter.setSelectedView(null);
            }
        }
        else {
            Log.v(TAG,"Poi manager is null - cannot retrieve selected poi");
        }

        View markerView;
        // Only POIs on the requested floor are bound; a binder that returns null for a POI just
        // skips it with a warning.
        for (int i = 0; i < poiCollection.size(); i++) {
            POI p = poiCollection.get(i);
            if (p.getFloor() == level) {
                markerView = poiViewBinder.onPoiBind(p);
                if (markerView == null) {
                    Log.w(TAG, "No view found for Poi - " + p);
                } else {
                    if (selectedPoi != null && p.getId().equals(selectedPoi.getId())) {
                        poiViewFilter.setSelectedView(markerView);
                    }
                    addMarker(markerView, p.getX(), p.getY(), defaultPoiAnchors.x, defaultPoiAnchors.y);
                }
            }
        }

        // The filter waits for the next layout pass, when the new marker views have been measured
        // and placed; the listener removes itself after one run.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        //noinspection deprecation
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        poiViewFilter.filterPOIViews();
                    }
                }
        );
    }

    /**
     * Maps the current scale onto the ZoomLevel values on a log scale between the effective
     * minimum and the configured maximum. With n values the index is the truncated fraction times
     * n, so example scales of min 1, max 10 and current 4 give ln4 / ln10 ≈ 0.602, and with n = 3
     * that is 1.806, so index 1. The index is capped at 2, which covers a scale at the maximum.
     */
    public ZoomLevel getCurrentZoomLevel() {
        float currentScale = detailLevelManager.getScale();

        float diff = getMaxZoomScale() - getEffectiveMinScale();
        ZoomLevel[] levels = ZoomLevel.values();

        final int zoomLevelCount = levels.length;

        double min = Math.log(getEffectiveMinScale());
        double max = Math.log(getMaxZoomScale());
        double x = Math.log(currentScale);

        // calculate in which interval of levels the current scale is
        int index = (int) (((x - min) / (max - min)) * (zoomLevelCount));

        // clamp
        if (index > 2) {
            index = 2;
        }

        return ZoomLevel.fromOrdinal(index);
    }

    /**
     * Called when the position was first found.
     * <p>
     * We need to know that we have the first position when we want to manage the accuracy circle and
     * pin view. The normal onLevelChanged is not enough, we might have the position on the same
     * floor but if the map is rotating, it will let the rotation of the map remove the node
     * foreach event, and we end up with a list of removed nodes
     */
    @Override
    public void onFirstPositionUpdate(Position pos) {
        // The first position only changes the map when the configuration matches a physical
        // facility; it then either re-places the pin on the visible floor or switches to the
        // position's floor.
        boolean doesConfigurationFitPhysical = Pointr.getPointr().getConfigurationManager().isConfiguredToPhysicalFacility();

        if(doesConfigurationFitPhysical) {
            int level = pos.getLevel();

            if (visibleLevel == level) {
                managePinForFloor(level);
            } else {
                // will call managePinForFloor and update the pin to the correct position
                previewLevel(level);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        navigation.destroy();
        debugTools.destroy();

        if (getPinView() != null) {
            ((PinEvents) getPinView()).destroy();
            ((PinEvents) getPinView()).removeFromMap();
        }

        if(poiManager != null) {
            poiManager.removeListener(this);
        }

        if (mapManager != null) {
            mapManager.removeListener(this);
        }

        if (getDestinationView() != null) {
            ((DestinationEvents) getDestinationView()).destroy();
        }

        if (getAccuracyCircle() != null) {
            ((AccuracyCircleEvents) getAccuracyCircle()).destroy();
        }

        animationManager.clearListeners();
        animationManager.removeFirstUpdateListener(this);
        animationManager.destroy();
        detailLevelManager.removeScaleChangeListener(this);

        PositionManager positionManager = pointr.getPositionManager();

        if(positionManager != null) {
            positionManager.removeListener(this);
        }
    }

    @Override
    public void onLevelChanged(int level) {
        // As with the first position, the map only follows a level change under a
        // physical-facility configuration, and the floor switch is posted to the UI thread.
        boolean doesConfigurationFitPhysical = Pointr.getPointr().getConfigurationManager().isConfiguredToPhysicalFacility();

        if(doesConfigurationFitPhysical) {
            activity.runOnUiThread(
                    () -> previewLevel(level)
            );
        }
    }

    /**
     * Position callbacks are left empty; the view does nothing with them.
     */
    @Override
    public void onPositionCalculated(Position position) {
    }

    @Override
    public void onStateChanged(EnumSet<PositionManager.State> state) {
    }

    @Override
    public void onGeolocationCalculated(GeoPosition position) {
    }

    @Override
    public void onMapModeChange(MapMode mapMode) {
        poiViewFilter.filterPOIViews();
    }

    @Override
    public void onTriggerPoiEntered(POI poi) {

    }

    /**
     * Supplied by subclasses; the shown code handles a null result, so a subclass may have no
     * accuracy circle.
     */
    public abstract <T extends View & AccuracyCircleEvents & AnimationManager.AnimatedPositions> T getAccuracyCircle();

    /**
     * The destination marker view; previewLevel asks it to show or hide itself for each floor it
     * loads.
     */
    public abstract <T extends View & DestinationEvents> T getDestinationView();

    /**
     * The position pin; it must be a view that takes animated position updates, because
     * managePinForFloor subscribes it to the animation manager.
     */
    public abstract <T extends View & PinEvents & AnimationManager.AnimatedPositions> T getPinView();
}

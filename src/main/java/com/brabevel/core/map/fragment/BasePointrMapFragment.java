/*
 * An abstract map fragment that inflates a subclass-supplied layout, hands the map view to
 * whichever optional controls the subclass returns, and drives those controls through a small
 * display-state machine. The only place state changes is transitStateTo. It records the previous
 * state, switches the map between Free and Tracking modes and shows or hides the controls.
 * onSingleTap, the footer click lambdas and the path callbacks all read the shared state and
 * previousState fields to choose the next state. Path and data manager listeners are added in
 * onResume and removed in onPause. Their callbacks wrap UI work in runOnUiThread before touching
 * views.
 */
package com.brabevel.core.map.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.brabevel.core.R;
import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.management.PathManager;
import com.brabevel.core.management.PoiManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.interfaces.DataManager;
import com.brabevel.core.management.models.ErrorMessage;
import com.brabevel.core.map.interfaces.Hideable;
import com.brabevel.core.map.interfaces.LevelPickerEvents;
import com.brabevel.core.map.interfaces.LocatorEvents;
import com.brabevel.core.map.interfaces.MapControllerEvents;
import com.brabevel.core.map.interfaces.MapGestureListener;
import com.brabevel.core.map.interfaces.MapModeEvents;
import com.brabevel.core.map.interfaces.NavigationFooterEvents;
import com.brabevel.core.map.interfaces.OnFragmentDisplayStateChangedListener;
import com.brabevel.core.map.interfaces.PoiSearchEvents;
import com.brabevel.core.map.interfaces.PoiViewBinder;
import com.brabevel.core.map.interfaces.TurnByTurnEvents;
import com.brabevel.core.map.model.MapMode;
import com.brabevel.core.map.model.MapState;
import com.brabevel.core.map.ui.BasePointrMapView;
import com.brabevel.core.map.ui.POIView;
import com.brabevel.core.map.ui.PinView;
import com.brabevel.core.pathfinding.Path;
import com.brabevel.core.pathfinding.interfaces.PathManagerSuggestionCallback;
import com.brabevel.core.pathfinding.models.PathManagementError;
import com.brabevel.core.poi.models.PoiSelection;
import com.brabevel.core.positioning.model.Position;

import java.util.List;

/**
 * Base class for any fragment with an {@link BasePointrMapView}.
 * <p/>
 * In order to add extra functionality to the map, methods have been provided to access and customize
 * the desired elements of the map, such as:
 * - Handling display states is done through transitStateTo(state), which will show/hide the
 * appropriate views
 * - Selecting a POI through setSelectedPoi(selection) which will override the currently
 * selected POI
 * - Subscribing on the map, setting poi view binders
 * <p/>
 * Rmq: This class is completely abstract so it will NOT be instantiated, instead create a similar
 * class and change the returned UI elements to your custom ones.
 */
public abstract class BasePointrMapFragment extends Fragment implements PathManager.Listener, PathManager.SmartSuggestionListener, DataManager.Listener, MapControllerEvents, MapGestureListener, PoiViewBinder {
    /**
     * Log tag used by onCompleteAll.
     */
    public static final String TAG = BasePointrMapFragment.class.getSimpleName();

    /**
     * Assigned from getMap() in onViewCreated; the lifecycle and state methods below dereference
     * it without checks, so they rely on onViewCreated having run.
     */
    protected BasePointrMapView map;

    /**
     * No transition runs at creation, so controls keep their inflated visibility until the first
     * transitStateTo call, even though the state already reads Search.
     */
    protected MapState state = MapState.Search;
    protected MapState previousState = MapState.Map;
    @Nullable
    private PoiManager poiManager;
    /**
     * Filled from the transparent_blue colour resource in onViewCreated and exposed to subclasses.
     */
    protected int poiBackground;
    /**
     * Boxed so that null means not configured; the value is pushed to the map only in
     * onViewCreated, so setting it afterwards has no effect on the current map view.
     */
    private Integer pinViewIconSize;
    /**
     * The Pointr instance from Pointr.getPointr(), obtained in onViewCreated and used by every
     * lifecycle and pathfinding method afterwards.
     */
    private Pointr pointr;
    private int counter = 0;
    /**
     * Told the target state at the start of every transitStateTo, before state and previousState
     * are updated.
     */
    protected OnFragmentDisplayStateChangedListener stateChangeListener;

    /**
     * Called once in onViewCreated; the subclass returns the map view from its inflated layout,
     * and the generic return type lets it supply its own map subclass.
     */
    public abstract <T extends BasePointrMapView> T getMap();

    /**
     * Layout resource inflated by onCreateView; the views returned by the getters below are
     * expected to come from it.
     */
    public abstract int getLayoutId();

    /**
     * These component getters may return null, and every call site checks for null or passes the
     * result to setComponentVisibility, which skips nulls; because they are called many times per
     * transition, they should return the same instance each time.
     */
    public abstract <T extends View & MapModeEvents> T getMapModeSwitcher();

    public abstract <T extends View & LevelPickerEvents> T getLevelPicker();

    public abstract <T extends View & TurnByTurnEvents> T getTurnByTurnHeader();

    public abstract <T extends View & NavigationFooterEvents> T getNavigationFooter();

    public abstract <T extends View & LocatorEvents> T getLocateMeButton();

    public abstract <T extends View & PoiSearchEvents> T getSearchView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pointr = Pointr.getPointr();
        poiManager = pointr.getPoiManager();
        poiBackground = getResources().getColor(R.color.transparent_blue); // set custom POI background color here
        map = getMap();

        // The icon size is applied only when a subclass or caller set one before the view was
        // created.
        if (pinViewIconSize != null) {
            map.setPinViewIconSize(pinViewIconSize);
        }

        map.setMapGestureListener(this);
        map.setPoiViewBinder(this);

        // Deferred with View.post so the centring runs from the view's message queue rather than
        // during onViewCreated.
        map.post(() -> {
            map.scrollToAndCenter(0.5, 0.5);
        });

        // The start button acts as a toggle. From PoiSelected it starts a route to the selected
        // POI and shows the header; from PathfindingHeaderAndFooter it aborts and returns to
        // Search; in any other state the click does nothing.
        if (getNavigationFooter() != null) {
            ((NavigationFooterEvents)getNavigationFooter()).onStartPathfindingClicked(v -> {
                if (state == MapState.PoiSelected) {
                    if (poiManager != null) {
                        startPathfinding(poiManager.getSelectedPoi());
                        transitStateTo(MapState.PathfindingHeader);
                    }
                } else if (state == MapState.PathfindingHeaderAndFooter) {
                    abortPathfinding();
                    transitStateTo(MapState.Search);
                }
            });

            ((NavigationFooterEvents)getNavigationFooter()).onCancelClicked(v -> {
                // Cancel always returns to Search, whatever the current state, then aborts any
                // route.
                transitStateTo(MapState.Search);
                abortPathfinding();
            });
        }

        // Each optional control gets the map; the search view gets this fragment as its
        // MapControllerEvents controller.
        if (getLevelPicker() != null) {
            ((LevelPickerEvents)getLevelPicker()).setMap(map);
        }

        if (getMapModeSwitcher() != null) {
            ((MapModeEvents)getMapModeSwitcher()).setMap(map);
        }

        if (getSearchView() != null) {
            ((PoiSearchEvents)getSearchView()).setController(this);
        }

        if (getLocateMeButton() != null) {
            ((LocatorEvents)getLocateMeButton()).setMap(map);
        }
    }

    @Override
    public MapState getState() {
        return state;
    }

    @Override
    public boolean onSingleTap(MotionEvent e) {
        // Taps toggle between a state showing controls and the bare Map state. For example, Search
        // taps to Map (previous Search), and a second tap goes back to Search; PathfindingHeader
        // goes to PathfindingHeaderAndFooter, then Map, then back to PathfindingHeader. In Map
        // with any other previousState, such as Map or PathfindingHeader, a tap makes no
        // transition.
        switch (state) {
            case Map:
                if (previousState == MapState.PoiSelected) {
                    transitStateTo(MapState.PoiSelected);
                } else if (previousState == MapState.Search) {
                    transitStateTo(MapState.Search);
                } else if (previousState == MapState.PathfindingHeaderAndFooter) {
                    transitStateTo(MapState.PathfindingHeader);
                }
                break;
            case Search:
                // The search view is hidden in Map, so the keyboard is dismissed first to keep it
                // from staying open over the map.
                hideKeyboard();
                transitStateTo(MapState.Map);
                break;
            case PoiSelected:
                transitStateTo(MapState.Map);
                break;
            case PathfindingHeader:
                transitStateTo(MapState.PathfindingHeaderAndFooter);
                break;
            case PathfindingHeaderAndFooter:
                transitStateTo(MapState.Map);
                break;
        }
        // Always returns false after handling the tap.
        return false;
    }

    @Override
    public View onPoiBind(POI poi) {
        // A new POIView is built for each bind and tagged with its POI, so the view can be mapped
        // back to the POI it shows.
        POIView poiView = new POIView(getActivity());
        poiView.setTag(poi);
        poiView.setLabelText(poi.getName());
        return poiView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the map and Pointr, then subscribes this fragment to data and path events;
        // onPause undoes each step.
        map.resume();
        pointr.resume();

        DataManager dataManager = pointr.getDataManager();
        if (dataManager != null) {
            dataManager.addListener(this);
        }

        PathManager pathManager = pointr.getPathManager();
        if (pathManager != null) {
            pathManager.addListener(this);
            pathManager.addSmartSuggestionListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes while paused, so path callbacks and their snackbars do not arrive for a
        // fragment that is off screen.
        map.pause();
        pointr.pause();

        DataManager dataManager = pointr.getDataManager();
        if (dataManager != null) {
            dataManager.removeListener(this);
        }

        PathManager pathManager = pointr.getPathManager();
        if (pathManager != null) {
            pathManager.removeListener(this);
            pathManager.removeSmartSuggestionListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The gesture listener and binder are cleared before destroy, so the map no longer holds
        // references back into this fragment once its view is gone.
        map.setMapGestureListener(null);
        map.setPoiViewBinder(null);
        map.destroy();

        DataManager dataManager = pointr.getDataManager();
        if (dataManager != null) {
            dataManager.removeListener(this);
        }

        if (getLevelPicker() != null) {
            ((LevelPickerEvents)getLevelPicker()).destroy();
        }
    }

    @Override
    public void startPathfinding(@Nullable PoiSelection poi) {
        // The selection, which may be null, is stored before the path manager is started, so
        // pathfinding begins with the new selection in place.
        PoiManager poiManager = pointr.getPoiManager();
        PathManager pathManager = pointr.getPathManager();
        if (poiManager != null) {
            poiManager.setSelectedPoi(poi);
        }

        if (pathManager != null) {
            pathManager.startPathFinding();
        }
    }

    @Override
    public void abortPathfinding() {
        // Aborts through the map's navigation manager rather than through PathManager.
        map.getNavigationManager().abortPathFinding();
    }

    /**
     * Transition the map from a display state to another, by showing or hiding the appropriate views.
     *
     * @param state the desired state
     */
    @Override
    public void transitStateTo(MapState state) {
        // Because the listener runs before the fields change, getState() still returns the old
        // state inside the callback.
        if (stateChangeListener != null) {
            stateChangeListener.onDisplayStateChanged(state);
        }
        // previousState is overwritten even when the target equals the current state; for example,
        // transitStateTo(Search) while in Search leaves previousState as Search.
        previousState = this.state;
        this.state = state;
        switch (state) {
            case Map:
                // Map hides all six controls and turns off the locate button's on-screen position
                // tracking.
                map.getModeManager().setMapMode(MapMode.Free);
                if (getLocateMeButton() != null) {
                    ((LocatorEvents)getLocateMeButton()).detectPositionOnScreen(false);
                }
                setComponentVisibility(false, (Hideable) getMapModeSwitcher(), (Hideable) getLevelPicker(), (Hideable) getNavigationFooter(), (Hideable) getTurnByTurnHeader(), (Hideable) getLocateMeButton(), (Hideable) getSearchView());
                break;
            case Search:
                map.getModeManager().setMapMode(MapMode.Free);
                // In Search the locate button tracks the own-position pin and is shown only while
                // the pin status is not IN.
                if (getLocateMeButton() != null) {
                    ((LocatorEvents)getLocateMeButton()).detectPositionOnScreen(true);
                    // hide the button while the own position pin is on screen
                    ((Hideable) getLocateMeButton()).setVisibility(((LocatorEvents)getLocateMeButton()).getPinScreenStatus() != PinView.PinScreenBoundary.IN);
                }
                setComponentVisibility(false, (Hideable) getNavigationFooter(), (Hideable) getTurnByTurnHeader());
                setComponentVisibility(true, (Hideable) getMapModeSwitcher(), (Hideable) getLevelPicker(), (Hideable) getSearchView());
                break;
            case PoiSelected:
                map.getModeManager().setMapMode(MapMode.Free);
                if (getLocateMeButton() != null) {
                    ((LocatorEvents)getLocateMeButton()).detectPositionOnScreen(false);
                }
                // PoiSelected keeps the level picker and footer visible, and it marks the footer's
                // pathfinding flag true.
                setComponentVisibility(false, (Hideable) getMapModeSwitcher(), (Hideable) getTurnByTurnHeader(), (Hideable) getLocateMeButton(), (Hideable) getSearchView());
                setComponentVisibility(true, (Hideable) getLevelPicker(), (Hideable) getNavigationFooter());
                if (getNavigationFooter() != null) {
                    ((NavigationFooterEvents)getNavigationFooter()).setPathfindingActive(true);
                }
                break;
            case PathfindingHeader:
                // PathfindingHeader switches the map to Tracking, hides the footer and clears its
                // pathfinding flag.
                map.getModeManager().setMapMode(MapMode.Tracking);
                if (getLocateMeButton() != null) {
                    ((LocatorEvents)getLocateMeButton()).detectPositionOnScreen(false);
                }
                setComponentVisibility(false, (Hideable) getLevelPicker(), (Hideable) getLocateMeButton(), (Hideable) getNavigationFooter());
                setComponentVisibility(true, (Hideable) getMapModeSwitcher(), (Hideable) getTurnByTurnHeader());
                if (getNavigationFooter() != null) {
                    ((NavigationFooterEvents)getNavigationFooter()).setPathfindingActive(false);
                }
                // Zooms to the midpoint of the map's scale range, centred on the current position
                // when one is known.
                scaleToCurrentLocation(getHalfZoomValue());

                break;
            case PathfindingHeaderAndFooter:
                // Unlike PathfindingHeader, this state does not rescale the map or change the
                // footer's pathfinding flag, so the flag keeps whatever value it had before.
                map.getModeManager().setMapMode(MapMode.Tracking);
                if (getLocateMeButton() != null) {
                    ((LocatorEvents)getLocateMeButton()).detectPositionOnScreen(false);
                }
                setComponentVisibility(false, (Hideable) getMapModeSwitcher(), (Hideable) getLocateMeButton(), (Hideable) getLevelPicker());
                setComponentVisibility(true, (Hideable) getNavigationFooter(), (Hideable) getTurnByTurnHeader());
                break;
        }
    }

    private void hideKeyboard() {
        // Uses the fragment's root view token, so it only works while the view exists, between
        // onCreateView and onDestroyView.
        InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    public void setStateChangeListener(OnFragmentDisplayStateChangedListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Convenience method to show/hide an arbitrary number of hideable views.
     *
     * @param visibility false to hide all views, true to show all views
     * @param views      all views on which to change visibility
     */
    protected void setComponentVisibility(boolean visibility, Hideable... views) {
        // Null entries are skipped, which lets callers pass controls the subclass does not
        // provide.
        for (Hideable view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Returns null when there is no POI manager or no current selection; as a side effect it
     * refreshes the cached poiManager field.
     */
    protected POI getPathfindingPoi() {
        POI poi = null;
        poiManager = pointr.getPoiManager();
        PoiSelection selection = poiManager != null ? poiManager.getSelectedPoi() : null;

        if (selection != null) {
            poi = selection.getSelected();
        }
        return poi;
    }

    /**
     * Select a POI, show it in the navigation footer and move to the POI selected state.
     *
     * @param poi POI to select
     */
    @Override
    public void setSelectedPoi(PoiSelection poi) {
        // If Pointr has no POI manager, nothing is stored and the state does not change.
        PoiManager poiManager = pointr.getPoiManager();
        if (poiManager != null) {
            poiManager.setSelectedPoi(poi);
            if (getNavigationFooter() != null) {
                ((NavigationFooterEvents)getNavigationFooter()).setSelectedPoi(poi.getSelected());
            }
            transitStateTo(MapState.PoiSelected);
        }
    }

    protected float getHalfZoomValue() {
        // Midpoint of the zoom range; for example, a minimum of 1 and a maximum of 4 gives (4 + 1)
        // / 2 = 2.5.
        return (map.getMaxZoomScale() + map.getMinZoomScale()) / 2;
    }

    /**
     * Scale to the current location otherwise scale from center with the given value
     */
    protected void scaleToCurrentLocation(float scale) {
        // Without a known position the map scales about its centre; otherwise it slides to the
        // position and centres on it at the given scale.
        Position pos = map.getAnimationManager().getCurrentPosition();
        if (pos == null) {
            map.smoothScaleFromCenter(scale);
        } else {
            map.slideToAndCenterWithScale(pos.getX(), pos.getY(), scale);
        }
    }

    /**
     * Unboxes the stored Integer set through setPinViewIconSize.
     */
    public int getPinViewIconSize() {
        return pinViewIconSize;
    }

    /**
     * Stored only; onViewCreated reads this when it applies the size to the map.
     */
    public void setPinViewIconSize(int pinViewIconSize) {
        this.pinViewIconSize = pinViewIconSize;
    }

    @Override
    public void pathManagerHasSmartSuggestion(PathManagerSuggestionCallback pathManagerSuggestionCallback) {
        // Shown on the UI thread as a long snackbar; tapping the yes action calls the callback
        // with true, and this code never calls it with false.
        getActivity().runOnUiThread(() -> {
            Snackbar snackbar = Snackbar.make(map, R.string.map_reroute_message, Snackbar.LENGTH_LONG);
            snackbar.setAction(android.R.string.yes, v -> pathManagerSuggestionCallback.shouldTakeSuggestion(true));
            snackbar.show();
        });
    }

    @Override
    public void onPathCalculated(Path path) {
        // State is checked on the calling thread, before the UI work is posted. Directions are
        // only pushed while a route view with the turn-by-turn header shows.
        if (state == MapState.PathfindingHeader || state == MapState.PathfindingHeaderAndFooter) {
            getActivity().runOnUiThread(() -> {
                // The null path and missing header are checked inside the posted runnable, just
                // before the directions are pushed.
                if (path != null && getTurnByTurnHeader() != null) {
                    ((TurnByTurnEvents)getTurnByTurnHeader()).updateNextDirection(path.getDirections());
                }
            });
        }
    }

    @Override
    public void onPathCalculationAborted() {
        // no op
    }

    @Override
    public void onPathCalculationFailed(PathManagementError error) {
        // PATH_UPDATE_FAILED errors are ignored here and leave the current state as it is; any
        // other error resets to Search and shows a short message.
        if (error.getErrorType() != PathManagementError.Type.PATH_UPDATE_FAILED) {
            getActivity().runOnUiThread(() -> {
                transitStateTo(MapState.Search);
                Snackbar.make(map, "Path calculation failed, try again", Snackbar.LENGTH_SHORT).show();
            });
        }
    }

    @Override
    public void onDestinationReached(POI poi) {
        // Aborts the route first, returns to Search, zooms out to the minimum scale around 0.5,
        // 0.5 and shows the reached message with the POI name formatted into it.
        getActivity().runOnUiThread(() -> {
            abortPathfinding();
            transitStateTo(MapState.Search);
            map.slideToAndCenterWithScale(0.5, 0.5, map.getMinZoomScale());
            Snackbar.make(map, String.format(getResources().getString(R.string.map_reached), poi.getName()), Snackbar.LENGTH_LONG).show();
        });
    }

    /**
     * Of the DataManager callbacks, only onCompleteAll acts; the processing and update callbacks
     * are empty.
     */
    @Override
    public void onBeginProcessing(DataType type, boolean isOnline) {
        // no op
    }

    @Override
    public void onBeginProcessingMapLevel(DataType type, int level) {
        // no op
    }

    @Override
    public void onEndProcessing(DataType type, boolean isOnline, boolean successful, ErrorMessage error) {
        // no op
    }

    @Override
    public void onEndProcessingMapLevel(DataType type, int level, boolean successful, ErrorMessage error) {
        // no op
    }

    @Override
    public void onUpdate(boolean configurationUpdated, boolean poisUpdated, boolean pathGraphUpdated, boolean wallSegmentsUpdated, boolean mapsUpdated) {
        // no op
    }

    @Override
    public void onCompleteAll(boolean successful, boolean isOnline, List<ErrorMessage> errors) {
        Log.v(TAG, "+ onCompleteAll - online " + isOnline + " - successful " + successful);
        // Only overall failure is reported, and the individual ErrorMessage entries are not shown
        // to the user.
        if (!successful) {
            getActivity().runOnUiThread(() -> {
                Snackbar.make(map, "An error occurred during data update", Snackbar.LENGTH_SHORT).show();
            });
        }
    }
}

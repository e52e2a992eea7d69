/*
 * Drives an indoor store map screen: it shows the map with a level picker, lets the user pick a
 * point of interest by tapping a marker or from a list screen, describes it in a bottom sheet, and
 * starts path finding and a rotational tracking navigation mode toward it. The selected POI is
 * stored in the shared wrapper and the POI manager, not in the fragment, so onResume,
 * onActivityResult and the first position update all re-read it and funnel into selectPoi and
 * updateAndExpandBottomSheet. Listener callbacks post their view work with runOnUiThread, and
 * setNavigateFabEnableState checks the looper. Back handling unwinds one step per call: navigation
 * back to free mode, then a selected POI back to nothing.
 */
package com.selravik.kompis.indoor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.kompis.base.fragments.StateFragment;
import com.selravik.kompis.base.indoor.PointrWrapper;
import com.selravik.kompis.base.indoor.utils.LbsAnalyticsUtil;
import com.selravik.kompis.base.util.BluetoothUtil;
import com.selravik.kompis.base.util.PermissionUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.shoppinglist.cart.ShoppingCart;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.management.PathManager;
import com.brabevel.core.management.PoiManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.map.interfaces.FirstPositionUpdateListener;
import com.brabevel.core.map.interfaces.MapGestureListener;
import com.brabevel.core.map.interfaces.OnMapModeChangeListener;
import com.brabevel.core.map.interfaces.OnVisibleMapLevelChangedListener;
import com.brabevel.core.map.interfaces.PoiViewBinder;
import com.brabevel.core.map.model.MapMode;
import com.brabevel.core.pathfinding.Path;
import com.brabevel.core.pathfinding.models.PathManagementError;
import com.brabevel.core.poi.models.PoiContainer;
import com.brabevel.core.poi.models.PoiSelection;
import com.brabevel.core.positioning.model.GeoPosition;
import com.brabevel.core.positioning.model.Position;
import com.qozix.tileview.markers.MarkerLayout;
import com.squareup.leakcanary.RefWatcher;

import java.util.EnumSet;
import java.util.Locale;

import timber.log.Timber;

/**
 * Main entry point for the INDOOR map, containing a combination of things related to:
 * Positioning, pathfinding, navigation, zooming, poi´s selection, etc.
 */
public final class IndoorMapFragment extends Fragment implements StateFragment, PoiViewBinder, View.OnClickListener {

    /**
     * Request code for the POI list screen; only an OK result triggers a new selection.
     */
    private static final int REQUEST_POI_SELECTION_KEY = 2314;
    /**
     * Request code for the destination reached screen; any result code for it ends navigation and
     * clears the selection.
     */
    private static final int REQUEST_DESTINATION_REACHED_KEY = 4096;
    /**
     * Passed to the location permission dialog when the locate button finds the permission
     * missing.
     */
    private static final int REQUEST_LOCATION_PERMISSION_KEY = 345;

    /**
     * Matches a whole name of four or more digits, such as "1203" or "120345"; "123" or "12A3" do
     * not match.
     */
    private static final String ALL_INTEGER_REGEX = "^\\d{4}\\d*$";
    /**
     * Substring bounds for the digit names matched above: characters 0 to 1 are the aisle and 2 to
     * 3 the location; any digits after the fourth are dropped.
     */
    private static final int AISLE_START_INDEX = 0;
    private static final int AISLE_END_INDEX = 2;
    private static final int BIN_START_INDEX = 2;
    private static final int BIN_END_INDEX = 4;
    /**
     * Added to the bottom sheet height to set the other-floor Toast's offset from the bottom.
     */
    private static final int TOAST_MAGIC_OFFSET = 150;

    /**
     * Zoom levels as fractions of the map's maximum zoom scale; with a maximum of 4.0 they give
     * 1.0 while navigating, 0.4 for the user or a POI, and 0.04 for the overview.
     */
    private static final float NAVIGATING_ZOOM_SCALE = .25f;
    private static final float USER_ZOOM_SCALE = 0.1f;
    private static final float ZOOM_OUT_ZOOM_SCALE = 0.01f;

    /**
     * Builds and caches the marker views and tracks which POI is selectable; reset whenever the
     * selection is cleared.
     */
    private final PoiController mPoiController = new PoiController();
    private TextView mSelectedPoiTextView;
    private ImageView mSelectedPoiImageView;
    private TextView mItemCountView;
    private View mBottomSheet;
    /**
     * Drives the sheet's state; its collapsed or hidden callback is also what clears the
     * selection.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    private FloatingActionButton mNavigateFab;
    private View mEndNavigation;
    private ImageButton mLocateMe;
    private LevelPickerView mLevelPicker;
    private IkeaMapView mMap;

    @NonNull
    public static IndoorMapFragment newInstance() {
        return new IndoorMapFragment();
    }

    //region Fragment lifecycle & Init

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view, installs the toolbar as action bar, wires the bottom sheet, FAB and
        // level picker, and registers the position and path listeners for this view's lifetime.
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // The cast requires the host to be an AppCompatActivity.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.store_navigation);
            // The cross icon only shows once setBackButtonOn(true) enables the up button, which
            // happens while a POI is selected.
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(getContext(), R.drawable.ic_cross_vector));
        }

        mBottomSheet = view.findViewById(R.id.bottom_sheet);
        mSelectedPoiTextView = view.findViewById(R.id.text_poi_name);
        mItemCountView = view.findViewById(R.id.navigation_item_count);
        mSelectedPoiImageView = view.findViewById(R.id.poi_image_view);
        mEndNavigation = view.findViewById(R.id.end_navigation);
        mEndNavigation.setOnClickListener(this);

        mNavigateFab = view.findViewById(R.id.navigate);
        mNavigateFab.setOnClickListener(this);
        setNavigationFabBackgroundTint();

        // With a peek height of 0 a collapsed sheet is not visible at all, so the sheet only
        // appears once a POI selection expands it.
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        mBottomSheetBehavior.setPeekHeight(0);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        //Handle bottom sheet transitions
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // An expanded sheet with no known user position disables the FAB, because
                // startNavigate needs a position to zoom to; any collapse or hide, including a
                // user swipe, clears the whole selection and re-enables the FAB.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        PositionManager positionManager = PointrWrapper.getPositionManager();
                        if (positionManager != null) {
                            if (positionManager.getLastPosition() == null) {
                                setNavigateFabEnableState(false);
                            }
                        }
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                    case BottomSheetBehavior.STATE_HIDDEN:
                        deselectPoiAndCollapseBottomSheet();
                        setNavigateFabEnableState(true);
                        break;
                    default:
                        // Do nothing.
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                //do nothing
            }
        });

        mLocateMe = view.findViewById(R.id.locate_me);
        mLocateMe.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_my_location_bg));

        mMap = view.findViewById(R.id.view_map);
        mLevelPicker = view.findViewById(R.id.level_picker);
        // A level picked by the user goes through switchToLevel, which also re-zooms and sends the
        // view-map analytics.
        mLevelPicker.setLevelPickerListener(new LevelPickerView.LevelPickerListener() {
            @Override
            public void onLevelChanged(int levelToShow) {
                switchToLevel(levelToShow);
            }
        });

        // Needed so the toolbar's up button reaches onOptionsItemSelected.
        setHasOptionsMenu(true);

        // Removed again in onDestroyView, pairing one registration with each view.
        PositionManager positionManager = PointrWrapper.getPositionManager();
        if (positionManager != null) {
            positionManager.addListener(mPositionManagerListener);
        }
        // The path listener is removed in onDestroyView, so it is registered again for each new
        // view; removing first keeps a single registration.
        PathManager pathManager = PointrWrapper.getPathManager();
        if (pathManager != null) {
            pathManager.removeListener(mPathManagerListener);
            pathManager.addListener(mPathManagerListener);
        }
        return view;
    }

    private void setNavigationFabBackgroundTint() {
        // The enabled spec comes first; ColorStateList uses the first spec that matches, and the
        // colour arrays below are index-aligned with these specs.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled} // disabled
        };

        int[] colors = new int[]{
                ContextCompat.getColor(getContext(), R.color.colorAccent),
                ContextCompat.getColor(getContext(), R.color.colorAccentDisabled)
        };
        mNavigateFab.setBackgroundTintList(new ColorStateList(states, colors));

        int[] iconColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.colorAccentIcon),
                ContextCompat.getColor(getContext(), R.color.colorAccentIconDisabled)
        };
        ColorStateList myList = new ColorStateList(states, iconColors);
        // The icon drawable gets the same enabled/disabled tinting as the background, so a
        // disabled FAB greys out both.
        Drawable drawable = mNavigateFab.getDrawable();
        DrawableCompat.setTintList(drawable, myList);
        mNavigateFab.setImageDrawable(drawable);
    }

    private void startNavigate() {
        // Navigation only starts when a last user position exists; otherwise the map falls back to
        // the stopNavigate free-mode state.
        if (zoomToUserPosition(NAVIGATING_ZOOM_SCALE)) {
            mMap.setMapMode(MapMode.RotationalTracking);
            mLocateMe.setVisibility(View.INVISIBLE);
            mLevelPicker.setVisibility(View.INVISIBLE);
            sendAnalyticsForNavigationStarted();
            // Keeps the screen on while tracking; every exit path (stopNavigate, deselect,
            // onDestroyView) clears this flag.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            stopNavigate();
        }
    }

    private void stopNavigate() {
        // Re-centres on the user when a position exists and always returns to free mode with the
        // locate button and level picker shown again; the selected POI stays selected.
        zoomToUserPosition(USER_ZOOM_SCALE);
        mMap.setMapMode(MapMode.Free);
        mLocateMe.setVisibility(View.VISIBLE);
        mLevelPicker.setVisibility(View.VISIBLE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Returns true only when the position manager exists and has a last position; the level is
     * switched first so the slide lands on the user's floor, e.g. factor 0.1 with maximum zoom 4.0
     * slides to the position at scale 0.4.
     */
    private boolean zoomToUserPosition(@FloatRange(from = 0.0, to = 1.0) float magicZoomScaleFactor) {
        boolean result = false;
        PositionManager positionManager = PointrWrapper.getPositionManager();
        if (positionManager != null) {
            Position position = positionManager.getLastPosition();
            if (position != null) {
                switchToLevel(positionManager.getLastPosition().getLevel());
                mMap.slideToAndCenterWithScale(position.getX(), position.getY(), magicZoomScaleFactor * mMap.getMaxZoomScale());
                result = true;
            }
        }
        return result;
    }

    private void zoomOutToDisplayArea() {
        // Centres on map origin 0,0 at 1% of the maximum zoom as an overview of the level.
        mMap.slideToAndCenterWithScale(0, 0, ZOOM_OUT_ZOOM_SCALE * mMap.getMaxZoomScale());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the picker with the map manager's level list; without a map manager the picker
        // keeps no levels.
        Pointr pointr = Pointr.getPointr();
        if (pointr != null) {
            if (pointr.getMapManager() != null) {
                mLevelPicker.setLevels(pointr.getMapManager().getLevelList());
            }
        }
        //Set click listeners.
        mLocateMe.setOnClickListener(this);

        // Handle gestures e.g. tap.
        mMap.setMapGestureListener(new MapGestureListener() {
            @Override
            public boolean onSingleTap(MotionEvent event) {
                // Returning false leaves the tap to the map's own handling.
                Timber.d("Single tap on the map - ignore");
                // Do not consume the event.
                return false;
            }
        });

        // Markers e.g. POI pins.
        mMap.getMarkerLayout().setMarkerTapListener(new MarkerLayout.MarkerTapListener() {
            @Override
            public void onMarkerTap(View view, int x, int y) {
                // Only marker views whose tag is a POI select anything; other tags are just
                // logged.
                Object object = view.getTag();
                if (object instanceof POI) {
                    selectPoi((POI) object);
                    Timber.d("Marker tapped: %s. Let's select that poi.", ((POI) object).getName());
                } else {
                    Timber.e("Marker tapped: But tag object was not a instance of POI.");
                }
            }
        });

        // Captured as final for the listener below; if it is null here, first position updates
        // select nothing.
        final PoiManager poiManager = PointrWrapper.getPoiManager();

        // Set listener for first update so we can mark current position as selected POI.
        mMap.getAnimationManager().addFirstUpdateListener(new FirstPositionUpdateListener() {
            @Override
            public void onFirstPositionUpdate(Position position) {
                // Re-expands the sheet for a POI selected before any position was known, so the
                // other-floor Toast, path finding and the FAB state run again now that a position
                // exists.
                Timber.d("Got the first position. %s", position.toString());
                if (poiManager != null) {
                    if (poiManager.getSelectedPoi() != null) {
                        updateAndExpandBottomSheet(poiManager.getSelectedPoi().getSelected());
                    }
                }
            }
        });

        mMap.setPoiViewBinder(this);
        mMap.getModeManager().setMapModeChangeListener(new OnMapModeChangeListener() {
            @Override
            public void onMapModeChange(MapMode mapMode) {
                Timber.d("MapMode: %s", mapMode);
                // The FAB and the end-navigation button swap visibility, so exactly one of them
                // shows in each map mode.
                mNavigateFab.setVisibility(mapMode == MapMode.RotationalTracking ? View.GONE: View.VISIBLE);
                mEndNavigation.setVisibility(mapMode == MapMode.RotationalTracking ? View.VISIBLE: View.GONE);
            }
        });

        // Counts the initial level as a map view; later level switches send this again from
        // switchToLevel.
        sendAnalyticsForViewMap();
        mMap.addOnVisibleLevelChangedListener(mOnVisibleMapLevelChangedListener);
    }

    @Override
    public void onAttach(Context context) {
        // Adds the path listener while attached, so navigation events still arrive between views.
        super.onAttach(context);
        // Registered on attach and on each view creation, and removed both in onDestroyView and
        // onDetach; the second removal covers a detach without a destroyed view.
        PathManager pathManager = PointrWrapper.getPathManager();
        if (pathManager != null) {
            pathManager.addListener(mPathManagerListener);
        }
    }

    @Override
    public void onDetach() {
        // Second removal point of the path listener; the leak watcher then watches this fragment
        // when one is available.
        PathManager pathManager = PointrWrapper.getPathManager();
        if (pathManager != null) {
            pathManager.removeListener(mPathManagerListener);
        }

        RefWatcher refWatcher = IkeaApplication.getRefWatcher(getActivity());
        if (refWatcher != null) {
            Timber.d("Watch reference leaks for %s", this);
            refWatcher.watch(this);
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen mid-navigation must not leave the screen forced on.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Map callbacks are detached before destroy so none reach this fragment afterwards.
        mMap.setMapGestureListener(null);
        mMap.removeOnVisibleLevelChangedListener(mOnVisibleMapLevelChangedListener);
        mMap.setPoiViewBinder(null);
        mMap.getModeManager().setMapModeChangeListener(null);

        mMap.destroy();

        // Both manager listeners are dropped here because their callbacks touch this view's
        // widgets.
        PositionManager positionManager = PointrWrapper.getPositionManager();
        if (positionManager != null) {
            positionManager.removeListener(mPositionManagerListener);
        }
        PathManager pathManager = PointrWrapper.getPathManager();
        if (pathManager != null) {
            pathManager.removeListener(mPathManagerListener);
        }
    }

    private void setNavigateFabEnableState(final boolean enable) {
        // Only touch the button when its state differs; off the main thread the change is posted to the UI thread.
        if (mNavigateFab.isEnabled() != enable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mNavigateFab.setEnabled(enable);
            } else {
                // When the fragment is no longer attached, the off-thread change is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mNavigateFab.setEnabled(enable);
                        }
                    });
                }
            }
        }
    }
    //endregion

    //region map interactions

    /**
     * Switches to the given level, and will adjust the map zoom in case the current user´s position is in the same level.
     * @param newLevel the level to switch to.
     */
    private void switchToLevel(final int newLevel) {
        // Posted to the UI thread (run at once when already on it); nothing happens when the
        // requested level is already visible, so repeated calls for the same level do not re-zoom
        // or resend analytics.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMap.getVisibleLevel() != newLevel) {
                    Timber.d("Switching to level: %d", newLevel);
                    mLevelPicker.visibleLevelChanged(newLevel);
                    mMap.previewLevel(newLevel);

                    // Refreshes the self-serve marker, which is only placed when its floor equals
                    // the map's visible level.
                    setViewOnSelfServePOI();

                    PositionManager positionManager = PointrWrapper.getPositionManager();
                    Position position = null;
                    if(positionManager != null) {
                        position = positionManager.getLastPosition();
                    }

                    // Zooms to the user only when the user is on the new level; otherwise it shows
                    // the overview of that level.
                    if(position != null && position.getLevel() == newLevel) {
                        zoomToUserPosition(USER_ZOOM_SCALE);
                    } else {
                        zoomOutToDisplayArea();
                    }

                    sendAnalyticsForViewMap();
                }
            }
        });
    }

    /**
     * Undoes both navigation and selection: free mode, controls shown, screen flag cleared, sheet
     * collapsed, path finding aborted and the POI cleared from the POI manager and the controller.
     */
    private void deselectPoiAndCollapseBottomSheet() {
        mMap.setMapMode(MapMode.Free);
        mLocateMe.setVisibility(View.VISIBLE);
        mLevelPicker.setVisibility(View.VISIBLE);
        // Guarded because this also runs from the sheet callback, which may fire when no activity
        // is attached.
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        PathManager pathManager = PointrWrapper.getPathManager();
        if (pathManager != null) {
            pathManager.abortPathFinding();
        }

        PoiManager poiManager = PointrWrapper.getPoiManager();
        if (poiManager != null) {
            poiManager.resetSelectedPoi();
        }
        mPoiController.resetSelectedPoi();

        setBackButtonOn(false);
        mMap.setMapMode(MapMode.Free);
    }
    //endregion

    //region PoiView interactions

    /**
     * @return the view that represents the given poi on the map.
     */
    @Override
    public View onPoiBind(POI poi) {
        // The controller builds or reuses the marker view; selection state is kept there by
        // setSelectablePoi and resetSelectedPoi.
        return mPoiController.getPoiView(getContext(), poi);
    }
    //endregion

    //region selectPoi logic

    /**
     * Called when the user selects a POI on the map; wraps it in a selection and selects it.
     */
    private void selectPoi(@Nullable POI poi) {
        // Null POIs and a missing POI container both leave the current selection untouched.
        if (poi != null) {
            PoiContainer poiContainer = PointrWrapper.getPoiContainer();
            if (poiContainer == null) {
                Timber.d("PoiContainer is null");
            } else {
                PoiSelection poiSelection = poiContainer.createSelection(poi);
                selectPoi(poiSelection);
            }
        }
    }

    /**
     * Stores the given selection as the selected POI,
     * updates the PoiController and expands the BottomSheet.
     */
    private void selectPoi(@Nullable PoiSelection poiSelection) {
        // A null selection is ignored; otherwise the POI is stored, the self-serve marker
        // refreshed, the controller updated and the sheet expanded in that order.
        if (poiSelection != null) {
            // Reference comparison: the analytics event is sent only when the selected POI
            // differs from the stored one.
            if (poiSelection.getSelected() != PointrWrapper.getSelectedPoi()) {
                PointrWrapper.setSelectedPoi(poiSelection.getSelected());
                LbsAnalyticsUtil.sendAnalyticsForDestinationSelected(getContext(), poiSelection.getSelected(), UsageTracker.EntryPoint.MAP);
            }

            setViewOnSelfServePOI();
            mPoiController.setSelectablePoi(poiSelection.getSelected());
            updateAndExpandBottomSheet(poiSelection.getSelected());
        }
    }

    /**
     * After the next layout of the bottom sheet, shows a Toast above it when the
     * selected destination is on another floor than the user.
     */
    private void showDestinationOnOtherFloorMessage() {
        // Waits for the next layout so the sheet's height is measured after expansion; the
        // listener removes itself first, so each call shows at most one Toast.
        final ViewTreeObserver viewTreeObserver = mBottomSheet.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
                PositionManager positionManager = PointrWrapper.getPositionManager();
                Position position = null;
                if(positionManager != null) {
                    position = positionManager.getLastPosition();
                }

                POI poi = PointrWrapper.getSelectedPoi();

                // Needs a user position, a stored POI and the sheet view; if any is missing, no
                // message is shown.
                if (position != null && poi != null && mBottomSheet != null) {
                    int selectedPoiFloor = poi.getFloor();
                    if(position.getLevel() != selectedPoiFloor) {

                        Toast toast = Toast.makeText(getContext(), getString(R.string.destination_is_on_other_floor_message, selectedPoiFloor), Toast.LENGTH_SHORT);

                        // For a sheet height of 300 px the Toast sits 450 px above the bottom,
                        // clear of the sheet.
                        int toastYOffset = mBottomSheet.getHeight();
                        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, toastYOffset+TOAST_MAGIC_OFFSET);
                        toast.show();
                    }
                }
            }
        });
    }
    //endregion

    //region Selected POI buttom sheet

    /**
     * Updates the information on the {@link #mBottomSheet} and expands it.
     */
    private void updateAndExpandBottomSheet(@NonNull POI poi) {
        // A null name leaves the previous text and item count in place.
        String name = getPoiName(poi);
        if (name != null) {
            mSelectedPoiTextView.setText(name);
            // Uses the displayed name as the department key, so for aisle-style names the
            // reformatted text is what the cart is asked about.
            int itemCount = ShoppingCart.getInstance().getUncollectedProductCountForDepartment(name, getActivity());
            if (itemCount > 0) {
                mItemCountView.setVisibility(View.VISIBLE);
                String itemsText = getResources().getQuantityString(R.plurals.item_count, itemCount, itemCount);
                mItemCountView.setText(itemsText);
            } else {
                mItemCountView.setVisibility(View.GONE);
            }
        }

        // Departments show a large icon without a frame; other POIs get a framed icon, and an icon
        // id of -1 becomes 0, which clears the image.
        if ("Department".equalsIgnoreCase(poi.getType())) {
            mSelectedPoiImageView.setBackground(null);
            mSelectedPoiImageView.setImageResource(R.drawable.ic_dept_big);
        } else {
            final Drawable frameDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_lbs_frame);
            int iconResId = PoiController.getIconResIdGivenPoi(poi);
            mSelectedPoiImageView.setBackground(frameDrawable);
            mSelectedPoiImageView.setImageResource(iconResId == -1 ? 0 : iconResId);
        }
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        setBackButtonOn(true);

        // From here the stored selection is used, not the parameter, so the Toast, path finding
        // and slide only run while a POI is stored.
        if (PointrWrapper.getSelectedPoi() != null) {
            showDestinationOnOtherFloorMessage();

            PathManager pathManager = PointrWrapper.getPathManager();
            if(pathManager != null) {
                pathManager.startPathFinding();
            }

            POI selectedPoi = PointrWrapper.getSelectedPoi();
            if(selectedPoi != null) {
                // The slide is skipped while tracking, since that mode keeps the view on the user.
                if (mMap.getModeManager().getMapMode() != MapMode.RotationalTracking) {
                    mMap.slideToAndCenterWithScale(selectedPoi.getX(), selectedPoi.getY(), USER_ZOOM_SCALE * mMap.getMaxZoomScale());
                }
            }
        }
    }

    private void setBackButtonOn(boolean showBackButton) {
        // Without an activity or action bar the up button is simply left as it is.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if(activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if(actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(showBackButton);
            }
        }
    }

    /**
     * A poi name made of four or more digits is presented as "Aisle: xx Location: yy",
     * where the 1:st and 2:nd digits are the aisle and the 3:rd and 4:th digits the location.
     */
    @Nullable
    private String getPoiName(@NonNull POI poi) {
        // For "1203" the result is the capitalised aisle string, ": 12 ", the capitalised location
        // string and ": 03"; non-matching or null names are returned unchanged.
        String name = poi.getName();
        if (name != null) {
            if (name.matches(ALL_INTEGER_REGEX)) {
                // Each label is lowercased in the default locale and then gets its first letter
                // capitalised.
                name = UiUtil2.capitalizeFirstLetter(getString(R.string.aisle).toLowerCase(Locale.getDefault())) + ": "
                        + name.substring(AISLE_START_INDEX, AISLE_END_INDEX) + " "
                        + UiUtil2.capitalizeFirstLetter(getString(R.string.location).toLowerCase(Locale.getDefault())) + ": "
                        + name.substring(BIN_START_INDEX, BIN_END_INDEX);
            }
        }
        return name;
    }
    //endregion

    //region onActivityResult

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A POI picked in the list is stored in the POI manager, so it is read back from there;
        // the destination-reached screen ends navigation for any result code.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_POI_SELECTION_KEY) {
            selectPoiAndSwitchFloor();
        } else if(requestCode == REQUEST_DESTINATION_REACHED_KEY) {
            stopNavigate();
            deselectPoiAndCollapseBottomSheet();
        }
    }

    /**
     * Picks up a {@link POI} stored as selected in the {@link PoiManager} (e.g. chosen in the
     * POI list) and shows it on its level when the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a selection stored in the POI manager is shown again each time
        // the screen returns.
        selectPoiAndSwitchFloor();
    }

    /**
     * Retrieves the selected {@code PoiSelection} and sets it as selected POI.
     * Additionally switches to the selected poi's floor IF its floor is different than the current floor.
     * If it's on the current floor, will not switch (Already there...).
     */
    private void selectPoiAndSwitchFloor() {
        // Switches the floor first and then selects; switchToLevel does nothing when that floor is
        // already visible.
        PoiManager poiManager = PointrWrapper.getPoiManager();
        if (poiManager != null) {
            PoiSelection poiSelection = poiManager.getSelectedPoi();
            // We now know we have something to show, so let's tell the system what is selected
            if (poiSelection != null) {
                if (poiSelection.getSelected() != null) {
                    switchToLevel(poiSelection.getSelected().getFloor());
                    selectPoi(poiSelection);
                }
            }
        }
    }
    //endregion

    private void setViewOnSelfServePOI() {
        // Only a selected POI of type "Self Serve" on the visible level gets its marker re-added
        // at the POI's coordinates.
        POI selectedPoi = PointrWrapper.getSelectedPoi();
        if (selectedPoi != null) {
            if("Self Serve".equals(selectedPoi.getType())) {
                if(selectedPoi.getFloor() == mMap.getVisibleLevel()) {
                    View poiView = mPoiController.getPoiView(getContext(), selectedPoi);
                    // Remove the marker first and place it back again at the same position.
                    mMap.removeMarker(poiView);
                    mMap.addMarker(poiView, selectedPoi.getX(), selectedPoi.getY(), 0f, 0f);
                }
            }
        }
    }

    private void showPoiList() {
        // The result comes back through onActivityResult with REQUEST_POI_SELECTION_KEY.
        Intent intent = new Intent(getActivity(), PoiActivity.class);
        startActivityForResult(intent, REQUEST_POI_SELECTION_KEY);
    }
    //end region

    //region Back navigation state
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up button steps back one state and is always reported as handled.
        boolean isHandled = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                changeToPreviousState();
                break;
            default:
                isHandled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return isHandled;
    }

    @Override
    public boolean hasState() {
        // Besides reporting, this already unwinds one step: it returns true when navigating or a
        // POI is selected, and false with no change otherwise.
        boolean hasState = false;
        MapMode mapMode = mMap.getModeManager().getMapMode();
        if (mapMode == MapMode.RotationalTracking || PointrWrapper.getSelectedPoi() != null) {
            hasState = true;
            changeToPreviousState();
        }
        return hasState;
    }

    //endregion

    private void changeToPreviousState() {
        // Navigation is checked first, so with a POI selected while tracking the first call only
        // stops navigation and a second call deselects.
        MapMode mapMode = mMap.getModeManager().getMapMode();
        if (mapMode == MapMode.RotationalTracking) {
            stopNavigate();
            sendAnalyticsForNavigationStopped();
        } else if (PointrWrapper.getSelectedPoi() != null) {
            deselectPoiAndCollapseBottomSheet();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id for the locate button, the navigate FAB and the
        // end-navigation button.
        switch (v.getId()) {
            case R.id.locate_me:
                // Bluetooth and the location permission are requested, but the zoom is attempted
                // right away; without a known position it does nothing.
                BluetoothUtil.askForBluetoothIfDisabled(getActivity());
                int permission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.showIkeaLocationPermissionDialog(getActivity(), true, REQUEST_LOCATION_PERMISSION_KEY);
                }
                zoomToUserPosition(USER_ZOOM_SCALE);
                break;
            case R.id.navigate:
                // With a POI selected the FAB starts navigation; without one it opens the POI list
                // instead.
                if (PointrWrapper.getSelectedPoi() != null) {
                    startNavigate();
                } else {
                    showPoiList();
                }
                break;
            case R.id.end_navigation:
                stopNavigate();
                sendAnalyticsForNavigationStopped();
                break;
        }
    }

    // region Navigation
    private final PathManager.Listener mPathManagerListener = new PathManager.Listener() {
        @Override
        public void onDestinationReached(@Nullable final POI poi) {
            // The Intent is posted to the UI thread; its result ends navigation in
            // onActivityResult.
            if (poi != null) {
                Timber.d("Destination reached: %s", poi.getName());
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent destinationReachedIntent = new Intent(getContext(), DestinationReachedActivity.class);
                    startActivityForResult(destinationReachedIntent, REQUEST_DESTINATION_REACHED_KEY);
                }
            });

            // Analytics are sent only for a non-null POI.
            sendAnalyticsForDestinationReached(poi);
        }

        @Override
        public void onPathCalculated(final Path path) {
            // A null path leaves the FAB state unchanged.
            if (path != null) {
                setNavigateFabEnableState(true);
            }
        }

        @Override
        public void onPathCalculationAborted() {
            // An abort re-enables the FAB, as deselecting aborts path finding.
            setNavigateFabEnableState(true);
        }

        @Override
        public void onPathCalculationFailed(final PathManagementError pathManagementError) {
            // The FAB is disabled only while the user looks at the expanded sheet; in any other
            // state a failure changes nothing on screen.
            switch (mBottomSheetBehavior.getState()) {
                case BottomSheetBehavior.STATE_EXPANDED:
                    // User is viewing an expanded bottom sheet.
                    setNavigateFabEnableState(false);
                    break;
                default:
                    // No action taken.
                    break;
            }

            if (pathManagementError != null) {
                Timber.d("Create path failed: %s", pathManagementError.getErrorMessage());
            }
        }
    };

    private final PositionManager.Listener mPositionManagerListener = new PositionManager.Listener() {
        // Position updates are not used here; the map itself follows positions.
        @Override
        public void onPositionCalculated(final Position position) {
        }

        @Override
        public void onLevelChanged(final int newLevel) {
            Timber.d("New level change event: %d", newLevel);
            // Only the picker and the self-serve marker are updated; the visible map level is not
            // switched.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLevelPicker.visibleLevelChanged(newLevel);
                    setViewOnSelfServePOI();
                }
            });
        }

        @Override
        public void onGeolocationCalculated(final GeoPosition geoPosition) {
            Timber.d("New Geolocation.");
        }

        @Override
        public void onStateChanged(final EnumSet<PositionManager.State> states) {
            Timber.d("New state");
        }

        @Override
        public void onPositionManagerPositionIsFading() {
            Timber.d("Indoor position is starting to fade");
        }

        @Override
        public void onPositionManagerPositionIsLost() {
            Timber.d("Indoor position is lost.");
        }
    };

    private final OnVisibleMapLevelChangedListener mOnVisibleMapLevelChangedListener = new OnVisibleMapLevelChangedListener() {
        @Override
        public void onVisibleLevelChanged(final int visibleLevel) {
            // Keeps the picker's highlighted level matching the map whenever the map's visible
            // level changes.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLevelPicker.visibleLevelChanged(visibleLevel);
                }
            });
        }
    };
    //endregion

    //region Analytics
    private void sendAnalyticsForViewMap() {
        // Each analytics call is skipped when no favourite store is set and sends that store's id.
        StoreRef favStore = AppConfigManager.getInstance().getFavStore();
        if (favStore != null) {
            UsageTracker.i().trackViewMap(getActivity(), favStore.getId(), mMap.getVisibleLevel());
        }
    }

    private void sendAnalyticsForDestinationReached(@Nullable POI poi) {
        if (poi != null) {
            StoreRef favStore = AppConfigManager.getInstance().getFavStore();
            if (favStore != null) {
                // Sends the POI's floor, name and a destination type derived from the POI type.
                UsageTracker.i().trackDestinationReached(getContext(), favStore.getId(), poi.getFloor(), poi.getName(), LbsAnalyticsUtil.getDestinationTypeForPoi(poi.getType()));
            }
        }
    }

    private void sendAnalyticsForNavigationStarted() {
        StoreRef favStore = AppConfigManager.getInstance().getFavStore();
        if (favStore != null) {
            POI selectedPoi = PointrWrapper.getSelectedPoi();
            if (selectedPoi != null) {
                // Uses the stored selection, so starting navigation with nothing stored sends no
                // event.
                UsageTracker.i().trackNavigationStarted(getContext(),
                        favStore.getId(),
                        selectedPoi.getFloor(),
                        selectedPoi.getName(),
                        LbsAnalyticsUtil.getDestinationTypeForPoi(selectedPoi.getType()));
            }
        }
    }

    private void sendAnalyticsForNavigationStopped() {
        StoreRef favStore = AppConfigManager.getInstance().getFavStore();
        if (favStore != null) {
            UsageTracker.i().trackNavigationStopped(getContext(), favStore.getId());
        }
    }
    //endregion
}

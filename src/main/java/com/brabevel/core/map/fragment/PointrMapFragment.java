/*
 * Map screen that binds the standard map widgets from its layout, exposes them to its base class
 * through typed getters, and reacts to positioning and data-loading events. It registers as a
 * PositionManager listener in onViewCreated and unregisters in onDestroyView. When a state update
 * reports Bluetooth off, it asks the user to turn Bluetooth on and shows a notice if they cancel.
 * The data-processing callbacks show the progress spinner when loading starts and hide it when all
 * loading ends, posting each change to the UI thread.
 */
package com.brabevel.core.map.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.brabevel.core.R;
import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.management.models.ErrorMessage;
import com.brabevel.core.map.interfaces.LevelPickerEvents;
import com.brabevel.core.map.interfaces.LocatorEvents;
import com.brabevel.core.map.interfaces.MapModeEvents;
import com.brabevel.core.map.interfaces.NavigationFooterEvents;
import com.brabevel.core.map.interfaces.PoiSearchEvents;
import com.brabevel.core.map.interfaces.TurnByTurnEvents;
import com.brabevel.core.map.ui.BasePointrMapView;
import com.brabevel.core.map.ui.LevelScrollView;
import com.brabevel.core.map.ui.LocateMeButton;
import com.brabevel.core.map.ui.MapModeChangerView;
import com.brabevel.core.map.ui.NavigationFooterView;
import com.brabevel.core.map.ui.PoiSearchView;
import com.brabevel.core.map.ui.PointrProgressSpinner;
import com.brabevel.core.map.ui.TurnByTurnHeaderView;
import com.brabevel.core.positioning.model.GeoPosition;
import com.brabevel.core.positioning.model.Position;

import java.util.EnumSet;
import java.util.List;

public class PointrMapFragment extends BasePointrMapFragment implements PositionManager.Listener {

    /**
     * Request code that links the Bluetooth prompt started in onStateChanged to its result in
     * onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 420;
    protected PointrProgressSpinner progressView;
    protected BasePointrMapView map;
    protected LocateMeButton locateMeButton;
    protected LevelScrollView levelPicker;
    protected MapModeChangerView mapModeButton;
    protected NavigationFooterView navigationFooter;
    protected TurnByTurnHeaderView turnByTurnHeader;
    protected PoiSearchView searchView;

    public static PointrMapFragment newInstance() {
        return new PointrMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view comes from the base class. Each lookup below expects an id from
        // fragment_pointr_map, and a custom layout without one of them leaves that field null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        map = ((BasePointrMapView) view.findViewById(R.id.view_map));
        progressView = (PointrProgressSpinner) view.findViewById(R.id.progress_update);
        mapModeButton = (MapModeChangerView) view.findViewById(R.id.fab_change_map_mode);
        levelPicker = (LevelScrollView) view.findViewById(R.id.level_picker);
        navigationFooter = (NavigationFooterView) view.findViewById(R.id.navigation_footer);
        turnByTurnHeader = (TurnByTurnHeaderView) view.findViewById(R.id.turn_by_turn_header);
        searchView = (PoiSearchView) view.findViewById(R.id.view_search);
        locateMeButton = (LocateMeButton) view.findViewById(R.id.fab_locate_me);
        return view;
    }

    /**
     * Provide your layout if you'd like to customize your POINTR Map implementation
     * Don't forget to add child view that extends {@link BasePointrMapView}
     * @return layout id
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_pointr_map;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the scale is set only once, on the first
                // layout pass, when the map has been measured.
                map.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                map.setScaleForFill();
            }
        });
        // Registration is skipped when the manager is null, and onDestroyView makes the same check
        // before removing the listener.
        PositionManager positionManager = Pointr.getPointr().getPositionManager();
        if (positionManager != null) {
            positionManager.addListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PositionManager positionManager = Pointr.getPointr().getPositionManager();
        if (positionManager != null) {
            positionManager.removeListener(this);
        }
        // The level picker is torn down with the view, after the position listener has been
        // removed.
        levelPicker.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled enable request is reported, with the snackbar anchored to the map mode
        // button.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            Snackbar.make(mapModeButton, "Positioning is disabled due to bluetooth state", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public <T extends View & LevelPickerEvents> T getLevelPicker() {
        // This cast is unchecked, so the caller's T must match the widget type in the layout;
        // otherwise a ClassCastException is thrown where the result is used.
        return (T) levelPicker;
    }

    @Override
    public <T extends View & MapModeEvents> T getMapModeSwitcher() {
        return (T) mapModeButton;
    }

    @Override
    public <T extends View & NavigationFooterEvents> T getNavigationFooter() {
        return (T) navigationFooter;
    }

    @Override
    public <T extends View & TurnByTurnEvents> T getTurnByTurnHeader() {
        return (T) turnByTurnHeader;
    }

    @Override
    public <T extends View & PoiSearchEvents> T getSearchView() {
        return (T) searchView;
    }

    @Override
    public <T extends BasePointrMapView> T getMap() {
        return (T) map;
    }

    @Override
    public <T extends View & LocatorEvents> T getLocateMeButton() { return (T) locateMeButton; }

    /**
     * This and the other empty position callbacks do nothing here; subclasses can override them.
     */
    @Override
    public void onPositionManagerPositionIsFading() {

    }

    @Override
    public void onPositionCalculated(Position pinPosition) {

    }

    @Override
    public void onGeolocationCalculated(GeoPosition location) {

    }

    @Override
    public void onLevelChanged(int level) {

    }

    @Override
    public void onStateChanged(EnumSet<PositionManager.State> state) {
        // Every state update that contains BluetoothOff launches the system enable prompt again.
        if (state.contains(PositionManager.State.BluetoothOff)) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    @Override
    public void onPositionManagerPositionIsLost() {

    }

    @Override
    public void onBeginProcessing(DataType dataType, boolean isOnlineData) {
        // isShown is read on the calling thread, while the show itself is posted to the UI thread,
        // since this callback is not assumed to arrive there.
        if (!progressView.isShown()) {
            getActivity().runOnUiThread(() -> progressView.show(true));
        }
    }

    @Override
    public void onCompleteAll(boolean isSuccessful, boolean isOnlineData, List<ErrorMessage> errors) {
        Log.v(TAG, "+ onCompleteAll - online " + isOnlineData + " - successful " + isSuccessful);
        if (!isSuccessful) {
            getActivity().runOnUiThread(() -> Snackbar.make(map, "An error occurred during data update", Snackbar.LENGTH_SHORT).show());
        }
        Log.v(TAG, "Time to hide progress view");
        // The spinner is hidden whether or not loading succeeded; on failure, the snackbar above
        // only adds an error message.
        getActivity().runOnUiThread(() -> progressView.show(false));
    }
}

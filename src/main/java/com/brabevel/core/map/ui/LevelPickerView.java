package com.brabevel.core.map.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.brabevel.core.R;
import com.brabevel.core.management.MapManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.map.interfaces.LevelPickerEvents;
import com.brabevel.core.map.util.ContextUtil;
import com.brabevel.core.positioning.model.GeoPosition;
import com.brabevel.core.positioning.model.Position;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * <p>The view used as a switch for different levels of the map. Should be used together with a {@link BasePointrMapView}.
 * <p>This class uses {@link Pointr#getMapManager()} and {@link NumberPicker} in order to show level options.
 * <p>Can be used in all layout structures, just like any other view.
 */
public class LevelPickerView extends FrameLayout implements
        NumberPicker.OnScrollListener,
        MapManager.Listener,
        PositionManager.Listener,
        LevelPickerEvents {

    private static final String TAG = LevelPickerView.class.getSimpleName();

    private List<Integer> levels;
    private NumberPicker picker;
    @Nullable
    private MapManager mapManager;
    private BasePointrMapView map;
    private Activity activity;
    private Pointr pointr;

    public LevelPickerView(Context context) {
        this(context, null);
    }

    public LevelPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_level_picker, this);
        picker = (NumberPicker) findViewById(R.id.level_number_picker);

        pointr = Pointr.getPointr();
        mapManager = pointr.getMapManager();
        if (mapManager != null) {
            mapManager.addListener(this);
        }

        populatePicker();
        picker.setWrapSelectorWheel(false);
        picker.setOnScrollListener(this);
        activity = ContextUtil.findActivity(context);

        PositionManager positionManager = pointr.getPositionManager();
        if(positionManager != null) {
            positionManager.addListener(this);
        }
    }

    /**
     * Rebuilds the wheel from the map manager's level list; with no levels the view is hidden
     * instead.
     */
    final void populatePicker() {
        levels = mapManager != null ? mapManager.getLevelList() : new ArrayList<>(0);

        if (levels.size() <= 0) {
            setVisibility(GONE);
            Log.w(TAG, "populatePicker: There are no level to populate picker with - aborted");
            return;
        }

        String[] displayedValues = new String[levels.size()];
        for (int i = 0; i < levels.size(); i++) {
            displayedValues[i] = levels.get(i).toString();
        }

        // Exceptions from the picker are swallowed. The displayed values must match the new
        // maximum.
        try {
            picker.setDisplayedValues(null);
            picker.setMaxValue(levels.size() - 1);
            picker.setDisplayedValues(displayedValues);
        } catch (Exception ignored) {
        }
        // The minimum is always 0, so picker values are indices into levels.
        picker.setMinValue(0);
        setVisibility(VISIBLE);
    }

    /**
     * Helper method to make calling of {@link #setVisibility(int)} easier. Makes it possible to call visibility changing with boolean primitive.
     *
     * @param visible visibilty of this view. {@code true} equals {@link android.view.View#VISIBLE} and {@code false} equals {@link android.view.View#GONE}
     */
    @Override
    public void setVisibility(boolean visible) {
        this.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Set the {@link BasePointrMapView} which will be controlled by this view
     *
     * @param map an object of the map to be controlled by this view
     */
    @Override
    public void setMap(BasePointrMapView map) {
        this.map = map;
    }

    /**
     * Removes this view and all views that are allocated by this view from listening to events. This view will never listen to
     * any events after this call is used.
     */
    @Override
    public void destroy() {
        if (mapManager != null) {
            mapManager.removeListener(this);
        }

        PositionManager positionManager = pointr.getPositionManager();
        if(positionManager != null) {
            positionManager.removeListener(this);
        }
    }

    /**
     * indexOf gives -1 when the position's level is not in the list.
     */
    private void trySetValueFromPosition() {
        Position position = map.getAnimationManager().getCurrentPosition();
        if(position == null)
            return;

        // Positions are translated to picker indices through the levels list, not used as raw
        // values.
        picker.setValue(levels.indexOf(position.getLevel()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMapsUpdated() {
        // Map updates may arrive off the UI thread, and the picker must be rebuilt on it.
        activity.runOnUiThread(this::populatePicker);
    }

    @Override
    public void onPositionCalculated(Position pinPosition) { }

    @Override
    public void onLevelChanged(int level) {
        // The level is turned into its index in levels; a level that is not listed gives -1.
        activity.runOnUiThread(() -> picker.setValue(levels.indexOf(level)));
    }

    @Override
    public void onGeolocationCalculated(GeoPosition location) { }

    @Override
    public void onStateChanged(EnumSet<PositionManager.State> state) { }

    @Override
    public void onPositionManagerPositionIsFading() { }

    @Override
    public void onPositionManagerPositionIsLost() { }

    /**
     * Subscribes for {@link android.widget.NumberPicker} scroll events. Used to send level preview request
     * to the {@link BasePointrMapView} when it is done scrolling.
     *
     * @param scrollState changed scroll state ignorable because we handle only the IDLE state
     *
     * @see NumberPicker
     * @see BasePointrMapView
     */
    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        // Only a finished scroll previews a level, so passing through values does not reload the
        // map. The shown string is parsed back to the level number.
        if (scrollState == SCROLL_STATE_IDLE) {
            map.previewLevel(Integer.valueOf(picker.getDisplayedValues()[view.getValue()]));
        }
    }
}

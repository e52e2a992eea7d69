/*
 * Builds a vertical column of level buttons from the MapManager's level list and keeps the
 * highlighted button matched to the shown level. Three sources drive it: MapManager reports new
 * maps, which rebuild the column; PositionManager reports a level change; and the map reports its
 * visible level, both of which move the highlight. A click asks the map to preview the tapped
 * level. setMap registers the map listener, and destroy removes all three subscriptions.
 */
package com.brabevel.core.map.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.brabevel.core.R;
import com.brabevel.core.management.MapManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.map.interfaces.LevelPickerEvents;
import com.brabevel.core.map.interfaces.OnVisibleMapLevelChangedListener;
import com.brabevel.core.map.util.ContextUtil;
import com.brabevel.core.map.util.UnitUtil;
import com.brabevel.core.positioning.model.GeoPosition;
import com.brabevel.core.positioning.model.Position;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class LevelScrollView extends LinearLayout implements View.OnClickListener,
        MapManager.Listener, PositionManager.Listener, LevelPickerEvents, OnVisibleMapLevelChangedListener {

    private static final String TAG = LevelScrollView.class.getSimpleName();

    private BasePointrMapView map;
    private MapManager mapManager;
    private final Activity activity;
    private final Pointr pointr;

    /**
     * Side margin of each divider in pixels, converted from 4dp.
     */
    private int dp4;
    private int gray;

    public LevelScrollView(Context context) {
        this(context, null);
    }

    public LevelScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = getResources();
        dp4 = (int) UnitUtil.convertDpToPixel(4, getResources().getDisplayMetrics().densityDpi);
        gray = res.getColor(R.color.transparent_semi_gray);
        setBackground(res.getDrawable(R.drawable.bg_rounded_white));
        setOrientation(VERTICAL);

        pointr = Pointr.getPointr();
        mapManager = pointr.getMapManager();
        if (mapManager != null) {
            mapManager.addListener(this);
        }

        // populatePicker does not use activity, which is assigned only on the next line.
        populatePicker();
        activity = ContextUtil.findActivity(context);

        PositionManager positionManager = pointr.getPositionManager();
        if (positionManager != null) {
            positionManager.addListener(this);
        }
    }

    /**
     * The manager is read again from Pointr rather than from the field.
     */
    private void populatePicker() {
        MapManager mapManager = pointr.getMapManager();
        List<Integer> levels = mapManager != null ? mapManager.getLevelList() : new ArrayList<>(0);

        // With one level or none there is nothing to switch between, so the column is hidden and
        // any earlier buttons stay as they were.
        if (levels.size() <= 1) {
            setVisibility(GONE);
            Log.w(TAG, "populatePicker: There are no or one level to populate picker with - aborted");
            return;
        }

        // Old children are removed first so a maps update does not duplicate them. For levels [0,
        // 1, 2] the children are button 0, divider, button 1, divider, button 2: five views, with
        // dividers only between buttons.
        removeAllViews();
        for (int i = 0; i < levels.size(); i++) {
            LevelSelectorButton button = new LevelSelectorButton(getContext());
            button.setLevel(levels.get(i));
            button.setOnClickListener(this);
            addView(button);

            if (i != levels.size() - 1) {
                View divider = new View(getContext());
                // The divider is 4 raw pixels high, not 4dp.
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 4);
                lp.setMargins(dp4, 0, dp4, 0);
                divider.setLayoutParams(lp);
                divider.setBackgroundColor(gray);
                addView(divider);
            }
        }

        setVisibility(VISIBLE);
    }

    @Override
    public void setMap(BasePointrMapView map) {
        this.map = map;
        this.map.addOnVisibleLevelChangedListener(this);

        // Highlights the current level at once instead of waiting for the next visible-level
        // event.
        activateButtonForLevel(map.getVisibleLevel());
    }

    @Override
    public void destroy() {
        if (map != null) {
            map.removeOnVisibleLevelChangedListener(this);
        }
        MapManager mapManager = pointr.getMapManager();
        if (mapManager != null) {
            mapManager.removeListener(this);
        }
        PositionManager positionManager = pointr.getPositionManager();
        if (positionManager != null) {
            positionManager.removeListener(this);
        }
    }

    /**
     * Helper method to make calling of {@link #setVisibility(int)} easier. Makes it possible to call visibility changing with boolean primitive.
     *
     * @param visible visibilty of this view. {@code true} equals {@link View#VISIBLE} and {@code false} equals {@link View#GONE}
     */
    @Override
    public void setVisibility(boolean visible) {
        this.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onMapsUpdated() {
        // Posted to the UI thread because the rebuild touches views; the highlight is restored
        // afterwards since rebuilt buttons start inactive.
        activity.runOnUiThread(() -> {
            populatePicker();
            if (map != null) {
                activateButtonForLevel(map.getVisibleLevel());
            }
        });
    }

    @Override
    public void onPositionCalculated(Position pinPosition) {
    }

    @Override
    public void onLevelChanged(int level) {
        activity.runOnUiThread(() -> activateButtonForLevel(level));
    }

    @Override
    public void onGeolocationCalculated(GeoPosition location) {
    }

    @Override
    public void onStateChanged(EnumSet<PositionManager.State> state) {
    }

    @Override
    public void onPositionManagerPositionIsFading() {
    }

    @Override
    public void onPositionManagerPositionIsLost() {
    }

    /**
     * Every button is updated, so only buttons whose level equals level end up active; a level
     * missing from the list leaves all of them inactive.
     */
    private void activateButtonForLevel(int level) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof LevelSelectorButton) {
                LevelSelectorButton b = (LevelSelectorButton) v;
                b.setActive(level == b.getLevel());
            }
        }
    }

    private void deactivateButtons() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof LevelSelectorButton) {
                LevelSelectorButton b = (LevelSelectorButton) v;
                b.setActive(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only LevelSelectorButtons get this listener, so the cast holds. The tapped button is
        // highlighted immediately, before the map reports any change.
        LevelSelectorButton btn = (LevelSelectorButton) v;
        map.previewLevel(btn.getLevel());
        deactivateButtons();
        btn.setActive(true);
    }

    @Override
    public void onVisibleLevelChanged(int level) {
        deactivateButtons();
        activateButtonForLevel(level);
    }

}

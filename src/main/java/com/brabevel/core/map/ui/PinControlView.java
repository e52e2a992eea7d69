/*
 * Builds an overlay with a joystick panel in the bottom-end corner and two square level buttons
 * over its top corners, and connects it to the first map view found among its sibling views. When
 * it is attached to a window, it loads the level list if none is held and hands the map's
 * animation manager to the joystick as its position listener. Binding with false hides the overlay
 * and clears that listener. The "+" and "-" buttons move the joystick's shared position to the
 * next or previous entry of the level list and report it through setPosition. A maps update
 * reloads the levels and moves the pin to the first one.
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brabevel.core.management.MapManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.map.util.UnitUtil;
import com.brabevel.core.positioning.model.Position;

import java.util.ArrayList;
import java.util.List;

public class PinControlView extends RelativeLayout implements MapManager.Listener {
    private static final String TAG = PinControlView.class.getSimpleName();
    /**
     * Sizes are in dp and are converted to pixels with the screen's densityDpi, so the controls
     * keep the same physical size on any screen.
     */
    private static final int DEFAULT_PIN_PANEL_SIZE = 150;
    private static final int DEFAULT_FLOOR_CHANGE_BUTTON_SIZE = 40;
    public static final String NO_MAP_ERROR = "There should be a PointrTileMap in the same hierarchy level with DebugConsole";
    private final PinJoystickView pinJoystickView;
    private final Button toUpperButton;
    private final Button toLowerButton;
    /**
     * Stays empty until initializeLevelControls runs, and bindPinControls uses that emptiness to
     * decide whether the levels still need loading.
     */
    private List<Integer> levels = new ArrayList<>();

    public PinControlView(Context context) {
        this(context, null);
    }

    public PinControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int dpi = context.getResources().getDisplayMetrics().densityDpi;

        pinJoystickView = new PinJoystickView(context);
        pinJoystickView.setId(View.generateViewId());
        int pinSize = (int) UnitUtil.convertDpToPixel(DEFAULT_PIN_PANEL_SIZE, dpi);
        RelativeLayout.LayoutParams lpPin = new RelativeLayout.LayoutParams(pinSize, pinSize);
        lpPin.addRule(ALIGN_PARENT_END);
        lpPin.addRule(ALIGN_PARENT_BOTTOM);
        pinJoystickView.setLayoutParams(lpPin);
        addView(pinJoystickView);

        int buttonWidth = (int) UnitUtil.convertDpToPixel(DEFAULT_FLOOR_CHANGE_BUTTON_SIZE, dpi);

        toUpperButton = new Button(context);
        toUpperButton.setText("+");
        toUpperButton.setId(View.generateViewId());
        RelativeLayout.LayoutParams lpUpper = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
        lpUpper.addRule(ALIGN_START, pinJoystickView.getId());
        lpUpper.addRule(ALIGN_TOP, pinJoystickView.getId());
        toUpperButton.setLayoutParams(lpUpper);
        addView(toUpperButton);

        toLowerButton = new Button(context);
        toLowerButton.setText("-");
        toLowerButton.setId(View.generateViewId());
        RelativeLayout.LayoutParams lpLower = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
        lpLower.addRule(ALIGN_END, pinJoystickView.getId());
        lpLower.addRule(ALIGN_TOP, pinJoystickView.getId());
        toLowerButton.setLayoutParams(lpLower);
        addView(toLowerButton);

        // RelativeLayout places ALIGN_PARENT_BOTTOM children inside the padding, so this 80 dp
        // bottom padding lifts the joystick and both buttons above the parent's bottom edge.
        setPadding(0, 0, 0, (int) UnitUtil.convertDpToPixel(80, dpi));
    }

    private void initializeLevelControls() {
        MapManager mapManager = Pointr.getPointr().getMapManager();
        // A missing map manager gives an empty list, so the buttons get no click listeners and do
        // nothing.
        levels = mapManager != null ? mapManager.getLevelList() : new ArrayList<>(0);
        if (levels.size() > 0) {
            // The first and last entries become the click bounds; for levels [0, 1, 2], min is 0
            // and max is 2.
            functionalizeLevelButtons(levels.get(0), levels.get(levels.size() - 1));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding waits until the view is attached because findMap reads the parent's children.
        bindPinControls(true);
    }

    public void bindPinControls(boolean yesNo) {
        BasePointrMapView map = findMap();
        if (map == null) {
            Log.w(TAG, NO_MAP_ERROR + ", pin controls won't work");
        } else {
            // Passing null when hiding makes the joystick remove its previously stored listener
            // from the position manager.
            PositionManager.Listener listener = null;
            if (yesNo) {
                // Levels load here only the first time; later refreshes come through
                // onMapsUpdated.
                if (levels.isEmpty()) {
                    initializeLevelControls();
                }
                listener = map.getAnimationManager();
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
            pinJoystickView.setPositionListener(listener);
        }
    }

    private BasePointrMapView findMap() {
        ViewGroup parent = (ViewGroup) getParent();
        BasePointrMapView output = null;
        // Returns the first map view in the parent's child order, or null when there is none.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof BasePointrMapView) {
                output = (BasePointrMapView) view;
                break;
            }
        }
        return output;
    }

    public PinJoystickView getPinJoystickView() {
        return pinJoystickView;
    }

    private void functionalizeLevelButtons(final int minFloor, final int maxFloor) {
        // The listeners capture this Position object once and change its level in place.
        final Position current = pinJoystickView.getPosition();
        toUpperButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int floor = current.getLevel();
                if (floor < maxFloor) {
                    // For levels [0, 1, 2] with the current level 1, the index is 1, so the pin
                    // moves to level 2; at level 2 the max check blocks the click.
                    int i = levels.indexOf(floor);
                    current.setLevel(levels.get(i + 1));
                    pinJoystickView.setPosition(current);
                }
            }
        });
        toLowerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int floor = current.getLevel();
                if (floor > minFloor) {
                    int i = levels.indexOf(floor);
                    // indexOf returns -1 for a level that is not in the list, and this check stops
                    // a read at index -2.
                    if (i > 0) {
                        current.setLevel(levels.get(i - 1));
                        pinJoystickView.setPosition(current);
                    }
                }
            }
        });
    }

    @Override
    public void onMapsUpdated() {
        // Also re-creates the button listeners with bounds taken from the new list.
        initializeLevelControls();
        if (levels.isEmpty()) {
            return;
        }
        Position pos = pinJoystickView.getPosition();
        // Resets the pin to the first level after a map update; leaves the pin as it is if the
        // new level list is empty.
        pos.setLevel(levels.get(0));
        pinJoystickView.setPosition(pos);
    }
}

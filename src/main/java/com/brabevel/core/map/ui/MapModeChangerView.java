/*
 * Floating button that steps the map through its display modes. Each click asks the map to switch
 * to the next mode and then shows a short snackbar naming the new mode with its localized name.
 * setMap must be called before the first click, because onClick uses the stored map without
 * checking it.
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

import com.brabevel.core.map.interfaces.MapModeEvents;
import com.brabevel.core.map.model.MapMode;

public class MapModeChangerView extends FloatingActionButton implements View.OnClickListener, MapModeEvents {

    private BasePointrMapView map;

    public MapModeChangerView(Context context) {
        this(context, null);
    }

    public MapModeChangerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapModeChangerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void setVisibility(boolean visibility) {
        if (visibility) show();
        else hide();
    }

    @Override
    public void setMap(BasePointrMapView map) {
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        MapMode newMode = map.switchToNextMapMode();
        // The mode's name comes from its string resource, so the snackbar text follows the device
        // locale, while the surrounding sentence stays fixed.
        CharSequence msg = String.format("Switched to %s mode", getResources().getString(newMode.getVisibleNameResourceId()));
        Snackbar.make(v, msg, Snackbar.LENGTH_SHORT).show();
    }
}

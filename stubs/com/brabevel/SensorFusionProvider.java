/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): sensor fusion of positions (plain stand-in: positions pass through unchanged).
 */
package com.brabevel;

import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.brabevel.core.dataaccess.models.wall.WallArray;
import com.brabevel.core.positioning.model.Position;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SensorFusionProvider {

    private final Set<PositionProvider> listeners = new CopyOnWriteArraySet<>();
    private boolean running;
    private WallArray walls;

    public void setConfiguration(Configuration configuration) { }
    public void setWindowManager(WindowManager windowManager) { }
    public void setSensorManager(SensorManager sensorManager) { }
    public void setWalls(WallArray walls) { this.walls = walls; }
    public void addListener(PositionProvider listener) { listeners.add(listener); }
    public void removeListener(PositionProvider listener) { listeners.remove(listener); }
    public void start() { running = true; }
    public void stop() { running = false; }

    public void processPosition(Position p) {
        if (!running) {
            return;
        }
        for (PositionProvider l : listeners) {
            l.positionTrackedTo(p);
        }
    }
}

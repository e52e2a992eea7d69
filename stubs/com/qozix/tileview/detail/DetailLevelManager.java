/*
 * Stand-in for TileView (com.qozix.tileview, the modified fork the indoor map SDK builds on; not served): the detail levels and which one the current scale uses.
 */
package com.qozix.tileview.detail;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps detail levels in the order added. It tells scale listeners of a new scale before it picks
 * the level again, and tells the level listener only when the pick changes to a level that is not
 * null. For example, with levels 0.5 and 1, both scale 0.75 and scale 2 pick 1. resetDetailLevels
 * clears the levels and the pick without telling anyone.
 */
public class DetailLevelManager {

    public interface ScaleChangeListener {
        void onScaleChanged(float scale);
    }

    public interface DetailLevelChangeListener {
        void onDetailLevelChanged(DetailLevel detailLevel);
    }

    private final List<DetailLevel> levels = new ArrayList<>();
    private final Set<ScaleChangeListener> scaleListeners = new CopyOnWriteArraySet<>();
    private final Rect viewport = new Rect();
    private DetailLevelChangeListener detailLevelChangeListener;
    private DetailLevel current;
    private float scale = 1f;
    private int baseWidth;
    private int baseHeight;

    public void setDetailLevelChangeListener(DetailLevelChangeListener listener) { detailLevelChangeListener = listener; }
    public void addScaleChangeListener(ScaleChangeListener listener) { scaleListeners.add(listener); }
    public void removeScaleChangeListener(ScaleChangeListener listener) { scaleListeners.remove(listener); }

    public void setSize(int width, int height) {
        baseWidth = width;
        baseHeight = height;
        viewport.set(0, 0, width, height);
    }

    public int getBaseWidth() { return baseWidth; }
    public int getBaseHeight() { return baseHeight; }
    public Rect getViewport() { return viewport; }
    public float getScale() { return scale; }
    public DetailLevel getCurrentDetailLevel() { return current; }

    public void addDetailLevel(float scale, Object data) {
        levels.add(new DetailLevel(scale, data));
        update();
    }

    public void resetDetailLevels() {
        levels.clear();
        current = null;
    }

    public void setScale(float scale) {
        this.scale = scale;
        for (ScaleChangeListener l : scaleListeners) {
            l.onScaleChanged(scale);
        }
        update();
    }

    /** The level with the smallest scale not below the current scale, else the largest. */
    private void update() {
        DetailLevel best = null;
        for (DetailLevel level : levels) {
            if (level.getScale() >= scale && (best == null || level.getScale() < best.getScale())) {
                best = level;
            }
        }
        if (best == null) {
            for (DetailLevel level : levels) {
                if (best == null || level.getScale() > best.getScale()) {
                    best = level;
                }
            }
        }
        if (best != current) {
            current = best;
            if (detailLevelChangeListener != null && best != null) {
                detailLevelChangeListener.onDetailLevelChanged(best);
            }
        }
    }
}

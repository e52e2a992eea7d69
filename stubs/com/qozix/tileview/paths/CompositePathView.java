/*
 * Stand-in for TileView (com.qozix.tileview, the modified fork the indoor map SDK builds on; not served): the layer that draws paths with their own paint.
 */
package com.qozix.tileview.paths;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CompositePathView extends View {

    public static class DrawablePath {
        public Path path;
        public Paint paint;
    }

    private final List<DrawablePath> paths = new ArrayList<>();

    public CompositePathView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void addPath(DrawablePath path) {
        paths.add(path);
        invalidate();
    }

    public void clear() {
        paths.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (DrawablePath p : paths) {
            if (p.path != null && p.paint != null) {
                canvas.drawPath(p.path, p.paint);
            }
        }
    }
}

/*
 * Stand-in for TileView (com.qozix.tileview, the modified fork the indoor map SDK builds on; not served): the layer that draws line paths (pairs of points) with one paint.
 */
package com.qozix.tileview.paths;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BasicPathView extends View {

    public enum PathMode { Solid, Dotted }

    private final List<float[]> paths = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BasicPathView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setPaint(Paint paint) { this.paint = paint; }

    public void setMode(PathMode mode) {
        paint.setPathEffect(mode == PathMode.Dotted ? new DashPathEffect(new float[]{4, 8}, 0) : null);
    }

    /** Lines as x0, y0, x1, y1, ... (Canvas.drawLines). */
    public void addPath(float[] lines) {
        paths.add(lines);
        invalidate();
    }

    public void clear() {
        paths.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] lines : paths) {
            canvas.drawLines(lines, paint);
        }
    }
}

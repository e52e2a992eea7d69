/*
 * Stand-in for TileView (com.qozix.tileview, the modified fork the indoor map SDK builds on; not served): the tiled map view: detail levels, markers, paths and tiles over a ZoomPanLayout; coordinates are relative to the bounds set with defineBounds (plain stand-in: tiles are not drawn).
 */
package com.qozix.tileview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qozix.tileview.detail.DetailLevel;
import com.qozix.tileview.detail.DetailLevelManager;
import com.qozix.tileview.geom.CoordinateTranslater;
import com.qozix.tileview.markers.MarkerLayout;
import com.qozix.tileview.paths.BasicPathView;
import com.qozix.tileview.paths.CompositePathView;
import com.qozix.tileview.tiles.TileCanvasViewGroup;
import com.qozix.tileview.widgets.ZoomPanLayout;

public class TileView extends ZoomPanLayout implements DetailLevelManager.DetailLevelChangeListener {

    private final DetailLevelManager detailLevelManager = new DetailLevelManager();
    private final CoordinateTranslater coordinateTranslater = new CoordinateTranslater();
    private final TileCanvasViewGroup tileCanvasViewGroup;
    private final MarkerLayout markerLayout;
    private final MarkerLayout pinLayout;
    private final CompositePathView compositePathView;
    private final BasicPathView basicPathView;
    private boolean rotational;
    private int viewportPadding;

    public TileView(Context context) {
        this(context, null, 0);
    }

    public TileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tileCanvasViewGroup = new TileCanvasViewGroup(context);
        compositePathView = new CompositePathView(context);
        basicPathView = new BasicPathView(context);
        markerLayout = new MarkerLayout(context);
        pinLayout = new MarkerLayout(context);
        addView(tileCanvasViewGroup);
        addView(compositePathView);
        addView(basicPathView);
        addView(markerLayout);
        addView(pinLayout);
        detailLevelManager.setDetailLevelChangeListener(this);
    }

    public DetailLevelManager getDetailLevelManager() { return detailLevelManager; }
    public CoordinateTranslater getCoordinateTranslater() { return coordinateTranslater; }
    public TileCanvasViewGroup getTileCanvasViewGroup() { return tileCanvasViewGroup; }
    public MarkerLayout getMarkerLayout() { return markerLayout; }
    public MarkerLayout getPinLayout() { return pinLayout; }
    public CompositePathView getCompositePathView() { return compositePathView; }
    public BasicPathView getBasicPathView() { return basicPathView; }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        coordinateTranslater.setSize(width, height);
        detailLevelManager.setSize(width, height);
    }

    public void defineBounds(double left, double top, double right, double bottom) {
        coordinateTranslater.setBounds(left, top, right, bottom);
    }

    /** Limits the scrollable area to a part of the map (in bound coordinates). */
    public void setConstraintSize(Float minX, Float maxX, Float minY, Float maxY) { }

    public void unsetConstraintSize() { }

    public void addDetailLevel(float scale, Object data) {
        detailLevelManager.addDetailLevel(scale, data);
    }

    public void setViewportPadding(int padding) { viewportPadding = padding; }

    /**
     * Ignored here; TileView uses this to decide whether tiles render during a pan.
     */
    public void setShouldRenderWhilePanning(boolean shouldRender) { }

    public void setRotational(boolean rotational) { this.rotational = rotational; }

    public boolean isRotational() { return rotational; }

    public View addMarker(View view, double x, double y, Float anchorX, Float anchorY) {
        return addMarker(view, x, y, anchorX, anchorY, true);
    }

    public View addMarker(View view, double x, double y, Float anchorX, Float anchorY, boolean scaling) {
        return markerLayout.addMarker(view, coordinateTranslater.translateX(x), coordinateTranslater.translateY(y), anchorX, anchorY, scaling);
    }

    public void removeMarker(View view) { markerLayout.removeMarker(view); }

    /**
     * The animate flag is ignored and the view jumps; TileView slides to the marker when it is
     * true.
     */
    public void moveToMarker(View view, boolean animate) {
        if (view.getLayoutParams() instanceof MarkerLayout.LayoutParams) {
            MarkerLayout.LayoutParams lp = (MarkerLayout.LayoutParams) view.getLayoutParams();
            scrollToAndCenter((int) (lp.x * getScale()), (int) (lp.y * getScale()));
        }
    }

    public void addScalingViewGroup(ViewGroup viewGroup) { addView(viewGroup); }

    public void drawPath(CompositePathView.DrawablePath drawablePath) { compositePathView.addPath(drawablePath); }

    public void scrollToAndCenter(double x, double y) {
        scrollToAndCenter(coordinateTranslater.translateAndScaleX(x, getScale()), coordinateTranslater.translateAndScaleY(y, getScale()));
    }

    /**
     * Sets the scale and jumps at once here, whereas TileView animates both the slide and the
     * zoom.
     */
    public void slideToAndCenterWithScale(double x, double y, float scale) {
        setScale(scale);
        scrollToAndCenter(x, y);
    }

    /** Scrolls so that the point is at the bottom centre, beyond the map edge if needed. */
    public void scrollToAndBottomUnbounded(int x, int y) {
        scrollTo(x - getWidth() / 2, y - getHeight() + viewportPadding);
    }

    @Override
    protected void onScaleChanged(float scale) {
        detailLevelManager.setScale(scale);
    }

    @Override
    public void onDetailLevelChanged(DetailLevel detailLevel) {
        tileCanvasViewGroup.updateTileSet(detailLevel);
    }

    public void resume() { }

    public void pause() { }

    public void destroy() {
        tileCanvasViewGroup.clear();
        markerLayout.removeAllViews();
        pinLayout.removeAllViews();
    }
}

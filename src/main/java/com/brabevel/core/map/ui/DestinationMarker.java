/*
 * Shows a pin at the last node of the current route and keeps it in step with route and level
 * events. The constructor subscribes to the PathManager. Path callbacks store the destination as a
 * Reachable and post marker work to the UI thread through the host Activity. manageMarkerForLevel
 * shows the pin only while the map shows the destination's level, and clear hides it when the
 * route ends or is aborted. setMap must be called before path events arrive, since their handlers
 * read the map.
 */
package com.brabevel.core.map.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.brabevel.PoiSelection;
import com.brabevel.PoiSelectionKind;
import com.brabevel.core.R;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.management.PathManager;
import com.brabevel.core.management.PoiManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.map.interfaces.DestinationEvents;
import com.brabevel.core.map.util.ContextUtil;
import com.brabevel.core.map.util.UnitUtil;
import com.brabevel.core.pathfinding.Path;
import com.brabevel.core.pathfinding.models.GraphNode;
import com.brabevel.core.pathfinding.models.PathManagementError;
import com.qozix.tileview.geom.CoordinateTranslater;
import com.qozix.tileview.markers.MarkerLayout;

import java.util.List;

public class DestinationMarker extends ImageView implements PathManager.Listener, DestinationEvents {

    private final static String TAG = DestinationMarker.class.getSimpleName();

    /**
     * Anchor as negated fractions of the marker size: (-0.5, -1) puts the image's bottom centre on
     * the target point, both for MarkerLayout placement and for the rotation pivot.
     */
    private PointF anchor = new PointF(-0.5f, -1f);
    private BasePointrMapView map;

    /**
     * Destination currently marked, or null when no pin should be shown.
     */
    private Reachable reachable;
    private Activity activity;
    /**
     * Whether this view is in the marker layout; clear skips the removal when it is not.
     */
    private boolean added;

    public DestinationMarker(Context context) {
        this(context, null);
    }

    public DestinationMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DestinationMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Fixed 24dp square, for example 48 pixels per side at a density of 2.
        int dp24 = (int) UnitUtil.convertDpToPixel(24, context);
        this.setLayoutParams(new MarkerLayout.LayoutParams(dp24, dp24));
        this.setImageResource(R.drawable.ic_place);
        activity = ContextUtil.findActivity(context);

        PathManager pathManager = Pointr.getPointr().getPathManager();
        if (pathManager != null) {
            pathManager.addListener(this);
        }

        // Width and height are zero until the first layout, so the pivot is set in this one-shot
        // listener, which unregisters itself. With the default anchor and a 48-pixel image the
        // pivot becomes (24, 48), the pin's tip.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setPivotX(getWidth() * -anchor.x);
                setPivotY(getHeight() * -anchor.y);
            }
        });

    }

    public void setAnchorPoints(float centerX, float bottomY) {
        this.anchor.x = centerX;
        this.anchor.y = bottomY;

        // When the view has not been measured yet, the pending layout listener applies the new
        // anchor instead.
        if (getWidth() != 0 && getHeight() != 0) {
            setPivotX(getWidth() * -anchor.x);
            setPivotY(getHeight() * -anchor.y);
        }
    }

    @Override
    public void setMap(BasePointrMapView map) {
        this.map = map;
    }

    @Override
    public void destroy() {
        PathManager pathManager = Pointr.getPointr().getPathManager();
        if (pathManager != null) {
            pathManager.removeListener(this);
        }
    }

    @Override
    public void onPathCalculated(Path calculatedPath) {
        if (calculatedPath == null) return;
        List<GraphNode> nodes = calculatedPath.getNodes();
        if (nodes.size() <= 0) {
            Log.w(TAG, "onPathCalculated: There are no nodes");
            return;
        }

        GraphNode destination = calculatedPath.getNodes().get(calculatedPath.getNodes().size() - 1);
        PoiManager poiManager = Pointr.getPointr().getPoiManager();
        if (poiManager != null) {
            PoiSelection selected = (PoiSelection) poiManager.getSelectedPoi();
            if (selected == null) return;

            POI representPoi;
            // The route may lead to any member of a group, so the member whose x, y and floor
            // equal the destination node is marked. If several match, the last wins; if none
            // match, the selection's selected POI is used.
            if (selected.getSelectionMode() == PoiSelectionKind.SelectionMode.GROUPED) {
                List<POI> grouped = (List<POI>) selected.getContent();
                POI pathDestination = null;
                for (POI poi1 : grouped) {
                    if (poi1.getX() == destination.getPtrNode().getX() && poi1.getY() == destination.getPtrNode().getY() && poi1.getFloor().equals(destination.getPtrNode().getFloor())) {
                        pathDestination = poi1;
                    }
                }
                if (pathDestination == null) {
                    pathDestination = selected.getSelected();
                }
                representPoi = pathDestination;
            } else {
                representPoi = (POI) selected.getContent();
            }

            Reachable poiReachable = new Reachable(representPoi.getId(),
                    representPoi.getX(),
                    representPoi.getY(),
                    representPoi.getFloor());
            // Reachable equality compares ids only, so a new path to the same POI leaves the
            // marker alone.
            if (reachable == null || !reachable.equals(poiReachable)) {

                this.reachable = poiReachable;
                int level = map.getVisibleLevel();
                // When the map reports Integer.MAX_VALUE as its visible level nothing is placed
                // now, but the destination stays stored for a later manageMarkerForLevel call.
                if (level != Integer.MAX_VALUE) {
                    activity.runOnUiThread(() -> manageMarkerForLevel(level));
                }
            }
        }
    }

    @Override
    public void onDestinationReached(POI destinationPoi) {
        clear();
    }

    @Override
    public void onPathCalculationAborted() {
        clear();
    }

    @Override
    public void onPathCalculationFailed(PathManagementError reason) {
        // A failed update of an existing route keeps the pin; any other failure removes it.
        if (reason.getErrorType() != PathManagementError.Type.PATH_UPDATE_FAILED) {
            clear();
        }
    }

    /**
     * The destination is cleared on the calling thread, while the view is removed on the UI
     * thread.
     */
    private void clear() {
        reachable = null;
        if (added) {
            activity.runOnUiThread(this::removeFromMap);
        }
    }

    private boolean shouldRemove() {
        return reachable != null && reachable.getLevel() != map.getVisibleLevel();
    }

    /**
     * Map coordinates are turned into layout pixels by the map's CoordinateTranslater, and the
     * anchor lets MarkerLayout align the pin's tip with that point.
     */
    public void addToMap(double atX, double atY) {
        added = true;
        CoordinateTranslater ctr = map.getCoordinateTranslater();
        map.getMarkerLayout().addMarker(this,
                ctr.translateX(atX),
                ctr.translateY(atY),
                anchor.x, anchor.y, true);
    }

    public void removeFromMap() {
        // Rotation is reset so a re-added pin starts upright.
        this.setRotation(0);
        map.getMarkerLayout().removeMarker(this);
        added = false;
    }

    @Override
    public void manageMarkerForLevel(int level) {
        if (reachable == null) return;
        if (shouldRemove()) {
            removeFromMap();
        }
        // Removing first keeps the layout from holding this view twice and moves the pin to the
        // current destination's coordinates.
        if (reachable.getLevel() == level) {
            removeFromMap();
            addToMap(reachable.getX(), reachable.getY());
        }
    }

    public static class Reachable {
        private String id;
        private float x, y;
        private int level;

        public Reachable(String id, float x, float y, int level) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.level = level;
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o instanceof Reachable) {
                Reachable ob = (Reachable) o;
                result = ob.id.equals(id);
            }
            return result;
        }

        public String getId() {
            return id;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public int getLevel() {
            return level;
        }
    }
}

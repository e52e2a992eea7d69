/*
 * Draws debug overlays on a map view, depending on which debug tools the UI configuration enables:
 * filled wall outlines, graph nodes with their edges, beacon markers shaded by distance, and a
 * pin-control joystick. The constructor registers for beacon and wall callbacks. Callers then use
 * tryAttachJoystick, tryShowWalls and tryShowNodes for a level, tryClear before redrawing, and
 * destroy to unregister. Levels are given as display values and mapped to list indices through the
 * level list captured at construction. The beacon and wall callbacks post their work to the UI
 * thread, and a wall update redraws the level last passed to tryShowWalls.
 */
package com.brabevel.core.map.util;

import android.graphics.Paint;
import android.graphics.Path;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;

import com.brabevel.core.R;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.configuration.UserInterfaceConfiguration;
import com.brabevel.core.dataaccess.models.wall.Corner;
import com.brabevel.core.dataaccess.models.wall.Wall;
import com.brabevel.core.dataaccess.models.wall.WallArray;
import com.brabevel.core.dataaccess.models.wall.WallArrayByFloor;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.management.GraphManager;
import com.brabevel.core.management.MapManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.management.WallManager;
import com.brabevel.core.map.DebugTool;
import com.brabevel.core.map.ui.BasePointrMapView;
import com.brabevel.core.map.ui.BeaconView;
import com.brabevel.core.map.ui.NodeView;
import com.brabevel.core.map.ui.PinControlView;
import com.brabevel.core.pathfinding.models.Graph;
import com.brabevel.core.pathfinding.models.GraphNode;
import com.brabevel.core.pathfinding.models.Node;
import com.brabevel.core.positioning.model.DisplayBeacon;
import com.brabevel.core.positioning.model.DisplayPeripheralWithTimestamp;
import com.qozix.tileview.geom.CoordinateTranslater;
import com.qozix.tileview.paths.CompositePathView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the default debug console, available from Map view
 */

public class DebugTools implements PositionManager.DebugListener, WallManager.Listener {

    private static final String TAG = DebugTools.class.getSimpleName();
    private static final String NO_MAP_ERROR =
            "There should be a PointrTileMap in the same hierarchy level with DebugConsole";


    private PinControlView pinControlView;
    private final MapManager mapManager ;
    private BasePointrMapView map;
    /**
     * Markers added by the latest onChosenBeacons call, kept so that the next call can remove
     * exactly these.
     */
    private List<BeaconView> beaconViews = new ArrayList<>();
    /**
     * Display values of the levels. A value's index in this list is used as the floor index into
     * the wall data and compared against node floors. The list is empty when there is no map
     * manager, and then every level maps to 0.
     */
    private List<Integer> levels;
    private final UserInterfaceConfiguration mapConfig;
    private final int transparentCyan;
    private final int transparentPurple;
    /**
     * Last level passed to tryShowWalls. It stays null until the first call, and onWallUpdated
     * skips redrawing while it is null.
     */
    private Integer currentLevel;
    private final EnumSet<DebugTool> tools;

    /**
     * Registers itself as a listener for the enabled debug tools
     */
    public DebugTools(BasePointrMapView map) {
        this.map = map;
        // Colours are resolved once here and reused by every wall and edge paint.
        transparentCyan = map.getResources().getColor(R.color.transparent_cyan);
        transparentPurple = map.getResources().getColor(R.color.transparent_purple);

        mapManager = Pointr.getPointr().getMapManager();
        levels = mapManager == null ? new ArrayList<Integer>(0) : mapManager.getLevelList();

        CoreConfiguration coreConfig = Injector.findObjectForClass(CoreConfiguration.class);
        this.mapConfig = coreConfig.getUserInterfaceConfiguration();
        this.tools = mapConfig.getEnabledDebugTools();

        // Listeners are added only for enabled tools and only when the manager exists; destroy
        // repeats the same checks to remove them.
        if (tools.contains(DebugTool.Beacons)) {
            PositionManager positionManager = Pointr.getPointr().getPositionManager();
            if (positionManager != null)
                positionManager.addDebugListener(this);
        }

        if (tools.contains(DebugTool.Walls)) {
            WallManager wallManager = Pointr.getPointr().getWallManager();
            if (wallManager != null)
                wallManager.addListener(this);
        }
    }

    public void tryAttachJoystick() {
        // The joystick is wanted if either the simulation flag or the Joystick tool is set;
        // destroy tests the same condition.
        if (!mapConfig.getShouldShowSimulationJoystick() && !tools.contains(DebugTool.Joystick)) return;

        // The joystick is added as a sibling of the map and anchored to its bottom-end corner. The
        // anchor takes effect only when the parent is a CoordinatorLayout.
        ViewGroup parent = (ViewGroup) map.getParent();
        pinControlView = new PinControlView(map.getContext());

        CoordinatorLayout.LayoutParams lp =
                new CoordinatorLayout.LayoutParams(
                        CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                        CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        lp.setAnchorId(map.getId());
        lp.anchorGravity = Gravity.BOTTOM | Gravity.END;

        pinControlView.setLayoutParams(lp);

        // The pin control is registered with the map manager here, and destroy removes it again.
        if (mapManager != null)
            mapManager.addListener(pinControlView);

        parent.addView(pinControlView);
    }

    public void tryShowWalls(int level) {
        // The level is stored before the tool check, so later wall updates know which level to
        // redraw.
        currentLevel = level;
        if (!tools.contains(DebugTool.Walls)) return;
        if (map == null) {
            Log.w(TAG, NO_MAP_ERROR + ", walls won't drawn");
            return;
        }

        // One fill paint is shared by every wall path drawn in this call.
        Paint paint = new Paint();
        paint.setColor(transparentCyan);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);

        WallManager wallManager = Pointr.getPointr().getWallManager();
        if (wallManager != null) {
            WallArray walls = wallManager.getWalls();
            List<WallArrayByFloor> data = walls.getWalls();
            // With no floors in the wall data, nothing is drawn.
            if (data.size() == 0) return;

            // A level missing from the level list falls back to index 0, so the walls of the first
            // floor entry are drawn.
            List<Wall> wallsOnFloor = data.get(getLevelFromDisplayValue(currentLevel)).getData();
            final CoordinateTranslater ctr = map.getCoordinateTranslater();
            for (int i = 0; i < wallsOnFloor.size(); i++) {
                Wall wall = wallsOnFloor.get(i);
                List<Corner> corners = wall.getCorners();

                final Corner firstCorner = corners.get(0);
                final Path drawingPath = new Path();

                // The path starts at the first corner, and the loop repeats that corner as a
                // zero-length first segment. For corners (0,0), (10,0), (10,10), the fill style
                // closes the open contour and paints the triangle.
                drawingPath.moveTo(ctr.translateX(firstCorner.getX()), ctr.translateY(firstCorner.getY()));

                // We draw the corners
                for (int j = 0; j < corners.size(); j++) {
                    Corner corner = corners.get(j);
                    drawingPath.lineTo(ctr.translateX(corner.getX()), ctr.translateY(corner.getY()));
                }

                final CompositePathView.DrawablePath drawablePath = new CompositePathView.DrawablePath();
                drawablePath.paint = paint;
                drawablePath.path = drawingPath;

                map.drawPath(drawablePath);
            }
        }
    }

    public void tryShowNodes(int level) {
        if (!tools.contains(DebugTool.Nodes)) return;
        if (map == null) {
            Log.w(TAG, NO_MAP_ERROR + ", nodes won't drawn");
            return;
        }
        // Edges use a stroke paint, unlike the filled walls.
        Paint paint = new Paint();
        paint.setColor(transparentPurple);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        // Let's add the nodes
        GraphManager graphManager = Pointr.getPointr().getGraphManager();
        if (graphManager != null) {
            Graph graph = graphManager.getGraph();
            if (graph == null) return;
            Map<Integer, GraphNode> nodes = graph.getGraphNodes();
            for (Map.Entry<Integer, GraphNode> node : nodes.entrySet()) {
                GraphNode graphNode = node.getValue();
                Node ptrNode = graphNode.getPtrNode();
                // The node's floor is compared with the list index of the level, not with its
                // display value.
                if (ptrNode.getFloor() == getLevelFromDisplayValue(level)) {
                    NodeView nodeView = new NodeView(map.getContext());
                    // The -0.5 offsets centre the marker on the node's coordinates.
                    map.addMarker(nodeView, ptrNode.getX(), ptrNode.getY(), -0.5f, -0.5f, false);

                    // Compute edges
                    final CoordinateTranslater ctr = map.getCoordinateTranslater();
                    for (int i = 0; i < graphNode.getNeighbours().size(); i++) {
                        ArrayList<Integer> neighbours = graphNode.getNeighbours().get(i);

                        // The first element of each neighbour entry is its graph id
                        Integer neighbourId = neighbours.get(0);

                        final Path drawingPath = new Path();
                        drawingPath.moveTo(ctr.translateX(ptrNode.getX()), ctr.translateY(ptrNode.getY()));

                        Node neighbour = graph.getGraphNode(neighbourId).getPtrNode();
                        drawingPath.lineTo(ctr.translateX(neighbour.getX()), ctr.translateY(neighbour.getY()));

                        final CompositePathView.DrawablePath drawablePath = new CompositePathView.DrawablePath();
                        drawablePath.paint = paint;
                        drawablePath.path = drawingPath;

                        map.drawPath(drawablePath);
                    }
                }
            }
        }
    }

    /**
     * This removes every marker in the map's marker layout and every composite path, not only
     * those added here. It does not empty beaconViews.
     */
    public void tryClear() {
        if (tools.contains(DebugTool.Nodes) || tools.contains(DebugTool.Beacons)) {
            map.getMarkerLayout().removeAllViews();
        }
        if (tools.contains(DebugTool.Nodes) || tools.contains(DebugTool.Walls)) {
            map.getCompositePathView().clear();
        }
    }

    public void destroy() {
        // The managers may be absent; the constructor registered only when they were non-null.
        if (tools.contains(DebugTool.Beacons)) {
            PositionManager positionManager = Pointr.getPointr().getPositionManager();
            if (positionManager != null)
                positionManager.removeDebugListener(this);
        }
        if (tools.contains(DebugTool.Walls)) {
            WallManager wallManager = Pointr.getPointr().getWallManager();
            if (wallManager != null)
                wallManager.removeListener(this);
        }

        // Cleanup runs only when the joystick was attached; the view itself stays in the parent.
        if ((mapConfig.getShouldShowSimulationJoystick() || tools.contains(DebugTool.Joystick))
                && pinControlView != null) {
            if (mapManager != null)
                mapManager.removeListener(pinControlView);
            pinControlView.bindPinControls(false);
        }
    }

    /**
     * Linear search by value, since Integer compared with int unboxes. For example, with levels
     * [-1, 0, 1], a value of 1 gives index 2, and a value not in the list gives 0.
     */
    private int getLevelFromDisplayValue(int value) {
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i) == value) return i;
        }

        return 0;
    }

    // ----------------------------------------------------------
    // Listener implementations
    // ----------------------------------------------------------

    @Override
    public void onDiscoveredPeripherals(HashMap<String, DisplayPeripheralWithTimestamp> discoveredPeripheralsHashMap) {

    }

    /**
     * The marker views are created and added inside a task posted to the activity's UI thread. An
     * empty list returns early and leaves the previous markers in place.
     */
    @Override
    public void onChosenBeacons(List<DisplayBeacon> beacons) {
        if (beacons.size() == 0) return;
        map.getActivity().runOnUiThread(() -> {

            Pair<Float, Float> minMax = calculateMinMax(beacons);

            // The previous set is removed first, so the markers show only the latest chosen
            // beacons.
            clearBeacons();

            for (int i = 0; i < beacons.size(); i++) {
                DisplayBeacon beacon = beacons.get(i);

                // With distances from 2 to 6, a beacon at 3 gives 0.25 and so an alpha of 0.75,
                // floored at 0.2; when all distances are equal every beacon gets full alpha.
                float normalizedAlpha = minMax.second - minMax.first == 0 ? 0f
                        : (beacon.getDistance() - minMax.first) / (minMax.second - minMax.first);
                normalizedAlpha = 1 - normalizedAlpha;
                normalizedAlpha = Math.max(0.2f, normalizedAlpha);

                BeaconView beaconView = new BeaconView(map.getContext());
                beaconView.setBeacon(beacon, normalizedAlpha);

                map.addMarker(beaconView, beacon.getX(), beacon.getY(), -0.5f, -0.5f);
                beaconViews.add(beaconView);
            }
        });
    }

    /**
     * Needs a non-empty list, which onChosenBeacons ensures. For distances 4, 2, 6 it returns (2,
     * 6).
     */
    private Pair<Float, Float> calculateMinMax(List<DisplayBeacon> beacons) {
        float minDistance = beacons.get(0).getDistance();
        float maxDistance = minDistance;

        for (int i = 0; i < beacons.size(); i++) {
            DisplayBeacon beacon = beacons.get(i);
            if (beacon.getDistance() < minDistance) {
                minDistance = beacon.getDistance();
            } else if (beacon.getDistance() > maxDistance) {
                maxDistance = beacon.getDistance();
            }
        }

        return new Pair<>(minDistance, maxDistance);
    }

    /**
     * Each tracked marker is removed from the map, then the list is emptied so it is not removed
     * twice.
     */
    private void clearBeacons() {
        for (int j = 0; j < beaconViews.size(); j++) {
            map.removeMarker(beaconViews.get(j));
        }

        beaconViews.clear();
    }

    @Override
    public void onWallUpdated() {
        // A redraw happens only after some level has been shown.
        if (currentLevel != null) {
            map.getActivity().runOnUiThread(() -> {
                // Clearing first stops the wall paths from being drawn twice. When the Nodes or
                // Beacons tools are enabled, this also removes all markers, including node and
                // beacon markers.
                tryClear();
                tryShowWalls(currentLevel);
            });
        }
    }

}

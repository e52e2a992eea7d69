package com.brabevel.core.map;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.Log;

import com.brabevel.CrossingResult;
import com.brabevel.SegmentWallCrossing;
import com.brabevel.core.R;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.configuration.UserInterfaceConfiguration;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.dataaccess.models.wall.Wall;
import com.brabevel.core.dataaccess.models.wall.WallArray;
import com.brabevel.core.dataaccess.models.wall.WallArrayByFloor;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.management.PathManager;
import com.brabevel.core.management.PoiManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.map.ui.BasePointrMapView;
import com.brabevel.core.pathfinding.Path;
import com.brabevel.core.pathfinding.models.GraphNode;
import com.brabevel.core.pathfinding.models.Node;
import com.brabevel.core.pathfinding.models.PathManagementError;
import com.brabevel.core.poi.models.PoiSelection;
import com.brabevel.core.positioning.model.Position;
import com.qozix.tileview.geom.CoordinateTranslater;
import com.qozix.tileview.paths.BasicPathView;

import java.util.ArrayList;
import java.util.List;

/**
 * NavigationManager keeps track of the calculated path according to the current position of the user and draws it on the map.
 */
public class NavigationManager implements PathManager.Listener, AnimationManager.AnimatedPositions {

    private static final String TAG = NavigationManager.class.getSimpleName();

    private final Pointr pointr;

    private final PathManager pathManager;

    private Path path;

    private BasicPathView basicPathView;

    private BasePointrMapView map;

    public NavigationManager(BasePointrMapView tileView) {
        this.map = tileView;

        // Init the path layer
        final CoreConfiguration coreConfig = Injector.findObjectForClass(CoreConfiguration.class);
        final UserInterfaceConfiguration userInterfaceConfiguration = coreConfig.getUserInterfaceConfiguration();

        // Get the color from the config - if it's not a valid color, revert to the default one
        String pathColour = userInterfaceConfiguration.getPathColour();

        // A colour given without the leading hash is accepted; parseColor needs the "#" prefix, so
        // "1A2B3C" becomes "#1A2B3C".
        if (!pathColour.startsWith("#")) {
            pathColour = "#" + pathColour;
        }

        int pathColor;
        try {
            // parseColor throws IllegalArgumentException for an unknown colour string, which falls
            // back to the dark_blue resource.
            pathColor = Color.parseColor(pathColour);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Path colour given with the config is not valid - using default colour", e);
            pathColor = map.getContext().getResources().getColor(R.color.dark_blue);
        }

        basicPathView = tileView.getBasicPathView();
        Float pathWidth = coreConfig.getUserInterfaceConfiguration().getPathWidth();

        final Paint linePaint = new Paint();
        linePaint.setColor(pathColor);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        // The configured width is tripled, so a path width of 2 draws a 6 pixel stroke.
        linePaint.setStrokeWidth(pathWidth * 3);

        PathEffect paintEffect;
        switch (userInterfaceConfiguration.getPathDrawingMode()) {
            case Line:
                // Regular line
                linePaint.setStyle(Paint.Style.STROKE);
                paintEffect = new PathEffect();
                break;

            case DottedLine:
                // Dotted line
                basicPathView.setMode(BasicPathView.PathMode.Dotted);
                paintEffect = new PathEffect();
                break;

            default:
                // Dashed line
                linePaint.setStyle(Paint.Style.STROKE);
                // Dash pattern of 10 units on, 5 units off, starting with no phase offset.
                paintEffect = new DashPathEffect(new float[]{10, 5}, 0);
                break;
        }
        linePaint.setPathEffect(paintEffect);

        basicPathView.setPaint(linePaint);

        pointr = Pointr.getPointr();

        pathManager = pointr.getPathManager();
        // The listener is only registered when a path manager exists; destroy and abortPathFinding
        // check for it as well.
        if (pathManager != null) {
            pathManager.addListener(this);
        }
    }

    /**
     * Changes the paint used by the basic path view
     *
     * @param linePaint the new paint that will be used for path drawing
     */
    public void setLinePaint(Paint linePaint) {
        basicPathView.setPaint(linePaint);
    }

    public void startPathFinding(PoiSelection poiSelectionResult) {
        final PoiManager poiManager = pointr.getPoiManager();
        final PathManager pathManager = pointr.getPathManager();

        if (poiManager != null) {
            poiManager.setSelectedPoi(poiSelectionResult);

        }

        if (pathManager != null) {
            pathManager.startPathFinding();
        }
    }

    public void destroy() {
        if (pathManager != null) {
            pathManager.removeListener(this);
        }
        // Clear the path from the view
        abortPathFinding();
    }

    public void abortPathFinding() {
        // View changes must run on the UI thread, while path manager callbacks may arrive on
        // another thread.
        map.getActivity().runOnUiThread(() -> map.getBasicPathView().clear());
        if (pathManager != null) {
            pathManager.abortPathFinding();
        }
    }

    @Override
    public void onPositionChange(Position position) {
        // With no usable path, any line already on the map is removed instead of being left stale.
        if (path == null || path.getNodes() == null || path.getNodes().size() <= 0) {
            map.getActivity().runOnUiThread(() -> map.getBasicPathView().clear());
            return;
        }

        final List<GraphNode> pathNodes = path.getNodes();
        final int currentFloor = map.getVisibleLevel();
        List<Node> pathCurrentFloor = new ArrayList<>();
        final Node startPoint = new Node(position);
        // The user position starts the drawn line only when the user is on the floor being shown.
        if (position.getLevel() == currentFloor) {
            pathCurrentFloor.add(startPoint);
        }
        // Each path that will be drawn is added as a distinct "Node" list to this array.
        // There might be more than one sub-path for each floor. We will keep adding every valid sub path to this array.
        final List<List<Node>> subPaths = new ArrayList<>();
        // Floor of the first path node seeds the floor-change tracking in the loop below.
        Integer fromFloor = pathNodes.get(0).getPtrNode().getFloor();

        // If the straight line from the current position to the third node crosses no wall,
        // the second node is skipped
        int startIndex = 1;
        // The shortcut needs at least three nodes, since it jumps straight from the user to the
        // node at index 2.
        if (pathNodes.size() > 2) {
            boolean crossesWall = false;
            Position startPos = new Position();
            startPos.setX(startPoint.getX());
            startPos.setY(startPoint.getY());
            final Node firstPolyLineNode = pathNodes.get(2).getPtrNode();

            Position endPos = new Position();
            endPos.setX(firstPolyLineNode.getX());
            endPos.setY(firstPolyLineNode.getY());
            // Walls are only tested when the user and the target node share a floor; otherwise the
            // second node is kept.
            if (startPoint.getFloor() == firstPolyLineNode.getFloor()) {
                WallArray wallArray = Pointr.getPointr().getWallManager().getWalls();
                List<WallArrayByFloor> walls = wallArray.getWalls();
                for (WallArrayByFloor walloninLevel : walls) {
                    if (walloninLevel.getLevel().equals(firstPolyLineNode.getFloor())) {
                        for (Wall wall : walloninLevel.getData()) {
                            CrossingResult crossingResult = SegmentWallCrossing.findCrossing(startPos, endPos, wall.getCorners());
                            // A single crossing wall is enough; the break leaves only the inner
                            // loop, and later levels are still scanned.
                            if (crossingResult != null) {
                                crossesWall = true;
                                break;
                            }
                        }
                    }
                }
                if (!crossesWall) {
                    startIndex++;
                }
            }
        }
        // Index 0 is never drawn; the user position takes its place at the start of the line.
        for (int i = startIndex; i < pathNodes.size(); i++) {
            final Node currentNode = pathNodes.get(i).getPtrNode();
            final Integer currentLevel = currentNode.getFloor();

            // Skip the nodes that are not in the current floor
            if (currentLevel.equals(currentFloor)) {
                pathCurrentFloor.add(currentNode);
            }

            // Path on the current floor ends, there might be more than one sub path to be drawn
            // for this floor, so a new sub path is started
            if (fromFloor == currentFloor && currentLevel != currentFloor) {
                subPaths.add(pathCurrentFloor);
                pathCurrentFloor = new ArrayList<>();
            } else if (fromFloor != currentFloor && currentLevel == currentFloor) {
                pathCurrentFloor = new ArrayList<>();
                pathCurrentFloor.add(currentNode);
            }

            fromFloor = currentLevel;
        }

        // The last sub-path is added only if it was not already closed and holds at least one
        // node.
        if (!subPaths.contains(pathCurrentFloor) && pathCurrentFloor.size() != 0) {
            subPaths.add(pathCurrentFloor);
        }

        if (subPaths.size() == 0) {
            // Nothing to draw on this floor; clear any leftover path from the view
            map.getActivity().runOnUiThread(() -> map.getBasicPathView().clear());
        } else {
            map.getActivity().runOnUiThread(() -> drawPaths(subPaths));
        }
    }

    private void drawPaths(List<List<Node>> subPaths) {
        // Every redraw replaces all earlier sub-paths rather than adding to them.
        basicPathView.clear();
        // Add every sub path to the path view
        for (int k = 0; k < subPaths.size(); k++) {
            List<Node> subPathForDrawing = subPaths.get(k);
            if (subPathForDrawing.size() > 0) {
                basicPathView.addPath(calculatePathArray(subPathForDrawing));
            } else {
                Log.w(TAG, "Path fragment is empty. Will not add to view.");
            }
        }
    }

    /**
     * Converts the Node array to path array in order to display on view
     *
     * @param subPathForDrawing node path on current floor
     * @return scaled float array for view
     */
    private float[] calculatePathArray(List<Node> subPathForDrawing) {
        final CoordinateTranslater ctr = map.getCoordinateTranslater();

        // Each pair of consecutive nodes becomes one segment of four floats (x1, y1, x2, y2); 3
        // nodes give 8 floats, and a single node gives an empty array.
        final float[] pathArray = new float[(subPathForDrawing.size() - 1) * 4];

        for (int i = 0; i < subPathForDrawing.size() - 1; i++) {
            int index = i * 4;

            Node node = subPathForDrawing.get(i);
            pathArray[index] = ctr.translateX(node.getX());
            pathArray[index + 1] = ctr.translateY(node.getY());

            node = subPathForDrawing.get(i + 1);
            pathArray[index + 2] = ctr.translateX(node.getX());
            pathArray[index + 3] = ctr.translateY(node.getY());
        }

        return pathArray;
    }

    @Override
    public void onDestinationReached(POI destination) {
        // Erase the current path
        abortPathFinding();
    }

    @Override
    public void onPathCalculated(Path calculatedPath) {
        // Store the current path
        this.path = calculatedPath;
    }

    @Override
    public void onPathCalculationAborted() {
        // Clearing the path makes the next position update erase the drawn line.
        path = null;
    }

    @Override
    public void onPathCalculationFailed(PathManagementError error) {

    }


}

package com.brabevel.core.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.dataaccess.models.poi.ZoomLevel;
import com.brabevel.core.map.ui.BasePointrMapView;
import com.brabevel.core.map.ui.POIView;
import com.qozix.tileview.markers.MarkerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is filtering all the marker in the MarkerLayout and POI labels in each marker, according to AABB collision detection
 */
public class POIViewFilter {

    private String TAG = POIViewFilter.class.getSimpleName();

    private BasePointrMapView map;

    private final MarkerLayout markerLayout;

    List<POIView> visibleIcons;
    Map<POIView, PoiViewRects> poiViewRectsMap;
    POIView selectedView = null;

    public POIViewFilter(BasePointrMapView map) {
        this.map = map;
        this.markerLayout = map.getMarkerLayout();
    }

    public void setSelectedView(View selectedView) {
        if (selectedView instanceof POIView) {
            this.selectedView = (POIView) selectedView;
        } else {
            this.selectedView = null;
        }
    }

    private boolean checkPOICanBeVisible(POIView poiView, ZoomLevel zoomLevel) {
        // The view tag must hold the POI, or this cast fails.
        POI poi = (POI) poiView.getTag();
        ZoomLevel maxZoomlevel = poi.getMaxZoomLevel();
        ZoomLevel minZoomLevel = poi.getMinZoomLevel();
        // Both zoom bounds are inclusive and compared by enum order.
        return zoomLevel.ordinal() >= minZoomLevel.ordinal() && zoomLevel.ordinal() <= maxZoomlevel.ordinal();
    }

    public void filterPOIViews() {
        this.filterPOIViews(0);
    }

    /**
     * Filters marker icons and their labels for the current map rotation
     *
     * @param degree degree of the current map rotation angle
     */
    public void filterPOIViews(int degree) {
        int markerCount = markerLayout.getChildCount();
        // Capacity is only a guess that about half of the markers will be visible.
        visibleIcons = new ArrayList<>(markerCount / 2);
        poiViewRectsMap = new HashMap<>();
        ZoomLevel zoomLevel = map.getCurrentZoomLevel();

        // Prioritize the selected marker and label for the selected marker
        if (selectedView != null) {
            // The selected marker is shown first, with its label at the bottom, so every other
            // icon and label is tested against it.
            selectedView.setIconVisible();
            visibleIcons.add(selectedView);
            poiViewRectsMap.put(selectedView, new PoiViewRects(selectedView, degree));
            selectedView.setLabelVisible(POIView.Location.bottom);
        }

        // check the visible icons in order of them getting added to markerLayout.
        for (int i = 0; i < markerCount; i++) {
            View view = markerLayout.getChildAt(i);
            if (!(view instanceof POIView)) {
                continue;
            }
            POIView poiIconView = (POIView) view;

            // Continue if for the selected marker label because iconView and labels for selected marker should be displayed at all times
            if (poiIconView == selectedView) {
                continue;
            }

            if (!checkPOICanBeVisible(poiIconView, zoomLevel)) {
                poiIconView.setIconInvisible();
                continue;
            }

            // Rects are stored only for markers that pass the zoom check; the collision checks
            // look up only these.
            poiViewRectsMap.put(poiIconView, new PoiViewRects(poiIconView, degree));

            // Icons are accepted greedily in child order, so earlier children win when icons
            // overlap.
            if (canIconOfPOIBeVisible(poiIconView)) {
                poiIconView.setIconVisible();
                visibleIcons.add(poiIconView);

            } else {
                poiIconView.setIconInvisible();
            }

        }

        Log.v(TAG, "visibleMarker count=" + visibleIcons.size());

        // place the labels of the visible icons in the order the icons were made visible
        for (POIView poiIconView : visibleIcons) {

            // Continue if it is the selected marker view we don't want the labels to toggle
            if (poiIconView == selectedView) {
                continue;
            }

            //filter the labels of the POIView in order bottom,right,left if the previous stationary position is null
            if (!poiIconView.labelVisible) {
                if (canLabelOfPOIBeVisibleAt(poiIconView, POIView.Location.bottom, degree)) {
                    poiIconView.setLabelVisible(POIView.Location.bottom);
                } else if (canLabelOfPOIBeVisibleAt(poiIconView, POIView.Location.right, degree)) {
                    poiIconView.setLabelVisible(POIView.Location.right);
                } else if (canLabelOfPOIBeVisibleAt(poiIconView, POIView.Location.left, degree)) {
                    poiIconView.setLabelVisible(POIView.Location.left);
                }
            }

            //filter the labels according to their stationary position if previous stationary location is available
            else {
                // A label that is showing keeps its place while it still fits, which stops labels
                // jumping between passes.
                if (!canLabelOfPOIBeVisibleAt(poiIconView, poiIconView.getLabelLocation(), degree)) {
                    if (canLabelOfPOIBeVisibleAt(poiIconView, POIView.Location.bottom, degree)) {
                        poiIconView.setLabelVisible(POIView.Location.bottom);
                    } else if (canLabelOfPOIBeVisibleAt(poiIconView, POIView.Location.right, degree)) {
                        poiIconView.setLabelVisible(POIView.Location.right);
                    } else if (canLabelOfPOIBeVisibleAt(poiIconView, POIView.Location.left, degree)) {
                        poiIconView.setLabelVisible(POIView.Location.left);
                    } else {
                        poiIconView.setLabelInvisible();
                    }
                }
            }
        }
    }

    /**
     * Checks if the icon is visible according to selected marker's label position marker icons to be displayed
     *
     * @param poiView marker view for AABB collision detection
     * @return true if the icon can be visible in the screen
     */
    private boolean canIconOfPOIBeVisible(POIView poiView) {
        Rect iconRect = poiViewRectsMap.get(poiView).iconRect;
        boolean result = true;

        if (selectedView != null) {
            // When there is a selected view, treat it as if its label is currently drawn
            Rect selectedRect = poiViewRectsMap.get(selectedView).getLabelRect(POIView.Location.bottom);
            if (Rect.intersects(iconRect, selectedRect)) {
                return false;
            }
        }

        for (POIView visibleIcon : visibleIcons) {
            if (visibleIcon == poiView) {
                // If this a comparison again the same marker, skip
                continue;
            }

            // Check the icon only
            if (visibleIcon.iconVisible) {
                Rect rect = poiViewRectsMap.get(visibleIcon).iconRect;
                if (Rect.intersects(iconRect, rect)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Checks if the marker label for the current marker is visible in the container view
     *
     * @param poiView     view object
     * @param location    position of the marker label
     * @param mapRotation angle of the degree
     * @return true if marker label can be displayed tin the container view
     */
    private boolean canLabelOfPOIBeVisibleAt(POIView poiView, POIView.Location location, int mapRotation) {
        Rect selfRect = poiViewRectsMap.get(poiView).getLabelRect(location);
        // Labels reaching into the band just outside the layout edges are rejected.
        if (this.isViewIntersectsBoundaries(selfRect, mapRotation)) {
            return false;
        }
        for (POIView visibleIconView : visibleIcons) {
            if (visibleIconView == poiView) {
                //do not compare again the same Marker
                continue;
            }

            if (visibleIconView.iconVisible) {
                Rect comparedRect = poiViewRectsMap.get(visibleIconView).iconRect;
                if (Rect.intersects(selfRect, comparedRect)) {
                    return false;
                }
                //compare the marker label's bounding boxes of the POI Markers
                if (visibleIconView.labelVisible) {
                    comparedRect = poiViewRectsMap.get(visibleIconView).getLabelRect(visibleIconView.getLabelLocation());
                    if (Rect.intersects(selfRect, comparedRect)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The test uses four 200 pixel bands just outside the left, right, bottom and top edges, each
     * rotated about the layout centre by the map rotation; true means the rect touches one of
     * them.
     */
    public boolean isViewIntersectsBoundaries(Rect rect, int degree) {
        boolean result = true;
        int h = markerLayout.getHeight();
        int w = markerLayout.getWidth();

        Rect leftAreaHiddenRect = new Rect(-200, 0, 0, h);
        leftAreaHiddenRect = getRotatedRect(leftAreaHiddenRect, new Point(w / 2, h / 2), degree);
        // Rect.intersect also shrinks rect to the overlap when it returns true; a false result
        // leaves it unchanged.
        if (!rect.intersect(leftAreaHiddenRect)) {
            Rect rightAreaHiddenRect = new Rect(w, 0, w + 200, h);
            rightAreaHiddenRect = getRotatedRect(rightAreaHiddenRect, new Point(w / 2, h / 2), degree);
            if (!rect.intersect(rightAreaHiddenRect)) {
                Rect bottomAreaRect = new Rect(0, h, w, h + 200);
                bottomAreaRect = getRotatedRect(bottomAreaRect, new Point(w / 2, h / 2), degree);
                if (!rect.intersect(bottomAreaRect)) {
                    Rect topAreaRect = new Rect(0, -200, w, 0);
                    topAreaRect = getRotatedRect(topAreaRect, new Point(w / 2, h / 2), degree);
                    if (!rect.intersect(topAreaRect)) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only the top-left and bottom-right corners are transformed: rotated about the pivot by the
     * angle, then about the origin by minus the angle.
     */
    private Rect getRotatedRect(Rect normal, Point pivot, int degreeAngle) {
        Point origin = new Point(0, 0);
        Point leftRectPoint = new Point(normal.left, normal.top);
        leftRectPoint = rotatePoint(pivot, leftRectPoint, degreeAngle);
        leftRectPoint = rotatePoint(origin, leftRectPoint, -degreeAngle);
        Point rightRectPoint = new Point(normal.right, normal.bottom);
        rightRectPoint = rotatePoint(pivot, rightRectPoint, degreeAngle);
        rightRectPoint = rotatePoint(origin, rightRectPoint, -degreeAngle);
        return new Rect(leftRectPoint.x, leftRectPoint.y, rightRectPoint.x, rightRectPoint.y);
    }

    private Point rotatePoint(Point pivot, Point anchor, int degree) {
        //Rotates the point around the pivot point
        double angle = Math.toRadians(degree);

        // translate point back to origin:
        int x = anchor.x - pivot.x;
        int y = anchor.y - pivot.y;

        //rotate point
        double xNew = x * Math.cos(angle) - y * Math.sin(angle);
        // Standard 2D rotation; at 90 degrees the offset (1, 0) becomes (0, 1).
        double yNew = x * Math.sin(angle) + y * Math.cos(angle);

        // translate to point back:
        return new Point((int) xNew + pivot.x, (int) yNew + pivot.y);
    }


    class PoiViewRects {
        POIView poiView;
        Rect iconRect, rightRect, leftRect, bottomRect;

        /**
         * The second argument is the rotation in degrees; at 0 the rects are used as they are.
         */
        public PoiViewRects(POIView poiIconView, int h) {
            this.poiView = poiIconView;
            iconRect = this.poiView.getIconHitRect();
            rightRect = this.poiView.getLabelHitRect(POIView.Location.right);
            bottomRect = this.poiView.getLabelHitRect(POIView.Location.bottom);
            leftRect = this.poiView.getLabelHitRect(POIView.Location.left);

            if (h != 0) {
                //if the viewGroup is rotated get the rotated rects
                Point pivotPoint = this.poiView.getPivotPoint();
                this.iconRect = getRotatedRect(this.iconRect, pivotPoint, h);
                this.rightRect = getRotatedRect(this.rightRect, pivotPoint, h);
                this.bottomRect = getRotatedRect(this.bottomRect, pivotPoint, h);
                this.leftRect = getRotatedRect(this.leftRect, pivotPoint, h);
            }
        }

        /**
         * Returns the area of the marker label at the given location
         *
         * @param location of the marker label
         * @return area according to label location
         */
        public Rect getLabelRect(POIView.Location location) {
            // Returns null for any location other than bottom, right or left.
            Rect result = null;
            switch (location) {
                case bottom:
                    result = bottomRect;
                    break;
                case right:
                    result = rightRect;
                    break;
                case left:
                    result = leftRect;
                    break;
            }
            return result;
        }
    }
}

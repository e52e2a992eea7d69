/*
 * Stand-in for Maps for Business (com.google.android.m4b.maps, not served): screen positions of map points (Web Mercator at the camera zoom, 256 px tiles, the camera target at the centre of the view).
 */
package com.google.android.m4b.maps;

import android.graphics.Point;

import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private static double[] world(LatLng p, float zoom) {
        double scale = 256 * Math.pow(2, zoom);
        double x = (p.longitude + 180) / 360 * scale;
        double sin = Math.sin(Math.toRadians(p.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
        return new double[]{x, y};
    }

    /**
     * Places points by target and zoom only; the maps API's projection also takes the camera's
     * bearing and tilt into account.
     */
    public Point toScreenLocation(LatLng location) {
        double[] c = world(camera.target, camera.zoom);
        double[] p = world(location, camera.zoom);
        return new Point((int) (p[0] - c[0] + width / 2.0), (int) (p[1] - c[1] + height / 2.0));
    }
}

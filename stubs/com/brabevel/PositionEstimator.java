/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): position from beacon measurements (plain stand-in: signal-weighted centre of the beacons heard in the last 3 s on the strongest level).
 */
package com.brabevel;

import com.brabevel.core.positioning.model.DisplayBeacon;
import com.brabevel.core.positioning.model.Position;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PositionEstimator {

    private static final long WINDOW_MS = 3000;
    private final Set<PositionProvider> listeners = new CopyOnWriteArraySet<>();
    private final List<BeaconMeasurement> measurements = new ArrayList<>();
    private boolean running;

    public void addListener(PositionProvider listener) { listeners.add(listener); }
    public void removeListener(PositionProvider listener) { listeners.remove(listener); }
    public synchronized void start() { running = true; }
    public synchronized void stop() { running = false; measurements.clear(); }
    public synchronized void pause() { running = false; }
    public synchronized void resume() { running = true; }

    public void addMeasurement(BeaconMeasurement measurement) {
        Position position;
        List<DisplayBeacon> beacons = new ArrayList<>();
        synchronized (this) {
            if (!running || measurement.getPosition() == null) {
                return;
            }
            measurements.add(measurement);
            long now = System.currentTimeMillis();
            int bestLevel = measurement.getPosition().getFloor();
            int bestRssi = Integer.MIN_VALUE;
            for (Iterator<BeaconMeasurement> it = measurements.iterator(); it.hasNext(); ) {
                BeaconMeasurement m = it.next();
                if (now - m.getTime() > WINDOW_MS) {
                    it.remove();
                } else if (m.getRssi() > bestRssi) {
                    bestRssi = m.getRssi();
                    bestLevel = m.getPosition().getFloor();
                }
            }
            double sx = 0, sy = 0, sw = 0;
            for (BeaconMeasurement m : measurements) {
                if (m.getPosition().getFloor() != bestLevel) {
                    continue;
                }
                double weight = Math.pow(10, m.getRssi() / 20.0);
                sx += m.getPosition().getX() * weight;
                sy += m.getPosition().getY() * weight;
                sw += weight;
                beacons.add(new DisplayBeacon(m.getPosition().getX(), m.getPosition().getY(), (float) (1 / Math.sqrt(weight))));
            }
            position = new Position((float) (sx / sw), (float) (sy / sw), bestLevel, 0);
        }
        for (PositionProvider l : listeners) {
            l.trackingBeacons(beacons);
            l.onPositionCalculated(position);
        }
    }
}

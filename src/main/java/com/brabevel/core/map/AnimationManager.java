/*
 * Receives calculated positions from the PositionManager, keeps the last two, and on the UI thread
 * hands listeners a position whose orientation is adjusted so that rotation across north takes the
 * short way. First-position listeners are told once, with the raw position; AnimatedPositions
 * listeners are told on every update. The constructor registers with the PositionManager only when
 * configuration allows Bluetooth positioning, and destroy unregisters. Listener sets are created
 * lazily and guarded by this object's lock.
 */
package com.brabevel.core.map;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brabevel.BluetoothSupport;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.configuration.PositionManagerConfiguration;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.map.interfaces.FirstPositionUpdateListener;
import com.brabevel.core.map.model.AnimationContext;
import com.brabevel.core.positioning.model.DisplayBeacon;
import com.brabevel.core.positioning.model.DisplayPeripheralWithTimestamp;
import com.brabevel.core.positioning.model.GeoPosition;
import com.brabevel.core.positioning.model.Position;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Listens for PositionManager results and runs animation logic for all indoor
 * {@link PointrMapView} instances currently in foreground.
 *
 * You do not interact with this manager directly.
 */
public class AnimationManager implements PositionManager.Listener, PositionManager.DebugListener {

    private static final String TAG = AnimationManager.class.getSimpleName();

    private final Activity activity;

    /**
     * Both listener sets stay null until the first add; removing the last member resets a set to
     * null, while clear leaves it empty.
     */
    private Set<AnimatedPositions> listeners;
    private Set<FirstPositionUpdateListener> firstUpdateListeners;

    private List<DisplayBeacon> beacons;
    private HashMap<String, DisplayPeripheralWithTimestamp> otherPeople;
    private Position previousPosition;
    private Position nextPosition;

    /**
     * Set once first-update listeners have been notified; it stays false while no such listeners
     * exist, so a listener added later still receives the next position as its first.
     */
    private boolean firstUpdateNotified = false;

    public interface AnimatedPositions {
        void onPositionChange(Position position);
    }

    public AnimationManager(Activity activity) {
        this.activity = activity;

        // Registration needs a CoreConfiguration, Bluetooth enabled in its position manager
        // settings and supported by the device, and a non-null PositionManager; otherwise this
        // manager receives no positions.
        CoreConfiguration coreConfiguration = Injector.findObjectForClass(CoreConfiguration.class);
        if (coreConfiguration != null) {
            PositionManagerConfiguration positionManagerConfiguration =
                    coreConfiguration.getPositionManagerConfig();
            if (positionManagerConfiguration.getCoreBluetoothEnabled() && BluetoothSupport.isSupported()) {
                PositionManager positionManager = Pointr.getPointr().getPositionManager();
                if (positionManager != null) {
                    positionManager.addListener(this);
                }
            }
        }
    }

    /**
     * Removes this manager from the PositionManager whenever one exists, whether or not the
     * constructor added it.
     */
    public void destroy() {
        PositionManager positionManager = Pointr.getPointr().getPositionManager();
        if (positionManager != null) {
            positionManager.removeListener(this);
        }
    }

    public synchronized void addListener(AnimatedPositions listener) {
        if (listeners == null) {
            // CopyOnWriteArraySet lets the UI thread iterate while other threads add or remove;
            // adding the same listener twice keeps one entry.
            listeners = new CopyOnWriteArraySet<>();
        }
        listeners.add(listener);
    }

    public synchronized void clearListeners(){
        if(listeners != null){
            listeners.clear();
        }
    }
    public synchronized void removeListener(AnimatedPositions listener) {
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.size() == 0) {
                listeners = null;
            }
        }
    }

    public synchronized void addFirstUpdateListener(FirstPositionUpdateListener listener) {
        if (firstUpdateListeners == null) {
            firstUpdateListeners = new CopyOnWriteArraySet<>();
        }
        firstUpdateListeners.add(listener);
    }

    public synchronized void removeFirstUpdateListener(FirstPositionUpdateListener listener) {
        if (firstUpdateListeners != null) {
            firstUpdateListeners.remove(listener);
            if (firstUpdateListeners.size() == 0) {
                firstUpdateListeners = null;
            }
        }
    }

    public synchronized void clearFirstUpdateListeners() {
        if (firstUpdateListeners != null) {
            firstUpdateListeners.clear();
        }
    }

    @Override
    public void onStateChanged(EnumSet<PositionManager.State> state) {
    }

    /**
     * Only the latest peripheral map and beacon list are kept, each replaced wholesale under the
     * lock.
     */
    @Override
    public synchronized void onDiscoveredPeripherals(HashMap<String, DisplayPeripheralWithTimestamp> discoveredPeripheralsHashMap) {
        otherPeople = discoveredPeripheralsHashMap;
    }

    @Override
    public synchronized void onChosenBeacons(List<DisplayBeacon> beacons) {
        this.beacons = beacons;
    }

    @Override
    public void onPositionCalculated(Position newPosition) {
        // Positions arriving while the configuration is not set to the physical facility are
        // dropped before they touch the stored pair.
        boolean isCorrectFacility = Pointr.getPointr().getConfigurationManager().isConfiguredToPhysicalFacility();
        if (!isCorrectFacility) {
            Log.w(TAG, "Ignoring position from another facility");
            return;
        }
        // Shifting under the lock lets prepareAnimationContext read a matching previous and next
        // pair.
        synchronized (this) {
            previousPosition = nextPosition;
            nextPosition = newPosition.copy();
        }
        // Every listener call runs on the activity's UI thread; the animated position is computed
        // there from the stored pair, which may by then hold a newer update.
        activity.runOnUiThread(() -> {
            final Position targetPosition = prepareAnimationContext();

            if (!firstUpdateNotified && firstUpdateListeners != null) {
                for (FirstPositionUpdateListener listener : firstUpdateListeners) {
                    listener.onFirstPositionUpdate(newPosition);
                }
                firstUpdateNotified = true;
            }

            // The set is reset to null once its last listener is removed
            Set<AnimatedPositions> currentListeners = listeners;
            if (currentListeners != null) {
                for (AnimatedPositions listener : currentListeners) {
                    listener.onPositionChange(targetPosition);
                }
            }
        });
    }

    @Override
    public void onLevelChanged(int floorMapId) {
    }

    @Override
    public void onGeolocationCalculated(GeoPosition geoPosition) {

    }

    @Override
    public void onPositionManagerPositionIsFading() {
    }

    @Override
    public void onPositionManagerPositionIsLost() {
    }

    /**
     * Returns the stored next position unchanged until a previous one exists; afterwards returns a
     * copy stamped with the current time and an orientation rewritten so rotation crosses north
     * the short way.
     */
    private Position prepareAnimationContext() {
        AnimationContext animationContext = new AnimationContext();
        long now = System.currentTimeMillis();
        animationContext.timeMillis = now;
        Position lastPosition;
        Position currentPosition;
        synchronized (this) {
            lastPosition = previousPosition;
            currentPosition = nextPosition;
        }
        if (lastPosition != null) {
            Position animatedPosition = currentPosition.copy();
            int nextOrientation = currentPosition.getOrientation();
            // Integer division maps an orientation of 0 to 359 into quadrant 0 to 3. Example:
            // previous 10, next 350 gives quadrants 0 and 3, so the angle becomes -10 and the turn
            // is 20 degrees, not 340; previous 350, next 10 gives 370.
            int iosNextRawAngle = nextOrientation / 90;
            int iosPreviousRawAngle = lastPosition.getOrientation() / 90;
            int animatedAngle = nextOrientation;
            if (iosNextRawAngle == 3 && iosPreviousRawAngle == 0) {
                animatedAngle = nextOrientation - 360;
            } else if (iosNextRawAngle == 0 && iosPreviousRawAngle == 3) {
                animatedAngle = nextOrientation + 360;
            }
            animatedPosition.setOrientation(animatedAngle);
            animatedPosition.setTimeStamp(now);
            currentPosition = animatedPosition;
        }
        return currentPosition;
    }

    /**
     * Returns the current position of the user.
     *
     * This method can be called from the UI thread.
     *
     * @return current user position, or {@code null} if position is unknown.
     */
    @Nullable
    public Position getCurrentPosition() {
        // Prefers the latest position, falls back to the previous one, and returns null before any
        // position has arrived.
        if (nextPosition == null) {
            if (previousPosition != null) {
                return previousPosition;
            }
            return null;
        }
        return nextPosition;
    }
}

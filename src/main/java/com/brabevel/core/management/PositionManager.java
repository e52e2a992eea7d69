package com.brabevel.core.management;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.interfaces.PointrManager;
import com.brabevel.core.positioning.model.DisplayBeacon;
import com.brabevel.core.positioning.model.DisplayPeripheralWithTimestamp;
import com.brabevel.core.positioning.model.GeoPosition;
import com.brabevel.core.positioning.model.Position;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

/**
 * The Position Manager inform the lower levels that the position data analysis should
 * resume or pause.
 *
 * @see Position
 * @see DebugListener
 * @see Listener
 * @see State
 */
@Singleton
public interface PositionManager extends Advertiser<PositionManager.Listener>, PointrManager {

    /**
     * Sends a resume message to the Position Manager.
     */
    void resume();

    /**
     * Sends a pause message to the Position Manager.
     */
    void pause();

    /**
     * If any of the location permissions are not granted, a rationale may be
     * required to be displayed to the user.
     * @param activity will be used to check for is rationale must be shown
     */
    EnumSet<State> getState(@Nullable Activity activity);

    /**
     * Latest available position.
     */
    Position getLastPosition();

    /**
     * Registers a receiver for low-level scan and beacon-selection data, kept apart from the
     * Listener set handled through Advertiser.
     */
    void addDebugListener(DebugListener debugListener);

    /**
     * Counterpart of addDebugListener; pass the same instance that was registered.
     */
    void removeDebugListener(DebugListener debugListener);

    /**
     * Receives lower level positioning data, useful for getting deeper insights
     * or for debugging.
     *
     * @see #addDebugListener(DebugListener)
     */
    interface DebugListener {
        /**
         * Called with the Bluetooth LE Peripherals chosen for processing.
         *
         * @param beaconList containing the peripherals that could potentially participate in positioning.
         */
        void onChosenBeacons(List<DisplayBeacon> beaconList);

        /**
         * Called with the Bluetooth LE Peripherals discovered by the scan.
         */
        void onDiscoveredPeripherals(HashMap<String, DisplayPeripheralWithTimestamp> discoveredPeripherals);
    }

    /**
     * The integrator can listen to the position and state related events, which are
     * provided by the PositionManager.
     *
     * @see #onLevelChanged(int)
     * @see #onPositionCalculated(Position)
     * @see #onGeolocationCalculated(GeoPosition)
     * @see #onStateChanged(EnumSet)
     */
    interface Listener {
        /**
         * PositionManager listener method to be called when position is calculated.
         * @param position latest calculated position
         */
        void onPositionCalculated(Position position);

        /**
         * PositionManager listener method to be called when Geo Position is calculated.
         * @param geoPosition latest calculated Geo Position
         */
        void onGeolocationCalculated(GeoPosition geoPosition);

        /**
         * PositionManager listener method to be called when the state of it is changed, like
         * turning Bluetooth on/off, or missing location authorization.
         *
         * @param state current states of the position manager
         */
        void onStateChanged(EnumSet<State> state);

        /**
         * Method to be called when level is changed.
         * @param levelNumber New level number.
         */
        void onLevelChanged(int levelNumber);

        /**
         * Method to be called when the position is fading.
         */
        void onPositionManagerPositionIsFading();

        /**
         * Method to be called when the position is lost.
         */
        void onPositionManagerPositionIsLost();
    }

    /**
     * Current state can be a combination of the items below
     */
    enum State{
        /**
         * States are reported as an EnumSet, so several can hold at once, for example BluetoothOff
         * together with LocationAuthorizationMissing.
         */
        BluetoothNotSupported,
        /**
         * The Bluetooth values describe the adapter, and the two Turning values are transitional
         * between BluetoothOff and BluetoothOn.
         */
        BluetoothOff,
        BluetoothOn,
        BluetoothTurningOn,
        BluetoothTurningOff,
        /**
         * Set when any of the location permissions is not granted.
         */
        LocationAuthorizationMissing,
        /**
         * Depends on the Activity passed to getState; with a null Activity the rationale check has
         * nothing to run against.
         */
        LocationAuthorizationRationaleCanShown
    }
}

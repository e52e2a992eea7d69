/*
 * Callback that receives the updated set of shared device locations as a string-keyed map of
 * timestamped display peripherals.
 */
package com.brabevel.core.locationsharing.interfaces;

import com.brabevel.core.positioning.model.DisplayPeripheralWithTimestamp;

import java.util.Map;

public interface LocationSharingManagementListener {
    void onDeviceLocationsUpdated(Map<String,DisplayPeripheralWithTimestamp> devicelist);
}

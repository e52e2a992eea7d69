/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): a task that delivers one notification to one listener.
 */
package com.brabevel;

import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dataaccess.models.version.Version;
import com.brabevel.core.dataaccess.datamanager.models.MapVersion;
import com.brabevel.core.management.DataRetriever;
import com.brabevel.core.management.PointrBase;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.management.PositionManagerImpl;
import com.brabevel.core.management.Storage;
import com.brabevel.core.management.interfaces.PointrListener;
import com.brabevel.core.positioning.model.GeoPosition;
import com.brabevel.core.positioning.model.Position;

import java.util.EnumSet;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class GeolocationNotificationFactory {

    private GeolocationNotificationFactory() {
    }

    public static Runnable create(PositionManager.Listener listener, GeoPosition position) {
        return () -> PositionManagerImpl.deliverGeolocation(listener, position);
    }
}

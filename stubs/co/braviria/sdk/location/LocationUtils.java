/*
 * Stand-in for the offers SDK's LocationUtils (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import co.braviria.sdk.VMob;
import co.braviria.sdk.util.PermissionsUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/** The device's last known location and the connection to Play services' location API. */
public final class LocationUtils {

    /** Told when the Play services connection is ready or could not be made. */
    public interface GooglePlayServicesConnectCallback {
        void onSuccess(GoogleApiClient googleApiClient);

        void onFailure();
    }

    private LocationUtils() {
    }

    /** The newest fix of the device's providers, or null without permission or fix. */
    public static Location getLastLocation() {
        Context context = VMob.getAppContext();
        if (context == null || !PermissionsUtils.canAccessLocation()) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public static void connectToGooglePlayServices(final GooglePlayServicesConnectCallback callback) {
        final GoogleApiClient[] holder = new GoogleApiClient[1];
        holder[0] = new GoogleApiClient.Builder(VMob.getAppContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        callback.onSuccess(holder[0]);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        callback.onFailure();
                    }
                })
                .build();
        holder[0].connect();
    }
}

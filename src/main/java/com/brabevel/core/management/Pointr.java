/*
 * Concrete singleton built on PointrBase with a license key. The static accessor resolves it
 * through the Injector once a Context is registered there. Subsystem clearing does nothing. A
 * customer-specific manager is handed out only while the state is not OFF.
 */
package com.brabevel.core.management;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brabevel.IkeaManagerImpl;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.license.LicenseKey;
import com.brabevel.core.management.interfaces.IkeaManager;

@Singleton
@SuppressWarnings("ALL")
public class Pointr extends PointrBase {

    /**
     * Package-private, so instances can only be created from within this package.
     */
    Pointr(@NonNull LicenseKey licenseKey) {
        super(licenseKey);
    }


    @Nullable
    public static Pointr getPointr() {
        // Without a registered Context the Injector is not asked for an instance at all; null is
        // returned instead.
        if (Injector.findObjectForClass(Context.class) == null) {
            Log.e(TAG, "Context is not ready. Please call Pointr.with(Context applicationContext) first");
            return null;
        }

        return Injector.objectForClass(Pointr.class);
    }

    @Override
    void clearSubsystems(boolean isDataDependent) {}

    /**
     * Gets the manager for customer-specific resources.
     *
     * @return The manager, or null if Pointr is not started.
     */
    @Nullable
    public IkeaManager getIkeaManager() {
        if (state == State.OFF) {
            Log.w(TAG, "Pointr is not started.");
            return null;
        }

        return Injector.objectForClass(IkeaManagerImpl.class);
    }
}

/*
 * Keeps the SDK's active CoreConfiguration in step with stored data, a forced facility choice, the
 * geofenced facility and the user session, and tells listeners when it changes. start registers
 * with the data and geofence managers, then either requests the base configuration or runs
 * tryLoadConfiguration. Data-load completions, facility entries, session updates and forced
 * switches all rerun that same method. tryLoadConfiguration picks one stored configuration by a
 * fixed priority and passes it to setCurrentConfiguration. That method installs it into the
 * injector's shared CoreConfiguration, saves it as the last one and notifies listeners on separate
 * threads. stop unregisters from both managers, and reset clears the listeners, the current
 * configuration and the started flag.
 */
package com.brabevel.core.management;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.configuration.FacilityConfiguration;
import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.dependencyinjection.ObjectFactory;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.interfaces.DataManager;
import com.brabevel.core.management.models.ErrorMessage;
import com.brabevel.core.management.models.Facility;

import java.util.AbstractSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Marked as a single shared instance for the injector; it registers itself as a listener with the
 * geofence and data managers while started.
 */
@Singleton
public abstract class ConfigurationManagerBaseImpl implements ConfigurationManagerBase, GeofenceManager.Listener, UserManager.Listener, Advertiser<ConfigurationManagerBase.Listener>, DataManager.Listener {

    private static final String logTag = ConfigurationManagerBaseImpl.class.getName();

    ////////////////////////////////////////////////////////////////////////////
    // INITIALIZATION

    {
        // Runs at construction, so every new instance starts with no listeners, a fresh Storage
        // from the injector, no current configuration and started false; at this point listeners
        // is still null, so only the assignments take effect.
        reset();
    }

    /**
     * Shared by construction and stop, so a stopped manager is left in the same state as a new one
     * and can be started again.
     */
    private void reset() {
        if(listeners != null){
            listeners.clear();
            listeners = null;
        }

        // The Storage is fetched again on every reset rather than kept from an earlier start.
        storage =  Injector.objectForClass(Storage.class);
        currentConfiguration = null;

        started = false;
    }


    ////////////////////////////////////////////////////////////////////////////
    // CONFIGURATION


    @Dependency
    private Storage storage;
    private CoreConfiguration currentConfiguration;

    /**
     * Set by start once the data manager is available; switchConfigurationToFacility only reloads
     * while this is true.
     */
    private boolean started;

    @Override
    public void start(){
        Log.i(logTag, "Start Config Manager");
        // The data manager is required: without it the manager cannot hear about finished
        // configuration downloads, so start gives up and calls stop instead.
        DataManager dataManager = Pointr.getPointr().getDataManager();
        if(dataManager != null){
            dataManager.addListener(this);
            GeofenceManager geofenceManager = Pointr.getPointr().getGeofenceManager();
            if(geofenceManager != null){
                // A missing geofence manager only logs a warning; tryLoadConfiguration then
                // behaves as if the device were in no facility.
                geofenceManager.addListener(this);
            }
            else{
                Log.w(logTag, "Geofence Manager is null, cannot add listener from Configuration Manager");
            }

            CoreConfiguration baseConfiguration = storage.getBaseConfiguration();
            // With no stored base configuration there is nothing to choose from yet, so a load is
            // requested; its successful completion arrives in onEndProcessing as BaseConfiguration
            // and triggers tryLoadConfiguration then.
            if(baseConfiguration == null){
                Log.i(logTag, "No base configuration found, it must be SDK's first run. Will load base configuration now.");
                dataManager.loadBaseConfiguration();
            }
            else{
                tryLoadConfiguration();
            }

            // Set even while the base configuration is still being downloaded, so later triggers
            // can already reload.
            started = true;
        }
        else{
            Log.e(logTag, "Data Manager is null, cannot start Configuration Manager");
            this.stop();
        }
    }

    @Override
    public void stop(){
        Log.i(logTag, "Stop Config Manager");
        DataManager dataManager = Pointr.getPointr().getDataManager();
        if(dataManager != null){
            dataManager.removeListener(this);
        }
        else{
            Log.w(logTag, "Data Manager is null, cannot remove listener for Configuration Manager");
        }
        GeofenceManager geofenceManager = Pointr.getPointr().getGeofenceManager();
        if(geofenceManager != null){
            geofenceManager.removeListener(this);
        }
        else{
            Log.w(logTag, "Geofence Manager is null, cannot remove listener forConfiguration Manager");
        }

        // Unregisters first and then resets, so no callback from the data or geofence manager
        // reaches the cleared state.
        reset();
    }

    @Override
    public void switchConfigurationToFacility(@NonNull Facility facility) {
        Log.i(logTag, "Switch configuration to " + facility);
        // The forced facility is stored even when the manager is not started, so the next
        // tryLoadConfiguration after start honours it.
        storage.saveForcedConfigurationsFacility(facility);
        if(started){
            tryLoadConfiguration();
        }
        else{
            Log.e(logTag, "Cannot switch configuration - manager is not started");
        }
    }

    @Nullable
    @Override
    public CoreConfiguration getCurrentConfiguration() {
        // Before any configuration has been set, this falls back to whatever CoreConfiguration the
        // injector already holds and caches it.
        if (currentConfiguration == null){
            currentConfiguration = Injector.findObjectForClass(CoreConfiguration.class);
        }
        return currentConfiguration;
    }

    /**
     * Returns true only when the new configuration differs from the current one by equals; an
     * equal configuration is ignored, so it is neither re-saved nor re-announced to listeners.
     */
    private boolean setCurrentConfiguration(@NonNull CoreConfiguration newConfiguration){
        assert(newConfiguration != null);
        Log.i(logTag, "+ setCurrentConfiguration - " + newConfiguration);
        boolean notify = false;
        if(currentConfiguration != null && newConfiguration != null){
            notify = !currentConfiguration.equals(newConfiguration);
        }
        else if(currentConfiguration != newConfiguration){
            notify = true;
        }

        if(notify){
            Log.i(logTag, "Configuration update detected, will notify");
            currentConfiguration = newConfiguration;

            // If the injector already holds a CoreConfiguration, that object's contents are
            // replaced in place, so code holding the injected instance sees the new values;
            // otherwise the new configuration maps itself as that instance.
            if(ObjectFactory.isClassMappedToObject(CoreConfiguration.class)){
                Log.v(logTag, "Already mapped");
                CoreConfiguration previousConfig = Injector.findObjectForClass(CoreConfiguration.class);
                Log.v(logTag, "Previous configuration - " + previousConfig.toString());
                previousConfig.replace(currentConfiguration);
                Log.v(logTag,"Replacing with - " + currentConfiguration.toString());
            }
            else{
                Log.v(logTag, "Not mapped before");
                currentConfiguration.mapToCoreConfiguration();
                Log.v(logTag,"Mapping with - " + currentConfiguration.toString());
            }

            CoreConfiguration check = Injector.findObjectForClass(CoreConfiguration.class);
            Log.v(logTag,"Result - " + check.toString());
            // Saving it here lets tryLoadConfiguration restore it as the last configuration on a
            // later run when no forced facility or geofenced facility applies.
            storage.setLastSavedConfiguration(currentConfiguration);

            // Listeners are told only after the injector and storage hold the new configuration,
            // so reading getCurrentConfiguration in the callback returns it.
            notifyListeners();

            return true;
        }

        return false;
    }

    @Override
    public boolean isConfiguredToPhysicalFacility() {
        boolean isConfigured = true;
        // The check goes through the SDK's registered configuration manager rather than this
        // instance.
        ConfigurationManagerBase manager = Pointr.getPointr().getConfigurationManager();
        if(manager == null){
            Log.w(logTag, "Cannot access Configuration Manager, cannot validate position facility");
        }
        else{
            CoreConfiguration configuration = manager.getCurrentConfiguration();
            GeofenceManager geofenceManager = Pointr.getPointr().getGeofenceManager();
            if(geofenceManager == null){
                Log.w(logTag,"Cannot access Geofence Manager, cannot validate position facility");
            }
            else{
                if(configuration == null){
                    Log.w(logTag,"Cannot access current configuration, cannot validate position facility");
                }
                else{
                    FacilityConfiguration config = configuration.getFacilityConfiguration();
                    if(config == null){
                        Log.w(logTag,"Cannot access facility configuration, cannot validate position facility");
                    }
                    else{
                        // For example, a configuration for facility 5 while the geofence reports
                        // facility 7 gives false; a missing current facility keeps the result
                        // true.
                        Facility facility = geofenceManager.getCurrentFacility();
                        if(facility == null){
                            Log.w(logTag,"Cannot access current facility, cannot validate position facility");
                        }
                        else{
                            Log.v(logTag, "Checking for correct facility. Config " + config.getFacilityId() + " vs Geofence " + facility.getFacilityId());
                            isConfigured = (config.getFacilityId() == facility.getFacilityId());
                        }
                    }
                }
            }
        }

        return isConfigured;
    }

    // GEOFENCING client

    @Override
    public void onEnterFacility(Facility facilityId) {
        Log.i(logTag, "+ onEnter");
        tryLoadConfiguration();
    }

    @Override
    public void onExitFacility(Facility facility) {

    }

    // DATA client

    @Override
    public void onCompleteAll(boolean isSuccessful, boolean isOnlineData, List<ErrorMessage> errors){

    }

    @Override
    public void onBeginProcessing(DataType dataType, boolean isOnlineData) {

    }

    @Override
    public void onEndProcessing(DataType dataType, boolean isOnlineData, boolean isSuccessful, ErrorMessage error) {
        Log.v(logTag, "onEndProcessing - " + dataType.toString() + " - is online " + isOnlineData + " - is successful " + isSuccessful);
        // Only successful loads of base, venue or facility configuration data matter here; this is
        // how configurations requested by tryLoadConfiguration or start are applied once they
        // arrive.
        if(dataType.equals(DataType.BaseConfiguration) || dataType.equals(DataType.VenueConfiguration)
                || dataType.equals(DataType.FacilityConfiguration)){
            if(isSuccessful){
                Log.v(logTag,"Configuration data updated, will try to re-configure");
                tryLoadConfiguration();
            }
        }
    }

    @Override
    public void onUpdate(boolean isConfigurationUpdated, boolean isPoiUpdated, boolean isGraphUpdated, boolean isWallsUpdated, boolean isMapsUpdated){

    }

    @Override
    public void onBeginProcessingMapLevel(DataType dataType, int level) {

    }

    @Override
    public void onEndProcessingMapLevel(DataType dataType, int level, boolean isSuccessful, ErrorMessage error) {

    }

    /**
     * Picks the configuration in this order: stored base if the current one is absent or invalid,
     * then a forced facility, then the geofenced facility when automatic switching allows, then
     * the last saved configuration, then the base's default facility, then base itself. For
     * example, with nothing current, no forced facility, and the device inside facility F whose
     * configuration is stored, base is applied first and then F's configuration, and the method
     * returns true. Synchronized because data, geofence and session callbacks can all call it.
     */
    private synchronized boolean tryLoadConfiguration(){
        Log.i(logTag, "+ tryLoadConfiguration");
        boolean isConfigured = false;
        GeofenceManager geofenceManager = Pointr.getPointr().getGeofenceManager();
        if(geofenceManager == null){
            Log.e(logTag, "Cannot access Geofence Manager - cannot load configuration for current facility (if any)");
        }

        // check current configuration (should also be what's in 'cached config' in Storage)
        boolean needsBaseUpdate = false;

        // An invalid or missing SDK section is treated like having no configuration at all.
        if(currentConfiguration == null || currentConfiguration.getSdkConfiguration() == null || !currentConfiguration.getSdkConfiguration().isValid()) {
            Log.i(logTag, "Need to update to base");
            needsBaseUpdate = true;
        }

        // ignore any current/cached configuration, load base
        if(needsBaseUpdate) {
            CoreConfiguration baseConfiguration = storage.getBaseConfiguration();
            if(baseConfiguration != null) {
                // Base is applied before the later steps, so a usable configuration is active even
                // if those steps only request data and return.
                setCurrentConfiguration(baseConfiguration);
            }else {
                Log.w(logTag, "Base configuration not found");
            }

        }

        // check if there are any facility cached configuration (therefore: new current configuration)

        Facility forcedFacility = storage.getForcedConfigurationFacility();
        // A forced facility overrides geofencing entirely; when its configuration is not stored
        // yet, a load is requested and the method returns false, leaving the base or previous
        // configuration active until onEndProcessing reruns it.
        if(forcedFacility != null){
            Log.i(logTag, "Forced facility found - " + forcedFacility);
            CoreConfiguration forcedFacilityConfiguration = storage.getConfiguration(forcedFacility);
            if(forcedFacilityConfiguration != null){
                Log.i(logTag, "Getting facility configuration for forced facility");
                setCurrentConfiguration(forcedFacilityConfiguration);
                isConfigured = true;
            }
            else{
                Log.w(logTag, "Configuration for forced facility ("+ forcedFacility+") is not available, will request and wait for data updates");
                DataManager dataManager = Pointr.getPointr().getDataManager();
                if(dataManager == null){
                    Log.e(logTag, "Cannot access Data Manager, this may cause configuration to not change");
                }
                else{
                    dataManager.loadConfigurationForFacility(forcedFacility);
                }
            }
        }
        // default operation if no switch was forced
        else{
            // check (geofence) current facility - maybe there's already a config saved including current configuration of new facility!
            // but: is new facility configuration present (?)
            boolean automaticGeofence = true;
            // Without a geofence section in the current configuration, automatic facility
            // switching is assumed to be enabled.
            if(currentConfiguration != null && currentConfiguration.getGeofenceManagerConfig() != null){
                automaticGeofence = currentConfiguration.getGeofenceManagerConfig().getIsAutomaticFacilitySwitchEnabled();
            }

            if(automaticGeofence){
                // A missing geofence manager is handled the same way as not being inside any
                // facility.
                Facility currentfacility = geofenceManager != null ? geofenceManager.getCurrentFacility() : null;
                if(currentfacility != null){
                    CoreConfiguration is = storage.getConfiguration(currentfacility);
                    if(is == null){
                        Log.w(logTag, "Configuration for current facility "+ currentfacility+" is not available, will request and wait for data updates");
                        DataManager dataManager = Pointr.getPointr().getDataManager();
                        if(dataManager == null){
                            Log.e(logTag, "Cannot access Data Manager, this may cause configuration to not change");
                        }
                        else{
                            dataManager.loadConfigurationForFacility(currentfacility);
                        }
                        // Returns right after requesting the download, so the last saved
                        // configuration is not applied in the meantime; the download's completion
                        // reruns this method.
                        return false;
                    }
                    else{
                        Log.i(logTag, "Getting facility configuration for current geofence");
                        setCurrentConfiguration(is);
                        return true;
                    }
                }
                else{
                    Log.i(logTag, "Not detected in any facility");
                }
            }
            else{
                Log.w(logTag, "Automatic geofence switch disabled, will ignore geofence manager");
            }


            // check other cached configs as this is not first time
            CoreConfiguration lastConfig = storage.getLastSavedConfiguration();
            if(lastConfig != null){
                FacilityConfiguration facilityconfig = lastConfig.getFacilityConfiguration();
                if(facilityconfig != null){
                    // Prefers the currently stored configuration for the last configuration's
                    // facility, which may be newer than the saved copy, and falls back to the
                    // saved copy itself.
                    CoreConfiguration newConfiguration = storage.getConfiguration(new Facility(facilityconfig.getFacilityId()));
                    if(newConfiguration == null){
                        newConfiguration = lastConfig;
                    }
                    setCurrentConfiguration(newConfiguration);
                }
                else{
                    setCurrentConfiguration(lastConfig);
                }
                isConfigured = true;
            }
            else{
                Log.i(logTag,"No last configuration found");

                // set facility from default
                // check facility
                CoreConfiguration baseConfiguration = storage.getBaseConfiguration();
                assert(baseConfiguration != null);

                FacilityConfiguration facilityConfiguration = baseConfiguration.getFacilityConfiguration();
                if(facilityConfiguration != null){
                    CoreConfiguration is = storage.getConfiguration(new Facility(facilityConfiguration.getFacilityId()));
                    if(is != null){
                        Log.i(logTag,"Default facility configuration found");
                        setCurrentConfiguration(is);
                        return true;
                    }
                    else{
                        Log.w(logTag,"Default facility is found; however, its configuration could not be accessed");
                    }
                }
                else{
                    Log.i(logTag,"No default configuration defined in base configuration");
                }

                setCurrentConfiguration(baseConfiguration);
                isConfigured = true;
            }
        }

        return isConfigured;
    }


    /**
     * Each listener is called on its own new thread, so callbacks run off the caller's thread, in
     * no fixed order, and may overlap with each other.
     */
    private void notifyListeners(){
        Log.v(logTag,"Notify update");
        if(listeners != null){
            Log.v(logTag, listeners.size() + " listeners");
            // Iterating the copy-on-write set walks a snapshot, so listeners added or removed
            // during notification do not disturb the loop.
            for (final ConfigurationManagerBase.Listener listener : listeners) {
                Log.v(logTag, "Notifying " + listener.getClass().getSimpleName());
                Thread taskThread = (new Thread(() -> notifyListenerOfUpdate(listener)));
                taskThread.start();
            }
        }
    }

    private  static void notifyListenerOfUpdate(ConfigurationManagerBase.Listener listener){
        listener.onConfigurationUpdate();
        Log.v(logTag,"Done notifying" + listener.getClass().getSimpleName());
    }

    // USER MANAGER listener

    @Override
    public void onUpdatedSessionAvailable(UserSession newUserSession) {
        tryLoadConfiguration();
    }


    ////////////////////////////////////////////////////////////////////////////
    // LISTENERS

    private AbstractSet<ConfigurationManagerBase.Listener> listeners;

    @Override
    public synchronized void addListener(@NonNull ConfigurationManagerBase.Listener listener) {
        if (listeners == null) {
            // A copy-on-write set avoids duplicate registrations and allows notifyListeners to
            // iterate while listeners are added or removed.
            listeners = new CopyOnWriteArraySet<>();
        }
        listeners.add(listener);
    }

    @Override
    public synchronized void removeListener(@NonNull ConfigurationManagerBase.Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            // Removing the last listener releases the set, so addListener builds a new one next
            // time.
            if (listeners.size() == 0) {
                listeners = null;
            }
        }
    }
}

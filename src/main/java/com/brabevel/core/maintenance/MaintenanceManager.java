/*
 * Collects one diagnostic record per beacon from Bluetooth scan callbacks and posts the batch to
 * the maintenance API as JSON. start registers with the Bluetooth data provider, the geofence
 * manager and the configuration manager, then flushes. onDiscoveredBeacon parses the scan record
 * into a MaintenanceData kept by identifier in a concurrent map. uploadMaintenanceData snapshots
 * and clears that map, and onUploadResponse puts the records back if the send fails. Uploads also
 * happen on stop, on leaving a facility and on each configuration update.
 */
package com.brabevel.core.maintenance;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabevel.ApiRequest;
import com.brabevel.ApiRequestSender;
import com.brabevel.BeaconData;
import com.brabevel.BeaconDataCodec;
import com.brabevel.BeaconPositionCalculator;
import com.brabevel.BeaconPositionData;
import com.brabevel.BluetoothScanListener2;
import com.brabevel.BluetoothScanResult;
import com.brabevel.BluetoothScanner;
import com.brabevel.MaintenanceData;
import com.brabevel.core.api.APIResponse;
import com.brabevel.core.api.ApiTypes;
import com.brabevel.core.bluetooth.interfaces.BluetoothDataProvider;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.configuration.FacilityConfiguration;
import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.ConfigurationManager;
import com.brabevel.core.management.ConfigurationManagerBase;
import com.brabevel.core.management.GeofenceManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.models.Facility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class keeps track of the discovered beacons, collects diagnostics needed for server maintenance,
 * and automatically uploads the data upon leaving of beacon area.
 */
@Singleton
public class MaintenanceManager implements ConfigurationManagerBase.Listener, GeofenceManager.Listener, BluetoothScanListener2 {

    private static final String TAG = MaintenanceManager.class.getSimpleName();


    @Dependency
    private CoreConfiguration configuration;

    @Dependency
    private ApiRequestSender apiRequestSender;

    private boolean started = false;

    /**
     * Latest record per beacon identifier, where a new reading for the same identifier replaces
     * the old one; filled from scan callbacks and drained by uploads, and also locked while
     * snapshotting or restoring.
     */
    private Map<String,MaintenanceData> pendingMaintenanceData = new ConcurrentHashMap<>();

    @Nullable
    private BluetoothDataProvider bluetoothDataProvider;

    @Nullable
    private BeaconPositionCalculator beaconPositionCalculator;

    public MaintenanceManager(){
        Log.i(TAG, ":created.");
    }

    /**
     * Must run before stop, which dereferences the provider fetched here. A missing geofence or
     * configuration manager only logs a warning, so fewer events trigger uploads. The closing
     * upload sends anything already pending, such as records restored after a failed send.
     */
    public void start() {
        bluetoothDataProvider = (BluetoothDataProvider) Injector.objectForClass(getBluetoothScannerClass());
        bluetoothDataProvider.addListener(this);
        GeofenceManager geofenceManager = Pointr.getPointr().getGeofenceManager();
        if(geofenceManager != null){
            geofenceManager.addListener(this);
        }else{
            Log.w(TAG, "Geofence Manager is null, Maintenance Manager can't add listener");
        }

        ConfigurationManager configM = Pointr.getPointr().getConfigurationManager();
        if(configM != null){
            configM.addListener(this);
        }else{
            Log.w(TAG, "Configuration Manager is null, Maintenance Manager can't add listener");
        }
        started = true;
        Log.i(TAG, ":started.");
        uploadMaintenanceData();
    }

    /**
     * Hook for the class the injector resolves into the Bluetooth data provider in start; a
     * subclass can override it to supply another scanner.
     */
    @NonNull
    protected Class getBluetoothScannerClass() {
        return BluetoothScanner.class;
    }

    /**
     * Unregisters the scan and geofence callbacks, then flushes whatever is pending before
     * clearing the started flag.
     */
    public void stop() {
        bluetoothDataProvider.removeListener(this);
        GeofenceManager geofenceManager = Pointr.getPointr().getGeofenceManager();
        if(geofenceManager != null){
            geofenceManager.removeListener(this);
        }else{
            Log.w(TAG, "Geofence Manager is null, cannot remove listener.");
        }

        uploadMaintenanceData();

        started = false;
        Log.i(TAG, ":stopped.");
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Builds a Facility from the injected configuration's facility id, or returns null when there
     * is no facility configuration or no id; used only to tag the upload request.
     */
    private Facility getCurrentFacility(){
        Integer facilityId = (configuration.getFacilityConfiguration()!=null) ?  configuration.getFacilityConfiguration().getFacilityId() : null;
        return (facilityId != null) ? new Facility(facilityId): null;
    }
    /**
     * Turns one scan result into a MaintenanceData record; readings with an RSSI of zero or above
     * are skipped, as are scans made while no current or facility configuration is known.
     */
    @Override
    public void onDiscoveredBeacon(BeaconData bData, BluetoothScanResult btScanResult) {
        int rssi=btScanResult.getRssi();

        if(rssi<0){

            ConfigurationManager configM = Pointr.getPointr().getConfigurationManager();
            CoreConfiguration currentConf = configM == null ? null : configM.getCurrentConfiguration();
            if(currentConf == null){
                Log.w(TAG, "Current configuration is null - will ignore beacon data");
                return;
            }

            FacilityConfiguration facilityConf = currentConf.getFacilityConfiguration();
            if(facilityConf == null){
                Log.w(TAG, "Facility configuration is null - will ignore beacon data");
                return;
            }

            // This facility id comes from the configuration manager's current configuration, not
            // from the injected configuration used when uploading.
            int facilityId = facilityConf.getFacilityId();

            BeaconData beaconData = bData;
            // The position comes from the codec resolved through the injector; a beacon whose
            // position is disabled is still recorded.
            beaconPositionCalculator = Injector.objectForClass(BeaconDataCodec.class);
            BeaconPositionData beaconPositionData = beaconPositionCalculator.getPositionData(beaconData);

            if(!beaconPositionData.isEnabled()){
                Log.w(TAG, "Beacon's position is disabled, will upload anyway");
            }

            byte[] scanrecord = btScanResult.getScanRecord();
            // At least 30 bytes are needed so copyOfRange can start at offset 30; a shorter array
            // would make it throw.
            if (scanrecord == null || scanrecord.length < 30) {
                Log.w(TAG, "Scan record is too short - will ignore beacon data");
                return;
            }

            // copyOfRange pads with zeros past the end of the record, so manufacturer_data is
            // always 32 bytes long.
            byte[] manufacturer_data = Arrays.copyOfRange(scanrecord, 30, 62); // get beacon manufacturer data from scan record

            byte length = scanrecord[29];

            // The first byte plus one marks the end of the company id. Example: a first byte of 5
            // gives tmp 6, company id bytes 2 to 5 and TxPower at 8; tmp2 then becomes 10, putting
            // BeaconID at bytes 13 to 16, FwVersion at 17 to 18 and battery level at 19.
            int tmp=manufacturer_data[0];
            tmp=tmp+1;
            // The last read, battery level at index tmp + 13, must stay inside the 32 bytes, so
            // tmp may range from 2 to 18; the first byte is signed, so negative values fall below
            // 2 and are rejected.
            if (tmp < 2 || tmp + 13 >= manufacturer_data.length) {
                Log.w(TAG, "Manufacturer data length is out of range - will ignore beacon data");
                return;
            }
            byte[] COMPANY_ID = Arrays.copyOfRange(manufacturer_data, 2, tmp);

            int tmp2 = tmp+2;
            int TxPower = manufacturer_data[tmp2];
            tmp2 = tmp2+2;
            byte[] MAN_DATA = Arrays.copyOfRange(manufacturer_data, tmp2, tmp2+11); // we do not use Manufacturer data

            // Beacon id and firmware version are decoded from raw bytes with the platform default
            // charset.
            String BeaconID = new String(Arrays.copyOfRange(manufacturer_data, tmp2+3, tmp2+7));

            String FwVersion = new String(Arrays.copyOfRange(manufacturer_data, tmp2+7, tmp2+9));

            int BatteryLevel = (int) manufacturer_data[tmp2+9];

            int major_number;
            int minor_Number;
            // Negative major and minor values are shifted by 2^16 to read them as unsigned 16-bit
            // numbers, e.g. -1 becomes 65535 and -32768 becomes 32768.
            if(bData.major < 0) {
                major_number = bData.major + (int)Math.pow(2, 16);
            }
            else {
                major_number = bData.major;
            }
            if(bData.minor < 0) {
                minor_Number = bData.minor + (int)Math.pow(2, 16);
            }
            else {
                minor_Number = bData.minor;
            }

            Log.v(TAG,"Beacon position data <" + beaconPositionData.getX() + "," + beaconPositionData.getY() +
                        "> on " + beaconPositionData.getFloor());

            MaintenanceData maintenanceData = new MaintenanceData(BeaconID,FwVersion,BatteryLevel,TxPower,beaconPositionData.getX(),
                    beaconPositionData.getY(),beaconPositionData.getFloor(),System.currentTimeMillis(),major_number,minor_Number,facilityId);
            // Repeated sightings of one beacon keep only the latest reading, timestamped with the
            // local wall-clock time of this callback.
            pendingMaintenanceData.put(maintenanceData.getIdentifier(),maintenanceData);
        }
    }

    /**
     * Sends every pending record in one POST; when the map is empty no request is made.
     */
    private void uploadMaintenanceData() {
        Log.i(TAG, "Sending maintenance data to server");

        if (pendingMaintenanceData == null) {
            Log.w(TAG, "No beacon data found to upload");
            return;
        }

        ArrayList<MaintenanceData> maintenanceDataCopy;
        // The snapshot is taken and the map cleared under the same lock that onUploadResponse
        // holds while putting failed records back.
        synchronized (pendingMaintenanceData) {
            maintenanceDataCopy = new ArrayList<>(pendingMaintenanceData.values());
            Log.i(TAG,"There are " + maintenanceDataCopy.size() + " beacon info in this packet.");
            if (maintenanceDataCopy.isEmpty()) {
                Log.w(TAG, "No beacon data found to upload");
                return;
            }
            pendingMaintenanceData.clear();
        }

        // TypeToken keeps the generic element type so Gson serialises the list as a JSON array of
        // MaintenanceData objects.
        Type maintenanceDataListType = new TypeToken<List<MaintenanceData>>(){}.getType();
        Gson gson = new Gson();

        // The endpoint is the base URL with the maintenance API path appended directly, so any
        // separator must already be part of one of them.
        final String baseURL = configuration.getSdkConfiguration().getBaseUrl();
        String upladURl = configuration.getDataManagerConfiguration().getMaintenanceApi();
        Integer fId = getCurrentFacility() == null ? null : getCurrentFacility().getFacilityId();

        ApiRequest request = new ApiRequest(baseURL + upladURl, fId, gson.toJson(maintenanceDataCopy,maintenanceDataListType), ApiTypes.HttpMethodType.HTTP_POST, ApiTypes.HttpTaskType.DATA_TASK);
        Log.v(TAG,"Request -> " + request.getUrl() + " with data " + request.getBody());

		// The response is handled asynchronously with the same snapshot, which is what lets a
		// failed batch be restored.
		apiRequestSender.sendRequest(request, ApiTypes.HttpPriority.LOW_PRIORITY, true, serverResponse -> onUploadResponse(maintenanceDataCopy, serverResponse));

    }

    /**
     * A null response or one that is not successful counts as failure, and the batch is put back
     * by identifier into the map, which has kept collecting since the snapshot; on success the
     * batch is simply dropped.
     */
    private void onUploadResponse(ArrayList maintenanceDataCopy, APIResponse serverResponse)
    {
        if (serverResponse != null) {
            Log.v(TAG,"Request code <== " + serverResponse.getStatus().getCode());
        }
        boolean success = true;
        if (serverResponse == null) {
            Log.w(TAG, "Failed to upload maintenance data to server - no server response (phone might be offline)");
            success = false;
        } else if (!serverResponse.isSuccessful()) {
            Log.w(TAG, "Failed to upload maintenance data to server - server response is not successful (" + serverResponse + ")");
            success = false;
        } else {
            Log.i(TAG, "Uploaded maintenance data successfully, resetting cache");
        }

        if (!success) {
            // if upload was not successful, place the data into pendingMaintenanceData again (add to new discoveries because of concurrency)
            synchronized (pendingMaintenanceData) {
                if (pendingMaintenanceData == null) {
                    pendingMaintenanceData = new ConcurrentHashMap<>();
                }
                for (MaintenanceData mData : (ArrayList<MaintenanceData>) maintenanceDataCopy) {
                    pendingMaintenanceData.put(mData.getIdentifier(), mData);
                }
            }

        }
    }

    @Override
    public void onDiscoveredPeripheral(String beaconId, byte[] scanRecord, int rssi)
    {

    }

    @Override
    public void onDetectedBeaconSilence() {

    }

    @Override
    public void onEnterFacility(Facility facility) {

    }

    /**
     * Leaving a facility flushes the records gathered there.
     */
    @Override
    public void onExitFacility(Facility facility) {
        uploadMaintenanceData();
    }


    /**
     * Formats each byte as two lowercase hex digits, e.g. {0x0A, -1} gives "0aff"; the builder is
     * sized to twice the array length.
     */
    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for(byte b: a)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /**
     * Every configuration update triggers an upload of the pending records.
     */
    @Override
    public void onConfigurationUpdate() {
        uploadMaintenanceData();
    }

    @Override
    public void onConfigurationUpdateFail() {

    }
}

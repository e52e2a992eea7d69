/*
 * Lists the geofence regions and beacon regions known to the SDK, numbered, under two titles. A
 * section with nothing to show gets a message instead. refreshList empties the adapter and posts a
 * delayed task that refills both sections; onCreate runs it once and the refresh button runs it
 * again. Geofences come from JSON strings in shared preferences, and beacon regions come from a
 * comma-separated string in the server configuration.
 */
package co.braviria.sdk.debug.tabs;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import co.braviria.sdk.R;
import co.braviria.sdk.configuration.ConfigurationUtils;
import co.braviria.sdk.configuration.model.ServerConfiguration;
import co.braviria.sdk.debug.TitleContentListAdapter;
import co.braviria.sdk.location.LocationUtils;
import co.braviria.sdk.location.geofence.model.VMobGeofence;
import co.braviria.sdk.util.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RegionsTabActivity extends ListActivity {
	private static final String BEACON_REGIONS_DIVIDER = ",";
	
	private TitleContentListAdapter mListAdapter;
	private Gson mGson;
	/**
	 * Created in onCreate on the main thread, so the tasks it posts run on that thread and can
	 * change the adapter.
	 */
	private Handler mUiUpdateHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vmob_diagnostics_regions);
		mGson = new GsonBuilder().create();
		mUiUpdateHandler = new Handler();
		
		Context c = getApplicationContext();
		mListAdapter = new TitleContentListAdapter(c);
		
		Button bt = (Button)findViewById(R.id.bt_refresh_regions);
		bt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				refreshList();
			}
		});
		
		refreshList();
		
		setListAdapter(mListAdapter);
	}

	private void refreshList() {
		// The list is cleared at once but refilled only 500 ms later, so the emptied list is
		// visible in between.
		mListAdapter.clear();
		
		//Fill the list again after a short delay
		mUiUpdateHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				addGeofenceRegions();
				mListAdapter.addSeparator();
				addBeaconRegions();
			}
		}, 500);
	
	}

	private void addBeaconRegions() {
		mListAdapter.addTitle(getString(R.string.vmob_diagnostics_regions_beacon));
		
		ServerConfiguration serverConfiguration = ConfigurationUtils.getServerConfig();
		
		//No configuration
		if (serverConfiguration == null) {
			mListAdapter.addMessage(getString(R.string.vmob_diagnostics_no_config));
			return;
		}
		
		String serializedList = serverConfiguration.getBeaconRegions(); 
		String[] regions = null;
		
		if (serializedList != null) {
			// With "a,b," split gives two entries, because trailing empty strings are dropped.
			regions = serializedList.split(BEACON_REGIONS_DIVIDER);
		}
		
		if (regions == null || regions.length == 0) {
			mListAdapter.addMessage(getString(R.string.vmob_diagnostics_no_regions));
		} else {
			addRegions(regions);
		}
	}

	private void addGeofenceRegions() {
		mListAdapter.addTitle(getString(R.string.vmob_diagnostics_regions_geo));
		
		if (ConfigurationUtils.isGeofencesMonitoringEnabled()) {
			String[] serializedGeofences = SharedPreferencesUtils.getGeofences();
			
			// Each JSON string is replaced in place by the toString of the parsed geofence, so the
			// array that gets listed holds display text, not JSON.
			for(int i = 0; i < serializedGeofences.length; i++) {
				VMobGeofence geofence = mGson.fromJson(serializedGeofences[i], VMobGeofence.class);
				serializedGeofences[i] = geofence.toString();
			}
			
			//No geofences to display
			if(serializedGeofences.length == 0) {
				//No location information to compute geofences
				if(LocationUtils.getLastLocation() == null) {
					mListAdapter.addMessage(getString(R.string.vmob_diagnostics_no_location_for_regions));
				}
				//Didn't get any geofences
				else {
					mListAdapter.addMessage(getString(R.string.vmob_diagnostics_no_regions));
				}
			}
			else {
				addRegions(serializedGeofences);
			}
		}
		else {
			mListAdapter.addMessage(getString(R.string.vmob_diagnostics_location_disabled));
		}
	}

	private void addRegions(String[] regions) {
		for (int i = 0; i < regions.length; i++) {
			// Rows are numbered from 1, so index 0 is shown as "1.".
			mListAdapter.addItem(String.format("%d.", i + 1), regions[i]);
		}
	}
}

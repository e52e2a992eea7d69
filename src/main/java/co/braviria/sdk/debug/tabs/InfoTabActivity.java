/*
 * Shows a diagnostics list of the SDK's settings, identifiers, tokens, server endpoints, common
 * request headers and feature switches. onCreate reads each value once from the configuration,
 * token and utility helpers. It adds the values to a title-content adapter in a fixed order,
 * broken up by separators and titles, and only then attaches the adapter to the list. The rows are
 * a snapshot taken at creation: nothing in the activity reloads them later.
 */
package co.braviria.sdk.debug.tabs;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;

import co.braviria.sdk.R;
import co.braviria.sdk.configuration.ConfigurationUtils;
import co.braviria.sdk.configuration.model.ServerConfiguration;
import co.braviria.sdk.debug.TitleContentListAdapter;
import co.braviria.sdk.network.AuthTokenUtils;
import co.braviria.sdk.network.HeadersUtils;
import co.braviria.sdk.util.Utils;

import java.util.Map;
import java.util.TreeMap;

public class InfoTabActivity extends ListActivity {
	
	/**
	 * A header is listed only if its name starts with this prefix. The match is case-sensitive, so
	 * a name that begins with capitals is left out.
	 */
	private static final String VMOB_HEADER_KEY_ID = "x-vmob";
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vmob_diagnostics_info);
		
		Context context = getApplicationContext();
		TitleContentListAdapter listAdapter = new TitleContentListAdapter(context);

		ServerConfiguration serverConfiguration = ConfigurationUtils.getServerConfig();
		
		listAdapter.addItem(R.string.vmob_diagnostics_sdk_version, "4.17.0");
		listAdapter.addItem(R.string.vmob_diagnostics_site_id, ConfigurationUtils.getSiteId());
		listAdapter.addItem(R.string.vmob_diagnostics_auth_key, ConfigurationUtils.getAuthKey());
		listAdapter.addItem(R.string.vmob_diagnostics_gcm_sender_id, ConfigurationUtils.getGcmSenderId());
		
		listAdapter.addSeparator();
		
		listAdapter.addItem(R.string.vmob_diagnostics_device_id, Utils.getDeviceId());
		listAdapter.addItem(R.string.vmob_diagnostics_encrypted_device_id, Utils.getEncryptedDeviceId());
		listAdapter.addItem(R.string.vmob_diagnostics_consumer_token, AuthTokenUtils.getCurrentToken());
		listAdapter.addItem(R.string.vmob_diagnostics_device_token, AuthTokenUtils.getDeviceToken());
		
		listAdapter.addSeparator();
		listAdapter.addTitle(R.string.vmob_diagnostics_endpoints);
		
		// Without a server configuration, the endpoint section shows one message in place of six
		// rows, so the getters below run only on a non-null configuration.
		if (serverConfiguration == null) {
			listAdapter.addMessage(getString(R.string.vmob_diagnostics_no_config));
		} else {
			listAdapter.addItem(R.string.vmob_diagnostics_activity, serverConfiguration.getActivityApiUrl());
			listAdapter.addItem(R.string.vmob_diagnostics_configuration, serverConfiguration.getConfigurationApiUrl());
			listAdapter.addItem(R.string.vmob_diagnostics_consumer, serverConfiguration.getConsumerApiUrl());
			listAdapter.addItem(R.string.vmob_diagnostics_location, serverConfiguration.getLocationApiUrl());
			listAdapter.addItem(R.string.vmob_diagnostics_offer, serverConfiguration.getOfferApiUrl());
			listAdapter.addItem(R.string.vmob_diagnostics_advertisement, serverConfiguration.getAdvertisementApiUrl());
		}
		
		listAdapter.addSeparator();
		listAdapter.addTitle(R.string.vmob_diagnostics_common_headers);
		
		// The map comes back sorted by header name, so the header rows appear in the same order
		// each time the screen opens.
		Map<String, String> headers = getRequestHeaders();
		
		for (Map.Entry<String, String> entry : headers.entrySet() ) {
			listAdapter.addItem(entry.getKey() + ":", entry.getValue());
		}
		
		listAdapter.addSeparator();
	
		// Each feature switch is shown as a yes or no string resource rather than as the raw
		// boolean.
		listAdapter.addItem(
						R.string.vmob_diagnostics_gcm_enabled, 
						ConfigurationUtils.isGcmEnabled() 
							? R.string.vmob_diagnostics_yes 
							: R.string.vmob_diagnostics_no);
		
		listAdapter.addItem(
						R.string.vmob_diagnostics_geofences_enabled, 
						ConfigurationUtils.isGeofencesMonitoringEnabled() 
							? R.string.vmob_diagnostics_yes 
							: R.string.vmob_diagnostics_no);

		listAdapter.addItem(
				R.string.vmob_diagnostics_beacons_enabled, 
				ConfigurationUtils.isBeaconsMonitoringEnabled() 
					? R.string.vmob_diagnostics_yes 
					: R.string.vmob_diagnostics_no);
		
		listAdapter.addItem(R.string.vmob_diagnostics_server_config_last_update_time,
				ConfigurationUtils.getServerConfigLastUpdateTime().toString());

		setListAdapter(listAdapter);
	}
	
	/**
	 * Gather request headers for debugging purposes
	 * @return Map of headers
	 */
	private Map<String, String> getRequestHeaders() {
		// A TreeMap keeps the filtered headers in natural String order, so x-vmob-a is listed
		// before x-vmob-b. The headers are built for the current consumer token.
		Map<String, String> vmobHeaders = new TreeMap<String, String>();
		
		//Keep only VMob headers, sorted by key
		for (Map.Entry<String, String> entry : HeadersUtils.getHeaders(AuthTokenUtils.getCurrentToken()).entrySet() ) {
			if (entry.getKey().startsWith(VMOB_HEADER_KEY_ID)) {
				vmobHeaders.put(entry.getKey(), entry.getValue());
			}
		}
		
		return vmobHeaders;
	}
}

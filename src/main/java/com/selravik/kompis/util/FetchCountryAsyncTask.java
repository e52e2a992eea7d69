/*
 * Resolves one Location into a country name and a country code off the main thread and hands them
 * to ReverseGeocoderHelper.sendEvent. doInBackground first asks the platform Geocoder; only when
 * that yields nothing and the task is not cancelled does it query the Google Maps geocode web
 * service and parse its JSON. Both paths put the name first and the code second. onPostExecute, on
 * the main thread, forwards those two values, or a pair of empty strings when fewer than two came
 * back.
 */
package com.selravik.kompis.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selravik.baseNetwork.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class FetchCountryAsyncTask extends AsyncTask<Location, Void, List<String>> {

    private static final String COUNTRY_KEY = "country";
    private static final String RESULTS_KEY = "results";
    private static final String ADDRESS_COMPONENTS_KEY = "address_components";
    private static final String LONG_NAME_KEY = "long_name";
    private static final String SHORT_NAME_KEY = "short_name";
    private static final String TYPES_KEY = "types";

    /**
     * The request URL is built by appending latitude, a comma, longitude and SENSOR_INFO to this
     * prefix.
     */
    private static final String GOOGLE_MAP_URL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=";
    private static final String SENSOR_INFO = "&sensor=false";

    private final Geocoder mGeocoder;
    private final ReverseGeocoderHelper mReverseGeocoderHelper;

    FetchCountryAsyncTask(Context context, ReverseGeocoderHelper reverseGeocoderHelper) {
        // The Geocoder uses the device's default locale, so the country names come back in that
        // locale.
        this.mGeocoder = new Geocoder(context, Locale.getDefault());
        this.mReverseGeocoderHelper = reverseGeocoderHelper;
    }

    @Override
    protected List<String> doInBackground(Location... params) {
        // Exactly one location is expected. Returning null here, as for a null location below,
        // ends in onPostExecute sending two empty strings.
        if (params.length != 1) {
            Timber.w("Wrong number of locations");
            return null;
        }

        List<String> countryList = new ArrayList<>();

        Location location = params[0];

        if (location == null) {
            Timber.w("location is null");
            return null;
        }

        // Cancellation is checked before each lookup, so a cancelled task skips the blocking
        // geocoder and network calls.
        if (!isCancelled()) {
            countryList.addAll(getCountryWithGeocoder(location));
        }

        if (countryList.isEmpty() && !isCancelled()) {//Geocoder failed so check if google maps can return right values.
            countryList.addAll(fetchCityNameUsingGoogleMap(location));
        }

        return countryList;
    }

    /**
     * Asks the Geocoder for at most one address and returns [countryName, countryCode]. It returns
     * an empty list when no geocoder backend is present, the lookup throws, no address comes back,
     * or either value is null, so a name is never returned without its code.
     */
    private List<String> getCountryWithGeocoder(@NonNull Location location) {
        List<String> resultList = new ArrayList<>();
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = this.mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    String countryName = addresses.get(0).getCountryName();
                    String countryCode = addresses.get(0).getCountryCode();
                    if (countryName != null && countryCode != null) {
                        resultList.add(countryName);
                        resultList.add(countryCode);
                    }
                }
            } catch (IOException e) {
                Timber.w(e, "Failed to fetch location with Geocoder.");
            }
        }
        return resultList;
    }

    /**
     * Reads the whole response over an HTTP GET. Any IOException leaves response null, which the
     * parser turns into an empty list, and the stream is closed in finally whether or not reading
     * succeeded.
     */
    private List<String> fetchCityNameUsingGoogleMap(@NonNull Location location) {
        String finalUrl = GOOGLE_MAP_URL + location.getLatitude() + "," + location.getLongitude() + SENSOR_INFO;
        String response = null;
        InputStream in = null;
        try {
            try {
                URL url = new URL(finalUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                in = new BufferedInputStream(conn.getInputStream());
                response = IOUtils.readAllDefensive(in, "UTF-8");
            } catch (IOException e) {
                Timber.w(e, "Failed to fetch location with GoogleMaps.");
            }
        } finally {
            IOUtils.closeQuietly(in);
        }

        return parseGoogleMapsJSONResponse(response);
    }

    /**
     * Walks results, then address_components, then types, and for each component typed country
     * adds its long_name and then its short_name. A JSONException stops the walk but keeps what
     * was already collected. If several results contain a country component, the list grows past
     * two entries and onPostExecute uses only the first two.
     */
    private List<String> parseGoogleMapsJSONResponse(@Nullable String jsonResponse) {
        List<String> resultList = new ArrayList<>(2);

        if (jsonResponse != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                JSONArray array = (JSONArray) jsonObject.get(RESULTS_KEY);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject arrayComponent = array.getJSONObject(i);
                    if (arrayComponent.has(ADDRESS_COMPONENTS_KEY)) {
                        JSONArray addressComponentArray = arrayComponent.getJSONArray(ADDRESS_COMPONENTS_KEY);
                        for (int j = 0; j < addressComponentArray.length(); j++) {
                            JSONObject addressArray = addressComponentArray.getJSONObject(j);
                            if (arrayComponent.has(TYPES_KEY)) {
                                JSONArray types = addressArray.getJSONArray(TYPES_KEY);
                                for (int k = 0; k < types.length(); k++) {
                                    if (COUNTRY_KEY.equals(types.getString(k))) {
                                        if (addressArray.has(LONG_NAME_KEY)) {
                                            String countryName = addressArray.getString(LONG_NAME_KEY);
                                            resultList.add(countryName);
                                        }
                                        if (addressArray.has(SHORT_NAME_KEY)) {
                                            String countryCode = addressArray.getString(SHORT_NAME_KEY);
                                            resultList.add(countryCode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                Timber.w(e, "Error parsing JSON data from Google Maps.");
            }
        }

        return resultList;
    }

    /**
     * An empty pair is still sent on failure so listeners always get a reply. For example, a
     * country component with only a long_name gives a one-entry list, which counts as a failure
     * here.
     */
    @Override
    protected void onPostExecute(List<String> list) {

        //clear because they are not correct anyway
        if (list == null || list.size() < 2) {
            mReverseGeocoderHelper.sendEvent("", "");
            Timber.d("Reversed geo location failed.");
        } else {
            Timber.d("Reversed geo location: %s (%s)", list.get(0), list.get(1));
            mReverseGeocoderHelper.sendEvent(list.get(0), list.get(1));
        }
    }
}

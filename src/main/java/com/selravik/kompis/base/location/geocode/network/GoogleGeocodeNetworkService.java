/*
 * Looks up places through the Google Geocoding web service using Retrofit and RxJava.
 * getCityFromPostalCode builds a components query from the postal code and the default locale's
 * country and tries to sign the URL with UrlSigner, falling back to the unsigned URL if that
 * fails. It then maps the reply to a city name and optional bounds. getCountryFromLocation queries
 * by latitude and longitude and blocks until it has the country's long and short names. Both use
 * parseGeocodeResponse, which returns the first named address whose types include the wanted
 * component.
 */
package com.selravik.kompis.base.location.geocode.network;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.selravik.kompis.base.network.RetrofitHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import timber.log.Timber;

public class GoogleGeocodeNetworkService {

    private static final String COUNTRY_KEY = "country";
    private static final String POSTAL_CODE_KEY = "postal_code";
    private static final String GOOGLE_MAP_GEOCODE_BASE_URL =
            "https://maps.googleapis.com/maps/api/geocode/json";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    private GoogleGeocodeNetworkService() {
        // Utility class
    }

    @NonNull
    public static GoogleGeocodeNetworkService getInstance() {
        // The holder class is loaded only on the first call, so the JVM creates the instance
        // lazily and exactly once without explicit locking.
        return LazyHolder.INSTANCE;
    }

    @NonNull
    @WorkerThread
    public Single<CityHolder> getCityFromPostalCode(@NonNull final String postalCode,
                                                    @NonNull final String addressComponent) {
        // If encoding throws, the raw postal code is used and the request still goes out.
        String encodedPostalCode = postalCode;
        try {
            encodedPostalCode = URLEncoder.encode(postalCode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e(e, "Unable to encode postal code");
        }

        // For example, postal code 12345 with a default-locale country of SE gives
        // components=postal_code:12345|country:SE.
        final String componentUrlPart = String.format("components=%s:%s|country:%s",
                POSTAL_CODE_KEY,
                encodedPostalCode,
                Locale.getDefault().getCountry());

        Single<Response<GeocodeResponse>> addressesCall;
        try {
            final URL unsignedUrl = new URL(GOOGLE_MAP_GEOCODE_BASE_URL + "?" + componentUrlPart + "&client=" +
                    CLIENT_ID);

            final UrlSigner signer = new UrlSigner("YOUR_URL_SIGNING_KEY");
            // The result is appended directly after the host, so it has to begin with the path and
            // carry the signed query.
            final String signedUrlPath = signer.signRequest(unsignedUrl.getPath(), unsignedUrl.getQuery());
            final String signedUrl = unsignedUrl.getProtocol() + "://" + unsignedUrl.getHost() + signedUrlPath;

            addressesCall = RetrofitHelper.getRetrofit()
                    .create(GeocodeApi.class)
                    .getAddresses(signedUrl);

        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            // Fall back to the unsigned request
            addressesCall = RetrofitHelper.getRetrofit()
                    .create(GeocodeApi.class)
                    .getAddresses(GOOGLE_MAP_GEOCODE_BASE_URL + "?" + componentUrlPart);
        }

        // The request runs on the IO scheduler and the mapping on the main thread; a failed reply
        // or an unmatched address makes getCityFromResponse throw, which reaches subscribers as an
        // error instead of a value.
        return addressesCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> getCityFromResponse(parseGeocodeResponse(response, addressComponent)));
    }

    @NonNull
    @WorkerThread
    public List<String> getCountryFromLocation(@NonNull final Location location) {
        // Concatenating the two doubles gives, for example, 59.33,18.06 as the latlng query value.
        final String latLng = location.getLatitude() + "," + location.getLongitude();
        // blockingGet waits on the calling thread for the single result, matching the WorkerThread
        // annotation; a failed or unmatched reply yields an empty list instead of an error.
        return RetrofitHelper
                .getRetrofit()
                .create(GeocodeApi.class)
                .getCountry(latLng, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> getCountryFromResponse(parseGeocodeResponse(response, COUNTRY_KEY)))
                .blockingGet();
    }

    @NonNull
    private CityHolder getCityFromResponse(@Nullable final GeocodeAddressHolder geocodeAddressHolder)
            throws IOException {
        Timber.log(-1, "getCityFromResponse: %s", geocodeAddressHolder);
        if (geocodeAddressHolder == null) {
            throw new IOException("Unable to parse city from response");
        }

        // The city name comes from getName; the bounds are null when the reply had none or they
        // failed to parse.
        return new CityHolder(geocodeAddressHolder.mGeocodeAddress.getName(),
                geocodeAddressHolder.getBounds());
    }

    @NonNull
    private List<String> getCountryFromResponse(@Nullable final GeocodeAddressHolder geocodeAddressHolder) {
        // Empty when nothing matched; otherwise index 0 holds the long name and index 1 the short
        // name.
        final List<String> country = new ArrayList<>(2);

        if (geocodeAddressHolder == null) {
            return country;
        }

        country.add(geocodeAddressHolder.mGeocodeAddress.getLongName());
        country.add(geocodeAddressHolder.mGeocodeAddress.getShortName());

        Timber.log(-1, "getCountryFromResponse: %s", country);
        return country;
    }

    @Nullable
    private GeocodeAddressHolder parseGeocodeResponse(@NonNull final Response<GeocodeResponse> response,
                                                      @NonNull final String addressComponent) {
        Timber.d("parseGeocodeResponse, status code: %d", response.code());
        // An unsuccessful status or a missing body returns null, which becomes an error for the
        // city lookup and an empty list for the country lookup.
        if (!response.isSuccessful()) {
            return null;
        }

        final GeocodeResponse responseBody = response.body();
        Timber.log(-1, "parseGeocodeResponse, response: %s", responseBody);
        if (responseBody == null) {
            return null;
        }

        // Results are scanned in server order, and the first address that has the wanted type and
        // a non-empty name wins; its bounds come from the enclosing result's geometry and are
        // passed on even when null.
        for (GeocodeAddressComponents addressComponents : responseBody.getAddressComponents()) {
            final GeocodeBounds geocodeBounds = addressComponents.getGeometry().getBounds();

            for (GeocodeAddress address : addressComponents.getAddresses()) {
                if (address.getTypes().contains(addressComponent)
                        && !TextUtils.isEmpty(address.getName())) {
                    return new GeocodeAddressHolder(address, geocodeBounds);
                }
            }
        }

        return null;
    }

    /**
     * getAddresses takes a full URL so the signed query is used exactly as built; getCountry's
     * annotation holds an absolute URL, which Retrofit uses in place of the base URL.
     */
    private interface GeocodeApi {
        @GET
        Single<Response<GeocodeResponse>> getAddresses(@Url String url);

        @GET("https://maps.googleapis.com/maps/api/geocode/json")
        Single<Response<GeocodeResponse>> getCountry(@Query("latlng") String latlng,
                                                     @Query("sensor") boolean isSensorUsed);
    }

    private static class GeocodeAddressHolder {

        @NonNull
        final GeocodeAddress mGeocodeAddress;

        @Nullable
        final GeocodeBounds mGeocodeBounds;

        GeocodeAddressHolder(@NonNull final GeocodeAddress geocodeAddress,
                             @Nullable final GeocodeBounds geocodeBounds) {
            mGeocodeAddress = geocodeAddress;
            mGeocodeBounds = geocodeBounds;
        }

        /**
         * An unparsable coordinate throws NumberFormatException, a subclass of
         * IllegalArgumentException, and gives null; LatLngBounds also throws that type when the
         * southwest latitude lies north of the northeast latitude.
         */
        @Nullable
        LatLngBounds getBounds() {
            if (mGeocodeBounds == null) {
                return null;
            }

            try {
                final double swLatitude = Double.parseDouble(mGeocodeBounds.getSouthwest().getLatitude());
                final double swLongitude = Double.parseDouble(mGeocodeBounds.getSouthwest().getLongitude());
                final double neLatitude = Double.parseDouble(mGeocodeBounds.getNortheast().getLatitude());
                final double neLongitude = Double.parseDouble(mGeocodeBounds.getNortheast().getLongitude());

                return new LatLngBounds(new LatLng(swLatitude, swLongitude), new LatLng(neLatitude, neLongitude));
            } catch (IllegalArgumentException e) {
                Timber.w(e, "Unable to parse coordinates");
                return null;
            }
        }

        @Override
        public String toString() {
            return "GeocodeAddressHolder{" +
                    "mGeocodeAddress=" + mGeocodeAddress +
                    ", mGeocodeBounds=" + mGeocodeBounds +
                    '}';
        }
    }

    /**
     * Result of getCityFromPostalCode; bounds is null when the reply lacked bounds or they could
     * not be parsed.
     */
    public static class CityHolder {
        public final String cityName;

        @Nullable
        public final LatLngBounds bounds;

        CityHolder(final String cityName,
                   @Nullable final LatLngBounds bounds) {
            this.cityName = cityName;
            this.bounds = bounds;
        }

        @Override
        public String toString() {
            return "CityHolder{" +
                    "cityName='" + cityName + '\'' +
                    ", bounds=" + bounds +
                    '}';
        }
    }

    private static class LazyHolder {
        private static final GoogleGeocodeNetworkService INSTANCE = new GoogleGeocodeNetworkService();
    }
}

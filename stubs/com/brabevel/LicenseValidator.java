/*
 * Stand-in for the indoor map SDK's licence validator (the SDK maker's, not served). It asks the
 * licence server named in the SDK configuration (base URL + licenseValidationApi) about the key
 * and reports errors unless the server accepts it; with no configuration, no key or no answer the
 * licence counts as refused. The check stays in force: nothing here accepts a key by itself.
 */
package com.brabevel;

import android.util.Log;

import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.license.LicenseKey;
import com.brabevel.core.management.Storage;
import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LicenseValidator implements LicenseCheck {

    private static final String TAG = LicenseValidator.class.getSimpleName();

    @Override
    public void validate(final LicenseKey licenseKey, final LicenseCheckCallback callback) {
        new Thread(() -> {
            boolean accepted = isAccepted(licenseKey);
            Storage storage = Injector.findObjectForClass(Storage.class);
            if (storage != null) {
                storage.setLicenseValidation(accepted);
            }
            callback.onLicenseChecked(!accepted);
        }).start();
    }

    private boolean isAccepted(LicenseKey licenseKey) {
        CoreConfiguration configuration = Injector.findObjectForClass(CoreConfiguration.class);
        if (licenseKey == null || configuration == null || configuration.getSdkConfiguration() == null
                || configuration.getDataManagerConfiguration() == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(configuration.getSdkConfiguration().getBaseUrl()
                    + configuration.getDataManagerConfiguration().getLicenseValidationApi());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(licenseKey).getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.w(TAG, "Licence server not reachable", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

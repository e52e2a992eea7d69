/*
 * Compares language codes against lists of Language entries. The code is either the device's
 * system locale language or the language code held by AppConfigManager. Both checks match
 * case-insensitively on each entry's value. They return false when the list or the code to match
 * is null or empty.
 */
package com.selravik.kompis.base.util;

import android.content.res.Resources;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.config.model.Language;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Provides utility methods related to countries.
 *
 */
public final class CountryUtil {

    /**
     * Throws, so even a reflective call cannot produce an instance.
     */
    private CountryUtil() {
        // Static class
        throw new UnsupportedOperationException("This class should not be instantiated!");
    }

    public static boolean isDeviceLocaleSupported(final List<Language> selectableLanguages) {

        if (selectableLanguages == null || selectableLanguages.isEmpty()) {
            return false;
        }
        final Locale deviceLanguage = getDeviceLanguage();
        if (deviceLanguage == null) {
            return false;
        }
        for (final Language language : selectableLanguages) {
            final String languageValue = language.getValue();
            // Only the language part of the locale is compared. For example, a device locale of
            // sv_SE gives "sv", which matches a Language valued "SV" whatever the country.
            if (languageValue != null && languageValue.equalsIgnoreCase(deviceLanguage.getLanguage())) {
                return true;
            }
        }

        return false;
    }

    public static Locale getDeviceLanguage() {

        // Reads the system-wide configuration, not the app's resources, so a locale applied only
        // inside the app is not seen here.
        final Locale locale = Resources.getSystem().getConfiguration().locale;

        Timber.i("Device locale is: %s", locale);

        return locale;
    }

    public static boolean isSelectedLanguageSupported(final Country country) {
        if (country != null) {
            // The app's selected language code. It is matched below against each of the country's
            // languages, skipping null entries.
            final String selectedCountryCode = AppConfigManager.getInstance().getLanguageCode();
            List<Language> selectableLanguages = null;
            if (country.getLanguages() != null && country.getLanguages().getLanguage() != null && !country.getLanguages().getLanguage().isEmpty()) {
                selectableLanguages = country.getLanguages().getLanguage();
            }

            if (selectedCountryCode != null && selectableLanguages != null && !selectableLanguages.isEmpty()) {
                for (final Language language : selectableLanguages) {
                    if (language != null && selectedCountryCode.equalsIgnoreCase(language.getValue())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}

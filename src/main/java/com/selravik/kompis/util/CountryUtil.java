package com.selravik.kompis.util;

import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.Country;
import com.selravik.shared.config.model.Language;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Static helpers comparing device and app languages with a country's supported languages.
 */
public final class CountryUtil {

    private CountryUtil() {
        throw new UnsupportedOperationException("This class should not be instantiated!");
    }

    /**
     * Gets Current defined device Language and matches it with the list of supported languages for a country.
     * Only the language part of the device locale is compared; its country is ignored.
     *
     * @param languages List of supported Languages for the selected Country
     * @return true - if Device Locale is supported, false - if device Locale is not supported
     */
    public static boolean isDeviceLocaleSupported(List<Language> languages) {
        boolean isDeviceLocaleSupported = false;
        Locale currentLanguage = getDeviceLanguage();
        if (currentLanguage != null && languages != null && !languages.isEmpty()) {
            for (int index = 0 ; index < languages.size(); index++) {
                // Example: a device locale of fr_CA matches a language value "FR", since only the
                // language code "fr" is compared.
                if (languages.get(index).getValue().equalsIgnoreCase(currentLanguage.getLanguage())) {
                    isDeviceLocaleSupported = true;
                    break;
                }
            }
        }

        return isDeviceLocaleSupported;
    }

    /**
     * Returns Device Locale
     *
     * @return Locale
     */
    public static Locale getDeviceLanguage() {
        // Reads the system configuration, not the app's, so an in-app language override has no
        // effect here.
        Locale currentLocale = Resources.getSystem().getConfiguration().locale;
        Timber.i("Device locale is: %s", currentLocale);
        return currentLocale;
    }

    /**
     * Matches the language code selected in the app configuration with the list of supported languages for a country.
     * @param selectedCountry - A selected country to compare
     * @return Boolean - True if selected language is supported by the country, false otherwise.
     */
    public static boolean isSelectedLanguageSupported(@Nullable Country selectedCountry) {
        // Returns false for a null country, a null configured language, or a country with no
        // language list.
        boolean isSelectedLanguageSupported = false;
        if (selectedCountry != null) {
            String selectedLanguage = AppConfigManager.getInstance().getLanguageCode();
            List<Language> availableLanguagesOnCountry = selectedCountry.getLanguages() != null
                    && selectedCountry.getLanguages().getLanguage() != null
                    && !selectedCountry.getLanguages().getLanguage().isEmpty() ?
                    selectedCountry.getLanguages().getLanguage()
                    : null;
            if (selectedLanguage != null && availableLanguagesOnCountry != null && !availableLanguagesOnCountry.isEmpty()) {
                for (Language language : availableLanguagesOnCountry) {
                    if (language != null && selectedLanguage.equalsIgnoreCase(language.getValue())) {
                        isSelectedLanguageSupported = true;
                        break;
                    }
                }
            }
        }
        return isSelectedLanguageSupported;
    }
}

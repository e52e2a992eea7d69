package com.selravik.kompis.base.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Language;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Class to handle all locale related operations
 * Like setting/getting locale, providing RTL compatibility
 */
public class LocaleUtil {

    static final String ENGLISH_LANGUAGE_CODE = "en";
    static final String INDIA_COUNTRY_CODE = "in";

    private LocaleUtil() {
    }

    /**
     * Identifies whether the current locale language is in RTL mode or not.
     *
     * @return {@code true} in case RTL language is selected else {@code false}
     */
    public static boolean isLanguageRTLSupported() {
        String languageCode = AppConfigManager.getInstance().getLanguageCode();
        List<Language> languages = AppConfigManager.getInstance().getLanguages();
        // The device locale is consulted only when there is no configured list; a language missing
        // from the list counts as LTR.
        if (languageCode != null && languages != null && !languages.isEmpty()) {
            for (Language language : languages) {
                String value = language.getValue();
                if (value == null) {
                    Timber.e("The value of the language was null: %s", language.toString());
                } else {
                    if (value.equalsIgnoreCase(languageCode)) {
                        return language.isRTL();
                    }
                }
            }
        } else {
            // Check the current language locale
            int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
            return layoutDirection == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    /**
     * Method which changes locale of an activity
     *
     * @param activity Activity object to be changed.
     */
    public static void applyLocaleString(Activity activity) {
        String languageCode = AppConfigManager.getInstance().getLanguageCode();
        String countryCode = AppConfigManager.getInstance().getRetailCode();
        Timber.d("Apply locale string: language: %s, countryOrRegionCode: %s", languageCode, countryCode);
        if (languageCode != null && countryCode != null) {
            applyLocale(activity, new Locale(languageCode, countryCode));
        } else {
            // Falls back to the system locale rather than the current default, which applyLocale
            // overwrites.
            applyLocale(activity, Resources.getSystem().getConfiguration().locale);
        }
    }

    /**
     * Applies locale string to the corresponding activity
     *
     * @param activity The activity to be applied
     * @param cLocale  The local to be set
     */
    private static void applyLocale(Activity activity, Locale cLocale) {
        Timber.d("Apply locale: %s", cLocale);

        // Set the default Locale for the App
        Locale.setDefault(cLocale);
        // Get local Resources for the current App context
        Resources resources = activity.getResources();
        // Get DisplayMetrics for device
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Get current Configuration for locale
        Configuration configuration = resources.getConfiguration();
        // Change locale settings
        configuration.setLocale(cLocale);

        // Handle RTL requirement
        if (isLanguageRTLSupported()) {
            enableRTL(activity, configuration);
        } else {
            disableRTL(activity, configuration);
        }

        // Update configuration
        resources.updateConfiguration(configuration, displayMetrics);
    }

    private static void enableRTL(Activity activity, Configuration configuration) {
        activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        configuration.screenLayout = (configuration.screenLayout & ~Configuration.SCREENLAYOUT_LAYOUTDIR_MASK)
                | Configuration.SCREENLAYOUT_LAYOUTDIR_RTL;
    }

    private static void disableRTL(Activity activity, Configuration configuration) {
        activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        configuration.screenLayout = (configuration.screenLayout & ~Configuration.SCREENLAYOUT_LAYOUTDIR_MASK)
                | Configuration.SCREENLAYOUT_LAYOUTDIR_LTR;
    }
}

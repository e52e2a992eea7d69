/*
 * Checks whether a retail item's globalisation context matches the configured retail code and
 * language code, both compared ignoring case. An item with no context never matches.
 */
package com.selravik.kompis.util;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.browse.model.GlobalisationContext;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

/**
 * Util class for all Article related operations.
 *
 */
public class ProductUtil {
    private ProductUtil() {

    }

    public static boolean isFromCurrentCountryAndLanguage(RetailItemCommunication ric) {
        boolean sameCountry = false;
        boolean sameLanguage = false;
        boolean isFromCurrentCountryAndLanguage = false;
        GlobalisationContext globalisationContext = ric.getGlobalisationContext();
        // Without a context both flags stay false, so the result is false.
        if (globalisationContext != null) {
            sameCountry = globalisationContext.getRetailCode().
                    equalsIgnoreCase(AppConfigManager.getInstance().getRetailCode());

            sameLanguage = globalisationContext.getLanguageCode().
                    equalsIgnoreCase(AppConfigManager.getInstance().getLanguageCode());

        }
        // A match needs both codes to agree; the same country with a different language gives
        // false.
        if ((sameCountry) && (sameLanguage)) {
            isFromCurrentCountryAndLanguage = true;
        }
        return isFromCurrentCountryAndLanguage;
    }
}

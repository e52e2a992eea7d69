/*
 * Holds the postal code help text and URL that MComConfigHolder embeds. Both values are stored in
 * the nullable PostalCodeHelpText and PostalCodeHelpUrl columns of Config, so either value may be
 * null.
 */
package com.selravik.kompis.mcommerce.db;

import androidx.room.ColumnInfo;

public class PostalCodeHelp {

    @ColumnInfo(name = "PostalCodeHelpText")
    private final String mPostalCodeHelpText;
    @ColumnInfo(name = "PostalCodeHelpUrl")
    private final String mPostalCodeHelpUrl;

    public PostalCodeHelp(String postalCodeHelpText, String postalCodeHelpUrl) {
        this.mPostalCodeHelpText = postalCodeHelpText;
        this.mPostalCodeHelpUrl = postalCodeHelpUrl;
    }

    public String getPostalCodeHelpText() {
        return mPostalCodeHelpText;
    }

    public String getPostalCodeHelpUrl() {
        return mPostalCodeHelpUrl;
    }
}

package com.selravik.kompis.base.products;

import android.text.TextUtils;

/**
 * Parses a deep-link product code: the first letter gives the type (A for article, S for spare
 * part) and the rest is the product number, e.g. "A123" is ART with number 123.
 */
public class ProductScheme {

    public static final String SCHEME = "ikeastoreapp";

    private static final String DEEP_LINK_PREFIX_ART = "A"; //Prefix to understand Article Deep Link
    private static final String DEEP_LINK_PREFIX_SPR = "S"; //Prefix to understand Spare part deep link

    private final String mProductScheme;

    /**
     * The string must not be null, since both getters dereference it.
     */
    public ProductScheme(String productScheme){
        mProductScheme = productScheme;
    }

    public String getProductType() {
        // Checking for empty here keeps substring from throwing on an empty string.
        if(mProductScheme.isEmpty()){
            return null;
        }

        String prefix = mProductScheme.substring(0 ,1);
        if (DEEP_LINK_PREFIX_ART.equalsIgnoreCase(prefix)) {
            return "ART";
        }else if (DEEP_LINK_PREFIX_SPR.equalsIgnoreCase(prefix)) {
            return "SPR";
        }else{
            return null;
        }
    }

    public String getProductNo() {

        // A lone prefix letter has no number, so null is returned.
        if(mProductScheme.length() <= 1){
            return null;
        }
        // return remaining string after removing the first prefix Letter ex: remove A or S
        return mProductScheme.substring(1);
    }

    /**
     * Valid only when both the prefix is known and a number follows it.
     */
    public boolean isValid(){
        return getProductType() != null && !TextUtils.isEmpty(getProductNo());
    }

    @Override
    public String toString() {
        return "ProductScheme{" +
                "mProductScheme='" + mProductScheme + '\'' +
                '}';
    }
}

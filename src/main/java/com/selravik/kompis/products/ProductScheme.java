/*
 * Parses a deep-link product code in which the first character, in either case, picks the type and
 * the rest is the product number. For example, "S123" gives type "SPR" and number "123", and "a45"
 * gives "ART" and "45".
 */
package com.selravik.kompis.products;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class ProductScheme {
    private static final String DEEP_LINK_PREFIX_ART = "A";
    private static final String DEEP_LINK_PREFIX_SPR = "S";
    public static final String SCHEME = "ikeastoreapp";

    private final String mProductScheme;

    public ProductScheme(@NonNull String productScheme) {
        mProductScheme = productScheme;
    }

    @Nullable
    String getProductType() {
        // substring(0, 1) would throw on an empty string, so the empty case returns null first.
        if (mProductScheme.isEmpty()) {
            return null;
        } else {
            String segment = mProductScheme.substring(0, 1);
            if (DEEP_LINK_PREFIX_ART.equalsIgnoreCase(segment)) {
                return "ART";
            } else if (DEEP_LINK_PREFIX_SPR.equalsIgnoreCase(segment)) {
                return "SPR";
            }
        }

        return null;
    }

    @Nullable
    public String getProductNo() {
        // A lone prefix such as "A" has no number part, so this returns null.
        if (mProductScheme.length() <= 1) {
            return null;
        }

        return mProductScheme.substring(1);
    }

    public boolean isValid() {
        // Fails for an unknown prefix such as "X99" or for a code without a number.
        return getProductType() != null && !TextUtils.isEmpty(getProductNo());
    }

    @Override
    public String toString() {
        return "ProductScheme{" +
                "mProductScheme='" + mProductScheme + '\'' +
                '}';
    }
}

/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the licence check contract.
 */
package com.brabevel;

import com.brabevel.core.license.LicenseKey;

public interface LicenseCheck {

    void validate(LicenseKey licenseKey, LicenseCheckCallback callback);

    interface LicenseCheckCallback {
        /** errors is true when the licence was not accepted. */
        void onLicenseChecked(boolean errors);
    }
}

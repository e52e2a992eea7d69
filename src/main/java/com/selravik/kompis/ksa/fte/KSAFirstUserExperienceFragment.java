/*
 * When KSAUtils reports that sign-up is supported, shows the KSA first-time registration fragment
 * under the REGISTER tag; otherwise it uses the base behaviour.
 */
package com.selravik.kompis.ksa.fte;

import android.os.Bundle;

import com.selravik.kompis.extendedcontent.ECFirstUserExperienceFragment;
import com.selravik.kompis.ksa.utils.KSAUtils;

public class KSAFirstUserExperienceFragment extends ECFirstUserExperienceFragment {

    @Override
    public void showFirstTimeRegistration() {
        if (KSAUtils.isSignUpSupported(getActivity())) {
            KSARegistrationFirstTimeFragment ftRegistration = new KSARegistrationFirstTimeFragment();
            // Without a catalogue URI no arguments bundle is set, so the new fragment sees null
            // arguments.
            if (mLaunchedFromCatalogueURI != null) {
                Bundle paremeter = new Bundle();
                paremeter.putParcelable("LaunchedFromCatalogue", mLaunchedFromCatalogueURI);
                ftRegistration.setArguments(paremeter);
            }
            updateContentFragment(ftRegistration, "REGISTER", true);
        } else {
            super.showFirstTimeRegistration();
        }
    }
}

/*
 * Overrides two steps of the parent first-run fragment so that the QR introduction and the
 * nearest-store screen are the extended-content versions, each given the catalogue launch URI as
 * an argument when there is one.
 */
package com.selravik.kompis.extendedcontent;

import android.os.Bundle;

import com.selravik.kompis.fte.FirstUserExperienceActivity;
import com.selravik.kompis.fte.FirstUserExperienceFragment;
import com.selravik.kompis.fte.NearestStoreFragment;
import com.selravik.shared.AppConfigManager;

public class ECFirstUserExperienceFragment extends FirstUserExperienceFragment {

    @Override
    protected void showECQRFirstTime() {
        // When config is loaded and login is turned off, the QR intro is skipped and the activity
        // moves to welcome; missing config data or enabled login shows the intro.
        if (AppConfigManager.i(getActivity()).getAppConfigData() != null && AppConfigManager.i(getActivity()).getAppConfigData().getConfig() != null && !AppConfigManager.i(getActivity()).getAppConfigData().getConfig().ismLoginEnabled()) {
            ((FirstUserExperienceActivity) getActivity()).moveToWelcome();
        } else {
            ECQRFirstTimeFragment ftQR = new ECQRFirstTimeFragment();
            if (mLaunchedFromCatalogueURI != null) {
                Bundle paremeter = new Bundle();
                paremeter.putParcelable("LaunchedFromCatalogue",
                        mLaunchedFromCatalogueURI);
                ftQR.setArguments(paremeter);
            }
            updateContentFragment(ftQR, "ECQR", true);
        }
    }

    @Override
    protected void showNearestStoreFragment() {
        // The extended-content store screen posts ECQRFirstTimeEvent as its next step.
        NearestStoreFragment nStoreFragment = new ECNearestStoreFragment();
        if (mLaunchedFromCatalogueURI != null) {
            Bundle paremeter = new Bundle();
            paremeter.putParcelable("LaunchedFromCatalogue",
                    mLaunchedFromCatalogueURI);
            nStoreFragment.setArguments(paremeter);
        }
        updateContentFragment(nStoreFragment, "STORE", true);
    }
}

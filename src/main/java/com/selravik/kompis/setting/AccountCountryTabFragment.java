/*
 * Overrides LBMSettingFragment's country list handling. A back-press request shows the country
 * popup directly; otherwise the parent handles an open list and the popup is shown if its flag is
 * set.
 */
package com.selravik.kompis.setting;

import com.selravik.kompis.lbm.fragments.LBMSettingFragment;

/**
 * Custom fragment that extends {@link LBMSettingFragment} to show countries.
 */
public class AccountCountryTabFragment extends LBMSettingFragment {
    @Override
    public void handleCountryList(boolean closeCountryListBackPressed){
        if(closeCountryListBackPressed){
            mCountryFragment.showCountryPopup();
        } else {
            if(isCountryListOpen){
                super.handleCountryList(false);
            }
            // Checked after the parent call, so it reads the flag as that call leaves it.
            if(isCountryListPopupOpen){
                mCountryFragment.showCountryPopup();
            }
        }
    }

}

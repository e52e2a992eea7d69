/*
 * When sign-up is supported, the login step opens KSALoginActivity for a result instead of using
 * the base flow. The request code FOR_FIRST_LOGIN goes through getActivity(), so the hosting
 * activity receives the result.
 */
package com.selravik.kompis.ksa.fte;

import android.content.Intent;

import com.selravik.kompis.R;
import com.selravik.kompis.fte.RegistrationFirstTimeFragment;
import com.selravik.kompis.ksa.user.KSALoginActivity;
import com.selravik.kompis.ksa.utils.KSAUtils;
import com.selravik.kompis.util.UiUtil;

public class KSARegistrationFirstTimeFragment extends RegistrationFirstTimeFragment {
    @Override
    public void startLogin() {
        if (KSAUtils.isSignUpSupported(getActivity())) {
            Intent loginIntent = new Intent(getActivity(), KSALoginActivity.class);
            // Flags the first-experience origin and forwards the catalogue URI, which may be null.
            loginIntent.putExtra("COME_FROM_FIRST_EXPERIENCE", true);
            loginIntent.putExtra("LaunchedFromCatalogue", mLaunchedFromCatalogueURI);
            getActivity().startActivityForResult(loginIntent, FOR_FIRST_LOGIN);
            // The transition must be set right after startActivityForResult; tablets and phones
            // use different slide animations.
            if (UiUtil.isTablet(getActivity())) {
                getActivity().overridePendingTransition(R.anim.login_in_anim, R.anim.login_out_anim);
            } else {
                getActivity().overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_out_right_to_left);
            }
        } else {
            super.startLogin();
        }
    }

}

/*
 * Handles the sign-up click by posting a KSA sign-up form event on the bus when KSAUtils reports
 * support for the current activity, and otherwise falls back to the inherited sign-up handling;
 * newInstance stores its four flags in the fragment's argument bundle.
 */
package com.selravik.kompis.ksa.user.fragments;

import android.os.Bundle;

import com.selravik.kompis.ksa.user.event.KsaSignUpFormEvent;
import com.selravik.kompis.ksa.utils.KSAUtils;
import com.selravik.kompis.user.SignUpFragment;

public class KSASignUpFragment extends SignUpFragment {

    @Override
    public void handleSignUpClick() {
        // Support is checked again on every click against the current activity, and the event
        // takes the flags in FTE, family, account order, the reverse of newInstance's parameters.
        if (KSAUtils.isSignUpSupported(getActivity()))
            mBus.post(new KsaSignUpFormEvent(mFromFTE, mFromFamily, mFromAccount));
        else
            super.handleSignUpClick();
    }

    public static KSASignUpFragment newInstance(boolean fromAccount,
                                                boolean fromFamily, boolean fromFTE, boolean isCompactView) {
        KSASignUpFragment frag = new KSASignUpFragment();
        // Flags are stored as fragment arguments under fixed string keys, so Android keeps them
        // when it recreates the fragment.
        final Bundle params = new Bundle();
        params.putBoolean("FROM_ACCOUNT", fromAccount);
        params.putBoolean("FROM_FAMILY", fromFamily);
        params.putBoolean("FROM_FTE", fromFTE);
        params.putBoolean("IS_COMPACT_VIEW", isCompactView);
        frag.setArguments(params);
        return frag;
    }
}

/*
 * Family panel fragment that picks which sign-up screen to show when a SignUpEvent arrives. The
 * choice runs in a fixed order: a full-member app config comes first, then regional sign-up
 * support, and only if neither holds does the base class handle the event. Each chosen fragment
 * replaces the content under the SIGN_UP_FRAGMENT tag.
 */
package com.selravik.kompis.ksa.user;

import android.os.Bundle;

import com.selravik.kompis.ksa.user.fragments.SignUpFormFragment;
import com.selravik.kompis.ksa.utils.KSAUtils;
import com.selravik.kompis.user.FamilyBaseCompactFragment;
import com.selravik.kompis.user.SignUpFragment;
import com.selravik.kompis.user.event.SignUpEvent;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;

import com.selravik.kompis.ksa.user.fragments.KSASignUpFragment;

public class KSAFamilyBaseCompactFragment extends FamilyBaseCompactFragment {

    public static FamilyBaseCompactFragment newInstance(boolean mFromWelcome) {
        Bundle paremeter = new Bundle();
        // Only this one flag is stored; KSAIkeaFamilyActivity creates the fragment with false.
        paremeter.putBoolean("LaunchedFromAccount", mFromWelcome);
        KSAFamilyBaseCompactFragment frag = new KSAFamilyBaseCompactFragment();
        frag.setArguments(paremeter);
        return frag;
    }

    @Override
    public void showSignUpFragment(SignUpEvent event) {

        // Both custom branches record the sign-up view before swapping the content; the fallback
        // records nothing here.
        if (AppConfigManager.i(getActivity()).getAppConfigData().isMemberFull()) {
            // sign up tracking
            UsageTracker.i().viewSignUp(getActivity());
            SignUpFragment frag = KSASignUpFragment.newInstance(event.fromAccount, event.fromFamily, event.fromFTE,
                    event.isCompactView);
            updateContentFragment(frag, "SIGN_UP_FRAGMENT", true);
        } else if (KSAUtils.isSignUpSupported(getActivity())) {

            // sign up tracking
            UsageTracker.i().viewSignUp(getActivity());
            // The second argument is the literal true here, where both activities pass the event's
            // fromAccount flag instead.
            SignUpFormFragment frag = SignUpFormFragment.newInstance(event.fromFTE, true);
            updateContentFragment(frag, "SIGN_UP_FRAGMENT", true);
        } else {
            super.showSignUpFragment(event);
        }
    }

}

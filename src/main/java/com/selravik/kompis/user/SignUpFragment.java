/*
 * Shows the sign-up choice screen with two entries: an account sign-up and a family membership
 * sign-up. The account button either hands off to the host activity's native form or opens a
 * configured web URI with a tracking id appended, depending on the config. The family button is
 * tracked and then passed to a shared helper. The screen the user came from travels in the
 * arguments bundle, is read back in onAttach, and goes out with tracking calls and the native form
 * call, so onAttach must have run before any click is handled.
 */
package com.selravik.kompis.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.fragments.ContentFragment;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.UiUtil2;

import timber.log.Timber;

public class SignUpFragment extends ContentFragment {

    private static final String FRAGMENT_ORIGIN = "FRAGMENT_ORIGIN";

    /**
     * Stores only the origin, as a Serializable under FRAGMENT_ORIGIN. Because no FROM_* booleans
     * are written, onAttach derives each one from whether the origin equals the matching enum
     * value.
     */
    public static SignUpFragment newInstance(final ApiHelper.AccountActivityApi.OriginEnum fragmentOrigin) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putSerializable(FRAGMENT_ORIGIN, fragmentOrigin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The form of the older screens, which read the origin flags back (FROM_ACCOUNT, FROM_FAMILY,
     * FROM_FTE).
     */
    public static SignUpFragment newInstance(boolean fromAccount, boolean fromFamily, boolean fromFTE, boolean isCompactView) {
        // When several flags are set, one origin is picked in the order family, account, FTE, else
        // UNKNOWN. For example, fromAccount and fromFamily both true give FROM_FAMILY, yet both
        // booleans are still stored as true below.
        SignUpFragment fragment = newInstance(fromFamily ? ApiHelper.AccountActivityApi.OriginEnum.FROM_FAMILY
                : fromAccount ? ApiHelper.AccountActivityApi.OriginEnum.FROM_ACCOUNT
                : fromFTE ? ApiHelper.AccountActivityApi.OriginEnum.FROM_FTE : ApiHelper.AccountActivityApi.OriginEnum.UNKNOWN);
        fragment.getArguments().putBoolean("FROM_ACCOUNT", fromAccount);
        fragment.getArguments().putBoolean("FROM_FAMILY", fromFamily);
        fragment.getArguments().putBoolean("FROM_FTE", fromFTE);
        fragment.getArguments().putBoolean("IS_COMPACT_VIEW", isCompactView);
        return fragment;
    }

    /**
     * Set in onAttach from the host context; handleSignUpClick relies on it being set before a
     * click arrives.
     */
    private AccountInteractionListener mInteractionListener;
    private ApiHelper.AccountActivityApi.OriginEnum mFragmentOrigin;
    /**
     * Filled from the arguments in onAttach and visible to subclasses.
     */
    protected boolean mFromFTE, mFromFamily, mFromAccount;

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.sign_up);
    }

    /**
     * Both branches pass the current origin on: to the host's native form, or to the tracker
     * before the web URI opens in a custom tab. This method records the sign-up start only on the
     * web branch; the native branch records nothing here.
     */
    public void handleSignUpClick() {
        if (AppConfigManager.getInstance().isNativeSignUpSupported()) {
            mInteractionListener.showSignUpForm(mFragmentOrigin);
        } else {
            UsageTracker.i().signupInitiated(false, mFragmentOrigin);
            // The URI is logged before the tracking id is appended, so the log shows the
            // configured value.
            String signUpURI = AppConfigManager.getInstance().getSignUpUriForIkeaAccount();
            Timber.i("Sign Up Uri :: %s", signUpURI);

            // Attach tracking Id to the end of Url
            signUpURI = UsageTracker.i().appendTrackingIdToSignUpUri(signUpURI);

            ChromeCustomTabsHelper.openUrl(getActivity(), signUpURI);
        }
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sign_up_for_account:
                    handleSignUpClick();
                    break;
                case R.id.sign_up_for_family:
                    // The family path records the start with true as the first argument, where the
                    // web account path passes false.
                    UsageTracker.i().signupInitiated(true, mFragmentOrigin);
                    UiUtil2.handleSignUpForIkeaFamily(getActivity());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sign_up_fragment, container, false);

        rootView.findViewById(R.id.sign_up_for_account).setOnClickListener(mOnClickListener);
        rootView.findViewById(R.id.sign_up_for_family).setOnClickListener(mOnClickListener);

        TextView accountBenefitTextView = (TextView) rootView.findViewById(R.id.ikea_account_benefits);
        // Members of either level see the family benefits text and keep the family section.
        // Everyone else has the section hidden and sees the non-family text.
        if (AppConfigManager.getInstance().isMemberLight() || AppConfigManager.getInstance().isMemberFull()) {
            accountBenefitTextView.setText(R.string.ikea_account_benefits_family);
        } else {
            rootView.findViewById(R.id.ikea_family_layout).setVisibility(View.GONE);
            accountBenefitTextView.setText(R.string.ikea_account_benefits_non_family);
        }

        TextView cardInfoTextView = (TextView) rootView.findViewById(R.id.ikea_card_info);
        // Only the light level replaces the card info text; for full members the layout's own text
        // stays.
        if (AppConfigManager.getInstance().isMemberLight()) {
            cardInfoTextView.setText(R.string.ikea_card_light_version_info);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If back button pressed, track the sign up view again
        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewSignUp();
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The host must implement the listener interface. A failed cast is rethrown with a message
        // naming the context and the required type.
        try {
            mInteractionListener = (AccountInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must be a " + AccountInteractionListener.class.getSimpleName());
        }

        Bundle args = getArguments();
        if (args != null) {
            mFragmentOrigin = (ApiHelper.AccountActivityApi.OriginEnum) args.getSerializable(FRAGMENT_ORIGIN);
            // The boolean keys exist only when the four-flag newInstance was used. Otherwise each
            // one defaults to a comparison with the origin, so both factories give matching flags
            // for a single origin.
            mFromAccount = args.getBoolean("FROM_ACCOUNT", ApiHelper.AccountActivityApi.OriginEnum.FROM_ACCOUNT == mFragmentOrigin);
            mFromFamily = args.getBoolean("FROM_FAMILY", ApiHelper.AccountActivityApi.OriginEnum.FROM_FAMILY == mFragmentOrigin);
            mFromFTE = args.getBoolean("FROM_FTE", ApiHelper.AccountActivityApi.OriginEnum.FROM_FTE == mFragmentOrigin);
        }

        // Missing arguments, or arguments made without FRAGMENT_ORIGIN, leave the origin null. It
        // is replaced here so that later tracking and form calls receive UNKNOWN instead of null.
        if (mFragmentOrigin == null) {
            Timber.e("The origin was not set. Are you sure you used the newInstance()-method?");
            mFragmentOrigin = ApiHelper.AccountActivityApi.OriginEnum.UNKNOWN;
        }
    }
}

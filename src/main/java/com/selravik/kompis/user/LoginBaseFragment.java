/*
 * Container screen that hosts login and sign-up as child fragments inside its own layout.
 * newInstance packs three flags that onAttach reads back. On first creation a LoginFragment is
 * placed in the container. A SignUpEvent, received by an inner handler registered only between
 * resume and pause, swaps in SignUpFragment. The title follows whichever child is added, and
 * goBack pops the child back stack, deferring to the parent once only the first entry remains.
 */
package com.selravik.kompis.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.fragments.SecondLevelContentFragment;
import com.selravik.kompis.user.event.SignUpEvent;
import com.selravik.shared.analytics.UsageTracker;
import com.squareup.otto.Subscribe;

public class LoginBaseFragment extends SecondLevelContentFragment {

    /**
     * Same key value as the constant in IkeaFamilyViewBaseFragment; these keys are written by
     * newInstance and read in onAttach.
     */
    protected static final String FROM_FAMILY = "FROM_FAMILY";
    public static final String IS_COMPACT = "IS_COMPACT";
    protected static final String FROM_ACCOUNT = "FROM_ACCOUNT";
    public static final String LOGIN_FRAGMENT = "LOGIN_FRAGMENT";
    public static final String SIGNUP_FRAGMENT = "SIGNUP_FRAGMENT";

    protected boolean mLaunchedFromFamily = false;
    protected boolean mLaunchedFromAccount = false;
    /**
     * Decides whether the first login fragment is shown with the custom animations.
     */
    private boolean isCompact;
    private View mLoginLayout = null;
    private EventHandler mEventHandler;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(FROM_FAMILY)) {
                mLaunchedFromFamily = bundle.getBoolean(FROM_FAMILY);
            }
            if (bundle.containsKey(IS_COMPACT)) {
                isCompact = bundle.getBoolean(IS_COMPACT);
            }
            if (bundle.containsKey(FROM_ACCOUNT)) {
                mLaunchedFromAccount = bundle.getBoolean(FROM_ACCOUNT);
            }
        }
    }

    @Override
    protected CharSequence getTitle(Context context) {
        // Shows the sign-up title only while a child tagged SIGNUP_FRAGMENT is added; otherwise it
        // shows the login title.
        Fragment frag = getChildFragmentManager().findFragmentByTag(SIGNUP_FRAGMENT);
        return ((frag != null && frag.isAdded()) ? getString(R.string.action_sign_up) : getString(R.string.log_in));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventHandler = new EventHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login_fragment, container, false);
        mLoginLayout = view.findViewById(R.id.login_fragment_layout);
        // After recreation the child fragment manager restores its own children, so the login
        // fragment is added only on first creation.
        if (savedInstanceState == null) {

            updateContentFragment(getLoginFragment(), LOGIN_FRAGMENT, isCompact);
        }
        return view;
    }

    /**
     * Replaces the child in the container identified by the layout id and always adds a back stack
     * entry, including for the first login fragment; goBack's count relies on that.
     */
    private void updateContentFragment(Fragment frag, String tag, boolean needAnimation) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (needAnimation) {
            ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        }
        if (mLoginLayout != null) {
            ft.replace(mLoginLayout.getId(), frag, tag);
        }
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBus.register(mEventHandler);
        mParent.hideSL();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering a handler that is not registered throws in Otto; that case is only
            // logged.
            mBus.unregister(mEventHandler);
        } catch (Exception e) {
            L.W("No event handler to unregister");
        }
    }

    @Override
    public boolean goBack() {
        // The count is read before the pop. With only the login entry (count 1), it pops and
        // returns the parent's result. With sign-up on top (count 2), it pops back to login and
        // returns true.
        int count = getChildFragmentManager().getBackStackEntryCount();
        getChildFragmentManager().popBackStack();
        return count == 1 ? super.goBack() : true;
    }

    private class EventHandler {
        @Subscribe
        public void showSignUpFragment(SignUpEvent event) {
            UsageTracker.i().viewSignUp(getActivity());
            SignUpFragment frag = SignUpFragment.newInstance(event.fromAccount, event.fromFamily, event.fromFTE, event.isCompactView);
            updateContentFragment(frag, SIGNUP_FRAGMENT, true);
        }
    }

    /**
     * The three flags are stored under the keys that onAttach reads.
     */
    public static LoginBaseFragment newInstance(boolean fromIKEAFamily, boolean isCompact, boolean fromAccount) {
        LoginBaseFragment frag = new LoginBaseFragment();
        Bundle paremeter = new Bundle();
        paremeter.putBoolean(FROM_FAMILY, fromIKEAFamily);
        paremeter.putBoolean(IS_COMPACT, isCompact);
        paremeter.putBoolean(FROM_ACCOUNT, fromAccount);
        frag.setArguments(paremeter);
        return frag;
    }

    public Fragment getLoginFragment() {
        // Forwards the family and account flags; the other arguments are fixed at false or null.
        return LoginFragment.newInstance(false, mLaunchedFromFamily, null, null, false, mLaunchedFromAccount);
    }
}

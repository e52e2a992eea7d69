/*
 * Adapts the phone account screen: it supplies the KSA login fragment, picks how the logged-in
 * user's name is read, and listens for RefreshLoginScreenEvent. The listener object is built in
 * onCreateView, registered on the bus in onResume and unregistered in onPause, so refresh events
 * reach it only while the fragment is resumed. Each refresh resets the logged-user visibility and
 * then asks the embedded login fragment to reload.
 */
package com.selravik.kompis.ksa.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravik.kompis.fragments.AccountPhoneFragment;
import com.selravik.kompis.ksa.events.RefreshLoginScreenEvent;
import com.selravik.kompis.ksa.user.fragments.KSALoginFragment;
import com.selravik.kompis.user.LoginFragment;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.squareup.otto.Subscribe;

public class KSAAccountPhoneFragment extends AccountPhoneFragment {
    private EventHandler mEventHandler;
    private LinearLayout mUserProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if( rootView != null ){
            mEventHandler = new EventHandler();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Balanced by the unregister in onPause, so events are delivered only between resume and
        // pause.
        mBus.register(mEventHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBus.unregister(mEventHandler);
    }

    @Override
    protected void handleUserDetailsVisibility() {
        if (mUserProfile != null) {
            if (UserService.i(getActivity()).getUser().isLoggedIn()) {
                mUserProfile.setVisibility(View.VISIBLE);
            } else {
                mUserProfile.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public LoginFragment getLoginFragment() {
        return KSALoginFragment.newInstance(false,false, null, "", false, true);
    }

    @Override
    protected String getLoggedUserName() {
        User user = UserService.i(getActivity()).getUser();
        if (user != null && user.getCustomer() != null && user.getCustomer().getCustomerDetail() != null
                && user.getCustomer().getCustomerDetail().getContactMethodList() != null) {
            return super.getLoggedUserName();
        } else {
            return user.getUserName();
        }
    }

    private class EventHandler {
        @Subscribe
        public void handleRefreshScreen(RefreshLoginScreenEvent event) {
            setLoggedUserVisibility(false, true);
            mLoginFragment.refreshLogin();
        }
    }
}

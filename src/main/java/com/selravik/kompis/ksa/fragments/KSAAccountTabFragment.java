/*
 * Adapts the tablet account screen with the same profile-visibility and user-name rules as the
 * phone variant. A private handler listens for RefreshLoginScreenEvent while the fragment is
 * resumed. On each event it only resets the logged-user visibility and never touches a login
 * fragment.
 */
package com.selravik.kompis.ksa.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravik.kompis.fragments.AccountFragment;
import com.selravik.kompis.ksa.events.RefreshLoginScreenEvent;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.squareup.otto.Subscribe;

public class KSAAccountTabFragment extends AccountFragment {

    private LinearLayout mUserProfile;
    private static final int INDEX_YOURDETAILS = -1;
    private EventHandler mEventHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Built on every onCreateView call, even when the base returns no view.
        mEventHandler = new EventHandler();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the handler gets events only while resumed.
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
            // Uses the single-argument overload, unlike the phone variant's two-flag call.
            setLoggedUserVisibility(false);
        }
    }
}

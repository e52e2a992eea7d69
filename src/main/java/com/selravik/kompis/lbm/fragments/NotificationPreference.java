/*
 * Hosts the notification preference content inside a ContentFragment page. onCreateView inflates a
 * container and, on first creation only, places a NotificationBasePreference built with false into
 * it through the child fragment manager. The page title comes from the notifications string, and
 * on phones each resume calls hideSL on the parent.
 */
package com.selravik.kompis.lbm.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.R;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.util.UiUtil;

public class NotificationPreference extends ContentFragment {
    private View mNotificationLayout = null;
    public static final String NOTIFICATION_FRAGMENT = "NOTIFICATION_FRAGMENT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.notification_base_preference, container, false);
        mNotificationLayout = mView.findViewById(R.id.notification_fragment_layout);
        //set Data Container
        if (savedInstanceState == null) {
            // Only when not restored: after recreation the child fragment manager brings back the
            // earlier child itself, so it is kept as it was.
            updateContentFragment(NotificationBasePreference.newInstance(false), NOTIFICATION_FRAGMENT, false);
        }
        return mView;
    }


    /**
     * Update content fragment
     */
    private void updateContentFragment(Fragment fm, String fragmentName, boolean isFromDrawer) {


        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (isFromDrawer) {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_enter,
                    R.anim.fragment_exit, R.anim.fragment_pop_enter,
                    R.anim.fragment_pop_exit);
        }
        // Without the container the transaction has no replace, yet it is still put on the back
        // stack and committed.
        if (null != mNotificationLayout) {
            fragmentTransaction.replace(mNotificationLayout.getId(), fm, fragmentName);
        }
        // The back stack entry is recorded on the child manager with no name.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    @Override
    protected CharSequence getTitle(Context context) {
        return getActivity().getResources().getString(R.string.notifications);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UiUtil.isTablet(mParent)) {
            mParent.hideSL();
        }
    }

    @Override
    protected void slEvent(boolean isImplemented) {
    }
}

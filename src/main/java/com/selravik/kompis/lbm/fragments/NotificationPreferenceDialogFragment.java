/*
 * Shows the same notification preference content as a titleless dialog, placing a
 * NotificationBasePreference built with true into the dialog's container through the child
 * fragment manager on first creation. A private EventHandler object, made in onCreate, is put on
 * the application bus in onResume and taken off in onPause. While it is registered, a GoBackEvent
 * dismisses the dialog. Registering the inner object rather than the fragment limits the bus
 * subscription to that handler's method.
 */
package com.selravik.kompis.lbm.fragments;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.lbm.events.GoBackEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class NotificationPreferenceDialogFragment extends DialogFragment {
    private View mNotificationLayout = null;
    public static final String NOTIFICATION_FRAGMENT = "NOTIFICATION_FRAGMENT";
    /**
     * Created in onCreate, which always runs before onResume registers it on the bus.
     */
    private EventHandler mEventHandler;
    // Otto bus implementation
    protected final Bus mBus = IkeaApplication.mBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.notification_dialog_base_preference, container, false);
        mNotificationLayout = mView.findViewById(R.id.notification_fragment_layout);
        //set Data Container
        if (savedInstanceState == null) {
            // Skipped on restore, where the child fragment manager brings back the earlier child
            // itself.
            updateContentFragment(NotificationBasePreference.newInstance(true), NOTIFICATION_FRAGMENT, false);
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
        if (null != mNotificationLayout) {
            fragmentTransaction.replace(mNotificationLayout.getId(), fm, fragmentName);
        }
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventHandler = new EventHandler(); // Also Creating object of our nested private class where all event handler of BUS is there
    }

    /**
     * Create dialog
     *
     * @param savedInstanceState Saved instance State
     * @return Dialog object
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, so it is
        // done right after the dialog is built.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // GoBackEvent only reaches the handler while the dialog is resumed.
        mBus.register(mEventHandler);
    }


    @Override
    public void onPause() {
        super.onPause();
        try {

            // If unregister throws, the exception is logged as a warning instead of escaping
            // onPause.
            mBus.unregister(mEventHandler);

        } catch (Exception e) {
            L.W("No event handler to unregister");
        }
    }

    /**
     * This is otto bus event handler
     * This class handles all otto bus event which fired
     */
    private class EventHandler {

        @Subscribe
        public void handleGoBack(GoBackEvent event) {
            // The qualified this reaches the outer dialog fragment. PrivacyBasePreference posts
            // GoBackEvent from its back and cross buttons.
            NotificationPreferenceDialogFragment.this.dismiss();
        }
    }


}

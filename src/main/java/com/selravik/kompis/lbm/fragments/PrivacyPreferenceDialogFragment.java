/*
 * Shows the same privacy preference content in a title-less dialog, using
 * PrivacyBasePreference.newInstance(false, true) as its child. While it is resumed, an inner
 * EventHandler is registered on the shared Otto bus, and any GoBackEvent posted there dismisses
 * the dialog. The handler is created once in onCreate so that onResume and onPause register and
 * unregister the same object.
 */
package com.selravik.kompis.lbm.fragments;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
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

public class PrivacyPreferenceDialogFragment extends DialogFragment {
    public static final String PRIVACY_FRAGMENT = "PRIVACY_FRAGMENT";
    protected final Bus mBus = IkeaApplication.mBus;
    private View mPrivacyLayout = null;
    private EventHandler mEventHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.privacy_dialog_base_layout, container, false);
        mPrivacyLayout = view.findViewById(R.id.privacy_fragment_layout);
        if (savedInstanceState == null) {
            // Runs only on first creation, because saved child fragments are restored by the child
            // fragment manager.
            updateContentFragment(PrivacyBasePreference.newInstance(false, true), PRIVACY_FRAGMENT, false);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single instance is kept, because Otto unregisters by object identity.
        mEventHandler = new EventHandler();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window feature must be requested before the dialog's content is set, which
        // DialogFragment does after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Puts the fragment into the dialog's container and adds the transaction to the child back
     * stack. When needAnimation is true, custom enter, exit and pop animations are applied.
     */
    private void updateContentFragment(Fragment frag, String tag, boolean needAnimation) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (needAnimation) {
            ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                    R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        }
        if (mPrivacyLayout != null)
            ft.replace(mPrivacyLayout.getId(), frag, tag);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBus.register(mEventHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Otto throws if the handler is not registered, so that case is only logged.
            mBus.unregister(mEventHandler);
        } catch (Exception e) {
            L.W("No event handler to unregister");
        }

    }

    /**
     * A separate subscriber object, so the bus sees only this subscribe method and not the dialog
     * itself.
     */
    private class EventHandler {
        @Subscribe
        public void handleGoBack(GoBackEvent event) {
            dismiss();
        }
    }
}

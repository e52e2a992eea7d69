/*
 * Extends the country settings screen with Notifications and Privacy rows that appear only when
 * LBM is supported on the device. Tapping a row posts a bus event that asks another component to
 * show that setting. On every resume updateLocalView resets titles and visibility, then
 * updateLBMView re-runs the engine's init command when LBM is supported, or disables consumer push
 * when it is not and a user session or vmob initialization exists.
 */
package com.selravik.kompis.lbm.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.lbm.LBMCommands;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.events.ShowNotificationSettingEvent;
import com.selravik.kompis.lbm.events.ShowPrivacySettingEvent;
import com.selravik.kompis.lbm.models.BaseModel;
import com.selravik.kompis.setting.CountrySettingFragment;

public class LBMSettingFragment extends CountrySettingFragment {

    private View mNotificationsView;

    private View mPrivacyView;

    private TextView mNotificationsTitle ;

    private TextView mPrivacyTitle ;

    private void showNotificationView() {
        mBus.post(new ShowNotificationSettingEvent());
    }

    private void showPrivacyView() {
        mBus.post(new ShowPrivacySettingEvent());
    }

    /**
     * One listener serves both rows and dispatches by view id; other ids do nothing.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.notifications_layout:
                    showNotificationView();
                    break;
                case R.id.privacy_layout:
                    showPrivacyView();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Local state is set first, then the LBM view repeats the visibility choice and talks to
        // the engine.
        updateLocalView();
        updateLBMView();
    }

    protected void updateLBMView() {
        if (LBMEngine.getInstance().isLBMSupported(getActivity())) {

            if (mNotificationsView != null && mPrivacyView != null) {
                mNotificationsView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.VISIBLE);
            }

            LBMEngine engine = LBMEngine.getInstance();
            // Init is requested with the startup-call flag false and no listener, so no result is
            // delivered back here.
            BaseModel model = new BaseModel(false);
            model.setStartUpCall(false);
            engine.execute(LBMCommands.COMMAND_INIT, model, null);

        } else { // clear things
            // Push is disabled only when there is a logged-in user or vmob is initialized.
            if (LBMEngine.isUserLoggedIn() || LBMEngine.isVmobInitialized()) {
                LBMEngine.getInstance()
                    .execute(LBMCommands.COMMAND_DISABLE_PUSH_FOR_CONSUMER, new BaseModel(false), null);
            }

            if (mNotificationsView != null && mPrivacyView != null) {
                mNotificationsView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The country rows are set up by the superclass on the same layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mNotificationsView = view.findViewById(R.id.notifications_layout);
        mPrivacyView = view.findViewById(R.id.privacy_layout);

        mNotificationsTitle  = (TextView) mNotificationsView.findViewById(R.id.title);
        mPrivacyTitle  = (TextView) mPrivacyView.findViewById(R.id.title);

        mPrivacyView.setOnClickListener(mOnClickListener);
        mNotificationsView.setOnClickListener(mOnClickListener);
        return view;
    }

    protected void updateLocalView() {
        // Rows start hidden and are shown only when LBM is supported; each row's title view shares
        // the id title, so the text is set per row.
        mNotificationsView.setVisibility(View.GONE);
        mPrivacyView.setVisibility(View.GONE);

        mNotificationsTitle.setText(R.string.notifications);
        mPrivacyTitle.setText(R.string.privacy);

        if (LBMEngine.getInstance().isLBMSupported(getActivity())) {
            mNotificationsView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.VISIBLE);
        }
    }
}

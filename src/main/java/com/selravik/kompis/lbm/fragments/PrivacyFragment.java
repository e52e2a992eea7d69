/*
 * Shows the privacy step of first-time setup, with a Next button and a settings label, and routes
 * both through a Bluetooth check. When Bluetooth is on, Next posts a RegistrationFirstTimeEvent
 * and the settings label posts a ShowPrivacySettingEvent on the shared Otto bus. When Bluetooth is
 * off, a non-cancelable alert is shown, and its OK button then performs the same action. The
 * alert's visibility and target action are saved with the instance state and restored in
 * onActivityCreated. The fragment is registered on the bus only between onResume and onPause, and
 * each pause also sends a retry-tag-set command to the LBM engine.
 */
package com.selravik.kompis.lbm.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.fte.event.RegistrationFirstTimeEvent;
import com.selravik.kompis.lbm.LBMCommands;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.events.ShowPrivacySettingEvent;
import com.selravik.kompis.lbm.models.BaseModel;
import com.selravik.kompis.lbm.utils.DeviceUtils;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.UiUtil;
import com.squareup.otto.Bus;

public class PrivacyFragment extends Fragment {
    /**
     * Bundle keys for the alert state; onSaveInstanceState writes them only after an alert has
     * been created.
     */
    private static final String BLUETOOTH_POPUP = "BLUETOOTH_POPUP";
    private static final String IS_FOR_NEXT_PAGE = "IS_FOR_NEXT_PAGE";
    /**
     * Application-wide bus, so events posted here reach subscribers outside this fragment.
     */
    private final Bus mBus = IkeaApplication.mBus;
    private CustomPopUp mBlueInfoPopup;
    /**
     * Records which action the alert's OK button performs: true means the registration step, false
     * means privacy settings. It is stored in a field so that onSaveInstanceState can persist it
     * as well.
     */
    private boolean isForNextPage;
    /**
     * Blocks repeated settings taps. The first tap with Bluetooth on clears it, later taps do
     * nothing, and onResume sets it back to true.
     */
    private boolean isSettingNotClicked = true;

    /**
     * One listener serves both clickable views and dispatches on the view id.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.privacy_next:
                    if (DeviceUtils.isBlueToothEnabled()) {
                        handleNextClick();
                    } else {
                        showBlueToothAlert(true);
                    }
                    break;

                case R.id.privacy_setting:
                    if (DeviceUtils.isBlueToothEnabled()) {
                        if (isSettingNotClicked) {
                            isSettingNotClicked = false;
                            openPrivacyPreference();
                        }
                    } else {
                        showBlueToothAlert(false);
                    }
                    break;
            }

        }
    };

    /**
     * Builds a new popup on every call and replaces the previous reference. Only the primary
     * button acts, and it proceeds without checking Bluetooth again; the secondary, link and
     * cancel callbacks only log.
     */
    private void showBlueToothAlert(final boolean forNextPage) {
        mBlueInfoPopup = new CustomPopUp(getActivity(), getString(R.string.ok), "",
                getString(R.string.privecy_alert_bluetooth_title),
                "", "");
        mBlueInfoPopup.setTitleDesc(getString(R.string.privecy_alert_bluetooth));
        mBlueInfoPopup.setCancelable(false);
        isForNextPage = forNextPage;
        mBlueInfoPopup.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {
                L.I("");
            }

            @Override
            public void onPrimaryBtnClick() {
                // For example, a Next tap with Bluetooth off passes true, so OK then posts the
                // registration event.
                if (isForNextPage) {
                    handleNextClick();
                } else {
                    openPrivacyPreference();
                }

            }

            @Override
            public void onLinkClick() {
                L.I("");
            }

            @Override
            public void onCancel() {
                L.I("");
            }

            @Override
            public boolean onBackKeyPressed() {
                return false;
            }
        });
    }

    private void openPrivacyPreference() {
        mBus.post(new ShowPrivacySettingEvent());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mBlueInfoPopup != null) {
            outState.putBoolean(BLUETOOTH_POPUP, mBlueInfoPopup.isShowing());
            outState.putBoolean(IS_FOR_NEXT_PAGE, isForNextPage);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(BLUETOOTH_POPUP)) {
                boolean isBlueToothShow = savedInstanceState.getBoolean(BLUETOOTH_POPUP, false);
                L.I("isBlueToothShow " + isBlueToothShow);
                if (isBlueToothShow) {
                    // Reopens the alert with its saved target. A missing flag defaults to false,
                    // which means the settings path.
                    showBlueToothAlert(savedInstanceState.getBoolean(IS_FOR_NEXT_PAGE, false));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_privacy, container, false);

        if (rootView != null) {
            Button mNextButton = (Button) rootView.findViewById(R.id.privacy_next);
            TextView mSettingLabel = (TextView) rootView.findViewById(R.id.privacy_setting);
            mNextButton.setOnClickListener(mOnClickListener);
            mSettingLabel.setOnClickListener(mOnClickListener);
            ImageView icon = (ImageView) rootView.findViewById(R.id.store_icon);
            // Picks the tablet drawable on tablets and the phone drawable otherwise.
            if (UiUtil.isTablet(getActivity())) {
                if (UiUtil.isTablet7(getActivity()) && !UiUtil.isMdpiDevice(getActivity())) {
                    icon.setImageResource(R.drawable.ic_privacy_tab);
                } else {
                    icon.setImageResource(R.drawable.ic_privacy_tab);
                }
            } else {
                icon.setImageResource(R.drawable.ic_privacy_phone);
            }

            TextView first = (TextView) rootView.findViewById(R.id.first_header);
            first.setText(getString(R.string.screen_5_header_1));
            TextView second = (TextView) rootView.findViewById(R.id.second_header);
            second.setText(getString(R.string.screen_5_header_2));
            rootView.findViewById(R.id.left_dash_line).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.right_dash_line).setVisibility(View.VISIBLE);
        } else {
            L.I("root view is null");
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the settings label each time the screen comes back, for example after
        // returning from the settings screen.
        isSettingNotClicked = true;
        mBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Otto's unregister throws when this object is not registered, so the failure is only
        // logged.
        try {
            mBus.unregister(this);
        } catch (Exception e) {
            L.W("No event handler to unregister");
        }
        BaseModel dummyModel = new BaseModel(false);
        // Every pause asks the LBM engine to run the retry-tag-set command, passing a BaseModel
        // built with false and a null third argument.
        LBMEngine.getInstance().execute(LBMCommands.COMMAND_RETRY_TAG_SET, dummyModel, null);
    }

    private void handleNextClick() {
        mBus.post(new RegistrationFirstTimeEvent());
    }

}

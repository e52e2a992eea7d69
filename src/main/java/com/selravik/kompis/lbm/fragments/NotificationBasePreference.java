/*
 * Notification preferences screen where two SeekBars act as on/off toggles for general information
 * and for coupons and promotions. onCreateView asks LBMEngine for the current preferences with
 * this fragment as listener, and onNotify moves each bar near its on or off end. Releasing a bar
 * inverts the value stored in LBMSharedPrefs, snaps the bar to 0 or 100 and sends the matching set
 * command. onResume shows either a push-disabled panel with a button to the app settings or the
 * toggle panel, depending on system notification state, and the modal flag from newInstance picks
 * the cross or back button, both of which post GoBackEvent.
 */
package com.selravik.kompis.lbm.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.lbm.LBMCommands;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.LBMListener;
import com.selravik.kompis.lbm.events.GoBackEvent;
import com.selravik.kompis.lbm.models.BaseModel;
import com.selravik.kompis.lbm.models.NotificationPrefModel;
import com.selravik.kompis.lbm.utils.DeviceUtils;
import com.selravik.kompis.lbm.utils.LBMSharedPrefs;
import com.squareup.otto.Bus;

public class NotificationBasePreference extends Fragment implements LBMListener, View.OnClickListener {

    /**
     * Argument key for the modal flag, read in onAttach.
     */
    private static final String SHOW_AS_MODEL = "SHOW_AS_MODEL";

    private RelativeLayout mPushLayout;

    private RelativeLayout mGenSettingLayout;

    private SeekBar mSeekBarGenInfo;

    private SeekBar mSeekBarPromos;

    /**
     * Latest progress of the general information bar, set on every progress change and by
     * onNotify.
     */
    private int mProgressGen;

    private int mProgressPromos;

    private View mActionBar;

    /**
     * Read from the arguments in onAttach, which runs before onCreateView, so the button choice
     * there sees it.
     */
    private boolean mAsModal;

    /**
     * App-wide otto bus shared through the application class.
     */
    private final Bus mBus = IkeaApplication.mBus;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.notification_setting, container, false);

        mActionBar = view.findViewById(R.id.notification_action_header);
        Button mPushBtn = (Button) view.findViewById(R.id.notification_setting_btn_1);
        mPushLayout = (RelativeLayout) view.findViewById(R.id.push_notifiction_disable_lauout);
        mGenSettingLayout = (RelativeLayout) view.findViewById(R.id.push_notifiction_enable_lauout);
        mSeekBarGenInfo = (SeekBar) view.findViewById(R.id.general_notification_toggle);
        mSeekBarPromos = (SeekBar) view.findViewById(R.id.coupon_notification_toggle);

        //send a request to get user preferences
        final NotificationPrefModel requestModel = new NotificationPrefModel();
        // The current preferences arrive later through onNotify because this fragment is passed as
        // the listener.
        LBMEngine.getInstance().setContext(getActivity().getApplicationContext())
            .execute(LBMCommands.COMMAND_GET_NOTIFICATION_PREFERENCE, requestModel, this);

        mPushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DeviceUtils.launchAppSettings(getActivity());
            }
        });

        mSeekBarPromos.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

                NotificationPrefModel requestModel = new NotificationPrefModel();
                // The new setting is the inverse of the stored "rx_coup_prom" value, defaulting to
                // false. For example, a stored true snaps the bar to 0 and requests receiving
                // promotions as false.
                final boolean isChcked = LBMSharedPrefs.getInstance(getActivity())
                    .getBool("rx_coup_prom", false);
                seekBar.setProgress(isChcked ? 0 : 100);
                requestModel.setReceiveCouponsPromotions(!isChcked);

                // Sent with no listener, so no onNotify follows a set.
                LBMEngine.getInstance().setContext(getActivity().getApplicationContext())
                    .execute(LBMCommands.COMMAND_SET_NOTIFICATION_PREFERENCE_2, requestModel, null);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress,
                                          final boolean fromUser) {
                mProgressPromos = progress;
            }
        });

        mSeekBarGenInfo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress,
                                          final boolean fromUser) {

                mProgressGen = progress;
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

                NotificationPrefModel requestModel = new NotificationPrefModel();
                // Same toggle logic as the promotions bar, using the "rx_info" key and the first
                // set command.
                final boolean isChcked = LBMSharedPrefs.getInstance(getActivity())
                    .getBool("rx_info", false);
                seekBar.setProgress(isChcked ? 0 : 100);
                requestModel.setReceiveInformation(!isChcked);

                LBMEngine.getInstance().setContext(getActivity().getApplicationContext())
                    .execute(LBMCommands.COMMAND_SET_NOTIFICATION_PREFERENCE_1, requestModel, null);

            }
        });

        final ImageView backBtn = (ImageView) view.findViewById(R.id.back_button);
        backBtn.setOnClickListener(this);
        final ImageView crossBtn = (ImageView) view.findViewById(R.id.cross_button);
        crossBtn.setOnClickListener(this);

        // Exactly one of the cross and back buttons is visible: cross when shown modally, back
        // otherwise.
        if (mActionBar != null) {
            crossBtn.setVisibility(mAsModal ? View.VISIBLE : View.GONE);
            backBtn.setVisibility(mAsModal != true ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    @Override
    public void onNotify(final BaseModel parcel) {

        final NotificationPrefModel responseModel = (NotificationPrefModel) parcel;
        //set seek bars according to response
        if (responseModel.isReceiveInformation()) {
            mProgressGen = 98;
        } else {
            mProgressGen = 2;
        }
        mSeekBarGenInfo.setProgress(mProgressGen);

        if (responseModel.isReceiveCouponsPromotions()) {
            mProgressPromos = 98;
        } else {
            mProgressPromos = 2;
        }
        mSeekBarPromos.setProgress(mProgressPromos);
    }


    private void hideActionBar() {
        if (mActionBar != null) {
            // INVISIBLE keeps the header's space in the layout, unlike GONE.
            mActionBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final Bundle bundle = getArguments();
        // Without arguments or the key, mAsModal keeps its default of false.
        if (bundle != null && bundle.containsKey(SHOW_AS_MODEL)) {
            mAsModal = bundle.getBoolean(SHOW_AS_MODEL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mBus.register(this);
        // The panel is chosen on every resume, so returning from the system settings screen
        // reflects a changed permission.
        if (DeviceUtils.isNotificationEnabledAtSystemLevel(getActivity())) {

            mPushLayout.setVisibility(View.GONE);
            L.D("push on", "ON");
            mGenSettingLayout.setVisibility(View.VISIBLE);

        } else {

            mPushLayout.setVisibility(View.VISIBLE);
            L.D("push off", "off");
            mGenSettingLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Any exception from unregistering is caught and logged as a warning instead of being
        // rethrown.
        try {
            mBus.unregister(this);
        } catch (Exception ex) {
            L.W("No event handler to unregister");
        }
    }

    /**
     * The modal flag goes into the fragment arguments, which the framework restores when it
     * recreates the fragment.
     */
    public static NotificationBasePreference newInstance(boolean asModal) {
        final NotificationBasePreference f = new NotificationBasePreference();
        final Bundle param = new Bundle();
        param.putBoolean(SHOW_AS_MODEL, asModal);
        f.setArguments(param);
        return f;
    }

    @Override
    public void onClick(View v) {
        // Both close buttons post the same GoBackEvent; navigation is left to whoever handles that
        // event.
        switch (v.getId()) {
            case R.id.cross_button:
            case R.id.back_button:
                mBus.post(new GoBackEvent());
                break;
            default:
                break;
        }
    }
}

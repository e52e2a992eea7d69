/*
 * Privacy settings screen that shows whether location and Bluetooth are on, opens the system
 * settings for each, and offers two seek bars used as switches for in-store location and in-app
 * analytics. onCreateView asks the LBMEngine singleton for the stored preferences with this
 * fragment as listener, and onNotify then moves both bars. Releasing a bar sends the opposite of
 * the value kept in LBMSharedPrefs. Device state is read on create and on each resume. Between
 * onResume and onPause the fragment is on the bus and two broadcast receivers are registered, and
 * bus events carrying a new Bluetooth or location state redraw the sections.
 */
package com.selravik.kompis.lbm.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.lbm.LBMCommands;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.LBMListener;
import com.selravik.kompis.lbm.events.GoBackEvent;
import com.selravik.kompis.lbm.events.ShowBluetoothSettingEvent;
import com.selravik.kompis.lbm.events.ShowLocationSettingEvent;
import com.selravik.kompis.lbm.models.BaseModel;
import com.selravik.kompis.lbm.models.PrivacyPrefModel;
import com.selravik.kompis.lbm.notification.BluetoothBroadCastReceiver;
import com.selravik.kompis.lbm.notification.LocationBroadCastReceiver;
import com.selravik.kompis.lbm.utils.DeviceUtils;
import com.selravik.kompis.lbm.utils.LBMSharedPrefs;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class PrivacyBasePreference extends Fragment implements LBMListener {
    /**
     * Both bars act as two-state switches: onNotify puts them at 98 or 2, and a release snaps them
     * to 0 or 100.
     */
    private SeekBar mSeekBarInStore, mSeekBarAnalytics;
    private static final String SHOW_AS_MODEL = "SHOW_AS_MODEL";
    private static final String FROM_TRAY = "FROM_TRAY";
    private View mActionBar;
    /**
     * Filled from the arguments in onAttach, which runs before onCreateView reads them. Both stay
     * false when a key is missing.
     */
    private boolean mFromTray, mAsModal;
    private Button mDisabledButton;
    /**
     * Last progress of the in-store and analytics bars, written by their change listeners and by
     * onNotify.
     */
    private int mPositionGenInfo, mPositionPromo;
    /**
     * Cached device states that refreshView turns into visibility. They are read at create and
     * resume and replaced by bus events.
     */
    private boolean mLocationState, mBluetoothState;
    private TextView mDiscription2, mDescription3, mOption1;
    private Button mEnableLocation, mEnableBluetooth;
    private final Bus mBus = IkeaApplication.mBus;
    private TextView mPrivacyLink;
    /**
     * Registered with the activity in onResume and unregistered in onPause, so they only receive
     * broadcasts while the screen is resumed.
     */
    private BluetoothBroadCastReceiver mReceiver = new BluetoothBroadCastReceiver();
    private LocationBroadCastReceiver mLocationReciever = new LocationBroadCastReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.privacy_setting, container, false);
        mDisabledButton = (Button) mView.findViewById(R.id.privacy_btn_1);
        mActionBar = mView.findViewById(R.id.privacy_action_header);
        mDiscription2 = (TextView) mView.findViewById(R.id.privacy_des_2);
        mEnableLocation = (Button) mView.findViewById(R.id.privacy_btn_2);
        mDescription3 = (TextView) mView.findViewById(R.id.privacy_des_3);
        mEnableBluetooth = (Button) mView.findViewById(R.id.privacy_btn_3);
        mOption1 = (TextView) mView.findViewById(R.id.privacy_setting_op_1);
        mSeekBarInStore = (SeekBar) mView.findViewById(R.id.in_store_privacy_toggle);
        mSeekBarAnalytics = (SeekBar) mView.findViewById(R.id.analytics_privacy_toggle);
        mPrivacyLink = (TextView) mView.findViewById(R.id.privacy_des_5);
        mPrivacyLink.setClickable(true);
        // The link movement method lets the ClickableSpan in the text receive taps, and the
        // spannable buffer type keeps the span on the text.
        mPrivacyLink.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyLink.setText(getPrivacyInfo(), TextView.BufferType.SPANNABLE);


        // load the current privacy preferences; the result arrives in onNotify
        PrivacyPrefModel PrivacyPrefModel = new PrivacyPrefModel();
        // Passing this as listener makes the engine report the loaded model through onNotify,
        // which sets both bars.
        LBMEngine.getInstance().setContext(getActivity().getApplicationContext()).execute(LBMCommands.COMMAND_GET_PRIVACY_PREFERENCE, PrivacyPrefModel, this);

        mSeekBarInStore.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PrivacyPrefModel PrivacyPrefModel = new PrivacyPrefModel();
                // The new value comes from the stored flag, not from where the bar was dropped.
                // For example, with in_store_loc false the bar jumps to 100 and true is sent, so
                // every release flips the setting.
                boolean flag = LBMSharedPrefs.getInstance(getActivity()).getBool("in_store_loc", false);
                seekBar.setProgress(flag ? 0 : 100);
                PrivacyPrefModel.setUseInStoreLocation(!flag);
                // Sent with a null listener, so no onNotify follows a change.
                LBMEngine.getInstance().setContext(getActivity().getApplicationContext()).execute(LBMCommands.COMMAND_SET_PRIVACY_PREFERENCE_1, PrivacyPrefModel, null);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPositionGenInfo = progress;
            }
        });

        mSeekBarAnalytics.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same flip for in_app_analytics: a stored true puts the bar at 0 and sends false.
                boolean flag = LBMSharedPrefs.getInstance(getActivity()).getBool("in_app_analytics", false);
                seekBar.setProgress(flag ? 0 : 100);
                PrivacyPrefModel PrivacyPrefModel = new PrivacyPrefModel();
                PrivacyPrefModel.setEnableInAppAnalytics(!flag);
                LBMEngine.getInstance().setContext(getActivity().getApplicationContext()).execute(LBMCommands.COMMAND_SET_PRIVACY_PREFERENCE_2, PrivacyPrefModel, null);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPositionPromo = progress;
            }
        });
        mEnableLocation.setOnClickListener(mOnClickListener);
        mEnableBluetooth.setOnClickListener(mOnClickListener);
        mDisabledButton.setOnClickListener(mOnClickListener);
        ImageView backBtn = (ImageView) mView.findViewById(R.id.back_button);
        backBtn.setOnClickListener(mOnClickListener);
        ImageView crossBtn = (ImageView) mView.findViewById(R.id.cross_button);
        crossBtn.setOnClickListener(mOnClickListener);

        // When opened from the tray, the header is made invisible but keeps its space.
        if (mFromTray) {
            hideActionBar();
        }
        // A modal screen closes with the cross button, otherwise with the back button; both post
        // the same GoBackEvent.
        if (mActionBar != null) {
            crossBtn.setVisibility(mAsModal ? View.VISIBLE : View.GONE);
            backBtn.setVisibility(mAsModal ? View.GONE : View.VISIBLE);
        }
        // Initial device state, so the first layout already shows the right location and Bluetooth
        // sections.
        mLocationState = DeviceUtils.isLocationEnabled(getActivity());
        mBluetoothState = DeviceUtils.isBlueToothEnabled();
        refreshView();
        return mView;
    }

    private void openPrivacyPolicy(String key) {
        // The URL stays empty when the config manager or its data is missing, and an empty URL
        // launches nothing.
        String privacyPolicy = "";
        if (AppConfigManager.i(getActivity()) != null && AppConfigManager.i(getActivity()).getAppConfigData() != null) {
            privacyPolicy = AppConfigManager.i(getActivity()).getAppConfigData().getInformationUrl(key);
        }
        if (!privacyPolicy.isEmpty()) {
            UiUtil.launchExternalApplication(getActivity(), privacyPolicy);
        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // privacy_btn_1, shown when location is on, and privacy_btn_2, shown when it is off,
            // both open the location settings.
            switch (v.getId()) {
                // open the location settings
                case R.id.privacy_btn_1:
                case R.id.privacy_btn_2:
                    DeviceUtils.launchLocationSetting(getActivity());
                    break;
                // open the Bluetooth settings
                case R.id.privacy_btn_3:
                    DeviceUtils.launchBlueToothSetting(getActivity());
                    break;
                // Both close the screen through the bus; NotificationPreferenceDialogFragment
                // dismisses itself on this event while it is resumed.
                case R.id.cross_button:
                case R.id.back_button:
                    mBus.post(new GoBackEvent());
                    break;
            }
        }
    };

    private SpannableStringBuilder getPrivacyInfo() {

        // With two spaces added to each string, the click part matches where it ends the main
        // text, or where two spaces follow it inside.
        String mainStr = getString(R.string.privacy_des_5) + "  ";
        String clickStr = getString(R.string.privacy_des_5_click_part) + "  ";
        SpannableStringBuilder sp = new SpannableStringBuilder(mainStr);
        int start = mainStr.indexOf(clickStr);
        if (start != -1) {
            // The span always stops one character before the end of the text, whatever the match
            // length. For example, a 20-character text with the match at 12 gets a span over
            // characters 12 to 18, which leaves the final space plain.
            int end = mainStr.length() - 1;
            ClickableSpan clickspan = new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // open privacy Policy
                    openPrivacyPolicy("PrivacyPolicy");
                }
            };
            sp.setSpan(clickspan, start, end, 0);
        }
        return sp;
    }

    /**
     * An inner, non-static class, so getResources goes through the fragment. The color is read
     * when the span is built, so the fragment must be attached then.
     */
    class NoUnderlineClickableSpan extends ClickableSpan {

        private int color = getResources().getColor(R.color.blue);

        public void setColor(int value) {
            color = value;
        }

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // set to false to remove underline on link
            // A color of -1 leaves the paint color as it is, and any other value replaces it; the
            // underline is turned off either way.
            if (color != -1) {
                ds.setColor(color);
            }

        }

    }

    @Override
    public void onNotify(BaseModel response) {
        // The cast relies on this listener only being passed with the get-preference command,
        // whose model is a PrivacyPrefModel.
        PrivacyPrefModel mResponseModel = (PrivacyPrefModel) response;
        if (mResponseModel.isEnableInAppAnalytics()) {
            // Enabled maps to progress 98 and disabled to 2, and the stored positions are updated
            // along with the bars.
            mPositionPromo = 98;
        } else {
            mPositionPromo = 2;
        }
        mSeekBarAnalytics.setProgress(mPositionPromo);
        if (mResponseModel.isUseInStoreLocation()) {
            mPositionGenInfo = 98;
        } else {
            mPositionGenInfo = 2;
        }
        mSeekBarInStore.setProgress(mPositionGenInfo);
    }

    /**
     * Refresh view
     */
    private void refreshView() {
        // Location on hides the prompt and enable button and shows privacy_btn_1; off does the
        // reverse. Bluetooth on shows the in-store option and its bar; off hides them and shows
        // the Bluetooth prompt and button.
        if (mLocationState) {
            mDiscription2.setVisibility(View.GONE);
            mEnableLocation.setVisibility(View.GONE);
            mDisabledButton.setVisibility(View.VISIBLE);
        } else {
            mDisabledButton.setVisibility(View.GONE);
            mDiscription2.setVisibility(View.VISIBLE);
            mEnableLocation.setVisibility(View.VISIBLE);
        }
        if (mBluetoothState) {
            mDescription3.setVisibility(View.GONE);
            mEnableBluetooth.setVisibility(View.GONE);
            mOption1.setVisibility(View.VISIBLE);
            mSeekBarInStore.setVisibility(View.VISIBLE);
        } else {
            mOption1.setVisibility(View.GONE);
            mSeekBarInStore.setVisibility(View.GONE);
            mDescription3.setVisibility(View.VISIBLE);
            mEnableBluetooth.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hide action bar
     */
    public void hideActionBar() {
        if (mActionBar != null) {
            mActionBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(FROM_TRAY)) {
                mFromTray = bundle.getBoolean(FROM_TRAY);
            }
            if (bundle.containsKey(SHOW_AS_MODEL)) {
                mAsModal = bundle.getBoolean(SHOW_AS_MODEL);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mBus.register(this);
        // States are read again because they may have changed in the system settings while this
        // screen was paused, and refreshView redraws from them.
        mLocationState = DeviceUtils.isLocationEnabled(getActivity());
        mBluetoothState = DeviceUtils.isBlueToothEnabled();

        // Bluetooth adapter state changes and location provider changes are listened for only
        // while the screen is resumed.
        IntentFilter bluetoothFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(mReceiver, bluetoothFilter);

        IntentFilter locationFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        getActivity().registerReceiver(mLocationReciever, locationFilter);
        refreshView();


    }

    @Override
    public void onPause() {
        super.onPause();
        // The bus and both receivers are released in one try, and any exception is logged as a
        // warning instead of leaving onPause.
        try {
            mBus.unregister(this);
            getActivity().unregisterReceiver(mReceiver);
            getActivity().unregisterReceiver(mLocationReciever);


        } catch (Exception e) {
            L.W("No event handler to unregister");
        }

    }

    /**
     * Stores both flags as fragment arguments so they survive recreation and are read again in
     * onAttach.
     */
    public static PrivacyBasePreference newInstance(boolean fromTry, boolean asModel) {
        PrivacyBasePreference fragment = new PrivacyBasePreference();
        Bundle param = new Bundle();
        param.putBoolean(FROM_TRAY, fromTry);
        param.putBoolean(SHOW_AS_MODEL, asModel);
        fragment.setArguments(param);
        return fragment;
    }

    /**
     * Takes the new Bluetooth state from the event and redraws the sections. Any exception is
     * logged instead of thrown.
     */
    @Subscribe
    public void showBluetoothSettings(ShowBluetoothSettingEvent event) {
        try {
            mBluetoothState = event.getState();
            refreshView();
        } catch (Exception ex) {

            L.E("Unable to show operation" + ex);
        }

    }


    /**
     * Location counterpart of the Bluetooth handler: stores the event's state and redraws.
     */
    @Subscribe
    public void showLocationSettings(ShowLocationSettingEvent event) {

        try {
            mLocationState = event.getState();
            refreshView();
        } catch (Exception ex) {

            L.E("Unable to show operation" + ex);
        }

    }

}

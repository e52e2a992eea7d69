/*
 * Shows a notification step screen: onCreateView inflates the layout, picks a tablet or phone
 * icon, fills two headers and the dash lines, and sends an init command to the LBMEngine
 * singleton. One shared click listener posts PrivacyFirstTimeEvent for the next button and
 * ShowNotificationSettingEvent for the settings link. A guard flag limits the settings event to
 * one per resume. The fragment is on the application bus only between onResume and onPause, and
 * every pause also sends a retry-tag-set command to the engine.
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
import com.selravik.kompis.lbm.LBMCommands;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.events.PrivacyFirstTimeEvent;
import com.selravik.kompis.lbm.events.ShowNotificationSettingEvent;
import com.selravik.kompis.lbm.models.BaseModel;
import com.selravik.kompis.util.UiUtil;
import com.squareup.otto.Bus;

public class NotificationFragment extends Fragment {

    private final Bus mBus = IkeaApplication.mBus;
    /**
     * Guard for the settings link: true means a tap may still post the event. It is cleared on the
     * first tap and set again in onResume.
     */
    private boolean isNotificationLinkNotClicked = true;

    private void openNotificationPreference() {
        mBus.post(new ShowNotificationSettingEvent());
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.notification_next:
                    handleNextClick();
                    break;
                case R.id.notification_setting:
                    // A second tap before the next onResume is ignored, so rapid taps post a
                    // single ShowNotificationSettingEvent.
                    if (isNotificationLinkNotClicked) {
                        isNotificationLinkNotClicked = false;
                        openNotificationPreference();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        if (null != view) {
            Button allowBtn = (Button) view.findViewById(R.id.notification_next);
            allowBtn.setOnClickListener(mOnClickListener);
            //Notification
            TextView notificationSetting = (TextView) view.findViewById(R.id.notification_setting);

            notificationSetting.setOnClickListener(mOnClickListener);

            ImageView storeIcon = (ImageView) view.findViewById(R.id.store_icon);

            // Tablets get the tab icon whichever way the size and density checks go; only phones
            // get the phone icon.
            if (UiUtil.isTablet(getActivity())) {
                if (UiUtil.isTablet7(getActivity()) && !UiUtil.isMdpiDevice(getActivity()))
                    storeIcon.setImageResource(R.drawable.ic_notifications_tab);
                else {
                    storeIcon.setImageResource(R.drawable.ic_notifications_tab);
                }
            } else {
                storeIcon.setImageResource(R.drawable.ic_notifications_phone);
            }
            TextView h1= (TextView) view.findViewById(R.id.first_header);
            h1.setText(getString(R.string.screen_4_header_1));
            TextView h2= (TextView) view.findViewById(R.id.second_header);
            h2.setText(getString(R.string.screen_4_header_2));
            View v1=view.findViewById(R.id.left_dash_line);
            v1.setVisibility(View.VISIBLE);
            v1=view.findViewById(R.id.right_dash_line);
            v1.setVisibility(View.VISIBLE);
        } else {
            L.I("root view is null");
        }

        // Runs even when inflation gave no view, so engine init does not depend on the layout.
        performLBMActions();

        return view;

    }

    private void performLBMActions() {
        try {
            LBMEngine lbmEngine = LBMEngine.getInstance();
            lbmEngine.setContext(getActivity().getApplicationContext());
            BaseModel baseModel = new BaseModel(false);
            baseModel.setStartUpCall(false);
            // Init is sent with a non-startup model and a null listener, so no result comes back
            // here. Any exception is caught and logged so screen creation goes on.
            lbmEngine.execute(LBMCommands.COMMAND_INIT, baseModel, null);
        } catch (Exception e) {
            e.printStackTrace();
            L.E(this, "Exception occure while init Vmob SDk " + e.getMessage());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the settings link on return, for example from the settings screen it opened.
        isNotificationLinkNotClicked = true;
        mBus.register(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        try {

            // Unregister sits in a try so a failure is only logged as a warning and the retry
            // command below still runs.
            mBus.unregister(this);

        } catch (Exception e) {
            L.W("No event handler to unregister");
        }
        BaseModel baseModel = new BaseModel(false);
        LBMEngine.getInstance().execute(LBMCommands.COMMAND_RETRY_TAG_SET, baseModel, null);

    }


    private void handleNextClick() {
        mBus.post(new PrivacyFirstTimeEvent());
    }

}

/*
 * Shows the notification step of the first-time flow. It fills a shared step layout with a
 * notification icon and headers, then wires two buttons. The settings button opens the Android
 * notification settings at most once per resume. The next button posts LbsPrivacyFirstTimeEvent on
 * the bus to move on to the privacy step.
 */
package com.selravik.kompis.lbs.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.lbs.events.LbsPrivacyFirstTimeEvent;
import com.selravik.kompis.util.AccountUtil;

import timber.log.Timber;

public class LbsNotificationFragment extends Fragment {

    /**
     * Guards against repeated taps on the settings link opening the system screen several times.
     * It is cleared on the first tap and set again in onResume, so the link works again after the
     * user comes back from settings.
     */
    private boolean mIsNotificationLinkNotClicked = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.lbs_fragment_notification, container, false);

        if (rootView != null) {
            rootView.findViewById(R.id.notification_next).setOnClickListener(mOnClickListener);
            rootView.findViewById(R.id.notification_setting).setOnClickListener(mOnClickListener);

            ((ImageView) rootView.findViewById(R.id.store_icon)).setImageResource(R.drawable.notification);
            ((TextView) rootView.findViewById(R.id.first_header)).setText(R.string.lbs_fte_notification_header_1);
            ((TextView) rootView.findViewById(R.id.second_header)).setText(R.string.lbs_fte_notification_header_2);

            // The dash lines shown here are the same ones the privacy step makes visible, giving
            // both steps the same layout.
            rootView.findViewById(R.id.left_dash_line).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.right_dash_line).setVisibility(View.VISIBLE);

        } else {
            Timber.e("root view is null");
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsNotificationLinkNotClicked = true;
    }

    private void handleNextClick() {
        BusHelper.post(new LbsPrivacyFirstTimeEvent());
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.notification_setting:
                    // Only the first tap since the last resume opens settings; later taps do
                    // nothing until the fragment resumes again.
                    if (mIsNotificationLinkNotClicked) {
                        mIsNotificationLinkNotClicked = false;
                        AccountUtil.openAndroidNotificationSettings(getActivity());
                    }
                    break;
                case R.id.notification_next:
                    handleNextClick();
                    break;
            }
        }
    };
}

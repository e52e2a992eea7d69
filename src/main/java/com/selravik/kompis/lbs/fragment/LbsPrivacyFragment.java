/*
 * Fills the shared first-time step layout with a Bluetooth icon and privacy headers, then wires
 * two buttons. The settings button posts ShowLbsPrivacySettingEvent so that a bus subscriber can
 * open the privacy settings page. The next button records that the LBS first-time flow has been
 * shown and posts RegistrationFirstTimeEvent to move on to registration.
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
import com.selravik.kompis.base.util.LbsUtils;
import com.selravik.kompis.fte.event.RegistrationFirstTimeEvent;
import com.selravik.kompis.lbs.events.ShowLbsPrivacySettingEvent;

import timber.log.Timber;

/**
 * LbsPrivacyFragment implements the LBS privacy step of the FTE.
 */
public class LbsPrivacyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lbs_fragment_privacy, container, false);

        if (rootView != null) {
            rootView.findViewById(R.id.privacy_next).setOnClickListener(mOnClickListener);
            rootView.findViewById(R.id.privacy_setting).setOnClickListener(mOnClickListener);
            ((ImageView) rootView.findViewById(R.id.store_icon)).setImageResource(R.drawable.bluetooth);
            ((TextView) rootView.findViewById(R.id.first_header)).setText(R.string.lbs_fte_privacy_header_1);
            ((TextView) rootView.findViewById(R.id.second_header)).setText(R.string.lbs_fte_privacy_header_2);

            rootView.findViewById(R.id.left_dash_line).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.right_dash_line).setVisibility(View.VISIBLE);
        } else {
            Timber.e("root view is null");
        }

        return rootView;
    }

    /**
     * Dispatches on view id; any other view id falls through and does nothing.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.privacy_setting:
                    openPrivacyPreference();
                    break;
                case R.id.privacy_next:
                    handleNextClick();
                    break;
            }
        }
    };

    private void handleNextClick() {
        // The shown flag is stored before the event is posted, so it is already set when the
        // registration step's handler runs.
        LbsUtils.setLbsFteHasBeenShown(getActivity());
        BusHelper.post(new RegistrationFirstTimeEvent());
    }

    /**
     * The fragment does not navigate itself; whichever subscriber receives this event decides how
     * the settings page appears.
     */
    private void openPrivacyPreference() {
        BusHelper.post(new ShowLbsPrivacySettingEvent());
    }
}

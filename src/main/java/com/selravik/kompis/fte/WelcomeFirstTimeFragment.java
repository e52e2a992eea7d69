/*
 * Shows the first screen of the flow. Its "next" button posts a ShowNearestStoreEvent, which the
 * container fragment turns into the nearest-store screen. The image depends on device type. The
 * view is reported to usage tracking on creation and again when the user returns to it with back.
 */
package com.selravik.kompis.fte;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.fte.event.ShowNearestStoreEvent;

import timber.log.Timber;

/**
 * Welcome fragment for first time user experience.
 */
public class WelcomeFirstTimeFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);

        // The null branch only logs, and the null view is returned.
        if (view != null) {
            view.findViewById(R.id.next).setOnClickListener(this);

            int bagImageId;
            if (UiUtil2.isTablet(getActivity())) {
                // This uses the same device choice as the registration screen: medium tablet image
                // for seven-inch non-mdpi tablets, tablet image for other tablets, phone image
                // otherwise.
                if (UiUtil2.isTablet7(getActivity()) && !UiUtil2.isMdpiDevice(getActivity())) {
                    bagImageId = R.drawable.ic_bag_tab_med;
                } else {
                    bagImageId = R.drawable.ic_bag_tab;
                }
            } else {
                bagImageId = R.drawable.ic_bag_phone;
            }
            ((ImageView) view.findViewById(R.id.store_icon)).setImageResource(bagImageId);
            ((TextView) view.findViewById(R.id.first_header)).setText(R.string.screen_1_header_1);
            ((TextView) view.findViewById(R.id.second_header)).setText(R.string.screen_1_header_2);
            view.findViewById(R.id.left_dash_line).setVisibility(View.GONE);
            // Right dash line shown, left hidden; registration does the reverse.
            view.findViewById(R.id.right_dash_line).setVisibility(View.VISIBLE);
        } else {
            Timber.e("root view is null");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's goBack sets the back-press flag, so coming back here from the store
        // screen reports the view again with the same value as onCreate.
        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewInitiate(1);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UsageTracker.i().viewInitiate(1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.next:
                // Only the container fragment's handler reacts, and only while it is resumed; the
                // screen change happens there.
                BusHelper.post(new ShowNearestStoreEvent());
                break;
            default:
                // Any other view using this listener is logged as an error and otherwise ignored.
                Timber.e(new IllegalStateException("Not implemented yet"));
        }
    }
}

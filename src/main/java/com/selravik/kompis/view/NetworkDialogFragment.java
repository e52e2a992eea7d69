/*
 * Shows a network error dialog whose message switches to an offline-store text, with two buttons.
 * One button closes the dialog and notifies a callback if one was registered; the other opens the
 * system Wi-Fi picker. Without a registered callback the close button only dismisses.
 */
package com.selravik.kompis.view;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.util.LocationUtil;

public class NetworkDialogFragment extends DialogFragment {

    private NetworkDialogFragmentCallBack mCallBack;

    public static NetworkDialogFragment newInstance() {
        return new NetworkDialogFragment();
    }

    public void registerCallBack(NetworkDialogFragmentCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.network_error_popup_view, container, false);
        // Requested here, before the dialog window receives its content view, because window
        // features cannot be requested after that.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        TextView descView = (TextView) view.findViewById(R.id.popup_desc);
        // Replaces the layout's default description only when the user is in a store and the app
        // config reports Wi-Fi enabled.
        if (LocationUtil.isInStore(getActivity()) && AppConfigManager.getInstance().isWifiEnabled()) {
            descView.setText(getResources().getString(R.string.offline_popup_msg));
        }
        view.findViewById(R.id.popup_btn).setOnClickListener(mClickListener);
        view.findViewById(R.id.network_setting_button).setOnClickListener(mClickListener);

        return view;
    }

    /**
     * One listener serves both buttons and tells them apart by view id; any other id is ignored.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popup_btn:
                    // The dialog is dismissed before the callback runs.
                    getDialog().dismiss();
                    if (mCallBack != null) {
                        mCallBack.networkDialogDismissed();
                    }
                    break;

                case R.id.network_setting_button:
                    Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                    getActivity().startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    public interface NetworkDialogFragmentCallBack {
        void networkDialogDismissed();
    }

}

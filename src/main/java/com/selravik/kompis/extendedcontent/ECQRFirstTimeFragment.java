/*
 * Builds the extended-content QR introduction from ec_fte_qr, filling in the icon, headers and
 * dash lines, and replaces the register text when IRW is not supported. The next button opens
 * NFCSettingDialog through this fragment's child manager. The fragment sits on the application bus
 * only while resumed.
 */
package com.selravik.kompis.extendedcontent;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.shared.AppConfigManager;
import com.squareup.otto.Bus;

/**
 * First-time screen introducing extended content; the next button
 * opens the NFC settings dialog.
 */
public class ECQRFirstTimeFragment extends Fragment {
    /**
     * Taken from IkeaApplication when the fragment is constructed, so register and unregister use
     * the same bus.
     */
    private final Bus mBus = IkeaApplication.mBus;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View pView) {
            // Only btn_next has an action; clicks from other ids are ignored.
            switch (pView.getId()) {
                case R.id.btn_next:
                    showNFCDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater pLayoutInflater,
                             final ViewGroup pViewGroup, final Bundle pSavedInstanceState) {
        View current_view = pLayoutInflater.inflate(
                R.layout.ec_fte_qr, pViewGroup, false);
        final Button nextButton = (Button) current_view
                .findViewById(R.id.btn_next);
        nextButton.setOnClickListener(mOnClickListener);
        // The register text is swapped only when config is present and IRW is unsupported;
        // otherwise the layout's own text stays.
        if (AppConfigManager.i(getActivity()) != null && AppConfigManager.i(getActivity()).getAppConfigData() != null && !AppConfigManager.i(getActivity()).getAppConfigData().isIRWSupported()) {
            ((TextView) current_view.findViewById(R.id.register_info)).setText(getString(R.string.screen_3_desc_1_non_family));
        }
        ((ImageView) current_view.findViewById(R.id.store_icon)).setImageResource(R.drawable.ic_extendedcontent_tab);
        ((TextView) current_view.findViewById(R.id.first_header)).setText(getString(R.string.ec_easy_access_to));
        ((TextView) current_view.findViewById(R.id.second_header)).setText(getString(R.string.ec_product_information));

        current_view.findViewById(R.id.left_dash_line).setVisibility(View.VISIBLE);
        current_view.findViewById(R.id.right_dash_line).setVisibility(View.VISIBLE);
        return current_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so the fragment gets bus events
        // only while resumed.
        mBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBus.unregister(this);
    }

    /**
     * Show NFC enable dialog
     */
    private void showNFCDialog() {
        NFCSettingDialog nfcSettingDialog = new NFCSettingDialog();
        // The child fragment manager ties the dialog to this fragment rather than to the activity;
        // the class name serves as the tag.
        nfcSettingDialog.show(getChildFragmentManager(),
                NFCSettingDialog.class.getName());
    }


}

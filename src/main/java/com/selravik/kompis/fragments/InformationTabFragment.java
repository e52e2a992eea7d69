/*
 * Builds the information screen: two link rows for product recalls and the privacy policy, a build
 * number read from an asset file, the app version name and, with LBM support, a diagnostics link.
 * Tapping a link row looks up its URL in app config by type name, adds a tracking id, records an
 * exit event for that type and opens the URL outside the app. Tracking of the information and
 * legal-notice views runs on resume, and for the information view also when the side list closes,
 * each only while the tracker reports a back press.
 */
package com.selravik.kompis.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.braviria.sdk.debug.DiagnosticsActivity;

import com.selravik.shared.util.IOUtils;
import com.selravik.kompis.AccountTabActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.setting.event.AccountProgressEvent;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;

import java.io.IOException;
import java.io.InputStream;

public class InformationTabFragment extends ContentFragment {

    private static final String LEGAL_PDF_FILE_NAME = "LegalNotice.pdf";

    /**
     * Local spinner, toggled by showProgress when the host activity is not AccountTabActivity.
     */
    private View mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.information_fragment, container, false);

        View productRecalls = view.findViewById(R.id.products_recall);
        TextView title = (TextView) productRecalls.findViewById(R.id.title);
        title.setText(UiUtil.capitalizeFirstLetter(getString(R.string.product_recalls)));
        productRecalls.setOnClickListener(mOnClickListener);

        View privacyPolicy = view.findViewById(R.id.privacy_policy);
        title = (TextView) privacyPolicy.findViewById(R.id.title);
        title.setText(UiUtil.capitalizeFirstLetter(getString(R.string.privacy_policy)));
        privacyPolicy.setOnClickListener(mOnClickListener);

        mProgressBar = view.findViewById(R.id.progressBar);
        // Passing null still marks the view as clickable on Android, so while visible it takes
        // taps meant for the rows beneath it.
        mProgressBar.setOnClickListener(null);

        // Build number text from assets; it is empty if the file cannot be read.
        TextView tv = (TextView) view.findViewById(R.id.svn_number);
        tv.setText(getVersion());

        title = (TextView) view.findViewById(R.id.version_name);
        title.setText(getVersionName());

        if (LBMEngine.getInstance().isLBMSupported(getActivity())) {
            TextView lbmUser = (TextView) view.findViewById(R.id.lbm_user);
            lbmUser.setVisibility(View.GONE);
            lbmUser.setPaintFlags(lbmUser.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            lbmUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    startActivity(new Intent(getActivity(), DiagnosticsActivity.class));
                }
            });
        }
        return view;
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // These type strings must match the config keys read by getInformationUrl and the
            // branches in getUrlFromConfigAndOpen.
            switch (v.getId()) {

                case R.id.products_recall:
                    getUrlFromConfigAndOpen("RecallInformation");
                    break;
                case R.id.privacy_policy:
                    getUrlFromConfigAndOpen("PrivacyPolicy");
                    break;
                default:
                    break;
            }

        }
    };

    private void getUrlFromConfigAndOpen(final String type) {

        // Does nothing when config is not loaded or the URL for the type is empty.
        if (AppConfigManager.i(getActivity()) == null || AppConfigManager.i(getActivity()).getAppConfigData() == null) {
            return;
        }
        String uriToOpen = AppConfigManager.i(getActivity()).getAppConfigData().getInformationUrl(type);
        if (uriToOpen.isEmpty()) {
            return;
        }

        // Only the two known types get a tracking id and an exit event; any other type opens the
        // URL from config unchanged.
        if ("PrivacyPolicy".equals(type)) {
            uriToOpen = UsageTracker.i().appendTrackingIdToPrivacyPolicyUri(uriToOpen);
            UsageTracker.i().trackExitAppForPrivacyPolicy(getActivity(),
                    uriToOpen, 2108);
        } else if ("RecallInformation".equals(type)) {
            uriToOpen = UsageTracker.i().appendTrackingIdToProductRecallUri(uriToOpen);
            UsageTracker.i().trackExitAppProductRecall(getActivity(), uriToOpen,
                    2108);
        }

        UiUtil.launchExternalApplication(getActivity(), uriToOpen);
    }

    /**
     * Reads the whole asset as the version text. On IOException it prints the trace and returns an
     * empty string, and the stream is closed quietly either way.
     */
    private String getVersion() {
        InputStream is = null;
        String version = "";
        try {
            is = mParent.getResources().getAssets().open("svn_version.txt");
            version = IOUtils.readAll(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
        }
        return version;
    }

    private String getVersionName() {
        String name = com.selravik.shared.util.UiUtil.getVersionName(mParent);
        // Example: a version name X gives the version_number string, then a space, then X.
        return getString(R.string.version_number) + " " + name;
    }

    @Override
    protected CharSequence getTitle(final Context context) {
        return getActivity().getResources().getString(R.string.information);
    }

    @Override
    public void onResume() {
        super.onResume();
        mParent.hideSL();

        // Each tracking call runs only while the tracker reports a back press.
        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewInformation(getActivity());
        }

        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewLegalNotice(getActivity());
        }
    }

    @Override
    protected void slEvent(final boolean opened) {
        // Counts an information view when the side list closes, under the same back-press
        // condition as onResume.
        if (!opened && UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewInformation(getActivity());
        }
    }

    @Override
    protected boolean needSetting() {
        return false;
    }

    /**
     * Inside AccountTabActivity the activity shows progress through a bus event; in any other
     * host, this fragment's own progress bar is toggled.
     */
    private void showProgress(boolean show) {
        if (getActivity() instanceof AccountTabActivity) {
            mBus.post(new AccountProgressEvent(show));
        } else {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}

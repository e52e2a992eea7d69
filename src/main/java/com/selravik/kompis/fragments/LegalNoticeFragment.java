/*
 * Shows a legal notice screen whose title, when tapped, downloads a license PDF into the cache and
 * hands it to an external viewer. While the download runs, a progress view is visible. The
 * callback hides it and launches the viewer only if a file came back and the fragment is still
 * attached. Resume and side-menu close events report a view to the usage tracker when the last
 * navigation was a back press.
 */
package com.selravik.kompis.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppError;
import com.selravik.shared.FileService;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.baseNetwork.util.L;
import com.selravik.shared.util.ServiceCallback;

import java.io.File;
import java.util.Locale;

public class LegalNoticeFragment extends ContentFragment {

	private static final String LEGAL_PDF_FILE_NAME = "LegalNotice.pdf";
	private View mProgressBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.legal_notice_fragment, container, false);

		TextView title = (TextView) rootView.findViewById(R.id.metaio_licence_online_title);
		// Upper-cases only the first character and lower-cases the rest, e.g. "LICENSE PDF"
		// becomes "License pdf"; the string must be non-empty for substring(0, 1).
		String text = getString(R.string.metaio_license_pdf).substring(0, 1).toUpperCase(Locale.getDefault())
				+ getString(R.string.metaio_license_pdf).substring(1).toLowerCase(Locale.getDefault());
		title.setText(text);

		mProgressBar = rootView.findViewById(R.id.progressBar);
		mProgressBar.setOnClickListener(null);

		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				openPDF();
			}
		});
		return rootView;
	}

	@Override
	protected CharSequence getTitle(Context activity) {
		return getActivity().getResources().getString(R.string.legal_notice);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Phones hide the side menu on resume, while tablets leave it as is.
		if (!UiUtil.isTablet(mParent)) {
			mParent.hideSL();
		}
		
		if (UsageTracker.i().isBackPressed()) {
			UsageTracker.i().viewLegalNotice(getActivity());
		}
	}

	@Override
	protected void slEvent(boolean open) {
		// Only a closing menu after a back press counts as a view.
		if (!open && UsageTracker.i().isBackPressed()){
			UsageTracker.i().viewLegalNotice(getActivity());
		}
	}

	/**
	 * Downloads the metaio SDK license PDF and opens it in an external viewer.
	 */
	private void openPDF() {
		// Without a connection the user gets a toast, and neither the download nor the progress
		// view starts.
		if(!UiUtil.isConnectionAvailable(getActivity())) {
			UiUtil.showNetworkToast(getActivity(), false);
			return;
		}
		
		mProgressBar.setVisibility(View.VISIBLE);
		FileService.i(mParent).saveFileInCache("http://www.metaio.com/licenses/metaio-sdk/", LEGAL_PDF_FILE_NAME, new ServiceCallback<File>() {

			@Override
			public void done(File result, AppError errors, Exception exception) {
				mProgressBar.setVisibility(View.GONE);
				// getActivity() is null once the fragment is detached, so a late callback only
				// hides the progress view.
				if (result != null && getActivity() != null) {
					L.I("Download complted " + result.getAbsolutePath());

					try {
						UiUtil.launchPdfApplication(getActivity(), result);

					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}

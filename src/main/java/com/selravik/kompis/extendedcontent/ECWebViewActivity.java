/*
 * Shows a web page named in the launching intent inside a WebView, with a custom action-bar
 * header, a back button and a loading spinner. onCreate reads the URL and optional title extras
 * and installs MyWebViewClient, then either loads the page through initUI or restores the saved
 * WebView state. The client hides the spinner when a page finishes or fails, and it sets a title
 * from the page host when no title extra was given. Back navigation steps through WebView history
 * first, and the WebView is paused and resumed along with the activity.
 */
package com.selravik.kompis.extendedcontent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.TitleView;
import com.selravik.publishingplatform.model.PublishingPlatformResponse;

import java.util.HashMap;
import java.util.Map;

public class ECWebViewActivity extends ECStuffActivity {
	private WebView mWebView = null;
	/**
	 * Set only when the intent carries EXTRA_TITLE; while true, onPageFinished leaves the header
	 * text alone.
	 */
	private boolean mHeaderLabelSet = false;
	private String mTitle = "";
	private Context mContext;
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URI = "extra_purchase_uri";
	String mWebUrl;
	private WebViewClient myWebViewClient;
	private View mLoadingview;

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtil.applyLocaleString(this, false);
		setContentView(R.layout.activity_ec_webview);
		// Nothing in this class sets another result, so a caller waiting for a result always gets
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		getActionBar().setCustomView(R.layout.ecwebview_actionbar);
		ImageView backButton = (ImageView) getActionBar().getCustomView()
				.findViewById(R.id.back_button);
		TitleView title = (TitleView) getActionBar().getCustomView()
				.findViewById(R.id.activity_title);
		mContext = ECWebViewActivity.this;
		L.D(this, " purchase URI is " + getIntent()
				.getStringExtra(ECWebViewActivity.EXTRA_URI));
		mWebUrl = getIntent().getStringExtra(ECWebViewActivity.EXTRA_URI);
		mLoadingview = (findViewById(R.id.purchase_spinner));
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closemWebView();
			}
		});

		if (getIntent().hasExtra(EXTRA_TITLE)) {
			mHeaderLabelSet = true;
			mTitle = getIntent().getStringExtra(EXTRA_TITLE);
			title.setText(mTitle);
		}


		// On tablets the cart icon is hidden unless the intent carries the loadECContent extra;
		// phones always keep it.
		if (!getIntent().hasExtra(ExtentedContentCostant.loadECContent) && UiUtil.isTablet(this)) {
			getActionBar().getCustomView()
					.findViewById(R.id.shopping_cart).setVisibility(View.GONE);
		}

		myWebViewClient = new MyWebViewClient();
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setWebViewClient(myWebViewClient);
		mWebView.setWebChromeClient(new WebChromeClient());

		// After recreation, restoreState brings back the page and its history from the Bundle
		// filled in onSaveInstanceState, so initUI's first load is skipped.
		if (savedInstanceState == null) {
			initUI();
		} else {
			mWebView.restoreState(savedInstanceState);
		}
	}

	private void initUI() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		if (mWebUrl != null) {
			Map<String, String> headers = new HashMap<String, String>();
			// Passed to loadUrl as an extra HTTP request header sent with the page request.
			headers.put("connectionTimeout", "40000");
			mWebView.loadUrl(mWebUrl, headers);
		} else {
			L.TOAST(mContext, "incorrect URL");
		}
	}

	private static String parseDomain(String url) {
		String domain = null;
		try {
			domain = Uri.parse(url).getHost().replace("www.", "");
			if (!TextUtils.isEmpty(domain)) {
				domain = Character.toUpperCase(domain.charAt(0))
						+ domain.substring(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return domain;
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself instead of handing it to
			// another app.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			if (!mHeaderLabelSet) {
				String title = parseDomain(url);
				if (title != null) {
					setTitle(title);
				}
			}
			hideLoadingView();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load, so the page is not shown.
			handler.cancel();
			L.E(this, "onReceivedSslError");

		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			L.E(this, "onReceivedError error code " + errorCode + "  desc "
					+ description + " failing url " + failingUrl);
			L.TOAST(mContext, "Error while loading page " + description);
			// The spinner is also hidden on failure so it doesn't stay over the error page.
			hideLoadingView();
		}
	}

	protected void closemWebView() {
		// Steps back one page before finishing; the activity finishes in either case, with the
		// exit animation chosen by layout direction.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		}
		mWebView.onPause();
		finish();
		if (UiUtil.isLanguageRTLSupported(this)) {
			overridePendingTransition(R.anim.anim_out_left_to_right_rtl,
					R.anim.anim_left_to_right_rtl);
		} else {
			overridePendingTransition(R.anim.anim_out_left_to_right,
					R.anim.anim_left_to_right);
		}
	}

	private void hideLoadingView() {
		if (mLoadingview != null
				&& mLoadingview.getVisibility() == View.VISIBLE) {
			mLoadingview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// System back walks the WebView history and leaves the activity only when there is no
		// earlier page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			mWebView.onPause();
			super.onBackPressed();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mWebView.saveState(outState);
	}

	@Override
	protected void launchWebView(PublishingPlatformResponse apiResponse) {
		// Does nothing if the WebView is not yet created; otherwise loads the URL from the
		// response without the extra header initUI sends.
		if(mWebView != null) {
			mWebView.loadUrl(apiResponse.getUrl());
		}
	}

	/**
	 * Left empty so this screen applies no orientation setting of its own.
	 */
	@Override
	protected void setOrientation() {

	}

	@Override
	protected void onPause() {
		mWebView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}
}

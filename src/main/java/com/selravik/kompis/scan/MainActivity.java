/*
 * Hosts the scan entry screen. On creation it applies the locale, sets the layout from
 * getGUILayout, locks phones to portrait, and on first creation extracts bundled assets in the
 * background before opening the barcode activity. The first-creation flag is kept in the saved
 * state bundle, so recreation does not repeat the extraction. Any activity result is passed
 * straight back to this screen's caller, and the screen then finishes with a slide animation.
 * Subclasses swap the layout and the barcode screen through the two protected factory methods.
 */
package com.selravik.kompis.scan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.selravik.kompis.BaseCustomFontActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.util.Constant;
import com.selravik.baseNetwork.util.L;
import com.metaio.sdk.MetaioDebug;
import com.metaio.tools.io.AssetsManager;

import java.io.IOException;

public class MainActivity extends BaseCustomFontActivity {

	public static final int REQUEST_CODE = 3048;
	private static final String IS_FIRST_TIME_CALLED = "IS_FIRST_TIME_CALLED";
	public static final int SETTING_REQUEST_CODE = 111;

	/**
	 * An asynchronous task to extract the assets from the APK to ensure they can be loaded from there directly by the
	 * native code.
	 */
	private AssetsExtracter mTask;
	
	private boolean isScanFirstTimeCalled=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtil.applyLocaleString(this, false);

		int layout = getGUILayout();
		setContentView(layout);
		if (!UiUtil.isTablet(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		getSupportActionBar().hide();
		

		// Restores the flag that onSaveInstanceState stored, so a recreated activity does not
		// extract again.
		if (savedInstanceState != null && savedInstanceState.containsKey(IS_FIRST_TIME_CALLED)) {
			isScanFirstTimeCalled=savedInstanceState.getBoolean(IS_FIRST_TIME_CALLED);
		}
		
		// disable metaio SDK debug log messages
		MetaioDebug.enableLogging(false);
		
		if (isScanFirstTimeCalled) {

			// Extract all assets without overwriting existing files
			mTask = new AssetsExtracter();
			// The integer argument is not read by doInBackground.
			mTask.execute(0);
			
			// Cleared right away so that a save during extraction stores false.
			isScanFirstTimeCalled = false;
		}
		
	}

	protected void openBarCodeActivity(){
		Intent intent = getBarcodeOcrRedaerIntent();
		startActivityForResult(intent, BarcodeOCRReader.REQUEST_CODE);
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(IS_FIRST_TIME_CALLED, isScanFirstTimeCalled);
	}
	
	@Override
	public void onBackPressed() {
		UsageTracker.i().setBackPressed();
		super.onBackPressed();
		// A cancelled AsyncTask skips onPostExecute, so leaving the screen during extraction keeps
		// the barcode screen from opening.
		if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
			mTask.cancel(true);
			mTask = null;
		}
	}

	private class AssetsExtracter extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			L.I("");
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				try {
					// Waits half a second before extracting; an interrupt is only printed, and
					// extraction still goes ahead.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				boolean overWrite = false;
				// With false, files already on disk are kept rather than replaced.
				AssetsManager.extractAllAssets(getApplicationContext(), overWrite);
			} catch (IOException e) {
				MetaioDebug.log(Log.ERROR, "Error extracting assets: " + e.getMessage());
				MetaioDebug.printStackTrace(Log.ERROR, e);
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// Opens the barcode screen whether extraction succeeded or not, since the result flag
			// is ignored.
			openBarCodeActivity();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int animEnter, animExit;
		// Data carrying FOR_MINI_PIP true, or no data at all, selects the left-to-right pair; any
		// other data selects right-to-left.
		if (data != null) {
			if (data.getBooleanExtra("FOR_MINI_PIP", false)) {
				animEnter = R.anim.anim_out_left_to_right;
				animExit = R.anim.anim_left_to_right;
			} else {
				animEnter = R.anim.anim_right_to_left;
				animExit = R.anim.anim_out_right_to_left;
			}
		} else {
			animEnter = R.anim.anim_out_left_to_right;
			animExit = R.anim.anim_left_to_right;
		}

		Constant.i().setOfflineToastNeedToShow(false);
		// Forwards the returned data with RESULT_OK whatever the request code or result code was.
		setResult(RESULT_OK, data);
		finish();
		overridePendingTransition(animEnter, animExit);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The locale is reapplied before the superclass handles the new configuration.
		UiUtil.applyLocaleString(this, false);
		super.onConfigurationChanged(newConfig);

	}

	protected int getGUILayout() {
		return R.layout.main;
	}

	protected Intent getBarcodeOcrRedaerIntent() {
		return new Intent(getApplicationContext(), BarcodeOCRReader.class);
	}

}

/*
 * Splash screen that routes each launch. A returning user goes to LBMHomeActivity when
 * UiUtil.showLBM says so, and otherwise to ECWelcomeActivity with the launch extras copied over. A
 * first-time user, or one with no config data, has the config reset and goes to
 * ECFirstUserExperienceActivity. Each onStart also records app startup for location-based
 * marketing, initialising the SDK first when it isn't ready.
 */
package com.selravik.kompis.extendedcontent;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.selravik.kompis.SplashActivity;
import com.selravik.kompis.lbm.LBMCommands;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.activity.LBMHomeActivity;
import com.selravik.kompis.lbm.models.BaseModel;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;

public class ECSplashActivity extends SplashActivity {

	@Override
	protected Intent getWelcomeIntent() {
		Intent intent = new Intent(this, ECWelcomeActivity.class);
		return intent;
	}

	@Override
	protected Intent getFirstUserExperienceIntent() {
		Intent intent = new Intent(this, ECFirstUserExperienceActivity.class);
		return intent;
	}

	@Override
	protected void launchWelcomeORFTEScreen() {
		// Missing config data falls to the first-time branch, which resets the config.
		if (AppConfigManager.i(getApplicationContext()).getAppConfigData() != null && !AppConfigManager.i(getApplicationContext()).getAppConfigData().isFirstTimeUser()) {
			boolean isLBMShow = UiUtil.showLBM(getApplicationContext());
			if (isLBMShow) {

				// This path forwards none of the launch extras, only LAUNCHED_FROM_STORE set to
				// false.
				final Intent intent = new Intent(this, LBMHomeActivity.class) ;
				intent.putExtra("LAUNCHED_FROM_STORE", false);
				startActivity(intent);
				overridePendingTransition(0, 0);


			} else {
				final Intent intent = getWelcomeIntent();
				if (getIntent() != null && getIntent().getExtras() != null) {
					Uri uri = (Uri) getIntent().getExtras().getParcelable(
							"LaunchedFromCatalogue");
					// A catalogue URI also makes the intent ACTION_VIEW and flags it as coming
					// from the background.
					if (uri != null) {
						intent.putExtra("LaunchedFromCatalogue", uri);
						intent.setAction(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
					}
					// These run whenever the launch intent has extras, so absent values arrive as
					// null, 0 or false, and coupon_come_from_splash is true regardless.
					String scanType = getIntent().getStringExtra("action");
					intent.putExtra("action", scanType);
					intent.putExtra("coupon_come_from_splash", true);
					intent.putExtra("coupon_count", getIntent().getIntExtra("coupon_count", 0));
					intent.putExtra("coupon_id", getIntent().getIntExtra("coupon_id", 0));
					intent.putExtra("push_message_id", getIntent().getStringExtra("push_message_id"));
					intent.putExtra("coupon_show_popup", getIntent().getBooleanExtra("coupon_show_popup", false));
				}
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		} else {
			AppConfigManager.i(
					getApplicationContext()).resetAppConfigData();

			final Intent intent = getFirstUserExperienceIntent();
			if (getIntent() != null && getIntent().getExtras() != null) {
				Uri uri = (Uri) getIntent().getExtras().getParcelable("LaunchedFromCatalogue");
				if (uri != null) {
					intent.putExtra("LaunchedFromCatalogue", uri);

				}
				// Unlike the welcome path, action is copied only when present.
				if (getIntent().hasExtra("action")) {
					String scanType = getIntent().getStringExtra("action");
					intent.putExtra("action", scanType);

				}
			}
			startActivity(intent);
		}
	}

	/**
	 * Track app startup
	 */
	@Override
	protected void onStart() {
		super.onStart();
		trackApp();
	}

	private void trackApp() {
		if (LBMEngine.getInstance().isLBMSupported(getApplicationContext())) {

			// An initialised SDK just tracks startup. Otherwise the engine gets the application
			// context and an init command with a model marked as a startup call, and startup is
			// not tracked directly here.
			if (LBMEngine.isVmobInitialized()) {
				Log.e("To track vmob", "To");
				LBMTagService.i(getApplicationContext())
						.trackAppStartup();

			} else {
				Log.e("else To VMob SDK", "else ");
				// Init VMob SDK
				LBMEngine engine = LBMEngine
						.getInstance();
				engine.setContext(getApplicationContext());
				if (!LBMEngine.isUserLoggedIn() || !LBMEngine.isVmobInitialized()) {
					BaseModel dummyModel = new BaseModel(false);
					dummyModel.setStartUpCall(true);
					engine.execute(LBMCommands.COMMAND_INIT, dummyModel,
							null);
				}
			}
		}
	}
}

/*
 * Launcher entry point. It applies the saved locale, starts SplashActivity when the app is not
 * already running or when launched with a data URI, and always finishes itself. needStartApp scans
 * the running tasks for one whose base activity belongs to this package.
 */
package com.selravik.kompis;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.util.UiUtil;

import java.util.List;

public class StartUpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UiUtil.applyLocaleString(this, false);

		Uri uri = getIntent().getData();
		if (uri != null)
			L.D("launcher uri is " + uri);

		// A launch URI starts the splash even if the app is already running, and the URI travels
		// as the "LaunchedFromCatalogue" extra.
		if (needStartApp() || uri != null) {
			Intent i = new Intent(this, SplashActivity.class);
			if (uri != null) {
				i.putExtra("LaunchedFromCatalogue", uri);
			}
			startActivity(i);

		}
		finish();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		UiUtil.applyLocaleString(this, false);
		super.onConfigurationChanged(null);
	}

	private boolean needStartApp() {
		boolean ret = true;
		ActivityManager manage = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Asks for at most 0x400 tasks; an empty list means nothing is running, so the app is
		// started.
		List<ActivityManager.RunningTaskInfo> infos = manage.getRunningTasks(0x400);

		if (infos.isEmpty()) {
			return true;
		}
		String ourAppPackageName = this.getPackageName();
		for (int i = 0, size = infos.size(); i < size; ++i) {
			ActivityManager.RunningTaskInfo info = infos.get(i);
			if (ourAppPackageName.equals(info.baseActivity.getPackageName())) {
				// The first task from this package decides. If it holds one activity, such as this
				// one alone, the app starts; if it holds three, the app is taken as running and
				// nothing is started. With no matching task, ret stays true.
				ret = info.numActivities == 1;
				break;
			}
		}
		return ret;
	}

	protected Intent getSplashIntent() {
		return new Intent(this, SplashActivity.class);
	}

}

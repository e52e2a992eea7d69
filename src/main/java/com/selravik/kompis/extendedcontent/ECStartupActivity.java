/*
 * Acts as an invisible entry point: it reads the launch Intent's data URI, picks the screen to
 * start, passes on the URI and a scan-type extra, and then finishes. A custom-scheme tag link is
 * first rewritten into the extended-content tag URI form, and that URI then decides the route.
 * When the user is past first launch, the URI holds the configured host and a task of this app is
 * already running, an NFC scan goes to the recorded top activity and a tag URI goes to the welcome
 * screen. Otherwise the splash screen opens when the app must start or a URI is present.
 */
package com.selravik.kompis.extendedcontent;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.extendedcontent.ExtentedContentCostant.EC_ScanType;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;

import java.util.List;

public class ECStartupActivity extends Activity {

    private ComponentName topActivity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        UiUtil.applyLocaleString(this, false);

        // Retrieve URI from Intent
        Uri uri = getIntent().getData();

        if (uri != null && uri.toString().contains("kompis://tag/")) {
            String tagId = uri.toString().replace("kompis://tag/", "");
            String ecTagUri = ECUtil.getECTagUri(ECStartupActivity.this);
            uri = Uri.parse(ecTagUri + tagId);
        }

        // The order matters because of short-circuiting: the running tasks are queried only after
        // the config check and host check pass. isECUri returns false for null, so uri is non-null
        // inside this branch.
        if (!launchFirstTime() && isECUri(uri) && needStartAppIfECURI()) {

            Intent i = getSplashIntent();
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
                // For NFC, the class stored in IkeaApplication.topActivty is reopened when it is
                // set; otherwise the splash intent is kept. SINGLE_TOP with NEW_TASK lets an
                // existing top instance receive the intent through onNewIntent.
                if (null != IkeaApplication.topActivty) {
                    Class<?> activityName = IkeaApplication.topActivty;
                    i = new Intent(ECStartupActivity.this, activityName);
                }
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
                i.putExtra("action", EC_ScanType.NFC.toString());
            } else {
                // A non-NFC URI containing the tag URI opens the welcome screen in a new, cleared
                // task; any other URI keeps the splash intent.
                if (uri.toString().contains(ECUtil.getECTagUri(ECStartupActivity.this))) {
                    i = new Intent(ECStartupActivity.this, ECWelcomeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                i.putExtra("action", EC_ScanType.QRCODE.toString());
            }
            // "LaunchedFromCatalogue" is the key that ECStuffActivity.handleAction reads back for
            // NFC intents.
            i.putExtra("LaunchedFromCatalogue", uri);
            startActivity(i);
        } else if (needStartApp() || uri != null) {
            Intent i = getSplashIntent();
            if (uri != null) {
                i.putExtra("LaunchedFromCatalogue", uri);
            }
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
                i.putExtra("action", EC_ScanType.NFC.toString());
            } else {
                i.putExtra("action", EC_ScanType.QRCODE.toString());
            }
            startActivity(i);
        }
        // finish runs on every path, so this activity never stays on the back stack.
        finish();
    }
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
        UiUtil.applyLocaleString(this, false);
    	super.onConfigurationChanged(null);
	};

    /**
     * Returns true when no task is reported, when no task has this app's package as its base
     * activity, or when the first such task holds exactly one activity. Only the first matching
     * task in list order decides the result.
     */
    private boolean needStartApp() {

        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> recentTasks = activityManager
                .getRunningTasks(1024);
        if (!recentTasks.isEmpty()) {
            final String ourAppPackageName = getPackageName();
            final int size = recentTasks.size();
            for (int i = 0; i < size; i++) {
                ActivityManager.RunningTaskInfo task = recentTasks.get(i);

                if (ourAppPackageName.equals(task.baseActivity.getPackageName())) {
                    if (task.numActivities == 1) {
                        return true;
                    }
                    return false;
                }
            }
        } else {
            return true;
        }

        return true;
    }
    
    /**
     * Returns true at the first reported task whose base activity belongs to this app, and stores
     * that task's top activity in topActivity. An empty list or no match gives false.
     */
    private boolean needStartAppIfECURI() {

    	 ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
         final List<ActivityManager.RunningTaskInfo> recentTasks = activityManager
                 .getRunningTasks(1024);
         if (!recentTasks.isEmpty()) {
             final String ourAppPackageName = getPackageName();

             int size = recentTasks.size();

             for (int i = 0; i < size; i++) {
                 ActivityManager.RunningTaskInfo task = recentTasks.get(i);

                 if (ourAppPackageName.equals(task.baseActivity.getPackageName())) {
                	 topActivity = task.topActivity;
                     return true;
                 }

             }
         }
         return false;
    }

    /**
     * Counts a URI as extended content when its string contains the vmob_host resource anywhere; a
     * null URI gives false.
     */
    private boolean isECUri(Uri uri) {
        if (uri != null) {
            if (uri.toString().contains(getString(R.string.vmob_host)))
                return true;
        }
        return false;
    }

    /**
     * True when no config data is stored yet, or when the stored config marks a first-time user.
     */
    private boolean launchFirstTime() {

        boolean ret = false;

        if (AppConfigManager.i(getApplicationContext()).getAppConfigData() == null) {
            ret = true;
        } else if (AppConfigManager.i(getApplicationContext()).getAppConfigData()
                .isFirstTimeUser()) {
            ret = true;
        }

        return ret;
    }

    /**
     * Protected, so a subclass can swap the default destination used by both routing branches.
     */
    protected Intent getSplashIntent() {

        return new Intent(this, ECSplashActivity.class);
    }
    
    

}

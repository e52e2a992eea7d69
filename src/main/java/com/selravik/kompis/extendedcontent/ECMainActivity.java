/*
 * Specializes the scan screen with its own layout, header texts chosen by whether a store-level
 * feature is enabled, and its own barcode screen class. When the base flow asks to open the
 * barcode screen, the very first request shows a help dialog instead. Closing that dialog through
 * its cross icon or by cancelling calls openBarCodeActivity again, and this time it starts the
 * barcode activity. The first-scan flag lives in a private preferences file.
 */
package com.selravik.kompis.extendedcontent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.scan.MainActivity;

public class ECMainActivity extends MainActivity {

    private TextView mScan_header;
    private TextView mScanStatusText;
    protected String FIRST_TIME_SCAN = "firsttimescan";
    private AlertDialog mShowScanHelpDialog;

    @Override
    protected int getGUILayout() {
        return R.layout.ec_main;
    }

    @Override
    protected void openBarCodeActivity(){
        // The flag is read on every call, so once setFirstTimeScan has run, every later call goes
        // straight to the barcode activity.
        if (isItfirstTimeScan()){
            showHelpPopUp();
        }else{
            Intent intent = getBarcodeOcrRedaerIntent();
            startActivityForResult(intent, 3338);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Expects the two text views to be already looked up, which onCreate does just before calling
     * this.
     */
    protected void setLayoutContent() {
        boolean ecEnabled = new ECCountryUtils().isECEnabledInCurrentStore(this);
        if(ecEnabled)
        {
            mScan_header.setText(getString(R.string.ec_scan_msg));
            mScanStatusText.setText(getString(R.string.ec_hold_still_to_scan));
        }
        else
        {
            mScan_header.setText(getString(R.string.scan_header));
            mScanStatusText.setText(R.string.searching_dot);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScan_header = (TextView) findViewById(R.id.scan_header);
        mScanStatusText = (TextView) findViewById(R.id.scan_status);
        setLayoutContent();
    }

    @Override
    protected Intent getBarcodeOcrRedaerIntent() {
        return new Intent(getApplicationContext(), ECBarcodeActivity.class);
    }

    private void showHelpPopUp() {
       initHelpPopup();
    }

    private void initHelpPopup() {
        // Prevents stacking a second dialog while one is visible; a dialog that is no longer
        // showing is rebuilt from scratch.
        if(mShowScanHelpDialog == null || !mShowScanHelpDialog.isShowing()) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.scan_help_pop_up_layout, null, false);
            view.findViewById(R.id.cross_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An explicit dismiss does not fire the cancel listener, so the scan is opened
                    // once from this path and not again from onCancel.
                    mShowScanHelpDialog.dismiss();
                    openBarCodeActivity();
                }
            });
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(view);
            alertDialogBuilder.setCancelable(true);

            mShowScanHelpDialog = alertDialogBuilder.create();
            // Covers closing by back press or an outside touch, which setCancelable(true) allows.
            mShowScanHelpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    openBarCodeActivity();
                }
            });
            // The flag is cleared before the dialog shows, so the reopen from either listener
            // skips the dialog instead of showing it again in a loop.
            setFirstTimeScan();
            mShowScanHelpDialog.show();
        }
    }

    protected boolean isItfirstTimeScan(){
        SharedPreferences sharedPreferences = getSharedPreferences();
        // Defaults to true when the key was never written, so a fresh install counts as a first
        // scan.
        boolean firsttime = sharedPreferences.getBoolean(FIRST_TIME_SCAN,true);
        return firsttime;
    }

    protected void setFirstTimeScan(){
        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(FIRST_TIME_SCAN,false);
        // apply updates the in-memory preferences at once and writes to disk later, so the
        // listener's check already sees false.
        editor.apply();
    }

    private SharedPreferences getSharedPreferences(){
        SharedPreferences sharedPref = getSharedPreferences(("preference_file_key"),Context.MODE_PRIVATE);
        return sharedPref;
    }
}

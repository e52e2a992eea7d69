/*
 * Runs a camera scanning screen on the metaio SDK. The back camera streams frames, the SDK
 * callback reports tracking values, and a value read twice in a row is validated and then handled
 * according to its type. Barcodes are looked up through CatalogService after a one-second delay.
 * The result then returns the product to the caller, opens product details for an item already in
 * the cart, offers the shopping list for a collected item, or shows a popup. QR values either open
 * a browser or show a not-supported popup. The camera stops while a result or popup is handled,
 * and the two flags mValidationGoingOn and mPopUpVisible survive recreation and decide in onResume
 * whether scanning restarts.
 */
package com.selravik.kompis.scan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.selravik.kompis.R;
import com.selravik.kompis.WelcomeActivity;
import com.selravik.kompis.extendedcontent.LoadingDialogEvent;
import com.selravik.kompis.products.ProductDetailsActivity;
import com.selravik.kompis.scan.ScanningServices.ScanningResult;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.CustomPopUp.CustomPopupClickListener;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.EllipsisTextView;
import com.selravik.kompis.view.ScanCircleView;
import com.selravik.baseNetwork.AppError;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.browse.model.ProductListing;
import com.selravik.shared.browse.service.CatalogService;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.util.Constant;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.metaio.sdk.CameraView;
import com.metaio.sdk.MetaioDebug;
import com.metaio.sdk.jni.Camera;
import com.metaio.sdk.jni.CameraVector;
import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.IMetaioSDKAndroid;
import com.metaio.sdk.jni.IMetaioSDKCallback;
import com.metaio.sdk.jni.TrackingValues;
import com.metaio.sdk.jni.TrackingValuesVector;
import com.metaio.sdk.jni.Vector2di;
import com.metaio.tools.io.AssetsManager;

import java.util.List;

/**
 * Activity to show camera view
 *
 */
public class BarcodeOCRReader extends ARViewActivity {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate. Each read is guarded
     * by containsKey, so a missing key leaves the flag at false.
     */
    private static final String KEY_VALIDATION_GOING_ON = "KEY_VALIDATION_GOING_ON";
    private static final String KEY_POP_UP_VISIBLE = "KEY_POP_UP_VISIBLE";
    /**
     * When true, the loading-dialog event in searchForItem switches the status text to the
     * hold-still message instead of the searching text.
     */
    protected boolean ecEnabled = false;
    public static final int REQUEST_CODE = 3338;
    /**
     * Request code for the product details screen started from moveToNext when the item is already
     * in the cart. onActivityResult restarts scanning for this code the same as for any other.
     */
    public static final int REQUEST_FOR_PIP_OR_MINI_PIP = 5656;
    protected Context mContext;
    /**
     * Torch state asked for by the last flash toggle. It is flipped only when hasFlash reports a
     * usable flash mode.
     */
    private boolean needFlash = false;
    /**
     * Created with the activity, so runnables posted from the SDK callback, popups and the search
     * delay all run on that thread's looper.
     */
    protected final Handler mHandler = new Handler();
    /**
     * Created in onCreate and handed to the SDK through getMetaioSDKCallbackHandler. It is
     * released and set to null in onDestroy.
     */
    private MetaioSDKCallbackHandler mCallbackHandler;
    private AlertDialog mShowScanHelpDialog;
    /**
     * First item of the last successful search, read by moveToNext and openShoppingList.
     */
    protected RetailItemCommunication mRetailItemCommunication;
    /**
     * Coordinate system of the last barcode handed to searchForItem. Scan-completed analytics
     * report 2 as article and any other value as barcode.
     */
    protected int lastScanCoorSystemID;
    private View mFlashIcon;

    /**
     * Count of trailing characters of the searching text that EllipsisTextView animates.
     */
    private final int mNoOfDots = 3;
    private int mFirstDotIndex = 0;
    /**
     * Last non-empty tracking value waiting for a matching second read. It is reset to empty once
     * a match is accepted.
     */
    private String mScanValue = "";
    /**
     * Set while a result is handled and after scanning resumes from one. Together with
     * mPopUpVisible it decides whether onResume restarts the camera.
     */
    protected boolean mValidationGoingOn = false;
    protected boolean mPopUpVisible = false;

    protected View mCircleView;
    protected EllipsisTextView mScanStatusText;
    /**
     * Text shown while searching. searchForItem may replace it with the hold-still message, and
     * later restarts reuse whatever it holds.
     */
    protected String mSearchString;


    /**
     * Routes the back, flash and help buttons. Help does nothing while its dialog is already
     * showing, so the camera is not stopped and the dialog not shown a second time.
     */
    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.back_button:
                closeActivity();
                break;
            case R.id.camera_flash:
                toggleFlash();
                break;
            case R.id.scan_help:
                if (!mShowScanHelpDialog.isShowing()) {
                    showHelpPopUp();
                }
                break;

            default:
                break;
            }
        }
    };

    /**
     * Hardware back shares closeActivity with the on-screen back button, so the back press is
     * recorded in UsageTracker before finishing.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        UsageTracker.i().setBackPressed();
        finish();
    }

    /**
     * Marks the search callback invalid and stops the circle animation. This pairs with markValid
     * in onResume and searchForItem.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mServiceCallback.markInvalid();
        stopAnimation();
    }

    /**
     * Posted so that the camera stop, the dialog show and the flag change run together on the
     * handler's thread. The flag keeps onResume from restarting the camera behind the dialog.
     */
    private void showHelpPopUp() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                metaioSDK.stopCamera();
                mShowScanHelpDialog.show();
                mPopUpVisible = true;
            }
        });

    }

    /**
     * Requires item number, type and origin to be non-null; otherwise the try-again popup is
     * shown. Number and type are trimmed. An item already in the cart shows a toast and opens
     * product details for a result, with FOR_MINI_PIP true. Any other item gets its extras added
     * to the intent that started this screen, which is returned with RESULT_OK before the screen
     * finishes. If the trimmed number is empty, neither path runs and no popup appears.
     */
    protected void moveToNext() {
        if (mRetailItemCommunication != null && mRetailItemCommunication.getItemNo() != null
                && mRetailItemCommunication.getItemType() != null
                && mRetailItemCommunication.getGPRItemOrigin() != null) {
            final String productId = mRetailItemCommunication.getItemNo().trim();
            final String productName = mRetailItemCommunication.getItemType().trim();
            final String GPROrigin = mRetailItemCommunication.getGPRItemOrigin();
            final boolean isFromSC = ShoppingCart.i(this).isExits(productId);
            Intent intent = null;
            L.I("is exits scan item in SC " + isFromSC);
            if (isFromSC) {
                Toast.makeText(this, getString(R.string.this_item_is_already_in_your_list), Toast.LENGTH_LONG)
                        .show();
                intent = getProductDetailIntent();
            } else {
                intent = getIntent();
            }
            if (intent != null) {
                intent.putExtra("PRODUCT_ID", productId);
                intent.putExtra("FROM_SCAN", true);
                intent.putExtra("PRODUCT_NAME", productName);
                intent.putExtra("GPR_ORIGIN", GPROrigin);
                intent.putExtra("FOR_MINI_PIP", isFromSC);
            }
            if (!TextUtils.isEmpty(productId)) {
                if (isFromSC) {
                    // Clears the offline-toast flag in Constant before product details are opened
                    // from the scanner.
                    Constant.i().setOfflineToastNeedToShow(false);
                    startActivityForResult(intent, REQUEST_FOR_PIP_OR_MINI_PIP);
                } else {
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // Applied on both paths after the start or finish call, so the slide animation
                // covers either transition.
                overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_out_right_to_left);
            }
        } else {
            final String message = getString(R.string.sorry_you_may_try_again_or_use_search_to_find_IKEA_products_in_our_range);
            final String buttonString = getString(R.string.scan_another_item);
            showMessage(buttonString, message);
        }

    }

    /**
     * Assumes mRetailItemCommunication and its item number are set. That holds when this is
     * reached from the collected popup after a successful search. The scanner is not finished, and
     * the welcome screen gets the number as SCAN_PRODUCT_ID.
     */
    protected void openShoppingList() {
        final String productId = mRetailItemCommunication.getItemNo().trim();
        // start welcome
        Intent intent = getWelcomeIntent();
        intent.putExtra("SCAN_PRODUCT_ID", productId);
        startActivity(intent);
        overridePendingTransition(R.anim.no_anim, R.anim.anim_left_to_right);
    }

    /**
     * Protected factory for the intent used by openShoppingList; overriding it changes where the
     * shopping list is opened.
     */
    protected Intent getWelcomeIntent() {
        return new Intent(this, WelcomeActivity.class);
    }

    /**
     * Protected factory for the product details intent used by moveToNext for items already in the
     * cart.
     */
    protected Intent getProductDetailIntent() {
        return new Intent(this, ProductDetailsActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mServiceCallback.markValid();
        // A back press recorded by closeActivity makes the scan view be logged again on resume.
        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewScan(this, false, false);
        }
        // Restarts scanning only after a handled result with no popup open. resumeAnimation
        // restores the dots text, stopAnimation halts the circle, and then the camera starts.
        if (mValidationGoingOn && !mPopUpVisible) {
            resumeAnimation();
            stopAnimation();
            startCamera();
        }


    }

    /**
     * Redraws the searching text with the same dot index and argument that setAnimatedDots uses.
     */
    protected void resumeAnimation() {
        mScanStatusText.setTextWithAnimation(this.mSearchString, this.mFirstDotIndex, 500);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the two flags are saved. The pending scan value, the current item and the search
        // text are not saved.
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_VALIDATION_GOING_ON, mValidationGoingOn);
        outState.putBoolean(KEY_POP_UP_VISIBLE, mPopUpVisible);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.applyLocaleString(this, false);
        mScanValue = "";
        mContext = this;
        // Phones are locked to portrait while tablets keep their orientation. scanCompleted
        // reports whichever orientation is current.
        if (!UiUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getSupportActionBar().hide();
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_VALIDATION_GOING_ON)) {
                mValidationGoingOn = savedInstanceState.getBoolean(KEY_VALIDATION_GOING_ON);
            }
            if (savedInstanceState.containsKey(KEY_POP_UP_VISIBLE)) {
                mPopUpVisible = savedInstanceState.getBoolean(KEY_POP_UP_VISIBLE);
            }
        }

        if (metaioSDK != null) {
            metaioSDK.disableBackgroundProcessing();
        }

        mCallbackHandler = new MetaioSDKCallbackHandler();

        // mScanStatusText must be assigned before setAnimatedDots uses it, and mContext before
        // initHelpPopup inflates and builds with it.
        initializemCircleView();

        mGUIView.findViewById(R.id.back_button).setOnClickListener(mOnClickListener);
        mFlashIcon = mGUIView.findViewById(R.id.camera_flash);
        mFlashIcon.setOnClickListener(mOnClickListener);
        mGUIView.findViewById(R.id.scan_help).setOnClickListener(mOnClickListener);
        mScanStatusText = (EllipsisTextView) mGUIView.findViewById(R.id.scan_status);
        setAnimatedDots();
        initHelpPopup();
        try {
            // Extract all assets without overwriting existing files
            AssetsManager.extractAllAssets(getApplicationContext(), false);
            // Loads the tracking configuration from the extracted asset path. Any exception during
            // extraction or loading is logged and onCreate continues.
            final String trackingConfigFile = AssetsManager.getAssetPath(this, "TrackingData_IKEA.xml");
            final boolean result = metaioSDK.setTrackingConfiguration(trackingConfigFile);
            MetaioDebug.log("Tracking data loaded: " + result);

        } catch (Exception e) {
            MetaioDebug.log(Log.ERROR, "Error loading tracking configuration");
        }
    }

    /**
     * Example: for a 12-character searching text, mFirstDotIndex is 12 - 3 = 9, so the animation
     * covers its last three characters.
     */
    protected void setAnimatedDots() {
        mSearchString = getString(R.string.searching_dot);
        mFirstDotIndex = mSearchString.length() - mNoOfDots;
        mScanStatusText.setTextWithAnimation(this.mSearchString, this.mFirstDotIndex, 500);
    }

    /**
     * Builds the help dialog once. The cross calls dismiss, which on Android does not fire the
     * cancel listener, so each way of closing starts the camera once and clears mPopUpVisible.
     */
    @SuppressLint("InflateParams")
    private void initHelpPopup() {
        final View mScanHelpView = LayoutInflater.from(mContext).inflate(R.layout.scan_help_pop_up_layout, null, false);
        mScanHelpView.findViewById(R.id.cross_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mShowScanHelpDialog.dismiss();
                startCamera();
                mPopUpVisible = false;
            }
        });
        Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(mScanHelpView);
        alertDialogBuilder.setCancelable(true);
        mShowScanHelpDialog = alertDialogBuilder.create();
        mShowScanHelpDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                L.I("Help Cancel");
                startCamera();
                mPopUpVisible = false;
            }
        });
    }

    /**
     * Releases the callback handler after the base teardown and sets the field to null, so
     * getMetaioSDKCallbackHandler returns null from then on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCallbackHandler.delete();
        mCallbackHandler = null;
    }

    /**
     * Picks the first back-facing camera and falls back to entry 0; an empty list only logs a
     * warning. Capture is fixed at 640x480 with downsample 1. noOfFrames is reset so that the
     * count reported on scan completion covers frames since this start.
     */
    @Override
    protected void startCamera() {

        final CameraVector cameras = metaioSDK.getCameraList();
        if (!cameras.isEmpty()) {
            Camera frontCam = cameras.get(0);
            for (int i = 0; i < cameras.size(); i++) {
                if (cameras.get(i).getFacing() == Camera.FACE_BACK) {
                    frontCam = cameras.get(i);
                    break;
                }
            }

            final Display display = getWindowManager().getDefaultDisplay();

            Point windowSize = new Point();
            display.getSize(windowSize);
            final Vector2di imageResolution = new Vector2di(640, 480);
            frontCam.setResolution(imageResolution);
            frontCam.setDownsample(1);
            noOfFrames = 0;
            metaioSDK.startCamera(frontCam);
        } else
            MetaioDebug.log(Log.WARN, "No camera found on the device!");

    }

    /**
     * Stops preview callbacks and preview, applies continuous-picture focus only when it is
     * supported, then restarts both. One extra vendor parameter is set for a single model string.
     * Exceptions are logged.
     */
    protected void enableAutoFocus() {
        try {
            final android.hardware.Camera cam = IMetaioSDKAndroid.getCamera(this);
            CameraView camView = (CameraView) IMetaioSDKAndroid.getCameraView(this);
            android.hardware.Camera.Parameters params = cam.getParameters();

            camView.enablePreviewCallback(false);
            camView.stopPreview();

            if (params.getSupportedFocusModes().contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                MetaioDebug.log("Setting camera focus mode: continuous-picture");
                params.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

                if (android.os.Build.MODEL.matches("SM-G900F")) {
                    MetaioDebug.log("Enabling phase detection auto focus on this device!");
                    params.set("phase-af", "on");
                }
            }

            cam.setParameters(params);
            camView.enablePreviewCallback(true);
            camView.startPreview();
            // Posted because it touches a view. Without a usable flash the button fades to
            // transparent; toggleFlash checks hasFlash again, so clicks then change nothing.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!hasFlash()) {
                        mFlashIcon.animate().alpha(0);

                    }
                }
            });
        } catch (Exception e) {
            MetaioDebug.log(Log.ERROR, "Error setting camera auto focus: " + e.getMessage());
        }
    }

    @Override
    protected int getGUILayout() {
        return R.layout.barcode_scanner;
    }

    @Override
    protected void loadContents() {

    }

    /**
     * Focus settings are reapplied after every surface size change.
     */
    @Override
    public void onSurfaceChanged(final int width, final int height) {
        super.onSurfaceChanged(width, height);
        enableAutoFocus();
    }

    /**
     * Counts rendered frames since the last startCamera, for the scan-completed analytics.
     */
    @Override
    public void onDrawFrame() {
        super.onDrawFrame();
        noOfFrames++;
    }

    @Override
    protected void onGeometryTouched(final IGeometry geometry) {
        // Not used
    }

    @Override
    protected IMetaioSDKCallback getMetaioSDKCallbackHandler() {
        return mCallbackHandler;
    }

    /**
     * SDK callback that turns raw tracking values into validated scan results.
     */
    final class MetaioSDKCallbackHandler extends IMetaioSDKCallback {

        /**
         * Example: a frame reads "123" while mScanValue is empty, so it is stored. The next frame
         * reads "123" again, case ignored, so it is accepted and mScanValue cleared. An empty read
         * in between leaves "123" stored, while a different value replaces it.
         */
        @Override
        public void onTrackingEvent(final TrackingValuesVector trackingValues) {
            for (int i = 0; i < trackingValues.size(); i++) {
                final TrackingValues tv = trackingValues.get(i);
                MetaioDebug.log("Tracking state for COS " + tv.getCoordinateSystemID() + " is " + tv.getState());
                int k = i;

                // Each pass of the loop reads its own entry, so every entry in the vector goes
                // through the double-read check.
                final String trackingValue = trackingValues.get(k).getAdditionalValues();
                final int coorSystemID = trackingValues.get(k).getCoordinateSystemID();
                boolean validResult = false;
                L.I(this, "Scan tracking value " + trackingValue);
                // A value counts as valid once it has been read twice in a row
                if (!TextUtils.isEmpty(trackingValue) && trackingValue.equalsIgnoreCase(mScanValue)) {
                    validResult = true;
                } else if (!TextUtils.isEmpty(trackingValue)) {
                    mScanValue = trackingValue;
                }
                if (validResult) {
                    mScanValue = "";
                    ScanningResult result = new ScanningServicesImpl()
                            .validateTrackingValue(trackingValue, null, mContext);
                    L.I("Scanned type: " + result.getScanResultType().toString() + ", value: "
                            + result.getScanningValue() + " (tracking value: "
                            + trackingValue.replaceAll("\r?\n", "\\\\n") + ")");
                    // An INVALID result returns from the whole method, so later entries of the
                    // same vector are not examined in this event.
                    if (result.getScanResultType() == ScanningResultType.INVALID) {
                        return;
                    }
                    final ScanningResult scanningResult = result;
                    // UI work is posted to the handler. The camera stops and the status shows the
                    // verifying text before the result is dispatched by type.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mValidationGoingOn = true;
                            metaioSDK.stopCamera();
                            mScanStatusText.setTextWithOutAnimation(getString(R.string.scan_verifying));
                            onValidTrackingEvent(scanningResult, trackingValue, coorSystemID);

                        }
                    });

                }
            }
        }

    }

    /**
     * BARCODE goes to the catalog search. A general QR value or unsafe URL shows a not-supported
     * popup. A safe URL opens in a browser with request code 99, and onActivityResult restarts
     * scanning on return. Any other type does nothing here, leaving the camera stopped.
     */
    protected void onValidTrackingEvent(ScanningResult result, String trackingValue, int coorSystemID) {
        ScanningResultType type = result.getScanResultType();
        // Perform any relevant action based on the scan type
        if (type == ScanningResultType.BARCODE) {
            searchForItem(result.getScanningValue(), coorSystemID);
        } else if (type == ScanningResultType.QR_CODE_GENERAL_VALUE || type == ScanningResultType.QR_CODE_UNSAFE_URL) {
            String storeName = "Scanned type: " + result.getScanResultType().toString() + "\n Value: "
                    + result.getScanningValue() + "\n " + "Tracking value: "
                    + trackingValue.replaceAll("\r?\n", "\\\\n");
            L.I("Scan Value : " + storeName);
            final String message = getResources()
                    .getString(
                               R.string.we_canot_show_the_content_for_the_scanned_QR_code_it_isnot_supported_by_the_IKEA_app);
            final String buttonString = getString(R.string.scan_another_item);
            showMessage(buttonString, message);
        } else if (type == ScanningResultType.QR_CODE_SAFE_URL) {
            String scanningValue = result.getScanningValue();
            Uri webpage = Uri.parse(scanningValue);
            mValidationGoingOn = true;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, webpage);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(browserIntent, 99);
        }

    }

    /**
     * Marks the callback valid and shows a loading dialog. The dialog's event dismisses it,
     * invalidates the callback, resets the status text and restarts the camera.
     */
    private void searchForItem(final String scanningValue, int coorSystemID) {
        L.I("Barcode Scan scanningValue : " + scanningValue);
        mServiceCallback.markValid();
        showECContentLoadingDialog(new LoadingDialogEvent() {
            @Override
            public void onEvent() {
                dismisLoadingContentDialog();
                mServiceCallback.markInvalid();
                if (ecEnabled) {
                    mSearchString = getString(R.string.ec_hold_still_to_scan);
                } else {
                    mSearchString = getString(R.string.searching_dot);
                }
                mScanStatusText.setTextWithOutAnimation(mSearchString);
                startCamera();
            }
        });
        lastScanCoorSystemID = coorSystemID;
        // The catalog search starts one second after the dialog appears, and its result arrives in
        // mServiceCallback.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                CatalogService.i(getApplicationContext()).searchItemAsync(scanningValue, null, mServiceCallback);
            }
        }, 1000);
    }

    /**
     * A null result shows the network-error popup with a try-again button. A successful result
     * with a non-empty list and a non-null first item takes that item; a collected item shows the
     * collected popup, otherwise moveToNext runs. Anything else shows the try-again message.
     */
    private final ServiceCallback<ProductListing> mServiceCallback = new ServiceCallback<ProductListing>() {
        @Override
        public void done(final ProductListing result, AppError errors, final Exception exception) {
            L.I("Barcode Scan result : " + result);
            dismisLoadingContentDialog();

            mValidationGoingOn = true;
            if (result != null) {
                if (result.isSuccessful() && result.getRetailItemComm() != null
                        && !result.getRetailItemComm().isEmpty() && result.getRetailItemComm().get(0) != null) {
                    mRetailItemCommunication = result.getRetailItemComm().get(0);
                    // noOfFrames counts frames since the last camera start, and coordinate system
                    // 2 is reported as article.
                    UsageTracker.i().scanCompleted(
                                                   mContext,
                                                   noOfFrames,
                                                   (lastScanCoorSystemID == 2 ? "article"
                                                           : "barcode"),
                                                   (UiUtil.isLandscape(mContext) ? "landscape" : "portrait"),
                                                   mRetailItemCommunication);
                    if (ShoppingCart.i(mContext).isProductCollected(mRetailItemCommunication.getItemNo())) {
                        L.I("Item already collected");
                        showCollectedPopUp();
                    } else {
                        moveToNext();
                    }

                } else {
                    final String message = getString(R.string.sorry_you_may_try_again_or_use_search_to_find_IKEA_products_in_our_range);
                    final String buttonString = getString(R.string.scan_another_item);
                    showMessage(buttonString, message);
                }
            } else {
                final String message = getString(R.string.network_error);
                final String buttonString = getString(R.string.try_again);
                showMessage(buttonString, message);
            }
        }
    };


    /**
     * Records a failed scan and marks a popup visible. The link, cancel and primary actions each
     * restore the dots, restart the camera and clear the popup flag. The secondary action only
     * logs.
     */
    protected void showMessage(final String buttonString, final String message) {
        UsageTracker.i().scanFailed(this);
        final CustomPopUp ikeaPopUp = new CustomPopUp(this, buttonString, message);
        mPopUpVisible = true;
        ikeaPopUp.show(new CustomPopupClickListener() {
            @Override
            public void onLinkClick() {
                L.I(this, " IkeaPopUp onLickClick ");
                mScanStatusText.setTextWithAnimation(mSearchString, mFirstDotIndex, 500);
                startCamera();
                mValidationGoingOn = true;
                mPopUpVisible = false;
            }

            @Override
            public boolean onBackKeyPressed() {
                return false;
            }

            @Override
            public void onCancel() {
                L.I(this, " IkeaPopUp onCancel ");
                mScanStatusText.setTextWithAnimation(mSearchString, mFirstDotIndex, 500);
                startCamera();
                mValidationGoingOn = true;
                mPopUpVisible = false;
            }

            @Override
            public void onPrimaryBtnClick() {
                mScanStatusText.setTextWithAnimation(mSearchString, mFirstDotIndex, 500);
                startCamera();
                mValidationGoingOn = true;
                mPopUpVisible = false;
            }

            @Override
            public void onSecondaryBtnClick() {
                L.I("");

            }
        });
    }

    /**
     * Popup offering the shopping list for an item already collected. The secondary action and
     * cancel resume scanning.
     */
    protected void showCollectedPopUp() {
        final CustomPopUp ikeaPopUp = new CustomPopUp(this, getString(R.string.view_in_list),
                getString(R.string.cancel), getString(R.string.do_you_want_to_uncollect), "", "");
        mPopUpVisible = true;
        ikeaPopUp.show(new CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {
                mScanStatusText.setTextWithAnimation(mSearchString, mFirstDotIndex, 500);
                startCamera();
                mPopUpVisible = false;

            }

            @Override
            public void onPrimaryBtnClick() {
                // Opening the shopping list is posted to the handler, and the camera is not
                // restarted on this path.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        openShoppingList();
                    }
                });
                mPopUpVisible = false;
            }

            @Override
            public void onLinkClick() {
                L.I("");

            }

            @Override
            public void onCancel() {
                mScanStatusText.setTextWithAnimation(mSearchString, mFirstDotIndex, 500);
                startCamera();
                mPopUpVisible = false;

            }

            @Override
            public boolean onBackKeyPressed() {
                return false;
            }
        });
    }

    /**
     * Every returning activity, whatever its request code or result, restores the dots and
     * restarts the camera. This covers the browser (code 99) and product details.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mScanStatusText.setTextWithAnimation(mSearchString, mFirstDotIndex, 500);
        startCamera();
    }

    /**
     * Returns false with no camera, no current flash mode, null parameters, no supported list, an
     * empty list, or a list holding only off. Example: ["off"] gives false, ["off", "torch"] gives
     * true.
     */
    private boolean hasFlash() {
        final android.hardware.Camera frontCam = IMetaioSDKAndroid.getCamera(this);

        if (frontCam == null) {
            return false;
        }
        Parameters parameters = frontCam.getParameters();
        if (parameters != null && parameters.getFlashMode() == null) {
            return false;
        }

        if (parameters == null) {
            return false;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();

        if (supportedFlashModes == null) {
            return false;
        }

        if (supportedFlashModes.isEmpty()
                || (supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Parameters.FLASH_MODE_OFF))) {
            return false;
        }
        return true;
    }

    /**
     * Acts only when hasFlash is true. needFlash is flipped first, then focus settings are
     * reapplied as in enableAutoFocus. Exceptions are logged.
     */
    private void toggleFlash() {
        L.I(this, "has camera flash new  " + hasFlash());
        boolean flashPresent = hasFlash();
        try {
            if (flashPresent) {
                needFlash = !needFlash;

                final android.hardware.Camera frontCam = IMetaioSDKAndroid.getCamera(this);
                CameraView camView = (CameraView) IMetaioSDKAndroid.getCameraView(this);
                android.hardware.Camera.Parameters params = frontCam.getParameters();
                if (params.getSupportedFocusModes().contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    MetaioDebug.log("Setting camera focus mode: continuous-picture");
                    params.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

                    if (android.os.Build.MODEL.matches("SM-G900F")) {
                        MetaioDebug.log("Enabling phase detection auto focus on this device!");
                        params.set("phase-af", "on");
                    }
                }

                // Focus parameters are applied first, then the same object is applied again with
                // torch or off, and the preview is restarted.
                frontCam.setParameters(params);
                if (needFlash) {
                    params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                } else {
                    params.setFlashMode(Parameters.FLASH_MODE_OFF);
                }
                camView.enablePreviewCallback(true);
                frontCam.setParameters(params);
                camView.startPreview();
            }

        } catch (Exception e) {

            MetaioDebug.log(Log.ERROR, "Error setting camera auto focus: " + e.getMessage());
        }
    }

    /**
     * The cast requires the circle_surface view to be a ScanCircleView.
     */
    protected void startAnimation() {
        ((ScanCircleView) mCircleView).startAnimation();

    }

    /**
     * Called from onPause and onResume, so initializemCircleView must have run in onCreate first.
     */
    protected void stopAnimation() {
        ((ScanCircleView) mCircleView).stopAnimation();

    }

    /**
     * Looks up the circle view in mGUIView; onCreate calls it before the button wiring.
     */
    protected void initializemCircleView() {
        mCircleView = mGUIView.findViewById(R.id.circle_surface);

    }



}

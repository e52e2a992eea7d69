/*
 * Runs the camera screen that reads barcodes, QR codes and OCR-read article numbers, looks up the
 * product and hands the result back to the screen that opened it. The scanner base class delivers
 * each reading to handleZXingDecode or handleOcrContinuousDecode. A reading counts only when it
 * matches the one before it. A confirmed barcode or article number goes through searchForItem to
 * the catalog, and mServiceCallback then returns the item, shows a popup or opens product details.
 * Before each search or popup the camera is stopped. Every popup button that resumes scanning
 * restarts the camera and the hint timer, clears mPopUpVisible and unfocuses the OCR box.
 */
package com.selravik.kompis.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.easyscannner.EasyScannerActivity;
import com.selravik.easyscannner.OcrResult;
import com.selravik.easyscannner.utils.ArticleNumberUtils;
import com.selravik.kompis.FontHelper;
import com.selravik.kompis.R;
import com.selravik.kompis.WelcomeActivity;
import com.selravik.kompis.extendedcontent.ECWebViewActivity;
import com.selravik.kompis.products.ProductDetailsActivity;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.UiUtil;
import com.selravik.publishingplatform.model.PublishingPlatformResponse;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.browse.model.ProductListing;
import com.selravik.shared.browse.service.CatalogService;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.util.Constant;

public class CaptureActivity extends EasyScannerActivity {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    public static final String SEARCH_PAGE_REQUEST = "SEARCH_PAGE_REQUEST";

    /**
     * Request code used when an item already in the shopping list opens the product detail screen
     * for a result, instead of closing this screen.
     */
    public static final int REQUEST_FOR_PIP_OR_MINI_PIP = 5656;

    private Camera mCamera;
    private Toast scanHintToast;
    private CountDownTimer hintTextTimer;
    protected Context mContext;
    protected final Handler mHandler = new Handler();
    protected RetailItemCommunication mRetailItemCommunication;

    private SurfaceHolder surfaceHolder;
    private ViewfinderView viewfinderView;
    private Handler handler;

    public static final int REQUEST_CODE = 3049;
    public static final int SETTING_REQUEST_CODE = 111;
    private RelativeLayout searchInfoMessageLayout = null;

    protected boolean ecEnabled = false;
    /**
     * Set in searchForItem and read by the search callback to label analytics: 1 for the ZXing
     * path and 2 for the OCR path.
     */
    protected int lastScanCoorSystemID;

    private String mFinalScanValue = "";

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_button:
                    closeActivity();
                    break;
            }
        }
    };

    /**
     * The last unconfirmed reading, shared by the barcode and OCR paths. It is cleared once a
     * second matching reading confirms it, so the next scan starts fresh.
     */
    private String mScanValue = "";
    protected boolean mValidationGoingOn = false;
    /**
     * Set while any popup is showing, so onResume can keep the camera stopped until the popup is
     * dismissed.
     */
    protected boolean mPopUpVisible = false;
    private View searchBlackShadow;
    /**
     * The frame count taken when a search returns, reported with the scan-completed analytics
     * event.
     */
    protected int noOfFrames = 0;

    /**
     * Handles the catalog search. A null result is treated as a transport failure and gets a
     * connection or offline popup, chosen by current connectivity. A non-null result that is
     * unsuccessful or has no first item shows "not found". Otherwise only the first item in the
     * list is used.
     */
    private final ServiceCallback<ProductListing> mServiceCallback = new ServiceCallback<ProductListing>() {

        public void done(ProductListing result, AppError errors, final Exception exception) {
            L.I("Barcode Scan result : " + result);
            hideSearchingMessage();
            String title = "";
            String msg = "";
            String buttonText = "";

            // The count is read and then reset so the next scan counts its frames from zero. A
            // failure here is only printed, so the result handling still runs.
            try {
                L.I("Barcode Frame count : " + getCameraManager().getFrameCount());
                noOfFrames = getCameraManager().getFrameCount();
                getCameraManager().resetFrameCount();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mValidationGoingOn = true;
            if (result != null) {
                if (result.isSuccessful() && result.getRetailItemComm() != null && !result.getRetailItemComm().isEmpty()
                        && result.getRetailItemComm().get(0) != null) {
                    mRetailItemCommunication = result.getRetailItemComm().get(0);

                    // coordinate system 2 is an article number read by OCR
                    UsageTracker.i().scanCompleted(mContext,noOfFrames,lastScanCoorSystemID == 2 ? "article" : "barcode",
                            UiUtil.isLandscape(mContext) ? "landscape" : "portrait",mRetailItemCommunication);

                   // An item already marked collected gets a popup instead of being returned or
                   // opened.
                   if (ShoppingCart.i(mContext).isProductCollected(mRetailItemCommunication.getItemNo())) {
                       L.I("Item already collected");
                       showCollectedPopUp();
                   } else {
                       moveToNext();
                   }
                } else {
                    showProductNotFoundMessage();
                }
            } else {
                if (UiUtil.isConnectionAvailable(getApplicationContext())) {
                    title = getString(R.string.connection_issue);
                    msg = getString(R.string.connection_issue_message);
                } else {
                    title = getString(R.string.you_are_offline);
                    msg = getString(R.string.please_check_your_network_connection);
                }
                buttonText = getString(R.string.ok);
                showMessage(buttonText, title, msg);
            }
        }
    };

    protected void launchWebView(PublishingPlatformResponse apiResponse) {

        Intent launchWebView = new Intent(CaptureActivity.this, ECWebViewActivity.class);
        launchWebView.putExtra("extra_purchase_uri", apiResponse.getUrl());
        launchWebView.putExtra("load_eccontent", true);
        startActivity(launchWebView);
    }

    /**
     * The bold span covers the whole message, from 0 to its length.
     */
    protected void showToastMessage(String msg) {

        SpannableString sName = new SpannableString(msg);
        sName.setSpan(new StyleSpan(Typeface.BOLD), 0, msg.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UiUtil.showCustomToast(sName, this);

    }

    protected void
    showErrorMessage() {

        hideSearchingMessage();
        String msg = getString(R.string.error_msg_empty_failure);
        showToastMessage(msg);
    }

    /**
     * The primary button opens the shopping list. The secondary button and cancel both resume
     * scanning. Returning false from onBackKeyPressed leaves back-key handling to the popup's own
     * default.
     */
    protected void showCollectedPopUp(){

        CustomPopUp ikeaPopUp = new CustomPopUp(this, getString(R.string.view_product_in_list),
                getString(R.string.cancel),
                getString(R.string.product_collected).toUpperCase(), "", "");

        mPopUpVisible = true;
        ikeaPopUp.setTitleDesc(getString(R.string.product_previously_added_and_collected));
        ikeaPopUp.show(new CustomPopUp.CustomPopupClickListener() {
            @Override
            public void onPrimaryBtnClick() {

                // Posted so the new activity starts after the click callback has returned.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        openShoppingList();
                    }
                });
                mPopUpVisible = false;
            }

            @Override
            public void onSecondaryBtnClick() {

                startCamera();
                startHintTextTimer();
                setFocusForOcrBox(false);
                mPopUpVisible = false;

            }

            @Override
            public void onLinkClick() {
                L.I("");
            }

            @Override
            public void onCancel() {
                startCamera();
                startHintTextTimer();
                setFocusForOcrBox(false);
                mPopUpVisible = false;
            }

            @Override
            public boolean onBackKeyPressed() {
                return false;
            }
        });

    }

    /**
     * The scanner base class draws its camera preview into the holder of this layout's preview
     * surface.
     */
    @Override
    public SurfaceHolder getSurfaceHolder() {

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        return surfaceView.getHolder();

    }

    /**
     * Turns on OCR decoding as well as barcode decoding, so both handle methods receive readings.
     */
    public boolean needOCR() {
        return true;
    }

    @Override
    public boolean needBarcodeORCode() {
        return true;
    }

    protected Intent getWelcomeIntent(){

        return new Intent(this, WelcomeActivity.class);
    }

    protected Intent getProductDetailIntent() {

        return new Intent(this,ProductDetailsActivity.class);
    }

    /**
     * Needs mRetailItemCommunication to be set, which the search callback does before this popup
     * can appear. The trimmed item number is passed to the welcome screen.
     */
    protected void openShoppingList(){

        String productId = mRetailItemCommunication.getItemNo().trim();
        Intent intent = getWelcomeIntent();
        intent.putExtra("SCAN_PRODUCT_ID", productId);
        startActivity(intent);
        overridePendingTransition(R.anim.no_anim, R.anim.anim_left_to_right);

    }

    /**
     * Needs item number, type and origin to be non-null, or "not found" is shown. If the item is
     * already in the list, a toast is shown and the detail screen opens for a result with
     * FOR_MINI_PIP true. Otherwise the extras go onto the launching intent, which is returned as
     * RESULT_OK before finishing. If the trimmed number is empty, nothing navigates and the camera
     * stays stopped. Example: item number " 123 " is sent as "123".
     */
    protected void moveToNext() {

        if (mRetailItemCommunication != null && mRetailItemCommunication.getItemNo()!=null
                && mRetailItemCommunication.getItemType() != null
                && mRetailItemCommunication.getGPRItemOrigin()!=null) {
            String productId = mRetailItemCommunication.getItemNo().trim();
            String productName = mRetailItemCommunication.getItemType().trim();
            String gprItemOrigin = mRetailItemCommunication.getGPRItemOrigin();
            boolean isFound = ShoppingCart.i(this).isExits(productId);
            L.I("is exits scan item in SC " + isFound);
            Intent intent;
            if (isFound) {
                Toast.makeText(this, getString(R.string.this_item_is_already_in_your_list),
                        Toast.LENGTH_LONG).show();
                intent = getProductDetailIntent();
            } else {
                // Reuses the intent that launched this screen, so the caller receives the product
                // extras through setResult.
                intent = getIntent();
            }
            if (intent != null) {
                intent.putExtra("PRODUCT_ID", productId);
                intent.putExtra("FROM_SCAN",true); //set to true
                intent.putExtra("PRODUCT_NAME", productName);
                intent.putExtra("GPR_ORIGIN", gprItemOrigin);
                intent.putExtra("FOR_MINI_PIP", isFound);
            }
            if (!TextUtils.isEmpty(productId)) {
                if (isFound) {
                    // mini pip
                    Constant.i().setOfflineToastNeedToShow(false);
                    // The offline toast flag is cleared before the detail screen opens.
                    startActivityForResult(intent, REQUEST_FOR_PIP_OR_MINI_PIP);
                } else {
                    //new products
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        } else {
            showProductNotFoundMessage();
        }


    }

    /**
     * A single-button popup used for network errors and unsupported codes. It stops the camera
     * first and records a failed scan. The primary button, the link and cancel all resume
     * scanning, while the secondary button only logs.
     */
    protected void showMessage(String buttonText, String
            title, String msg) {

        stopCamera();
        UsageTracker.i().scanFailed(this);
        CustomPopUp ikeaPopUp = new CustomPopUp(this, buttonText, title.toUpperCase());
        ikeaPopUp.setTitleDesc(msg);
        mPopUpVisible = true;
        ikeaPopUp.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {
                L.I("");
            }

            @Override
            public void onLinkClick() {
                L.I(this," IkeaPopUp onLickClick ");
                startCamera();
                startHintTextTimer();
                mValidationGoingOn = true;
                mPopUpVisible = false;
                setFocusForOcrBox(false);
            }

            @Override
            public void onPrimaryBtnClick() {
                startCamera();
                startHintTextTimer();
                mValidationGoingOn = true;
                mPopUpVisible = false;
                setFocusForOcrBox(false);
            }

            @Override
            public void onCancel() {
                L.I(this," IkeaPopUp onCancel ");
                startCamera();
                startHintTextTimer();
                mValidationGoingOn = true;
                mPopUpVisible = false;
                setFocusForOcrBox(false);
            }

            @Override
            public boolean onBackKeyPressed() {
                return false;
            }
        });
    }

    /**
     * "Scan again" (primary) and cancel resume scanning, and "search product" (secondary) leaves
     * for the search page. The link only logs.
     */
    protected void showProductNotFoundMessage(){

        stopCamera();

        CustomPopUp ikeaPopUp = new CustomPopUp(this, getString(R.string.scan_again),
                getString(R.string.search_product),
                getString(R.string.product_notfound).toUpperCase(),"","");

        mPopUpVisible = true;
        String msg = getString(R.string.product_not_found_info);
        ikeaPopUp.setTitleDesc(msg);
        UsageTracker.i().scanFailed(this);
        mPopUpVisible = true;

        ikeaPopUp.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {
                L.I("");
                moveToSearchPage();

            }

            @Override
            public void onLinkClick() {
                L.I(this," IkeaPopUp onLickClick ");

            }

            @Override
            public void onPrimaryBtnClick() {
                startCamera();
                startHintTextTimer();
                mValidationGoingOn = true;
                mPopUpVisible = false;
                setFocusForOcrBox(false);
            }

            @Override
            public void onCancel() {
                L.I(this," IkeaPopUp onCancel ");
                startCamera();
                startHintTextTimer();
                mValidationGoingOn = true;
                mPopUpVisible = false;
                setFocusForOcrBox(false);
            }

            @Override
            public boolean onBackKeyPressed() {
                return false;
            }
        });
    }

    /**
     * Marks SEARCH_PAGE_REQUEST on the launching intent so the caller can open its search page,
     * then returns RESULT_OK. The slide direction is mirrored for right-to-left languages.
     */
    private void moveToSearchPage() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra(SEARCH_PAGE_REQUEST, true);
        }
        setResult(RESULT_OK, intent);
        finish();
        if (UiUtil.isLanguageRTLSupported(this)){
            overridePendingTransition(R.anim.anim_right_to_left_rtl,
                    R.anim.anim_out_right_to_left_rtl);
        }else{
            overridePendingTransition(R.anim.anim_right_to_left,
                    R.anim.anim_out_right_to_left);
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Records the back press for analytics before finishing. The exit animation is mirrored for
     * right-to-left languages.
     */
    private void closeActivity() {

        UsageTracker.i().setBackPressed();
        finish();
        if (UiUtil.isLanguageRTLSupported(CaptureActivity.this)){
            overridePendingTransition(R.anim.anim_out_left_to_right_rtl,R.anim.anim_left_to_right_rtl);
        }
        else {
            overridePendingTransition(R.anim.anim_out_left_to_right, R.anim.anim_left_to_right);
        }

    }
    /**
     * FontHelper may build the view itself. When it returns null, the default inflation is used.
     * setTextDirection is called before the null check but ignores null.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = FontHelper.onCreateView(name, context, attrs);
        setTextDirection(view, context);
        if (view == null) {
            return super.onCreateView(name, context, attrs);
        }
        return view;
    }

    /**
     * Only TextViews are changed, and only on API 17 and up, where setTextDirection exists.
     */
    private void setTextDirection(View view, Context context) {

        if (view != null && view instanceof TextView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (UiUtil.isLanguageRTLSupported(context)) {
                    view.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    view.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
        }
    }

    /**
     * The locale is applied before inflation so that the layout's strings resolve in the app's
     * chosen language.
     */
    @Override
    public void setContentView(int layoutResID) {

        UiUtil.applyLocaleString(this);
        super.setContentView(layoutResID);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = FontHelper.onCreateView(parent, name, context, attrs);
        setTextDirection(view, context);
        if (view == null) {
            return super.onCreateView(parent, name, context, attrs);
        }
        return view;
    }

    /**
     * Phones are locked to portrait and tablets may rotate. The OCR rectangle size comes from
     * dimension resources and goes to the camera manager before the viewfinder receives that
     * manager. mScanValue starts empty so that no reading from an earlier instance can confirm a
     * new one.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mScanValue = "";
        mContext = this;
        handler = new Handler();
        if (!UiUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(R.layout.capture);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        findViewById(R.id.back_button).setOnClickListener(mOnClickListener);
        searchInfoMessageLayout = (RelativeLayout) findViewById(R.id.search_info_message_layout);
        searchBlackShadow = findViewById(R.id.search_black_shadow);
        mCaptureActivityHandler = null;
        int height = getResources().getDimensionPixelSize(R.dimen.ocr_rect__height);
        int width = getResources().getDimensionPixelSize(R.dimen.ocr_rect__width);
        mCameraManager.setDimenForOcrRectangle(width, height);
        viewfinderView.setCameraManager(mCameraManager);

    }

    /**
     * The callback is marked valid again after onStop invalidated it. While a popup is still up,
     * the camera is stopped 500 ms after resuming, so scanning stays halted until the popup is
     * dismissed.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        mServiceCallback.markValid();
        L.I("popup is visible " + mPopUpVisible);
        startHintTextTimer();

        if (mPopUpVisible) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopCamera();
                }
            }, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelHintTextTimer();
    }

    /**
     * The callback is marked invalid while stopped. onResume and searchForItem mark it valid
     * again.
     */
    @Override
    protected void onStop() {
        mServiceCallback.markInvalid();
        super.onStop();
    }

    /**
     * An article number is searched only when the same one, compared ignoring case, is extracted
     * twice in a row. Example: frame 1 yields A and the stored value is empty, so A is stored and
     * the box is focused. Frame 2 yields A again, so the stored value is cleared and A is searched
     * with coordinate system 2. If frame 2 yields B instead, B replaces A and the box is
     * unfocused. A frame with no article number unfocuses the box but keeps the stored value.
     */
    @Override
    public void handleOcrContinuousDecode(OcrResult ocrResult) {
        L.I("OCR decode value", ocrResult.getText());

        String articleNumber = ArticleNumberUtils.hasArticleNumber(ocrResult.getText());
        L.I("Article No", articleNumber);
        if (!TextUtils.isEmpty(articleNumber)){
            if (articleNumber.equalsIgnoreCase(mScanValue)){
                mScanValue = "";
                viewfinderView.setFocusOCRBox(true);
                searchForItem(articleNumber, 2);
            }
            else{
                viewfinderView.setFocusOCRBox(mScanValue.equals(""));
                mScanValue = articleNumber;
            }
        } else {
            viewfinderView.setFocusOCRBox(false);
        }

    }

    /**
     * Uses the same two-in-a-row confirmation as the OCR path, through the shared mScanValue. Null
     * or empty text is ignored before it can touch that value.
     */
    @Override
    public void handleZXingDecode(Result obj) {

        String trackingValue;
        if ((obj == null) || TextUtils.isEmpty(obj.getText())) {
            return;
        }

        L.I("ZXing Decode Scan Value : " + obj.getText());
        L.I("ZXing Decode Scan Type  : " + obj.getBarcodeFormat());

        boolean isValid = false;
        trackingValue = obj.getText();
        // a value is accepted only when read twice in a row
        if (!TextUtils.isEmpty(trackingValue) && trackingValue.equalsIgnoreCase(mScanValue)) {
            isValid = true;
        } else {
            if(!TextUtils.isEmpty(trackingValue))
            mScanValue = trackingValue;
        }
        if (isValid) {
            mScanValue = "";
            // The validator sorts the confirmed text into a ScanningResultType. INVALID gets the
            // not-supported popup with the hint timer cancelled. Any other type stops the camera
            // at once and is handled on the next pass of the main loop with coordinate system 1.
            final ScanningServices.ScanningResult result =
                    new ScanningServicesImpl().    validateTrackingValue(trackingValue, obj.getBarcodeFormat(), mContext);
            // Line breaks in the raw value are escaped so the log entry stays on one line.
            L.I("Scanned type: " + result.getScanResultType().toString() + ", value: " + result.getScanningValue() + " (tracking value: " + trackingValue.replaceAll("\r?\n", "\\\\n") + ")");
            if (result.getScanResultType() != ScanningResultType.INVALID) {
                stopCamera();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mValidationGoingOn = true;
                        onValidTrackingEvent(result, trackingValue, 1);
                    }
                });

            } else {
                String msg = getResources().getString(R.string.barcode_not_supported_message);
                String title = getString(R.string.code_not_supported);
                String buttonText = getString(R.string.ok);
                cancelHintTextTimer();
                showMessage(buttonText, title, msg);
            }
        }
    }

    /**
     * A barcode is searched in the catalog. A general-value or unsafe-URL QR code gets the
     * not-supported popup. A safe-URL QR code has a tracking id appended and is opened with
     * ACTION_VIEW, while this screen stays open. INVALID is filtered out by the caller.
     */
    protected void onValidTrackingEvent(final ScanningServices.ScanningResult scanningResult, String trackingValue, int coorSystemID) {
        ScanningResultType scanningResultType = scanningResult.getScanResultType();

        if (scanningResultType == ScanningResultType.BARCODE) {
            searchForItem(scanningResult.getScanningValue(), coorSystemID);
        } else if (scanningResultType == ScanningResultType.QR_CODE_GENERAL_VALUE || scanningResultType == ScanningResultType.QR_CODE_UNSAFE_URL) {
            String scanMsg = "Scanned type: " + scanningResult.getScanResultType().toString() + "\n Value: " + scanningResult.getScanningValue() + "\n Tracking value: " + trackingValue.replaceAll("\r?\n", "\\\\n");
            L.I("Scan Value : " + scanMsg);
            String msg = getResources().getString(R.string.code_not_supported_message);
            String title = getString(R.string.code_not_supported);
            String buttonText = getString(R.string.ok);
            cancelHintTextTimer();
            showMessage(buttonText, title, msg);

        } else if (scanningResultType == ScanningResultType.QR_CODE_SAFE_URL) {

            final Uri uri = Uri.parse(scanningResult.getScanningValue());
            String storeID = "";
            try {
                storeID = AppConfigManager.i(this).getAppConfigData().getFavStore().getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String uriString = UsageTracker.i().appendTrackingIdToQrCodeScanned(uri.toString());
            UsageTracker.i().trackScanUriByQr(this, uri);
            mValidationGoingOn = true;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            startActivity(intent);
        }
    }

    /**
     * Stops the camera and hint timer and shows the searching overlay before the lookup. The
     * request is sent 500 ms later on the main handler, and the item number is recorded after
     * sending. The callback is re-validated here in case onStop had invalidated it.
     */
    private void searchForItem(final String scanningValue, int coorSystemID) {
        L.I("Barcode Scan scanningValue : " + scanningValue);
        stopCamera();
        cancelHintTextTimer();
        showSearchingMessage();
        lastScanCoorSystemID = coorSystemID;
        mServiceCallback.markValid();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CatalogService.i(getApplicationContext()).searchItemAsync(scanningValue, null, mServiceCallback, 13000);
                mFinalScanValue = scanningValue;
            }
        }, 500);

    }

    public void hideSearchingMessage() {
        searchInfoMessageLayout.setVisibility(View.GONE);
        searchBlackShadow.setVisibility(View.GONE);
    }

    /**
     * Any hint toast is cancelled so it does not cover the searching overlay.
     */
    public void showSearchingMessage() {
        if (scanHintToast != null)
            scanHintToast.cancel();
        searchInfoMessageLayout.setVisibility(View.VISIBLE);
        searchBlackShadow.setVisibility(View.VISIBLE);
    }

    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
        viewfinderView.removeResultText();
    }

    public void setStatusViewForContinuous() {
        viewfinderView.removeResultText();
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Rebuilds the activity for the new configuration. onCreate then resets mScanValue, so a
     * half-confirmed reading is dropped.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreate();
    }

    /**
     * One 5-second countdown. Its tick interval equals the total, so onTick does nothing useful.
     * When it finishes, the hint is shown only if the searching overlay is not visible.
     */
    protected void startHintTextTimer() {

        L.D("start hint text timer called");
        hintTextTimer = new CountDownTimer(5 * 1000, 5 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (searchInfoMessageLayout.getVisibility() != View.VISIBLE) {
                    showScanHintTextPopup(mContext);
                }
            }
        }.start();

    }

    /**
     * Null-safe, and clearing the field lets it be called again without effect.
     */
    protected void cancelHintTextTimer() {

        L.D("stop hint text timer called");
        if(hintTextTimer!=null) {

            hintTextTimer.cancel();
            hintTextTimer = null;
        }
    }

    /**
     * The toast is created once and reused. Its position is set again before each show.
     */
    private void showScanHintTextPopup(Context context) {

        if (scanHintToast == null) {
            scanHintToast = Toast.makeText(context, context.getResources().getString(R.string.scan_hint_message), Toast.LENGTH_LONG);
        }
        scanHintToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, (getResources().getDimensionPixelSize(R.dimen.scan_toast_hint_toast_top_margin)));
        scanHintToast.show();
    }

    protected void setFocusForOcrBox(boolean isFocused) {
        viewfinderView.setFocusOCRBox(isFocused);
    }

}

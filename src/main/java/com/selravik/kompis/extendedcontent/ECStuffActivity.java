/*
 * Runs the shared flow behind extended-content scans. A tag URI is cut down to a tag id and looked
 * up through VmobService, and the result branches two ways: a catalog search that opens the
 * product details screen, or a publishing-platform fetch that opens inspirational web content.
 * Three service callbacks carry the flow. The valid flag on the tag-details callback works as a
 * busy marker: it is set when a lookup starts and cleared on the completion, error and dismissal
 * paths, so a new lookup is refused while one is pending. Each outcome records analytics built
 * from scanType, scanSource and the favourite store read in onCreate.
 */
package com.selravik.kompis.extendedcontent;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.NetworkUtil;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.ec.analytic.ECAnalyticInfo;
import com.selravik.kompis.BaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.extendedcontent.ExtentedContentCostant.EC_ScanInformation;
import com.selravik.kompis.extendedcontent.ExtentedContentCostant.EC_ScanSource;
import com.selravik.kompis.extendedcontent.ExtentedContentCostant.EC_ScanType;
import com.selravik.kompis.user.LoginActivity;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.UiUtil;
import com.selravik.publishingplatform.model.PublishingPlatformResponse;
import com.selravik.publishingplatform.service.PublishingPlatformService;
import com.selravik.publishingplatform.service.PublishingPlatformServiceCallback;
import com.selravik.shared.AppConfigData;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.browse.model.ProductListing;
import com.selravik.shared.browse.service.CatalogService;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.vmob.model.VmobProductDetail;
import com.selravik.vmob.service.AppError;
import com.selravik.vmob.service.VmobService;
import com.selravik.vmob.service.VmobServiceCallback;

/**
 * <p>
 * Base activity which handles the extended content and tag URIs. Once a
 * URI is detected its content is opened, else an error is shown.
 * </p>
 */
public abstract class ECStuffActivity extends ECBaseCustomFontActivity implements LoadingDialogEvent {

    /**
     * Each tracking method overwrites this with a fresh record before sending it.
     */
    private ECAnalyticInfo mAnalyticInfo;

    /**
     * Starts as NFC and is overwritten by onNewIntent and by the "action" extra in handleECUris.
     */
    protected String scanType = EC_ScanType.NFC.toString();
    /**
     * Not reassigned in this class; it is passed into every analytics record.
     */
    protected String scanSource = EC_ScanSource.EXTERNALAPP.toString();
    /**
     * Set from NFC intents in handleAction and cleared by onEvent. handleECUris acts only when it
     * carries the redirect-tag prefix.
     */
    protected Uri mLaunchedFromCatalogueURI;
    /**
     * True while a popup from either showMessage variant is up. Link, cancel and primary-button
     * clicks reset it; the secondary button does not.
     */
    protected boolean mPopUpVisible = false;
    protected EC_ScanInformation scanInformation;
    /**
     * Both stay null when no favourite store is set, and the analytics records then carry nulls.
     */
    private String storeId;
    private String storeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // getAppConfigData is dereferenced without a check, so stored config must exist before
        // this activity is created.
        StoreRef storeRef = AppConfigManager.i(this)
                .getAppConfigData().getFavStore();
        if (storeRef != null) {
            storeId = storeRef.getId();
            storeName = storeRef.getStoreName();
        }
    }

    /**
     * The "action" extra set by ECStartupActivity overrides scanType. The store check runs first,
     * so a store without extended content shows a message and no lookup runs, whatever the URI.
     * Any URI without the redirect-tag prefix is ignored.
     */
    protected void handleECUris(Intent intent) {
        if (intent != null && intent.hasExtra("action")) {
            scanType = intent.getExtras().getString("action");
        }
        if (!new ECCountryUtils().isECEnabledInCurrentStore(this)) {
            showWrongStoreMessage();

        } else if (mLaunchedFromCatalogueURI != null
                && mLaunchedFromCatalogueURI
                .toString()
                .contains(
                        "https://in-store-experience.vmobapps.com/redirect/tag/")) {
            // Only the first occurrence of the prefix is removed, so the prefix followed by "42"
            // gives tag id "42".
            String tagId = mLaunchedFromCatalogueURI.toString().replaceFirst(
                    "https://in-store-experience.vmobapps.com/redirect/tag/", "");

            callVmobApi(tagId);
        }

    }
    
    /**
     * Without a connection a network-error popup is shown. Otherwise a lookup starts only when the
     * tag callback is not valid, so a repeat call during a pending lookup does nothing.
     */
    protected void callVmobApi(String tagId) {
        if (NetworkUtil.isConnectionAvailable(this)) {
            if (!mVmobServiceCallback.isValid()) {
                showECContentLoadingDialog(this);
                mServiceCallback.markValid();
                mPublishingPlatformServiceCallback.markValid();
                mVmobServiceCallback.markValid();
                String ecTagUri = "https://" + getResources().getString(R.string.vmob_host)
                        + getString(R.string.api_end_uri);
                VmobService.i(this).fetchTagDeatils(ecTagUri + tagId,
                        mVmobServiceCallback);
            }
        } else {
            String msg = getString(R.string.network_error);
            String buttonText = getString(R.string.ok);
            showMessage(buttonText, msg);
        }
        
    }

    /**
     * ServiceCallback to fetch the details about the vmob system.
     */

    private VmobServiceCallback<VmobProductDetail> mVmobServiceCallback = new VmobServiceCallback<VmobProductDetail>() {
        // Only the nullness of the result matters; the error and exception arguments are not read.
        // A null result records a non-content scan, shows the error and clears the busy flag.
        @Override
        public void done(VmobProductDetail result, AppError errors, Exception exception) {
            if (result != null) {
                getProductInformation(result);
            } else {
                nonProductScan();
                showErrorMessage();
                mVmobServiceCallback.markInvalid();
            }
        }
    };

    /**
     * To call the CatalogService to fetch the information about the
     * enitity(product) along with product Info
     * 
     * @param vmobProductDetail
     */

    protected void getProductInformation(VmobProductDetail vmobProductDetail) {

        // A missing market counts as a failed lookup. The market is compared with the selected
        // country code ignoring case, so "SE" matches "se".
        if (vmobProductDetail != null && vmobProductDetail.getMarket() != null) {
            String selectedCountryCode = AppConfigManager.i(this)
                    .getAppConfigData().getCountryCode();
            if (selectedCountryCode.equalsIgnoreCase(vmobProductDetail
                    .getMarket())) {
                /***
                 * This is check is for scan code consist URI(QR code) for
                 * inspiration or informational content
                 */
                if (vmobProductDetail.getType().equalsIgnoreCase("Informational")) {
                    CatalogService.i(getApplicationContext()).searchItemAsync(
                            vmobProductDetail.getProductId(), null, mServiceCallback);
                } else {
                    getInpirationalContent(vmobProductDetail);
                }
            } else {
                mVmobServiceCallback.markInvalid();
                dismisLoadingContentDialog();
                // On a market mismatch the busy flag is cleared and the dialog dismissed first.
                // The dialog is skipped while finishing, and an exception thrown while showing it
                // is only printed.
                if (isFinishing()) {
                    return;
                }
                try {
                    showWrongCountryMessage(vmobProductDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            mVmobServiceCallback.markInvalid();
            showErrorMessage();
        }
    }

    /**
     * The country name is wrapped in bold HTML and inserted into the change-country text, which
     * becomes the dialog title through Html.fromHtml. No click listener is passed to show.
     */
    private void showWrongCountryMessage(final VmobProductDetail vmobProductDetail) {
        String countryName = new ECCountryUtils().getCountryNameFromCode(this,
                vmobProductDetail.getMarket());

        String desc = getString(R.string.ec_change_country_msg,
                "<b>" + countryName + "</b>");

        WrongCountryMessageDialog loadingDialog = new WrongCountryMessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.ec_content_display_error_msg));
        bundle.putString("message", "");
        bundle.putString("primarybtn", getString(R.string.ok));
        bundle.putString("secondrybtn", "");
        loadingDialog.setArguments(bundle);
        loadingDialog.setTitle(Html.fromHtml(desc));
        loadingDialog.show(getFragmentManager(), WrongCountryMessageDialog.class.getName(), true,
                null);
    }

    /**
     * To call the publish service to fetch the inspirational content and launch
     * the web page
     * 
     * @param vmobProductDetail
     */

    protected void getInpirationalContent(
            VmobProductDetail vmobProductDetail) {
        AppConfigData appConfigData = AppConfigManager.i(this)
                .getAppConfigData();
        String countryCode = appConfigData.getCountryCode();
        String languageCode = appConfigData.getLanguageCode();

        // The locale argument joins country and language with an underscore; for example, "SE" and
        // "sv" give "SE_sv". The content id and market come from the tag details.
        PublishingPlatformService.i(this).fetchInspirationContent(
                vmobProductDetail.getContentId(), vmobProductDetail.getMarket(),
                countryCode + "_" + languageCode, mPublishingPlatformServiceCallback);
    }

    /**
     * ServiceCallback to fetch the information about the product
     */

    private ServiceCallback<ProductListing> mServiceCallback = new ServiceCallback<ProductListing>() {
        @Override
        public void done(final ProductListing result, final com.selravik.baseNetwork.AppError errors,
                final Exception exception) {
            // The loading dialog is dismissed before the result is checked, on every outcome.
            // Success needs isSuccessful and a non-empty retail item list; anything else clears
            // the busy flag, records a non-content scan and shows the error.
            dismisLoadingContentDialog();
            if (result != null && result.isSuccessful()) {

                if (result.getRetailItemComm() != null
                        && !result.getRetailItemComm().isEmpty()) {
                    launchPipScreen(result);
                } else {
                    mVmobServiceCallback.markInvalid();
                    nonProductScan();
                    showErrorMessage();
                }
            } else {
                mVmobServiceCallback.markInvalid();
                nonProductScan();
                showErrorMessage();
            }
        }
    };

    private PublishingPlatformServiceCallback<PublishingPlatformResponse> mPublishingPlatformServiceCallback = new PublishingPlatformServiceCallback<PublishingPlatformResponse>() {
        @Override
        public void done(final PublishingPlatformResponse result,
                final com.selravik.publishingplatform.service.AppError errors,
                final Exception exception) {
            // The busy flag is cleared before the result is inspected, so every outcome of the
            // inspirational fetch ends the scan. A result counts only when the exception is null,
            // isError is false and the URL is non-empty. Otherwise a non-content scan is recorded
            // and the error shown.
            dismisLoadingContentDialog();
            mVmobServiceCallback.markInvalid();
            if (result != null && exception == null) {

                if (result.isError()) {
                    nonProductScan();
                    showErrorMessage();
                } else {

                    if (!TextUtils.isEmpty(result.getUrl())) {

                        /** InspirationalContent */
                        trackInspirationTag(result.getContentId());
                        launchWebView(result);
                    } else {
                        nonProductScan();
                        showErrorMessage();
                    }
                }
            } else {
                nonProductScan();
                showErrorMessage();
            }
        }
    };

    /**
     * launch PipScreen screen to show the information about the product
     * 
     * @param productListing
     */
    protected void launchPipScreen(ProductListing productListing) {

        // Only the first retail item of the listing is used.
        RetailItemCommunication mRetailItemCommunication = productListing
                .getRetailItemComm().get(
                        0);

        /**
         * ANALYTCS for scansing on QR code and NFC code.
         */

        trackExtendedContentUsages(mRetailItemCommunication);
        mVmobServiceCallback.markInvalid();

        ShoppingCart mShoppingCart = ShoppingCart.i(this);
        // An item already collected in the cart gets the uncollect prompt instead of the details
        // screen.
        if (mShoppingCart.isProductCollected(mRetailItemCommunication
                .getItemNo())) {
            showCollectedPopUp(mRetailItemCommunication);
        } else
            moveToNext(mRetailItemCommunication);
    }

    /*
     * Opens the product details screen for the scanned product.
     */

    protected void moveToNext(final RetailItemCommunication mRetailItemCommunication) {

        Intent toECProductDetailsActivity = null;

        // The item number is required. The item type is trimmed without a check, so it must be
        // non-null whenever an item number exists.
        if (mRetailItemCommunication != null && mRetailItemCommunication.getItemNo() != null) {
            final String PIP_ID = mRetailItemCommunication.getItemNo().trim();
            final String PIP_NAME = mRetailItemCommunication.getItemType().trim();
            final String gprItemOrigin = mRetailItemCommunication.getGPRItemOrigin();

            // When the item already exists in the list, a toast is shown and FOR_MINI_PIP is
            // passed as true to the details screen.
            boolean isFound = ShoppingCart.i(this).isExits(PIP_ID);

            if (isFound) {
                Toast.makeText(this, getString(R.string.this_item_is_already_in_your_list),
                        Toast.LENGTH_LONG).show();
            }

            toECProductDetailsActivity = new Intent(this, ECProductDetailsActivity.class);

            if (toECProductDetailsActivity != null) {
                toECProductDetailsActivity.putExtra("PRODUCT_ID",
                        PIP_ID);
                toECProductDetailsActivity.putExtra("FROM_SCAN",
                        true);
                toECProductDetailsActivity.putExtra("PRODUCT_NAME",
                        PIP_NAME);
                toECProductDetailsActivity.putExtra(
                        "GPR_ORIGIN", gprItemOrigin);
                toECProductDetailsActivity.putExtra(
                        "FOR_MINI_PIP", isFound);
            }

            startActivity(toECProductDetailsActivity);
            overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_out_right_to_left);
        } else {
            showErrorMessage();
        }
    }

    /**
     * Once the product is collected we are showing this PopUp and check for un
     * collecting the product
     * 
     * @param mRetailItemCommunication
     */

    protected void showCollectedPopUp(final RetailItemCommunication mRetailItemCommunication) {
        // Reuses the same dialog class as a confirmation. The listener passed to show opens the
        // shopping list for this item.
        WrongCountryMessageDialog loadingDialog = new WrongCountryMessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.do_you_want_to_uncollect));
        bundle.putString("message", "");
        bundle.putString("primarybtn", getString(R.string.view_in_list));
        bundle.putString("secondrybtn", getString(R.string.cancel));
        loadingDialog.setArguments(bundle);
        loadingDialog.show(getFragmentManager(), WrongCountryMessageDialog.class.getName(), true,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openShoppingList(mRetailItemCommunication);
                    }
                });
    }

    /**
     * Redirect to Shooping List page for user to view
     * 
     * @param mRetailItemCommunication
     */

    protected void openShoppingList(RetailItemCommunication mRetailItemCommunication) {
        // The welcome screen receives the trimmed item number under "SCAN_PRODUCT_ID".
        String SCAN_PRODUCT_ID = mRetailItemCommunication.getItemNo().trim();
        Intent toShoppingCart = new Intent(this, ECWelcomeActivity.class);
        toShoppingCart.putExtra("SCAN_PRODUCT_ID", SCAN_PRODUCT_ID);
        startActivity(toShoppingCart);
        overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_out_right_to_left);
    }

    /**
     * Plain popup built from a message string. The other overload takes a CharSequence
     * description, so it can show styled text.
     */
    protected void showMessage(String buttonText, String msg) {
        CustomPopUp ikeaPopUp = new CustomPopUp(ECStuffActivity.this, buttonText, msg);
        mPopUpVisible = true;
        ikeaPopUp.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onLinkClick() {
                L.I(this, " IkeaPopUp onLickClick ");
                mPopUpVisible = false;
            }

            @Override
            public void onCancel() {
                L.I(this, " IkeaPopUp onCancel ");
                mPopUpVisible = false;
            }

            @Override
            public void onPrimaryBtnClick() {
                mPopUpVisible = false;
            }

            @Override
            public void onSecondaryBtnClick() {
                L.I("");
            }

            @Override
            public boolean onBackKeyPressed() {
                return false;
            }
        });
    }

    /**
     * Analytic info for the scan launching to PIP
     * 
     * @param productInfo : Object of the product for which detail page to open.
     */
    private void trackExtendedContentUsages(RetailItemCommunication productInfo) {
        String orientation = (UiUtil.isLandscape(this)) ? "landscape"
                : "portrait";
        String scanInComing = EC_ScanInformation.PRODUUCTSCAN.toString();

        // The first argument is the fixed "0", and the last two name the page this scan leads to.
        mAnalyticInfo = new ECAnalyticInfo("0", scanType, orientation, scanInComing,
                scanSource, storeName, storeId, "", "product information page>prodview");

        UsageTracker.i().scanIformationalContent(this, mAnalyticInfo, productInfo);

    }

    protected void showMessage(String buttonText, String buttonTitle, CharSequence desc) {
        // Same flag handling as the string overload; the description is set on the popup before it
        // is shown.
        ECCustomPopUp ikeaPopUp = new ECCustomPopUp(ECStuffActivity.this, buttonText, buttonTitle);
        ikeaPopUp.setTitleDesc(desc);
        mPopUpVisible = true;
        ikeaPopUp.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onLinkClick() {
                L.I(this, " IkeaPopUp onLickClick ");
                mPopUpVisible = false;
            }

            @Override
            public void onCancel() {
                L.I(this, " IkeaPopUp onCancel ");
                mPopUpVisible = false;
            }

            @Override
            public void onPrimaryBtnClick() {
                mPopUpVisible = false;
            }

            @Override
            public void onSecondaryBtnClick() {
                L.I("");
            }

            @Override
            public boolean onBackKeyPressed() {
                return false;
            }
        });
    }

    /**
     * Analytic info for the Inspirational scannings.
     * 
     * @param contentId : contentId of the loaded page.
     */
    protected void trackInspirationTag(String contentId) {

        String orientation = (UiUtil.isLandscape(this)) ? "landscape"
                : "portrait";
        String scanInComing = EC_ScanInformation.INSPIRATIONALSCAN.toString();

        // Unlike the other records, this one carries the content id of the opened page.
        mAnalyticInfo = new ECAnalyticInfo("0", scanType, orientation, scanInComing,
                scanSource, storeName, storeId, "Inspirational page", "", contentId);

        UsageTracker.i().scanInspirationalContent(this, mAnalyticInfo);

    }

    /**
     * Analytic info for the None kompis product scanned
     */
    private void nonProductScan() {
        String orientation = (UiUtil.isLandscape(this)) ? "landscape"
                : "portrait";
        String scanInComing = EC_ScanInformation.NONCONTENTSCAN.toString();
        // Recorded on every failure path of the three callbacks, and for wrong-type results.
        mAnalyticInfo = new ECAnalyticInfo("0", scanType, orientation, scanInComing,
                scanSource, storeName, storeId, "", "");
        UsageTracker.i().scanNonProduct(this, mAnalyticInfo);
    }

    /**
     * Reached through LoadingDialogEvent. It dismisses the dialog, forgets the URI and invalidates
     * all three callbacks, which also frees the busy flag for the next scan.
     */
    @Override
    public void onEvent() {
        dismisLoadingContentDialog();
        mLaunchedFromCatalogueURI = null;
        mServiceCallback.markInvalid();
        mPublishingPlatformServiceCallback.markInvalid();
        mVmobServiceCallback.markInvalid();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // scanType follows the action of getIntent(), and handleECUris may later replace it from
        // the "action" extra.
        if (getIntent() != null && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
            scanType = EC_ScanType.NFC.toString();
        } else {
            scanType = EC_ScanType.QRCODE.toString();
        }
        // The welcome and login screens take no part in scan handling.
        if(!(this instanceof ECWelcomeActivity) && !(this instanceof ECLoginActivity) && !(this instanceof LoginActivity)){
            handleAction(intent);
        }
        
    }
    private void handleAction(Intent intent) {
        // Only NDEF intents refresh the URI from the "LaunchedFromCatalogue" extra, and that
        // intent is expected to carry extras. Any other intent reuses the previous URI, and
        // handleECUris still runs when that URI is non-null.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            mLaunchedFromCatalogueURI = intent.getExtras().getParcelable("LaunchedFromCatalogue");
        }
        if (null != mLaunchedFromCatalogueURI) {
            handleECUris(intent);
        }
    }

    /**
     * Only delegates to Activity.onStop. Pending lookups are not cancelled here; only onEvent
     * invalidates the callbacks.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
    
}

/*
 * Runs the extended-content scanner on top of the base capture screen. A recognised tag URL from a
 * QR scan or an NFC/catalogue intent is reduced to a tag id and looked up with VmobService. The
 * tag's market must match the configured country. Then the "Informational" type leads to a
 * catalogue search, and any other type leads to a publishing-platform page opened in a web view.
 * launchPIPScreen marks the three response callbacks valid and onEvent marks them invalid.
 * scanType, scanSource, store fields and noOfFrames are shared state feeding each analytics
 * record, and noOfFrames is zeroed after each record.
 */
package com.selravik.kompis.extendedcontent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.NetworkUtil;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.ec.analytic.ECAnalyticInfo;
import com.selravik.kompis.R;
import com.selravik.kompis.scan.CaptureActivity;
import com.selravik.kompis.scan.ScanningResultType;
import com.selravik.kompis.scan.ScanningServices;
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
import com.selravik.shared.util.Constant;
import com.selravik.vmob.model.VmobProductDetail;
import com.selravik.vmob.service.AppError;
import com.selravik.vmob.service.VmobService;
import com.selravik.vmob.service.VmobServiceCallback;

public class ECBarcodeActivity extends CaptureActivity implements
		LoadingDialogEvent {
	private ECAnalyticInfo mAnalyticInfo;
	private Uri mLaunchedFromCatalogueURI = null;
	/**
	 * Scan type and source default to a QR scan from the app itself; onNewIntent and handleIntent
	 * switch them to NFC or external values for the analytics records built later.
	 */
	private String scanType = ExtentedContentCostant.EC_ScanType.QRCODE.toString();
	private String scanSource = ExtentedContentCostant.EC_ScanSource.STOREAPP.toString();
	private String storeName;
	private String storeId;
	/**
	 * Kept by launchPIPScreen for the current lookup; it is 1 when the scan came through
	 * handleIntent.
	 */
	private int coorSystemID;

	@Override
	protected void onValidTrackingEvent(ScanningServices.ScanningResult scanningResult,
			String message, int coorSystemID) {
		ScanningResultType scanningResultType = scanningResult
				.getScanResultType();

		// Only unsafe-URL QR results are handled here; every other result type goes to the
		// superclass unchanged.
		if (scanningResultType == ScanningResultType.QR_CODE_UNSAFE_URL) {
			scanSource = ExtentedContentCostant.EC_ScanSource.STOREAPP.toString();
			scanType = ExtentedContentCostant.EC_ScanType.QRCODE.toString();
			// ecEnabled is refreshed in onCreateView; when it is false, any unsafe-URL QR code
			// gets the wrong-store dialog.
			if (ecEnabled) {
				if (scanningResult
						.getScanningValue()
						.contains(
								"https://in-store-experience.vmobapps.com/redirect/tag/")) {
					// Removing the redirect prefix leaves only the trailing tag id, which is
					// appended to the API endpoint in launchPIPScreen.
					String tagId = "";
					tagId = scanningResult
							.getScanningValue()
							.replaceFirst(
									"https://in-store-experience.vmobapps.com/redirect/tag/",
									"");
					launchPIPScreen(tagId, coorSystemID);
				} else {
					// The URL is not a tag redirect, so the dialog is shown and its button
					// restarts scanning: camera, hint timer and OCR-box focus are reset.
					showWrongStoreMessage(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							resetCamera();
							startHintTextTimer();
							setFocusForOcrBox(false);
						}
					});

				}
			} else {
				showWrongStoreMessage(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resetCamera();
						startHintTextTimer();
						setFocusForOcrBox(false);
					}
				});
			}
		} else {
			super.onValidTrackingEvent(scanningResult, message, coorSystemID);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
		// These run after handleIntent, so the analytics calls made when the lookup responses
		// arrive report an NFC scan from an external app.
		scanType = ExtentedContentCostant.EC_ScanType.NFC.toString();
		scanSource = ExtentedContentCostant.EC_ScanSource.EXTERNALAPP.toString();
		// Zeroed because the frame count belongs to the camera scan and not to an intent launch.
		noOfFrames = 0;
	}

	private void handleIntent(Intent intent) {
		/**
		 * Get intent from NFC scanning
		 */
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
			scanType = ExtentedContentCostant.EC_ScanType.NFC.toString();
			// The URI is only refreshed for NDEF intents, but the check below uses the field. A
			// URI left from an earlier intent is used again until onEvent clears it.
			mLaunchedFromCatalogueURI = (Uri) intent.getExtras().getParcelable(
					"LaunchedFromCatalogue");
		}
		/**
		 * launch from catalogue
		 */
		if (mLaunchedFromCatalogueURI != null) {

			String tagId = "";
			tagId = mLaunchedFromCatalogueURI
					.toString()
					.replaceFirst(
							"https://in-store-experience.vmobapps.com/redirect/tag/",
							"");
			// An optional "action" extra replaces the scan type reported for this launch.
			if (intent.hasExtra("action")) {
				scanType = intent.getStringExtra("action");
			}
			noOfFrames = 0;
			launchPIPScreen(tagId, 1);
		}
	}

	private void launchPIPScreen(String tagId, int coorSystemID) {
		ECCountryUtils utils = new ECCountryUtils();
		// Rechecks the store at launch time because this path is also reached from intents, which
		// skip the ecEnabled check in onValidTrackingEvent.
		boolean result = utils.isECEnabledInCurrentStore(this);
		if (!result) {
			showWrongStoreMessage(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					resetCamera();
					startHintTextTimer();
					setFocusForOcrBox(false);
				}
			});

		} else {
			if (NetworkUtil.isConnectionAvailable(this)) {
				showSearchingMessage();
				this.coorSystemID = coorSystemID;
				// All three response callbacks are re-enabled before the request; onEvent disables
				// them when the loading dialog is dismissed or the activity stops.
				mVmobServiceCallback.markValid();
				mPublishingPlatformServiceCallback.markValid();
				mServiceCallback.markValid();
				// The endpoint is built from two string resources, and the tag id is appended
				// directly after it in the request below.
				String url = "https://"
						+ getResources().getString(R.string.vmob_host)
						+ getString(R.string.api_end_uri);

				VmobService.i(this).fetchTagDeatils(url + tagId,
						mVmobServiceCallback);

			} else {
				// The two-argument showMessage records a failed scan and restarts scanning when
				// dismissed.
				showMessage(getString(R.string.ok),
						getString(R.string.network_error));
			}
		}
	}

	private VmobServiceCallback<VmobProductDetail> mVmobServiceCallback = new VmobServiceCallback<VmobProductDetail>() {

		@Override
		public void done(VmobProductDetail result, AppError errors,
				Exception exception) {
			// A null result or one flagged as error counts as a non-product scan: analytics are
			// sent, an error is shown and the camera restarts.
			if (result != null && !result.isError()) {
				getProductInformation(result);
			} else {
				hideSearchingMessage();
				nonProductScan();
				showErrorMessage();
				startCamera();
			}
		}
	};

	protected void getProductInformation(VmobProductDetail result) {
		if (result != null && result.getMarket() != null) {

			String countryCode = AppConfigManager.i(this).getAppConfigData()
					.getCountryCode();
			// Compared case-insensitively. For example, a configured "se" matches a tag market
			// "SE", and a tag for "NO" opens the wrong-country dialog.
			if (!countryCode.equalsIgnoreCase(result.getMarket())) {
				hideSearchingMessage();
				showWrongCountryMessage(result);
			} else {
				// The type check is case-insensitive. "Informational" tags give a product id that
				// is searched in the catalogue through mServiceCallback; any other type is treated
				// as inspirational content.
				if (result.getType().equalsIgnoreCase("Informational")) {
					CatalogService.i(getApplicationContext()).searchItemAsync(
							result.getProductId(), null, mServiceCallback);
				} else {
					getInpirationalContent(result);
				}
			}
		} else {
			// A null result or a null market only shows the error message here.
			showErrorMessage();

		}
	}

	private void inspirationalContentError() {
		nonProductScan();
		showErrorMessage();
		startCamera();
	}

	private void getInpirationalContent(VmobProductDetail result) {
		AppConfigData appConfigData = AppConfigManager.i(this)
				.getAppConfigData();
		String countryCode = appConfigData.getCountryCode();
		String languageCode = appConfigData.getLanguageCode();
		L.I("AcmePublishing Platform Classification ---" + countryCode + "_"
				+ languageCode);
		// The locale argument joins the configured codes with an underscore. For example, country
		// "SE" and language "sv" give "SE_sv".
		PublishingPlatformService.i(this).fetchInspirationContent(
				result.getContentId(), result.getMarket(), countryCode + "_"
						+ languageCode, mPublishingPlatformServiceCallback);
	}

	protected void showWrongStoreMessage(View.OnClickListener listner) {
		String message = getResources()
				.getString(
						R.string.we_canot_show_the_content_for_the_scanned_QR_code_it_isnot_supported_by_the_IKEA_app);
		String primaryButton = getString(R.string.scan_another_item);
		String secondryButton = "";
		// Each wrong-store dialog is recorded as a failed scan before it is shown.
		UsageTracker.i().scanFailed(this);
		WrongCountryMessageDialog wrongCountryDialog = new WrongCountryMessageDialog();
		Bundle bundle = new Bundle();
		bundle.putString("title", message);
		bundle.putString("message", "");
		bundle.putString("primarybtn", primaryButton);
		bundle.putString("secondrybtn", secondryButton);
		wrongCountryDialog.setArguments(bundle);
		wrongCountryDialog.show(getFragmentManager(),
				WrongCountryMessageDialog.class.getName(), false, listner);
	}

	protected void showWrongCountryMessage(VmobProductDetail result) {

		ECCountryUtils util = new ECCountryUtils();
		String countryName = util.getCountryNameFromCode(this,
				result.getMarket());
		// The country name comes from the tag's market code and is wrapped in bold tags, which
		// Html.fromHtml turns into styled text for the dialog title.
		String message = getString(R.string.ec_change_country_msg, "<b>"
				+ countryName + "</b>");

		WrongCountryMessageDialog wrongCountryDialog = new WrongCountryMessageDialog();
		Bundle bundle = new Bundle();
		bundle.putString("title", getString(R.string.ec_content_display_error_msg));
		bundle.putString("message", "");
		bundle.putString("primarybtn", getString(R.string.ok));
		bundle.putString("secondrybtn", "");
		wrongCountryDialog.setArguments(bundle);
		wrongCountryDialog.setTitle(Html.fromHtml(message));
		wrongCountryDialog.show(getFragmentManager(),
				WrongCountryMessageDialog.class.getName(), false,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resetCamera();
						startHintTextTimer();
						setFocusForOcrBox(false);
					}
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is read by mServiceCallback for its analytics and shopping-cart calls.
		mContext = this;
	}

	protected void showMessage(String primaryButton, String title,
			CharSequence message) {
		ECCustomPopUp ikeaPopUp = new ECCustomPopUp(this, primaryButton, title);
		ikeaPopUp.setTitleDesc(message);
		// mPopUpVisible stays true until resetCamera clears it on link, cancel or primary button.
		// The secondary button only logs, and back returns false.
		mPopUpVisible = true;
		ikeaPopUp
				.show(new CustomPopUp.CustomPopupClickListener() {

					@Override
					public void onLinkClick() {
						L.I(this, " AcmePopUp onLickClick ");

						resetCamera();
						startHintTextTimer();
						setFocusForOcrBox(false);
					}

					@Override
					public void onCancel() {
						resetCamera();
						startHintTextTimer();
						setFocusForOcrBox(false);
					}

					@Override
					public void onPrimaryBtnClick() {
						resetCamera();
						startHintTextTimer();
						setFocusForOcrBox(false);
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

	protected void resetCamera() {
		startCamera();
		// Returns the scanner to an active state and clears the pop-up flag that every message
		// dialog sets.
		mValidationGoingOn = true;
		mPopUpVisible = false;
	}

	private PublishingPlatformServiceCallback<PublishingPlatformResponse> mPublishingPlatformServiceCallback = new PublishingPlatformServiceCallback<PublishingPlatformResponse>() {
		@Override
		public void done(PublishingPlatformResponse result,
				com.selravik.publishingplatform.service.AppError errors,
				Exception exception) {
			// The searching message is hidden first so that it is gone on both the success and
			// error paths.
			hideSearchingMessage();
			if (result != null && exception == null && !result.isError()) {
				// A response without a URL cannot be shown in a web view, so it is handled as an
				// inspirational-content error.
				if (!TextUtils.isEmpty(result.getUrl())) {
					trackInspirationTag(result.getContentId());
					launchWebView(result);
				} else {
					inspirationalContentError();
				}
			} else {

				inspirationalContentError();
			}

		}

	};

	private void trackInspirationTag(String contentId) {
		String deviceOrientation = UiUtil.isLandscape(this) ? "landscape"
				: "portrait";

		String scanningInfo = ExtentedContentCostant.EC_ScanInformation.INSPIRATIONALSCAN
				.toString();

		// The frame count is sent as a string, and the page name marks this as an inspirational
		// view with the content id. The count is zeroed afterwards so the next scan starts from
		// zero.
		mAnalyticInfo = new ECAnalyticInfo(noOfFrames + "", scanType,
				deviceOrientation, scanningInfo, scanSource, storeName,
				storeId, "Inspirational page", "", contentId);
		UsageTracker.i().scanInspirationalContent(this, mAnalyticInfo);
		noOfFrames = 0;
	}

	@Override
	public void onEvent() {
		hideSearchingMessage();
		mLaunchedFromCatalogueURI = null;
		mServiceCallback.markInvalid();
        mPublishingPlatformServiceCallback.markInvalid();
        mVmobServiceCallback.markInvalid();
		startCamera();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		ECCountryUtils utils = new ECCountryUtils();
		// Reevaluated each time a view is created, together with the favourite store's id and
		// name. These stay null when no favourite store is configured.
		ecEnabled = utils.isECEnabledInCurrentStore(this);
		if (AppConfigManager.i(this).getAppConfigData().getFavStore() != null) {
			storeId = AppConfigManager.i(this).getAppConfigData().getFavStore()
					.getId();
			storeName = AppConfigManager.i(this).getAppConfigData()
					.getFavStore().getStoreName();
		}
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Every action of this listener restarts the camera, and back returns false.
	 */
	private CustomPopUp.CustomPopupClickListener customPopupClickListener = new CustomPopUp.CustomPopupClickListener() {
		@Override
		public void onSecondaryBtnClick() {
			startCamera();
		}

		@Override
		public void onPrimaryBtnClick() {
			startCamera();
		}

		@Override
		public void onLinkClick() {
			startCamera();
		}

		@Override
		public void onCancel() {
			startCamera();
		}

		@Override
		public boolean onBackKeyPressed() {
			startCamera();
			return false;
		}
	};

	protected void nonProductScan() {
		String deviceOrientation = UiUtil.isLandscape(this) ? "landscape"
				: "portrait";

		String scanningInfo = ExtentedContentCostant.EC_ScanInformation.NONCONTENTSCAN
				.toString();

		// Uses the shorter analytics constructor with empty page fields, and zeroes the frame
		// count after recording.
		mAnalyticInfo = new ECAnalyticInfo(noOfFrames + "", scanType,
				deviceOrientation, scanningInfo, scanSource, storeName,
				storeId, "", "");
		UsageTracker.i().scanNonProduct(this, mAnalyticInfo);
		noOfFrames = 0;
	}

	private final ServiceCallback<ProductListing> mServiceCallback = new ServiceCallback<ProductListing>() {

		@Override
		public void done(ProductListing result, com.selravik.baseNetwork.AppError errors,
				Exception exception) {
			L.I("Barcode Scan result : " + result);

			// Hides the searching message and sets mValidationGoingOn to true before the result is
			// checked, so both outcomes leave the same state.
			hideSearchingMessage();

			mValidationGoingOn = true;
			if (result != null) {
				if (result.isSuccessful() && result.getRetailItemComm() != null
						&& !result.getRetailItemComm().isEmpty()) {

					String scanningInfo = ExtentedContentCostant.EC_ScanInformation.PRODUUCTSCAN
							.toString();
					// Only the first retail item of a successful, non-empty listing is used for
					// analytics and the next screen.
					mRetailItemCommunication = result.getRetailItemComm().get(
							0);
					String deviceOrientation = UiUtil
							.isLandscape(mContext) ? "landscape" : "portrait";
					 
					mAnalyticInfo = new ECAnalyticInfo(noOfFrames + "",
							scanType, deviceOrientation, scanningInfo,
							scanSource, storeName, storeId, "",
							"product information page>prodview");
 
					UsageTracker.i().scanIformationalContent(
							mContext,
							mAnalyticInfo,
							mRetailItemCommunication);
					noOfFrames = 0;
					// An item already collected in the cart leads to the uncollect prompt, not to
					// the product flow.
					if (ShoppingCart.i(mContext).isProductCollected(
							mRetailItemCommunication.getItemNo())) {
						L.I("Item already collected");
						showCollectedPopUp();

					} else {

						moveToNext();
					}
				} else {
					// An unsuccessful or empty listing and a null result both lead here.
					initCamera();
				}
			} else {
				initCamera();
			}
		}
	};

	private void initCamera() {
		// Records a non-product scan, hides the searching message, shows an empty-result toast and
		// restarts the camera.
		nonProductScan();
		hideSearchingMessage();
		String errorMsg = getString(R.string.error_msg_empty_failure);
		showToastMessage(errorMsg);
		startCamera();
	}

	@Override
	protected void showCollectedPopUp() {
		CustomPopUp ikeaPopUp = new CustomPopUp(this,
				getString(R.string.view_in_list),
				getString(R.string.cancel),
				getString(R.string.do_you_want_to_uncollect), "", "");
		mPopUpVisible = true;
		ikeaPopUp.show(new CustomPopUp.CustomPopupClickListener() {

			@Override
			public void onSecondaryBtnClick() {
				resetCamera();
				startHintTextTimer();
				setFocusForOcrBox(false);
				mPopUpVisible = false;
			}

			@Override
			public void onPrimaryBtnClick() {
				// Posted to mHandler so the shopping list opens after the pop-up click handling
				// has returned.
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
				resetCamera();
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

	@Override
	protected Intent getWelcomeIntent() {
		return new Intent(this, ECWelcomeActivity.class);
	}

	@Override
	protected Intent getProductDetailIntent() {
		return new Intent(this, ECProductDetailsActivity.class);
	}

	private void searchForItem(final String scanningValue, int coorSystemID) {
		L.I("Barcode Scan scanningValue : " + scanningValue);
		// Stores the coordinate system of this scan, then runs the catalogue search one second
		// later on mHandler; the result goes to mServiceCallback.
		lastScanCoorSystemID = coorSystemID;

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CatalogService.i(getApplicationContext()).searchItemAsync(
						scanningValue, null, mServiceCallback);
			 
			}
		}, 1000);

	}

	@Override
	protected void moveToNext() {
		// The item number, type and GPR origin must all be non-null; otherwise a try-again message
		// is shown.
		if (mRetailItemCommunication != null
				&& mRetailItemCommunication.getItemNo() != null
				&& mRetailItemCommunication.getItemType() != null
				&& mRetailItemCommunication.getGPRItemOrigin() != null) {
			String scannedValueId = mRetailItemCommunication.getItemNo().trim();
			String productName = mRetailItemCommunication.getItemType().trim();
			String gprTitle = mRetailItemCommunication.getGPRItemOrigin();
			boolean isExits = ShoppingCart.i(this).isExits(scannedValueId);
			L.I("is exits scan item in SC " + isExits);
			Intent intent = null;
			// isExits decides the route. Items already in the list open the detail screen for a
			// result, with FOR_MINI_PIP true. Other items return the product to the caller through
			// the activity's own intent.
			if (isExits) {
				Toast.makeText(
						this,
						getString(R.string.this_item_is_already_in_your_list),
						Toast.LENGTH_LONG).show();
				intent = getProductDetailIntent();
			} else {
				intent = getIntent();
			}
			if (intent != null) {
				intent.putExtra("PRODUCT_ID", scannedValueId);
				intent.putExtra("FROM_SCAN", true);
				intent.putExtra("PRODUCT_NAME", productName);
				intent.putExtra("GPR_ORIGIN", gprTitle);
				intent.putExtra("FOR_MINI_PIP", isExits);
			}

			// Nothing is launched or returned when the trimmed item number is empty.
			if (!TextUtils.isEmpty(scannedValueId)) {
				if (isExits) {
					Constant.i().setOfflineToastNeedToShow(false);
					startActivityForResult(intent, REQUEST_FOR_PIP_OR_MINI_PIP);
				} else {
					// The product extras are put on this activity's intent, which is sent back as
					// the RESULT_OK data before finishing.
					setResult(RESULT_OK, intent);
					finish();
				}
				overridePendingTransition(R.anim.anim_right_to_left,
						R.anim.anim_out_right_to_left);
			}

		} else {
			String message = getString(R.string.sorry_you_may_try_again_or_use_search_to_find_IKEA_products_in_our_range);
			String primaryButton = getString(R.string.scan_another_item);
			showMessage(primaryButton, message);
		}
	}

	protected void showMessage(String primaryButton, String message) {
		// Every message shown through this overload is also recorded as a failed scan.
		UsageTracker.i().scanFailed(this);
		CustomPopUp ikeaPopUp = new CustomPopUp(this, primaryButton, message);
		mPopUpVisible = true;
		ikeaPopUp
				.show(new CustomPopUp.CustomPopupClickListener() {

					@Override
					public void onLinkClick() {
						
						resetCamera();
						startHintTextTimer();
						setFocusForOcrBox(false);
					}

					@Override
					public void onCancel() {
						L.I(this, " AcmePopUp onCancel ");
						resetCamera();
						startHintTextTimer();
						setFocusForOcrBox(false);
					}

					@Override
					public void onPrimaryBtnClick() {
						resetCamera();
						startHintTextTimer();
						setFocusForOcrBox(false);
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

	@Override
	protected void onStop() {
		// onEvent runs before super.onStop so that pending responses are disabled and the
		// catalogue URI is cleared when the screen is no longer visible.
		onEvent();
		super.onStop();
	}
}

package com.selravik.kompis.products;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatRatingBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selravik.kompis.base.model.stores.RetailItemAvailability;
import com.selravik.kompis.base.model.stores.StockAvailabilityResponse;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.baseNetwork.util.ConnectivityUtil;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.BaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.config.model.Share;
import com.selravik.kompis.base.indoor.PointrWrapper;
import com.selravik.kompis.base.indoor.ProductNavigation;
import com.selravik.kompis.base.indoor.utils.LbsAnalyticsUtil;
import com.selravik.kompis.base.localoffer.model.LocalOfferResponse;
import com.selravik.kompis.base.localoffer.model.StoreOffer;
import com.selravik.kompis.base.localoffer.service.NwpLocalOfferService;
import com.selravik.kompis.base.products.FeeDialogFragment;
import com.selravik.kompis.base.products.ProductPresentationUtil;
import com.selravik.kompis.base.products.RatingComponent;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.Demand;
import com.selravik.kompis.base.products.model.DisplayPriceInfo;
import com.selravik.kompis.base.products.model.ItemRef;
import com.selravik.kompis.base.products.model.PriceGroup;
import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommPrice;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemCustomerBenefit;
import com.selravik.kompis.base.products.model.RetailItemImage;
import com.selravik.kompis.base.products.ratings.model.ProductRating;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.ui.RichProgressAnimation;
import com.selravik.kompis.base.util.AppTempStateCache;
import com.selravik.kompis.base.util.BasePriceUtil;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.ConnectionUIUtil;
import com.selravik.kompis.base.util.CustomPopUp;
import com.selravik.kompis.base.util.DateUtil;
import com.selravik.kompis.base.util.IkeaDialogFragment;
import com.selravik.kompis.base.util.IkeaDownloadManager;
import com.selravik.shared.util.IkeaLibTempStateCache;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.util.LbsUtils;
import com.selravik.kompis.base.util.LocationUtil;
import com.selravik.kompis.base.util.PermissionUtil;
import com.selravik.kompis.base.util.PriceUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.products.event.OpenPDFEvent;
import com.selravik.kompis.products.event.OptionChangedEvent;
import com.selravik.kompis.products.event.SPRCollectInfoUpdateEvent;
import com.selravik.kompis.products.event.ViewPagerItemSelectedEvent;
import com.selravik.product.ratings.ProductRatingsAndReviewsActivity;
import com.selravik.kompis.shoppinglist.cart.ShoppingCart;
import com.selravik.kompis.shoppinglist.ui.QuantityPickerHelper;
import com.selravik.kompis.shoppinglist.ui.SLSPRLayout;
import com.selravik.kompis.util.BitmapUtil;
import com.selravik.kompis.view.CustomInformationPopUp;
import com.selravik.kompis.view.funkychunks.FunkyChunkLayout;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.interfaces.IkeaManager;
import com.brabevel.core.poi.models.PoiContainer;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Abstract base: subclasses supply refreshUI and updateViewPager, and newInstance picks the phone
 * or tablet subclass; the pager, progress bar and change-state progress views are protected fields
 * that this class reads but does not assign.
 */
public abstract class ProductDetailsBaseFragment extends ContentFragment {

	/**
	 * The first two are saved-state keys recording whether the child-product popup and the
	 * item-is-collected popup were showing; BUY_ONLINE_POPUP is the child fragment tag used to
	 * find the buy-online dialog again in onStart and showBuyOnlinePopUp.
	 */
	private static final String SUBCHILD_POPUP = "SUBCHILD_POPUP";
	private static final String COLLECTED_POPUP = "COLLECTED_POPUP";
	private static final String BUY_ONLINE_POPUP = "BUY_ONLINE_POPUP";

	/**
	 * PRODUCT_ID and PRODUCT_TYPE serve both as fragment argument keys in newInstance and as
	 * extras for the ratings screen; the name, rating, review-count and image keys are only used
	 * as extras for that screen, and RETAIL_ITEM is a saved-state marker.
	 */
	public static final String PRODUCT_ID = "PRODUCT_ID";
	public static final String PRODUCT_TYPE = "PRODUCT_TYPE";
	public static final String RETAIL_ITEM = "RETAIL_ITEM";
	public static final String PRODUCT_NAME = "PRODUCT_NAME";
	public static final String PRODUCT_RATING = "PRODUCT_RATING";
	public static final String PRODUCT_RATING_DISPLAY_VALUE = "PRODUCT_RATING_DISPLAY_VALUE";
	public static final String PRODUCT_NBR_REVIEWS = "PRODUCT_NBR_REVIEWS";
	public static final String PRODUCT_IMAGE_URL = "PRODUCT_IMAGE_URL";
	/**
	 * Demand texts compared ignoring case in initMeasurementOnlineSellableFeeData; a product
	 * listing either one makes the title disclaimer eligible to be shown.
	 */
	private static final String EXCL_LIGHT_SOURCE_S = "Excl light source/s";
	private static final String WEEE = "WEEE";
	private static final String HYPHEN = " - ";
	/**
	 * Argument keys whose values are only passed on to the pipPageViewed analytics call in
	 * mServiceCallback.
	 */
	private static final String FROM_SEARCH = "FROM_SEARCH";
	private static final String FROM_SCAN = "FROM_SCAN";
	/**
	 * Index position of product item from full list which is shown from gallery view
	 */
	private static final String PRODUCT_INDEX = "PRODUCT_INDEX";
	/**
	 * Child fragment tag of the "collect each package" popup, so showChildProductDialog can find
	 * an existing one instead of stacking a second.
	 */
	private static final String CHILD_PRODUCT_POPUP = "CHILD_PRODUCT_POPUP";
	/**
	 * FROM_SL is an argument key; the VARIATION_ keys save the shown product id, whether a
	 * variation load was in flight, and a marker meaning mItemRef was put into AppTempStateCache.
	 */
	private static final String FROM_SL = "FROM_SL";
	private static final String VARIATION_PRODUCT_ID = "VARIATION_PRODUCT_ID";
	private static final String VARIATION_CHANGE_IN_PROCESS = "VARIATION_CHANGE_IN_PROCESS";
	private static final String VARIATION_ITEM = "VARIATION_ITEM";
	/**
	 * Computed once when the class loads, from the current time modulo Integer.MAX_VALUE; the
	 * other ids are fixed offsets from it, e.g. a base of 5000 gives 5100, 5600 and 6100.
	 */
	public static final int COLOR_UNIQUE_ID = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
	public static final int SIZE_UNIQUE_ID = COLOR_UNIQUE_ID + 100;
	public static final int OPTIONS_UNIQUE_ID = SIZE_UNIQUE_ID + 500;
	public static final int DOWNLOAD_LINK_UNIQUE_ID = OPTIONS_UNIQUE_ID + 500;

	/**
	 * Matched in onRequestPermissionsResult to know that the storage permission answer belongs to
	 * a PDF download started by downloadPdf.
	 */
	private static final int PERMISSION_REQUEST_CODE = 3153;

	protected static final long OPTION_CHANGED_DELAY = TimeUnit.MICROSECONDS.toMillis(100);

	/**
	 * Cache file name written by BitmapUtil.saveBitmap and read back through
	 * BitmapUtil.getCacheFile in shareImage; both calls must use the same name to share the
	 * freshly saved image.
	 */
	private static final String PRODUCT_IMAGE = "productimage.jpg";

	/**
	 * Joins the package name and ".fileprovider"; FileProvider.getUriForFile needs this authority
	 * to match a provider declared for the app, otherwise it throws.
	 */
	private static final String FILE_PROVIDER_AUTHORITY = String.format(Locale.US, "%s%s", "com.selravik.kompis",
																		".fileprovider");

	/**
	 * Stock section views: the main status line, the restock or advice line, the third line and
	 * the whole container; setStockInfo writes them and showStockView or removeStockView toggle
	 * them.
	 */
	private TextView mStockMenuInfo;

	private TextView mStockTimeMenuInfo;
	private TextView mStockThirdLine;
	private View mStockItemView;
	/**
	 * Id of the shown product; starts from the arguments, may be replaced from saved state or the
	 * shopping-list temp cache, and after a successful load becomes the loaded item number when
	 * mStoreName is set. applyOptionChanged compares against it to skip reloading the same item.
	 */
	private String mProductId;
	/**
	 * Item type from the arguments; used with mProductId for the first product request and as an
	 * extra for the ratings screen.
	 */
	private String mProductType;
	protected TextView mType;
	protected TextView mName;
	private TextView mNameGlobal;
	protected TextView mColorDimenCabinet;
	private TextView mSPRProductLocationLink;
	private ImageView mNew;
	private TextView mNewText;
	private ImageView mNLP;
	private TextView mNLPText;
	private TextView mBuyOnlineText;
	private View mBuyOnlineTopDivider;
	private View mArtLocation;
	private TextView mStockSeeLocation;
	private TextView mIncludingFee;
	private View mIncludeErrorLayout;

	/**
	 * Price boxes for regular, family and previous prices; refreshPrice hides them all first and
	 * shows only those the DisplayPriceInfo flags or a local store offer call for.
	 */
	private View mRegularPriceGroup;
	private TextView mRegularPriceValue;
	private TextView mRegularPriceMetric;
	private TextView mRegularPriceUnit;
	private TextView mRegPriceValidTime;
	private View mFamilyPriceGroup;
	private TextView mFamilyPriceValue;
	private TextView mFamilyPriceMetric;
	private TextView mFamilyPriceUnit;
	private TextView mFamilyPriceText;
	private TextView mFamilyPriceValidTime;
	private View mPreviousPriceGroup;
	private TextView mPreviousPriceValue;
	private TextView mPreviousPriceText;
	private TextView mArticleNumber;
	private TextView mVat;
	private TextView mTitleDisclaimer;
	private FunkyChunkLayout mFunkyChunkLayout;
	private TextView mWarning;

	/**
	 * Set in onCreate only when the config returns a share setting, so it stays null otherwise and
	 * isShareSupported then returns false.
	 */
	protected Share mShare;
	protected ViewPager mPager;
	/**
	 * Nulled in onDestroy together with mPager; shareImage reads its current page view.
	 */
	protected ProductDetailImagePagerAdapter mViewPagerAdapter;
	private TextView mLocalOfferStoreName;
	private View mBTILeft;
	private View mBTIRight;
	private TextView mGPR;
	private TextView mProductItemQty;
	/**
	 * Recomputed in initMeasurementOnlineSellableFeeData from the product's demand list;
	 * refreshValues hands mFunkyChunkLayout.updateView the value left by the previous refresh
	 * because the recomputation runs later in the same call.
	 */
	private boolean mIsTitleDisclaimer;
	/**
	 * Set in onAttach by casting the host; if the host is not a BaseActivity the cast failure is
	 * logged and this stays null, and most later steps that call into it would then throw.
	 */
	protected BaseActivity mParent;
	private EventHandler mEventHandler;
	/**
	 * Favourite store number, set by setStore and updateFavStore; sent with every product and
	 * stock request.
	 */
	private String mStoreID;

	/**
	 * Favourite store name formatted by UiUtil2; used in the stock messages and, when non-null,
	 * lets mServiceCallback adopt the loaded item number as mProductId.
	 */
	private String mStoreName;

	/**
	 * False from addToShoppingListStart until one second after addToShoppingListDone;
	 * initAddToList does nothing while it is false, which blocks a second add during that window.
	 */
	private boolean mAddToSLButtonEnable = true;

	protected boolean mFromSL;

	/**
	 * Protected for subclasses; not read by this class.
	 */
	protected int mScreenWidth;

	protected NestedScrollView mContentLayout;
	/**
	 * True from applyOptionChanged until mServiceCallback finishes; it is saved across recreation
	 * and makes onResume send the variation request again.
	 */
	private boolean mIsVariationLoading;
	/**
	 * Set by mServiceCallback when a product arrives in shopping-list mode; refreshValues then
	 * swaps the old cart entry for the new one and clears it.
	 */
	private boolean mIsUpdateFromMiniPIP;
	/**
	 * Local store offer for the current item number, or null; drives the local-offer override at
	 * the end of refreshPrice and the offer flags sent to analytics.
	 */
	private StoreOffer mStoreOfferItem;
	private String mCurrencySymbol;

	/**
	 * Only forwarded to pipPageViewed, together with mFromScan and mProductListIndex.
	 */
	private boolean mFromSearch;

	private boolean mFromScan;
	/**
	 * Index position of product item from full list which is shown from gallery view
	 */
	private int mProductListIndex;
	/**
	 * Current product; assign it through setRetailItemCommunication so the quantity picker sees
	 * the same object. Null until the first load or restore completes.
	 */
	@Nullable
	protected RetailItemCommunication mRetailItemCommunication;
	/**
	 * In shopping-list mode, the item shown before a variation change; refreshValues removes it
	 * from the cart and updateQuantity copies its quantity to the new item.
	 */
	@Nullable
	private RetailItemCommunication mRetailItemCommunicationTmp;
	/**
	 * Set when a variation request is sent and never reset in this class; reported to
	 * pipPageViewed so analytics can tell a variation load from the first one.
	 */
	protected boolean mIsOptionChanged;
	private CustomPopUp mCollectedPopUp;
	private CustomInformationPopUp mAlertPopup;
	private IkeaDialogFragment mBuyOnlinePopUp;
	private QuantityPickerHelper mQuantityPickerHelper;
	private ShoppingListActionButton mShoppingListActionButton;
	protected RatingComponent mRatingComponent;
	/**
	 * PDF address kept by downloadPdf while the storage permission is requested, so
	 * onRequestPermissionsResult can start the download after approval.
	 */
	private String mDownloadPfdUrl;
	/**
	 * The host activity when it implements ProductNavigation; otherwise openNavigationScreen
	 * finishes the activity with a result code instead.
	 */
	private ProductNavigation mProductNavigation;

	/**
	 * Needs mQuantityPickerHelper, which onActivityCreated creates; calling this earlier throws a
	 * NullPointerException. A null item is passed on to the helper as is.
	 */
	protected void setRetailItemCommunication(@Nullable RetailItemCommunication item) {
		mRetailItemCommunication = item;
		mQuantityPickerHelper.update(mRetailItemCommunication);
	}

	/**
	 * Last variation chosen; kept so onResume or a restored instance can call applyOptionChanged
	 * with it again.
	 */
	private ItemRef mItemRef;
	protected RichProgressAnimation mProgressBar;
	protected ProgressBar mChangeStateProgressBar;
	protected View mChangeStateProgressBarLayout;
	/**
	 * True while disableBackgroundUi is in effect; initAddToList refuses to add, and
	 * mServiceCallback shows a toast instead of the full-page error for a failed load.
	 */
	private boolean mIsNeedDisableBgUi;
	/**
	 * service callback for stock availability
	 */
	private final ServiceCallback<StockAvailabilityResponse> mStockAvailabilityServiceCallBack = new ServiceCallback<StockAvailabilityResponse>() {

		@Override
		public void done(StockAvailabilityResponse result, Exception error) {
			// An empty or missing answer, or no current product, leaves the previous stock data on
			// screen; otherwise the response replaces the product's stock data and the subclass
			// redraws through refreshUI.
			if (result == null || result.getStockAvailability() == null || result.getStockAvailability().isEmpty()
				|| mRetailItemCommunication == null) {
				/*
				 * Check if there is data to show
				 */
				return;
			}

			Timber.i("New Stock info the available");
			mRetailItemCommunication.setStockAvailability(result);
			refreshUI(mRetailItemCommunication, error);
		}
	};

	/**
	 * Method to update the product size of a meter product. The add button is
	 * disabled for a short while.
	 */
	private void updateMeterProductSize(int updateQuantity) {
		// The picker gets the total meter size and its step is reset to one; the add button is
		// disabled and re-enabled one second later on mHandler so quick repeat taps do not add
		// again.
		mQuantityPickerHelper.updateProductSize(updateQuantity);
		mQuantityPickerHelper.updateSize(1);
		mShoppingListActionButton.toggleAddToShoppingList(false);
		mHandler.postDelayed(() -> mShoppingListActionButton.toggleAddToShoppingList(true), 1000);
	}

	/**
	 * Arguments are read back in onAttach. A tablet context gets ProductDetailsTabFragment and
	 * anything else ProductDetailsPhoneFragment, both with the same bundle.
	 */
	public static ProductDetailsBaseFragment newInstance(Context ctx, int index, String productID, String productType,
														 boolean fromSL, boolean fromSearch, boolean fromScan) {
		Bundle bundle = new Bundle();
		bundle.putString(PRODUCT_ID, productID);
		bundle.putString(PRODUCT_TYPE, productType);
		bundle.putBoolean(FROM_SL, fromSL);
		bundle.putInt(PRODUCT_INDEX, index);
		bundle.putBoolean(FROM_SEARCH, fromSearch);
		bundle.putBoolean(FROM_SCAN, fromScan);

		ProductDetailsBaseFragment frag;
		if (UiUtil2.isTablet(ctx)) {
			frag = new ProductDetailsTabFragment();
		} else {
			frag = new ProductDetailsPhoneFragment();
		}

		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * The popup is built in onCreate, so this needs onCreate to have run.
	 */
	private void showCollectedPopUp() {
		mCollectedPopUp.show();
	}

	/**
	 * Method to add product to shopping list from full screen
	 */
	private void initAddToList() {
		// Because && binds tighter than ||, the check covers phones and 7-inch tablets in
		// portrait; there the add happens only when AppTempStateCache has the add-to-list flag,
		// set one second after a previous add finished. Larger tablets and 7-inch landscape skip
		// the flag.
		if (!UiUtil2.isTablet(mParent) || UiUtil2.isTablet7(mParent) && !UiUtil2.isLandscape(mParent)) {
			// Phone and 7 inch tablet in portrait
			if (!AppTempStateCache.i().isAddToSL()) {
				return;
			}
			// If flag is set, it is handled first and reset to false
			AppTempStateCache.i().setAddToSL(false);
		}

		// Nothing is added in shopping-list mode, without a product, while the background UI is
		// disabled, or during the one-second lock after an add.
		if (!mFromSL && mRetailItemCommunication != null && !mIsNeedDisableBgUi && mAddToSLButtonEnable) {
			Quantity quantity = mRetailItemCommunication.getQuantityModel();

			// A product without a quantity gets one with its unit code and "1" as the starting
			// value.
			if (quantity == null || quantity.getQuantity() == null) {
				quantity = new Quantity(mRetailItemCommunication.getItemUnitCode(), "1");
			}

			// The picker text overrides the quantity: "3" sets "3"; text such as "abc" fails to
			// parse, is logged, and the quantity keeps its earlier value.
			try {
				int wantedQuantity = Integer.parseInt(mProductItemQty.getText().toString());
				quantity.setQuantity(Integer.toString(wantedQuantity));
			} catch (NumberFormatException e) {

				Timber.e("Parsing and validation of %s failed", mProductItemQty.getText().toString());
			}

			mRetailItemCommunication.setQuantity(quantity);
			/*
			 * Disable adding product when a current product is being added
			 */
			mQuantityPickerHelper.addToShoppingList();
		}
	}

	/**
	 * Stored even when no load follows, so the last choice can be replayed.
	 */
	private void applyOptionChanged(ItemRef itemRef) {
		mItemRef = itemRef;
		// only load when a different item was chosen
		if (!TextUtils.isEmpty(itemRef.getItemNo()) && !mProductId.equalsIgnoreCase(itemRef.getItemNo())) {
			String optionMode = mFunkyChunkLayout.getOptionMode();
			if (optionMode != null) {
				UsageTracker.i().pipOptionChanged(optionMode);
			}

			// The current id goes to the temp cache before the request, so a shopping-list resume
			// can still find it.
			AppTempStateCache.i().setTmpProductID(mProductId);

			/*
			 * This callback should not be markInvalid() as data needs to be
			 * loaded in order to update the view
			 */

			mServiceCallback.markValid();
			/*
			 * Set flag loading to true till response arrives, This flag used in
			 * onResume
			 */
			mIsVariationLoading = true;
			// Disables the quantity control and shows the change-state progress until
			// mServiceCallback calls enableBackgroundUI.
			disableBackgroundUi();
			String storeId = "";

			// From the shopping list the favourite store is read fresh, and an empty store number
			// is sent when none is set; otherwise the stored mStoreID is used.
			if (mFromSL) {
				final StoreRef favStore = AppConfigManager.getInstance().getFavStore();
				if (favStore != null) {
					storeId = favStore.getStoreNo();
				}
				// This is required for Shooping list product remove the old
				// product.
				mRetailItemCommunicationTmp = mRetailItemCommunication;
			} else {
				// Get the product info for the changed product
				storeId = mStoreID;
			}
			// The service answers with a list, and firstOf passes only its first entry to
			// mServiceCallback.
			ProductService.getInstance().getProductInfo(itemRef.getItemType(),
														itemRef.getItemNo(), storeId,
														firstOf(mServiceCallback));
			mIsOptionChanged = true;
		}

	}

	/**
	 * This method updates the collected state of child and parent product in
	 * case of variations. If the parent is added to shopping list, its
	 * collected state is set to false and all the childs' collected state is
	 * also set to false
	 */

	private void updateProductCollectedState() {
		// Only for SPR products: the parent and each child item are marked not collected in the
		// cart after the parent is added again.
		if (mRetailItemCommunication != null && "SPR".equals(mRetailItemCommunication.getItemType())) {
			mRetailItemCommunication.setCollected(false);
			List<RetailItemCommChild> childList = RetailItemCommunicationUtil.getChildItems(mRetailItemCommunication);
			ShoppingCart shoppingCart = ShoppingCart.getInstance();
			for (RetailItemCommChild childItem : childList) {
				shoppingCart.updateChildCollectedStatus(childItem.getItemNo(), false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mParent was set in onAttach, which runs before onCreate, so the popup builder and
		// setStore can use it here.
		super.onCreate(savedInstanceState);
		mEventHandler = new EventHandler();
		mCurrencySymbol = AppConfigManager.getCurrencySymbol();

		// A saved variation id replaces the argument id that onAttach read.
		if (savedInstanceState != null && savedInstanceState.containsKey(VARIATION_PRODUCT_ID)) {
			mProductId = savedInstanceState.getString(VARIATION_PRODUCT_ID);
		}

		mCollectedPopUp = new CustomPopUp.CustomPopUpBuilder(mParent, mParent.getString(
				R.string.ok), mParent.getString(R.string.item_is_collected_info)).build();

		setStore();
		Share share = AppConfigManager.getInstance().getShare();
		if (share != null) {
			mShare = share;
		}

		// Paired with markInvalid in onDestroy.
		mUpdateNwpOfferCallback.markValid();
	}

	/**
	 * To show if the error data request fails
	 */

	private void showErrorMessage() {
		// Hides the page progress, then picks texts and icon by connectivity: with a connection it
		// shows a network error and retry hint, without one the offline message, choosing the
		// in-store text when LocationUtil reports being in store and store Wi-Fi is enabled in the
		// config.
		mProgressBar.hide();
		TextView tvHead = (TextView) mIncludeErrorLayout.findViewById(R.id.error_messsge);
		TextView tvDesc = (TextView) mIncludeErrorLayout.findViewById(R.id.error_message1);
		String msgHead;
		String msgDesc;
		ImageView iv = (ImageView) mIncludeErrorLayout.findViewById(R.id.error_img);
		if (ConnectivityUtil.isConnectionAvailable(mParent)) {
			msgHead = getResources().getString(R.string.network_error);
			msgDesc = getResources().getString(R.string.try_again_message);
			iv.setBackgroundResource(R.drawable.ic_error_no_connectivity);
		} else {
			if (LocationUtil.isInStore(getActivity()) && AppConfigManager.getInstance().isWifiEnabled()) {
				msgDesc = getResources().getString(R.string.offline_instore_full_page_error_msg);
			} else {
				msgDesc = getResources().getString(R.string.offline_outstore_full_page_error_msg);
			}
			msgHead = getResources().getString(R.string.you_are_offline);
			iv.setBackgroundResource(R.drawable.ic_offline_grey);
		}
		tvHead.setText(msgHead);
		tvDesc.setText(msgDesc);
		mIncludeErrorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Method to hide Error Message
	 */

	private void hideErrorMessage() {
		// Called from onPause, so a full-page error does not remain when the fragment comes back.
		if (mIncludeErrorLayout.getVisibility() == View.VISIBLE) {
			mIncludeErrorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A buy-online dialog recreated by the fragment manager is found by its tag and gets this
	 * fragment's click listener again, since listeners are plain fields set on the dialog object.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Timber.d("onStart, check if dialog is showing");
		if (getChildFragmentManager().findFragmentByTag(BUY_ONLINE_POPUP) != null) {
			Timber.d("Found dialog, reset listener");
			mBuyOnlinePopUp = (IkeaDialogFragment) getChildFragmentManager().findFragmentByTag(BUY_ONLINE_POPUP);
			mBuyOnlinePopUp.setIkeaClickListener(getBuyOnlineClickListener());
		}
	}

	/**
	 * Unregistering here means bus events are only handled between onResume and onPause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		BusHelper.unregister(mEventHandler);
		// Paired with markValid in onResume; a variation request still pending stays flagged by
		// mIsVariationLoading and is sent again on resume.
		mServiceCallback.markInvalid();
		/**
		 * Hide Error layout
		 */
		hideErrorMessage();

	}

	/**
	 * Registers the bus handler and revalidates the product callback before any request below, so
	 * their answers are handled.
	 */
	@Override
	public void onResume() {
		super.onResume();

		BusHelper.register(mEventHandler);
		mServiceCallback.markValid();

		// Shopping-list mode: an empty id is taken from the temp cache, otherwise the id is
		// written there, and the product comes from the cart instead of the network.
		if (mFromSL) {

			if (TextUtils.isEmpty(mProductId)) {
				mProductId = AppTempStateCache.i().getTmpProductID();
			} else {
				AppTempStateCache.i().setTmpProductID(mProductId);
			}
			Timber.i("mProductId: %s", mProductId);
			/* Pick from Shopping List */
			setRetailItemCommunication(ShoppingCart.getInstance().getProduct(mProductId));
			// The cart may not hold the id, in which case nothing is refreshed.
			if (mRetailItemCommunication != null) {
				mStoreOfferItem = NwpLocalOfferService.getInstance(mParent).getLocalOfferProductFromList(mRetailItemCommunication.getItemNo());
				final boolean isLocalPriceAvailable = (mStoreOfferItem != null && mStoreOfferItem.getStoreOfferCommunicationPriceType() != null);
				boolean isFamilyPrice = false;
				if (isLocalPriceAvailable) {
					if ("FAMILY".equalsIgnoreCase(mStoreOfferItem.getStoreOfferCommunicationPriceType())) {
						isFamilyPrice = true;
					}
				}
				//Usage Tracker
				UsageTracker.i().viewPIP(mRetailItemCommunication, !mFromSL,
										 AppConfigManager.getInstance().getFavStore(), mStoreOfferItem != null, isFamilyPrice);
				refreshUI(mRetailItemCommunication, null);
			}


		} else {
			Timber.i("mProductId normal: %s", mProductId);
			// True only when the favourite store changed while away; the cached product is redrawn
			// and its stock is requested for the new store, but the product itself is not
			// reloaded.
			if (updateFavStore()) {
				/*
				 * Store has changed outside this Activity therefore set fav
				 * store in res and reload data when usr is back in PIP, if fav
				 * store has not changed data has already been loaded when fav
				 * store was choosen
				 */
				if (mRetailItemCommunication != null) {
					mStoreOfferItem = NwpLocalOfferService.getInstance(mParent).getLocalOfferProductFromList(mRetailItemCommunication.getItemNo());
					refreshUI(mRetailItemCommunication, null);
					// Get Stock Availability
					ProductService.getInstance().getProductAvailabilityAsync(mStockAvailabilityServiceCallBack, mStoreID,
																			 mRetailItemCommunication);
				}

			} else {
				/*
				 * Show cached data in case no new data is retrieved.
				 */

				if (mRetailItemCommunication != null) {
					// Same store: redraw from memory if a product is already held, otherwise
					// request it for the first time.
					refreshUI(mRetailItemCommunication, null);

				} else {
					Timber.i("mProductId normal 3: %s, mProductType: %s", mProductId, mProductType);
					ProductService.getInstance().getProductInfo(mProductType,
																mProductId, mStoreID,
																firstOf(mServiceCallback));
				}

			}
		}

		// Replays a variation change that had not completed, including one restored from saved
		// state in onActivityCreated.
		if (mIsVariationLoading && mItemRef != null) {
			applyOptionChanged(mItemRef);
		}
	}

	/**
	 * Returns true only when both the favourite store and mStoreID are set, the store numbers
	 * differ, and the new store has a non-empty name; e.g. mStoreID "012" and a favourite "045"
	 * named "Town" gives true and updates both fields. Any other case changes nothing.
	 */
	private boolean updateFavStore() {
		boolean updated = false;

		StoreRef tempStore = AppConfigManager.getInstance().getFavStore();
		if (tempStore == null || mStoreID == null) {
			Timber.e("Cannot update favourite store");
			return updated;
		}

		boolean updatedStoreId = !mStoreID.equals(tempStore.getStoreNo());
		if (updatedStoreId) {
			final String tempStoreName = tempStore.getStoreName();
			if (!TextUtils.isEmpty(tempStoreName)) {
				mStoreID = tempStore.getStoreNo();
				mStoreName = UiUtil2.getFormattedStoreName(getActivity(), tempStoreName);
				updated = true;
			} else {
				Timber.e("TempStore name was invalid");
			}
		}
		return updated;
	}

	/**
	 * Clears the cached product state before the normal back handling.
	 */
	@Override
	public boolean goBack() {
		AppTempStateCache.i().resetProductCache();
		return super.goBack();
	}

	/**
	 * Bundles only hold flags and marker keys; the product and variation objects go into
	 * AppTempStateCache, and onActivityCreated reads them back when it sees the markers.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(VARIATION_PRODUCT_ID, mProductId);
		outState.putBoolean(COLLECTED_POPUP, mCollectedPopUp.isShowing());
		outState.putBoolean(SUBCHILD_POPUP, (mAlertPopup != null && mAlertPopup.isShowing()));
		if (mRetailItemCommunication != null) {
			// The marker stores its own name as value; only its presence is checked on restore.
			outState.putString(RETAIL_ITEM, RETAIL_ITEM);
			AppTempStateCache.i().storeRetailItemCommInCache(mRetailItemCommunication);
		}
		if (mItemRef != null) {
			outState.putBoolean(VARIATION_CHANGE_IN_PROCESS, mIsVariationLoading);
			outState.putString(VARIATION_ITEM, VARIATION_ITEM);
			AppTempStateCache.i().storeItemRefInCache(mItemRef);
		}
	}

	/**
	 * Creates the quantity helper with whatever mProductItemQty holds now, which setupView
	 * assigns, and with the lifecycle of this fragment.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mQuantityPickerHelper = new QuantityPickerHelper(getActivity(), mRetailItemCommunication, mFromSL, mProductItemQty, mQuantityPickerHelperCallback, getLifecycle());

		if (savedInstanceState != null) {

			// On recreation the page progress shows until data is redrawn.
			mProgressBar.show();
			mProductId = savedInstanceState.getString(VARIATION_PRODUCT_ID);
			boolean isCollectedShow = savedInstanceState.getBoolean(COLLECTED_POPUP, false);
			Timber.i("Collected show: %b", isCollectedShow);
			if (isCollectedShow) {
				showCollectedPopUp();
			}

			// The cached product set in onSaveInstanceState is restored, its local offer looked up
			// again, and the store re-read from the config.
			if (savedInstanceState.containsKey(RETAIL_ITEM)) {

				/**
				 * Get object from cache received in old Activity
				 */
				setRetailItemCommunication(AppTempStateCache.i().getProductInfoFromCache());

				if (mRetailItemCommunication != null) {
					mStoreOfferItem = NwpLocalOfferService.getInstance(mParent).getLocalOfferProductFromList(mRetailItemCommunication.getItemNo());
				}
				setStore();
			}

			// Restores the pending variation and its loading flag so onResume can resend it.
			if (savedInstanceState.containsKey(VARIATION_ITEM)) {
				mItemRef = AppTempStateCache.i().getItemRefFormCache();
				mIsVariationLoading = savedInstanceState.getBoolean(VARIATION_CHANGE_IN_PROCESS);
			}
			boolean isSubChildShow = savedInstanceState.getBoolean(SUBCHILD_POPUP, false);
			if (isSubChildShow) {
				showChildProductDialog();
			}
		}
	}

	/**
	 * Uses the name view's text, or an empty title before views exist.
	 */
	@Override
	protected CharSequence getTitle(android.content.Context context) {
		return mName != null && mName.getText() != null ? mName.getText() : "";
	}

	/**
	 * Runs before onCreate, so fields read from the arguments and mParent are ready for it.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof ProductNavigation) {
			mProductNavigation = (ProductNavigation) context;
		}

		try {
			mParent = (BaseActivity) context;
		} catch (ClassCastException e) {
			Timber.e(e, "Could not cast activity to a BaseActivity");
		}
		Bundle bundle = getArguments();

		// Missing arguments leave the ids null and flags false; present ones fall back to empty
		// strings, false and index 0 per key.
		if (bundle != null) {
			mProductId = bundle.getString(PRODUCT_ID, "");
			mProductType = bundle.getString(PRODUCT_TYPE, "");
			mFromSL = bundle.getBoolean(FROM_SL, false);
			mProductListIndex = bundle.getInt(PRODUCT_INDEX, 0);
			mFromSearch = bundle.getBoolean(FROM_SEARCH, false);
			mFromScan = bundle.getBoolean(FROM_SCAN, false);
		}
	}

	/**
	 * Screen is launched from Full Screen - Update quantity from full screen if
	 * mRetailItemCommunicationTmp is not null - If user come from shopping list
	 * - Update quantity for shopping list
	 */

	private void updateQuantity() {
		// Runs after the new item was added to the cart in refreshValues: the old item's quantity,
		// or null, is copied onto the new one, and in shopping-list mode the picker is updated
		// too.
		if (mRetailItemCommunication != null && mRetailItemCommunicationTmp != null) {
			Quantity oldQuantity = mRetailItemCommunicationTmp.getQuantityModel();
			if (oldQuantity == null) {
				mRetailItemCommunication.setQuantity(null);
			} else {
				mRetailItemCommunication.setQuantity(oldQuantity);
				if (mFromSL) {
					mQuantityPickerHelper.updateQuantity(oldQuantity);
					mQuantityPickerHelper.update(mRetailItemCommunication);
				}
			}
		}
	}

	/**
	 * Callbacks from QuantityPickerHelper: removal closes the screen, a quantity update resets the
	 * collected button, and adding locks the add button.
	 */
	private QuantityPickerHelper.QuantityPickerHelperCallback mQuantityPickerHelperCallback = new QuantityPickerHelper.QuantityPickerHelperCallback() {
		@Override
		public void removeItemDone() {
			mParent.goBack();
		}

		@Override
		public void productQuantityUpdateDone() {
			mShoppingListActionButton.toggleCollectedBtn(false, mFromSL);
		}

		@Override
		public void addToShoppingListStart() {
			mAddToSLButtonEnable = false;
			mShoppingListActionButton.toggleAddToShoppingList(false);
		}

		@Override
		public void addToShoppingListDone() {
			// The add button and mAddToSLButtonEnable come back one second after the add finishes,
			// which keeps fast repeat taps from adding twice.
			mHandler.postDelayed(
				() -> {
					mShoppingListActionButton.toggleAddToShoppingList(true);

					/*
					 * This is done to prevent monkeys to trigger the add
					 * product twice too quickly as it will fail the collected
					 * status for child items
					 */
					mAddToSLButtonEnable = true;

					// An SPR product already in the cart has its parent and children reset to not
					// collected, and the shopping list is flagged as modified.
					if (mRetailItemCommunication != null && "SPR".equals(mRetailItemCommunication.getItemType())
						&& ShoppingCart.getInstance().isExits(mRetailItemCommunication.getItemNo())) {
						/*
						 * If the product == SPR item then updating the
						 * collected status of SPR product and child products
						 */
						updateProductCollectedState();
						IkeaLibTempStateCache.i().setProductModified(true);
					}
					// This flag lets the next initAddToList on a phone or 7-inch portrait tablet
					// go ahead.
					AppTempStateCache.i().setAddToSL(true);
				}, 1000);
		}
	};

	/**
	 * Shared redraw of the non-price parts plus the price; a null result changes nothing.
	 */
	protected void refreshValues(@Nullable RetailItemCommunication result) {
		/* Set the updated values in the UI */
		if (result != null) {
			// Outside shopping-list mode, an item with child items gets quantity 1 and its
			// children's stock and location refreshed in the cart.
			updateLocationForChildItems(result);
			mQuantityPickerHelper.updateQuantity();
			if (mFromSL) {
				setStore();
			}

			// Only the first stock entry is used; the stock block is filled only when one exists.
			RetailItemAvailability retailItemAvailability = getRetailItemAvailability(result);

			refreshPrice(result);


			// With local offers supported, offers for the favourite store are requested and
			// mUpdateNwpOfferCallback runs refreshPrice again when they arrive.
			if (AppConfigManager.getInstance().isNwpSupported()) {
				final StoreRef favStore = AppConfigManager.getInstance().getFavStore();
				if (favStore != null) {
					NwpLocalOfferService.getInstance(mParent).getLocalStoreOffers(mUpdateNwpOfferCallback, favStore.getStoreNo());
				}
			}

			String itemNo = result.getItemNo();
			// A missing item number shows an empty formatted article number.
			mArticleNumber.setText(UiUtil2.getFormattedArticle(itemNo != null ? itemNo : ""));

			if (retailItemAvailability != null) {
				setStockInfo(result, retailItemAvailability);
			}

			AppTempStateCache.i().setTmpProductID(mProductId);

			// The energy level comes from mFunkyChunkLayout.updateView, which also lays out the
			// warning and content; without a current product it is empty.
			final String energyLevel;
			if (mRetailItemCommunication != null) {
				energyLevel = mFunkyChunkLayout.updateView(mWarning, mRetailItemCommunication, mFromSL, mContentLayout,
														   mIsTitleDisclaimer);
			} else {
				energyLevel = "";
			}

			// Type name is lowercased, its first letter capitalized, then followed by the energy
			// level in the green color, e.g. "SOFA" with level "A" becomes "Sofa" and a green "A".
			String productTypeName = result.getProductTypeName() == null ? "" : result.getProductTypeName();
			mType.setText(UiUtil2.fromHtml(UiUtil2.capitalizeFirstLetter(productTypeName.toLowerCase(Locale.US)) + " "
										   + "<font color='" + ContextCompat.getColor(mParent, R.color.green) + "'>" + energyLevel + "</font>"));
			mName.setText(result.getProductName());
			mParent.setTitle(result.getProductName());
			// The global name is shown only when non-empty; a null value leaves the view as it
			// was.
			if (result.getProductNameGlobal() != null) {
				mNameGlobal.setVisibility(result.getProductNameGlobal().length() > 0 ? View.VISIBLE : View.GONE);
				mNameGlobal.setText(result.getProductNameGlobal());
			}

			final ShoppingCart shoppingCart = ShoppingCart.getInstance();
			// After a variation loaded from the shopping list, the old cart entry is removed and
			// the new product added; updateQuantity then copies the old quantity. The flag is
			// cleared so it happens once.
			if (mFromSL && mIsUpdateFromMiniPIP && mRetailItemCommunicationTmp != null && mRetailItemCommunication != null) {
				shoppingCart.remove(mRetailItemCommunicationTmp);
				shoppingCart.addProduct(mRetailItemCommunication, new com.selravik.baseNetwork.util.ServiceCallback<Void>() {
					@Override
					public void done(Void object, Exception exception) {
						updateQuantity();
					}
				});
				mIsUpdateFromMiniPIP = false;
			}
			initMeasurementOnlineSellableFeeData(result);

			mStockMenuInfo.setVisibility(View.VISIBLE);

			// For SPR products with location services on, the child list gets a navigation
			// listener.
			if (mRetailItemCommunication != null
				&& "SPR".equalsIgnoreCase(mRetailItemCommunication.getItemType())
				&& LbsUtils.isLbsEnabled(getContext())) {
				addSprProductsNavigationButtonListener();
			}
		}
	}

	/**
	 * Builds color, measurement and cabinet code on separate lines, then trims and capitalizes;
	 * e.g. no color and "80x40 cm" gives "\n80x40 cm", shown as "80x40 cm" after trimming. An
	 * empty result leaves the view untouched.
	 */
	private void showColorDimen(@Nullable RetailItemCommunication result){
		if (result != null) {
			String colorDimenCabinet = RetailItemCommunicationUtil.getColorPresentation(result);

			if (!TextUtils.isEmpty(result.getMeasurement())) {
				colorDimenCabinet = colorDimenCabinet + "\n" + result.getMeasurement();
			}

			if (!TextUtils.isEmpty(result.getPresentationGroupCodeEn())) {
				colorDimenCabinet = colorDimenCabinet + "\n" + mParent.getResources().getString(R.string.cabinet_code) + result.getPresentationGroupCodeEn();
			}
			if (!UiUtil2.isEmpty(colorDimenCabinet)) {
				mColorDimenCabinet.setVisibility(View.VISIBLE);
				mColorDimenCabinet.setText(UiUtil2.capitalizeFirstLetter(colorDimenCabinet.trim()));
			}
		}
	}

	/**
	 * Also hosts the buy-online link, title disclaimer and fee text, since they depend on the same
	 * product data.
	 */
	private void initMeasurementOnlineSellableFeeData(RetailItemCommunication result) {
		showColorDimen(result);

		// Show the link text if enabled and only for online sellable products
		if (AppConfigManager.getInstance().isCommerceLink() && result != null
			&& result.isOnlineSellable()) {

			// Shown only when commerce links are enabled and the product is online sellable; the
			// tap is tracked with the picker value before the dialog opens.
			mBuyOnlineText.setVisibility(View.VISIBLE);
			mBuyOnlineText.setOnClickListener(v -> {
				// Usage tracker
				UsageTracker.i().linkToBuyOnlineClick(result, mQuantityPickerHelper.getPickerValue());
				showBuyOnlinePopUp();
			});
		}
		// The divider appears only when both the buy-online link and the stock third line are
		// visible.
		if (mBuyOnlineText.getVisibility() == View.VISIBLE
			&& mStockThirdLine.getVisibility() == View.VISIBLE) {
			mBuyOnlineTopDivider.setVisibility(View.VISIBLE);
		} else {
			mBuyOnlineTopDivider.setVisibility(View.GONE);
		}

		// Reset before scanning, so a product without a matching demand clears the flag left by
		// the previous product.
		mIsTitleDisclaimer = false;
		if (result != null && result.getDemandList() != null
			&& result.getDemandList().getDemand() != null) {
			if (!result.getDemandList().getDemand().isEmpty()) {
				List<Demand> mDemandList = result.getDemandList().getDemand();
				for (Demand demand : mDemandList) {
					if (demand != null) {
						if (EXCL_LIGHT_SOURCE_S.equalsIgnoreCase(demand.getDemand())
							|| WEEE.equalsIgnoreCase(demand.getDemand())) {
							mIsTitleDisclaimer = true;
							break;
						}
					}
				}
			}
		}
		// With a configured URL the disclaimer text gets a "more information" link; tapping it
		// opens the tracked URL in a custom tab and logs leaving the app. Link underlines are
		// removed.
		String californiaPropUrl = AppConfigManager.getInstance().getCaliforniaPropUrl();
		if (!TextUtils.isEmpty(californiaPropUrl)) {
			String URLWithICID = UsageTracker.i().appendTrackingIdToCaliforniaTitleUri(
				californiaPropUrl);
			String titleDisclaimer = mParent.getResources().getString(R.string.title_diaclaimer_text) + "<br>" +
				"<a href=\"\" style=\"text-decoration: none\">" +
				mParent.getResources().getString(R.string.more_information) +
				"</a>";
			Spannable spannedText = Spannable.Factory.getInstance().newSpannable(UiUtil2.fromHtml(titleDisclaimer));
			Spannable processedText = UiUtil2.removeUnderlines(spannedText, widget -> {
				ChromeCustomTabsHelper.openUrl(getActivity(), URLWithICID);
				//UsageTracker
				UsageTracker.i().trackExitApp(UsageTracker.EXTERNAL_LINK_TYPE_CALIFORNIA, URLWithICID, UsageTracker.ScreenType.PIP);
			});
			mTitleDisclaimer.setClickable(true);
			mTitleDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());
			mTitleDisclaimer.setText(processedText);
		}

		// Visibility is turned on only with a matching demand, the light-source warning enabled in
		// the config, and outside shopping-list mode; it is not hidden here otherwise.
		if (mIsTitleDisclaimer) {
			if (AppConfigManager.getInstance().isLightSourceWarning() && !mFromSL) {
				mTitleDisclaimer.setVisibility(View.VISIBLE);
			}
		}
		// Fee text is shown only when the feature is enabled.
		if (AppConfigManager.getInstance().isEnablePrf()) {
			updatePrfPrice(result);
		}
	}

	/**
	 * Shows "including" plus the fee text when there is one; tapping it opens FeeDialogFragment
	 * with the current product serialized to JSON by Gson.
	 */
	private void updatePrfPrice(@Nullable RetailItemCommunication result) {
		Context context = getContext();
		if (result != null && context != null) {
			final String prfText = ProductPresentationUtil.getFeeText(context, result);
			if (!TextUtils.isEmpty(prfText)) {
				mIncludingFee.setVisibility(View.VISIBLE);
				mIncludingFee.setText(UiUtil2.fromHtml(getString(R.string.including) + " " + prfText));
				mIncludingFee.setOnClickListener(arg0 -> {
					Gson gson = new Gson();
					FeeDialogFragment dialogFrag = FeeDialogFragment.newInstance(gson.toJson(mRetailItemCommunication));
					dialogFrag.show(getChildFragmentManager(), "");
				});
			}
		}
	}

	/**
	 * Does nothing while a dialog is already showing. Otherwise an existing dialog found by tag is
	 * reused, or a new non-cancelable one is created and shown; either way it gets the click
	 * listener.
	 */
	private void showBuyOnlinePopUp() {
		if (mBuyOnlinePopUp == null || !mBuyOnlinePopUp.isShowing()) {
			// if the fragment is not added in same activity, it will find by
			// tag and assign it to object
			if (getChildFragmentManager().findFragmentByTag(BUY_ONLINE_POPUP) != null) {
				mBuyOnlinePopUp = (IkeaDialogFragment) getChildFragmentManager().findFragmentByTag(BUY_ONLINE_POPUP);
			} else {

				// Fragment transaction for childFragmentManager
				mBuyOnlinePopUp = IkeaDialogFragment.newInstance(getString(R.string.ok), getString(R.string.cancel),
																 getString(R.string.online_sellable_alert_title).toUpperCase(Locale.getDefault()),
																 getString(R.string.online_sellable_alert_message));
				mBuyOnlinePopUp.setCancelable(false);
				mBuyOnlinePopUp.showPopup(getChildFragmentManager(), BUY_ONLINE_POPUP);

			}
			mBuyOnlinePopUp.setIkeaClickListener(getBuyOnlineClickListener());
		}
	}

	/**
	 * Only the primary button acts: it builds the product address from the base address, retail
	 * code, language code, "catalog/products", item type and item number joined by slashes,
	 * appends tracking, logs leaving the app and opens it in a custom tab.
	 */
	private IkeaDialogFragment.IkeaClickListener getBuyOnlineClickListener() {
		return new IkeaDialogFragment.IkeaClickListener() {
			@Override
			public void onSecondaryBtnClick(Activity activity) {

			}

			@Override
			public void onPrimaryBtnClick(Activity activity) {
				if (mRetailItemCommunication != null) {
					String retailCode = AppConfigManager.getInstance().getRetailCode();
					String languageCode = AppConfigManager.getInstance().getLanguageCode();
					String itemType = mRetailItemCommunication.getItemType();
					String itemNo = mRetailItemCommunication.getItemNo();
					String uri = String.format("%s/%s/%s/catalog/products/%s/%s",
											   "http://m.store.example", retailCode, languageCode, itemType,
											   itemNo);
					// Append tracking Id
					uri = UsageTracker.i().appendTrackingIdToLinkToBuyUri(uri);
					// Usage Tracker
					UsageTracker.i().trackExitApp(UsageTracker.EXTERNAL_LINK_TYPE_LINK_TO_BUY, uri, UsageTracker.ScreenType.PIP);
					// open buy online chrome custom tab
					ChromeCustomTabsHelper.openUrl(activity, uri);
				}
			}

			@Override
			public void onCancel() {
			}
		};
	}

	/**
	 * Missing display info is derived first by PriceUtil; if it is still null an empty
	 * DisplayPriceInfo is used so all flags read false.
	 */
	private void refreshPrice(RetailItemCommunication result) {
		if (result.getDisplayPriceInfo() == null) {
			PriceUtil.updateDisplayPriceInfo(result);
		}
		String date;
		String calendar = AppConfigManager.getInstance().getCalendar();

		// Every price and flash view is reset, because this runs again for each refresh and when
		// local offers arrive.
		mRegularPriceGroup.setVisibility(View.GONE);
		mFamilyPriceGroup.setVisibility(View.GONE);
		mFamilyPriceText.setVisibility(View.GONE);
		mPreviousPriceGroup.setVisibility(View.GONE);
		mPreviousPriceText.setVisibility(View.GONE);
		mRegularPriceGroup.setBackgroundResource(0);
		mRegularPriceValue.setTextColor(Color.BLACK);
		mRegularPriceMetric.setTextColor(Color.BLACK);

		mNew.setVisibility(View.GONE);
		mNewText.setVisibility(View.GONE);
		mNLP.setVisibility(View.GONE);
		mNLPText.setVisibility(View.GONE);
		mBTIRight.setVisibility(View.GONE);
		mBTILeft.setVisibility(View.GONE);
		mVat.setVisibility(View.GONE);
		mGPR.setVisibility(View.GONE);

		DisplayPriceInfo dPriceInfo = result.getDisplayPriceInfo();
		if (dPriceInfo == null) {
			Timber.e("Display price info was null");
			dPriceInfo = new DisplayPriceInfo();
		}

		// set flashes
		if (dPriceInfo.isDisplayNewLogo()) {
			if (AppConfigManager.getInstance().isNwpSupported()) {
				mNewText.setVisibility(View.VISIBLE);
			} else {
				mNew.setVisibility(View.VISIBLE);
			}
		}

		if (dPriceInfo.isDisplayNLPLogo()) {
			if (AppConfigManager.getInstance().isNwpSupported()) {
				mNLPText.setVisibility(View.VISIBLE);
			} else {
				mNLP.setVisibility(View.VISIBLE);
			}
			mPreviousPriceText.setText(mParent.getResources().getString(R.string.previous_price));
		}

		// BTI gets its own background, bottom padding and side markers.
		if (dPriceInfo.isDisplayBTICommunication()) {
			mRegularPriceGroup.setBackgroundResource(R.drawable.bti_bg_drawable_pip);
			mRegularPriceGroup.setPadding(0,
										  0, 0, (int) mParent.getResources().getDimension(R.dimen.bti_price_bottom_padding));
			mBTIRight.setVisibility(View.VISIBLE);
			mBTILeft.setVisibility(View.VISIBLE);
		}

		if (dPriceInfo.isDisplayGPR() && !mFromSL) {
			mGPR.setVisibility(View.VISIBLE);
		}

		setVatPrice(dPriceInfo);

		// Food comparison forces the unit price line on; the flag is written into the product's
		// display info, so it stays set on later calls.
		if (dPriceInfo.isDisplayFoodComparisonPrice()) {
			// display unit price for food
			dPriceInfo.setDisplayUnitPrice(true);
		}

		String positiveUnitPrePrice = BasePriceUtil.getPositiveFormat();

		String priceSuffix = null;
		String unitPrice = null;
		String unitPriceSuffix = null;
		String price;
		String unitPricePerMetric;

		// Family price fills the family box and colors the VAT text orange; the regular block
		// below may recolor it black.
		if (dPriceInfo.isDisplayFamilyPrice()) {

			mFamilyPriceGroup.setVisibility(View.VISIBLE);
			mFamilyPriceText.setVisibility(View.VISIBLE);
			setVatTextColor(R.color.orange);

			PriceGroup famPrice = dPriceInfo.getFamilyPrice();
			priceSuffix = famPrice.getPriceSuffix();
			unitPrice = famPrice.getPriceUnit();
			unitPriceSuffix = famPrice.getPriceUnitSuffix();
			price = famPrice.getPrice();
			// For area products the suffix token "AREA" is replaced by the pack text and the two
			// price/suffix pairs swap: e.g. price "10" "/AREA" and unit "25" "/m²" become main
			// "25" "/m²" and unit "10" "/" plus pack text.
			if (priceSuffix.contains("AREA")) {
				priceSuffix = priceSuffix.replace("AREA", mParent.getResources().getText(R.string.pk));
				String temp = unitPrice;
				unitPrice = price;
				price = temp;
				temp = unitPriceSuffix;
				unitPriceSuffix = priceSuffix;
				priceSuffix = temp;
				// display unit price for SRS
				dPriceInfo.setDisplayUnitPrice(true);
			}
			price = BasePriceUtil.replaceCurrencySymbolAndPrice(positiveUnitPrePrice,
																mCurrencySymbol, price);
			mFamilyPriceValue.setText(price);
			if (!priceSuffix.isEmpty()) {
				mFamilyPriceMetric.setVisibility(View.VISIBLE);
				mFamilyPriceMetric.setText(priceSuffix);
			} else {
				mFamilyPriceMetric.setVisibility(View.GONE);
			}

			// The unit line needs the unit flag and both unit strings non-empty; "MULTIPACK" in
			// the suffix is replaced by the piece text.
			if (dPriceInfo.isDisplayUnitPrice() && !unitPrice.isEmpty() && !unitPriceSuffix.isEmpty()) {
				mFamilyPriceUnit.setVisibility(View.VISIBLE);
				if (unitPriceSuffix.contains("MULTIPACK")) {
					unitPriceSuffix = unitPriceSuffix.replace("MULTIPACK", mParent.getResources().getText(R.string.piece));
				}
				unitPricePerMetric = BasePriceUtil.replaceCurrencySymbolAndPrice(positiveUnitPrePrice,
																				 mCurrencySymbol,
																				 unitPrice);
				mFamilyPriceUnit.setText(unitPricePerMetric.concat(unitPriceSuffix));
			} else {
				mFamilyPriceUnit.setVisibility(View.GONE);
			}

			// Validity dates are shown only when the temporary time frame flag is set.
			if (dPriceInfo.isDisplayTempTimeFrame()) {
				mFamilyPriceValidTime.setVisibility(View.VISIBLE);
				CharSequence validDate = getOfferValidTime(famPrice.getValidFromDateTime(),
														   famPrice.getValidToDateTime());
				mFamilyPriceValidTime.setText(validDate);
			} else {
				mFamilyPriceValidTime.setVisibility(View.GONE);
			}

			// With a family price also shown, the regular price texts are shrunk.
			mRegularPriceValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
			mRegularPriceMetric.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
			mRegularPriceUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
		}
		// Same AREA swap and unit-line rules as the family block, applied to the regular price.
		if (dPriceInfo.isDisplayRegPrice()) {
			mRegularPriceGroup.setVisibility(View.VISIBLE);
			setVatTextColor(R.color.black);
			PriceGroup regPrice = dPriceInfo.getRegPrice();
			priceSuffix = regPrice.getPriceSuffix();
			unitPrice = regPrice.getPriceUnit();
			unitPriceSuffix = regPrice.getPriceUnitSuffix();
			price = regPrice.getPrice();

			if (priceSuffix.contains("AREA")) {
				priceSuffix = priceSuffix.replace("AREA", mParent.getResources().getText(R.string.pk));
				String temp = unitPrice;
				unitPrice = price;
				price = temp;
				temp = unitPriceSuffix;
				unitPriceSuffix = priceSuffix;
				priceSuffix = temp;
				// display unit price for SRS
				dPriceInfo.setDisplayUnitPrice(true);
			}

			price = BasePriceUtil.replaceCurrencySymbolAndPrice(positiveUnitPrePrice,
																mCurrencySymbol, price);
			mRegularPriceValue.setText(price);
			if (!priceSuffix.isEmpty()) {
				mRegularPriceMetric.setVisibility(View.VISIBLE);
				mRegularPriceMetric.setText(priceSuffix);
			} else {
				mRegularPriceMetric.setVisibility(View.GONE);
			}

			if (dPriceInfo.isDisplayUnitPrice() && !unitPrice.isEmpty() && !unitPriceSuffix.isEmpty()) {
				mRegularPriceUnit.setVisibility(View.VISIBLE);
				if (unitPriceSuffix.contains("MULTIPACK")) {
					unitPriceSuffix = unitPriceSuffix.replace("MULTIPACK", mParent.getResources().getText(R.string.piece));
				}
				unitPricePerMetric = BasePriceUtil.replaceCurrencySymbolAndPrice(positiveUnitPrePrice,
																				 mCurrencySymbol,
																				 unitPrice);
				mRegularPriceUnit.setText(String.format("%s%s", unitPricePerMetric, unitPriceSuffix));
			} else {
				mRegularPriceUnit.setVisibility(View.GONE);
			}

			// NLP time frame shows "from - to" and the "or while supplies last" text.
			if (dPriceInfo.isDisplayNLPTimeFrame()) {
				mRegPriceValidTime.setVisibility(View.VISIBLE);
				date = DateUtil.formatDate(regPrice.getValidFromDateTime(), calendar);
				date = String.format("%s%s%s %s", date, " - ", DateUtil.formatDate(regPrice.getValidToDateTime(), calendar),
									 mParent.getString(R.string.or_while_supplies_last));
				mRegPriceValidTime.setText(date);
			} else {
				mRegPriceValidTime.setVisibility(View.GONE);
			}
			// TRO turns the regular price red and overwrites the validity line through
			// getOfferValidTime; the else-if hides it only when the NLP time frame did not show
			// it.
			if (dPriceInfo.isDisplayTroDisclaimer()) {
				mRegularPriceValue.setTextColor(Color.RED);
				mRegularPriceMetric.setTextColor(Color.RED);
				mRegPriceValidTime.setVisibility(View.VISIBLE);
				CharSequence validDate = getOfferValidTime(regPrice.getValidFromDateTime(),
														   regPrice.getValidToDateTime());
				mRegPriceValidTime.setText(validDate);
			} else if (!dPriceInfo.isDisplayNLPTimeFrame()) {
				mRegPriceValidTime.setVisibility(View.GONE);
			}
		}

		// Previous price; a price value of 0 shows the missing-price text instead of an amount.
		if (dPriceInfo.isDisplayPreviousRegPrice()) {
			mPreviousPriceGroup.setVisibility(View.VISIBLE);
			PriceGroup prePrice = dPriceInfo.getPreviousRegPrice();
			priceSuffix = prePrice.getPriceSuffix();
			unitPrice = prePrice.getPriceUnit();
			unitPriceSuffix = prePrice.getPriceUnitSuffix();
			price = prePrice.getPrice();

			float priceValue = prePrice.getPriceValue();

			if (priceSuffix.contains("AREA")) {
				priceSuffix = priceSuffix.replace("AREA", mParent.getResources().getText(R.string.pk));
				String temp = unitPrice;
				unitPrice = price;
				price = temp;
				temp = unitPriceSuffix;
				unitPriceSuffix = priceSuffix;
				priceSuffix = temp;
				// display unit price for SRS
				dPriceInfo.setDisplayUnitPrice(true);
			}

			if (priceValue == 0) {
				date = getString(R.string.missing_price);
			} else {

				date = BasePriceUtil.replaceCurrencySymbolAndPrice(positiveUnitPrePrice,
																   mCurrencySymbol, price);
			}

			// With a suffix, the text becomes amount plus suffix, and with a unit price also ", "
			// plus unit amount and unit suffix; e.g. "P1", "/pack", "P2", "/piece" gives "P1/pack,
			// P2/piece".
			if (!priceSuffix.isEmpty()) {
				unitPricePerMetric = priceSuffix;
				if (dPriceInfo.isDisplayUnitPrice() && !unitPrice.isEmpty() && !unitPriceSuffix.isEmpty()) {

					if (unitPriceSuffix.contains("MULTIPACK")) {
						unitPriceSuffix = unitPriceSuffix.replace("MULTIPACK", mParent.getResources().getText(R.string.piece));
					}

					String unitPriceText = BasePriceUtil.replaceCurrencySymbolAndPrice(positiveUnitPrePrice,
																					   mCurrencySymbol,
																					   unitPrice);
					unitPricePerMetric = String.format("%s, %s%s", priceSuffix, unitPriceText, unitPriceSuffix);
				}
				date = String.format("%s%s", date, unitPricePerMetric);
			}

			mPreviousPriceValue.setText(date);

			// A price cut strikes the previous amount through; in both cases the label is shown.
			if (dPriceInfo.isPriceCut()) {
				mPreviousPriceText.setVisibility(View.VISIBLE);
				mPreviousPriceValue.setPaintFlags(mPreviousPriceValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				mPreviousPriceText.setVisibility(View.VISIBLE);
			}
		}
		// A local store offer overrides the boxes above; it uses the first price of the offer's
		// store price list.
		if (AppConfigManager.getInstance().isNwpSupported() && mStoreOfferItem != null) {
			String storeName = mStoreOfferItem.getStoreName();
			if (!TextUtils.isEmpty(storeName)) {
				mLocalOfferStoreName.setText(getString(R.string.local_store_price_only, storeName));
				mLocalOfferStoreName.setVisibility(View.VISIBLE);
			} else {
				mLocalOfferStoreName.setVisibility(View.GONE);
			}

			String offerType = mStoreOfferItem.getStoreOfferCommunicationPriceType();
			RetailItemCommPrice localOfferProductCommPrice = mStoreOfferItem.getDynamicStoreOffer().getStorePriceList().
				getRetailItemCommPrice().get(0);
			float localOfferPrice = localOfferProductCommPrice.getPrice();

			PriceGroup prePrice = null;
			String priceFormatted;

			// A null offerType is not treated as a family offer, so the regular price box is
			// used for it.
			if ("FAMILY".equalsIgnoreCase(offerType)) {
				mFamilyPriceGroup.setVisibility(View.VISIBLE);
				mFamilyPriceText.setVisibility(View.VISIBLE);
				mRegularPriceGroup.setVisibility(View.GONE);
				priceFormatted = BasePriceUtil.replaceCurrencySymbolAndPrice(positiveUnitPrePrice,
																			 mCurrencySymbol,
																			 String.valueOf(PriceUtil.getFormattedPrice(localOfferPrice, true)));
				mFamilyPriceValue.setText(priceFormatted);

				// priceSuffix, unitPrice and unitPriceSuffix still hold what the last block above
				// that ran left there, or null when none ran; TextUtils.isEmpty treats null as
				// empty.
				if (!TextUtils.isEmpty(priceSuffix)) {
					mFamilyPriceMetric.setVisibility(View.VISIBLE);
					mFamilyPriceMetric.setText(priceSuffix);
				} else {
					mFamilyPriceMetric.setVisibility(View.GONE);
				}

				mFamilyPriceValidTime.setVisibility(View.VISIBLE);
				mFamilyPriceValidTime.setText(getOfferValidTime(localOfferProductCommPrice.getValidFromDateTime(),
																localOfferProductCommPrice.getValidToDateTime
																	()));

			} else {
				mFamilyPriceGroup.setVisibility(View.GONE);
				mFamilyPriceText.setVisibility(View.GONE);
				mRegularPriceGroup.setVisibility(View.VISIBLE);
				priceFormatted = BasePriceUtil.replaceCurrencySymbolAndPrice(positiveUnitPrePrice,
																			 mCurrencySymbol,
																			 String.valueOf(PriceUtil.getFormattedPrice(localOfferPrice, true)));
				mRegularPriceValue.setText(priceFormatted);

				if (!TextUtils.isEmpty(priceSuffix)) {
					mRegularPriceMetric.setVisibility(View.VISIBLE);
					mRegularPriceMetric.setText(priceSuffix);
				} else {
					mRegularPriceMetric.setVisibility(View.GONE);
				}

				if (dPriceInfo.isDisplayUnitPrice() && !TextUtils.isEmpty(unitPrice) &&
					!TextUtils.isEmpty(unitPriceSuffix)) {
					mRegularPriceUnit.setVisibility(View.VISIBLE);
					if (unitPriceSuffix.contains("MULTIPACK")) {
						unitPriceSuffix = unitPriceSuffix.replace("MULTIPACK", mParent.getResources().getText(R.string.piece));
					}
					unitPricePerMetric = BasePriceUtil.replaceCurrencySymbolAndPrice(positiveUnitPrePrice,
																					 mCurrencySymbol,
																					 unitPrice);
					mRegularPriceUnit.setText(String.format("%s%s", unitPricePerMetric, unitPriceSuffix));
				} else {
					mRegularPriceUnit.setVisibility(View.GONE);
				}

				mRegPriceValidTime.setVisibility(View.VISIBLE);
				mRegPriceValidTime.setText(getOfferValidTime(localOfferProductCommPrice.getValidFromDateTime(),
															 localOfferProductCommPrice.getValidToDateTime()));
			}

			// The strike reference is the previous price when shown, else the regular price;
			// without either the previous box is left as set above.
			if (dPriceInfo.isDisplayPreviousRegPrice()) {
				prePrice = dPriceInfo.getPreviousRegPrice();
			} else if (dPriceInfo.isDisplayRegPrice()) {
				prePrice = dPriceInfo.getRegPrice();
			}

			if (prePrice != null) {
				mPreviousPriceGroup.setVisibility(View.VISIBLE);
				priceSuffix = prePrice.getPriceSuffix();
				unitPrice = prePrice.getPriceUnit();
				unitPriceSuffix = prePrice.getPriceUnitSuffix();
				price = prePrice.getPrice();

				if (priceSuffix.contains("AREA")) {
					priceSuffix = priceSuffix.replace("AREA", mParent.getResources().getText(R.string.pk));
					String temp = unitPrice;
					unitPrice = price;
					price = temp;
					temp = unitPriceSuffix;
					unitPriceSuffix = priceSuffix;
					priceSuffix = temp;
					// display unit price for SRS
					dPriceInfo.setDisplayUnitPrice(true);
				}

				String offerConvertedCurrentPrice = BasePriceUtil.replaceCurrencySymbolAndPrice(positiveUnitPrePrice,
																								mCurrencySymbol,
																								price);
				// Amount, a space and suffix; with the unit line enabled a space and the unit
				// suffix follow, e.g. "P1 /pack /piece".
				String formattedPrice = String.format("%s %s", offerConvertedCurrentPrice, priceSuffix);
				if (dPriceInfo.isDisplayUnitPrice() && !TextUtils.isEmpty(unitPrice) && !TextUtils.isEmpty
					(unitPriceSuffix)) {
					if (unitPriceSuffix.contains("MULTIPACK")) {
						unitPriceSuffix = unitPriceSuffix.replace("MULTIPACK", mParent.getResources().getText(R.string.piece));
					}
					formattedPrice = String.format("%s %s", formattedPrice, unitPriceSuffix);
				}
				mPreviousPriceText.setVisibility(View.VISIBLE);
				mPreviousPriceValue.setText(formattedPrice);
			}

		}

	}

	/**
	 * Hides the stock container and main line; the time and third lines keep their state.
	 */
	private void removeStockView() {
		mStockItemView.setVisibility(View.GONE);
		mStockMenuInfo.setVisibility(View.GONE);
	}

	private void showStockView() {
		mStockMenuInfo.setVisibility(View.VISIBLE);
		mStockItemView.setVisibility(View.VISIBLE);
		mStockThirdLine.setVisibility(View.VISIBLE);
	}

	/**
	 * The store name is capitalized when set, otherwise messages get an empty name.
	 */
	private void setStockInfo(@NonNull RetailItemCommunication result,
							  @NonNull RetailItemAvailability retailItemAvailability) {
		String normalizeStoreName = "";
		if (!TextUtils.isEmpty(mStoreName)) {
			String capitalizedStoreName = UiUtil2.capitalizeFirstLetter(mStoreName);
			normalizeStoreName = capitalizedStoreName == null ? "" : capitalizedStoreName;
		}


		showStockView();

		String calendar = AppConfigManager.getInstance().getCalendar();
		ProductService.STOCK_STATUS status = ProductService.getInstance().getStockStatus(result);
		// Only out-of-stock and low-stock statuses show the expected restock date line, and only
		// when one is given.
		if (status == ProductService.STOCK_STATUS.NOT_STOCK || status == ProductService.STOCK_STATUS.LOW_STOCK) {
			String restockDateTime = retailItemAvailability.getRestockDateTime();
			if (!TextUtils.isEmpty(restockDateTime)) {
				String stockTimeText = String.format("%1$s <b>%2$s.</b>",
													 getString(R.string.expected_date_to_be_fully_back_in_stock),
													 DateUtil.formatDate(restockDateTime, calendar));
				mStockTimeMenuInfo.setText(UiUtil2.fromHtml(stockTimeText));
				mStockTimeMenuInfo.setVisibility(View.VISIBLE);
			} else {
				mStockTimeMenuInfo.setVisibility(View.GONE);
			}

		}

		// Each status message below formats this name in; the location hint is hidden first.
		String storeName = UiUtil2.getStoreNameWithIkeaAppended(mParent, normalizeStoreName);
		mStockSeeLocation.setVisibility(View.GONE);
		switch (status) {
			case IN_STOCK:
				mStockMenuInfo.setText(getString(R.string.new_in_stock_at_ikea, storeName));
				break;
			case LOW_STOCK:
				mStockMenuInfo.setText(getString(R.string.new_pip_low_in_stock, storeName));
				break;
			case NOT_STOCK:
				mStockMenuInfo.setText(getString(R.string.new_pip_out_stock, storeName));
				break;
			// No info: food products get a food-specific hint, others a check-in-store hint; the
			// line is hidden if that text is empty.
			case NOT_INFO:
				mStockMenuInfo.setText(getString(R.string.stock_information_not_available));
				// stock message for food product.
				if (BasePriceUtil.isFoodType(result)) {
					mStockTimeMenuInfo.setText(getString(R.string.food_products_donot_have_stock_information_check_in_store_when_you_visit));
				} else {
					mStockTimeMenuInfo.setText(getString(R.string.check_in_store));
				}
				mStockTimeMenuInfo.setVisibility(TextUtils.isEmpty(mStockTimeMenuInfo.getText()) ? View.GONE
																								 : View.VISIBLE);
				break;
			case NOT_SALE:
				mStockMenuInfo.setText(getString(R.string.new_pip_not_sold, storeName));
				break;
			// No service also hides the third line.
			case NO_SERVICE:
				mStockMenuInfo.setText(getString(R.string.no_stock_info));
				mStockThirdLine.setVisibility(View.GONE);
				break;
			case ORDER_IN_STORE:
				mStockMenuInfo.setText(getString(R.string.new_pip_avail_order, storeName));
				String stockTimeMenuText = getString(R.string.ask_a_mamber_in_the_store) + " "
										   + getString(R.string.try_checking_other_IKEA_stores);
				mStockTimeMenuInfo.setText(stockTimeMenuText);
				mStockTimeMenuInfo.setVisibility(View.VISIBLE);
				break;
			case NONE:
				mStockMenuInfo.setText(getString(R.string.stock_information_not_available_message, storeName));
				mStockTimeMenuInfo.setText(getString(R.string.stock_availabilty_service_disable_message));
				mStockTimeMenuInfo.setVisibility(View.VISIBLE);
				break;
			case EMPTY:
				mStockMenuInfo.setText(R.string.contact_staff_in_store_for_purchase_information);
				break;
			// Any other status removes the stock view.
			default:
				removeStockView();
				break;
		}

		// Color and icon follow the status after the text is set.
		UiUtil2.setStockTextColorAndDrawable(getActivity(), mStockMenuInfo, status);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				// Only the first result is checked; the permission is checked again before
				// downloading the address remembered by downloadPdf.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					final Activity activity = getActivity();
					if (PermissionUtil
							.checkGrantedPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						IkeaDownloadManager.requestDownload(activity, mDownloadPfdUrl);
					}
				}
				break;
			default:
				Timber.w("Ignoring request code: %d", requestCode);
				break;
		}
	}

	/**
	 * Method to download PDF file
	 *
	 * @param pdfUrl - PDF url
	 */
	private void downloadPdf(@NonNull String pdfUrl) {
		// The address is kept first so a download can start after the permission answer; with the
		// permission already granted it downloads at once.
		final Activity activity = getActivity();
		Timber.d("Download pdfUrl: %s", pdfUrl);
		mDownloadPfdUrl = pdfUrl;
		if (!PermissionUtil.checkGrantedPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
		} else {
			IkeaDownloadManager.requestDownload(activity, pdfUrl);
		}
	}

	/**
	 * Binds the shared views; all click handlers go through mOnClickListener, dispatched by view
	 * id. mChangeStateProgressBarLayout must be assigned before this runs, as a listener is set on
	 * it.
	 */
	protected void setupView(@NonNull View view) {

		mFunkyChunkLayout = (FunkyChunkLayout) view.findViewById(R.id.funky_chunks);

		mProductItemQty = (TextView) view.findViewById(R.id.product_qty);
		mProductItemQty.setOnClickListener(mOnClickListener);
		mStockItemView = view.findViewById(R.id.product_detail_stock_list);

		mIncludingFee = (TextView) view.findViewById(R.id.include_fee_text);

		mColorDimenCabinet = (TextView) view.findViewById(R.id.color_dimension_cabinet_text);

		mBuyOnlineText = (TextView) view.findViewById(R.id.product_detail_buy_online);

		mTitleDisclaimer = (TextView) view.findViewById(R.id.title_disclaimer);
		mWarning = (TextView) view.findViewById(R.id.warning);

		mBuyOnlineTopDivider = view.findViewById(R.id.buy_online_top_divider);

		// The collected button starts in the state for the current mode.
		RelativeLayout shoppingListActionView = (RelativeLayout) view.findViewById(R.id.collected_btn);
		mShoppingListActionButton = new ShoppingListActionButton(shoppingListActionView);
		mShoppingListActionButton.setUp(mFromSL);
		shoppingListActionView.setOnClickListener(mOnClickListener);

		mIncludeErrorLayout = view.findViewById(R.id.inc);
		// The error layout's settings button opens the system Wi-Fi picker.
		mIncludeErrorLayout.findViewById(R.id.network_setting_button).setOnClickListener(arg0 -> {
			getActivity().startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
		});

		mType = (TextView) view.findViewById(R.id.product_detail_type);
		mName = (TextView) view.findViewById(R.id.product_detail_name);
		mNameGlobal = (TextView) view.findViewById(R.id.product_detail_name_global);
		mNew = (ImageView) view.findViewById(R.id.product_new);
		mNewText = (TextView) view.findViewById(R.id.product_new_text_view);
		mNLP = (ImageView) view.findViewById(R.id.product_new_price_image_view);
		mNLPText = (TextView) view.findViewById(R.id.product_new_price_text_view);

		// Logo images are loaded only when a config exists and local offers are not supported,
		// matching the image flashes refreshPrice chooses.
		if (AppConfigManager.getInstance().hasConfig() && !AppConfigManager.getInstance().isNwpSupported()) {
			String newLogUrl = AppConfigManager.getInstance().getNewLogoUrl();
			if (!TextUtils.isEmpty(newLogUrl)) {
				ImageLoader.loadImageAsync(mParent, mNew, newLogUrl);
			}

			String nlpUrl = AppConfigManager.getInstance().getNewLowerPriceLogoUrl();
			if (!TextUtils.isEmpty(nlpUrl)) {
				ImageLoader.loadImageAsync(mParent, mNLP, nlpUrl);
			}
		}

		mRegularPriceGroup = view.findViewById(R.id.product_detail_regular_price_box);
		mRegularPriceValue = (TextView) view.findViewById(R.id.product_detail_regular_price_value);
		mRegularPriceMetric = (TextView) view.findViewById(R.id.product_detail_regular_price_value_per_metric);
		mRegularPriceUnit = (TextView) view.findViewById(R.id.product_detail_regular_pieces_price);
		mRegPriceValidTime = (TextView) view.findViewById(R.id.reg_product_valid_datetime);
		mFamilyPriceText = (TextView) view.findViewById(R.id.family_price_text);
		mRegPriceValidTime.setVisibility(View.GONE);
		mLocalOfferStoreName = (TextView) view.findViewById(R.id.local_store_price_of_product);
		mLocalOfferStoreName.setVisibility(View.GONE);

		mBTILeft = view.findViewById(R.id.regular_price_bti_left);
		mBTIRight = view.findViewById(R.id.regular_price_bti_right);
		mGPR = (TextView) view.findViewById(R.id.price_reflects_selected_option);
		mVat = (TextView) view.findViewById(R.id.price_inclusive_or_exclusive_of_tax);

		mFamilyPriceGroup = view.findViewById(R.id.product_detail_family_price_box);
		mFamilyPriceValue = (TextView) view.findViewById(R.id.product_detail_family_price_value);
		mFamilyPriceMetric = (TextView) view.findViewById(R.id.product_detail_family_price_value_per_metric);
		mFamilyPriceUnit = (TextView) view.findViewById(R.id.product_detail_family_pieces_price);
		mFamilyPriceValidTime = (TextView) view.findViewById(R.id.fam_product_valid_datetime);
		mPreviousPriceGroup = view.findViewById(R.id.product_detail_previous_price_box);
		mPreviousPriceValue = (TextView) view.findViewById(R.id.product_detail_previous_price_value);
		mPreviousPriceText = (TextView) view.findViewById(R.id.previous_price_text);
		initRatingLayout(view);
		mArticleNumber = (TextView) view.findViewById(R.id.product_detail_article_number);
		mStockMenuInfo = (TextView) view.findViewById(R.id.stock_view_in_stock);
		mStockTimeMenuInfo = (TextView) view.findViewById(R.id.stock_view_in_stock_info);

		mStockThirdLine = (TextView) view.findViewById(R.id.stock_last_line);
		// The third stock line is bold when the config asks for it.
		if (AppConfigManager.getInstance().isDisclaimerPIPBold()) {
			mStockThirdLine.setTypeface(mStockThirdLine.getTypeface(), Typeface.BOLD);
		}
		mSPRProductLocationLink = (TextView) view.findViewById(R.id.spr_product_location_link);
		mSPRProductLocationLink.setOnClickListener(mOnClickListener);
		mArtLocation = view.findViewById(R.id.art_aisle_location);
		mStockSeeLocation = (TextView) view.findViewById(R.id.stock_see_location);
		/* By default this layout view should not shown no offer available */
		mFamilyPriceValidTime.setVisibility(View.GONE);

		/* Change state Button */
		mChangeStateProgressBarLayout.setOnClickListener(mOnClickListener);

		setUpMiniPip(view);
	}

	/**
	 * RatingComponent owns the rating views; the layout tap opens the ratings screen.
	 */
	private void initRatingLayout(@NonNull View view) {
		LinearLayout ratingLayout = (LinearLayout) view.findViewById(R.id.rating_layout);
		AppCompatRatingBar ratingBar = (AppCompatRatingBar) view.findViewById(R.id.rating_bar);
		TextView ratingValue = (TextView) view.findViewById(R.id.rating_value_text);
		TextView ratingNbrReviewsText = (TextView) view.findViewById(R.id.rating_nbr_reviews_text);

		mRatingComponent = new RatingComponent(ratingLayout, ratingBar, ratingValue, ratingNbrReviewsText);
		setRatingClickListener(ratingLayout);
	}

	private void setRatingClickListener(@NonNull View ratingLayout) {
		// Opens the ratings screen only once a rating is loaded; the S4 image of the product is
		// added when it has images.
		ratingLayout.setOnClickListener(ratingView -> {
			if (mRetailItemCommunication != null && mRatingComponent != null && mRatingComponent.getProductRating() != null) {
				Intent ratingIntent = new Intent(getActivity(), ProductRatingsAndReviewsActivity.class);
				ratingIntent.putExtra(PRODUCT_ID, mProductId);
				ratingIntent.putExtra(PRODUCT_TYPE, mProductType);
				ratingIntent.putExtra(PRODUCT_NAME, mRetailItemCommunication.getProductName());
				final ProductRating productRating = mRatingComponent.getProductRating();
				ratingIntent.putExtra(PRODUCT_RATING, productRating.getAverageOverallRating());
				ratingIntent.putExtra(PRODUCT_RATING_DISPLAY_VALUE, productRating.getDisplayValue());
				ratingIntent.putExtra(PRODUCT_NBR_REVIEWS, productRating.getTotalReviewCount());
				if (mRetailItemCommunication.getRetailItemImageList() != null
					&& mRetailItemCommunication.getRetailItemImageList().getRetailItemImage() != null
					&& !mRetailItemCommunication.getRetailItemImageList().getRetailItemImage().isEmpty()) {
					String imageUrl = UiUtil2.getImageURL(RetailItemImage.Size.S4,
														  mRetailItemCommunication.getRetailItemImageList().getRetailItemImage());
					ratingIntent.putExtra(PRODUCT_IMAGE_URL, imageUrl);
				}
				Analytics.RatingsAndReviews.trackRatingsAndReviewsStart();
				startActivity(ratingIntent);
			}

		});
	}

	/**
	 * To make Product buttons non clickable during data loading, disable the
	 * view while data is loading.
	 */
	private void disableBackgroundUi() {
		// Shows the change-state overlay and makes the quantity control unclickable until
		// enableBackgroundUI.
		mChangeStateProgressBar.setVisibility(View.VISIBLE);
		mChangeStateProgressBarLayout.setVisibility(View.VISIBLE);
		mProductItemQty.setClickable(false);

		mIsNeedDisableBgUi = true;
	}

	/**
	 * To make Product buttons non clickable during data loading, enable the
	 * view when data loaded.
	 */

	private void enableBackgroundUI() {
		// Called at the end of every mServiceCallback answer.
		mChangeStateProgressBar.setVisibility(View.GONE);
		mChangeStateProgressBarLayout.setVisibility(View.GONE);
		mProductItemQty.setClickable(true);
		mIsNeedDisableBgUi = false;
	}

	/**
	 * Shows the page progress and hides the given content view; hideProgressBar does the reverse,
	 * and both accept null.
	 */
	protected void showProgressBar(View view) {
		mProgressBar.show();
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	protected void hideProgressBar(View view) {
		mProgressBar.hide();
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * All three callbacks are marked invalid, and the pager references are dropped.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mStockAvailabilityServiceCallBack.markInvalid();
		mServiceCallback.markInvalid();
		mUpdateNwpOfferCallback.markInvalid();
		mPager = null;
		mViewPagerAdapter = null;
	}

	/**
	 * Clears the rating shown in the rating views when they go away.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRatingComponent != null) {
			mRatingComponent.clearRating();
		}
	}

	/**
	 * EventBus subscriber object registered in onResume and unregistered in onPause; each method
	 * forwards an event to the matching fragment method.
	 */
	private class EventHandler {
		@Subscribe
		public void showEnlargeImages(ViewPagerItemSelectedEvent event) {
			goToFullScreen(event);
		}

		@Subscribe
		public void updateSPRCollectInfoEvent(SPRCollectInfoUpdateEvent event) {
			updateSPRCollectInfo(event.collectedChildCount, event.totalChildCount);
		}

		@Subscribe
		public void optionChangeEvent(OptionChangedEvent event) {
			applyOptionChanged(event.itemRef);
		}

		@Subscribe
		public void openPDFEvent(OpenPDFEvent event) {
			downloadPdf(event.pdfUrl);
		}
	}

	/**
	 * Acts only when the event comes from the same mode as this fragment and a product is loaded;
	 * opens the enlarged images at the selected index.
	 */
	private void goToFullScreen(ViewPagerItemSelectedEvent event) {
		if (mFromSL == event.fromSL && mRetailItemCommunication != null) {
			Intent i = new Intent(mParent, EnlargeImagesActivity.class);
			i.putStringArrayListExtra("BUNDLE_KEY_URI_LIST", event.imageUriList);
			i.putExtra("BUNDLE_KEY_SELECTED_INDEX", event.selectedIndex);
			i.putExtra("BUNDLE_KEY_PRODUCT_TITLE", mRetailItemCommunication.getProductName());

			//UsageTracker
			UsageTracker.i().zoomProductImage();
			startActivityForResult(i, EnlargeImagesActivity.REQUEST_CODE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Timber.i("onActivityResult");
		// With data and request code 1 the pager is reset to its first image.
		if (data != null && requestCode == 1) {
			updateViewPager(0);
		}

	}

	protected abstract void updateViewPager(int selectedPosition);

	/**
	 * The collected button is on when every child is collected, e.g. 3 of 3 gives on and 2 of 3
	 * off; 0 of 0 also gives on.
	 */
	private void updateSPRCollectInfo(int childCollectedCount, int childTotalCount) {
		mShoppingListActionButton.toggleCollectedBtn(childCollectedCount == childTotalCount,
													 mFromSL);
	}

	/**
	 * OK in the child-product popup opens the include view of the chunk layout.
	 */
	private final CustomInformationPopUp.CustomPopUpClickListener mPopupClickListener = new CustomInformationPopUp.CustomPopUpClickListener() {

		@Override
		public void onPrimaryBtnClick() {
			mFunkyChunkLayout.openIncludeView(false, true);
		}

		@Override
		public void onSecondaryBtnClick() {
			//No use case
		}
	};

	/**
	 * Does nothing while the popup shows; one found by tag after recreation gets the listener
	 * again, otherwise a new one is shown.
	 */
	private void showChildProductDialog() {
		if (mAlertPopup == null || !mAlertPopup.isShowing()) {
			// if the fragment is not added in same activity, it will find by
			// tag and assign it to object
			if (getChildFragmentManager().findFragmentByTag(CHILD_PRODUCT_POPUP) != null) {
				mAlertPopup = (CustomInformationPopUp) getChildFragmentManager().findFragmentByTag(CHILD_PRODUCT_POPUP);
				mAlertPopup.setListener(mPopupClickListener);
			} else {
				String primaryButtonText = getString(R.string.ok);
				String message = getString(R.string.please_ensure_you_collect_each_package_for_this_product);
				mAlertPopup = CustomInformationPopUp.newInstance(primaryButtonText, "", "",
																 null, "", message, "");
				mAlertPopup.showPopup(getChildFragmentManager(), CHILD_PRODUCT_POPUP, mPopupClickListener);
			}
		}

	}

	/**
	 * Joins each customer benefit text followed by a blank line, e.g. "A" and "B" give
	 * "A\n\nB\n\n"; empty when there are none.
	 */
	protected String getKeyFeature() {
		String keyFeature = "";
		if (mRetailItemCommunication != null
			&& mRetailItemCommunication.getRetailItemCustomerBenefitList() != null) {
			List<RetailItemCustomerBenefit> retailItemCustomerBenefit = mRetailItemCommunication.getRetailItemCustomerBenefitList().getRetailItemCustomerBenefit();

			if (retailItemCustomerBenefit != null && !retailItemCustomerBenefit.isEmpty()) {
				StringBuilder keyFeatureBuilder = new StringBuilder();
				for (RetailItemCustomerBenefit benefit : retailItemCustomerBenefit) {
					keyFeatureBuilder.append(benefit.getCustomerBenefitText());
					keyFeatureBuilder.append("\n\n");
				}
				keyFeature = keyFeatureBuilder.toString();
			}

		}
		return keyFeature;
	}

	/**
	 * In or low stock: SPR products show the location link and ART products their aisle location;
	 * any other status keeps the SPR link but hides the ART location.
	 */
	protected void showLocation() {
		if (mRetailItemCommunication != null) {
			String productType = mRetailItemCommunication.getItemType();
			if (productType != null) {
				ProductService.STOCK_STATUS status = ProductService.getInstance().getStockStatus(mRetailItemCommunication);
				switch (status) {
					case IN_STOCK:
					case LOW_STOCK:
						if ("SPR".equalsIgnoreCase(productType)) {
							mSPRProductLocationLink.setVisibility(View.VISIBLE);
						} else if ("ART".equalsIgnoreCase(productType)) {
							showARTLocation(mRetailItemCommunication);
						}
						break;
					default:
						if ("SPR".equalsIgnoreCase(productType)) {
							mSPRProductLocationLink.setVisibility(View.VISIBLE);
						} else if ("ART".equalsIgnoreCase(productType)) {
							mArtLocation.setVisibility(View.GONE);
						}
						break;
				}
			}
		}
	}

	/**
	 * Outside shopping-list mode, child items get quantity 1 and their stock and location
	 * refreshed in the cart.
	 */
	private void updateLocationForChildItems(@NonNull RetailItemCommunication result) {
		if (!mFromSL) {
			if (RetailItemCommunicationUtil.hasChildItems(result)) {
				result.setQuantity(new Quantity(result.getItemUnitCode(), "1"));
				ShoppingCart.getInstance().updateChildStockAndLocation(result);
			}

		}
	}

	/**
	 * Only the first stock entry is read; null when there is none.
	 */
	@Nullable
	private RetailItemAvailability getRetailItemAvailability(@NonNull RetailItemCommunication result) {
		RetailItemAvailability retailItemAvailability = null;
		if (result.getStockAvailability() != null
			&& result.getStockAvailability().getStockAvailability() != null
			&& !result.getStockAvailability().getStockAvailability().isEmpty()) {
			retailItemAvailability = result.getStockAvailability().getStockAvailability().get(0).getRetailItemAvailability();
			Timber.i("Stock status: %s", retailItemAvailability.toString());
		}

		return retailItemAvailability;
	}

	/**
	 * The sales method code chooses the location layout; no stock data or no code leaves only the
	 * location view made visible.
	 */
	private void showARTLocation(@NonNull RetailItemCommunication result) {
		TextView productLocation = (TextView) mArtLocation.findViewById(R.id.art_department_name);
		LinearLayout aisleLocation = (LinearLayout) mArtLocation.findViewById(R.id.aisle_location);
		TextView aisleValue = (TextView) mArtLocation.findViewById(R.id.aisle_value);
		TextView locationValue = (TextView) mArtLocation.findViewById(R.id.location_value);

		mArtLocation.setVisibility(View.VISIBLE);
		RetailItemAvailability retailItemAvailability = getRetailItemAvailability(result);
		if (retailItemAvailability != null) {
			final String salesMethodCode = retailItemAvailability.getSalesMethodCode();
			if (salesMethodCode != null) {
				String saleLocation = retailItemAvailability.getRecommendedSalesLocation();
				switch (salesMethodCode) {
					// "0": department name; showroom or market hall items get a disclaimer and a
					// navigation button without a target, others navigate by department.
					case "0":
						showSalesDepartmentName(productLocation, retailItemAvailability);
						if (retailItemAvailability.isShowroomMarketHall()) {
							showLocationDisclaimer(R.string.lbs_disclaimer_no_location);
							showNavigationButton();
						} else {
							// sales location is the department name
							showNavigationButton(saleLocation);
						}

						break;
					// "1": an empty location shows the contact-staff disclaimer.
					case "1":
						if (saleLocation.isEmpty()) {
							showLocationDisclaimer(R.string.contact_staff_in_store_for_purchase_information);
						} else {
							try {
								int aisle;
								int bin;
								// Six numeric characters give aisle and bin from the first two
								// pairs, e.g. "120345" shows "12" and "03" and navigates to 12, 3;
								// a negative value like "-12345" fits neither case.
								if (saleLocation.length() == 6 && Integer.parseInt(saleLocation) >= 0) {
									aisle = Integer.parseInt(saleLocation.substring(0, 2));
									bin = Integer.parseInt(saleLocation.substring(2, 4));
									aisleValue.setText(String.format(Locale.US, "%02d", aisle));
									locationValue.setText(String.format(Locale.US, "%02d", bin));
									showNavigationButton(aisle, bin);
								} else if (saleLocation.length() == 3) {
									aisle = Integer.parseInt(saleLocation.substring(0, 2));
									if (aisle >= 0) {
										aisleValue.setText(String.format(Locale.US, "%02d", aisle));
										locationValue.setText(saleLocation.substring(2, 3));
									}
								}
								showSalesDepartmentName(productLocation, retailItemAvailability);
								showLocationDisclaimer(R.string.lbs_disclaimer_self_serve_shopping_list);
								aisleLocation.setVisibility(View.VISIBLE);
							} catch (NumberFormatException e) {
								Timber.e(e, "sale Location code parsing failed");
							}
						}
						break;
					// "2" and "3" only show the contact-staff disclaimer.
					case "2":
					case "3":
						showLocationDisclaimer(R.string.contact_staff_in_store_for_purchase_information);
						break;
					default:
						Timber.e("Not implemented yet");
						break;
				}
			}
		}
	}

	/**
	 * Shown only when the util returns a text.
	 */
	private void showSalesDepartmentName(@NonNull TextView productLocation,
										 @NonNull RetailItemAvailability retailItemAvailability) {
		SpannableString spanToShow = RetailItemCommunicationUtil.getFoundInDepartmentText(mParent, retailItemAvailability);
		if (spanToShow != null) {
			productLocation.setText(spanToShow);
			productLocation.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Method to set Vat exclusive /inclusive text colour.
	 *
	 * @param color - Vat text colour value.
	 */

	private void setVatTextColor(@ColorRes int color) {
		// Resources.getColor(int) is the deprecated form; it resolves the color without a theme.
		mVat.setTextColor(mParent.getResources().getColor(color));
	}

	/**
	 * set the visibility for shoppinglist button
	 */

	private void setUpMiniPip(@NonNull View rootView) {
		// In shopping-list mode, the delete button is set up to ask for removal through the
		// quantity helper, and the mini button layout is shown.
		if (mFromSL) {
			View deleteFromSL = rootView.findViewById(R.id.delete_from_sl);
			TextView buttonTitle = (TextView) deleteFromSL.findViewById(R.id.button_title);
			buttonTitle.setText(R.string.remove_item);
			Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete_normal);
			ImageView buttonIcon = (ImageView) deleteFromSL.findViewById(R.id.button_icon);
			buttonIcon.setImageDrawable(drawable);
			deleteFromSL.setOnClickListener(view -> mQuantityPickerHelper.confirmRemoveItem());
			rootView.findViewById(R.id.mini_pip_button_layout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs the share config, its supported flag and app-level share support.
	 */
	protected boolean isShareSupported() {
		return mShare != null && mShare.isSupported() && AppConfigManager.getInstance().isShareSupported();
	}

	/**
	 * Does nothing without a current pager view. The shown bitmap is saved to the cache file and
	 * shared through a FileProvider content URI.
	 */
	protected void shareImage() {
		if (mViewPagerAdapter.getCurrentView() != null) {
			ImageView view = (ImageView) mViewPagerAdapter.getCurrentView();
			BitmapDrawable bitmapDrawable = (BitmapDrawable) view.getDrawable();
			Bitmap bitmap = bitmapDrawable.getBitmap();
			BitmapUtil.saveBitmap(bitmap, getActivity(), PRODUCT_IMAGE);
			Uri uriToImage = FileProvider.getUriForFile(getActivity(), FILE_PROVIDER_AUTHORITY,
														BitmapUtil.getCacheFile(getActivity(), PRODUCT_IMAGE));
			// "[productID]" in the configured link is replaced by the item number, with an "S"
			// prefix for SPR items, e.g. "123" becomes "S123".
			String productLink = mShare.getLink();
			if (!TextUtils.isEmpty(productLink)) {
				if (mRetailItemCommunication != null) {
					String productId = mRetailItemCommunication.getItemNo();
					if (productId != null) {
						String linkProductId = productId;
						if ("SPR".equalsIgnoreCase(mRetailItemCommunication.getItemType())) {
							linkProductId = "S" + productId;
						}
						productLink = productLink.replace("[productID]", linkProductId);
					}
				}
			}

			// Subject is name, type and color/size each followed by a separator, then the app
			// string.
			StringBuilder sb = new StringBuilder();

			if (!TextUtils.isEmpty(mName.getText())) {
				String productName = mName.getText().toString().concat(" ");
				sb.append(productName);
			}
			if (!TextUtils.isEmpty(mType.getText())) {
				String productType = mType.getText().toString().concat(" ");
				sb.append(productType);
			}
			if (!TextUtils.isEmpty(mColorDimenCabinet.getText())) {
				String colourDimenCabinet = mColorDimenCabinet.getText().toString().concat(" - ");
				sb.append(colourDimenCabinet);
			}

			sb.append(getString(R.string.ikea));
			shareData(getActivity(), sb.toString(), getKeyFeature(), productLink, uriToImage);
		}

	}

	/**
	 * The text is the key features, a newline and the link; the link gets tracking appended and
	 * each "|" replaced by its URL encoding "%7C".
	 */
	private void shareData(Activity ctx, String subject, String text, String link, Uri imageUri) {
		final Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String finalProductLink = link;
		Timber.i("Product Link Url: %s", finalProductLink);
		finalProductLink = UsageTracker.i()
				.appendTrackingIdToLinkToShareProductUri(link)
				.replaceAll("\\|", "%7C");
		Timber.i("Product Final Link Url: %s", link);
		share.putExtra(Intent.EXTRA_TEXT, text + "\n" + finalProductLink);
		share.putExtra(Intent.EXTRA_STREAM, imageUri);
		share.putExtra(Intent.EXTRA_TITLE, subject);
		share.putExtra(Intent.EXTRA_SUBJECT, subject);

		Intent chooser = Intent.createChooser(share, ctx.getString(R.string.txt_please_select));

		ctx.startActivity(chooser);
		//UsageTracker
		UsageTracker.i().trackShare();
	}

	/**
	 * Redraws the whole page for a product; e may carry the load error.
	 */
	public abstract void refreshUI(RetailItemCommunication result, Exception e);

	/**
	 * Empty when both dates are empty; otherwise "from - to" plus a space and the "or while
	 * supplies last" text, with each date formatted for the configured calendar.
	 */
	private CharSequence getOfferValidTime(@Nullable String fromDate, @Nullable String toDate) {
		CharSequence validDate = "";
		if (!TextUtils.isEmpty(fromDate) || !TextUtils.isEmpty(toDate)) {
			//Formatted date format
			StringBuffer date = new StringBuffer();
			String calendar = AppConfigManager.getInstance().getCalendar();
			date.append(DateUtil.formatDate(fromDate, calendar));
			date.append(" - ");
			date.append(DateUtil.formatDate(toDate, calendar));
			date.append(' ');
			date.append(getString(R.string.or_while_supplies_last));
			//Show the formatted dates
			validDate = date;
		}
		return validDate;
	}

	/*
	* This capture the Vat details and show the in the UI if it is available in backend
	* */
	private void setVatPrice(@NonNull DisplayPriceInfo dPriceInfo) {
		// Both flags can be set; then the including-VAT text overwrites the excluding one. With an
		// ex-VAT amount it shows that amount in the including-VAT text.
		if (dPriceInfo.isDisplayExcludingVat()) {
			mVat.setVisibility(View.VISIBLE);
			mVat.setText(mParent.getResources().getString(R.string.price_exclusive_of_tax));
		}
		if (dPriceInfo.isDisplayIncludingVat()) {
			String vatPrice = "";
			if (!TextUtils.isEmpty(dPriceInfo.getPriceExcludingVat())) {
				String positiveUnitPrePrice = BasePriceUtil.getPositiveFormat();
				String position = BasePriceUtil.replaceCurrencySymbolAndPrice(positiveUnitPrePrice,
																			  mCurrencySymbol,
																			  dPriceInfo.getPriceExcludingVat());
				vatPrice = mParent.getString(R.string.price_inclusive_of_vat, position);
			} else {
				vatPrice = mParent.getResources().getString(R.string.price_inclusive_of_tax);
			}
			mVat.setVisibility(View.VISIBLE);
			mVat.setText(vatPrice);
		}
	}

	/**
	 * Answers for the aisle and bin lookup; each is moved to the UI thread and ignored once
	 * detached. A null container disables the button, an empty list leaves it as it was, and the
	 * first POI enables it.
	 */
	private final IkeaManager.SelfServePoiCallback mSelfServePoiCallback = new IkeaManager.SelfServePoiCallback() {
		@Override
		public void onSuccess(PoiContainer container) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(() -> {
					if (container != null) {
						List<POI> poiList = container.getPoiList();
						if (poiList != null && !poiList.isEmpty()) {
							POI poi = poiList.get(0);
							enableNavigationButton(poi);
						}
					} else {
						enableNavigationButton(null);
					}
				});
			}
		}

		@Override
		public void onError(String message) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(() -> enableNavigationButton(null));
			}
		}
	};

	/**
	 * Writes the disclaimer only when the view and its disclaimer text exist.
	 */
	private void showLocationDisclaimer(@StringRes int disclaimer) {
		View disclaimerView = getView();
		if (disclaimerView != null) {

			TextView navigationDisclaimer = (TextView) disclaimerView.findViewById(R.id.navigation_disclaimer);
			if (navigationDisclaimer == null) {
				Timber.e("Disclaimer View not found");
			} else {
				navigationDisclaimer.setText(disclaimer);
				navigationDisclaimer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * -1 marks a missing aisle or bin, so these overloads pass no self-serve location.
	 */
	private void showNavigationButton() {
		showNavigationButton(null, -1, -1);
	}

	private void showNavigationButton(@Nullable String departmentName) {
		showNavigationButton(departmentName, -1, -1);
	}

	private void showNavigationButton(int aisle, int bin) {
		showNavigationButton(null, aisle, bin);
	}

	/**
	 * A button already tagged with a POI is just enabled again; otherwise it is shown disabled and
	 * a lookup starts, enabling it once a POI is found.
	 */
	private void showNavigationButton(@Nullable String departmentName, int aisle, int bin) {
		if (LbsUtils.isLbsEnabled(getContext())) {
			View navigationButton = getNavigationButton();

			if (navigationButton != null) {
				if (navigationButton.getTag() instanceof POI) {
					/*
					 * A pip can be opened multiple times from the same activity or new activities etc, which means
					 * that we can continue to use the same POI and in this case we don't have to rerequest it.
					 */
					navigationButton.setEnabled(true);
				} else {
					navigationButton.setVisibility(View.VISIBLE);
					navigationButton.setOnClickListener(mOnClickListener);
					// Enabled is set to false here.
					navigationButton.setEnabled(false);
					enableNavigateButtonIfPoiAvailable(departmentName, aisle, bin);
				}
			}
		}
	}

	/**
	 * Aisle and bin both 0 or more take priority and are looked up asynchronously; else a
	 * department name is looked up directly; with neither the button stays disabled.
	 */
	private void enableNavigateButtonIfPoiAvailable(@Nullable String departmentName, int aisle, int bin) {
		Pointr pointr = Pointr.getPointr();

		if (pointr != null && pointr.getIkeaManager() != null) {

			// aisle & bin have priority before department name
			if (aisle >= 0 && bin >= 0) {
				pointr.getIkeaManager().poiForSelfServe(aisle, bin, mSelfServePoiCallback);
			} else if (!TextUtils.isEmpty(departmentName)) {

				// Get poi for the department name.
				List<POI> poiList = PointrWrapper.getPoiListForPoiName(departmentName);

				if (!poiList.isEmpty()) {
					POI poi = poiList.get(0);
					enableNavigationButton(poi);
				}
			}
		}
	}

	/**
	 * The navigation icon is set again as left compound drawable on each call; null when the
	 * fragment has no view.
	 */
	@Nullable
	private View getNavigationButton() {
		View view = getView();

		TextView navigationButton;

		if (view == null) {
			navigationButton = null;
		} else {
			Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.navigation_icon);
			TextView textView = (TextView) view.findViewById(R.id.navigate_button);
			// Since there is no support for left, text is set back as compound drawable again
			textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

			navigationButton = textView;
		}

		return navigationButton;
	}

	/**
	 * Enabled only with a POI, which is kept as tag for the click handler and for later
	 * showNavigationButton calls.
	 */
	private void enableNavigationButton(@Nullable POI poi) {
		View navigationButton = getNavigationButton();

		if (navigationButton != null) {
			navigationButton.setEnabled(poi != null);

			// Set poi as tag.
			if (poi != null) {
				navigationButton.setTag(poi);
			}
		}
	}

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.product_qty:
					/* Product Quantity */
					mQuantityPickerHelper.onQuantityClick();
					break;
				// In shopping-list mode a non-SPR item is marked collected, tracked and the screen
				// closed; an SPR item is either reported as collected already or shows the
				// child-package popup.
				case R.id.collected_btn:
					ShoppingCart shoppingCart = ShoppingCart.getInstance();
					if (mFromSL) {
						Timber.i("collected_btn clicked");
						if (mRetailItemCommunication != null) {
							String itemNo = mRetailItemCommunication.getItemNo();
							if (!"SPR".equalsIgnoreCase(mRetailItemCommunication.getItemType())) {
								shoppingCart.updateProductCollectedStatus(itemNo, true);
								/* Send Usage Tracker */
								UsageTracker.i().handleCollected(mRetailItemCommunication,
																shoppingCart.getShoppingBagId(), "mini pip", true, mQuantityPickerHelper.getPickerValue());
								/*
								 * This is to update list if activity does not
								 * finish on goBack which could be for example
								 * when SKS is open
								 */
								IkeaLibTempStateCache.i().setProductModified(true);
								UsageTracker.i().setBackPressed();
								mParent.finish();
							} else {
								if (!TextUtils.isEmpty(itemNo) && shoppingCart.isProductCollected(itemNo)) {
									UiUtil2.showCustomToast(R.string.this_product_has_already_been_collected, mParent);
								} else {
									showChildProductDialog();
								}
							}
						}
					} else {
						/*
						 * Check The Synchronize list before
						 */
						if (!UiUtil2.isSyncSLWorking()) {
							UiUtil2.showCustomToast(R.string.synchronize_disable_message,
													mParent);
						}
						if (mRetailItemCommunication != null) {
							UsageTracker.i().addToSL(mFromSL, mRetailItemCommunication,
													 shoppingCart.getShoppingBagId(), mQuantityPickerHelper.getPickerValue());
							int orderQuantity = mQuantityPickerHelper.getPickerValue();

							// Cart total is capped at 99: picker 5 with 96 in the cart gives 101
							// and is refused, with 94 gives 99 and goes on.
							if (orderQuantity + shoppingCart.getQuantity(mRetailItemCommunication) > 99) {
								Timber.i("The order quantity for product is limited to %d units", 99);
								UiUtil2.showCustomToast(R.string.quantity_max_msg, mParent);
							} else {
								String itemNumber = mRetailItemCommunication.getItemNo();
								// Already collected items show the collected popup; meter items
								// get their size updated with the new total; others go through
								// initAddToList.
								if (!TextUtils.isEmpty(itemNumber) && shoppingCart.isProductCollected(itemNumber)) {
									Timber.i("Item already collected");
									showCollectedPopUp();
								} else if (mRetailItemCommunication.isItemUnitCodeMeter()) {
									int quantity = orderQuantity + shoppingCart.getQuantity(mRetailItemCommunication);
									updateMeterProductSize(quantity);
								} else {
									initAddToList();
								}
							}
						}
					}
					break;
				case R.id.spr_product_location_link:
					UsageTracker.i().seeProductLocation();

					mFunkyChunkLayout.openIncludeView(true, false);
					break;

				case R.id.navigate_button:
					// Navigation needs location services on and the LbsUtils.hasLbsFteBeenShown
					// check to pass, plus a POI tag on the button.
					if (!LbsUtils.isLbsEnabled(getContext())) {
						return;
					}

					if (!LbsUtils.hasLbsFteBeenShown(getContext())) {
						return;
					}

					POI mPoi = (POI) view.getTag();
					if (mPoi != null) {
						openNavigationScreen(mPoi);
					}

					break;
			}
		}

	};

	/**
	 * Continues only if the POI was selected; a host implementing ProductNavigation shows it on
	 * the map, otherwise the activity finishes with the navigate result code.
	 */
	private void openNavigationScreen(@NonNull final POI poi) {
		boolean isPoiSelected = PointrWrapper.setSelectedPoi(poi);
		if (isPoiSelected) {
			if (mProductNavigation != null) {
				mProductNavigation.showProductPoiOnMap();
				//LBS Analytics Event
				LbsAnalyticsUtil.sendAnalyticsForDestinationSelected(getContext(), poi, com.selravik.shared.analytics.UsageTracker.EntryPoint.PIP);
			} else {
				getActivity().setResult(ProductDetailsActivity.RESULT_CODE_NAVIGATE_TO_PRODUCT_POI);
				getActivity().finish();
			}
		}
	}

	/**
	 * Sets a listener on the SPR child layout so a chosen child POI opens navigation.
	 */
	private void addSprProductsNavigationButtonListener() {
		View rootView = getView();

		if (rootView != null) {
			SLSPRLayout sprView = (SLSPRLayout) rootView.findViewById(R.id.spr_container);

			if (sprView != null) {
				getActivity().runOnUiThread(() -> sprView.setListener(poi -> openNavigationScreen(poi)));
			}
		}
	}

	/**
	 * Without a favourite store both fields keep their values; a missing name is formatted as an
	 * empty one.
	 */
	private void setStore() {
		StoreRef favStore = AppConfigManager.getInstance().getFavStore();
		if (favStore != null) {
			mStoreName = UiUtil2.getFormattedStoreName(mParent, favStore.getStoreName() == null ? "" : favStore.getStoreName());

			mStoreID = favStore.getStoreNo();
		}
	}

	/**
	 * When offers arrive, only the price area is redrawn for the current product, using the
	 * mStoreOfferItem already set.
	 */
	private final ServiceCallback<LocalOfferResponse> mUpdateNwpOfferCallback = new ServiceCallback<LocalOfferResponse>() {
		@Override
		public void done(LocalOfferResponse result, Exception exception) {
			if (result != null && mRetailItemCommunication != null) {
				refreshPrice(mRetailItemCommunication);
			}
		}
	};


	/** The product service answers a list; this screen asks for one product and takes the first. */
	private static ServiceCallback<List<RetailItemCommunication>> firstOf(final ServiceCallback<RetailItemCommunication> callback) {
		// A null or empty list passes null with the error.
		return new ServiceCallback<List<RetailItemCommunication>>() {
			@Override
			public void done(List<RetailItemCommunication> result, Exception e) {
				callback.callbackDone(result == null || result.isEmpty() ? null : result.get(0), e);
			}
		};
	}

	/**
	 * A missing item number is treated like no result. After any answer the loading flag clears
	 * and the background UI is enabled.
	 */
	private final ServiceCallback<RetailItemCommunication> mServiceCallback = new ServiceCallback<RetailItemCommunication>() {
		@Override
		public void done(RetailItemCommunication result, Exception e) {
			Timber.i("mServiceCallback RetailItemCommunication: %s", result);

			if (result != null) {
				Timber.i("RetailItemCommunication Item Number: %s", result.getItemNo());
				if (result.getItemNo() == null) {
					/* No useful data should be shown*/
					if (mIsNeedDisableBgUi) {
						UiUtil2.showCustomToast(R.string.sorry_the_chosen_product_seem_not_to_be_available_at_the_moment_please_choose_other_options_or_try_again_later, mParent);
					} else {
						showErrorMessage();
					}

				} else {
					// A result arriving without connectivity also shows the network toast.
					if (!ConnectivityUtil.isConnectionAvailable(mParent)) {
						ConnectionUIUtil.showNetworkToast(mParent, true);
					}

					/*
					 * If the current SPR item has child items, the result gets its
					 * quantity and the child stock and location are updated
					 */
					if (mRetailItemCommunication != null && "SPR".equalsIgnoreCase(mRetailItemCommunication.getItemType())) {
						if (RetailItemCommunicationUtil.hasChildItems(mRetailItemCommunication)) {
							result.setQuantity(mRetailItemCommunication.getQuantityModel());
							ShoppingCart.getInstance().updateChildStockAndLocation(result);
						}
					}

					setRetailItemCommunication(result);

					// The local offer and family flag are looked up for analytics and for
					// refreshPrice.
					mStoreOfferItem = NwpLocalOfferService.getInstance(mParent).getLocalOfferProductFromList(mRetailItemCommunication.getItemNo());
					final boolean isLocalPriceAvailable = (mStoreOfferItem != null && mStoreOfferItem.getStoreOfferCommunicationPriceType() != null);
					boolean isFamilyPrice = false;
					if (isLocalPriceAvailable) {
						if ("FAMILY".equalsIgnoreCase(mStoreOfferItem.getStoreOfferCommunicationPriceType())) {
							isFamilyPrice = true;
						}
					}
					//UsageTracker
					UsageTracker.i().pipPageViewed(mRetailItemCommunication,
												   !mFromSL, AppConfigManager.getInstance().getFavStore(),
												   mFromSearch, mFromScan, mProductListIndex,
												   mIsOptionChanged, mStoreOfferItem != null, isFamilyPrice);
					if (mStoreName != null) {
						mProductId = mRetailItemCommunication.getItemNo();
					}

					if (mFromSL) {
						// Set the update flag to update mini pip from shopping list
						mIsUpdateFromMiniPIP = true;
					}
					refreshUI(mRetailItemCommunication, e);

				}
			} else {
				/* No useful data should be shown*/
				if (mIsNeedDisableBgUi) {
					UiUtil2.showCustomToast(ConnectivityUtil.isConnectionAvailable(mParent) ? R.string.sorry_the_chosen_product_seem_not_to_be_available_at_the_moment_please_choose_other_options_or_try_again_later : R.string.network_error, mParent);
				} else {
					showErrorMessage();
				}
				//UsageTracker
				UsageTracker.i().formError("getproductinfo");
			}
			mIsVariationLoading = false;
			enableBackgroundUI();

		}
	};


}

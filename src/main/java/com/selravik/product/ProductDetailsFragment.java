/*
 * Shows one product's detail page, covering its images, price block, stock and in-store location,
 * ratings, buy-online and share actions, and the add/collect controls that tie it to the shopping
 * list. Product data comes either as a serialized RetailItemCommunication in the arguments or as
 * an id and type that are fetched through ProductService into mServiceCallback. Each result then
 * goes through setRetailItemCommunication and refreshUI, which calls refreshValues and
 * refreshPrice to fill the views. Option changes arrive as OptionChangedEvent on the bus, and
 * applyOptionChanged blocks the UI and reloads the chosen variant. mFromSL switches the page into
 * mini pip mode, where the product is read from the shopping list, the quantity follows the stored
 * entry and the button marks items collected instead of adding them.
 */
package com.selravik.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.activities.BaseLocaleActivity;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.config.model.Share;
import com.selravik.kompis.base.fragments.ContentFragment;
import com.selravik.kompis.base.localoffer.model.LocalOfferResponse;
import com.selravik.kompis.base.localoffer.model.StoreOffer;
import com.selravik.kompis.base.localoffer.service.NwpLocalOfferService;
import com.selravik.kompis.base.model.stores.RetailItemAvailability;
import com.selravik.kompis.base.model.stores.StockAvailability;
import com.selravik.kompis.base.model.stores.StockAvailabilityResponse;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.products.FeeDialogFragment;
import com.selravik.kompis.base.products.ProductPresentationUtil;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.Demand;
import com.selravik.kompis.base.products.model.DisplayPriceInfo;
import com.selravik.kompis.base.products.model.ItemRef;
import com.selravik.kompis.base.products.model.PriceGroup;
import com.selravik.kompis.base.products.model.RetailItemCommPrice;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemCustomerBenefit;
import com.selravik.kompis.base.products.model.RetailMedia;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.ui.RichProgressAnimation;
import com.selravik.kompis.base.util.AppTempStateCache;
import com.selravik.kompis.base.util.BasePriceUtil;
import com.selravik.kompis.base.util.BitmapUtil;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.ConnectionUIUtil;
import com.selravik.kompis.base.util.ConnectivityUtil;
import com.selravik.kompis.base.util.CustomPopUp;
import com.selravik.kompis.base.util.DateUtil;
import com.selravik.kompis.base.util.IkeaDialogFragment;
import com.selravik.kompis.base.util.IkeaQuantityPickerDialogHelper;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.PriceUtil;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.base.view.CustomInformationPopUp;
import com.selravik.kompis.providers.shoppinglist.ShoppingListProductRepository;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.shoppinglist.cart.util.ShoppingCartUiUtil;
import com.selravik.product.analytics.ProductAnalytics;
import com.selravik.product.event.OpenPDFEvent;
import com.selravik.product.event.OptionChangedEvent;
import com.selravik.product.ratings.ProductRatingsAndReviewsActivity;
import com.selravik.product.ratings.model.ProductRating;
import com.selravik.product.view.funkychunks.FunkyChunkLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Represents the product detail view
 */
public class ProductDetailsFragment extends ContentFragment {

    /**
     * Argument keys used by the newInstance factories. onAttach reads PRODUCT_ID and PRODUCT_TYPE
     * only when no serialized PRODUCT is present, and the ratings screen receives the same keys as
     * intent extras.
     */
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final String PRODUCT_TYPE = "PRODUCT_TYPE";
    public static final String PRODUCT = "PRODUCT";
    private static final String PRODUCT_INDEX = "PRODUCT_INDEX";
    /**
     * Delay before the runnable posted by setOptionChanged scrolls the content back to the top.
     */
    protected static final long OPTION_CHANGED_DELAY = TimeUnit.MICROSECONDS.toMillis(100);
    private static final String FROM = "FROM";
    public static final int TWO_HUNDRED_FIFTY_SIX = 256;
    /**
     * Cache file name that shareImage writes the current pager bitmap to and then resolves through
     * FileProvider.
     */
    private static final String PRODUCT_IMAGE = "productimage.jpg";
    private static final int PERMISSION_REQUEST_CODE = 3153;
    /**
     * Authority passed to FileProvider.getUriForFile in shareImage; that call throws
     * IllegalArgumentException unless a provider with exactly this authority is registered.
     */
    private static final String FILE_PROVIDER_AUTHORITY = String.format(Locale.US, "%s%s",
            "com.selravik.product", ".fileprovider");
    /**
     * Saved-state keys. COLLECTED_POPUP and SUBCHILD_POPUP record whether the two pop-ups were
     * showing so onActivityCreated can reopen them, and the VARIATION_* keys carry an option
     * change that was still loading across recreation.
     */
    private static final String COLLECTED_POPUP = "COLLECTED_POPUP";
    private static final String SUBCHILD_POPUP = "SUBCHILD_POPUP";
    public static final String RETAIL_ITEM_KEY = "RETAIL_ITEM_KEY";
    private static final String VARIATION_PRODUCT_ID = "VARIATION_PRODUCT_ID";
    private static final String VARIATION_CHANGE_IN_PROCESS = "VARIATION_CHANGE_IN_PROCESS";
    private static final String VARIATION_ITEM_KEY = "VARIATION_ITEM_KEY";
    /**
     * Child FragmentManager tags; looking dialogs up by these tags lets a recreated fragment find
     * a restored dialog and attach a fresh listener instead of opening a second copy.
     */
    private static final String CHILD_PRODUCT_POPUP = "CHILD_PRODUCT_POPUP";
    private static final String BUY_ONLINE_POPUP = "BUY_ONLINE_POPUP";
    /**
     * Extra keys for ProductRatingsAndReviewsActivity, filled in the rating layout click listener.
     */
    public static final String PRODUCT_NAME = "PRODUCT_NAME";
    public static final String PRODUCT_RATING = "PRODUCT_RATING";
    public static final String PRODUCT_RATING_DISPLAY_VALUE = "PRODUCT_RATING_DISPLAY_VALUE";
    public static final String PRODUCT_NBR_REVIEWS = "PRODUCT_NBR_REVIEWS";
    public static final String PRODUCT_IMAGE_URL = "PRODUCT_IMAGE_URL";
    /**
     * Separator placed between the two dates of a validity window and before the trailing text of
     * the share title.
     */
    private static final String HYPHEN = " - ";
    /**
     * Demand texts that, matched case-insensitively in initMeasurementOnlineSellableFeeData,
     * switch on mIsTitleDisclaimer.
     */
    private static final String EXCL_LIGHT_SOURCE_S = "Excl light source/s";
    private static final String WEEE = "WEEE";
    /**
     * Set by applyOptionChanged once a variant request is sent, reported to pipPageViewed, and
     * cleared by the delayed runnable in setOptionChanged after the page scrolls back to the top.
     */
    protected boolean mIsOptionChanged;
    private TextView mType;
    private TextView mName;
    private TextView mNameGlobal;
    private ImageView mNew;
    private TextView mNewText;

    private ImageView mNLP;
    private TextView mNLPText;
    /**
     * Position of the product in the list it was opened from; read in onAttach, defaulting to 0,
     * and used only for analytics.
     */
    private int mProductListIndex;
    private boolean mFromSearch;

    // Display the regular price values for the products.
    private TextView mPriceValue;
    private TextView mRegularPriceUnit;
    private TextView mRegPriceValidTime;

    private View mMaximumRetailPriceGroup;
    private TextView mMaximumRetailPriceValue;

    private TextView mFamilyPriceText;
    private TextView mFamilyPriceUnit;
    private TextView mFamilyPriceValidTime;

    private TextView mPreviousPriceText;

    // Display the previous price values for the products.
    private View mPreviousPriceGroup;
    private TextView mPreviousPriceValue;
    private TextView mStockMenuInfo;
    private TextView mStockTimeMenuInfo;
    private TextView mStockThirdLine;
    private TextView mArticleNumber;
    private View mArtLocation;
    private TextView mSPRProductLocationLink;
    private TextView mStockSeeLocation;
    private TextView mLocalOfferStoreName;
    private TextView mGPR;
    private TextView mVat;
    /**
     * Local store offer for the current item number, looked up from NwpLocalOfferService after
     * each load or restore; when null, refreshPrice returns before its local-offer section.
     */
    private StoreOffer mStoreOfferItem;
    /**
     * The product being shown. onAttach assigns it straight from the arguments, and afterwards
     * setRetailItemCommunication assigns it, which also rebinds the shopping-list observer.
     */
    protected RetailItemCommunication mRetailItemCommunication;
    /* View to display stock item info */
    private View mStockItemView;
    /* Store name */
    private String mStoreName;
    /* Store id */
    private String mStoreID;
    // Opened from the shopping list or from a barcode scan.
    protected boolean mFromSL;
    private boolean mFromScan;
    protected ViewPager mPager;

    protected ProductDetailImagePagerAdapter mViewPagerAdapter;
    /**
     * Opens EnlargeImagesActivity at the tapped image; the result comes back in onActivityResult,
     * which can reset the pager to the first image.
     */
    protected ProductDetailImagePagerAdapter.ProductDetailImageCallBack mProductImageAdapterClicked =
            new ProductDetailImagePagerAdapter.ProductDetailImageCallBack() {
                @Override
                public void mediaSelected(@NonNull List<RetailMedia> retailMedias, int currentItem, @Nullable View sender) {
                    if (mRetailItemCommunication == null) {
                        Timber.e(new IllegalStateException("Impossible selection made"));
                    }
                    Intent intent = new Intent(mParent, EnlargeImagesActivity.class);
                    // The list is copied into an ArrayList because Intent.putExtra accepts a
                    // Serializable and the List interface is not one.
                    intent.putExtra("BUNDLE_KEY_RETAIL_MEDIA_ITEMS",
                            new ArrayList<>(retailMedias));
                    intent.putExtra("BUNDLE_KEY_SELECTED_INDEX", currentItem);
                    UsageTracker.i().zoomProductImage();
                    startActivityForResult(intent, EnlargeImagesActivity.REQUEST_CODE);
                }
            };
    private String mProductId;
    private String mProductType;
    protected @Nullable
    RichProgressAnimation mProgressBar;
    protected @Nullable
    NestedScrollView mContentLayout;
    protected ProgressBar mChangeStateProgressBar;
    protected View mChangeStateProgressBarLayout;
    private String mCurrencySymbol;
    private FunkyChunkLayout mFunkyChunkLayout;
    private TextView mTitleDisclaimer;
    private TextView mWarning;

    /* Store the current page position */
    protected int mViewPagerCurrentPage;
    protected BaseLocaleActivity mParent;
    /**
     * True until the first RTL positioning in setPagerCurrentItem, so only the first display jumps
     * to the last image.
     */
    protected boolean mIsAlreadyIndexed = true;
    private EventHandler mEventHandler;
    protected CoordinatorLayout mRootView = null;
    /**
     * Shopping-list entry for the current item; replaced, with its old observers removed, each
     * time setRetailItemCommunication runs.
     */
    private LiveData<ShoppingListItemEntity> mItemLiveData;
    private ShoppingListActionButton mShoppingListActionButton;
    private CustomInformationPopUp mAlertPopup;
    /**
     * True from the variant request in applyOptionChanged until mServiceCallback finishes. It is
     * saved in onSaveInstanceState so onResume can reissue the request after recreation.
     */
    private boolean mIsVariationLoading;
    /**
     * Last option reference received; kept even when applyOptionChanged returns early, so saved
     * state and onResume can reuse it.
     */
    private ItemRef mItemRef;
    /* Flag for disable UI */
    private boolean mIsNeedDisableBgUi;
    private CustomPopUp mCollectedPopUp;
    private ImageView mEnergyClassFlag;
    private TextView mBuyOnlineText;
    private TextView mColorDimenCabinet;
    private View mBuyOnlineTopDivider;
    private IkeaDialogFragment mBuyOnlinePopUp;
    private TextView mIncludingFee;
    protected Share mShare;
    private TextView mProductItemQty;
    /**
     * Quantity shown and used when adding. The LiveData observer sets it to the stored quantity in
     * mini pip mode (1 when no entry exists) and to 1 otherwise; the picker overrides it until the
     * observer fires again.
     */
    private int mQuantity;
    protected RatingComponent mRatingComponent;
    /**
     * Applies a stock response only when it has at least one entry and a product is loaded, then
     * redraws the page. A null, empty or failed response leaves the current stock info unchanged,
     * and the exception is not inspected.
     */
    private final ServiceCallback<StockAvailabilityResponse> mStockAvailabilityServiceCallBack = new ServiceCallback<StockAvailabilityResponse>() {
        @Override
        public void done(StockAvailabilityResponse response, Exception e) {
            if (response != null &&
                    !response.getStockAvailability().isEmpty() && mRetailItemCommunication != null) {
                Timber.i("New Stock info the available");
                mRetailItemCommunication.setStockAvailability(response);
                refreshUI(mRetailItemCommunication);
            }
        }
    };
    /**
     * Runs after refreshValues requests the local store offers; when a result arrives and a
     * product is loaded, only the price block is redrawn.
     */
    private final ServiceCallback<LocalOfferResponse> mUpdateNwpOfferCallback = new ServiceCallback<LocalOfferResponse>() {
        @Override
        public void done(LocalOfferResponse result, Exception e) {
            if (result != null && mRetailItemCommunication != null) {
                refreshPrice(mRetailItemCommunication);
            }
        }
    };

    protected int mScreenWidth;
    /**
     * Listener for the child-product pop-up. The primary button opens the funky chunk include view
     * with arguments false and true; the secondary button does nothing.
     */
    private final CustomInformationPopUp.CustomPopUpClickListener mPopupClickListener =
            new CustomInformationPopUp.CustomPopUpClickListener() {
                @Override
                public void onPrimaryBtnClick() {
                    mFunkyChunkLayout.openIncludeView(false, true);
                }

                @Override
                public void onSecondaryBtnClick() {
                    // do nothing
                }
            };

    /*
     * Callback definition executed from ProductService for products.
     * All the code regarding refreshing the product data are implemented to here.
     */
    private final ServiceCallback<List<RetailItemCommunication>> mServiceCallback =
            new ServiceCallback<List<RetailItemCommunication>>() {
                @Override
                public void done(List<RetailItemCommunication> results, Exception e) {

                    // Only the first result is used; a null or empty list takes the same path as a
                    // missing product in the else branch below.
                    RetailItemCommunication retailItemCommunication =
                            results != null && !results.isEmpty() ? results.get(0) : null;

                    Timber.i("mServiceCallback RetailItemCommunication: %s", retailItemCommunication);

                    if (retailItemCommunication != null) {

                        Timber.i("RetailItemCommunication Item Number: %s", retailItemCommunication.getItemNo());

                        // A product without an item number counts as unavailable. During a variant
                        // switch the UI is blocked, so a toast asks for another option and the old
                        // product stays on screen; on a first load only the loading animation is
                        // hidden.
                        if (TextUtils.isEmpty(retailItemCommunication.getItemNo())) {
                            if (mIsNeedDisableBgUi) {
                                UiUtil2.showCustomToast(R.string.sorry_the_chosen_product_seem_not_to_be_available_at_the_moment_please_choose_other_options_or_try_again_later,
                                        mParent);
                            } else {
                                mProgressBar.hide();
                            }
                        } else {

                            // Without a connection a network toast is shown, but the received data
                            // is still displayed.
                            if(!ConnectivityUtil.isConnectionAvailable(mParent)) {
                                ConnectionUIUtil.showNetworkToast(mParent, true);
                            }

                            // Spare parts with child items: update the stock and location of the children
                            if (mRetailItemCommunication != null && "SPR".equalsIgnoreCase(mRetailItemCommunication.getItemType()) &&
                                    RetailItemCommunicationUtil.hasChildItems(mRetailItemCommunication)) {
                                // The spare-part check reads the product shown before this
                                // response, because setRetailItemCommunication has not yet
                                // replaced it, while the children of the newly received item are
                                // the ones updated.
                                ShoppingCartUiUtil.updateChildStockAndLocation(retailItemCommunication);
                            }

                            // Must run before the offer lookup and the analytics call, since both
                            // read mRetailItemCommunication, which this call replaces.
                            setRetailItemCommunication(retailItemCommunication);
                            mStoreOfferItem = NwpLocalOfferService.getInstance(mParent)
                                    .getLocalOfferProductFromList(mRetailItemCommunication.getItemNo());
                            // hasOfferType guards the later equalsIgnoreCase call; the
                            // family-offer flag sent to analytics is true only for an offer whose
                            // price type is "FAMILY".
                            boolean hasOfferType = mStoreOfferItem != null && mStoreOfferItem.getStoreOfferCommunicationPriceType() != null;
                            UsageTracker.i().pipPageViewed(mRetailItemCommunication,
                                    !mFromSL, AppConfigManager.getInstance().getFavStore(), mFromSearch,
                                    mFromScan, mProductListIndex, mIsOptionChanged,
                                    mStoreOfferItem != null, hasOfferType && "FAMILY".equalsIgnoreCase(mStoreOfferItem.getStoreOfferCommunicationPriceType()));
                            // mProductId follows the loaded item only when a store name is known;
                            // otherwise the id taken from the arguments is kept.
                            if (mStoreName != null) {
                                mProductId = mRetailItemCommunication.getItemNo();
                            }
                            refreshUI(mRetailItemCommunication);
                        }
                    } else {
                        // With no product at all, a blocked UI shows the network error text when
                        // offline and the "not available" text when online; either way the failure
                        // is reported under "getproductinfo".
                        if (mIsNeedDisableBgUi) {
                            UiUtil2.showCustomToast(ConnectivityUtil.isConnectionAvailable(mParent) ?
                                    R.string.sorry_the_chosen_product_seem_not_to_be_available_at_the_moment_please_choose_other_options_or_try_again_later :
                                    R.string.network_error, mParent);
                        } else {
                            mProgressBar.hide();
                        }
                        UsageTracker.i().formError("getproductinfo");
                    }
                    // Reached on every outcome, so the variant-loading flag is cleared and the
                    // blocking overlay is removed even after an error.
                    mIsVariationLoading = false;
                    enableBackgroundUI();
                }
            };

    /**
     * One shared click listener, dispatching on the view id, for the location link, the
     * collected/add button, the quantity label and the maximum retail price info button.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.spr_product_location_link) {
                UsageTracker.i().seeProductLocation();

                mFunkyChunkLayout.openIncludeView(true, false);
            } else if (id == R.id.collected_btn) {
                // Taps on the collected/add button are ignored until a product has been loaded.
                if (mRetailItemCommunication == null) {
                    return;
                }
                ShoppingListRepository shoppingListRepository = ShoppingListRepository.getInstance();
                if (mFromSL) {
                    Timber.i("collected_btn clicked");
                    String itemNo = mRetailItemCommunication.getItemNo();
                    String itemType = mRetailItemCommunication.getItemType();

                    // In mini pip mode, any item that is not a spare part is marked collected,
                    // reported, and the activity closes. A spare part that is not yet collected
                    // opens the dialog that asks the user to collect each package.
                    if (!"SPR".equalsIgnoreCase(itemType)) {
                        shoppingListRepository.updateCollectItem(itemNo, itemType, true);
                        UsageTracker.i().handleCollected(mRetailItemCommunication, shoppingListRepository.getShoppingBagId(), "mini pip", true, mQuantity);
                        UsageTracker.i().setBackPressed();
                        mParent.finish();
                    } else {
                        if (!TextUtils.isEmpty(itemNo) && shoppingListRepository.isProductCollected(itemNo, itemType)) {
                            UiUtil2.showCustomToast(R.string.this_product_has_already_been_collected, mParent);
                        } else {
                            showChildProductDialog();
                        }

                    }
                } else {
                    // Outside mini pip the button adds to the shopping list. A sync warning is
                    // shown when syncing is off, but the add still goes ahead.
                    if (!UiUtil2.isSyncSLWorking()) {
                        UiUtil2.showCustomToast(R.string.synchronize_disable_message,
                                mParent);
                    }
                    String itemNo = mRetailItemCommunication.getItemNo();
                    String itemType = mRetailItemCommunication.getItemType();
                    int currentQty = shoppingListRepository.getItemQuantity(itemNo, itemType);
                    // The combined quantity is capped at 99. For example, 95 already in the list
                    // plus 5 chosen gives 100, so a toast is shown and nothing is added, while 95
                    // plus 4 gives 99 and is allowed.
                    if (mQuantity + currentQty > 99) {
                        Timber.i("The order quantity for product is limited to %d units", 99);
                        UiUtil2.showCustomToast(R.string.quantity_max_msg, mParent);
                        return;
                    }
                    // An item already marked collected in the list is not added again; the
                    // collected pop-up explains why.
                    if (!TextUtils.isEmpty(itemNo) && shoppingListRepository.isProductCollected(itemNo, itemType)) {
                        Timber.i("Item already collected");
                        showCollectedPopUp();
                    } else {
                        // The button is disabled while the add runs and re-enabled one second
                        // after the repository callback, whether or not the add failed.
                        mShoppingListActionButton.toggleAddToShoppingList(false);
                        ShoppingListRepository.getInstance().addShoppingListItem(mRetailItemCommunication, mQuantity, new ServiceCallback<Void>() {
                            @Override
                            public void done(Void results, Exception e) {
                                ProductDetailsFragment.this.mHandler.postDelayed(() -> {
                                    mShoppingListActionButton.toggleAddToShoppingList(true);
                                }, (long) 1000);
                            }
                        });
                        UsageTracker.i().addToSL(mFromSL, mRetailItemCommunication, shoppingListRepository.getShoppingBagId(), mQuantity);
                    }
                }
            } else if (id == R.id.product_qty) {
                // The picker needs an activity, so taps after the fragment is detached do nothing;
                // the chosen value goes to handleQuantityPicked.
                if (getActivity() != null) {
                     IkeaQuantityPickerDialogHelper
                        .createNumberPickerDialog(getActivity(), mQuantity, mFromSL, newValue -> {
                            Timber.d("New value: %d", newValue);
                            handleQuantityPicked(newValue);
                        })
                        .show();
                }
            } else if (id == R.id.product_maximum_retail_price_info_button) {
                // Shows a plain info dialog for the maximum retail price with a single OK button
                // that only closes it.
                final AlertDialog.Builder popUp = new AlertDialog.Builder(getContext());
                popUp.setTitle(R.string.product_price_maximum_retail_price_info_title);
                popUp.setMessage(R.string.product_price_maximum_retail_price_info_message);
                popUp.setPositiveButton(R.string.ok, null);
                popUp.show();
            }
        }
    };

    /**
     * Set the current item in the viewpager
     */
    protected void setPagerCurrentItem(@Nullable List<RetailMedia> listItem) {
        // With a null or empty media list the pager position is left alone. In RTL the first
        // display jumps to the last image (4 images gives index 3); after that, and in LTR, the
        // stored mViewPagerCurrentPage is restored.
        if (listItem != null && !listItem.isEmpty()) {
            // RTL languages start from the last image when the page is opened the first time.
            if (LocaleUtil.isLanguageRTLSupported() && mIsAlreadyIndexed) {
                mViewPagerCurrentPage = listItem.size() - 1;
                mPager.setCurrentItem(mViewPagerCurrentPage);
                mIsAlreadyIndexed = false;
            } else {
                mPager.setCurrentItem(mViewPagerCurrentPage);
            }
        }
    }

    /**
     * Set the RetailItemCommunication value
     * ATTENTION: May have a be triggered by a system component if the app is killed
     */
    protected void setRetailItemCommunication(@Nullable RetailItemCommunication retailItemCommunication) {

        // A null product is ignored and the previous one stays, so callers can pass repository or
        // saved-state lookups without checking them first.
        if (retailItemCommunication == null) {
            Timber.w("RetailItemCommunication is null");
            return;
        }
        Timber.d("setRetailItemCommunication: %s, mFromSL: %b, mQuantity: %d, old item: %s",
                retailItemCommunication.getItemNo(), mFromSL, mQuantity, mRetailItemCommunication);

        // In mini pip, switching to a different item number or type moves the list entry. For
        // example, item A with quantity 3 changed to variant B deletes A and writes B with
        // quantity 3; with quantity 0 nothing is written.
        if (mFromSL && mRetailItemCommunication != null) {
            String oldNo = mRetailItemCommunication.getItemNo();
            String oldType =  mRetailItemCommunication.getItemType();
            Timber.d("Product changed in mini pip oldNo: %s, oldType: %s, new no: %s, type: %s",
                    oldNo, oldType, retailItemCommunication.getItemNo(), retailItemCommunication.getItemType());
            if (!TextUtils.equals(oldNo, retailItemCommunication.getItemNo())
                    || !TextUtils.equals(oldType, retailItemCommunication.getItemType())) {
                if (mQuantity > 0) {
                    Timber.d("Remove old item and add the new one");
                    ShoppingListRepository.getInstance().deleteShoppingListItem(mRetailItemCommunication);
                    ShoppingListRepository.getInstance().updateShoppingListItem(retailItemCommunication, mQuantity);
                }
            }
        }

        mRetailItemCommunication = retailItemCommunication;
        // The product repository is updated with every product set here, including reloads of the
        // same item.
        ShoppingListProductRepository.getInstance().updateProduct(retailItemCommunication);

        // removeObservers(owner) drops every observer this fragment placed on the old LiveData, so
        // only the entry for the current item drives the quantity and collected state.
        if (mItemLiveData != null) {
            mItemLiveData.removeObservers(ProductDetailsFragment.this);
        }
        mItemLiveData = ShoppingListRepository.getInstance()
                .getShoppingListItem(mRetailItemCommunication.getItemNo(),
                        mRetailItemCommunication.getItemType());

        if (mItemLiveData != null) {
            mItemLiveData.observe(ProductDetailsFragment.this,
                    (ShoppingListItemEntity itemEntity) -> {
                        // Mini pip mode takes the stored quantity, or 1 when the entry is missing;
                        // any other mode always shows 1. The collected state can only be true in
                        // mini pip mode, when the entry exists and is collected.
                        mQuantity = mFromSL ? (itemEntity != null ? itemEntity.getQuantity() : 1) : 1;
                        boolean isCollected = mFromSL && itemEntity != null && itemEntity.isCollected();

                        mShoppingListActionButton.toggleCollectedBtn(isCollected, mFromSL);
                        updateQuantityText();
                    });
        }
    }

    /**
     * Creates the page from an id and type to be fetched later; the view is logged as "type,id",
     * for example "ART,12345678".
     */
    public static ProductDetailsFragment newInstance(int productListIndex, String productId, String productType, ApiHelper.From from) {
        Bundle args = new Bundle();
        args.putString(PRODUCT_ID, productId);
        args.putString(PRODUCT_TYPE, productType);
        ProductAnalytics.productViewed(productType + "," + productId);
        return newInstance(args, productListIndex, from);
    }

    /**
     * Creates the page from an already loaded product, so onAttach takes the id and type from it
     * instead of from separate arguments.
     */
    public static ProductDetailsFragment newInstance(int productListIndex, RetailItemCommunication retailItemCommunication, ApiHelper.From from) {
        Bundle args = new Bundle();
        args.putSerializable(ProductDetailsFragment.PRODUCT, retailItemCommunication);
        ProductAnalytics.productViewed(retailItemCommunication.getCompleteId());
        return newInstance(args, productListIndex, from);
    }

    /**
     * Same as the overload above but without the viewed-product analytics call and with list index
     * 0.
     */
    public static ProductDetailsFragment newInstance(RetailItemCommunication retailItemCommunication, ApiHelper.From from) {
        Bundle args = new Bundle();
        args.putSerializable(ProductDetailsFragment.PRODUCT, retailItemCommunication);
        return newInstance(args, 0, from);
    }

    /**
     * Common tail of the factories: the list index and origin go into the same bundle, and
     * onAttach reads them back to set mFromSL, mFromScan and mFromSearch.
     */
    private static ProductDetailsFragment newInstance(Bundle args, int productListIndex, ApiHelper.From from) {
        args.putInt(ProductDetailsFragment.PRODUCT_INDEX, productListIndex);
        args.putSerializable(ProductDetailsFragment.FROM, from);
        ProductDetailsFragment dl = new ProductDetailsFragment();
        dl.setArguments(args);
        return dl;
    }

    /**
     * mCollectedPopUp is built in onCreate, so this must not be called before onCreate has run.
     */
    private void showCollectedPopUp() {
        mCollectedPopUp.show();
    }

    /**
     * The reference is stored before any check so saved state keeps it. Nothing is reloaded when
     * its item number is empty or equals the current id ignoring case.
     */
    private void applyOptionChanged(@NonNull ItemRef itemRef) {
        mItemRef = itemRef;
        // Reload only when a different item was chosen.
        if (TextUtils.isEmpty(itemRef.getItemNo()) || mProductId.equalsIgnoreCase(itemRef.getItemNo())) {
            return;
        }

        // This is from funky chunk
        String optionMode = mFunkyChunkLayout.getOptionMode();
        if (optionMode != null) {
            UsageTracker.i().pipOptionChanged(optionMode);
        }
        // Caches the id of the product shown before the switch, the same value onResume reads back
        // in mini pip mode when mProductId is empty.
        AppTempStateCache.i().setTmpProductID(mProductId);

        // The callback is marked valid again before the request because this path can also be
        // entered from onResume to resume an interrupted switch.
        mServiceCallback.markValid();
        mIsVariationLoading = true;
        // block the UI
        disableBackgroundUi();
        // Mini pip mode queries the current favourite store, or an empty store number when none is
        // set; otherwise the store chosen by setStore or updateFavStore is used.
        String store;
        if (mFromSL) {
            StoreRef storeRef = AppConfigManager.getInstance().getFavStore();
            store = storeRef != null ? storeRef.getStoreNo() : "";
        } else {
            store = mStoreID;
        }
        ProductService.getInstance().getProductInfo(itemRef.getItemType(),
                itemRef.getItemNo(), store, mServiceCallback);
        ProductAnalytics.productViewed(itemRef.getItemType() + "," + itemRef.getItemNo());
        // Set after the request so that the refreshUI triggered by the result scrolls to the top
        // and resets the pager once.
        mIsOptionChanged = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onAttach has already filled mProductId from the arguments; a saved variant id replaces
        // it, so a recreated page reloads the option that was last chosen.
        super.onCreate(savedInstanceState);
        mEventHandler = new EventHandler();
        mCurrencySymbol = AppConfigManager.getCurrencySymbol();
        mScreenWidth = (int) UiUtil2.getScreenWidth(getActivity());
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(VARIATION_PRODUCT_ID)) {
                mProductId = savedInstanceState.getString(VARIATION_PRODUCT_ID);
            }
        }

        // Uses mParent, which onAttach set before this callback runs.
        mCollectedPopUp = new CustomPopUp.CustomPopUpBuilder(mParent,
                mParent.getString(R.string.ok),
                mParent.getString(R.string.item_is_collected_info))
                .build();

        // Store id and name are read once here; onResume may replace them through updateFavStore,
        // and refreshValues calls setStore again in mini pip mode.
        setStore();
        // get Share information config
        Share shareObj = AppConfigManager.getInstance().getShare();
        if (shareObj != null) {
            mShare = shareObj;
        }
        // The offer callback is marked valid once per creation and invalidated only in onDestroy,
        // unlike mServiceCallback, which also follows onPause and onResume.
        mUpdateNwpOfferCallback.markValid();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // acquireView must run first, since it inflates mRootView and creates the progress views
        // that setupView and the tablet branch use.
        acquireView(inflater, container);
        Context context = getContext();
        if (context == null) {
            return mRootView;
        }
        // On tablets the info column has a fixed width and the image area becomes a square of the
        // remaining width; for example, a 1280 px screen with a 480 px info column gives an 800 x
        // 800 image.
        if (UiUtil2.isTablet(context)) {
            View viewPagerLayout = mRootView.findViewById(R.id.pager_container);
            View infoLayout = mRootView.findViewById(R.id.info_container);
            int infoWidth = (int) getResources().getDimension(R.dimen.product_detail_info_section_width);
            int imageWidth = mScreenWidth - infoWidth;
            infoLayout.setLayoutParams(new LinearLayout.LayoutParams(infoWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) viewPagerLayout.getLayoutParams();
            imageParams.height = imageWidth;
            imageParams.width = imageWidth;
            viewPagerLayout.setLayoutParams(imageParams);

        } else {
            ViewGroup layout = mRootView.findViewById(R.id.product_detail_item_layout);
            // The alpha animation goes from 1 to 1, so children are laid out without a visible
            // fade.
            layout.setLayoutAnimation(new LayoutAnimationController(new AlphaAnimation(1.0f, 1.0f)));
        }

        setupView(mRootView);

        // The share icon is added last because it goes into the product name layout that setupView
        // has already bound.
        addShareView(mRootView, inflater, container);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Content stays hidden behind the loading animation until refreshUI calls hideProgressBar.
        super.onViewCreated(view, savedInstanceState);
        // Show the progress until the product is loaded
        showProgressBar(mContentLayout);

    }

    @Override
    public void onStart() {
        super.onStart();

        // A buy-online dialog restored by the child FragmentManager is looked up by tag and given
        // a fresh listener bound to this fragment instance.
        Timber.d("onStart, check if dialog is showing");
        if (getChildFragmentManager().findFragmentByTag(BUY_ONLINE_POPUP) != null) {
            Timber.d("Found dialog, reset listener");
            mBuyOnlinePopUp = (IkeaDialogFragment) getChildFragmentManager()
                    .findFragmentByTag(BUY_ONLINE_POPUP);
            mBuyOnlinePopUp.setIkeaClickListener(getBuyOnlineClickListener());
        }
    }

    @Override
    public void onPause() {
        // Bus events and product responses are handled only while the page is resumed; onResume
        // reverses both steps.
        super.onPause();
        BusHelper.unregister(mEventHandler);
        mServiceCallback.markInvalid();
    }

    @Override
    public void onResume() {
        // Loads or refreshes the page on every resume. Mini pip mode reads from the shopping-list
        // repository, other modes use the network; afterwards an interrupted variant switch and an
        // empty stock list can each trigger a new request.
        super.onResume();

        BusHelper.register(mEventHandler);
        mServiceCallback.markValid();
        if (mFromSL) {
            // If the arguments were lost, the id comes from the temp-state cache; otherwise the
            // current id is cached for such a later restore.
            if (TextUtils.isEmpty(mProductId)) {
                // if props has been lost (process killed!!!) read from cache
                // again if mProduct ID is initialized then store it in cache for subsequent call.
                mProductId = AppTempStateCache.i().getTmpProductID();
            } else {
                AppTempStateCache.i().setTmpProductID(mProductId);
            }
            Timber.i("mProductId: %s", mProductId);
            setRetailItemCommunication(ShoppingListRepository.getInstance().getProduct(mProductId, mProductType));
            if (mRetailItemCommunication != null) {
                mStoreOfferItem = NwpLocalOfferService.getInstance(mParent)
                        .getLocalOfferProductFromList(mRetailItemCommunication.getItemNo());
                boolean hasOfferType = mStoreOfferItem != null && mStoreOfferItem.getStoreOfferCommunicationPriceType() != null;
                UsageTracker.i().viewPIP(mRetailItemCommunication, !mFromSL, AppConfigManager.getInstance().getFavStore(),
                        mStoreOfferItem != null,
                        hasOfferType && "FAMILY".equalsIgnoreCase(mStoreOfferItem.getStoreOfferCommunicationPriceType()));
                refreshUI(mRetailItemCommunication);
            }
        } else {
            Timber.i("mProductId normal: %s", mProductId);
            // When the favourite store changed while the page was away, the offer is looked up
            // again, the page redrawn, and stock re-fetched asynchronously for the new store.
            if (updateFavStore()) {
                if (mRetailItemCommunication != null) {
                    mStoreOfferItem = NwpLocalOfferService.getInstance(mParent)
                            .getLocalOfferProductFromList(mRetailItemCommunication.getItemNo());
                    refreshUI(mRetailItemCommunication);
                    ProductService.getInstance().getProductAvailabilityAsync(mStockAvailabilityServiceCallBack, mStoreID,
                            mRetailItemCommunication);
                }
            } else {
                // With the same store, an already loaded product is only redrawn; the network is
                // queried only when no product exists yet.
                if (mRetailItemCommunication != null) {// Page already set previously.
                    refreshUI(mRetailItemCommunication);
                } else {
                    Timber.i("mProductId normal 3: %s, mProductType: %s", mProductId, mProductType);
                    ProductService.getInstance().getProductInfo(mProductType, mProductId, mStoreID, mServiceCallback);
                }
            }
        }
        // Reissues a variant switch that was loading when the fragment was recreated, using the
        // reference restored in onActivityCreated.
        if (mIsVariationLoading) {
            if (mItemRef != null) {
                applyOptionChanged(mItemRef);
            }
        }
        // A loaded product whose stock list is empty triggers a full reload for the current store,
        // whose result replaces the product through mServiceCallback.
        boolean stockEmpty = mRetailItemCommunication != null &&
                mRetailItemCommunication.getStockAvailability().getStockAvailability().isEmpty();
        if (stockEmpty) {
            ProductService.getInstance().getProductInfo(
                    mRetailItemCommunication.getItemType(),
                    mRetailItemCommunication.getItemNo(), mStoreID, mServiceCallback);
        }

    }

    /**
     * @return true if the favourite store differs from the current one and was applied, false otherwise
     */
    private boolean updateFavStore() {
        // Returns true only when both stores are known, their numbers differ and the favourite has
        // a non-empty name. For example, current "012" and favourite "034" named "Town" switches
        // the store and returns true, while the same number or a blank name returns false.
        StoreRef fav = AppConfigManager.getInstance().getFavStore();
        if (fav == null || mStoreID == null) {
            Timber.e("Cannot update favourite store");
            return false;
        }
        if (mStoreID.equals(fav.getStoreNo())) {
            return false;
        }
        String favStoreName = fav.getStoreName() == null ? "" : fav.getStoreName(); //The store name can be nullable
        if (TextUtils.isEmpty(favStoreName)) {
            Timber.e("TempStore name was invalid");
            return false;
        }
        mStoreID = fav.getStoreNo();
        mStoreName = UiUtil2.getFormattedStoreName(getActivity(), favStoreName);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mCollectedPopUp is created in onCreate, so it exists whenever state is saved.
        super.onSaveInstanceState(outState);
        // Save product id;
        outState.putString(VARIATION_PRODUCT_ID, mProductId);
        outState.putBoolean(COLLECTED_POPUP, mCollectedPopUp.isShowing());
        outState.putBoolean(SUBCHILD_POPUP, mAlertPopup != null && mAlertPopup.isShowing());
        // Save retail item communication.
        if (mRetailItemCommunication != null) {
            outState.putSerializable(RETAIL_ITEM_KEY, mRetailItemCommunication);
        }
        // save retail call in progress with item ref.
        if (mItemRef != null) {
            // The variant flag and reference are saved only once an option has been chosen;
            // onActivityCreated checks for VARIATION_ITEM_KEY before reading them.
            outState.putBoolean(VARIATION_CHANGE_IN_PROCESS, mIsVariationLoading);
            outState.putSerializable(VARIATION_ITEM_KEY, mItemRef);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Everything below restores a recreated page; a first creation leaves the work to
        // onResume.
        if (savedInstanceState == null) {
            return;
        }
        // The views were set up in onCreateView, so the progress bar can be shown here.
        mProgressBar.show();
        // Runs after onCreateView, so mProgressBar and the other views already exist when the
        // loading animation is shown and the product is restored.
        mProductId = savedInstanceState.getString(VARIATION_PRODUCT_ID);
        boolean isclleted = savedInstanceState.getBoolean(COLLECTED_POPUP, false);
        Timber.i("Collected show: %b", isclleted);
        if (isclleted) {
            showCollectedPopUp();
        }
        // The restored product goes through setRetailItemCommunication so the shopping-list
        // observer is bound again; the store is re-read because the favourite may have changed
        // meanwhile.
        RetailItemCommunication retailItemCommunication = (RetailItemCommunication) savedInstanceState.getSerializable(RETAIL_ITEM_KEY);
        if (retailItemCommunication != null) {
            setRetailItemCommunication(retailItemCommunication);
            if (mRetailItemCommunication != null) {
                mStoreOfferItem = NwpLocalOfferService.getInstance(mParent)
                        .getLocalOfferProductFromList(mRetailItemCommunication.getItemNo());
            }
            setStore();
        }

        if (savedInstanceState.containsKey(VARIATION_ITEM_KEY)) {
            ItemRef itemRef = (ItemRef) savedInstanceState.getSerializable(VARIATION_ITEM_KEY);
            if (itemRef != null) {
                mItemRef = itemRef;
                // onResume uses these values to resend the variant request if it was still loading
                // when the state was saved.
                mIsVariationLoading = savedInstanceState.getBoolean(VARIATION_CHANGE_IN_PROCESS);
            }
        }
        boolean isSubChildVisible = savedInstanceState.getBoolean(SUBCHILD_POPUP, false);
        if (isSubChildVisible) {
            showChildProductDialog();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not a BaseLocaleActivity, the error is logged and mParent stays null, and
        // every later use of mParent depends on it.
        try {
            mParent = (BaseLocaleActivity) context;
        } catch (ClassCastException ex) {
            Timber.e(ex, "Could not cast activity to a BaseActivity");
        }

        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // A serialized product in the arguments takes priority; only without one are the id and
        // type read as strings, defaulting to empty.
        mRetailItemCommunication = JavaUtil.safeValue(
                (RetailItemCommunication) args.getSerializable(PRODUCT), null);
        mProductId = mRetailItemCommunication == null ? args.getString(PRODUCT_ID, "") : mRetailItemCommunication.getItemNo();
        mProductType = mRetailItemCommunication == null ? args.getString(PRODUCT_TYPE, "") : mRetailItemCommunication.getItemType();
        // A missing origin counts as UNKNOWN, so all three origin flags end up false.
        ApiHelper.From from = JavaUtil.safeValue((ApiHelper.From) args.getSerializable(FROM), ApiHelper.From.UNKNOWN);
        mFromScan = from == ApiHelper.From.SCAN;

        // A scanned product that is already in the shopping list produces a long toast before
        // anything is loaded.
        if (mFromScan) {
            // Check if scanned item is in shopping list
            boolean existsInShoppingList = ShoppingListRepository.getInstance().existsInShoppingList(mProductId, mProductType);
            Timber.d("Is scanned item in shopping list: %b", existsInShoppingList);
            if (existsInShoppingList) {
                Toast.makeText(context, R.string.this_item_is_already_in_your_list, Toast.LENGTH_LONG).show();
            }
        }

        mFromSL = from == ApiHelper.From.SHOPPING_LIST;
        mProductListIndex = args.getInt(PRODUCT_INDEX, 0);

        mFromSearch = from == ApiHelper.From.SEARCH;
        mFromScan = from == ApiHelper.From.SCAN;
    }

    private void updateLocationForChildItems(@NonNull RetailItemCommunication retailItemCommunication) {
        // Try to get stock info and location for components if the item has child items
        if (!mFromSL && RetailItemCommunicationUtil.hasChildItems(retailItemCommunication)) {
            ShoppingCartUiUtil.updateChildStockAndLocation(retailItemCommunication);
        }
    }

    @Nullable
    private RetailItemAvailability getRetailItemAvailability(@NonNull RetailItemCommunication retailItemCommunication) {
        // Returns the availability of the first stock entry, or null when the stock list is empty;
        // setStockInfo and showARTLocation both skip their work on null.
        RetailItemAvailability retailItemAvail = null;
        if (!retailItemCommunication.getStockAvailability().getStockAvailability().isEmpty()) {
            StockAvailability availability = retailItemCommunication.getStockAvailability().getStockAvailability().get(0);
            retailItemAvail = availability.getRetailItemAvailability();
            Timber.i("Stock status: %s", retailItemAvail.toString());
        }
        return retailItemAvail;
    }

    protected void refreshValues(@Nullable RetailItemCommunication retailItemCommunication) {
        // A detached fragment is only logged here and processing continues.
        if (getActivity() == null || !isAdded()) {
            Timber.e(new IllegalStateException("How did this happen"));
        }
        if (retailItemCommunication == null) {
            return;
        }
        updateLocationForChildItems(retailItemCommunication);
        // Mini pip mode re-reads the favourite store on every refresh so stock texts name the
        // current store.
        if (mFromSL) {
            // Apparently store can change while app is out of focus.
            // So force an update here.
            setStore();
        }
        // Read before the price and offer steps; stock is drawn from it later in this method.
        RetailItemAvailability retailItemAvailability = getRetailItemAvailability(retailItemCommunication);

        // Price
        refreshPrice(retailItemCommunication);

        //request local offer data if it is NWP enabled.
        if (AppConfigManager.getInstance().isNwpSupported()) {
            StoreRef favStore = AppConfigManager.getInstance().getFavStore();
            if (null != favStore) {
                NwpLocalOfferService.getInstance(mParent)
                        .getLocalStoreOffers(mUpdateNwpOfferCallback, favStore.getStoreNo());
            }
        }

        // A missing item number is formatted as an empty article number instead of being passed on
        // as null.
        String itemNo = retailItemCommunication.getItemNo();
        if (itemNo == null) {
            itemNo = "";
        }
        mArticleNumber.setText(UiUtil2.getFormattedArticle(itemNo));

        // Stock and location
        if (retailItemAvailability != null) {
            setStockInfo(retailItemCommunication, retailItemAvailability);
        }
        AppTempStateCache.i().setTmpProductID(mProductId);

        if (mRetailItemCommunication != null) {
            // updateView receives the disclaimer flag as it stood before this call;
            // initMeasurementOnlineSellableFeeData recomputes it a few steps later.
            mFunkyChunkLayout.updateView(mWarning, mRetailItemCommunication, mFromSL, mContentLayout, mIsTitleDisclaimer);
        }
        String productTypeName = retailItemCommunication.getProductTypeName() != null ? retailItemCommunication.getProductTypeName() : "";
        // The type name is lowercased with Locale.US before capitalizeFirstLetter, so an all-caps
        // source value is shown in sentence form; null becomes an empty string.
        mType.setText(UiUtil2.capitalizeFirstLetter(productTypeName.toLowerCase(Locale.US)));
        mName.setText(retailItemCommunication.getProductName());
        mParent.setTitle(retailItemCommunication.getProductName());
        // The global name view is shown only for a non-empty value; when the value is null its
        // visibility is left as it was.
        if (retailItemCommunication.getProductNameGlobal() != null) {
            mNameGlobal.setVisibility(retailItemCommunication.getProductNameGlobal().length() > 0 ? View.VISIBLE : View.GONE);
            mNameGlobal.setText(retailItemCommunication.getProductNameGlobal());
        }
        initMeasurementOnlineSellableFeeData(retailItemCommunication);

        // Show the stock info line
        mStockMenuInfo.setVisibility(View.VISIBLE);
    }

    protected void setOptionChanged() {
        // Does nothing unless applyOptionChanged flagged a switch; the posted runnable then
        // scrolls to the top, clears the flag and resets the stored pager page to 0.
        if (!mIsOptionChanged) {
            return;
        }
        // Need to scroll the view to the top
        final NestedScrollView layout = (NestedScrollView) mRootView.findViewById(R.id.contentlayout);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                layout.smoothScrollTo(0, 0);
                mIsOptionChanged = false;
                // Reset the viewpager counter in case of option changing
                mViewPagerCurrentPage = 0;
            }
        };
        mHandler.postDelayed(r, OPTION_CHANGED_DELAY);
    }

    private void showColorDimen(@Nullable RetailItemCommunication retailItemCommunication) {

        // Builds the colour and dimension text, and appends the cabinet code on a new line after
        // its label when one exists.
        if (retailItemCommunication == null) {
            return;
        }

        String retailColorDimen = RetailItemCommunicationUtil.getColorAndDimenPresentation(retailItemCommunication, false);

        String cabinet = retailItemCommunication.getPresentationGroupCodeEn();
        if (!TextUtils.isEmpty(cabinet)) {
            retailColorDimen += "\n" + mParent.getResources().getString(R.string.cabinet_code) + cabinet;
        }

        // The view is only ever made visible here, never hidden; the text is trimmed and its first
        // letter capitalized.
        if (!UiUtil2.isEmpty(retailColorDimen)) {
            mColorDimenCabinet.setVisibility(View.VISIBLE);
            mColorDimenCabinet.setText(UiUtil2.capitalizeFirstLetter(retailColorDimen.trim()));
        }
    }

    private boolean mIsTitleDisclaimer;

    /**
     * Handles the lower info block: colour and dimension text, the buy-online link, its divider,
     * the title disclaimer and the fee line.
     */
    private void initMeasurementOnlineSellableFeeData(@Nullable RetailItemCommunication retailItemCommunication) {
        // Colour and dimension
        showColorDimen(retailItemCommunication);
        // Buy online
        // IS online buyable from AppConfig? then raise the visibility
        // IS online sellable from NQR? then raise visibility
        if (AppConfigManager.getInstance().isCommerceLink() && retailItemCommunication != null
                && retailItemCommunication.isOnlineSellable()) {
            // Buy online is offered only when the configuration enables the commerce link and the
            // product is online sellable; this code never hides it again.
            mBuyOnlineText.setVisibility(View.VISIBLE);
            mBuyOnlineText.setOnClickListener(v -> {
                showBuyOnlinePopUp();
                UsageTracker.i().linkToBuyOnlineClick(retailItemCommunication, mQuantity);
            });
        }
        // Control line visibility
        boolean isDividerVisible = mBuyOnlineText.getVisibility() == View.VISIBLE
                && mStockThirdLine.getVisibility() == View.VISIBLE;
        // The divider is visible only when both the buy-online link and the third stock line are
        // visible.
        mBuyOnlineTopDivider.setVisibility(isDividerVisible ? View.VISIBLE : View.GONE);

        // Reset on each call, then set when any demand matches one of the two texts, ignoring
        // case; null demands are skipped.
        mIsTitleDisclaimer = false;
        boolean isDemands = retailItemCommunication != null
                && retailItemCommunication.getDemandList() != null;
        if (isDemands && !retailItemCommunication.getDemandList().getDemand().isEmpty()) {
            for (Demand demand : retailItemCommunication.getDemandList().getDemand()) {
                if (demand != null && (EXCL_LIGHT_SOURCE_S.equalsIgnoreCase(demand.getDemand()) ||
                        WEEE.equalsIgnoreCase(demand.getDemand()))) {
                    mIsTitleDisclaimer = true;
                    break;
                }
            }
        }
        String californiaUrl = AppConfigManager.getInstance().getCaliforniaPropUrl();
        // With a configured URL, the disclaimer gets a "more information" anchor with an empty
        // href; its click is supplied by the removeUnderlines callback, which opens the tracked
        // URL and records the exit.
        if (!TextUtils.isEmpty(californiaUrl)) {

            // Append tracking ID to URL
            String californiaUrlTracked = UsageTracker.i().appendTrackingIdToCaliforniaTitleUri(californiaUrl);
            String californiaTitleWith = mParent.getResources().getString(R.string.title_diaclaimer_text)
                    + "<br>" + "<a href=\"\" style=\"text-decoration: none\">"
                    + mParent.getResources().getString(R.string.more_information) + "</a>";
            // Set the text into to textview
            Spannable spannableEmpty = Spannable.Factory.getInstance().newSpannable(
                    UiUtil2.fromHtml(californiaTitleWith));
            spannableEmpty = UiUtil2.removeUnderlines(spannableEmpty, view -> {
                ChromeCustomTabsHelper.openUrl(getActivity(), californiaUrlTracked);
                UsageTracker.i().trackExitApp("california",
                        californiaUrlTracked, UsageTracker.ScreenType.PIP);
            });
            mTitleDisclaimer.setClickable(true);
            mTitleDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());
            mTitleDisclaimer.setText(spannableEmpty);
        }
        // The disclaimer is shown only when a demand matched, the light source warning is enabled,
        // and the page is not in mini pip mode; this code never hides it.
        if (mIsTitleDisclaimer && AppConfigManager.getInstance().isLightSourceWarning() && !mFromSL) {
            // Turn on only outside the shopping list and for this config
            mTitleDisclaimer.setVisibility(View.VISIBLE);
        }

        if (AppConfigManager.getInstance().isEnablePrf()) {
            updatePrfPrice(retailItemCommunication);
        }

    }

    private void updatePrfPrice(RetailItemCommunication retailItemCommunication) {
        Context context = getContext();
        // Without a product or a context, or when the fee text is empty, the fee view keeps its
        // previous state.
        if (retailItemCommunication == null || context == null) {
            return;
        }
        String text = ProductPresentationUtil.getFeeText(context, retailItemCommunication);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mIncludingFee.setVisibility(View.VISIBLE);
        mIncludingFee.setText(UiUtil2.fromHtml(getString(R.string.including) + " " + text));
        // The dialog receives the current product as JSON at click time, so it reflects whatever
        // variant is loaded then.
        mIncludingFee.setOnClickListener(v -> {
            FeeDialogFragment.newInstance(new Gson().toJson(mRetailItemCommunication))
                    .show(getChildFragmentManager(), "");
        });
    }

    private void showBuyOnlinePopUp() {

        // Three cases: a dialog already showing is left alone; one restored by the FragmentManager
        // is reused without being shown again; otherwise a non-cancellable dialog is created and
        // shown under its tag. The latter two both get a fresh listener.
        if (mBuyOnlinePopUp != null && mBuyOnlinePopUp.isShowing()) {
            return;
        } else if (getChildFragmentManager().findFragmentByTag(BUY_ONLINE_POPUP) != null) {
            mBuyOnlinePopUp = (IkeaDialogFragment) getChildFragmentManager()
                    .findFragmentByTag(BUY_ONLINE_POPUP);
        } else {
            mBuyOnlinePopUp = IkeaDialogFragment.newInstance(
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    getString(R.string.online_sellable_alert_title).toUpperCase(Locale.getDefault()),
                    getString(R.string.online_sellable_alert_message));
            mBuyOnlinePopUp.setCancelable(false);
            mBuyOnlinePopUp.showPopup(getChildFragmentManager(), BUY_ONLINE_POPUP);
        }

        mBuyOnlinePopUp.setIkeaClickListener(getBuyOnlineClickListener());

    }

    /**
     * Return dialog click listener with all related action
     */
    @NonNull
    private IkeaDialogFragment.IkeaClickListener getBuyOnlineClickListener() {
        // The primary button builds a catalogue URL from a fixed host, the retail code, the
        // language code and the item type and number, appends a tracking id and opens it in a
        // custom tab; it does nothing if no product is loaded.
        return new IkeaDialogFragment.IkeaClickListener() {
            @Override
            public void onPrimaryBtnClick(Activity parent) {
                if (mRetailItemCommunication == null) {
                    return;
                }
                String urlAddress = String.format("%s/%s/%s/catalog/products/%s/%s",
                        "http://m.store.example",
                        AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        mRetailItemCommunication.getItemType(),
                        mRetailItemCommunication.getItemNo());
                // Append tracking ID to URL
                String buyOnlineUrlTracked = UsageTracker.i().appendTrackingIdToLinkToBuyUri(urlAddress);
                ChromeCustomTabsHelper.openUrl(parent, buyOnlineUrlTracked);
                UsageTracker.i().trackExitApp("link_to_buy",
                        buyOnlineUrlTracked, UsageTracker.ScreenType.PIP);
            }

            @Override
            public void onCancel() {
                // Not needed
            }

            @Override
            public void onSecondaryBtnClick(Activity parent) {
                // Not needed
            }
        };
    }

    /**
     * Redraws the whole price block. The views are reset, then badges, VAT, maximum retail price
     * and energy label are set; after that the family, regular and previous price sections, and
     * finally, when offers are supported and one exists, the local store offer overrides the main
     * and previous prices.
     */
    private void refreshPrice(RetailItemCommunication retailItemCommunication) {
        // Build the display price info when it is missing.
        if (retailItemCommunication.getDisplayPriceInfo() == null) {
            // Display info missing from a fresh product is derived here first, so the flags below
            // have data to work with.
            PriceUtil.updateDisplayPriceInfo(retailItemCommunication);
        }
        final String dateFormatSetting = AppConfigManager.getInstance().getCalendar();
        resetAllViews();
        DisplayPriceInfo priceInfo = retailItemCommunication.getDisplayPriceInfo();
        // Every flag on an empty DisplayPriceInfo is read as is, so a missing object hides the
        // optional sections without crashing.
        if (priceInfo == null) {
            Timber.e("Display price info was null");
            priceInfo = new DisplayPriceInfo(); //Just to be on the safe side
        }

        // When local offers are supported, text badges replace the image logos, matching
        // setupView, which skips loading the logo images in that configuration.
        if (priceInfo.isDisplayNewLogo()) {
            if (AppConfigManager.getInstance().isNwpSupported()) {
                // Local offers use the text badge instead of the logo.
                mNewText.setVisibility(View.VISIBLE);
            } else {
                mNew.setVisibility(View.VISIBLE);
            }
        }

        if (priceInfo.isDisplayNLPLogo()) {
            if (AppConfigManager.getInstance().isNwpSupported()) {
                mNLPText.setVisibility(View.VISIBLE);
            } else {
                mNLP.setVisibility(View.VISIBLE);
            }
            mPreviousPriceText.setText(mParent.getResources().getString(R.string.previous_price));
        }

        // The BTI style gives the main price a background and custom padding; resetAllViews clears
        // the background on the next refresh.
        if (priceInfo.isDisplayBTICommunication()) {
            mPriceValue.setBackgroundResource(R.drawable.bti_bg_drawable);
            Resources resources = mPriceValue.getContext().getResources();
            int leftPadding = (int) resources.getDimension(R.dimen.bti_price_left_padding);
            int rightPadding = (int) resources.getDimension(R.dimen.bti_price_right_padding);
            int bottomPadding = (int) resources.getDimension(R.dimen.bti_price_bottom_padding);
            mPriceValue.setPadding(leftPadding, 0, rightPadding, bottomPadding);
        }
        // The note that the price reflects the selected option is never shown in mini pip mode.
        if (priceInfo.isDisplayGPR() && !mFromSL) {
            // Do not show GRP if product comes from shopping list.
            mGPR.setVisibility(View.VISIBLE);
        }

        //to show exclusive or inclusive of Price
        setVatPrice(priceInfo);

        setMaximumRetailPrice();

        setEnergyLabel();

        // Food comparison prices always display the unit price line.
        if (priceInfo.isDisplayFoodComparisonPrice()) {
            priceInfo.setDisplayUnitPrice(true);
        }

        // priceSuffix, priceUnit and priceUnitSuffix carry over between sections; the local-offer
        // section below reuses whatever the last executed section left in them.
        String priceFormat = BasePriceUtil.getPositiveFormat();
        String priceSuffix = null;
        String priceUnitSuffix = null;
        // priceValue is the main price, priceUnit the price shown next to the unit suffix
        String priceUnit = null;
        String priceValue = null;

        if (priceInfo.isDisplayFamilyPrice()) {
            /* Display family price*/
            mPriceValue.setTextColor(ContextCompat.getColor(mParent, R.color.black));
            mFamilyPriceText.setVisibility(View.VISIBLE);
            setVatTextColor(R.color.black);
            PriceGroup familyPriceData = priceInfo.getFamilyPrice();
            priceSuffix = familyPriceData.getPriceSuffix();
            priceUnit = familyPriceData.getPriceUnit();
            priceUnitSuffix = familyPriceData.getPriceUnitSuffix();
            priceValue = familyPriceData.getPrice();
            // Area prices swap the main and unit values. For example, price "199", unit "99.50",
            // suffix "/AREA" and unit suffix "/m2" end up as main price "99.50" with "/m2", and
            // unit line "199" with AREA replaced by the pk text.
            if (priceSuffix.contains("AREA")) {
                // Area prices show the unit price as the main price
                String areaSuffix = priceSuffix.replace("AREA",
                        mParent.getResources().getText(R.string.pk));
                priceInfo.setDisplayUnitPrice(true);
                priceSuffix = priceUnitSuffix;
                priceUnitSuffix = areaSuffix;
                String mainPrice = priceUnit;
                priceUnit = priceValue;
                priceValue = mainPrice;
            }
            String priceText = BasePriceUtil.replaceCurrencySymbolAndPrice(
                    priceFormat, mCurrencySymbol, priceValue);
            // A non-empty suffix is drawn smaller than the amount through getPriceAndMetric;
            // otherwise the plain formatted price is set.
            if (!priceSuffix.isEmpty()) {
                CharSequence strPriceWithMeasure = getPriceAndMetric(priceText, priceSuffix);
                mPriceValue.setText(strPriceWithMeasure);
            } else {
                mPriceValue.setText(priceText);
            }

            // The unit line appears only when the unit flag is set and both the unit price and its
            // suffix are non-empty; MULTIPACK in the suffix is replaced with the piece text.
            if (priceInfo.isDisplayUnitPrice()
                    && !priceUnit.isEmpty()
                    && !priceUnitSuffix.isEmpty()) {

                mFamilyPriceUnit.setVisibility(View.VISIBLE);

                if (priceUnitSuffix.contains("MULTIPACK")) {
                    priceUnitSuffix = priceUnitSuffix.replace("MULTIPACK",
                            mParent.getResources().getText(R.string.piece));
                }
                priceText = BasePriceUtil.replaceCurrencySymbolAndPrice(priceFormat, mCurrencySymbol, priceUnit);
                priceText = priceText.concat(priceUnitSuffix);
                mFamilyPriceUnit.setText(priceText);
            } else {
                mFamilyPriceUnit.setVisibility(View.GONE);
            }

            //Show Price valid time window if dates are present
            if (priceInfo.isDisplayTempTimeFrame()) {
                mFamilyPriceValidTime.setVisibility(View.VISIBLE);
                mFamilyPriceValidTime.setText(getOfferValidTime(familyPriceData.getValidFromDateTime(), familyPriceData.getValidToDateTime()));
            } else {
                mFamilyPriceValidTime.setVisibility(View.GONE);
            }
            // The regular unit line gets the unit text size in pixels even though the family
            // section itself uses the family unit view.
            mRegularPriceUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.product_detail_price_unit));
        }
        // Runs after the family section, so when both flags are set the regular price overwrites
        // the main price text.
        if (priceInfo.isDisplayRegPrice()) {
            /* Display regular price*/
            setVatTextColor(R.color.black);
            PriceGroup regPriceData = priceInfo.getRegPrice();
            priceSuffix = regPriceData.getPriceSuffix();
            priceUnit = regPriceData.getPriceUnit();
            priceUnitSuffix = regPriceData.getPriceUnitSuffix();
            priceValue = regPriceData.getPrice();

            if (priceSuffix.contains("AREA")) {
                String areaSuffix = priceSuffix.replace("AREA",
                        mParent.getResources().getText(R.string.pk));
                priceInfo.setDisplayUnitPrice(true);
                priceSuffix = priceUnitSuffix;
                priceUnitSuffix = areaSuffix;
                String mainPrice = priceUnit;
                priceUnit = priceValue;
                priceValue = mainPrice;
            }
            String priceText = BasePriceUtil.replaceCurrencySymbolAndPrice(priceFormat, mCurrencySymbol, priceValue);
            if (!priceSuffix.isEmpty()) {
                CharSequence strPriceWithMeasure = getPriceAndMetric(priceText, priceSuffix);
                mPriceValue.setText(strPriceWithMeasure);
            } else {
                mPriceValue.setText(priceText);
            }
            if (priceInfo.isDisplayUnitPrice()
                    && !priceUnit.isEmpty()
                    && !priceUnitSuffix.isEmpty()) {

                mRegularPriceUnit.setVisibility(View.VISIBLE);
                if (priceUnitSuffix.contains("MULTIPACK")) {
                    priceUnitSuffix = priceUnitSuffix.replace("MULTIPACK",
                            mParent.getResources().getText(R.string.piece));
                }
                priceText = BasePriceUtil.replaceCurrencySymbolAndPrice(
                        priceFormat, mCurrencySymbol, priceUnit);
                priceText = String.format("%s%s", priceText, priceUnitSuffix);
                mRegularPriceUnit.setText(priceText);

            } else {
                mRegularPriceUnit.setVisibility(View.GONE);
            }

            // The NLP window is built as "from - to or while supplies last", with dates in the
            // configured calendar format.
            if (priceInfo.isDisplayNLPTimeFrame()) {
                mRegPriceValidTime.setVisibility(View.VISIBLE);
                priceText = String.format("%s%s%s %s",
                        DateUtil.formatDate(regPriceData.getValidFromDateTime(), dateFormatSetting),
                        HYPHEN,
                        DateUtil.formatDate(regPriceData.getValidToDateTime(), dateFormatSetting),
                        mParent.getString(R.string.or_while_supplies_last));
                mRegPriceValidTime.setText(priceText);
            } else {
                mRegPriceValidTime.setVisibility(View.GONE);
            }

            // The TRO disclaimer reuses the validity line, so whatever the NLP block set just
            // before is replaced.
            if (priceInfo.isDisplayTroDisclaimer()) {
                // A TRO disclaimer turns the main price red and uses getOfferValidTime for the
                // same line, which returns an empty text when both dates are empty.
                mPriceValue.setTextColor(Color.RED);
                mRegPriceValidTime.setVisibility(View.VISIBLE);
                CharSequence strValidityDate = getOfferValidTime(regPriceData.getValidFromDateTime(), regPriceData.getValidToDateTime());
                mRegPriceValidTime.setText(strValidityDate);
            } else if (!priceInfo.isDisplayNLPTimeFrame()) {
                mRegPriceValidTime.setVisibility(View.GONE);
            }
        }

        // The previous price box is filled from its own price group with the same area swap as
        // above; a numeric value of 0 shows the missing price text instead of an amount.
        if (priceInfo.isDisplayPreviousRegPrice()) {
            mPreviousPriceGroup.setVisibility(View.VISIBLE);
            PriceGroup previousPriceData = priceInfo.getPreviousRegPrice();
            priceSuffix = previousPriceData.getPriceSuffix();
            priceUnit = previousPriceData.getPriceUnit();
            priceUnitSuffix = previousPriceData.getPriceUnitSuffix();
            priceValue = previousPriceData.getPrice();
            float strPreviousData = previousPriceData.getPriceValue();
            if (priceSuffix.contains("AREA")) {
                String areaSuffix = priceSuffix.replace("AREA",
                        mParent.getResources().getText(R.string.pk));
                priceInfo.setDisplayUnitPrice(true);
                priceSuffix = priceUnitSuffix;
                priceUnitSuffix = areaSuffix;
                String mainPrice = priceUnit;
                priceUnit = priceValue;
                priceValue = mainPrice;
            }

            String priceText = strPreviousData == 0 ? getString(R.string.missing_price) :
                    BasePriceUtil.replaceCurrencySymbolAndPrice(priceFormat, mCurrencySymbol, priceValue);

            if (!priceSuffix.isEmpty()) {
                String priceSuffixWithPriceUnit = priceSuffix;
                if (priceInfo.isDisplayUnitPrice()
                        && !priceUnit.isEmpty()
                        && !priceUnitSuffix.isEmpty()) {

                    if (priceUnitSuffix.contains("MULTIPACK")) {
                        priceUnitSuffix = priceUnitSuffix.replace("MULTIPACK",
                                mParent.getResources().getText(R.string.piece));
                    }

                    // With a unit price the suffix gains it after a comma. For example, suffix
                    // "/m", unit "2.50" and unit suffix "/MULTIPACK" give "/m, " plus the
                    // formatted 2.50 plus "/" and the piece text.
                    priceSuffixWithPriceUnit = String.format("%s, %s%s",
                            priceSuffixWithPriceUnit,
                            BasePriceUtil.replaceCurrencySymbolAndPrice(priceFormat, mCurrencySymbol, priceUnit),
                            priceUnitSuffix);
                }

                priceText = String.format("%s%s", priceText, priceSuffixWithPriceUnit);
            }
            mPreviousPriceValue.setText(priceText);
            // A price cut strikes through the previous value; the label is made visible in both
            // branches.
            if (priceInfo.isPriceCut()) {
                mPreviousPriceText.setVisibility(View.VISIBLE);
                // add strike trough to the previous price
                mPreviousPriceValue.setPaintFlags(mPreviousPriceValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mPreviousPriceText.setVisibility(View.VISIBLE);
            }
        }

        // Everything below overrides the prices with the local store offer, and runs only when
        // offers are supported and this item has one.
        if (!AppConfigManager.getInstance().isNwpSupported())
            return;


        if (null == mStoreOfferItem)
            return;

        String storeName = mStoreOfferItem.getStoreName();
        // The "local store price only" line names the offering store, and is hidden when the name
        // is empty.
        if (!TextUtils.isEmpty(storeName)) {
            String storeTitle = getString(R.string.local_store_price_only, storeName);
            mLocalOfferStoreName.setText(storeTitle);
            mLocalOfferStoreName.setVisibility(View.VISIBLE);
        } else {
            mLocalOfferStoreName.setVisibility(View.GONE);
        }

        boolean hasPriceType = mStoreOfferItem.getStoreOfferCommunicationPriceType() != null;
        // Only the first communication price of the offer's store price list is used for the
        // amount and the validity dates.
        RetailItemCommPrice retailItemCommPrice = mStoreOfferItem.getDynamicStoreOffer().getStorePriceList()
                .getRetailItemCommPrice().get(0);
        float localPrice = retailItemCommPrice.getPrice();

        // A FAMILY offer goes to the family label and family validity line; any other offer type
        // is shown as a regular price with the unit line and the regular validity line.
        if (hasPriceType && mStoreOfferItem.getStoreOfferCommunicationPriceType().equalsIgnoreCase("FAMILY")) {
            mFamilyPriceText.setVisibility(View.VISIBLE);
            mPriceValue.setTextColor(ContextCompat.getColor(mParent, R.color.black));

            // The local amount is formatted by PriceUtil and then put into the same currency
            // template as the catalogue prices.
            String priceText = BasePriceUtil.replaceCurrencySymbolAndPrice(priceFormat, mCurrencySymbol,
                    String.valueOf(PriceUtil.getFormattedPrice(localPrice, true)));
            if (!TextUtils.isEmpty(priceSuffix)) {
                CharSequence strPriceWithMeasure = getPriceAndMetric(priceText, priceSuffix);
                mPriceValue.setText(strPriceWithMeasure);
            } else {
                mPriceValue.setText(priceText);
            }

            mFamilyPriceValidTime.setVisibility(View.VISIBLE);
            CharSequence priceValidTime = getOfferValidTime(retailItemCommPrice.getValidFromDateTime(), retailItemCommPrice.getValidToDateTime());
            mFamilyPriceValidTime.setText(priceValidTime);
        } else {
            mFamilyPriceText.setVisibility(View.GONE);
            mPriceValue.setTextColor(ContextCompat.getColor(mParent, R.color.black));

            String priceText = BasePriceUtil.replaceCurrencySymbolAndPrice(priceFormat, mCurrencySymbol,
                    String.valueOf(PriceUtil.getFormattedPrice(localPrice, true)));
            if (!TextUtils.isEmpty(priceSuffix)) {
                CharSequence strPriceWithMeasure = getPriceAndMetric(priceText, priceSuffix);
                mPriceValue.setText(strPriceWithMeasure);
            } else {
                mPriceValue.setText(priceText);
            }
            if (priceInfo.isDisplayUnitPrice() && !TextUtils.isEmpty(priceUnit) && !TextUtils.isEmpty(priceUnitSuffix)) {
                mRegularPriceUnit.setVisibility(View.VISIBLE);
                String priceUnitSuffixFinal = priceUnitSuffix;
                if (priceUnitSuffix.contains("MULTIPACK")) {
                    priceUnitSuffixFinal = priceUnitSuffix.replace("MULTIPACK",
                            mParent.getResources().getText(R.string.piece));
                }
                priceText = BasePriceUtil.replaceCurrencySymbolAndPrice(priceFormat, mCurrencySymbol, priceUnit);
                priceText = String.format("%s%s", priceText, priceUnitSuffixFinal);
                mRegularPriceUnit.setText(priceText);
            } else {
                mRegularPriceUnit.setVisibility(View.GONE);
            }

            mRegPriceValidTime.setVisibility(View.VISIBLE);
            CharSequence priceValidTime = getOfferValidTime(retailItemCommPrice.getValidFromDateTime(), retailItemCommPrice.getValidToDateTime());
            mRegPriceValidTime.setText(priceValidTime);
        }
        // The struck price under an offer is the previous regular price when one is flagged,
        // otherwise the regular price that the offer replaces; with neither flag the method ends
        // here.
        PriceGroup previousPriceData = null;
        if (priceInfo.isDisplayPreviousRegPrice()) {
            //normal price
            previousPriceData = priceInfo.getPreviousRegPrice();
        } else if (priceInfo.isDisplayRegPrice()) {
            //tro price
            previousPriceData = priceInfo.getRegPrice();
        }
        if (previousPriceData == null) {
            return;
        }
        mPreviousPriceGroup.setVisibility(View.VISIBLE);
        priceSuffix = previousPriceData.getPriceSuffix();
        priceUnit = previousPriceData.getPriceUnit();
        priceUnitSuffix = previousPriceData.getPriceUnitSuffix();
        priceValue = previousPriceData.getPrice();

        if (priceSuffix.contains("AREA")) {
            String areaSuffix = priceSuffix.replace("AREA", mParent.getResources().getText(R.string.pk));
            priceInfo.setDisplayUnitPrice(true);
            priceSuffix = priceUnitSuffix;
            priceUnitSuffix = areaSuffix;
            String mainPrice = priceUnit;
            priceUnit = priceValue;
            priceValue = mainPrice;
        }
        // Here the amount and suffix are joined with a space, unlike the catalogue sections above,
        // which concatenate them directly.
        String priceText = String.format("%s %s", BasePriceUtil.replaceCurrencySymbolAndPrice(priceFormat, mCurrencySymbol, priceValue), priceSuffix);

        if (priceInfo.isDisplayUnitPrice() && !TextUtils.isEmpty(priceUnit) && !TextUtils.isEmpty(priceUnitSuffix)) {
            String priceUnitSuffixFinal = priceUnitSuffix;
            if (priceUnitSuffix.contains("MULTIPACK")) {
                priceUnitSuffixFinal = priceUnitSuffix.replace("MULTIPACK", mParent.getResources().getText(R.string.piece));
            }
            priceText = String.format("%s %s", priceText, priceUnitSuffixFinal);
        }
        mPreviousPriceText.setVisibility(View.VISIBLE);
        mPreviousPriceValue.setText(priceText);
    }

    /**
     * Append metric (m2/m/kg...) to the price amount
     *
     * @param strPrice  Formatted price with currency symbol
     * @param priceSuffix Metric
     *
     * @return SpannedString with metric data
     */
    private CharSequence getPriceAndMetric(@NonNull String strPrice, @NonNull String priceSuffix) {
        // Both sizes are pixel values from dimension resources applied with AbsoluteSizeSpan, so
        // the amount is drawn at the larger size and the metric suffix at the smaller one.
        int priceSize = getResources().getDimensionPixelSize(R.dimen.text_size_xl_01);
        int measureSize = getResources().getDimensionPixelSize(R.dimen.text_size_large_01);
        SpannableString priceSpannable = new SpannableString(strPrice);
        priceSpannable.setSpan(new AbsoluteSizeSpan(priceSize), 0, strPrice.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableString unitSpannable = new SpannableString(priceSuffix);
        unitSpannable.setSpan(new AbsoluteSizeSpan(measureSize), 0, priceSuffix.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return TextUtils.concat(priceSpannable, unitSpannable);
    }

    /**
     * Previously defined fields must be flushed when Retail Object is refreshed
     */
    private void resetAllViews() {
        //reset the views per the retail Item Communication
        mMaximumRetailPriceGroup.setVisibility(View.GONE);
        // Runs at the start of every refreshPrice so badges and price sections from a previous
        // product or variant do not linger; the unit and validity lines are handled inside the
        // price sections instead.
        mFamilyPriceText.setVisibility(View.GONE);
        mPreviousPriceGroup.setVisibility(View.GONE);
        mPreviousPriceText.setVisibility(View.GONE);
        mPriceValue.setBackgroundResource(0);
        mPriceValue.setTextColor(Color.BLACK);
        mNew.setVisibility(View.GONE);
        mNewText.setVisibility(View.GONE);
        mNLP.setVisibility(View.GONE);
        mNLPText.setVisibility(View.GONE);
        mVat.setVisibility(View.GONE);
        mGPR.setVisibility(View.GONE);
        mEnergyClassFlag.setVisibility(View.GONE);
    }

    /**
     * Hide the stock view
     */
    private void removeStockView() {
        // Hides both the stock list and its first line; setStockInfo uses it for stock statuses it
        // does not handle.
        mStockItemView.setVisibility(View.GONE);
        mStockMenuInfo.setVisibility(View.GONE);
    }

    /**
     * Show the stock view
     */
    private void showStockView() {
        // Shows the stock list with its first and third lines; the NO_SERVICE case hides the third
        // line again afterwards.
        mStockMenuInfo.setVisibility(View.VISIBLE);
        mStockItemView.setVisibility(View.VISIBLE);

        mStockThirdLine.setVisibility(View.VISIBLE);
    }

    /**
     * get the stock status information for the given products at the current store
     * and display it to the user
     */
    private void setStockInfo(@NonNull RetailItemCommunication retailItemCommunication,
                              @NonNull RetailItemAvailability retailItemAvailability) {

        // The store name is capitalized, or empty when unknown, and later passed through the
        // UiUtil2 store-name helper before it goes into the status messages.
        String store = TextUtils.isEmpty(mStoreName) ? "" : UiUtil2.capitalizeFirstLetter(mStoreName);
        if (store == null) {
            store = "";
        }

        showStockView();
        final String dateFormatSetting = AppConfigManager.getInstance().getCalendar();
        //Current stock status
        ProductService.STOCK_STATUS ret = ProductService.getInstance().getStockStatus(retailItemCommunication);
        //Stock not enough or low
        if (ret == ProductService.STOCK_STATUS.NOT_STOCK
                || ret == ProductService.STOCK_STATUS.LOW_STOCK) {
            // For out-of-stock or low-stock items, a non-empty restock date adds a line with the
            // date in bold; without a date the line is hidden.
            String estimatedDate = retailItemAvailability.getRestockDateTime();
            if (!TextUtils.isEmpty(estimatedDate)) {
                String textStockInfo = String.format("%1$s <b>%2$s.</b>", getString(R.string.expected_date_to_be_fully_back_in_stock),
                        DateUtil.formatDate(estimatedDate, dateFormatSetting));
                mStockTimeMenuInfo.setText(UiUtil2.fromHtml(textStockInfo));
                mStockTimeMenuInfo.setVisibility(View.VISIBLE);
            } else {
                // Remove text from last line
                mStockTimeMenuInfo.setVisibility(View.GONE);
            }
        }
        store = UiUtil2.getStoreNameWithIkeaAppended(mParent, store);

        // The "see location" line is hidden on every refresh, whatever the status.
        mStockSeeLocation.setVisibility(View.GONE);

        String stockInfo;
        switch (ret) {
            case IN_STOCK:
                stockInfo = getString(R.string.new_in_stock_at_ikea, store);
                mStockMenuInfo.setText(stockInfo);
                break;
            case LOW_STOCK:
                stockInfo = getString(R.string.new_pip_low_in_stock, store);
                mStockMenuInfo.setText(stockInfo);
                break;
            case NOT_STOCK:
                mStockMenuInfo.setText(getString(R.string.new_pip_out_stock, store));
                break;
            case EMPTY:
                stockInfo = getString(R.string.contact_staff_in_store_for_purchase_information);
                mStockMenuInfo.setText(stockInfo);
                break;
            // NONE shows two lines: stock info unavailable for this store, and the
            // availability-service-disabled message.
            case NONE:
                stockInfo = getString(R.string.stock_information_not_available_message, store);
                mStockMenuInfo.setText(stockInfo);
                stockInfo = getString(R.string.stock_availabilty_service_disable_message);
                mStockTimeMenuInfo.setText(stockInfo);
                mStockTimeMenuInfo.setVisibility(View.VISIBLE);
                break;
            case NOT_SALE:
                mStockMenuInfo.setText(getString(R.string.new_pip_not_sold, store));
                break;
            // NOT_INFO uses the food-specific hint for food items and the generic check-in-store
            // hint otherwise, and hides the line if its text ends up empty.
            case NOT_INFO:
                mStockMenuInfo.setText(getString(R.string.stock_information_not_available));

                if (BasePriceUtil.isFoodType(retailItemCommunication)) {
                    stockInfo = getString(R.string.food_products_donot_have_stock_information_check_in_store_when_you_visit);
                    mStockTimeMenuInfo.setText(stockInfo);
                } else {
                    stockInfo = getString(R.string.check_in_store);
                    mStockTimeMenuInfo.setText(stockInfo);
                }
                mStockTimeMenuInfo.setVisibility(TextUtils.isEmpty(mStockTimeMenuInfo.getText()) ? View.GONE : View.VISIBLE);
                break;
            // NO_SERVICE shows a single message and hides the third stock line.
            case NO_SERVICE:
                mStockMenuInfo.setText(getString(R.string.no_stock_info));
                mStockThirdLine.setVisibility(View.GONE);
                break;
            case ORDER_IN_STORE:
                stockInfo = getString(R.string.new_pip_avail_order, store);
                mStockMenuInfo.setText(stockInfo);
                String text = getString(R.string.ask_a_mamber_in_the_store) + " " +
                        getString(R.string.try_checking_other_IKEA_stores);
                mStockTimeMenuInfo.setText(text);
                mStockTimeMenuInfo.setVisibility(View.VISIBLE);
                break;
            // Any other status hides the whole stock section and returns before the colour and
            // icon are applied.
            default:
                removeStockView();
                return;
        }

        // Set the text color
        UiUtil2.setStockTextColorAndDrawable(getActivity(), mStockMenuInfo, ret);
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException when no app can open it.
     */
    private void downloadPdf(String pdfUrl) {
        Activity actv = getActivity();
        Timber.d("Download pdfUrl: %s", pdfUrl);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(pdfUrl));
        startActivity(i);
    }

    /**
     * Bus subscriber, registered in onResume and unregistered in onPause, so option and PDF events
     * only reach a resumed page.
     */
    private class EventHandler {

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
     * Inflates the layout and installs its toolbar as the action bar; the host must be an
     * AppCompatActivity, and the back icon calls the activity's onBackPressed.
     */
    protected void acquireView(LayoutInflater inflater, ViewGroup container) {

        mRootView = (CoordinatorLayout) inflater.inflate(
                R.layout.product_detail_layout, container, false);
        Toolbar toolbar = mRootView.findViewById(R.id.toolbar);
        AppCompatActivity parentActivity = (AppCompatActivity) getActivity();
        parentActivity.setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> {
            parentActivity.onBackPressed();
        });
        mContentLayout = (NestedScrollView) mRootView.findViewById(R.id.contentlayout);

        // A progress bar to keep the user busy while the info is fetched to populate view.
        mProgressBar = (RichProgressAnimation) mRootView.findViewById(
                R.id.content_loading);
        mChangeStateProgressBar = (ProgressBar) mRootView.findViewById(R.id.change_state_progressBar);
        mChangeStateProgressBarLayout = mRootView.findViewById(R.id.change_state_progressBar_layout);
        mPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
    }

    /**
     * Binds every content view and its listeners. It relies on acquireView having already run,
     * since it uses mChangeStateProgressBarLayout, and on onAttach, since it reads mFromSL.
     */
    protected void setupView(View v) {

        mFunkyChunkLayout = (FunkyChunkLayout) v.findViewById(R.id.funky_chunks);
        mProductItemQty = (TextView) v.findViewById(R.id.product_qty);
        mProductItemQty.setOnClickListener(mOnClickListener);
        // Stock section
        mStockItemView = v.findViewById(R.id.product_detail_stock_list);

        mIncludingFee = (TextView) v.findViewById(R.id.include_fee_text);

        // Color or dimen label
        mColorDimenCabinet = (TextView) v.findViewById(R.id.color_dimension_cabinet_text);

        mBuyOnlineText = (TextView) v.findViewById(R.id.product_detail_buy_online);

        mTitleDisclaimer = (TextView) v.findViewById(R.id.title_disclaimer);

        mWarning = v.findViewById(R.id.warning);


        mBuyOnlineTopDivider = v.findViewById(R.id.buy_online_top_divider);

        //collected button
        RelativeLayout collectedBtnLayout = v.findViewById(R.id.collected_btn);
        // The action button is configured for mini pip mode or normal mode once; the LiveData
        // observer later toggles its collected state.
        mShoppingListActionButton = new ShoppingListActionButton(collectedBtnLayout);
        mShoppingListActionButton.setUp(mFromSL);

        collectedBtnLayout.setOnClickListener(mOnClickListener);

        //header
        mType = (TextView) v.findViewById(R.id.product_detail_type);
        mName = (TextView) v.findViewById(R.id.product_detail_name);
        mNameGlobal = (TextView) v.findViewById(R.id.product_detail_name_global);
        mNew = (ImageView) v.findViewById(R.id.product_new);
        mNewText = (TextView) v.findViewById(R.id.product_new_text_view);
        mNLP = (ImageView) v.findViewById(R.id.product_new_price_image_view);
        mNLPText = (TextView) v.findViewById(R.id.product_new_price_text_view);

        // Set the logo from config
        // Saving time don't load any logo if local offer supported.
        if (AppConfigManager.getInstance().hasConfig() &&
                !AppConfigManager.getInstance().isNwpSupported()) {
            String logoPic = AppConfigManager.getInstance().getNewLogoUrl();
            if (!TextUtils.isEmpty(logoPic)) {
                ImageLoader.loadImageAsync(mParent, mNew, logoPic);
            }
            String logoPicNLP = AppConfigManager.getInstance().getNewLowerPriceLogoUrl();
            if (!TextUtils.isEmpty(logoPicNLP)) {
                ImageLoader.loadImageAsync(mParent, mNLP, logoPicNLP);
            }
        }

        // price section
        mPriceValue = (TextView) v.findViewById(R.id.product_detail_price_value);
        mRegularPriceUnit = (TextView) v.findViewById(R.id.product_detail_regular_pieces_price);
        mRegPriceValidTime = (TextView) v.findViewById(R.id.reg_product_valid_datetime);

        // Energy label
        mEnergyClassFlag = (ImageView) v.findViewById(R.id.energy_class_flag);

        mMaximumRetailPriceGroup = v.findViewById(R.id.product_maximum_retail_price_layout);
        mMaximumRetailPriceValue = (TextView) v.findViewById(R.id.product_maximum_retail_price_value);
        View maximumRetailPriceInfoButton = mMaximumRetailPriceGroup.findViewById(R.id.product_maximum_retail_price_info_button);
        maximumRetailPriceInfoButton.setOnClickListener(mOnClickListener);

        mFamilyPriceText = (TextView) v.findViewById(R.id.family_price_text);
        mRegPriceValidTime.setVisibility(View.GONE);

        mLocalOfferStoreName = (TextView) v.findViewById(R.id.local_store_price_of_product);
        mLocalOfferStoreName.setVisibility(View.GONE);
        mGPR = (TextView) v.findViewById(R.id.price_reflects_selected_option);

        mVat = (TextView) v.findViewById(R.id.price_inclusive_or_exclusive_of_tax);

        mFamilyPriceUnit = (TextView) v.findViewById(R.id.product_detail_family_pieces_price);

        mFamilyPriceValidTime = (TextView) v.findViewById(R.id.fam_product_valid_datetime);

        mPreviousPriceGroup = v.findViewById(R.id.product_detail_previous_price_box);

        mPreviousPriceValue = (TextView) v.findViewById(R.id.product_detail_previous_price_value);

        mPreviousPriceText = (TextView) v.findViewById(R.id.previous_price_text);

        initRatingLayout(v);


        // Stock section.
        mArticleNumber = (TextView) v.findViewById(R.id.product_detail_article_number);
        mStockMenuInfo = (TextView) v.findViewById(R.id.stock_view_in_stock);
        mStockTimeMenuInfo = (TextView) v.findViewById(R.id.stock_view_in_stock_info);
        mStockThirdLine = (TextView) v.findViewById(R.id.stock_last_line);
        // The configuration can make the third stock line bold, keeping its current typeface
        // family.
        if (AppConfigManager.getInstance().isDisclaimerPIPBold()) {
            mStockThirdLine.setTypeface(mStockThirdLine.getTypeface(), Typeface.BOLD);
        }
        mSPRProductLocationLink = (TextView) v.findViewById(R.id.spr_product_location_link);
        mSPRProductLocationLink.setOnClickListener(mOnClickListener);

        // mArtLocation contains show location layout
        mArtLocation = v.findViewById(R.id.art_aisle_location);
        mStockSeeLocation = (TextView) v.findViewById(R.id.stock_see_location);

        mFamilyPriceValidTime.setVisibility(View.GONE);
        // Setting a click listener makes the overlay clickable, so while it is visible it absorbs
        // taps meant for the views beneath it; onClick has no branch for its id.
        mChangeStateProgressBarLayout.setOnClickListener(mOnClickListener);

        setUpMiniPip(v);
    }

    private void setMaximumRetailPrice() {
        // Shown only when the configuration enables it and the price is above 0; with a price of 0
        // the group stays hidden, as resetAllViews left it.
        if (mRetailItemCommunication == null || !AppConfigManager.getInstance().isMaximumRetailPriceEnabled()) {
            return;
        }
        final float maximumRetailPrice = mRetailItemCommunication.getMaximumRetailPrice();
        if (maximumRetailPrice > 0) {
            final String price = BasePriceUtil.getFormattedPrice(maximumRetailPrice, true);
            final String currencySymbol = AppConfigManager.getCurrencySymbol();
            mMaximumRetailPriceValue.setText(getContext().getString(
                    com.selravik.kompis.shoppinglist.R.string.product_price_maximum_retail_price_with_currency_symbol,
                    currencySymbol, price));
            mMaximumRetailPriceGroup.setVisibility(View.VISIBLE);
        }
    }

    private void setEnergyLabel() {
        if (mRetailItemCommunication == null) {
            return;
        }
        // Nothing is shown without a label URL. With one, the flag is shown, the price gets an end
        // margin to make room, and the image loads asynchronously; a tap opens the fiche only when
        // an image URL also exists.
        String engUrl = mRetailItemCommunication.getRetailItemTechnicalInformationSVG().getLabelUrl();
        if (!StringUtil.isEmpty(engUrl)) {
            // Show only when label available
            if (mEnergyClassFlag != null) {
                mEnergyClassFlag.setVisibility(View.VISIBLE);
                // Leave room for the energy label next to the price
                int endMargin = (int) getResources().getDimension(R.dimen.energy_class_flag_end_margin);
                ((ViewGroup.MarginLayoutParams) mPriceValue.getLayoutParams()).setMarginEnd(endMargin);
                ImageLoader.loadImageAsync(getContext(), mEnergyClassFlag, engUrl);

                boolean isFiche = !StringUtil.isEmpty(mRetailItemCommunication
                        .getRetailItemTechnicalInformationSVG().getImageUrl());
                if (isFiche) {
                    mEnergyClassFlag.setOnClickListener(v -> UiUtil2.openEnergyLabelFiche(mEnergyClassFlag,
                            mRetailItemCommunication));
                }
            }
        }
    }


    private void initRatingLayout(@NonNull View view) {
        LinearLayout ratingLayout = view.findViewById(R.id.rating_layout);
        AppCompatRatingBar ratingBar = view.findViewById(R.id.rating_bar);
        TextView ratingValueText = view.findViewById(R.id.rating_value_text);
        TextView nbrReviewsText = view.findViewById(R.id.rating_nbr_reviews_text);
        // Holds the rating views in one component that loadRatings fills and onDestroyView clears.
        mRatingComponent = new RatingComponent(ratingLayout, ratingBar, ratingValueText, nbrReviewsText);
        setRatingClickListener(ratingLayout);
    }

    private void setRatingClickListener(@NonNull View ratingLayout) {
        // A tap does nothing until both the product and its rating are loaded. Otherwise it opens
        // the reviews screen with id, type, name, rating values, and an S4 image URL when the
        // product has images.
        ratingLayout.setOnClickListener(v -> {
            if (mRetailItemCommunication == null || mRatingComponent == null
                    || mRatingComponent.getProductRating() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), ProductRatingsAndReviewsActivity.class);
            intent.putExtra(PRODUCT_ID, mProductId);
            intent.putExtra(PRODUCT_TYPE, mProductType);
            intent.putExtra(PRODUCT_NAME, mRetailItemCommunication.getProductName());
            ProductRating productRating = mRatingComponent.getProductRating();
            intent.putExtra(PRODUCT_RATING, productRating.getAverageOverallRating());
            intent.putExtra(PRODUCT_RATING_DISPLAY_VALUE, productRating.getDisplayValue());
            intent.putExtra(PRODUCT_NBR_REVIEWS, productRating.getTotalReviewCount());
            if (mRetailItemCommunication.getRetailItemImageList() != null && !mRetailItemCommunication.getRetailItemImageList().getRetailItemImage().isEmpty()) {
                String imageURL = UiUtil2.getImageURL(RetailMedia.Size.S4, mRetailItemCommunication.getRetailItemImageList().getRetailItemImage());
                intent.putExtra(PRODUCT_IMAGE_URL, imageURL);
            }
            startActivity(intent);
        });
    }

    private void disableBackgroundUi() {
        // Shows the overlay and spinner, blocks the quantity label, and records the blocked state
        // that mServiceCallback reads when deciding how to report a failure.
        mChangeStateProgressBar.setVisibility(View.VISIBLE);
        mChangeStateProgressBarLayout.setVisibility(View.VISIBLE);
        mProductItemQty.setClickable(false);
        mIsNeedDisableBgUi = true;
    }

    private void enableBackgroundUI() {
        // Undoes disableBackgroundUi; mServiceCallback calls it on every outcome of a load.
        mChangeStateProgressBar.setVisibility(View.GONE);
        mChangeStateProgressBarLayout.setVisibility(View.GONE);
        mProductItemQty.setClickable(true);
        mIsNeedDisableBgUi = false;
    }

    // Update the UI
    protected void refreshUI(@Nullable RetailItemCommunication retailItemCommunication) {

        // header section
        View pipLayout = mRootView.findViewById(R.id.pip_main_layout);
        // The layout is revealed and the loading animation hidden before any data checks, so even
        // a null product or a missing pager leaves no spinner on screen.
        pipLayout.setVisibility(View.VISIBLE);
        mProgressBar.hide();

        showLocation();

        // The scroll-to-top is posted before the new product is bound; the runnable runs after
        // this method returns and resets the stored pager page for the next refresh.
        setOptionChanged();
        setRetailItemCommunication(retailItemCommunication);

        if (retailItemCommunication == null
                || getActivity() == null
                || mPager == null) {
            return;
        }
        List<RetailMedia> listMedia = retailItemCommunication.getRetailItemMediaItems();
        // A single adapter is created and then reused with a new media list; it is set on the
        // pager again each time before the page position is restored.
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ProductDetailImagePagerAdapter(listMedia, mProductImageAdapterClicked);
        } else {
            mViewPagerAdapter.updateItemList(listMedia);
        }

        mPager.setAdapter(mViewPagerAdapter);
        setPagerCurrentItem(listMedia);

        // Values from mRetailItemCommunication
        refreshValues(retailItemCommunication);


        // Remove the progress animation
        hideProgressBar(mContentLayout);

        // Load ratings
        loadRatings();
    }

    /**
     * Show the progress bar and hide UI
     */
    protected void showProgressBar(@Nullable View contentLayout) {
        mProgressBar.show();
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hide the progress bar and show UI
     */
    protected void hideProgressBar(@Nullable View contentLayout) {
        mProgressBar.hide();
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // All three service callbacks are invalidated, and the pager reference and adapter
        // callback are dropped, so the image click callback no longer points at a destroyed
        // fragment.
        super.onDestroy();
        mStockAvailabilityServiceCallBack.markInvalid();
        mServiceCallback.markInvalid();
        mUpdateNwpOfferCallback.markInvalid();

        // Clear adapter and remove the view to avoid leaks
        mPager = null;
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.clearCallBack();
            mViewPagerAdapter = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the rating component when the view goes away; the component itself is rebuilt by
        // setupView on the next onCreateView.
        super.onDestroyView();

        if (mRatingComponent != null) {
            mRatingComponent.clearRating();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a result with data arrives under request code 1, the pager jumps back to the first
        // image.
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult");
        if (data != null) {
            if (requestCode == 1) {
                // Reset to the first image
                updateViewPager(0);
            }
        }
    }

    /**
     * Display the ratings for this product if it's active.
     */
    protected void loadRatings() {
        // Ratings load only when the configuration enables them, for the product currently held in
        // mRetailItemCommunication.
        if (AppConfigManager.getInstance().isRatingAndReviewsEnabled()) {
            mRatingComponent.loadRating(mRetailItemCommunication);
        }
    }

    /**
     * Update viewpager
     */
    protected void updateViewPager(int index) {
        // The index is stored even when the pager is gone, and the jump itself is made without the
        // smooth scroll animation.
        mViewPagerCurrentPage = index;
        if (mPager != null) {
            mPager.setCurrentItem(index, false);
        }
    }

    /**
     * Method to show the Child product dialog box while clicking on collected button(SPR).
     */
    private void showChildProductDialog() {
        // Three cases: a dialog already showing is left alone; one restored by the FragmentManager
        // gets the listener again; otherwise a new information pop-up with only an OK button and
        // the collect-each-package message is shown under its tag.
        if (mAlertPopup != null && mAlertPopup.isShowing()) {
            return;
        }
        if (getChildFragmentManager().findFragmentByTag(CHILD_PRODUCT_POPUP) != null) {
            mAlertPopup = (CustomInformationPopUp) getChildFragmentManager()
                    .findFragmentByTag(CHILD_PRODUCT_POPUP);
            mAlertPopup.setListener(mPopupClickListener);
        } else {
            String ok = getString(R.string.ok);
            final String ALERT_MESSAGE = getString(R.string.please_ensure_you_collect_each_package_for_this_product);
            mAlertPopup = CustomInformationPopUp.newInstance(ok, "",
                    "", null, "", ALERT_MESSAGE, "");
            mAlertPopup.showPopup(getChildFragmentManager(), CHILD_PRODUCT_POPUP, mPopupClickListener);
        }
    }

    /*This method load the all Key features as string*/
    private String getKeyFeature() {
        // Joins every customer benefit text, each followed by a blank line: two benefits "A" and
        // "B" give "A\n\nB\n\n". A missing product, a missing list or an empty list gives "".
        if (!(mRetailItemCommunication == null
                || mRetailItemCommunication.getRetailItemCustomerBenefitList() == null)) {
            List<RetailItemCustomerBenefit> customerBenefit = mRetailItemCommunication.getRetailItemCustomerBenefitList().getRetailItemCustomerBenefit();
            if (!customerBenefit.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (RetailItemCustomerBenefit cb : customerBenefit) {
                    builder.append(cb.getCustomerBenefitText()).append("\n\n");
                }
                return builder.toString();
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * show the location
     */
    protected void showLocation() {

        // The spare-part location link is shown for every stock status. An ART location is shown
        // only for in-stock or low-stock items and hidden otherwise; other item types are left
        // unchanged.
        if (mRetailItemCommunication == null) {
            return;
        }
        String itemType = mRetailItemCommunication.getItemType();
        if (itemType == null) {
            return;
        }

        ProductService.STOCK_STATUS stockStatus = ProductService.getInstance()
                .getStockStatus(mRetailItemCommunication);

        switch (stockStatus) {
            case IN_STOCK:
            case LOW_STOCK:
                if ("SPR".equalsIgnoreCase(itemType)) {
                    mSPRProductLocationLink.setVisibility(View.VISIBLE);
                } else if ("ART".equalsIgnoreCase(itemType)) {
                    showARTLocation(mRetailItemCommunication);
                }
                break;
            default:
                if ("SPR".equalsIgnoreCase(itemType)) {
                    mSPRProductLocationLink.setVisibility(View.VISIBLE);
                } else if ("ART".equalsIgnoreCase(itemType)) {
                    mArtLocation.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Show the department and aisle location of an ART product.
     */
    private void showARTLocation(@NonNull RetailItemCommunication retailItemCommunication) {
        // The location block is made visible first, then filled according to the sales method
        // code: "0" shows the department, "1" parses the aisle code, "2" and "3" show the
        // contact-staff text. Any other code only logs.
        TextView mArtDepartment = (TextView) mArtLocation.findViewById(R.id.art_department_name);
        LinearLayout mAileInfoLayout = (LinearLayout) mArtLocation.findViewById(R.id.aisle_location);
        TextView mAileNumber = (TextView) mArtLocation.findViewById(R.id.aisle_value);
        TextView mLocationNumber = (TextView) mArtLocation.findViewById(R.id.location_value);
        mArtLocation.setVisibility(View.VISIBLE);

        RetailItemAvailability itemAvailability = getRetailItemAvailability(retailItemCommunication);
        if (itemAvailability == null) {
            return;
        }

        final String salesMethodCode = itemAvailability.getSalesMethodCode();
        if (salesMethodCode == null) {
            return;
        }

        String aileLocationCode = itemAvailability.getRecommendedSalesLocation();
        switch (salesMethodCode) {
            // none
            case "0":
                showSalesDepartmentName(mArtDepartment, itemAvailability);
                // Showroom or market hall items under method "0" also get the no-location
                // disclaimer.
                if (itemAvailability.isShowroomMarketHall()) {
                    showLocationDisclaimer(R.string.lbs_disclaimer_no_location);
                }
                break;

            // aisle location
            case "1":
                // An empty aisle code under method "1" shows the contact-staff text and leaves the
                // aisle fields empty.
                if (aileLocationCode.isEmpty()) {
                    // This should not happen
                    showLocationDisclaimer(R.string.contact_staff_in_store_for_purchase_information);
                    return;
                }
                try {
                    int aisle;
                    //if lenght of aile location is 6 then it can be splittable into two part.
                    if (aileLocationCode.length() == 6 && Integer.parseInt(aileLocationCode) >= 0) {
                        String aisleNumber = aileLocationCode.substring(0, 2);
                        String locationNumber = aileLocationCode.substring(2, 4);

                        aisle = Integer.parseInt(aisleNumber);
                        int location = Integer.parseInt(locationNumber);
                        String aisleNumberFinalOutPut = String.format(Locale.US, "%02d", aisle);
                        mAileNumber.setText(aisleNumberFinalOutPut);
                        String locationNumberFinalOutPut = String.format(Locale.US, "%02d", location);
                        mLocationNumber.setText(locationNumberFinalOutPut);
                    } else if (aileLocationCode.length() == 3) {
                        String aisleNumber = aileLocationCode.substring(0, 2);
                        aisle = Integer.parseInt(aisleNumber);
                        if (aisle >= 0) {
                            String location = aileLocationCode.substring(2, 3);
                            mAileNumber.setText(String.format(Locale.US, "%02d", aisle));
                            mLocationNumber.setText(location);
                        }
                    }
                    // Codes of other lengths still show the department and the aisle layout, with
                    // the aisle and location values left as they were.
                    showSalesDepartmentName(mArtDepartment, itemAvailability);
                    mAileInfoLayout.setVisibility(View.VISIBLE);
                } catch (NumberFormatException e) {
                    Timber.e(e, "sale Location code parsing failed");
                }
                break;

            case "2":
            case "3":
                showLocationDisclaimer(R.string.contact_staff_in_store_for_purchase_information);
                break;

            default:
                Timber.e("Not implemented yet");
        }
    }

    /**
     * This method will show the sales department or department name
     *
     * @param mArtDepartment   view that displays the department name
     * @param itemAvailability availability holding the sales department
     */
    private void showSalesDepartmentName(@NonNull TextView mArtDepartment,
                                         @NonNull RetailItemAvailability itemAvailability) {
        // The department line is set and shown only when the util returns text; otherwise the view
        // keeps its previous state.
        SpannableString line = RetailItemCommunicationUtil.getFoundInDepartmentText(mParent, itemAvailability);
        if (line != null) {
            mArtDepartment.setText(line);
            mArtDepartment.setVisibility(View.VISIBLE);
        }
    }

    private void setVatTextColor(int textcolor) {
        mVat.setTextColor(mParent.getResources().getColor(textcolor));
    }

    private void setUpMiniPip(@NonNull View view) {
        // The remove button and the mini pip button bar exist only in mini pip mode; removal goes
        // through the confirmation dialog first.
        if (!mFromSL) {
            return;
        }

        View deleteLayout = view.findViewById(R.id.delete_from_sl);
        TextView titleTextView = deleteLayout.findViewById(R.id.button_title);
        titleTextView.setText(R.string.remove_item);
        Drawable icon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete_normal);
        ImageView iconImageView = deleteLayout.findViewById(R.id.button_icon);
        iconImageView.setImageDrawable(icon);
        deleteLayout.setOnClickListener(v -> {
            // Ask for confirmation before removing the item
            confirmRemoveItem(getActivity());
        });

        // Unhide
        View buttonLayout = view.findViewById(R.id.mini_pip_button_layout);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * @return whether sharing is supported
     */
    protected boolean isShareSupported() {
        // Sharing needs a share configuration that is supported, and the global share switch
        // enabled as well.
        return mShare != null && mShare.isSupported() && AppConfigManager.getInstance().isShareSupported();
    }

    /**
     * Share the image
     */
    protected void shareImage() {
        // The current pager view must be an ImageView showing a BitmapDrawable; its bitmap is
        // saved to the cache file and exposed through FileProvider for the share intent.
        if (mViewPagerAdapter.getCurrentView() == null) {
            // this should not happen
            return;
        }
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) mViewPagerAdapter.getCurrentView()).getDrawable();
        BitmapUtil.saveBitmap(drawable.getBitmap(), getActivity(), PRODUCT_IMAGE);
        Uri uri = FileProvider.getUriForFile(getActivity(), FILE_PROVIDER_AUTHORITY, BitmapUtil.getCacheFile(getActivity(), PRODUCT_IMAGE));
        // Replace [productID] with the product number
        String link = mShare.getLink();
        if (!TextUtils.isEmpty(link) && mRetailItemCommunication != null) {
            String productNumber = mRetailItemCommunication.getItemNo();
            if (productNumber != null) {
                // "[productID]" in the configured link becomes the item number, prefixed with "S"
                // for spare parts: SPR item 123 gives "S123". An empty link or a null number
                // leaves the link unchanged.
                if ("SPR".equalsIgnoreCase(mRetailItemCommunication.getItemType())) {
                    link = link.replace("[productID]", "S" + productNumber);
                } else {
                    link = link.replace("[productID]", productNumber);
                }
            }

        }
        // Share title
        StringBuilder builder = new StringBuilder();
        // The title is built from name, type, and the colour and dimension text, each added only
        // when non-empty, followed by the brand string.
        if (!TextUtils.isEmpty(mName.getText())) {
            builder.append(mName.getText()).append(' ');
        }
        if (!TextUtils.isEmpty(mType.getText())) {
            builder.append(mType.getText()).append(' ');
        }
        if (!TextUtils.isEmpty(mColorDimenCabinet.getText())) {
            builder.append(mColorDimenCabinet.getText()).append(HYPHEN);
        }
        builder.append(getString(R.string.ikea));

        shareData(getActivity(), builder.toString(), getKeyFeature(), link, uri);
    }

    private void shareData(Activity activity, String title, String textBody, String urlLink, Uri uri) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Timber.i("Product Link Url: %s", urlLink);
        // Replace all | with encoded string to have them in the url
        String urlLinkTracked = UsageTracker.i().appendTrackingIdToLinkToShareProductUri(urlLink).replaceAll("\\|", "%7C");
        Timber.i("Product Final Link Url: %s", urlLink);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, textBody + "\n" + urlLinkTracked);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, title);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        Intent chooserIntent = Intent.createChooser(sharingIntent, activity.getString(R.string.txt_please_select));
        activity.startActivity(chooserIntent);
        // Track share product
        UsageTracker.i().trackShare();
        // The chooser is already launched by this point; only the analytics event needs the
        // product and is skipped without it.
        if (mRetailItemCommunication == null) {
            // This should not happen
            Timber.e(new IllegalStateException("Cannot share what doesn't exist"));
            return;
        }
        ProductAnalytics.productShared(mRetailItemCommunication.getCompleteId());
    }

    /**
     * Additional text to inform the user that the product cannot be found
     */
    private void showLocationDisclaimer(int textId) {
        // Uses getView, so nothing happens before the view exists; a layout without the disclaimer
        // view only logs.
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        TextView disclaimer = rootView.findViewById(R.id.navigation_disclaimer);
        if (disclaimer != null) {
            disclaimer.setText(textId);
            disclaimer.setVisibility(View.VISIBLE);
        } else {
            Timber.e("Disclaimer View not found");
        }
    }

    /*Get store name and store id*/
    private void setStore() {
        // Only a set favourite store updates the id and name; otherwise the previous values stay,
        // including nulls on a first run.
        StoreRef storeRef = AppConfigManager.getInstance().getFavStore();
        if (storeRef != null) {
            String favStoreName = storeRef.getStoreName() == null ? "" : storeRef.getStoreName(); //The store name can be nullable
            mStoreName = UiUtil2.getFormattedStoreName(mParent, favStoreName);
            mStoreID = storeRef.getStoreNo();
        }
    }

    private CharSequence getOfferValidTime(String fromValidDate, String toValidDate) {
        // Returns "" only when both dates are empty. Otherwise it builds "from - to or while
        // supplies last", formatting each date with the configured calendar, even when one side is
        // empty.
        if (TextUtils.isEmpty(fromValidDate) && TextUtils.isEmpty(toValidDate)) {
            return "";
        }
        StringBuffer offerValidDate = new StringBuffer();
        String dateFormatSetting = AppConfigManager.getInstance().getCalendar();
        offerValidDate.append(DateUtil.formatDate(fromValidDate, dateFormatSetting))
                .append(HYPHEN)
                .append(DateUtil.formatDate(toValidDate, dateFormatSetting))
                .append(' ')
                .append(getString(R.string.or_while_supplies_last));
        return offerValidDate;
    }

    private void setVatPrice(DisplayPriceInfo priceInfo) {
        // Both VAT notes can be flagged at once; the including-VAT text then replaces the
        // excluding text in the same view.
        if (priceInfo.isDisplayExcludingVat()) {
            mVat.setVisibility(View.VISIBLE);
            mVat.setText(mParent.getResources().getString(R.string.price_exclusive_of_tax));
        }
        if (!priceInfo.isDisplayIncludingVat()) {
            return;
        }

        String getformatedString;

        // A known price excluding VAT is formatted into the inclusive-of-VAT template; otherwise
        // the generic inclusive-of-tax text is used.
        if (!TextUtils.isEmpty(priceInfo.getPriceExcludingVat())) {
            String priceFormat = BasePriceUtil.getPositiveFormat();
            String priceText = BasePriceUtil.replaceCurrencySymbolAndPrice(
                    priceFormat, mCurrencySymbol, priceInfo.getPriceExcludingVat());
            getformatedString = mParent.getString(R.string.price_inclusive_of_vat, priceText);
        } else {
            getformatedString = mParent.getResources().getString(R.string.price_inclusive_of_tax);
        }
        mVat.setVisibility(View.VISIBLE);
        mVat.setText(getformatedString);
    }

    /**
     * Set product qunatity
     */
    private void handleQuantityPicked(int newQuantity) {
        // The new quantity is shown at once. It is written to the shopping list only in mini pip
        // mode with sync working; 0 asks to remove the item, and with sync off a toast is shown
        // and nothing is saved.
        mQuantity = newQuantity;
        updateQuantityText();
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (mRetailItemCommunication != null && mFromSL) {
            if (UiUtil2.isSyncSLWorking()) {
                if (newQuantity == 0) {
                    confirmRemoveItem(mParent);
                } else {
                    ShoppingListRepository.getInstance().updateShoppingListItem(mRetailItemCommunication, newQuantity);
                }
            } else {
                UiUtil2.showCustomToast(R.string.synchronize_disable_message, context);
            }
        }
    }

    /**
     * Update the product quantity amount based on measure unit
     */
    private void updateQuantityText() {
        // Items measured in meters get the unit text appended, for example 3 followed by the unit
        // from UiUtil2; all other items show just the number.
        if (mRetailItemCommunication != null
                && mRetailItemCommunication.isItemUnitCodeMeter() && getContext() != null) {
            String unit = UiUtil2.getQuantityUnit(mRetailItemCommunication, getContext());
            mProductItemQty.setText(Integer.toString(mQuantity) + unit);
        } else {
            mProductItemQty.setText(String.format(Locale.US, "%d", mQuantity));
        }
    }

    private void confirmRemoveItem(Activity activity) {

        // The confirmation dialog opens only with an activity and a loaded product; removing the
        // item is then left to that dialog.
        if (null != activity && mRetailItemCommunication != null) {
            ShoppingCartUiUtil.showConfirmRemoveItemDialog(activity, mRetailItemCommunication, true);
        }
    }

    /**
     * Method to add share view
     *
     * @param mRootView root view holding the product name layout
     * @param inflater  inflater for the share view
     * @param container parent of the share view layout
     */
    private void addShareView(@NonNull View mRootView, @NonNull LayoutInflater inflater, ViewGroup container) {
        // The mRootView parameter shadows the field of the same name. The share icon is placed
        // inside the product name layout, aligned to its end and after the type text, and only
        // when sharing is supported.
        if (!isShareSupported()) {
            return;
        }

        RelativeLayout add = (RelativeLayout) mRootView.findViewById(R.id.product_name_lay);
        TextView productNameTextView = (TextView) mRootView.findViewById(R.id.product_detail_type);
        View shareView = inflater.inflate(R.layout.share_view, container, false);
        // Share View
        ImageView shareViewNew = (ImageView) shareView.findViewById(R.id.shareicon);
        shareViewNew.setOnClickListener(view -> {
            shareImage();
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.END_OF, productNameTextView.getId());
        shareView.setLayoutParams(params);
        add.addView(shareView);
    }
}

/*
 * A swipeable shopping-list row that shows one product and its list entry, lets the user mark it
 * collected or remove it behind a timed undo bar, and keeps price, stock, aisle and stock-watch
 * views in line with the collected flag. updateSLItemView binds the product and its ItemViewModel,
 * fills the texts, then calls updateCollectedState, which sets price visibility and hands stock
 * and aisle display to updateAddOns. The row's swipe state (normal, undo pending, feedback
 * question) lives in ShoppingListRepository keyed by item number, so a recycled view can restore
 * it on rebind. Optional LiveData observers re-run the collected display when the stored entry or
 * its stock subscription changes. onFinishInflate must run before binding, and binding before any
 * swipe or click.
 */
package com.selravik.kompis.shoppinglist.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.localoffer.model.StoreOffer;
import com.selravik.kompis.base.localoffer.service.NwpLocalOfferService;
import com.selravik.kompis.base.model.stores.RetailItemAvailability;
import com.selravik.kompis.base.model.stores.StockAvailability;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.products.ProductListViewHolder;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.DisplayPriceInfo;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailMedia;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.ui.AisleAndLocationView;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.util.PriceUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.instocksubscription.InStockNotificationUtil;
import com.selravik.kompis.instocksubscription.repository.InStockSubscriptionRepository;
import com.selravik.kompis.instocksubscription.repository.db.entity.InStockSubscriptionEntity;
import com.selravik.kompis.productlist.ui.ProductListSwipeableLayout;
import com.selravik.kompis.providers.shoppinglist.ItemState;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.shoppinglist.ItemViewModel;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.ui.UndoProgressView;

import java.util.UnknownFormatConversionException;

import timber.log.Timber;

public class SLItemLayout extends ProductListSwipeableLayout {

    private View mBackLeft;

    private View mBackRight;

    private TextView mFamilyPriceText;

    private View mFamilyDetails;

    private TextView mProductCabinetNbr;

    private TextView mProductArticleNbr;

    private TextView mProductArticleNbrArtSelfServe;

    private ImageView mCollectInfoIcon;

    private TextView mStockInfo;

    private OnProductClickListener mOnProductClickListener;

    private Button mStockSubscribeButton;

    private Button mStockWatchingButton;

    private UndoProgressView mUndoView;

    /**
     * Both observers post their view changes through this main-looper handler, so the changes run
     * on the main thread after the current message has finished.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ProductListViewHolder mShoppingListItemViewHolder;

    private RetailItemCommunication mItem;

    /**
     * Set to true when a removal starts and cleared by undo. The undo bar's progress callback
     * deletes the item only while this is true, and then sets it back to true.
     */
    private boolean mIsDeletable = false;

    private TextView mYes;

    private TextView mNo;

    private View mSprQuestion;

    private TextView mSprTitle;

    private AisleAndLocationView mAisleAndLocationView;

    private View mStockSubscribeContainer;

    /**
     * One listener shared by the feedback-question buttons and the two stock-watch buttons, which
     * initSLItem registers; it tells them apart by view id.
     */
    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.front_view) {
                SLItemLayout.this.handleClick();
            } else if (id == R.id.spr_yes) {
                SLItemLayout.this.toggleCollected();
                SLItemLayout.this.hideSprFeedBack(true);
            } else if (id == R.id.spr_no) {
                SLItemLayout.this.hideSprFeedBack(true);
            } else if (id == R.id.stock_watch_product) {
                // The watch button is only made visible while subscriptions are enabled, so a
                // click with the feature off is logged as unexpected instead of acted on.
                if (InStockNotificationUtil.isInStockSubscriptionsEnabled()) {
                    InStockNotificationUtil.addInStockSubscription(SLItemLayout.this.getContext(), SLItemLayout.this.mItem);
                } else {
                    Timber.e("Unexpected click on Watch product button");
                }
            } else if (id == R.id.stock_watching) {
                InStockNotificationUtil.deleteSubscription(SLItemLayout.this.getContext(), SLItemLayout.this.mItem);
            } else {
                Timber.e("Unhandled click event, view: %s", view);
            }
        }
    };

    /**
     * Undo clears mIsDeletable before restoring the row, so a progress callback that arrives
     * afterwards sees false and does not delete the item.
     */
    private final OnClickListener mOnUndoListener = view -> {
        Timber.d("Undo button is clicked");
        mIsDeletable = false;
        cancelPendingDismisses();
    };

    private ItemViewModel mItemViewModel;

    private LiveData<ShoppingListItemEntity> mLiveDataItem;

    private LiveData<InStockSubscriptionEntity> mLiveDataWatchProduct;

    /**
     * Quantity from the latest bound or observed entry; 0 when the observed entry is null. A value
     * above 1 makes swipeItem ask a question instead of toggling directly.
     */
    private int mItemQuantity = 0;

    /**
     * Runs when the stored list entry changes. A null entry is treated as quantity 0 and not
     * collected, and the whole collected display is rebuilt from the view model.
     */
    private final Observer<ShoppingListItemEntity> mItemObserver = entity -> mHandler.post(new Runnable() {
        @Override
        public void run() {
            Timber.d("Item updated: %s", entity);
            mItemQuantity = entity != null ? entity.getQuantity() : 0;
            mItemViewModel.setCollected(entity != null && entity.isCollected());
            mItemViewModel.updateQuantity(mItemQuantity);
            updateCollectedState();
        }
    });

    /**
     * A non-null subscription means the product is already watched, so exactly one of the two
     * buttons is visible: "watching" when subscribed, "watch" otherwise.
     */
    private final Observer<InStockSubscriptionEntity> mWatchingProductObserver = new Observer<InStockSubscriptionEntity>() {
        @Override
        public void onChanged(InStockSubscriptionEntity entity) {
            mHandler.post(() -> {
                boolean showWatching = entity != null;
                Timber.d("onChanged, showWatching: %b", showWatching);
                mStockSubscribeButton.setVisibility(showWatching ? View.GONE : View.VISIBLE);
                mStockWatchingButton.setVisibility(!showWatching ? View.GONE : View.VISIBLE);
            });
        }
    };

    public SLItemLayout(Context context) {
        this(context, null);
    }

    public SLItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view holder binds the shared product-card views of this layout, and initSLItem then
     * caches the row-specific views; both happen before the superclass's own inflate handling.
     */
    @Override
    protected void onFinishInflate() {
        mShoppingListItemViewHolder = new ProductListViewHolder(this, false);
        mShoppingListItemViewHolder.initProductCardView(this);

        initSLItem();
        super.onFinishInflate();
    }

    @Override
    protected boolean isSwipeToRemoveSupported() {
        return true;
    }

    /**
     * Online items cannot be swipe-collected. This reads mItemViewModel, so it depends on
     * updateSLItemView having been called first.
     */
    @Override
    protected boolean isSwipeToCollectSupported() {
        return !mItemViewModel.isShowOnlineItem();
    }

    /**
     * A collect swipe goes through swipeItem, which may show a confirmation question instead of
     * toggling at once.
     */
    @Override
    protected void collectItem() {
        swipeItem();
    }

    /**
     * Looks up and caches the row's views and wires the shared click and undo listeners. The watch
     * buttons get their left-side icons here.
     */
    private void initSLItem() {
        mFamilyPriceText = (TextView) findViewById(R.id.family_price_text);
        mFamilyDetails = findViewById(R.id.product_detail_family_details);
        mStockInfo = (TextView) findViewById(R.id.in_stock);
        mProductArticleNbr = (TextView) findViewById(R.id.product_article_nr);
        mProductArticleNbrArtSelfServe = (TextView) findViewById(R.id.art_aisle_product_article_nr);
        mProductCabinetNbr = (TextView) findViewById(R.id.product_cabinet_nr);
        mCollectInfoIcon = (ImageView) findViewById(R.id.icon_collect_info);

        //undo bar implementation
        mUndoView = (UndoProgressView) findViewById(R.id.undo_view);
        mUndoView.setOnUndoClickListener(mOnUndoListener);
        mBackLeft = findViewById(R.id.back_left);
        mBackRight = findViewById(R.id.back_right);
        mSprQuestion = findViewById(R.id.spr_feedback);
        mSprTitle = (TextView) findViewById(R.id.spr_title);
        mYes = (TextView) findViewById(R.id.spr_yes);
        mNo = (TextView) findViewById(R.id.spr_no);
        mYes.setOnClickListener(mOnClickListener);
        mNo.setOnClickListener(mOnClickListener);

        mAisleAndLocationView = (AisleAndLocationView) findViewById(R.id.aisle_location_view);

        mStockSubscribeContainer = findViewById(R.id.stock_watch_product_container);
        mStockSubscribeButton = (Button) findViewById(R.id.stock_watch_product);
        mStockSubscribeButton.setOnClickListener(mOnClickListener);
        mStockSubscribeButton.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_watch), null, null, null);

        mStockWatchingButton = (Button) findViewById(R.id.stock_watching);
        mStockWatchingButton.setOnClickListener(mOnClickListener);
        mStockWatchingButton.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_watching), null, null, null);
    }

    /**
     * Row state is written to the repository by item number rather than kept in this view, so it
     * survives the view being recycled and rebound.
     */
    private void setState(ItemState state) {
        ShoppingListRepository.getInstance().setItemState(mItem.getItemNo(), state);
    }

    private ItemState getState() {
        return ShoppingListRepository.getInstance().getItemState(mItem.getItemNo());
    }

    /**
     * Uncollecting, or collecting a single non-SPR item, toggles at once. Otherwise a question is
     * shown. Example: quantity 3, not collected, gives a title formatted with "3"; quantity 1
     * toggles directly; a collected item with quantity 3 is uncollected directly.
     */
    private void swipeItem() {
        boolean isSPR = "SPR".equalsIgnoreCase(mItem.getItemType());
        boolean handleQuantity = mItemQuantity > 1 || isSPR;

        if (mItemViewModel.isCollected() || !handleQuantity) {
            toggleCollected();
        } else {
            // SPR items keep this generic title. Other items replace it with the quantity message,
            // and if formatting throws, the generic title stays.
            String title = getContext().getString(R.string.shopping_list_collect_spr);
            if (!isSPR) {
                try {
                    title = getContext().getString(R.string.there_are_on_your_list_did_you_collect_all, String.valueOf(mItemQuantity));
                } catch (UnknownFormatConversionException uce) {
                    Timber.e(uce);
                }
            }
            mSprTitle.setText(title);
            showSprFeedBack();
        }
    }

    /**
     * Sets base price visibility from DisplayPriceInfo and the collected flag, then lets a local
     * offer override it. After that it handles unit prices, article and cabinet numbers and
     * view-model hints, and finally calls updateAddOns.
     */
    private void updateCollectedState() {
        boolean collected = mItemViewModel.isCollected();
        mBackLeft.setSelected(collected);

        DisplayPriceInfo displayPriceInfo = mItem.getDisplayPriceInfo();

        mShoppingListItemViewHolder.priceValue.setVisibility(collected ? GONE : VISIBLE);
        // The price colour is reset to black on every call, so a recycled view never keeps a
        // colour set for another item.
        mShoppingListItemViewHolder.priceValue.setTextColor(getContext().getResources().getColor(R.color.black));

        mShoppingListItemViewHolder.familyPriceText.setVisibility(displayPriceInfo.isDisplayFamilyPrice() && !collected ? VISIBLE : GONE);
        mFamilyDetails.setVisibility(displayPriceInfo.isDisplayFamilyPrice() && !collected ? VISIBLE : GONE);

        mShoppingListItemViewHolder.previousPriceText.setVisibility(displayPriceInfo.isDisplayPreviousRegPrice() && !collected ? VISIBLE : GONE);
        mShoppingListItemViewHolder.previousPriceValue.setVisibility(displayPriceInfo.isDisplayPreviousRegPrice() && !collected ? VISIBLE : GONE);

        // The validity text is shown only when the item is not collected and either the NLP time
        // frame or the Tro disclaimer flag is set.
        mShoppingListItemViewHolder.regularPriceValidTime.setVisibility(((!displayPriceInfo.isDisplayNLPTimeFrame() && !displayPriceInfo.isDisplayTroDisclaimer()) || collected) ? GONE : VISIBLE);

        // The local-offer override applies only when NWP is supported, the item is not online, and
        // an offer exists for this item number. A collected item hides every price line. Price
        // type "FAMILY" shows the family and previous prices. Any other type shows the previous
        // price and keeps the validity and regular-store lines as set above.
        boolean nwpSupported = AppConfigManager.getInstance().isNwpSupported();
        if (nwpSupported && !mItemViewModel.isShowOnlineItem()) {
            StoreOffer products = NwpLocalOfferService.getInstance(getContext()).getLocalOfferProductFromList(mItem.getItemNo());
            if (products != null) {
                if (collected) {
                    mShoppingListItemViewHolder.priceValue.setVisibility(GONE);
                    mShoppingListItemViewHolder.familyPriceText.setVisibility(GONE);
                    mFamilyDetails.setVisibility(GONE);
                    mShoppingListItemViewHolder.previousPriceText.setVisibility(GONE);
                    mShoppingListItemViewHolder.previousPriceValue.setVisibility(GONE);
                    mShoppingListItemViewHolder.regularPriceValidTime.setVisibility(GONE);
                    mShoppingListItemViewHolder.localOfferRegularStorePrice.setVisibility(GONE);
                } else if ("FAMILY".equalsIgnoreCase(products.getStoreOfferCommunicationPriceType())) {
                    mShoppingListItemViewHolder.priceValue.setTextColor(getContext().getResources().getColor(R.color.black));
                    mShoppingListItemViewHolder.familyPriceText.setVisibility(VISIBLE);
                    mFamilyDetails.setVisibility(VISIBLE);
                    mShoppingListItemViewHolder.previousPriceText.setVisibility(VISIBLE);
                    mShoppingListItemViewHolder.previousPriceValue.setVisibility(VISIBLE);
                    mShoppingListItemViewHolder.regularPriceValidTime.setVisibility(GONE);
                    mShoppingListItemViewHolder.localOfferRegularStorePrice.setVisibility(GONE);
                } else {
                    mShoppingListItemViewHolder.priceValue.setTextColor(getContext().getResources().getColor(R.color.black));
                    mShoppingListItemViewHolder.familyPriceText.setVisibility(GONE);
                    mFamilyDetails.setVisibility(GONE);
                    mShoppingListItemViewHolder.previousPriceText.setVisibility(VISIBLE);
                    mShoppingListItemViewHolder.previousPriceValue.setVisibility(VISIBLE);
                }
            }
        }

        // Unit-price labels are null-checked on the holder and shown only when the item is not
        // collected and the label already has text.
        if (displayPriceInfo.isDisplayUnitPrice()) {
            if (mShoppingListItemViewHolder.regularPriceUnit != null) {
                boolean textIsEmpty = (TextUtils.isEmpty(mShoppingListItemViewHolder.regularPriceUnit.getText()));
                mShoppingListItemViewHolder.regularPriceUnit.setVisibility(!collected && !textIsEmpty ? VISIBLE : GONE);
            }
            if (mShoppingListItemViewHolder.familyPriceUnit != null) {
                boolean textIsEmpty = (TextUtils.isEmpty(mShoppingListItemViewHolder.familyPriceUnit.getText()));
                mShoppingListItemViewHolder.familyPriceUnit.setVisibility(!collected && !textIsEmpty ? VISIBLE : GONE);
            }
        }

        // The article number may be hidden again later by updateAisleAndLocation when the aisle
        // view takes its place.
        mProductArticleNbr.setVisibility(collected ? GONE : VISIBLE);

        mItemViewModel.showWarningText();
        mItemViewModel.showDifferentDepartmentView();
        mItemViewModel.showMultiplePackagesDisclaimer();
        showCabinetNumber();

        // Collected items dim the product type to half opacity instead of hiding it.
        mShoppingListItemViewHolder.productType.setAlpha(collected ? 0.5f : 1);

        updateAddOns(collected);
    }

    /**
     * Stock info, the location disclaimer and the watch container are hidden first, so every path
     * below starts from hidden and shows only what applies. Collected items only clear the aisle
     * flag. Without a favourite store, no stock info is shown at all.
     */
    private void updateAddOns(boolean collected) {
        mItemViewModel.setShowStockInfo(false);
        mItemViewModel.setShowLocationDisclaimer(false);
        mStockSubscribeContainer.setVisibility(View.GONE);

        // Collected items does not show location
        if (collected) {
            updateAisleAndLocation(true);
            return;
        }

        StoreRef favStore = AppConfigManager.getInstance().getFavStore();

        if (favStore == null) {
            return;
        }

        // Aisle and location are considered only for LOW_STOCK, NOT_STOCK and unlisted statuses.
        // The watch container is offered only for NOT_STOCK while subscriptions are enabled.
        // Unlisted statuses also hide stock info again.
        ProductService.STOCK_STATUS stockStatus = ProductService.getInstance().getStockStatus(mItem);

        mItemViewModel.setShowStockInfo(true);
        UiUtil2.setStockTextColorAndDrawable(getContext(), mStockInfo, stockStatus);

        switch (stockStatus) {
            case LOW_STOCK:
                mItemViewModel.setStockInfoText(getContext().getString(R.string.low_in_stock));
                updateAisleAndLocation(false);
                break;
            case NOT_STOCK:
                mItemViewModel.setStockInfoText(getContext().getString(R.string.out_of_stock));
                updateAisleAndLocation(false);
                mStockSubscribeContainer.setVisibility(!InStockNotificationUtil.isInStockSubscriptionsEnabled() ? View.GONE : View.VISIBLE);
                break;
            case NOT_INFO:
            case NONE:
                mItemViewModel.setStockInfoText(getContext().getString(R.string.stock_information_not_available));
                break;
            case NOT_SALE:
                // The formatted favourite-store name is appended after a single space;
                // ORDER_IN_STORE below builds its text the same way.
                String text = getContext().getString(R.string.not_for_sale_at) + " " + UiUtil2.getFormattedStoreName(getContext(), favStore.getStoreName());
                mItemViewModel.setStockInfoText(text);
                break;
            case NO_SERVICE:
                mItemViewModel.setStockInfoText(getContext().getString(R.string.no_stock_info));
                break;
            case ORDER_IN_STORE:
                String orderText = getContext().getString(R.string.available_to_order_at) + " " + UiUtil2.getFormattedStoreName(getContext(), favStore.getStoreName());
                mItemViewModel.setStockInfoText(orderText);
                break;
            case EMPTY:
                mItemViewModel.setStockInfoText(getContext().getString(R.string.contact_staff_in_store_for_purchase_information));
                break;
            default:
                updateAisleAndLocation(false);
                mItemViewModel.setShowStockInfo(false);
                break;
        }

        // The disclaimer decision is left to the view model and uses the same status value as the
        // switch above.
        mItemViewModel.checkIfLocationDisclaimerShouldBeShown(stockStatus);
    }

    /**
     * Clears the aisle flag first, then returns early for collected or online items, an empty
     * availability list, a null first availability, SPR items, or a sales method code other than
     * "1". Only the first availability entry is used.
     */
    private void updateAisleAndLocation(boolean collected) {
        mItemViewModel.setShowAisleAndLocation(false);
        // Collected items does not show location
        // We don't show aisle and location if item is online
        if (collected || mItemViewModel.isShowOnlineItem()) {
            return;
        }

        // check item and stock
        if (mItem == null || mItem.getStockAvailability().getStockAvailability().isEmpty()) {
            return;
        }

        RetailItemAvailability retailItemAvailability = mItem.getStockAvailability().getStockAvailability().get(0).getRetailItemAvailability();
        if (retailItemAvailability == null) {
            return;
        }

        if ("SPR".equalsIgnoreCase(mItem.getItemType()) ||
                !"1".equals(retailItemAvailability.getSalesMethodCode())) {
            return;
        }

        Timber.d("updateAisleAndLocation, show aisle and pin for item: %s", mItem.getProductName());

        // The aisle view takes the article number's place, so the separate article text is hidden
        // while it is shown.
        mProductArticleNbr.setVisibility(View.GONE);
        mItemViewModel.setShowAisleAndLocation(true);

        mAisleAndLocationView.updateLocation(mItem, ProductService.getInstance().getStockStatus(mItem), retailItemAvailability.getSalesMethodCode());
    }

    /**
     * Writes the inverse of the view model's current flag to the repository without changing the
     * view model here. The display updates only when mItemObserver sees the stored change, which
     * needs the observers to be registered.
     */
    private void toggleCollected() {
        Timber.d("Collected operation start, current collected value: %b", mItemViewModel.isCollected());

        // Collect item
        boolean collected = !mItemViewModel.isCollected();
        ShoppingListRepository.getInstance().updateCollectItem(mItem.getItemNo(), mItem.getItemType(), collected);

        // The tracking event gets the shopping bag id, a fixed "shopping list" source, the new
        // collected value and the current quantity.
        UsageTracker.i().handleCollected(mItem, ShoppingListRepository.getInstance().getShoppingBagId(),
                "shopping list", collected, mItemQuantity);

    }

    /**
     * Removal happens only while list sync works; otherwise a toast is shown and the row is left
     * as it is. GET_IT_BACK is stored first so that a rebind shows the undo bar, and transient
     * state asks the list to keep this view while the undo and dismiss run.
     */
    @Override
    protected void removeItem() {
        boolean isSyncWorking = UiUtil2.isSyncSLWorking();
        if (isSyncWorking) {
            Timber.d("Remove operation start");
            setState(ItemState.GET_IT_BACK);
            mIsDeletable = true;
            setViewTransientState(true);
            handleRemoveItemFromSL();
        } else {
            UiUtil2.showCustomToast(R.string.synchronize_disable_message, getContext());
        }
    }

    /**
     * When the front view is still swiped aside (translation not 0), a tap first snaps it back
     * instead of opening the product.
     */
    @Override
    protected void handleClick() {
        Timber.d("handleClick");
        if ((mFrontView.getTranslationX() != 0f)) {
            moveToDefault();
        } else if (mOnProductClickListener != null) {
            mOnProductClickListener.onProductClick(mItem);
        }
    }

    /**
     * Hides the front and back views, fades the undo bar in from alpha 0 over 500 ms, and starts
     * its progress. When the progress calls back, the item is dismissed unless undo has cleared
     * mIsDeletable.
     */
    private void handleRemoveItemFromSL() {

        //delete from list
        mFrontView.setVisibility(INVISIBLE);
        mBackLeft.setVisibility(GONE);
        mBackRight.setVisibility(GONE);

        //implement undo bar
        mUndoView.setAlpha(0);
        mUndoView.setVisibility(VISIBLE);
        mUndoView.animate().alpha(1F).setDuration(500).setListener(null);

        mUndoView.startProgress(() -> {
            if (mIsDeletable) {
                performDismissSLItem();
            }
            mIsDeletable = true;
        });
    }

    /**
     * Storing FEEDBACK lets updateState show the question again if the view is rebound while it is
     * open.
     */
    private void showSprFeedBack() {
        setState(ItemState.FEEDBACK);
        mFrontView.setVisibility(INVISIBLE);
        mBackLeft.setVisibility(GONE);
        mBackRight.setVisibility(GONE);
        mSprQuestion.setVisibility(VISIBLE);
    }

    /**
     * updateSLItemView passes false because it restores the stored state itself afterwards and
     * must not overwrite it with NORMAL.
     */
    private void hideSprFeedBack(boolean resetItemState) {
        if (resetItemState) {
            setState(ItemState.NORMAL);
        }
        mFrontView.setVisibility(VISIBLE);
        mBackLeft.setVisibility(VISIBLE);
        mBackRight.setVisibility(VISIBLE);
        mSprQuestion.setVisibility(GONE);
    }

    /**
     * Shrinks the row from its current height to 1 px over 500 ms by rewriting the layout params
     * each frame. At the end it hides the row, deletes the item, resets the stored state and
     * releases transient state. updateViewState restores WRAP_CONTENT on the next bind.
     */
    private void performDismissSLItem() {

        final ViewGroup.LayoutParams lp = getLayoutParams();

        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), 1).setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                SLItemLayout.this.setVisibility(View.GONE);
                ShoppingListRepository.getInstance().deleteShoppingListItem(mItem);

                setState(ItemState.NORMAL);
                setViewTransientState(false);
            }
        });
        animator.addUpdateListener(animationVal -> {
            lp.height = (Integer) animationVal.getAnimatedValue();
            setLayoutParams(lp);
        });
        animator.start();
    }

    /**
     * Reverses everything removeItem and handleRemoveItemFromSL changed: the swipe offset, the
     * stored state, undo-bar visibility, the front and back views and transient state. The
     * progress is cancelled last.
     */
    private void cancelPendingDismisses() {
        moveToDefault();
        setState(ItemState.NORMAL);
        mUndoView.setVisibility(GONE);
        mBackLeft.setVisibility(VISIBLE);
        mBackRight.setVisibility(VISIBLE);
        mFrontView.setVisibility(VISIBLE);
        setViewTransientState(false);
        mUndoView.cancelProgress();
    }

    /**
     * Binding entry point. Quantity and collected flag come from the list entry, everything else
     * from parsedProduct. The view is reset before being filled because a recycled view may still
     * carry another row's state.
     */
    public void updateSLItemView(ShoppingListItemEntity item, RetailItemCommunication parsedProduct, ItemViewModel itemViewModel, boolean observeForExternalChanges) {
        Timber.d("updateSLItemView: %s, observeForExternalChanges: %b", item, observeForExternalChanges);

        mItem = parsedProduct;
        mItemViewModel = itemViewModel;
        mItemQuantity = item.getQuantity();
        itemViewModel.setCollected(item.isCollected());
        itemViewModel.updateQuantity(mItemQuantity);

        // Closes any question without touching the stored state, then updateViewState clears the
        // swipe offset, the height and the visibility.
        hideSprFeedBack(false);
        updateViewState();
        mBackLeft.setBackgroundResource(R.drawable.collect_button_color_selector);
        mCollectInfoIcon.setBackgroundResource(R.drawable.checked_white_button_selector);
        mItemViewModel.showDifferentDepartmentView();
        mItemViewModel.showMultiplePackagesDisclaimer();
        mFamilyPriceText.setText(getResources().getString(R.string.family_price_level));
        mYes.setText(getResources().getString(R.string.yes));
        mNo.setText(getResources().getString(R.string.no));

        String iconUri = RetailItemCommunicationUtil.getProductImageUri(mItem, RetailMedia.Size.S4);

        ImageLoader.loadImageAsync(getContext(), mShoppingListItemViewHolder.productIcon, iconUri);
        mShoppingListItemViewHolder.productIcon.setVisibility(VISIBLE);
        mShoppingListItemViewHolder.productName.setText(mItem.getProductName());

        String productType = UiUtil2.capitalizeFirstLetter(mItem.getProductTypeName());
        if (!TextUtils.isEmpty(productType)) {
            mShoppingListItemViewHolder.productType.setText(productType);
            mShoppingListItemViewHolder.productType.setVisibility(VISIBLE);
        }

        mItemViewModel.showColorAndDimen();
        mItemViewModel.showWarningText();

        // The last argument is true only for items that are not online, the same condition that
        // enables the local-offer override.
        PriceUtil.refreshPrice(this.mItem, mShoppingListItemViewHolder, this.getContext(), true, !mItemViewModel.isShowOnlineItem());

        // Items flagged with the NLP logo label the old price as "previous price"; all others
        // label it as the regular price level.
        if (mShoppingListItemViewHolder.previousPriceText != null) {
            if (mItem.getDisplayPriceInfo().isDisplayNLPLogo()) {
                mShoppingListItemViewHolder.previousPriceText.setText(getResources().getString(R.string.previous_price));
            } else {
                mShoppingListItemViewHolder.previousPriceText.setText(getResources().getString(R.string.regular_price_level));
            }
        }

        String productArticleNbr = UiUtil2.getFormattedArticle(mItem.getItemNo());
        mProductArticleNbr.setText(productArticleNbr);
        mProductArticleNbrArtSelfServe.setText(productArticleNbr);

        showCabinetNumber();
        updateCollectedState();

        // Restoring the state.
        if (getState() == ItemState.NORMAL) {
            resetState();
            mFrontView.setTranslationX(0);
        } else {
            updateState(getState());
        }

        mItemViewModel.updateDividers();

        mAisleAndLocationView.update(mItem);

        // Without observing, earlier observers are still removed, so a recycled view does not
        // react to the previous item's changes.
        if (observeForExternalChanges) {
            addObservers();
        } else {
            removeObservers();
        }
    }

    /**
     * observeForever is not tied to a lifecycle, so the observers are dropped here; otherwise they
     * would keep updating this view after it left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeObservers();
    }

    /**
     * Existing observers are removed first, so rebinding never leaves two subscriptions or one for
     * a previous item. Each LiveData is used only if the repository returned one.
     */
    private void addObservers() {
        removeObservers();

        mLiveDataWatchProduct = InStockSubscriptionRepository.getInstance(getContext()).getInStockSubscriptionForProduct(mItem);
        if (mLiveDataWatchProduct != null) {
            mLiveDataWatchProduct.observeForever(mWatchingProductObserver);
        }

        mLiveDataItem = ShoppingListRepository.getInstance().getShoppingListItem(mItem.getItemNo(), mItem.getItemType());
        if (mLiveDataItem != null) {
            mLiveDataItem.observeForever(mItemObserver);
        }
    }

    /**
     * The fields are nulled after removal, so a repeated call does nothing.
     */
    private void removeObservers() {
        // Remove old observable
        if (mLiveDataWatchProduct != null) {
            mLiveDataWatchProduct.removeObserver(mWatchingProductObserver);
            mLiveDataWatchProduct = null;
        }

        if (mLiveDataItem != null) {
            mLiveDataItem.removeObserver(mItemObserver);
            mLiveDataItem = null;
        }
    }

    /**
     * The cabinet number comes from the presentation group code and is hidden when that code is
     * empty or the item is collected.
     */
    private void showCabinetNumber() {
        String cabinetNbr = mItem.getPresentationGroupCodeEn();
        if (TextUtils.isEmpty(cabinetNbr) || mItemViewModel.isCollected()) {
            mProductCabinetNbr.setVisibility(View.GONE);
        } else {
            mProductCabinetNbr.setText(cabinetNbr);
            mProductCabinetNbr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * NORMAL shows the front and back views, GET_IT_BACK shows only the undo bar, and FEEDBACK
     * hides both. In FEEDBACK the question is rebuilt with the quantity message and shown only
     * when the quantity is above 0; with quantity 0 it is hidden.
     */
    private void updateState(ItemState state) {
        mFrontView.setVisibility(state == ItemState.NORMAL ? View.VISIBLE : View.INVISIBLE);
        mBackLeft.setVisibility(state == ItemState.NORMAL ? View.VISIBLE : View.GONE);
        mBackRight.setVisibility(state == ItemState.NORMAL ? View.VISIBLE : View.GONE);
        mUndoView.setVisibility(state == ItemState.GET_IT_BACK ? View.VISIBLE : View.GONE);

        if (state == ItemState.FEEDBACK) {
            if (mItemQuantity > 0) {
                try {
                    mSprTitle.setText(getContext().getString(R.string.there_are_on_your_list_did_you_collect_all, String.valueOf(mItemQuantity)));
                } catch (UnknownFormatConversionException uce) {
                    Timber.e(uce);
                }
                mSprQuestion.setVisibility(VISIBLE);
            } else {
                mSprQuestion.setVisibility(GONE);
            }
        }
    }

    /**
     * Default cleaning for the swipe layout
     */
    private void updateViewState() {
        updateState(ItemState.NORMAL);

        mFrontView.setTranslationX(0);
        final ViewGroup.LayoutParams lp = getLayoutParams();
        // A finished dismiss animation leaves the height at 1 px, so a recycled view is set back
        // to WRAP_CONTENT here, but only when it differs, to avoid an extra layout request.
        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
        }
        setVisibility(VISIBLE);
    }

    /**
     * Acts only when an undo bar is left visible, switching the row back to the normal views.
     */
    private void resetState() {

        if (mUndoView.getVisibility() == VISIBLE) {
            updateState(ItemState.NORMAL);
        }
    }

    /**
     * Transient state marks this view as one the list should keep rather than recycle while the
     * undo bar or the dismiss animation is running.
     */
    private void setViewTransientState(boolean hasTransientState) {
        ViewCompat.setHasTransientState(this, hasTransientState);
    }

    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        this.mOnProductClickListener = onProductClickListener;
    }

    /**
     * Does nothing when onFinishInflate has not yet created the view holder.
     */
    public void cleanup() {
        if (mShoppingListItemViewHolder == null) {
            return;
        }
        mShoppingListItemViewHolder.cleanup();
    }

    /**
     * Receives the bound product when the row is tapped while not swiped aside.
     */
    public interface OnProductClickListener {
        void onProductClick(RetailItemCommunication item);
    }
}

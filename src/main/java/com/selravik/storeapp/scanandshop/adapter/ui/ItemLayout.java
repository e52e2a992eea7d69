/*
 * Binds one scan-and-shop cart item to a swipeable row. A collect swipe toggles the item's
 * collected flag, and a remove swipe deletes it after an undoable countdown. updateItemView is the
 * binding entry point: it undoes any hiding or shrinking left over from an earlier dismissal,
 * fills names, prices and article numbers, then calls updateCollectedState to decide which price,
 * stock and aisle views show. A collect swipe either toggles at once or first shows an inline
 * yes/no question, and a yes answer runs the same toggle, which also writes the flag to
 * ScanAndShopCart. While the row is attached to a window it observes the item's in-stock
 * subscription and swaps the watch and watching buttons to match.
 */
package com.selravik.storeapp.scanandshop.adapter.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.localoffer.model.StoreOffer;
import com.selravik.kompis.base.localoffer.service.NwpLocalOfferService;
import com.selravik.kompis.base.model.stores.RetailItemAvailability;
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
import com.selravik.kompis.providers.shoppinglist.ScanAndShopCart;
import com.selravik.kompis.ui.UndoProgressView;
import com.selravik.storeapp.scanandshop.R;
import com.selravik.storeapp.scanandshop.adapter.ItemViewModel;
import com.selravik.storeapp.scanandshop.cart.ItemState;

import java.util.UnknownFormatConversionException;

import timber.log.Timber;

@SuppressLint("SetTextI18n")
public class ItemLayout extends ProductListSwipeableLayout {

    /**
     * Wraps the shared product-card views (name, icon, price fields); it is created in
     * onFinishInflate, so it is null until inflation has finished.
     */
    private ProductListViewHolder mShoppingListItemViewHolder;
    private Button mStockWatchingButton;
    private TextView mStockInfo;
    private TextView mProductArticleNbr;
    private TextView mProductCabinetNbr;
    private TextView mProductArticleNbrArtSelfServe;
    private ImageView mCollectInfoIcon;
    private RetailItemCommunication mItem;
    private ItemViewModel mItemViewModel;
    private Button mStockSubscribeButton;
    private UndoProgressView mUndoView;
    /**
     * Shared by removeItem, the undo listener and the undo-progress callback; the callback deletes
     * the row only while this is still true.
     */
    private boolean mIsDeletable = false;
    private View mBackLeft;
    private View mBackRight;
    private View mSprQuestion;
    private TextView mSprTitle;
    private TextView mYes;
    private TextView mNo;
    private TextView mFamilyPriceText;
    private View mFamilyDetails;
    private AisleAndLocationView mAisleAndLocationView;
    private View mStockSubscribeContainer;
    @Nullable
    private OnProductClickListener mOnProductClickListener;
    /**
     * Kept as a field so that removeWatchingProductObserver can unregister from the same LiveData
     * instance it registered on.
     */
    private LiveData<InStockSubscriptionEntity> mLiveDataWatchProduct;
    /**
     * Undo clears the delete flag before restoring the row, so a progress callback that runs
     * afterwards does not dismiss the item.
     */
    private final View.OnClickListener mOnUndoListener = view -> {
        Timber.d("Undo button is clicked");
        mIsDeletable = false;
        cancelPendingDismisses();
    };
    /**
     * A non-null entity means a subscription already exists for this item, so only the "watching"
     * button shows; null shows the "watch" button instead.
     */
    private final Observer<InStockSubscriptionEntity> mWatchingProductObserver = new Observer<InStockSubscriptionEntity>() {
        @Override
        public void onChanged(@Nullable InStockSubscriptionEntity entity) {
            boolean showWatching = entity != null;
            Timber.d("onChanged, showWatching: %b", showWatching);
            mStockSubscribeButton.setVisibility(showWatching ? View.GONE : View.VISIBLE);
            mStockWatchingButton.setVisibility(showWatching ? View.VISIBLE : View.GONE);
        }
    };
    /**
     * One listener serves the front view, both answer buttons and both stock buttons, and
     * dispatches on the clicked view's id.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int i = view.getId();
            if (i == R.id.front_view) {
                handleClick();
            } else if (i == R.id.spr_yes) {
                toggleCollected();
                // Answering yes toggles the item first and then restores the front and back views
                // that showSprFeedBack hid.
                hideSprFeedBack(true);//reset overall view state
            } else if (i == R.id.spr_no) {
                hideSprFeedBack(true);
            } else if (i == R.id.stock_watch_product) {
                // The watch button is shown only for out-of-stock items and only when
                // subscriptions are enabled (see updateAddOns), so any other case is just logged.
                if (InStockNotificationUtil.isInStockSubscriptionsEnabled()) {
                    InStockNotificationUtil.addInStockSubscription(getContext(), mItem);
                } else {
                    Timber.e("Unexpected click on Watch product button");
                }

            } else if (i == R.id.stock_watching) {
                InStockNotificationUtil.deleteSubscription(getContext(), mItem);
            } else {
                Timber.e("Unhandled click event, view: %s", view);
            }
        }
    };

    public ItemLayout(Context context) {
        this(context, null);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only after inflation, so the holder and all findViewById lookups
        // happen here rather than in the constructors.
        mShoppingListItemViewHolder = new ProductListViewHolder(this, false);
        mShoppingListItemViewHolder.initProductCardView(this);
        initSLItem();
        super.onFinishInflate();
    }

    @Override
    protected void collectItem() {
        // A collect swipe is routed through swipeItem, which may ask for confirmation before
        // toggling.
        swipeItem();
    }

    private void initSLItem() {
        mFamilyPriceText = findViewById(R.id.family_price_text);
        mFamilyDetails = findViewById(R.id.product_detail_family_details);
        mStockInfo = findViewById(R.id.in_stock);
        mProductArticleNbr = findViewById(R.id.product_article_nr);
        mProductArticleNbrArtSelfServe = findViewById(R.id.art_aisle_product_article_nr);
        mProductCabinetNbr = findViewById(R.id.product_cabinet_nr);
        mCollectInfoIcon = findViewById(R.id.icon_collect_info);
        mUndoView = findViewById(R.id.undo_view);
        // The undo view's button is wired once here; the countdown itself is started per removal
        // in handleRemoveItemFromSL.
        mUndoView.setOnUndoClickListener(mOnUndoListener);
        mBackLeft = findViewById(R.id.back_left);
        mBackRight = findViewById(R.id.back_right);
        //SPR question feedback
        mSprQuestion = findViewById(R.id.spr_feedback);
        mSprTitle = findViewById(R.id.spr_title);
        mYes = findViewById(R.id.spr_yes);
        mNo = findViewById(R.id.spr_no);
        mYes.setOnClickListener(mOnClickListener);
        mNo.setOnClickListener(mOnClickListener);
        //Aisle
        mAisleAndLocationView = findViewById(R.id.aisle_location_view);
        mStockSubscribeContainer = findViewById(R.id.stock_watch_product_container);
        mStockSubscribeButton = findViewById(R.id.stock_watch_product);
        mStockSubscribeButton.setOnClickListener(mOnClickListener);
        mStockSubscribeButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_watch), null, null, null);
        mStockWatchingButton = findViewById(R.id.stock_watching);
        mStockWatchingButton.setOnClickListener(mOnClickListener);
        mStockWatchingButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_watching), null, null, null);
    }

    @Override
    protected boolean isSwipeToCollectSupported() {
        return true;
    }

    @Override
    protected boolean isSwipeToRemoveSupported() {
        return true;
    }

    private ItemState getState() {
        Timber.e("Not implemented yet");
        return ItemState.NORMAL;
    }

    private void setState(@NonNull ItemState state) {
        Timber.e("Not implemented yet");
    }

    /**
     * Asks for confirmation only when collecting an uncollected item that is an SPR or has
     * quantity above one. With quantity 3 the title is formatted with "3" and the question
     * appears; with quantity 1 and a non-SPR type, toggleCollected runs directly. Swiping an item
     * that is already collected always uncollects it without asking.
     */
    private void swipeItem() {
        boolean isSPR = "SPR".equalsIgnoreCase(mItem.getItemType());
        int quantity = mItem.getQuantity();
        boolean needConfirm = quantity > 1 || isSPR;
        if (!mItemViewModel.isCollected() && needConfirm) {
            String title;
            if (isSPR) {
                title = getContext().getString(R.string.shopping_list_collect_spr);
            } else {
                // getString with arguments formats the resource, which throws
                // UnknownFormatConversionException if the string holds a bad conversion; in that
                // case the generic SPR question text is used instead.
                try {
                    title = getContext().getString(R.string.there_are_on_your_list_did_you_collect_all, Integer.toString(quantity));
                } catch (UnknownFormatConversionException e) {
                    Timber.e(e);
                    title = getContext().getString(R.string.shopping_list_collect_spr);
                }
            }
            mSprTitle.setText(title);
            showSprFeedBack();
        } else {
            toggleCollected();
        }
    }

    /**
     * Derives every collected-dependent view from the view model's flag. Collected hides price,
     * family-price, previous-price, validity and unit-price views plus the article and cabinet
     * numbers, and dims the product type to half opacity. Uncollected shows only the parts that
     * DisplayPriceInfo enables.
     */
    private void updateCollectedState() {
        boolean collected = mItemViewModel.isCollected();
        mBackLeft.setSelected(collected);
        DisplayPriceInfo displayPriceInfo = mItem.getDisplayPriceInfo();
        mShoppingListItemViewHolder.priceValue.setVisibility(collected ? View.GONE : View.VISIBLE);
        // The family price fields are touched only when the item displays a family price;
        // otherwise their visibility is left as PriceUtil set it.
        if (displayPriceInfo.isDisplayFamilyPrice()) {
            mShoppingListItemViewHolder.priceValue.setTextColor(getContext().getResources().getColor(R.color.black));
            mShoppingListItemViewHolder.familyPriceText.setVisibility(collected ? View.GONE : View.VISIBLE);
            mFamilyDetails.setVisibility(collected ? View.GONE : View.VISIBLE);
        } else {
            mShoppingListItemViewHolder.priceValue.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        if (displayPriceInfo.isDisplayPreviousRegPrice()) {
            mShoppingListItemViewHolder.previousPriceText.setVisibility(collected ? View.GONE : View.VISIBLE);
            mShoppingListItemViewHolder.previousPriceValue.setVisibility(collected ? View.GONE : View.VISIBLE);
        }
        if (displayPriceInfo.isDisplayNLPTimeFrame() && displayPriceInfo.isDisplayTroDisclaimer()) {
            mShoppingListItemViewHolder.regularPriceValidTime.setVisibility(collected ? View.GONE : View.VISIBLE);
        }
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        // When NWP is supported and the item has a local store offer, the offer overrides the
        // visibility set above. Collected hides every price view, a FAMILY offer shows family and
        // previous prices, and any other offer hides family fields but shows the previous price.
        if (appConfigManager.isNwpSupported()) {
            final NwpLocalOfferService nwpLocalOfferService = NwpLocalOfferService.getInstance(getContext());
            StoreOffer offer = nwpLocalOfferService.getLocalOfferProductFromList(mItem.getItemNo());
            if (null != offer) {
                if (collected) {
                    mShoppingListItemViewHolder.priceValue.setVisibility(View.GONE);
                    mShoppingListItemViewHolder.familyPriceText.setVisibility(View.GONE);
                    mFamilyDetails.setVisibility(View.GONE);
                    mShoppingListItemViewHolder.previousPriceText.setVisibility(View.GONE);
                    mShoppingListItemViewHolder.previousPriceValue.setVisibility(View.GONE);
                    mShoppingListItemViewHolder.regularPriceValidTime.setVisibility(View.GONE);
                    mShoppingListItemViewHolder.localOfferRegularStorePrice.setVisibility(View.GONE);
                } else if ("FAMILY".equalsIgnoreCase(offer.getStoreOfferCommunicationPriceType())) {
                    mShoppingListItemViewHolder.priceValue.setTextColor(getContext().getResources().getColor(R.color.black));
                    mShoppingListItemViewHolder.familyPriceText.setVisibility(View.VISIBLE);
                    mFamilyDetails.setVisibility(View.VISIBLE);
                    mShoppingListItemViewHolder.previousPriceText.setVisibility(View.VISIBLE);
                    mShoppingListItemViewHolder.previousPriceValue.setVisibility(View.VISIBLE);
                    mShoppingListItemViewHolder.regularPriceValidTime.setVisibility(View.GONE);
                    mShoppingListItemViewHolder.localOfferRegularStorePrice.setVisibility(View.GONE);
                } else {
                    mShoppingListItemViewHolder.priceValue.setTextColor(getContext().getResources().getColor(R.color.black));
                    mShoppingListItemViewHolder.familyPriceText.setVisibility(View.GONE);
                    mFamilyDetails.setVisibility(View.GONE);
                    mShoppingListItemViewHolder.previousPriceText.setVisibility(View.VISIBLE);
                    mShoppingListItemViewHolder.previousPriceValue.setVisibility(View.VISIBLE);
                }
            }
        }
        // A unit-price view is also hidden when its text is empty, so an uncollected item with no
        // unit text shows no blank row.
        if (displayPriceInfo.isDisplayUnitPrice()) {
            if (mShoppingListItemViewHolder.regularPriceUnit != null) {
                boolean isEmpty = TextUtils.isEmpty(mShoppingListItemViewHolder.regularPriceUnit.getText());
                mShoppingListItemViewHolder.regularPriceUnit.setVisibility(collected || isEmpty ? View.GONE : View.VISIBLE);
            }
            if (mShoppingListItemViewHolder.familyPriceUnit != null) {
                boolean isEmpty = TextUtils.isEmpty(mShoppingListItemViewHolder.familyPriceUnit.getText());
                mShoppingListItemViewHolder.familyPriceUnit.setVisibility(collected || isEmpty ? View.GONE : View.VISIBLE);
            }
        }
        mProductArticleNbr.setVisibility(collected ? View.GONE : View.VISIBLE);
        // These view-model calls rerun after the collected flag changes, presumably because what
        // they display depends on that flag.
        mItemViewModel.showWarningText();
        mItemViewModel.showDifferentDepartmentView();
        mItemViewModel.showMultiplePackagesDisclaimer();
        showCabinetNumber();
        // only change UI
        mShoppingListItemViewHolder.productType.setAlpha(collected ? 0.5f : 1.0f);
        updateAddOns(collected);
    }

    /**
     * Resets stock info, the location disclaimer and the subscribe container to hidden before any
     * early return. As a result, a collected item or a missing favourite store leaves all three
     * hidden.
     */
    private void updateAddOns(boolean collected) {
        mItemViewModel.setShowStockInfo(false);
        mItemViewModel.setShowLocationDisclaimer(false);
        mStockSubscribeContainer.setVisibility(View.GONE);
        if (collected) {
            updateAisleAndLocation(true);//hide location info
            return;//hide after collection;
        }

        StoreRef storeRef = AppConfigManager.getInstance().getFavStore();
        if (storeRef == null) {
            // no favourite store, not update anything
            return;
        }

        // Stock information is shown for every status except the default branch, which hides it
        // again.
        final ProductService.STOCK_STATUS stockStatus = ProductService.getInstance().getStockStatus(mItem);
        mItemViewModel.setShowStockInfo(true);
        UiUtil2.setStockTextColorAndDrawable(getContext(), mStockInfo, stockStatus);
        // Only LOW_STOCK, NOT_STOCK and the default case fill in aisle and location; the other
        // statuses leave it hidden. NOT_SALE and ORDER_IN_STORE append the formatted
        // favourite-store name to their text.
        switch (stockStatus) {
            case LOW_STOCK:
                mItemViewModel.setStockInfoText(getContext().getString(R.string.low_in_stock));
                updateAisleAndLocation(false);
                break;
            case NOT_INFO:
            case NONE:
                mItemViewModel.setStockInfoText(getContext().getString(R.string.stock_information_not_available));
                break;
            case NOT_SALE:
                mItemViewModel.setStockInfoText(getContext().getString(R.string.not_for_sale_at) + " " + UiUtil2.getFormattedStoreName(getContext(), storeRef.getStoreName()));
                break;
            case NO_SERVICE:
                mItemViewModel.setStockInfoText(getContext().getString(R.string.no_stock_info));
                break;
            case ORDER_IN_STORE:
                mItemViewModel.setStockInfoText(getContext().getString(R.string.available_to_order_at) + " " + UiUtil2.getFormattedStoreName(getContext(), storeRef.getStoreName()));
                break;
            case NOT_STOCK:
                mItemViewModel.setStockInfoText(getContext().getString(R.string.out_of_stock));
                updateAisleAndLocation(false);
                // The watch-product container appears only for out-of-stock items, and only when
                // in-stock subscriptions are enabled.
                mStockSubscribeContainer.setVisibility(InStockNotificationUtil.isInStockSubscriptionsEnabled() ? View.VISIBLE : View.GONE);
                break;
            case EMPTY:
                mItemViewModel.setStockInfoText(getContext().getString(R.string.contact_staff_in_store_for_purchase_information));
                break;
            default:
                updateAisleAndLocation(false);
                mItemViewModel.setShowStockInfo(false);
                break;

        }
        mItemViewModel.checkIfLocationDisclaimerShouldBeShown(stockStatus);
    }

    /**
     * Hides the aisle view first and shows it again only if every check passes. The item must be
     * uncollected and non-null, must have a non-empty availability list whose first entry has
     * retail availability, must not be of type SPR or SCI, and must have sales method code "1".
     */
    private void updateAisleAndLocation(boolean collected) {
        mItemViewModel.setShowAisleAndLocation(false);
        if (collected) {
            return;
        }
        if (mItem == null
                || mItem.getStockAvailability().getStockAvailability().isEmpty()
                ) {
            return;
        }
        // Only the first availability entry is consulted; any other entries are ignored.
        RetailItemAvailability item = mItem.getStockAvailability().getStockAvailability().get(0).getRetailItemAvailability();
        if (item == null) {
            return;
        }

        // SPR and SCI items never show the aisle location
        if ("SPR".equalsIgnoreCase(mItem.getItemType()) || "SCI".equalsIgnoreCase(mItem.getItemType())) {
            return;
        }
        if (!"1".equals(item.getSalesMethodCode())) {
            return;
        }
        Timber.d("updateAisleAndLocation, show aisle and pin for item: %s", mItem.getProductName());
        // When the aisle and location view is shown, the plain article number is hidden, since the
        // two occupy the row together.
        mProductArticleNbr.setVisibility(View.GONE);
        mItemViewModel.setShowAisleAndLocation(true);
        mAisleAndLocationView.updateLocation(mItem,
                ProductService.getInstance().getStockStatus(mItem),
                item.getSalesMethodCode());
    }

    /**
     * Toggle collect operation
     */
    private void toggleCollected() {
        // Flips the flag in the view model, redraws from it, then persists it to the cart by item
        // number, so the UI and the cart end up with the same value.
        Timber.d("Collected operation start");
        boolean collected = !mItemViewModel.isCollected();
        mItemViewModel.setCollected(collected);
        updateCollectedState();
        ScanAndShopCart.getInstance().updateProductCollectedStatus(getContext(), mItem.getItemNo(), collected);
    }

    @Override
    protected void removeItem() {
        // Removal is allowed only while shopping-list sync is working; otherwise the row stays in
        // place and a toast explains why.
        if (UiUtil2.isSyncSLWorking()) {
            Timber.d("Remove operation start");
            setState(ItemState.GET_IT_BACK);
            mIsDeletable = true;
            setViewTransientState(true);
            // Marks the row as having transient state, so a recycling list keeps this view while
            // the undo countdown and shrink animation run.
            handleRemoveItemFromSL();
        } else {
            UiUtil2.showCustomToast(R.string.synchronize_disable_message, getContext());
        }
    }

    @Override
    protected void handleClick() {
        Timber.d("handleClick");
        // A non-zero translation means the front view is partly swiped open, so a tap snaps it
        // back instead of opening the product.
        if (mFrontView.getTranslationX() != 0) {
            //reset the item
            moveToDefault();
        } else {
            if (mOnProductClickListener != null)
                mOnProductClickListener.onProductClick(mItem);
        }
    }

    private void handleRemoveItemFromSL() {
        // The front and back views are hidden so that only the undo view remains visible in the
        // row.
        mFrontView.setVisibility(INVISIBLE);
        mBackLeft.setVisibility(GONE);
        mBackRight.setVisibility(GONE);
        //fade the undo view in
        mUndoView.setAlpha(0);
        mUndoView.setVisibility(VISIBLE);
        // Fades the undo view in over 500 ms. The null listener clears any listener left on this
        // view's reused animator.
        mUndoView.animate().alpha(1).setDuration(500).setListener(null);
        //start removing
        mUndoView.startProgress(() -> {
            if (mIsDeletable) {
                performDismissSLItem();
            }
            mIsDeletable = true;
        });
    }

    /**
     * Replaces the row's content with the yes/no question; mSprTitle must already hold the
     * question text, as swipeItem sets it first.
     */
    private void showSprFeedBack() {
        setState(ItemState.FEEDBACK);
        mFrontView.setVisibility(View.INVISIBLE);
        mBackLeft.setVisibility(View.GONE);
        mBackRight.setVisibility(View.GONE);
        mSprQuestion.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the front and back views and hides the question. updateItemView passes false to
     * reset only the views when rebinding.
     */
    private void hideSprFeedBack(boolean reset) {
        if (reset) {
            setState(ItemState.NORMAL);
        }
        mFrontView.setVisibility(View.VISIBLE);
        mBackLeft.setVisibility(View.VISIBLE);
        mBackRight.setVisibility(View.VISIBLE);
        mSprQuestion.setVisibility(View.GONE);
    }

    /**
     * Remove item from shopping list with animation
     */
    private void performDismissSLItem() {
        // Animates the row's height from its current value down to 1 pixel over 500 ms by
        // rewriting the layout params on every frame. When the animation ends, the row is hidden,
        // the item is removed from the cart and the transient state is released.
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), 1).setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(GONE);
                ScanAndShopCart.getInstance().remove(mItem);
                setState(ItemState.NORMAL);
                setViewTransientState(false);
            }
        });
        animator.addUpdateListener(animator1 -> {
            // The same layout params object is changed and set back on every frame, so that the
            // parent lays the row out again at its new height.
            layoutParams.height = (Integer) animator1.getAnimatedValue();
            setLayoutParams(layoutParams);
        });
        animator.start();
    }

    /**
     * Returns the row to its normal resting state: it snaps the front view back, hides the undo
     * view, shows the front and back views, releases the transient state and stops the countdown.
     */
    private void cancelPendingDismisses() {
        moveToDefault();
        setState(ItemState.NORMAL);
        mUndoView.setVisibility(GONE);
        mBackLeft.setVisibility(View.VISIBLE);
        mBackRight.setVisibility(VISIBLE);
        mFrontView.setVisibility(VISIBLE);
        setViewTransientState(false);
        mUndoView.cancelProgress();
    }

    /**
     * Must be called before anything that reads mItem or mItemViewModel, since both are set only
     * here. The row may be reused after an earlier dismissal, so updateViewState first restores
     * visibility and WRAP_CONTENT height.
     */
    public void updateItemView(@NonNull final RetailItemCommunication item, final ItemViewModel viewModel) {
        mItem = item;
        mItemViewModel = viewModel;
        // Passing false only restores view visibility after a question was left open on a reused
        // row.
        hideSprFeedBack(false);//reset sub status
        updateViewState();

        mBackLeft.setBackgroundResource(R.drawable.collect_button_color_selector);
        mCollectInfoIcon.setBackgroundResource(R.drawable.checked_white_button_selector);

        mItemViewModel.showDifferentDepartmentView();
        mItemViewModel.showMultiplePackagesDisclaimer();
        mFamilyPriceText.setText(getResources().getString(R.string.family_price_level));
        mYes.setText(getResources().getString(R.string.yes));
        mNo.setText(getResources().getString(R.string.no));

        String imageUrl = RetailItemCommunicationUtil.getProductImageUri(mItem, RetailMedia.Size.S4);
        ImageLoader.loadImageAsync(getContext(), mShoppingListItemViewHolder.productIcon, imageUrl);
        mShoppingListItemViewHolder.productIcon.setVisibility(VISIBLE);
        mItemViewModel.updateQuantity();
        mShoppingListItemViewHolder.productName.setText(mItem.getProductName());
        String typeName = UiUtil2.capitalizeFirstLetter(mItem.getProductTypeName());
        if (!TextUtils.isEmpty(typeName)) {
            mShoppingListItemViewHolder.productType.setText(typeName);
            mShoppingListItemViewHolder.productType.setVisibility(VISIBLE);
        }
        mItemViewModel.showColorAndDimen();
        mItemViewModel.showWarningText();

        // Prices are filled before the visibility logic below, which then decides which of those
        // fields show.
        PriceUtil.refreshPrice(mItem, mShoppingListItemViewHolder, getContext(), true, true);

        // The previous-price label reads "previous price" when the NLP logo applies and "regular
        // price" otherwise.
        if (mShoppingListItemViewHolder.previousPriceText != null) {
            if (mItem.getDisplayPriceInfo().isDisplayNLPLogo()) {
                mShoppingListItemViewHolder.previousPriceText.setText(getResources().getString(R.string.previous_price));
            } else {
                mShoppingListItemViewHolder.previousPriceText.setText(getResources().getString(R.string.regular_price_level));
            }
        }

        // The same formatted article number is written to both the normal and the self-serve
        // article views.
        String productArticleNbr = UiUtil2.getFormattedArticle(mItem.getItemNo());
        mProductArticleNbr.setText(productArticleNbr);
        mProductArticleNbrArtSelfServe.setText(productArticleNbr);
        showCabinetNumber();

        // Runs after all text is set, because the unit-price checks in updateCollectedState test
        // whether those views are empty.
        updateCollectedState();//update to item
        if (getState() == ItemState.NORMAL) {
            resetState();
            mFrontView.setTranslationX(0);
        } else {
            updateState(getState());
        }
        mItemViewModel.updateDividers();
        mAisleAndLocationView.update(mItem);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addWatchingProductObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeWatchingProductObserver();
    }

    /**
     * Removes any earlier registration first, so that attaching again does not leave two
     * observers. observeForever is not tied to a lifecycle, so onDetachedFromWindow must remove
     * it.
     */
    private void addWatchingProductObserver() {
        removeWatchingProductObserver();
        mLiveDataWatchProduct = InStockSubscriptionRepository.getInstance(getContext()).getInStockSubscriptionForProduct(mItem);
        // A null LiveData from the repository means no observer is registered, and the watch
        // buttons keep their current visibility.
        if (mLiveDataWatchProduct == null) {
            // return in error
            return;
        }
        mLiveDataWatchProduct.observeForever(mWatchingProductObserver);
    }

    private void removeWatchingProductObserver() {
        if (mLiveDataWatchProduct != null) {
            mLiveDataWatchProduct.removeObserver(mWatchingProductObserver);
        }
    }

    /**
     * The cabinet code is shown only for an uncollected item with a non-empty code; otherwise its
     * view is hidden.
     */
    private void showCabinetNumber() {
        String cabinetCode = mItem.getPresentationGroupCodeEn();
        if (TextUtils.isEmpty(cabinetCode) || mItemViewModel.isCollected()) {
            mProductCabinetNbr.setVisibility(GONE);
        } else {
            mProductCabinetNbr.setText(cabinetCode);
            mProductCabinetNbr.setVisibility(VISIBLE);
        }
    }

    /**
     * NORMAL shows the front and back views, GET_IT_BACK shows only the undo view, and any other
     * state hides all of them. FEEDBACK also rebuilds the quantity question, and hides it if
     * formatting throws.
     */
    private void updateState(@NonNull ItemState state) {
        mFrontView.setVisibility(state == ItemState.NORMAL ? View.VISIBLE : View.INVISIBLE);
        mBackLeft.setVisibility(state == ItemState.NORMAL ? View.VISIBLE : GONE);
        mBackRight.setVisibility(state == ItemState.NORMAL ? View.VISIBLE : GONE);
        mUndoView.setVisibility(state == ItemState.GET_IT_BACK ? View.VISIBLE : GONE);
        switch (state) {
            case FEEDBACK:
                int quantity = mItem.getQuantity();
                try {
                    mSprTitle.setText(getContext().getString(R.string.there_are_on_your_list_did_you_collect_all, Integer.toString(quantity)));
                    mSprQuestion.setVisibility(View.VISIBLE);
                } catch (UnknownFormatConversionException e) {
                    mSprQuestion.setVisibility(GONE);
                    Timber.e(e);
                }
        }
    }

    /**
     * Undoes what performDismissSLItem leaves on a view: a height near 1 pixel, GONE visibility
     * and a shifted front view. A recycled row therefore appears at full size.
     */
    private void updateViewState() {
        updateState(ItemState.NORMAL);//reset state;
        mFrontView.setTranslationX(0);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.height != LayoutParams.WRAP_CONTENT) {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
        }
        setVisibility(VISIBLE);
    }

    /**
     * Returns to the normal layout only if the undo view is still showing; otherwise the views
     * stay as they are.
     */
    private void resetState() {
        if (mUndoView.getVisibility() == VISIBLE) {
            updateState(ItemState.NORMAL);
        }
    }

    /**
     * Uses ViewCompat's transient-state flag, which stops list containers from recycling this view
     * while it is set.
     */
    private void setViewTransientState(boolean hasTransientState) {
        ViewCompat.setHasTransientState(this, hasTransientState);
    }

    public void setOnProductClickListener(@Nullable OnProductClickListener onProductClickListener) {
        this.mOnProductClickListener = onProductClickListener;
    }

    /**
     * Returns null until onFinishInflate has run.
     */
    @Nullable
    public ProductListViewHolder getProductListItemViewHolder() {
        return mShoppingListItemViewHolder;
    }

    public interface OnProductClickListener {
        void onProductClick(@NonNull RetailItemCommunication retailItem);
    }
}

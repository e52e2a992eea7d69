/*
 * Shows the shopping cart as an expanded list with a price summary, a family-card savings or
 * sign-up message, and a toolbar spinner for switching between the user's shopping bags. Cart
 * contents arrive through fetchShoppingCart with mServiceCallBack, through onShoppingCartChanged
 * while the fragment is resumed, and through event-bus handlers for item state, logout, account
 * and quantity changes. Both the fetch callback and the cart-change receiver end in
 * refreshListView, which binds the adapter, toggles the summary, updates prices and restores the
 * scroll position. onResume compares the cart's last-updated time and several temp-state flags
 * with what the fragment saw last, and refetches only when something differs. Listeners added in
 * onCreateView are removed in onDestroyView, and the cart receiver is registered in onResume and
 * removed in onPause.
 */
package com.selravik.kompis.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selravik.baseNetwork.util.NetworkUtil;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.bus.BusHelper;
import com.selravik.kompis.AccountActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.api.ApiHelper.AccountActivityApi.AccountStartState;
import com.selravik.kompis.fragments.BaseFragment;
import com.selravik.kompis.products.event.SPRItemQuantityChangedEvent;
import com.selravik.kompis.shopping.event.SLItemStateChangeEvent;
import com.selravik.kompis.user.event.AccountUpdatedEvent;
import com.selravik.kompis.user.event.LogoutDoneEvent;
import com.selravik.kompis.util.AppTempStateCache;
import com.selravik.kompis.util.PriceUtil;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.RichLoadingAnimationModalView;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.cart.ShoppingCartChangedReceiver;
import com.selravik.shared.cart.ShoppingCartModel;
import com.selravik.shared.cart.model.ShoppingBagRef;
import com.selravik.shared.managers.BaseManager;
import com.selravik.shared.products.model.RetailItemCommChild;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.shopping.ShoppingBagsManager;
import com.selravik.shared.shopping.model.Receipt;
import com.selravik.shared.shopping.service.ShoppingCartService;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.selravik.shared.util.BasePriceUtil;
import com.selravik.shared.util.IkeaLibTempStateCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UnknownFormatConversionException;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * ShoppingCart contents view. Displays all the shopping cart contents with
 * overall detail of the cart.
 *
 */
public class ShoppingListFragment extends BaseFragment implements ShoppingCartChangedReceiver
{

	private ActionBar mSupportActionBar;
	private Parcelable mListState;
	/**
	 * Posted to the list view so it runs after the list has laid out. It shows the bottom logo
	 * only when the list view exists and the cart has items, and hides it otherwise.
	 */
	private final Runnable mFitsOnScreen = new Runnable()
	{

		@Override
		public void run()
		{

			if (mShoppingListView != null && !ShoppingCart.getInstance().isEmpty())
			{
				mIkeaBottomIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				mIkeaBottomIcon.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Bundle keys written by onSaveInstanceState and read back in onActivityCreated: the
	 * quick-menu state map, the list view's own parcelled state, and the first visible position
	 * with its pixel offset.
	 */
	private static final String KEY_SHOPPING_CART_QUICK_MENU_STATE = "KEY_SHOPPING_CART_QUICK_MENU_STATE";
	private static final String KEY_SHOPPING_CART_LIST_STATE = "KEY_SHOPPING_CART_LIST_STATE";
	private static final String KEY_FIRST_VISIBLE_ITEM_INDEX = "KEY_FIRST_VISIBLE_ITEM_INDEX";
	private static final String KEY_ITEM_SCROLL_POSITION = "KEY_ITEM_SCROLL_POSITION";

	private TextView mTotalPrice;

	private ShoppingListAdapter mShoppingListAdapter;

	// The swipe refresh layout for shopping cart.
	private SwipeRefreshLayout mSwipeRefreshLayout;

	private View mSummaryHeader;

	// Shopping list UI components.
	private ExpandableListView mShoppingListView;

	private View mIkeaBottomIcon;

	private View mSummaryView;

	/**
	 * Family-card registration as read in onCreate. onResume refetches the cart when the current
	 * registration differs from this snapshot.
	 */
	private boolean mHasFamilyNumber;
	private View mIkeaFamilyMessageView;
	private View mIkeaSavingView;
	private TextView mIkeaFamilyMessage;
	private TextView mIkeaFamilyTitle;
	private TextView mIkeaFamilyPrice;
	/**
	 * Cart last-updated time the fragment has already accounted for. onResume refetches when the
	 * cart reports a different time, and the change and event handlers set it after they start a
	 * reload.
	 */
	private long mCartLastUpdatedTime;
	private RichLoadingAnimationModalView mContentLoadingProgressBar;
	/**
	 * Spinner item of this fragment's toolbar menu. It is null until onCreateOptionsMenu inflates
	 * it and again after onDestroyView, so callers check it before touching the spinner.
	 */
	private MenuItem mMenuItem;
	/**
	 * First visible flat position and its top offset in pixels, captured by saveListState and
	 * applied by setSelectionFromTop. For example, position 4 with offset -30 puts row 4 thirty
	 * pixels above the top of the list.
	 */
	private int mListPosition = 0;
	private int mItemPosition = 0;

	/**
	 * Holds UI states of the shopping list item action menus.
	 */
	private HashMap<String, Integer> mSLItemStateNew = new HashMap<>();

	/**
	 * {@link ServiceCallback} object for server call to get shopping list
	 */
	private final ServiceCallback<ShoppingCartModel> mServiceCallBack = new ServiceCallback<ShoppingCartModel>()
	{
		// Ignores the exception and does nothing on a null result, so a failed fetch leaves the
		// list as it was. On success it first prunes quick-menu states that no longer match a
		// product, then redraws.
		@Override
		public void done(final ShoppingCartModel result, final Exception e)
		{
			if (result != null)
			{
				Timber.i("ShoppingListFragment mServiceCallBack result: %s", result);
				updateSLItemState(result.getProductList());
				refreshListView();

			}
		}
	};

	/**
	 * Event handler for Ikea Event Bus events.
	 */
	private final ShoppingListFragment.EventHandler mEventHandler = new EventHandler();
	/**
	 * Rows of the bag spinner. onCreateView seeds it with the cart's current bag alone, and the
	 * bags callback replaces it with the full list.
	 */
	private final List<ShoppingBagAdapter.ShoppingBagHolder> mShoppingBags = new ArrayList<>();

	/**
	 * Rebuilds mShoppingBags from a non-empty bag list; an empty list keeps the previous rows, so
	 * the seeded current bag stays listed. The spinner is rebuilt only once the menu item exists.
	 */
	private final BaseManager.ManagerCallback<ShoppingBagRef> mShoppingBagsCallback = new BaseManager.ManagerCallback<ShoppingBagRef>()
	{
		@Override
		public void onDataChanged(@NonNull List<ShoppingBagRef> data)
		{
			Timber.d("ShoppingBagRef onDataChanged, size: %d", data.size());

			if (!data.isEmpty())
			{
				mShoppingBags.clear();

				for (ShoppingBagRef bag :  data)
				{
					ShoppingBagAdapter.ShoppingBagHolder shoppingBag = new ShoppingBagAdapter.ShoppingBagHolder(bag.getBagId(), bag.getBagName());
					mShoppingBags.add(shoppingBag);
				}
			}

			if (mMenuItem != null)
			{
				updateMultipleShoppingBagView();
			}
		}
	};

	/**
	 * Turns a sync start into the delayed refresh indicator. When the list has been refreshed, it
	 * hides both the loading overlay shown on a bag switch and the pull-to-refresh indicator.
	 */
	private final ShoppingCartService.ShoppingCartSyncListener mShoppingCartSyncListener = new ShoppingCartService.ShoppingCartSyncListener()
	{
		@Override
		public void onShoppingListRefreshed()
		{
			mContentLoadingProgressBar.hide();
            mSwipeRefreshLayout.setRefreshing(false);
		}

		@Override
		public void onShoppingListSyncStarted()
		{
			startSync();
		}
	};

	/**
	 * Switching is refused while the service is in the login sync state. Otherwise the overlay is
	 * shown, the new bag is stored, and the last-synced time is reset before refreshSL asks the
	 * service to reload. The overlay is hidden again by onShoppingListRefreshed.
	 */
	private void onShoppingBagSelected(@NonNull String bagId, String bagName)
	{
        Timber.d("onShoppingBagSelected bagId: %s", bagId);

        if (ShoppingCartService.getInstance().getState() == ShoppingCartService.SHOPPING_LIST_STATE.LOGIN_SYNC)
        {
            Timber.i("We are in login sync state, do not update selected bag");
        }
        else
		{
            mContentLoadingProgressBar.show();
            ShoppingCart.getInstance().saveSelectedShoppingBagData(bagId, bagName);
            ShoppingCart.getInstance().resetLastSyncedTime();
            ShoppingCartService.getInstance().refreshSL();
            // Product details' cart takes the bag too, so what it adds lands in the bag shown.
            com.selravik.kompis.shoppinglist.cart.ShoppingCart.getInstance().saveSelectedShoppingBagData(bagId, bagName);
            UsageTracker.i().switchShoppingListEvent(getActivity(), bagId);
        }
	}


	/**
	 * Hides the toolbar title and puts a spinner of mShoppingBags in its place, preselecting the
	 * cart's current bag. The spinner is enabled only with two or more bags, so a single bag
	 * cannot be opened. A new adapter and listener are set on each call.
	 */
	private void updateMultipleShoppingBagView()
	{
		Activity activity = getActivity();

		if (activity != null)
		{
			Timber.d("updateMultipleShoppingBagView, mShoppingBags size: %d", mShoppingBags.size());
			mSupportActionBar.setDisplayShowTitleEnabled(false);

			// Show the menu item and set up the dropdown
			mMenuItem.setVisible(true);

			Spinner spinner = (Spinner) MenuItemCompat.getActionView(mMenuItem);

			// Drops the dropdown to the height of the action bar, so it opens below the bar rather
			// than over it.
			spinner.setDropDownVerticalOffset(mSupportActionBar.getHeight());
			spinner.setAdapter(
					new ShoppingBagAdapter(activity, mShoppingBags));
			spinner.setSelection(getCurrentBagIdPosition());
			spinner.setEnabled(mShoppingBags.size() > 1);

			spinner.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener()
					{
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view,
												   int position, long id)
						{
							String shoppingBagId = ((ShoppingBagAdapter.ShoppingBagHolder) adapterView.getItemAtPosition(position)).mBagId;
							String shoppingBagName = ((ShoppingBagAdapter.ShoppingBagHolder) adapterView.getItemAtPosition(position)).mBagName;

							// setSelection also fires this listener. The bag is only switched, and
							// the list only reloaded, when the chosen id differs from the current
							// bag, ignoring case, and a user is logged in: a guest's list is in no
							// bag, while the spinner may still list the logged-out user's bags.
							if (!shoppingBagId.equalsIgnoreCase(ShoppingCart.getInstance().getShoppingBagId())
									&& UserService.getInstance().getUser().isLoggedIn())
							{
								onShoppingBagSelected(shoppingBagId, shoppingBagName);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView)
						{
						}
					});
		}
		else
		{
			Timber.e("Unable to update multiple shopping bag view, activity is null");
		}
	}

	/**
	 * Matches the cart's bag id against the spinner rows, ignoring case, and falls back to row 0
	 * when nothing matches. For example, rows [A, B, C] with current id "b" give 1, while an
	 * unknown id gives 0.
	 */
	private int getCurrentBagIdPosition()
	{
		String shoppingBagId = ShoppingCart.getInstance().getShoppingBagId();

		for (int i = 0; i < mShoppingBags.size(); i++)
		{
			if (shoppingBagId.equalsIgnoreCase(mShoppingBags.get(i).mBagId))
			{
				return i;
			}
		}

		return 0;
	}


	/**
	 * Check if user has added Family number or not.
	 *
	 * @return true if a family card is registered
	 */
	private boolean hasFamilyNumber()
	{
		return UserService.getInstance().getUser().isFamilyCardRegistered();
	}

	/**
	 * Helper method to refresh price value.
	 */
	private void refreshPrice()
	{
		// Without a receipt no price or family-card view is updated, but the support check at the
		// end still runs.
		Receipt receipt = ShoppingCart.getInstance().getReceipt();
		if (receipt != null)
		{
            // The total and any saving are formatted the same way: the configured positive
            // pattern, with the currency symbol and the formatted amount substituted in.
            String currencyConfigFormat = BasePriceUtil.getPositiveFormat();
            String currencySymbol = AppConfigManager.getCurrencySymbol();

            if (mTotalPrice != null)
			{
                String formattedPrice = BasePriceUtil.replaceCurrencySymbolAndPrice(currencyConfigFormat, currencySymbol,
                        PriceUtil.getFormattedPrice(receipt.getTotal(), true));
                mTotalPrice.setText(formattedPrice);
			}

			if (mIkeaFamilyPrice != null)
			{
				// Without a registered card, the member-light and member-full configs each show a
				// message, naming the saving when it is above zero, and any other config hides
				// both views. With a card, only a positive saving is shown, in the saving view.
				float savings = receipt.getIkeaFamilySaving();
                if (!UserService.getInstance().getUser().isFamilyCardRegistered())
				{
                    if (AppConfigManager.getInstance().isMemberLight())
					{
						mIkeaFamilyMessageView.setVisibility(View.VISIBLE);
						mIkeaSavingView.setVisibility(View.GONE);

						if (savings > 0)
						{
                            String formattedSavings = BasePriceUtil.replaceCurrencySymbolAndPrice(currencyConfigFormat, currencySymbol,
                                    PriceUtil.getFormattedPrice(savings, true));

                            // The localized string's format pattern may not accept the saving
                            // text. In that case the error is logged and the message keeps its
                            // previous text.
                            try
							{
                                mIkeaFamilyMessage.setText(getResources().getString(R.string.go_to_the_ikea_family_section_and_see_how_you_can_save, formattedSavings));
							}
							catch (UnknownFormatConversionException e)
							{
								Timber.e(e);
							}
						}
						else
						{
                            mIkeaFamilyMessage.setText(getResources().getString(R.string.go_to_the_ikea_family_section_and_see_your_ikea_family_benefits));
						}
					}
                    else if (AppConfigManager.getInstance().isMemberFull())
					{
						mIkeaFamilyMessageView.setVisibility(View.VISIBLE);
						mIkeaSavingView.setVisibility(View.GONE);

						if (savings > 0)
						{
                            String formattedSavings = BasePriceUtil.replaceCurrencySymbolAndPrice(currencyConfigFormat, currencySymbol,
                                    PriceUtil.getFormattedPrice(savings, true));

							try
							{
                                mIkeaFamilyMessage.setText(getResources().getString(R.string.sign_up_with_ikea_family_now_and_save, formattedSavings));
							}
							catch (UnknownFormatConversionException e)
							{
								Timber.e(e);
							}
						}
						else
						{
                            mIkeaFamilyMessage.setText(getResources().getString(R.string.sign_up_for_an_ikea_family_account_to_get_benefits));
						}
					}
					else
					{
						mIkeaFamilyMessageView.setVisibility(View.GONE);
						mIkeaSavingView.setVisibility(View.GONE);
					}
				}
				else
				{
					// if saving is greater than zero display saving view
					if (savings > 0)
					{
						mIkeaFamilyMessageView.setVisibility(View.GONE);
						mIkeaSavingView.setVisibility(View.VISIBLE);
                        String price = BasePriceUtil.replaceCurrencySymbolAndPrice(currencyConfigFormat, currencySymbol,
                                PriceUtil.getFormattedPrice(savings, true));
                        // The saving is shown as a deduction by putting '-' in front of the
                        // formatted amount.
                        mIkeaFamilyPrice.setText(String.format("%s%s", "-", price));
					}
					else
					{
						mIkeaFamilyMessageView.setVisibility(View.GONE);
						mIkeaSavingView.setVisibility(View.GONE);
					}
				}
			}
		}

		// Runs whether or not a receipt exists, so in configs without family-card support the
		// message stays hidden even after the branches above made it visible.
		if (!AppConfigManager.getInstance().isFamilyCardSupported())
		{
			mIkeaFamilyMessageView.setVisibility(View.GONE);
		}
	}

	/**
	 * The first call creates and binds the adapter. Later calls post notifyDataSetChanged through
	 * mHandler and then re-check the bottom logo. Every call then hands over the quick-menu
	 * states, toggles the summary and pull-to-refresh, updates prices, expands all groups and
	 * restores the scroll position.
	 */
	private void refreshListView()
	{
		if (mShoppingListAdapter != null)
		{
			mHandler.post(
					new Runnable()
					{
						@Override
						public void run()
						{
							mShoppingListAdapter.notifyDataSetChanged();
							mShoppingListView.post(mFitsOnScreen);
						}
					});
		}
		else
		{
            mShoppingListAdapter = new ShoppingListAdapter(getActivity(), this, mHandler, mSwipeRefreshLayout);
			mShoppingListView.setAdapter(mShoppingListAdapter);
		}
		if (mSLItemStateNew != null)
		{
			// The map is handed over on every refresh because onActivityCreated may have replaced
			// it with the saved copy.
			mShoppingListAdapter.setSLItemsStateList(mSLItemStateNew);
		}
		boolean isShoppingListEmpty = ShoppingCart.getInstance().getProductList().isEmpty();
		showSummaryView(!isShoppingListEmpty);

		// With an empty list, pull-to-refresh stays enabled only for a logged-in user.
		if (isShoppingListEmpty)
		{
			User user = UserService.getInstance().getUser();
			mSwipeRefreshLayout.setEnabled(user.isLoggedIn());
		}
		else
		{
			mSwipeRefreshLayout.setEnabled(true);
		}

		refreshPrice();

		mShoppingListView.setGroupIndicator(null);

		// When no saved state is pending, the current state is captured so the restore below still
		// runs. Whichever state is used is applied once and then cleared.
		if (mListState == null)
		{
			mListState = mShoppingListView.onSaveInstanceState();
		}

		if (mListState != null)
		{
			mShoppingListView.requestFocus();
			mShoppingListView.onRestoreInstanceState(mListState);
			mListState = null;
		}

		// Groups are expanded on every refresh so their items show without tapping a header; the
		// group indicator was removed just above.
		for (int i = 0; i < mShoppingListAdapter.getGroupCount(); i++)
		{
            mShoppingListView.expandGroup(i);
		}

		// Applied after expansion, because positions count the expanded child rows.
		mShoppingListView.setSelectionFromTop(mListPosition, mItemPosition);
		mShoppingListView.post(mFitsOnScreen);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Snapshot that onResume compares against to detect a family card registered or removed
		// while the fragment was away.
		mHasFamilyNumber = hasFamilyNumber();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// Makes the layout's toolbar the activity's action bar, finds and wires the views, seeds
		// the bag spinner with the current bag, and registers with the bag manager, event bus and
		// sync service.
		View view = inflater.inflate(R.layout.shoppingcart_content, container, false);

		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
		appCompatActivity.setSupportActionBar(toolbar);
		mSupportActionBar = appCompatActivity.getSupportActionBar();
        mSupportActionBar.setTitle(R.string.shopping_list);

		view.findViewById(R.id.toolbar_shadow).setVisibility(View.VISIBLE);

		// Swipe refresh
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		mShoppingListView = (ExpandableListView) view.findViewById(R.id.explistview);
		mContentLoadingProgressBar = (RichLoadingAnimationModalView) view.findViewById(R.id.content_loading_container);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh is cancelled with a toast when bag sync or stock checking is
                // switched off in config. While a login or normal sync is already running, the
                // indicator is left spinning so onShoppingListRefreshed can stop it.
                if (!AppConfigManager.getInstance().isSyncShoppingBag())
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                    UiUtil.showCustomToast(getString(R.string.synchronize_disable_message), getActivity());
                }
                else if (!AppConfigManager.getInstance().isPerformStockCheck())
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                    UiUtil.showCustomToast(getString(R.string.stock_availabilty_service_disable_popup_message), getActivity());
                }
                else if (!ShoppingCartService.getInstance().getLoginSyncInProcess()
                        && !ShoppingCartService.getInstance().getSyncInProcess())
                {
                    if (NetworkUtil.isConnectionAvailable(getActivity()))
                    {
                        // sync item list
                        ShoppingCartService.getInstance().refreshSL();
                    }
                    else
                    {
                        mSwipeRefreshLayout.setRefreshing(false);
                        UiUtil.showNetworkToast(getActivity(), false);
                    }
                }
            }
        });

        mShoppingListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Position is saved only when scrolling stops, not for every scrolled frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    saveListState();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });

        mIkeaBottomIcon = view.findViewById(R.id.ikea_bottom_logo);
        // Setting a null listener still marks the view clickable, so taps on the logo and on the
        // summary are consumed instead of reaching views beneath them.
        mIkeaBottomIcon.setOnClickListener(null);

        mSummaryView = view.findViewById(R.id.sc_sammary_layout);
        mSummaryView.setOnClickListener(null);

        mSummaryHeader = view.findViewById(R.id.sc_sammary_layout_line);

        mTotalPrice = (TextView) view.findViewById(R.id.sc_total_price);

        mIkeaSavingView = view.findViewById(R.id.sc_ikea_layout);
        mIkeaFamilyTitle = (TextView) view.findViewById(R.id.sc_ikea_total_title);
        mIkeaFamilyTitle.setText(getResources().getString(R.string.IKEAFAMILYSaving));
        mIkeaFamilyPrice = (TextView) view.findViewById(R.id.sc_ikea_total_price);
        mIkeaFamilyMessageView = view.findViewById(R.id.sc_ikea_message_view);
        mIkeaFamilyMessage = (TextView) view.findViewById(R.id.sc_ikea_message);

        mIkeaFamilyMessageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startIKEAFamilyActivity();
            }
        });

        // Cleared because the field outlives the view. Until the bags callback delivers, the
        // current bag is the only row, titled with the default list name when the cart has no bag
        // name.
        mShoppingBags.clear();
        String shoppingBagName = ShoppingCart.getInstance().getShoppingBagName();

        if (TextUtils.isEmpty(shoppingBagName))
        {
            shoppingBagName = getString(R.string.shopping_list);
        }

        ShoppingBagAdapter.ShoppingBagHolder defaultShoppingBag = new ShoppingBagAdapter.ShoppingBagHolder(ShoppingCart.getInstance().getShoppingBagId(), shoppingBagName);
        mShoppingBags.add(defaultShoppingBag);
        ShoppingBagsManager.getInstance().registerCallback(mShoppingBagsCallback);

        setHasOptionsMenu(true);

		BusHelper.register(mEventHandler);

		ShoppingCartService.getInstance().addSyncListener(mShoppingCartSyncListener);

		return view;
	}


	/**
	 * Opens the IKEA Family part of the account screen.
	 */
	protected void startIKEAFamilyActivity()
	{
		startActivity(AccountActivity.getAccountIntent(getActivity(), AccountStartState.FAMILY));
	}

	/**
	 * Undoes the three registrations from onCreateView and drops the menu item, whose spinner
	 * belonged to the destroyed toolbar.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		BusHelper.unregister(mEventHandler);
		ShoppingBagsManager.getInstance().unregisterCallback(mShoppingBagsCallback);
		ShoppingCartService.getInstance().removeSyncListener(mShoppingCartSyncListener);
		mMenuItem = null;
	}

	/**
	 * Records the list's parcelled state plus the first visible position and its top offset. With
	 * no child laid out, the offset is 0.
	 */
	private void saveListState()
	{
        mListState = mShoppingListView.onSaveInstanceState();
        mListPosition = mShoppingListView.getFirstVisiblePosition();
        View view = mShoppingListView.getChildAt(0);
        mItemPosition = view != null ? view.getTop() : 0;
	}

	private void showSummaryView(final boolean visible)
	{
		mSummaryView.setVisibility(visible ? View.VISIBLE : View.GONE);
		mSummaryHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Restores what onSaveInstanceState wrote. The quick-menu map is read only when list state
	 * exists, and it can come back null if the adapter was absent at save time; the null checks on
	 * mSLItemStateNew allow for that.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null)
		{
			if (savedInstanceState.containsKey(KEY_SHOPPING_CART_LIST_STATE))
			{
				mListState = savedInstanceState.getParcelable(KEY_SHOPPING_CART_LIST_STATE);
				mSLItemStateNew = (HashMap<String, Integer>) savedInstanceState.getSerializable
						(KEY_SHOPPING_CART_QUICK_MENU_STATE);
			}

			if (savedInstanceState.containsKey(KEY_FIRST_VISIBLE_ITEM_INDEX))
			{
				mListPosition = savedInstanceState.getInt(KEY_FIRST_VISIBLE_ITEM_INDEX);
			}

			if (savedInstanceState.containsKey(KEY_ITEM_SCROLL_POSITION))
			{
                mItemPosition = savedInstanceState.getInt(KEY_ITEM_SCROLL_POSITION);
			}
		}
	}

	/**
	 * Captures fresh scroll state when the view exists; otherwise it writes the values last saved
	 * or restored.
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
        if (mShoppingListView != null)
        {
            saveListState();
        }
        outState.putParcelable(KEY_SHOPPING_CART_LIST_STATE, mListState);
        outState.putInt(KEY_FIRST_VISIBLE_ITEM_INDEX, mListPosition);
        outState.putInt(KEY_ITEM_SCROLL_POSITION, mItemPosition);

		if (mShoppingListAdapter != null)
		{
			outState.putSerializable(KEY_SHOPPING_CART_QUICK_MENU_STATE, mShoppingListAdapter.getSLItemsStateList());
		}
	}

	/**
	 * The first resume always fetches the cart. Later resumes refetch only when the family-card
	 * status, a temp-state flag or the cart's last-updated time changed, and the flags are cleared
	 * once the fetch has started.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		ShoppingCart.getInstance().registerShoppingCartChangedReceiver(this);

        long sCartUpdatedTime = ShoppingCart.getInstance().getCartLastUpdatedTime();

		if (mShoppingListAdapter == null)
		{
			mServiceCallBack.markValid();
			ShoppingCart.getInstance().fetchShoppingCart(mServiceCallBack);
		}
		else
		{
			mShoppingListAdapter.updateEmptyView();
			mSwipeRefreshLayout.setRefreshing(false);

			// For example, if the cart reports time 1700 while 1500 was stored, this test fails
			// and the cart is fetched again.
			if (mHasFamilyNumber == hasFamilyNumber()
					&& !AppTempStateCache.i().isFamilyNumberChanged()
					&& !IkeaLibTempStateCache.i().isProductModified()
                    && !AppTempStateCache.i().isUpdateSlAfterItemDeleted()
					&& (sCartUpdatedTime == mCartLastUpdatedTime))
			{
				// Nothing changed; only show sync progress if a login sync is running
				if (ShoppingCartService.getInstance().getLoginSyncInProcess())
				{
					startSync();
				}

				// A view of the list is tracked only on this unchanged path.
				UsageTracker.i().viewSL(getActivity());
			}
			else
			{
				mServiceCallBack.markValid();
				ShoppingCart.getInstance().fetchShoppingCart(mServiceCallBack);
				IkeaLibTempStateCache.i().setProductModified(false);
				AppTempStateCache.i().setUpdateSlAfterItemDeleted(false);
				AppTempStateCache.i().setFamilyNumberChanged(false);
			}

            mShoppingListView.post(mFitsOnScreen);
		}

		if (mIkeaFamilyMessageView != null)
		{
			mIkeaFamilyMessageView.setEnabled(true);
		}

		refreshPrice();

		// The cart may have taken another bag while another screen was in front (onPause
		// unregisters onShoppingCartChanged), so the spinner selects the cart's bag again.
		if (mMenuItem != null)
		{
			((Spinner) MenuItemCompat.getActionView(mMenuItem)).setSelection(getCurrentBagIdPosition());
		}

		// Stored last, so the next resume compares against the time read at the start of this one.
		mCartLastUpdatedTime = sCartUpdatedTime;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		// The other screens of the activity make their own toolbars the action bar, whose menus come
		// here too: the bag spinner is kept in the panel's own toolbar only.
		if (getView() == null || menu != ((Toolbar) getView().findViewById(R.id.toolbar)).getMenu())
		{
			return;
		}

		// The inflated item's action view is the bag spinner that updateMultipleShoppingBagView
		// configures.
		inflater.inflate(R.menu.menu_shopping_list_spinner, menu);
		mMenuItem = menu.findItem(R.id.spinner);

		updateMultipleShoppingBagView();
	}

	/**
	 * Update Item State for displaying Quick menu to the user on the screen.
	 *
	 * @param productList the current shopping list products
	 */
	private void updateSLItemState(final Collection<RetailItemCommunication> productList)
	{
		// A missing or empty product list clears every stored quick-menu state.
		if (productList == null || productList.isEmpty())
		{

			if (mSLItemStateNew != null)
			{
				mSLItemStateNew.clear();
			}

		}
		else
		{

			// A stored state, keyed by item number, survives only if that number belongs to a
			// product in the list or to an uncollected child of a bundle product. For example,
			// states for A and B with products [A, bundle{B collected}] keep only A.
			if (mSLItemStateNew != null && !mSLItemStateNew.entrySet().isEmpty())
			{
				Iterator<Map.Entry<String, Integer>> iterator = mSLItemStateNew.entrySet().iterator();

				while (iterator.hasNext())
				{
					Map.Entry<String, Integer> pair = iterator.next();
					boolean isStockUpdate = false;

					for (RetailItemCommunication oldProductDetails : productList)
					{
						if (oldProductDetails.getItemNo().equals(pair.getKey()))
						{
							isStockUpdate = true;
							break;
						}
						else if (oldProductDetails.getRetailItemCommChildList() != null
								&& oldProductDetails.getRetailItemCommChildList().getRetailItemCommChild() != null
								&& !oldProductDetails.getRetailItemCommChildList().getRetailItemCommChild().isEmpty())
						{

							List<RetailItemCommChild> bundleProductList = oldProductDetails.getRetailItemCommChildList()
                                    .getRetailItemCommChild();

							for (RetailItemCommChild bundledProductDetails : bundleProductList)
							{
								if (!bundledProductDetails.isCollected()
										&& bundledProductDetails.getItemNo().equals(pair.getKey()))
								{
									isStockUpdate = true;
									break;
								}
							}

						}
					}

					if (!isStockUpdate)
					{
						// Removing through the iterator avoids a concurrent-modification failure
						// while the entry set is being walked.
						iterator.remove();
					}
				}
			}
		}
	}

	/**
	 * Saves the scroll position, marks the fetch callback invalid, and stops cart-change callbacks
	 * until onResume registers again.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
        if (mShoppingListView != null)
        {
            saveListState();
        }
		mServiceCallBack.markInvalid();

		ShoppingCart.getInstance().unregisterShoppingCartChangedReceiver(this);
	}

	/**
	 * Clears the pending-refresh flags and records the cart's time, so the next onResume finds
	 * nothing changed and does not fetch again.
	 */
	@Override
	public void onShoppingCartChanged()
	{
		Timber.d("onShoppingCartChanged");

		// On cart change, make sure we don't need to refresh anymore.
		mSwipeRefreshLayout.setRefreshing(false);
        AppTempStateCache.i().setUpdateSlAfterItemDeleted(false);
		IkeaLibTempStateCache.i().setProductModified(false);
		mCartLastUpdatedTime = ShoppingCart.getInstance().getCartLastUpdatedTime();
		refreshListView();

		if (mMenuItem != null)
		{
			Spinner spinner = (Spinner) MenuItemCompat.getActionView(mMenuItem);
			// Keeps the spinner on the bag the cart now uses. The listener ignores this selection
			// because the id already matches, or, after a log out, because no user is logged in.
			spinner.setSelection(getCurrentBagIdPosition());
		}
	}

	@Override
	public void onShoppingCartIssue(final boolean hasError)
	{
		// No need to handle errors at this point.
	}

	/**
	 * Method to perform sync.
	 */
	private void startSync()
	{
		// Enables pull-to-refresh and shows its indicator after 500 ms. isAdded is checked again
		// when the delay ends, because the fragment may have been detached in the meantime.
		if (isAdded())
		{
			mSwipeRefreshLayout.setEnabled(true);
			mHandler.postDelayed(
					new Runnable()
					{
						@Override
						public void run()
						{
							if (isAdded())
							{
								mSwipeRefreshLayout.setRefreshing(true);
							}
						}
					},
					500L);
		}
	}

	/**
	 * Handles events.
	 */
	private class EventHandler
	{
		/**
		 * Handle item state updated event from bus. Change state in our list.
		 *
		 * @param event State change event
		 */
		@Subscribe
		public void handleItemStateChanged(@NonNull final SLItemStateChangeEvent event)
		{
			if (mShoppingListAdapter != null)
			{
				mShoppingListAdapter.updateItemState(event);
			}
			// State value 1 on the only remaining product turns pull-to-refresh off; any other
			// case turns it back on if it was off.
			if (event.state == 1
					&& ShoppingCart.getInstance().getProductList().size() == 1)
			{
				mSwipeRefreshLayout.setEnabled(false);
			}
			else if (!mSwipeRefreshLayout.isEnabled())
			{
				mSwipeRefreshLayout.setEnabled(true);
			}
		}

		/**
		 * Reload the shopping list after a log out.
		 *
		 * @param event User log out event
		 */
		@Subscribe
		public void handleLogout(@NonNull final LogoutDoneEvent event)
		{
			// Refetches only if the list has been built before; the refresh indicator is stopped
			// either way.
			if (mShoppingListAdapter != null)
			{
				mServiceCallBack.markValid();
				ShoppingCart.getInstance().fetchShoppingCart(mServiceCallBack);
				IkeaLibTempStateCache.i().setProductModified(false);
				mCartLastUpdatedTime = ShoppingCart.getInstance().getCartLastUpdatedTime();
			}
			mSwipeRefreshLayout.setRefreshing(false);
		}

		@Subscribe()
		public void handleAccountUpdated(@NonNull final AccountUpdatedEvent accountUpdatedEvent)
		{
            // Reload product information from server.
            mServiceCallBack.markValid();
            // Refetches even before the adapter exists, records the cart time, and clears two of
            // the flags that onResume tests.
            ShoppingCart.getInstance().fetchShoppingCart(mServiceCallBack);
            IkeaLibTempStateCache.i().setProductModified(false);
            mCartLastUpdatedTime = ShoppingCart.getInstance().getCartLastUpdatedTime();
            AppTempStateCache.i().setUpdateSlAfterItemDeleted(false);
		}

		/**
		 * Refreshes the list when a product quantity changes.
		 *
		 * @param event quantity changed event
		 */
		@Subscribe
		public void handleQuantityChange(@NonNull final SPRItemQuantityChangedEvent event)
		{
			// Redraws the rows in place without refetching and without updating the price summary.
			Timber.d("handleQuantityChange");
			if (mShoppingListAdapter != null)
			{
				mShoppingListAdapter.notifyDataSetChanged();
			}
		}
	}
}

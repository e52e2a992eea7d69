/*
 * Shows a product list as a RecyclerView grid for tablet layouts, used for a category or for
 * search results depending on mFromSearch. onCreateView builds the grid and binds the views,
 * refreshUI installs a ProductListAdapter, and checkAdapterIsEmpty ties the progress bar to
 * whether that adapter has items. Besides the grid position, search screens keep the search field
 * text, the last searched text and the keyboard flag across recreation, restoring them in onCreate
 * and reapplying the keyboard state in onResume. An EventHandler is registered on the bus between
 * onResume and onPause and resizes the search field when the shopping list opens or closes.
 * showError leaves already loaded results on screen and only shows error or empty views when the
 * grid has no items.
 */
package com.selravik.kompis.products;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.recycler.ProductListAdapter;
import com.selravik.kompis.base.recycler.RecyclerItemClickListener;
import com.selravik.kompis.recycler.SpacesItemDecoration;
import com.selravik.kompis.shopping.event.ShoppingListStateEvent;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.util.Constant;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.UnknownFormatConversionException;

public class ProductListTabFragment extends ProductListBaseFragment{

    private RecyclerView mRecyclerView;
    private View mProgressBar;
    private View mRootView = null;
    /**
     * Layout manager state of the grid, set in onStop or from the saved bundle and consumed once
     * by refreshUI.
     */
    private Parcelable mListState;
    /**
     * Created in onCreate, registered on the bus in onResume and unregistered in onPause.
     */
    private EventHandler mEventHandler;
    /**
     * Last adapter built by refreshUI; a refresh with a null list keeps it, and its item count
     * decides whether progress and errors are shown.
     */
    private RecyclerView.Adapter mAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_LIST_STATE")) {
            mListState = savedInstanceState.getParcelable("KEY_LIST_STATE");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Taken from the layout manager, since that object holds the grid's scroll position.
        mListState = mRecyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Search fields are saved only when a search view exists; onCreate reads them back only on
        // search screens.
        if (null != mSearch) {
            outState.putString("KEY_SEARCH_EDIT_STATE", mSearch.getText().toString().trim());
            outState.putString("KEY_SEARCHED_TEXT", mSearchText);
            outState.putBoolean("KEY_KEYBOARD_SHOW", mKeyboardOpened);
        }
        // As with the list state, the position is written only when one was captured and not yet
        // consumed, and it is refreshed from the live layout manager first.
        if (null != mListState) {
            mListState = mRecyclerView.getLayoutManager().onSaveInstanceState();
            outState.putParcelable("KEY_LIST_STATE", mListState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView and onResume, so these fields are ready when the
        // keyboard state is reapplied; the trimmed field text goes to mTmpSearchText and the
        // submitted text to mSearchText.
        if (mFromSearch && null != savedInstanceState) {
            if (savedInstanceState.containsKey("KEY_KEYBOARD_SHOW")) {
                mKeyboardOpened = savedInstanceState.getBoolean("KEY_KEYBOARD_SHOW");
            }

            if (savedInstanceState.containsKey("KEY_SEARCH_EDIT_STATE")) {
                mTmpSearchText = savedInstanceState.getString("KEY_SEARCH_EDIT_STATE");
            }
            if (savedInstanceState.containsKey("KEY_SEARCHED_TEXT")) {
                mSearchText = savedInstanceState.getString("KEY_SEARCHED_TEXT");
            }
        }
        mEventHandler = new EventHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.product_card_tab_grid, container, false);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.my_recycler_view);
        // The column count comes from an integer resource, so it can differ by configuration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.grid_col_count));

        // Horizontal and vertical gaps between cards are read from dimension resources and applied
        // as an item decoration.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimension(
                R.dimen.product_card_grid_horizontal_spacing), getResources().getDimension(
                R.dimen.product_card_grid_vertical_spacing)));
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mSearchResultHeader = (TextView) mRootView.findViewById(R.id.search_result);
        mFilterHeader = (TextView) mRootView.findViewById(R.id.filter_link);
        mFilterHeader.setOnClickListener(mOnClickListener);
        mFilterHolder = (FrameLayout) mRootView.findViewById(R.id.filter_holder);
        mFilterFadeView = mRootView.findViewById(R.id.filter_fade);
        // The filter fade view shares the same click listener as the filter header.
        mFilterFadeView.setOnClickListener(mOnClickListener);
        mEmptySearchView = mRootView.findViewById(R.id.search_result_empty);
        setFilterWidth();
        if (mFromSearch) {
            mEmptySearchText = (TextView) mRootView.findViewById(R.id.search_empt_result);
            mEmptySearchDescText = (TextView) mRootView.findViewById(R.id.search_empt_desc);
            mStartAgain = (Button) mRootView.findViewById(R.id.start_again_btn);
            mStartAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constant.i().setSearchString("");
                    Constant.i().setTopSearchString("");
                    mParent.goBack();
                }
            });

            // The overlay hides the keyboard and returns focus to the grid when tapped; its
            // visibility follows the keyboard flag in onResume.
            mFadeView = mRootView.findViewById(R.id.search_result_tab_content_fade);
            mFadeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mFadeView.setVisibility(View.GONE);
                    UiUtil.hideKeyBoard(mParent, getActivity().getCurrentFocus());
                    mRecyclerView.requestFocus();
                }
            });
            mFadeView.clearFocus();
        }
        mProgressBar = mRootView.findViewById(R.id.progressBar);

        // Shows the progress bar until an adapter with at least one item exists, e.g. on first
        // creation before any data arrives.
        checkAdapterIsEmpty();

        // Item taps are detected through a touch listener, since RecyclerView has no built-in item
        // click listener; taps are ignored while the filter list is open.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!isFilterListOpen) {
                    moveToNext(position);
                }
            }
        }));

        if (savedInstanceState == null)
            isFragmentEmpty = true;
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Any exception from unregistering is logged as a warning instead of being thrown.
            mBus.unregister(mEventHandler);
        } catch (Exception e) {
            L.W("No event handler to unregister");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // register bus
        mBus.register(mEventHandler);
        // open or hide keyboard
        if (mFromSearch) {
            // Reapplies the saved keyboard state: if it was open, the search field gets focus, the
            // keyboard opens and the fade overlay covers the results.
            if (mKeyboardOpened) {
                mSearch.requestFocus();
                UiUtil.showKeyBoard(mParent, mSearch);
                mFadeView.setVisibility(View.VISIBLE);
            } else {
                UiUtil.hideKeyBoard(mParent, mSearch);
                mFadeView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void showError(String msgHead, String msgDesc, boolean isConnectionAvailable,
            Exception exception, int errorCode) {
        mRootView.findViewById(R.id.progressBar).setVisibility(View.GONE);

        // If there is previous data in Model then we aren't showing any
        // error. Just will show old data
        if (mAdapter == null || mAdapter.getItemCount() == 0) {

            // A nonzero errorCode replaces the description with UiUtil's message and clears the
            // head.
            if (errorCode != 0) {
                msgDesc = UiUtil.getErrorMsg(String.valueOf(errorCode), exception, getActivity());
                msgHead = "";
            }
            mEmptySearchView.setVisibility(View.GONE);
            mRootView.findViewById(R.id.inc).setVisibility(View.GONE);

            // Only a search that finished online without an exception shows the empty-search
            // panel; any other case uses the generic error include. Example: category screen with
            // errorCode 500 goes to the error include.
            if (mFromSearch && isConnectionAvailable && null == exception) {
                try {
                    mEmptySearchView.setVisibility(View.VISIBLE);
                    String text = "";
                    if (errorCode != 0) {
                        text = UiUtil.getErrorMsg(String.valueOf(errorCode), exception,
                                getActivity());
                    } else if (mFromFilter) {
                        // Filtered results hide the start-again button and description and use the
                        // filter message with the quoted search text.
                        mStartAgain.setVisibility(View.GONE);
                        mEmptySearchDescText.setVisibility(View.GONE);
                        text = getActivity().getResources().getString(
                                R.string.filter_error_msg,
                                "\"" + mSearchText + "\"");
                    } else {
                        mStartAgain.setVisibility(View.VISIBLE);
                        mEmptySearchDescText.setVisibility(View.VISIBLE);
                        text = getActivity().getResources().getString(
                                R.string.empty_search_result,
                                "\"" + mSearchText + "\"");
                    }
                    mEmptySearchText.setText(text);
                } catch (UnknownFormatConversionException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The generic error include shows the head, description and an image.
                mRootView.findViewById(R.id.inc).setVisibility(View.VISIBLE);
                TextView tvHead = (TextView) mRootView.findViewById(R.id.error_messsge);
                TextView tvDesc = (TextView) mRootView.findViewById(R.id.error_message1);
                ImageView iv = (ImageView) mRootView.findViewById(R.id.error_img);

                if (!TextUtils.isEmpty(msgHead))
                    tvHead.setText(msgHead);
                else
                    tvHead.setVisibility(View.GONE);
                tvDesc.setText(msgDesc);
                // The offline icon needs no connection and a non-empty head; a nonzero errorCode
                // clears the head, so it gets the default image.
                if (!isConnectionAvailable && !TextUtils.isEmpty(msgHead))
                    iv.setBackgroundResource(R.drawable.ic_offline_grey);
                else
                    iv.setBackgroundResource(R.drawable.img_omega);

                // if connection is available show gone network setting btn
                if (isConnectionAvailable) {
                    mRootView.findViewById(R.id.inc).findViewById(R.id.network_setting_button)
                    .setVisibility(View.GONE);
                } else {
                    // The settings button opens the system Wi-Fi picker via the
                    // "android.net.wifi.PICK_WIFI_NETWORK" action.
                    mRootView.findViewById(R.id.inc).findViewById(R.id.network_setting_button)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getActivity().startActivity(
                                    new Intent("android.net.wifi.PICK_WIFI_NETWORK"));

                        }
                    });
                }
                // Head visibility follows the head text, so when errorCode cleared it the head
                // stays hidden.
                tvHead.setVisibility(TextUtils.isEmpty(msgHead) ? View.GONE : View.VISIBLE);
                tvDesc.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshUI(List<RetailItemCommunication> retailItemComm, AppError errors,
            Exception exception) {
        try {
            // && binds tighter than ||: the header shows for more than one item, or always when
            // mFromFilter is set.
            if (retailItemComm != null && retailItemComm.size() > 1 || mFromFilter) {
                mFilterHeader.setVisibility(View.VISIBLE);
            } else {
                mFilterHeader.setVisibility(View.GONE);
            }
            String text = "";
            if (null != retailItemComm) {
                // With or without a filter the header shows the result count.
                text = getResources().getString(R.string.new_search_text,
                        retailItemComm.size());
            }
            mSearchResultHeader.setText(text);
            mFilterHeader.setText(getResources().getString(R.string.filter_button_title));
            // A null list keeps the previous mAdapter, which is then set on the grid again; with
            // no earlier adapter the grid stays empty.
            if (null != retailItemComm)
                mAdapter = new ProductListAdapter(retailItemComm, mParent, mCategoryId, this);
            mRecyclerView.setAdapter(mAdapter);

            // restore list state
            if (mListState != null) {
                // Restored after the adapter is attached and then cleared, so only the first
                // refresh after restore scrolls back.
                mRecyclerView.getLayoutManager().onRestoreInstanceState(mListState);
            }
            mListState = null;

            // Rechecks the progress bar for the new data: zero items leave it visible, one or more
            // hide it.
            checkAdapterIsEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method checks for grid is empty or not.If grid is empty then it shows progress otherwise
     * it shows grid
     */
    private void checkAdapterIsEmpty() {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void hideError() {
        // Hides the progress bar, the error include and, when bound, the empty-search panel.
        mRootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        mRootView.findViewById(R.id.inc).setVisibility(View.GONE);
        if (mEmptySearchView != null) {
            mEmptySearchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The grid reference is cleared after onStop has already saved its state.
        mRecyclerView = null;
    }

    /**
     * Event class for handling shopping list open/closed state event
     * 
     */
    private class EventHandler {
        /**
         * This method gets the shopping list open/closed state event. Based on the state it formats
         * the search edittext width
         * 
         * @param mShoppingListStateEvent
         */
        @Subscribe
        public void updateSearchEditWidth(ShoppingListStateEvent mShoppingListStateEvent) {
            // If this screen is opened from search from the top then change the search edit width
            // according to shopping list open/closed state.
            if (mFromSearch) {
                // Example: screen width 1280, shopping_list_width 400 and mSearchMargin 40 give
                // 1280 - 400 - 20 = 860 when the list is open and 1280 - 40 = 1240 when it is
                // closed.
                ViewGroup.LayoutParams lprm = mSearch.getLayoutParams();
                int width = (int) UiUtil.screenWidth(getActivity());
                if (mShoppingListStateEvent.isSLOpen) {
                    lprm.width = width
                            - (int) getResources().getDimension(R.dimen.shopping_list_width)
                            - mSearchMargin / 2;
                } else {
                    lprm.width = width - mSearchMargin;
                }
                mSearch.setLayoutParams(lprm);
            }
        }

    }


    @Override
    protected void showProgress() {
        // Shows the progress bar directly; checkAdapterIsEmpty hides it again once data arrives.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void notifyDataChanged() {
        // Requires refreshUI to have built mAdapter; calling it before then fails on the null
        // reference.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void showFilterHeader(boolean isShow) {
        // Lets the base class toggle the filter header without knowing this layout.
        if (isShow) {
            mFilterHeader.setVisibility(View.VISIBLE);
        } else {
            mFilterHeader.setVisibility(View.GONE);
        }

    }

}

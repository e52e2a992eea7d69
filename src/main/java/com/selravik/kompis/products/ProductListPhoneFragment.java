/*
 * Shows a product list on a ListView for phone layouts, used both for a category and for search
 * results depending on mFromSearch. onCreateView inflates and binds every view, refreshUI later
 * installs a ProductCardAdapter and fills the headers, and showError and hideError switch between
 * the list, a generic error include and an empty-search panel. Scroll position is captured in
 * onStop, written to the bundle, read back in onActivityCreated and reapplied once by the next
 * refreshUI, which then clears it. Item taps go to moveToNext unless the filter list is open.
 */
package com.selravik.kompis.products;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.kompis.R;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.util.Constant;

import java.util.List;
import java.util.UnknownFormatConversionException;

public class ProductListPhoneFragment extends ProductListBaseFragment implements AdapterView.OnItemClickListener{

    /**
     * Scroll state of the ListView, set in onStop or from the saved bundle; refreshUI applies it
     * once and sets it back to null.
     */
    private Parcelable mListState;
    private View mRootView = null;
    private ListView mListView;
    private View mProgressBar;
    /**
     * Stays null when the arguments carry no "CATEGORY_ID"; it is passed to every
     * ProductCardAdapter built in refreshUI.
     */
    private String mCategoryId;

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
        // Captured here so a later onSaveInstanceState, or the next refreshUI after returning, can
        // put the list back at the same position.
        mListState = mListView.onSaveInstanceState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is written only when a state has already been captured (for example by
        // onStop) and not yet consumed by refreshUI; in that case it is re-read from the live list
        // so the saved value is current.
        if (null != mListState) {
            mListState = mListView.onSaveInstanceState();
            outState.putParcelable("KEY_LIST_STATE", mListState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment framework, not by this call.
        mRootView = inflater.inflate(R.layout.products_card_grid, container, false);
        mListView = (ListView) mRootView.findViewById(R.id.product_card);

        mFilterFadeView = mRootView.findViewById(R.id.filter_fade);
        mEmptySearchView = mRootView.findViewById(R.id.search_result_empty);

        // The start-again button and fade overlay are bound only on search screens; elsewhere
        // these fields stay unset, so code that touches them must run only when mFromSearch is
        // true.
        if (mFromSearch) {
            mSearchResultHeader = (TextView) mRootView.findViewById(R.id.search_result);
            mEmptySearchText = (TextView) mRootView.findViewById(R.id.search_empt_result);
            mEmptySearchDescText = (TextView) mRootView.findViewById(R.id.search_empt_desc);

            mStartAgain = (Button) mRootView.findViewById(R.id.start_again_btn);
            mStartAgain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resets both search strings kept in Constant.i() to empty before the parent
                    // navigates back.
                    Constant.i().setSearchString("");
                    Constant.i().setTopSearchString("");
                    mParent.goBack();
                }
            });

            mFadeView = mRootView.findViewById(R.id.search_result_content_fade);
            mFadeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Tapping the overlay removes it, hides the keyboard and moves focus from the
                    // search field to the list.
                    mFadeView.setVisibility(View.GONE);
                    UiUtil.hideKeyBoard(mParent, getActivity().getCurrentFocus());
                    mListView.requestFocus();
                    mSearch.clearFocus();
                }
            });
        }

        // Bound again outside the search branch so that refreshUI can write the result count on
        // category screens as well.
        mSearchResultHeader = (TextView) mRootView.findViewById(R.id.search_result);
        mFilterHeader = (TextView) mRootView.findViewById(R.id.filter_link);
        mFilterBar = (LinearLayout) mRootView.findViewById(R.id.filter_bar);
        mFilterHolder = (FrameLayout) mRootView.findViewById(R.id.filter_holder);
        setFilterWidth();
        mFilterHeader.setOnClickListener(mOnClickListener);

        mProgressBar = mRootView.findViewById(R.id.progressBar);
        // With the progress bar as the empty view, it shows whenever the list has no adapter or no
        // rows, so it acts as the loading indicator until refreshUI sets an adapter with items.
        mListView.setEmptyView(mProgressBar);

        mListView.setOnItemClickListener(this);
        // Set only on a fresh creation, not when the view is rebuilt from saved state.
        if (savedInstanceState == null)
            isFragmentEmpty = true;

        return mRootView;
    }

    @Override
    protected void showError(String msgHead, String msgDesc, boolean isConnectionAvailable,
            Exception exception, int errorCode) {

        mRootView.findViewById(R.id.progressBar).setVisibility(View.GONE);

        // A nonzero errorCode replaces the given description with UiUtil's message for that code
        // and clears the head, so the head view is hidden below.
        if (errorCode != 0) {
            msgDesc = UiUtil.getErrorMsg(String.valueOf(errorCode), exception, getActivity());
            msgHead = "";
        }
        mListView.setVisibility(View.GONE);
        mEmptySearchView.setVisibility(View.GONE);
        mRootView.findViewById(R.id.inc).setVisibility(View.GONE);
        // The generic error include is used on non-search screens, when offline, or when an
        // exception is present; only a search that finished online without an exception gets the
        // empty-search panel. Example: search screen, connected, exception null, errorCode 404
        // leads to the else branch with UiUtil's text for "404".
        if (!mFromSearch || !isConnectionAvailable || null != exception) {
            mRootView.findViewById(R.id.inc).setVisibility(View.VISIBLE);
            TextView tvHead = (TextView) mRootView.findViewById(R.id.error_messsge);
            TextView tvDesc = (TextView) mRootView.findViewById(R.id.error_message1);
            ImageView iv = (ImageView) mRootView.findViewById(R.id.error_img);

            if (!TextUtils.isEmpty(msgHead))
                tvHead.setText(msgHead);
            else
                tvHead.setVisibility(View.GONE);
            tvDesc.setText(msgDesc);
            // The offline icon needs both no connection and a non-empty head; since a nonzero
            // errorCode empties the head, that case always gets the default image.
            if (!isConnectionAvailable && !TextUtils.isEmpty(msgHead))
                iv.setBackgroundResource(R.drawable.ic_offline_grey);
            else
                iv.setBackgroundResource(R.drawable.img_omega);

            // if connection is available show gone network setting btn
            if (isConnectionAvailable) {
                mRootView.findViewById(R.id.inc).findViewById(R.id.network_setting_button)
                .setVisibility(View.GONE);
            } else {
                // The button opens the system Wi-Fi picker through the
                // "android.net.wifi.PICK_WIFI_NETWORK" intent action.
                mRootView.findViewById(R.id.inc).findViewById(R.id.network_setting_button)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
                    }
                });
            }

            tvHead.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            try {
                mEmptySearchView.setVisibility(View.VISIBLE);
                String text = "";
                if (errorCode != 0) {
                    text = UiUtil.getErrorMsg(String.valueOf(errorCode), exception, getActivity());
                } else
                    if (mFromFilter) {
                        mStartAgain.setVisibility(View.GONE);
                        mEmptySearchDescText.setVisibility(View.GONE);
                        // The search text is wrapped in double quotes before formatting, e.g.
                        // mSearchText sofa becomes the argument "sofa" with quotes.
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
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        if (null != bundle && bundle.containsKey("CATEGORY_ID")) {
            mCategoryId = bundle.getString("CATEGORY_ID");
        }
    }

    @Override
    public void refreshUI(List<RetailItemCommunication> mRetailItemComm, AppError errors,
            Exception exception) {
        mListView.setVisibility(View.VISIBLE);
        try {

            // && binds tighter than ||, so the filter header shows when more than one item is
            // returned, or whenever mFromFilter is set, even for a null list; a single unfiltered
            // item hides it.
            if (mRetailItemComm != null && mRetailItemComm.size() > 1 || mFromFilter) {
                mFilterHeader.setVisibility(View.VISIBLE);
            } else {
                mFilterHeader.setVisibility(View.GONE);
            }
            String text = "";
            // A null list leaves the header empty; otherwise the count is formatted into
            // new_search_text, e.g. 12 items gives that string with 12.
            if (null != mRetailItemComm) {
                text = getResources().getString(R.string.new_search_text,
                        mRetailItemComm.size());

            }
            mSearchResultHeader.setText(text);
            mFilterHeader.setText(getResources().getString(R.string.filter_button_title));
            // A null list keeps whatever adapter the list already has.
            if (null != mRetailItemComm) {
                mListView.setAdapter(new ProductCardAdapter(mRetailItemComm, mParent, mCategoryId, this));
            }

            // restore list state
            if (mListState != null) {
                // Restored after the adapter is set so the positions refer to the new rows;
                // clearing it afterwards keeps later refreshes from jumping back.
                mListView.onRestoreInstanceState(mListState);
            }
            mListState = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the filter list is open.
        if (!isFilterListOpen) {
            moveToNext(position);
        }
    }

    @Override
    protected void hideError() {
        mRootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        mRootView.findViewById(R.id.inc).setVisibility(View.GONE);
        if (mEmptySearchView != null) {
            mEmptySearchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onStop runs before onDestroy, so the list reference is no longer needed for saving state
        // by the time it is cleared.
        mListView = null;
    }

    @Override
    protected void showProgress() {
        // Reinstalls the progress bar as the empty view, so it shows again while the list has no
        // rows.
        mListView.setEmptyView(mProgressBar);
    }

    /**
     * Requires refreshUI to have set a ProductCardAdapter; the cast and call fail if no adapter
     * has been installed yet.
     */
    @Override
    protected void notifyDataChanged() {
        ((ProductCardAdapter) mListView.getAdapter()).notifyDataSetChanged();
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

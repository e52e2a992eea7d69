/*
 * Phone layout for the top-level category list with its search field. The list's saved state is
 * kept in mListState through onSaveInstanceState, onActivityCreated and onStop, and refreshUI
 * applies it once after installing a new adapter. onCreateView, onResume and onStop manage the
 * keyboard and a fade overlay. Item clicks go to moveToNext with a flag telling whether the
 * position lies in the leading seasonal block.
 */
package com.selravik.kompis.browse;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.products.ProductTopLevelAdapter;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.browse.model.CatalogElement;
import com.selravik.shared.util.Constant;

import java.util.List;

/**
 * this class is for phone only.
 *
 */
public class CategoryTopLevelPhoneFragment extends CategorysBaseFragment implements AdapterView.OnItemClickListener {

	private static final String KEY_LIST_STATE = "KEY_LIST_STATE";

	/**
	 * Pending list state; refreshUI clears it after restoring it, so later refreshes do not jump
	 * back to an old position.
	 */
	private Parcelable mListState;

	private ListView mListView = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// Restore last state for checked position.
			if (savedInstanceState.containsKey(KEY_LIST_STATE)) {

				// Only stored here; it is applied once refreshUI has given the list an adapter.
				mListState = savedInstanceState.getParcelable(KEY_LIST_STATE);
			}

		}
	}

	/**
	 * save those params data when fragment recycled so we can recovery it when
	 * activity recreate
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// mListView is null before onCreateView, and then nothing is saved.
		if (mListView != null) {
			// Save List State
			mListState = mListView.onSaveInstanceState();
			outState.putParcelable(KEY_LIST_STATE, mListState);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_search, container, false);
		mListView = (ListView)view.findViewById(R.id.list_view);
		mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		mErrorMessage = (TextView)view.findViewById(R.id.errorMessage);
		mListView.setOnItemClickListener(this);
		mFadeView = view.findViewById(R.id.search_content_fade);
		// Tapping the fade overlay hides the keyboard and moves focus to the list.
		mFadeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UiUtil.hideKeyBoard(mParent, mListView);
				mListView.requestFocus();
			}
		});
		// As soon as the fragment appears, pop up the keyboard.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				UiUtil.showKeyBoard(mParent, mSearch);
			}
		}, 500);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Either the fragment's own flag or the shared one reopens the keyboard. The shared flag
		// is reset right away, so it applies to a single resume.
		if (mKeyboardOpened || Constant.i().isKeyBoardOpen()) {
			Constant.i().setKeyBoardOpen(false);
			mSearch.requestFocus();
			UiUtil.showKeyBoard(mParent, mSearch);
			mFadeView.setVisibility(View.VISIBLE);
		} else {
			UiUtil.hideKeyBoard(mParent, mSearch);
			mFadeView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		view.setSelected(true);
		CatalogElement catalogElement = (CatalogElement) adapterView.getAdapter().getItem(position);

		// Positions below mSizeOfSeasonal count as seasonal: with mSizeOfSeasonal of 3, positions
		// 0 to 2 pass true and position 3 passes false.
		if (position < mSizeOfSeasonal) {
			L.I("this is  mSizeOfSeasonal item");
			moveToNext(catalogElement, true);
		} else {
			moveToNext(catalogElement, false);
		}
	}

	@Override
	public void refreshUI(List<CatalogElement> result, AppError errors, Exception exception) {

		// Skips the update when the fragment is no longer attached, because the adapter needs the
		// activity as its context.
		if (getActivity() != null) {
            mPhoneAdapter = new ProductTopLevelAdapter(getActivity(), result);
			mListView.setAdapter(mPhoneAdapter);

            if (mListState != null) {
                mListView.onRestoreInstanceState(mListState);
                mListState = null;
            }
        }
	}

	@Override
	public void onStop() {
		super.onStop();
		// Captures the scroll state on stop, so a later refreshUI can put the list back where it
		// was.
		mListState = mListView.onSaveInstanceState();
		UiUtil.hideKeyBoard(mParent, mSearch);

		if (mFadeView != null) {
			mFadeView.setVisibility(View.GONE);
		}
	}
}

/*
 * Shows a category's sub-entries as a vertical list on phones and as a grid of cards on tablets,
 * and turns a tap on either into navigation. The two refreshUI overloads fill the adapters with
 * catalog elements and, in the second form, retail items. List and grid scroll positions are
 * captured in onStop and onSaveInstanceState, read back from the bundle in onActivityCreated, and
 * applied once at the next refresh. Taps from the list (onItemClick) and from the grid (touch
 * listener) both go through moveToNextAction, which picks a catalog or product path by the item's
 * view type.
 */
package com.selravik.kompis.browse;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.products.ProductTopLevelAdapter;
import com.selravik.kompis.products.event.ProductSelectedEvent;
import com.selravik.kompis.recycler.ProductTopLevelTabAdapter;
import com.selravik.kompis.base.recycler.RecyclerItemClickListener;
import com.selravik.kompis.recycler.SpacesItemDecoration;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.browse.model.CatalogElement;
import com.selravik.shared.products.model.RetailItemCommunication;

import java.util.List;

public class SubCategoryPhoneFragment extends SubCategoryBaseFragment
		implements AdapterView.OnItemClickListener {

	private ListView mListView = null;

	private RecyclerView mGridView = null;

	private View mProgressBar;

	private Parcelable mScreenViewState;

	private Parcelable mScreenGridViewState;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.activity_search, container,
				false);

		mFilterHeader = (LinearLayout) view.findViewById(R.id.filter_bar);
		mFilterText = (TextView) view.findViewById(R.id.filter_link);
		mFilterHolder = (FrameLayout) view.findViewById(R.id.filter_holder);
		mFilterFadeView = view.findViewById(R.id.filter_fade);

		mFilterFadeView.setOnClickListener(mOnClickListener);

		mListView = (ListView) view.findViewById(R.id.list_view);
		mGridView = (RecyclerView) view.findViewById(R.id.grid_view);

		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(
				getActivity(), getResources().getInteger(R.integer.grid_col_count));
		mGridView.addItemDecoration(
				new SpacesItemDecoration(getResources().getDimension(
						R.dimen.product_card_grid_horizontal_spacing),
						getResources().getDimension(R.dimen.product_card_grid_vertical_spacing)));
		mGridView.setLayoutManager(mLayoutManager);
		// The grid starts hidden; the four-argument refreshUI shows it only on tablets, where it
		// replaces the list.
		mGridView.setVisibility(View.GONE);

		setFilterWidth();

		// Only a fresh creation marks the fragment as empty; after a restore the inherited flag
		// keeps whatever value it already had.
		if (savedInstanceState == null) {
			isFragmentEmpty = true;

		}
		// Grid taps pass false so that moveToNextAction reads the item from mGridAdapter rather
		// than from the list adapter.
		mGridView.addOnItemTouchListener(
				new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						moveToNextAction(position, false);
					}
				})
		);

		mProgressBar = view.findViewById(R.id.progressBar);
		// The progress bar is the list's empty view, so it shows until the list adapter has items;
		// on tablets the list is not used, so visibility is set by hand from the grid adapter
		// instead.
		mListView.setEmptyView(mProgressBar);
		if (UiUtil.isTablet(getActivity()))
			checkGridAdapterIsEmpty();

		mFilterText.setText(getResources().getString(R.string.filter_button_title));
		mFilterText.setOnClickListener(mOnClickListener);

		mListView.setOnItemClickListener(this);
		view.findViewById(R.id.search_content_fade).setVisibility(View.GONE);
		return view;
	}

	/**
	 * Shows the progress bar while the grid has no adapter or zero items, as before the first
	 * tablet refreshUI, and hides it otherwise.
	 */
	private void checkGridAdapterIsEmpty() {
		if (mGridAdapter == null || mGridAdapter.getItemCount() == 0) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else
			mProgressBar.setVisibility(View.GONE);
	}

	private ProductTopLevelTabAdapter mGridAdapter;
	private ProductTopLevelAdapter mListAdapter;

	/**
	 * Resolves a tapped position to an item from the list adapter (isListClikc true) or the grid
	 * adapter, then dispatches on its view type: 0 opens a catalog element through the inherited
	 * moveToNext, 1 posts a product selection, and any other type is ignored.
	 */
	private void moveToNextAction(int position, boolean isListClikc) {
		int viewType;
		if (isListClikc)
			viewType = mListView.getAdapter()
					.getItemViewType(position);
		else
			viewType = mGridAdapter.getItemViewType(position);
		L.I("select position : " + position + " viewType:  " + viewType);

		switch (viewType) {
		case 0: // catalog element
			CatalogElement catalogElement;
			if (isListClikc)
				catalogElement = (CatalogElement) mListView.getAdapter().getItem(
						position);
			else
				catalogElement = (CatalogElement) mGridAdapter.getItem(position);
			L.I("is Seasonal sub : " + isSeasonal);
			moveToNext(catalogElement, isSeasonal);
			break;

		case 1: // product item
			RetailItemCommunication retailItemComm;
			if (isListClikc)
				retailItemComm = (RetailItemCommunication) mListView.getAdapter()
						.getItem(position);
			else
				retailItemComm = (RetailItemCommunication) mGridAdapter.getItem(position);
			moveToNext(position, retailItemComm);
			break;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		moveToNextAction(position, true);
	}

	/**
	 * Posts a ProductSelectedEvent with the trimmed item type and number, the position and the
	 * origin; a negative position or a null item posts nothing, and any exception while building
	 * or posting, such as a null type or number failing on trim, is only printed.
	 */
	protected void moveToNext(final int position,
			final RetailItemCommunication retailItemComm) {
		if ((position >= 0) && (retailItemComm != null)) {
			try {
				mBus.post(new ProductSelectedEvent(retailItemComm.getItemType()
						.trim(), retailItemComm.getItemNo().trim(), position,
						retailItemComm.getGPRItemOrigin(), false));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void refreshUI(final List<CatalogElement> result,
						  final AppError errors, final Exception exception) {

		// The list adapter is built only when none exists or it is empty, so later calls keep the
		// existing list; this overload supplies no retail items.
		if (mListView.getAdapter() == null || mListView.getAdapter().isEmpty())
			mListView.setAdapter(
					mListAdapter = new ProductTopLevelAdapter(getActivity(), result));

		// Saved positions are applied once and then cleared, so a later refresh does not jump back
		// to an old scroll position.
		if (mScreenViewState != null) {
			mListView.onRestoreInstanceState(mScreenViewState);
			mScreenViewState = null;
		}
		if (mScreenGridViewState != null) {
			mGridView.getLayoutManager().onRestoreInstanceState(mScreenGridViewState);
			mScreenGridViewState = null;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Only a bundle from a recreated fragment holds these keys; the values wait in the fields
		// until a refreshUI call applies them.
		if (savedInstanceState != null) {
			// Restore saved list and grid states.
			if (savedInstanceState.containsKey("KEY_LIST_STATE"))
				mScreenViewState = savedInstanceState.getParcelable("KEY_LIST_STATE");
			if (savedInstanceState.containsKey("KEY_GRID_STATE"))
				mScreenGridViewState = savedInstanceState.getParcelable("KEY_GRID_STATE");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Current positions are taken only when the views exist; otherwise the values last
		// captured in onStop are written, and these may be null.
		if (mListView != null)
			mScreenViewState = mListView.onSaveInstanceState();
		if (mGridView != null)
			mScreenGridViewState = mGridView.getLayoutManager().onSaveInstanceState();

		outState.putParcelable("KEY_LIST_STATE", mScreenViewState);
		outState.putParcelable("KEY_GRID_STATE", mScreenGridViewState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Captured here so that returning to the fragment without recreating it can restore the
		// scroll positions at the next refreshUI.
		mScreenViewState = mListView.onSaveInstanceState();
		mScreenGridViewState = mGridView.getLayoutManager().onSaveInstanceState();
	}

	@Override
	public void refreshUI(final List<CatalogElement> result,
						  final List<RetailItemCommunication> retailItemComms,
						  final AppError errros, final Exception exception) {
		// Tablets show the grid and hide both the list and the progress bar; phones show the list
		// and hide the grid.
		if (UiUtil.isTablet(mParent)) {
			mProgressBar.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);

			// A missing or empty grid adapter is replaced by a new one built from both lists;
			// otherwise only the retail items are swapped in, and a null retail list leaves the
			// grid as it is.
			if (mGridView.getAdapter() == null || mGridView.getAdapter().getItemCount() == 0) {
				mGridAdapter = new ProductTopLevelTabAdapter(getActivity(), result, retailItemComms, this);
				mGridView.setAdapter(mGridAdapter);
			} else if (retailItemComms != null)
				mGridAdapter.updateList(retailItemComms);
			if (mScreenGridViewState != null) {
				mScreenGridViewState = null;
			}
		} else {
			mListView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);

			// On phones nothing changes when retailItemComms is null; the catalog elements in
			// result are used only when a new list adapter is built.
			if (retailItemComms != null) {
				if (mListView.getAdapter() == null || mListView.getAdapter().isEmpty()) {
					mListAdapter = new ProductTopLevelAdapter(
							getActivity(), result, retailItemComms, this);
					mListView.setAdapter(mListAdapter);

				} else
					mListAdapter.updateList(retailItemComms);
			}

			if (mScreenViewState != null) {
				mListView.onRestoreInstanceState(mScreenViewState);
				mScreenViewState = null;
			}
		}
	}
}

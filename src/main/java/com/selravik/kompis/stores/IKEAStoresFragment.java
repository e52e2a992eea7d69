/*
 * Shows a list of stores with the favourite and the selected store marked, kept in step with other
 * screens through the bus. onCreateView inflates the views and shows a progress indicator. setData
 * supplies the stores and the favourite, and refreshUI replaces the spinner with a newly built
 * adapter. While the fragment is resumed, an inner subscriber rebuilds the list when the favourite
 * changes and moves the checked row when a marker or info event selects a store. Row clicks post a
 * StoreSelectedEvent. The data is cached in fields so that onResume can redraw it.
 */
package com.selravik.kompis.stores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.fragments.BaseFragment;
import com.selravik.kompis.stores.event.StoreInfoSelectedEvent;
import com.selravik.kompis.stores.event.StoreMarkerSelectedEvent;
import com.selravik.kompis.stores.event.StoreSelectedEvent;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.stores.model.StoreRefList;
import com.selravik.shared.user.event.FavStoreChangeEvent;
import com.squareup.otto.Subscribe;

import java.util.List;

@SuppressWarnings("deprecation")
public class IKEAStoresFragment extends BaseFragment {
    private ListView mStoreList;
    protected List<StoreRef> mStoreRef;
    private StoreRef mFavStore;
    protected TextView mErrorMessage;
    private View mStatusInfoLayout;
    protected ProgressBar mProgressBar;
    private EventHandler mEventHandler;
    /**
     * -1 means no row is selected. The value is handed to every new adapter, so a rebuilt list
     * keeps the current selection.
     */
    private int mSelectedIndex = -1;
    private StoreListAdapter mStoreListAdapter;
    /**
     * Only refreshUI synchronizes on this, around building and attaching a replacement adapter.
     */
    private Object lock = new Object();

    /**
     * Builds a fresh adapter on every call instead of updating the old one. It does nothing while
     * the fragment is detached from its activity.
     */
    private void refreshUI(List<StoreRef> storeRefs) {
        if (getActivity() != null) {
            hideProgressBar(mStoreList);
            hideErrorMessage();
            if (mStoreList != null) {
                synchronized (lock) {
                	// Single-choice mode is what lets setItemChecked in the event handlers
                	// highlight exactly one row.
                	mStoreList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    mStoreListAdapter = new StoreListAdapter(mParent, storeRefs, mFavStore, mSelectedIndex);
                    mStoreList.setAdapter(mStoreListAdapter);
                }
            }

        }
    }

    /**
     * Swaps the spinner for the error text inside the shared status area, leaving the list's own
     * visibility unchanged.
     */
    protected void showErrorMessage(String error) {
        if (mStatusInfoLayout != null) {
            mStatusInfoLayout.setVisibility(View.VISIBLE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mErrorMessage != null) {
            mErrorMessage.setText(error);
            mErrorMessage.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorMessage() {
        if (mErrorMessage != null && mErrorMessage.getVisibility() == View.VISIBLE) {
            mErrorMessage.setVisibility(View.GONE);
        }
        if (mStatusInfoLayout != null) {
            mStatusInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Otto throws when an object that is not registered is unregistered. The catch keeps
            // onPause from failing in that case.
            mBus.unregister(mEventHandler);
        } catch (Exception e) {
            L.W("No event handler to unregister");
        }
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause limits event delivery to the resumed
        // period. Cached data is then redrawn, because the view may have been recreated.
        mBus.register(mEventHandler);
        super.onResume();
        if (getActivity() != null && mStoreRef != null) {
            refreshUI(mStoreRef);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stores_content, container, false);
        TextView mStoreTitle = (TextView) view.findViewById(R.id.store_title);
        if (UiUtil.isTablet(getActivity())) {
            mStoreTitle.setVisibility(View.VISIBLE);
            mStoreTitle.setText(getActivity().getResources().getString(R.string.near_by_stores));
        } else {
            mStoreTitle.setVisibility(View.GONE);
        }
        // The handler is created with the view. onResume relies on it already existing when it
        // registers.
        mEventHandler = new EventHandler();
        mStoreList = (ListView) view.findViewById(R.id.store_list);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mErrorMessage = (TextView) view.findViewById(R.id.errorMessage);
        mStatusInfoLayout = (View) view.findViewById(R.id.statusInfo);
        mStoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if(position >= 0 && position < mStoreList.getCount()) {
                	// Rows exist only after refreshUI has attached an adapter, so
                	// mStoreListAdapter is set whenever a click arrives.
                	mBus.post(new StoreSelectedEvent(mStoreListAdapter.getItem(position)));
                }
            }
        });
        // The list stays hidden behind the spinner until setData or onResume supplies stores.
        showProgressBar(mStoreList);
        return view;
    }

    protected void showProgressBar(View content) {
        if (mStatusInfoLayout != null) {
            mStatusInfoLayout.setVisibility(View.VISIBLE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (content != null) {
            content.setVisibility(View.GONE);
        }
    }

    protected void hideProgressBar(View content) {
        if (mStatusInfoLayout != null) {
            mStatusInfoLayout.setVisibility(View.GONE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (content != null) {
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * storeRef must be non-null because it is dereferenced right away. If the fragment is not
     * attached, the data is only stored and is drawn on the next onResume.
     */
    public void setData(StoreRefList storeRef, StoreRef favStore) {
        mStoreRef = storeRef.getStoreRef();
        mFavStore = favStore;
        if (getActivity() != null && mStoreRef != null) {
            refreshUI(mStoreRef);
        }
    }

    private class EventHandler {
    	
        @Subscribe
        public void handleFavStoreChanged(FavStoreChangeEvent event) {
            // Events that arrive while detached are dropped; the cached favourite is not updated
            // for them.
            if (getActivity() != null) {
                mFavStore = event.favStore;
                if (mStoreRef != null) {
                    refreshUI(mStoreRef);
                }
            }
        }

        @Subscribe
        public void storeMarkerSelected(StoreMarkerSelectedEvent event) {
        	if(mStoreListAdapter != null) {
	            StoreRef store = event.store;
	            if (store != null) {
	            	if (mStoreRef != null) {
	            		// For example, a marker for the third store in the list gives index 2. Row
	            		// 2 is checked, and later rebuilds keep index 2 selected.
	            		mSelectedIndex = mStoreListAdapter.getStoreIndex(store);
	                    mStoreListAdapter.setSelectedIndex(mSelectedIndex);
	                    mStoreList.setItemChecked(mSelectedIndex, true);;
	                }
	            }
        	}
        }
        
        @Subscribe
        public void storeMarkerSelected(StoreInfoSelectedEvent event) {
        	if (mStoreListAdapter != null) {
	            StoreRef store = event.store;
	            if (store != null) {
	            	if (mStoreRef != null) {
	            		mSelectedIndex = mStoreListAdapter.getStoreIndex(store);
	                    mStoreListAdapter.setSelectedIndex(mSelectedIndex);
	                    mStoreList.setItemChecked(mSelectedIndex, true);;
	                }
	            }
        	}
        }
    }
}

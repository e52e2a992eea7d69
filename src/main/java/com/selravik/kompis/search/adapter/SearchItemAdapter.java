/*
 * Base adapter for the search lists: subclasses hand a list of DisplayItems to setItems, toRow
 * wraps each item in the view model for its type, and the RecyclerView then asks each row model
 * for its type, from which layout picks the binding layout. Every layout receives its row model
 * through the binding variable BR.model, so each must declare a variable named model. Rows are
 * rebuilt in full, and the whole list is redrawn on every update.
 */
package com.selravik.kompis.search.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.BR;
import com.selravik.kompis.R;
import com.selravik.kompis.search.db.entity.RecentEntity;
import com.selravik.kompis.search.model.DisplayItems;
import com.selravik.kompis.search.model.TopSearches;
import com.selravik.kompis.search.viewmodel.SearchCategoryViewModel;
import com.selravik.kompis.search.viewmodel.SearchDividerViewModel;
import com.selravik.kompis.search.viewmodel.SearchEmptyViewModel;
import com.selravik.kompis.search.viewmodel.SearchProductViewModel;
import com.selravik.kompis.search.viewmodel.SearchRecentViewModel;
import com.selravik.kompis.search.viewmodel.SearchStoreViewModel;
import com.selravik.kompis.search.viewmodel.SearchTopSearchesViewModel;
import com.selravik.kompis.search.viewmodel.SearchViewModelBase;
import com.selravik.kompis.search.viewmodel.SuggestSearchViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows search rows: each item gets the row view model and binding layout of its type.
 */
abstract class SearchItemAdapter extends RecyclerView.Adapter<SearchItemAdapter.Holder> {

    private final SuggestSearchViewModel.SearchNavigation mSearchNavigation;
    private final List<SearchViewModelBase> mRows = new ArrayList<>();
    /**
     * Read only while rows are built, so a new phrase shows up in the empty row after the next
     * setItems.
     */
    protected String mCurrentSearchPhrase = "";

    SearchItemAdapter(SuggestSearchViewModel.SearchNavigation searchNavigation) {
        mSearchNavigation = searchNavigation;
    }

    public void setCurrentSearchPhrase(String currentSearchPhrase) {
        mCurrentSearchPhrase = currentSearchPhrase;
    }

    /** Replaces the rows with the given items; null items stand for the empty result. */
    protected void setItems(List<? extends DisplayItems> items) {
        // Clearing first means an empty list leaves zero rows.
        mRows.clear();
        for (DisplayItems item : items) {
            mRows.add(toRow(item));
        }
        notifyDataSetChanged();
    }

    private SearchViewModelBase toRow(DisplayItems item) {
        // A null item becomes the empty-result row, which shows the current search phrase.
        if (item == null) {
            return new SearchEmptyViewModel(mCurrentSearchPhrase);
        }
        switch (item.getType()) {
            case DisplayItems.DIVIDER:
                return new SearchDividerViewModel(item);
            case DisplayItems.CATEGORY:
                return new SearchCategoryViewModel(item, mSearchNavigation);
            case DisplayItems.PRODUCT:
                return new SearchProductViewModel(item, mSearchNavigation);
            case DisplayItems.STORE:
                return new SearchStoreViewModel(item, mSearchNavigation);
            case DisplayItems.TOP_SEARCH:
                return new SearchTopSearchesViewModel((TopSearches.TopSearchPhrases) item, mSearchNavigation);
            // Any type not listed above is taken to be a RecentEntity; an item of another class
            // here would fail the cast.
            default:
                return new SearchRecentViewModel((RecentEntity) item, mSearchNavigation);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row model's own type picks the layout, so the values it returns must match the cases
        // in layout.
        return mRows.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // executePendingBindings applies the model at once, so a recycled view does not show the
        // previous row's data for a frame.
        holder.mBinding.setVariable(BR.model, mRows.get(position));
        holder.mBinding.executePendingBindings();
    }

    private static int layout(int viewType) {
        // Any view type not listed falls to the empty-result layout.
        switch (viewType) {
            case DisplayItems.DIVIDER:
                return R.layout.search_divider;
            case DisplayItems.CATEGORY:
                return R.layout.search_category;
            case DisplayItems.PRODUCT:
                return R.layout.search_product;
            case DisplayItems.STORE:
                return R.layout.search_store;
            case DisplayItems.TOP_SEARCH:
                return R.layout.search_top_searches;
            case DisplayItems.RECENT_SEARCH:
                return R.layout.search_recent;
            default:
                return R.layout.search_empty_result;
        }
    }

    /**
     * Holds the binding, so onBindViewHolder can set the model without looking views up again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ViewDataBinding mBinding;

        Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}

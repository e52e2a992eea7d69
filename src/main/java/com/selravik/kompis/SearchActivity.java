package com.selravik.kompis;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.browse.BrowseFragment;
import com.selravik.kompis.databinding.FragmentSuggestSearchBinding;
import com.selravik.kompis.search.SearchRepository;
import com.selravik.kompis.search.viewmodel.SuggestSearchViewModel;

/**
 * The search screen: recent searches, top searches and suggestions while typing. A phrase opens
 * the search results, a category its browse screen, a product its details and a store the store
 * picker.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentSuggestSearchBinding binding = DataBindingUtil.setContentView(this, R.layout.fragment_suggest_search);
        SuggestSearchViewModel viewModel = new ViewModelProvider(this, new SuggestSearchViewModel.Factory(
                SearchRepository.getInstance(), AppConfigManager.getInstance().isSearchSuggestionsEnabled()))
                .get(SuggestSearchViewModel.class);
        binding.setSearch(viewModel);
        binding.setLifecycleOwner(this);

        // The keyboard's search key runs the typed phrase.
        binding.searchProductsTextView.setOnEditorActionListener((view, actionId, event) -> {
            String phrase = view.getText().toString().trim();
            if (actionId != EditorInfo.IME_ACTION_SEARCH || phrase.isEmpty()) {
                return false;
            }
            viewModel.getSearchPhraseAction().sendAction(phrase);
            return true;
        });
        viewModel.getSearchPhraseAction().observe(this, phrase ->
                showBrowse(BrowseFragment.newInstance(true, false, false, phrase, null)));
        viewModel.getCategoryAction().observe(this, category ->
                showBrowse(BrowseFragment.newInstance(true, false, category.isSeasonal(), null, category.getKey())));
        viewModel.getProductAction().observe(this, product ->
                startActivity(ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(this,
                        product.getProductId(), product.getProductType(), ApiHelper.From.SEARCH)));
        viewModel.getStoreAction().observe(this, store ->
                startActivity(ApiHelper.StorePickerActivityApi.getStorePickerActivityIntent(this, store.getStoreId())));
    }

    private void showBrowse(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}

/*
 * Binds the suggest-search layout to a SuggestSearchViewModel and turns the view model's actions
 * into navigation. Phrases and categories replace the content with a BrowseFragment on the back
 * stack, while products and stores start other activities. The search view is hidden while a
 * results fragment is shown and reappears when the back stack empties.
 */
package com.selravik.kompis;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.browse.BrowseFragment;
import com.selravik.kompis.databinding.FragmentSuggestSearchBinding;
import com.selravik.kompis.search.SearchRepository;
import com.selravik.kompis.search.viewmodel.SuggestSearchViewModel;

/**
 * The search screen: recent searches, top searches and suggestions while typing. A phrase opens
 * the search results, a category its browse screen, a product its details and a store the store
 * picker.
 */
public class SearchActivity extends AppCompatActivity implements WelcomeScreenActions {

    private FragmentSuggestSearchBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentSuggestSearchBinding binding = DataBindingUtil.setContentView(this, R.layout.fragment_suggest_search);
        // The binding is kept in a field for showBrowse, while the lambdas below use the local
        // variable.
        mBinding = binding;
        // The search view shows again when the results are left.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> binding.getRoot().setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));
        // The factory gets the repository and whether suggestions are switched on;
        // ViewModelProvider keeps the same view model across configuration changes.
        SuggestSearchViewModel viewModel = new ViewModelProvider(this, new SuggestSearchViewModel.Factory(
                SearchRepository.getInstance(), AppConfigManager.getInstance().isSearchSuggestionsEnabled()))
                .get(SuggestSearchViewModel.class);
        binding.setSearch(viewModel);
        // Setting the lifecycle owner lets LiveData used in the layout update the views.
        binding.setLifecycleOwner(this);

        // The keyboard's search key runs the typed phrase.
        binding.searchProductsTextView.setOnEditorActionListener((view, actionId, event) -> {
            String phrase = view.getText().toString().trim();
            // Other keys, or a blank phrase, return false and leave the key to its default
            // handling; a phrase typed as "  sofa " is sent as "sofa".
            if (actionId != EditorInfo.IME_ACTION_SEARCH || phrase.isEmpty()) {
                return false;
            }
            // The phrase goes through the view model's action rather than straight to showBrowse,
            // so the observer below is the one place that opens phrase results.
            viewModel.getSearchPhraseAction().sendAction(phrase);
            return true;
        });
        viewModel.getSearchPhraseAction().observe(this, phrase ->
                showBrowse(BrowseFragment.newInstance(true, false, false, phrase, null)));
        // A category opens browse by its key and seasonal flag, with no phrase.
        viewModel.getCategoryAction().observe(this, category ->
                showBrowse(BrowseFragment.newInstance(true, false, category.isSeasonal(), null, category.getKey())));
        viewModel.getProductAction().observe(this, product ->
                startActivity(ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(this,
                        product.getProductId(), product.getProductType(), ApiHelper.From.SEARCH)));
        viewModel.getStoreAction().observe(this, store ->
                startActivity(ApiHelper.StorePickerActivityApi.getStorePickerActivityIntent(this, store.getStoreId())));
    }

    private void showBrowse(Fragment fragment) {
        // The search view is hidden right away, because the back stack listener fires only once
        // the committed transaction runs.
        mBinding.getRoot().setVisibility(View.GONE);
        // Replacing android.R.id.content puts the results over the whole window, and the back
        // stack entry lets back return to the search view.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** A product chosen in the results opens its details. */
    @Override
    public void productSelectedAction(RetailItemCommunication offer, int eventAction, boolean visualize) {
        // eventAction and visualize are not used; every choice opens the product details.
        showProductDetail(offer);
    }

    @Override
    public void showProductDetail(RetailItemCommunication product) {
        startActivity(ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(this, product, ApiHelper.From.SEARCH));
    }

    @Override
    public void searchProductAction(String searchText) {
        // A search from the results takes the same browse path as a typed phrase.
        showBrowse(BrowseFragment.newInstance(true, false, false, searchText, null));
    }

    // The welcome screen's other actions are not raised by the search screen's content.
    @Override
    public void showCampaignList() {
    }

    @Override
    public void showNewProductsList() {
    }

    @Override
    public void showPopularProductsList() {
    }

    @Override
    public void showOfferList() {
    }

    @Override
    public void showCampaignDetail(Campaign campaign) {
    }

    @Override
    public void showProductCategory(String categoryName, boolean isOfferList) {
    }

    @Override
    public void showShoppingList() {
    }

    @Override
    public void visualSearch() {
    }

    @Override
    public void scanAction() {
    }
}

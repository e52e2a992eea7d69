/*
 * Drives the search screen from a bound search phrase that is turned into a debounced stream. A
 * phrase that is too short, or any phrase when the new features are off, keeps the recent-search
 * adapter and reloads recent phrases. Otherwise the list switches to the suggestion adapter and
 * network suggestions are fetched. Row models call the SearchNavigation here, which turns each tap
 * into a one-shot action for the screen to observe. All subscriptions share one
 * CompositeDisposable, which onCleared or cleanUp clears.
 */
package com.selravik.kompis.search.viewmodel;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.base.view.ActionLiveData;
import com.selravik.kompis.search.SearchRepository;
import com.selravik.kompis.search.adapter.RecentSearchAdapter;
import com.selravik.kompis.search.adapter.SuggestSearchAdapter;
import com.selravik.kompis.search.model.Category;
import com.selravik.kompis.search.model.DisplayItems;
import com.selravik.kompis.search.model.Product;
import com.selravik.kompis.search.model.Store;
import com.selravik.kompis.search.model.TopSearches;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SuggestSearchViewModel extends ViewModel {

    /**
     * A phrase must be longer than this to ask for suggestions: "ab" qualifies, but "a" does not.
     */
    private static final int SEARCH_PHRASE_THRESHOLD = 1;
    /**
     * The phrase is passed on only after 200 ms with no further edits, so typing "abc" quickly
     * gives one emission, not three.
     */
    private static final int SEARCH_PHRASE_API_DEBOUCE = 200;

    /**
     * Each kind of tap has its own action stream, exposed by the getters below.
     */
    private final ActionLiveData<Product> mProductsActionLiveData = new ActionLiveData<>();
    private final ActionLiveData<Category> mCategoryActionLiveData = new ActionLiveData<>();
    private final ActionLiveData<Store> mStoreActionLiveData = new ActionLiveData<>();
    private final ActionLiveData<String> mSearchPhraseActionLiveData = new ActionLiveData<>();

    private final SearchRepository mSearchRepository;
    /**
     * When false, the filter never lets a phrase through, so no suggestions are requested and top
     * searches are never loaded.
     */
    private final boolean mIsNewSearchFeaturesEnabled;

    /**
     * Java field initializers run in order and both adapters read this field, so it must stay
     * declared above them.
     */
    private SearchNavigation mSearchNavigation = new SearchNavigation() {

        @Override
        public void openProduct(Product p) {
            mProductsActionLiveData.sendAction(p);
        }

        @Override
        public void openCategory(Category category) {
            mCategoryActionLiveData.sendAction(category);
        }

        @Override
        public void openStore(Store store) {
            mStoreActionLiveData.sendAction(store);
        }

        @Override
        public void search(String phrase) {
            mSearchPhraseActionLiveData.sendAction(phrase);
        }
    };

    private SuggestSearchAdapter mSuggestSearchAdapter = new SuggestSearchAdapter(mSearchNavigation);
    private RecentSearchAdapter mRecentSearchAdapter = new RecentSearchAdapter(mSearchNavigation);

    private final ObservableField<String> mSearchPhrase = new ObservableField<>("");
    /**
     * The list starts on the recent-search adapter, which matches the empty starting phrase.
     */
    private final ObservableField<RecyclerView.Adapter> mDataAdapter = new ObservableField<>(mRecentSearchAdapter);

    /**
     * clear() disposes every held subscription but leaves the container usable, so subscriptions
     * added later still work.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Holds the latest suggestions request so the next qualifying phrase can cancel it.
     */
    private Disposable mSuggestionsDisposable;

    /**
     * Gives the RecyclerView a LinearLayoutManager built from the view's own context, which is
     * vertical by default.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = recyclerView -> recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

    public SuggestSearchViewModel(SearchRepository searchRepository, boolean isNewSearchFeaturesEnabled) {

        mSearchRepository = searchRepository;
        mIsNewSearchFeaturesEnabled = isNewSearchFeaturesEnabled;

        // Debounced stream of search phrase changes, to avoid unnecessary calls to the api.
        mCompositeDisposable.add(io.reactivex.Observable.<String>create(e -> {

            // Add callback
            final Observable.OnPropertyChangedCallback propertyChangedCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    // Any property change on the field emits its current value into the stream.
                    e.onNext(mSearchPhrase.get());
                }
            };
            // Disposing the stream runs the cancellable below, which detaches this callback so the
            // field no longer holds on to the emitter.
            mSearchPhrase.addOnPropertyChangedCallback(propertyChangedCallback);

            // Remove callback
            e.setCancellable(() -> mSearchPhrase.removeOnPropertyChangedCallback(propertyChangedCallback));

        }).debounce(SEARCH_PHRASE_API_DEBOUCE, TimeUnit.MILLISECONDS)
                .filter(searchPhrase -> {

                    // If we have less than 2 chars, don't do the network call, but load the search phrases from the database instead.
                    boolean isNewSearchFeatureEnabledAndThresholdReached = false;

                    // For example, "ab" with features on gives true, while "a", or "abc" with
                    // features off, gives false.
                    if (searchPhrase.length() > SEARCH_PHRASE_THRESHOLD && mIsNewSearchFeaturesEnabled) {
                        isNewSearchFeatureEnabledAndThresholdReached = true;
                    }

                    // Set the search phrase so we can highlight it.
                    mSuggestSearchAdapter.setCurrentSearchPhrase(searchPhrase);
                    // Both adapters get the phrase, whichever one ends up shown.
                    mRecentSearchAdapter.setCurrentSearchPhrase(searchPhrase);

                    // Swaps the bound adapter, and the list follows through data binding.
                    mDataAdapter.set(isNewSearchFeatureEnabledAndThresholdReached ? mSuggestSearchAdapter : mRecentSearchAdapter);

                    // If suggestions aren't used, get the recent search phrase updates.
                    if (!isNewSearchFeatureEnabledAndThresholdReached) {
                        // Recent phrases are reloaded for this exact phrase whenever suggestions
                        // are not used.
                        triggerRecentSearchPhraseUpdate(searchPhrase);
                    }

                    // Returning false stops the phrase here, so only qualifying phrases reach the
                    // network subscriber below.
                    return isNewSearchFeatureEnabledAndThresholdReached;
                })
                .subscribe(searchPhrase -> {
                    // Each qualifying phrase starts its own request; the previous one is
                    // cancelled first, so an older reply cannot overwrite newer results.
                    if (mSuggestionsDisposable != null) {
                        // CompositeDisposable.remove also disposes the removed request.
                        mCompositeDisposable.remove(mSuggestionsDisposable);
                    }
                    // The reply is flattened into items, invalid ones are dropped, and the rest
                    // are gathered back into one list on the main thread before the adapter sees
                    // it.
                    Disposable disposable = mSearchRepository.searchSuggestions(searchPhrase)
                            .toObservable()
                            .flatMapIterable(s -> s)
                            .filter(DisplayItems::isValid)
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    (data) -> mSuggestSearchAdapter.updateData(data),
                                    e -> {
                                        Timber.d(e, "Something went wrong with suggestions.");
                                        // On failure the suggestions are emptied so results for an
                                        // older phrase do not stay on screen.
                                        mSuggestSearchAdapter.updateData(Collections.emptyList());
                                    }
                            );
                    mSuggestionsDisposable = disposable;
                    // The request is also held in the composite, so clearing it cancels a request
                    // still running.
                    mCompositeDisposable.add(disposable);
                }, e -> {
                    // An error ends the phrase stream, so after this, edits no longer update the
                    // list until a new view model is made.
                    Timber.d(e, "Something went wrong with the text observer.");
                    mSuggestSearchAdapter.updateData(Collections.emptyList());
                }, () -> Timber.d("Done with suggestions.")));

        // Trigger first recent searches
        triggerRecentSearchPhraseUpdate(JavaUtil.safeValue(mSearchPhrase.get(), ""));
        // Top searches are loaded once, at construction.
        getTopSearches();
    }

    private void getTopSearches() {

        // With the new features off, top searches are never fetched and the adapters keep whatever
        // they had.
        if (!mIsNewSearchFeaturesEnabled) {
            return;
        }

        Disposable topSearches = mSearchRepository.getTopSearches()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                            // The same response goes to both adapters, so either adapter can show
                            // it.
                            mRecentSearchAdapter.updateTopSearches(response);
                            mSuggestSearchAdapter.updateTopSearches(response);
                        },
                        e -> {
                            Timber.d(e, "Something went wrong when fetching top searches.");
                            // On failure both adapters get an empty list instead of being left
                            // unset.
                            List<TopSearches.TopSearchPhrases> empty = Collections.emptyList();
                            mRecentSearchAdapter.updateTopSearches(empty);
                            mSuggestSearchAdapter.updateTopSearches(empty);
                        });
        mCompositeDisposable.add(topSearches);
    }

    private void triggerRecentSearchPhraseUpdate(String query) {
        // Each call adds another subscription to the composite, and results reach the adapter on
        // the main thread.
        Disposable recentSearchPhrases = mSearchRepository.getRecentSearchPhrases(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recentEntities -> mRecentSearchAdapter.updateRecentSearches(recentEntities, !StringUtil.isEmpty(query)));
        mCompositeDisposable.add(recentSearchPhrases);
    }

    public ObservableField<RecyclerView.Adapter> getDataAdapter() {
        return mDataAdapter;
    }

    @Override
    protected void onCleared() {
        // Clearing also detaches the phrase callback from the bound field.
        mCompositeDisposable.clear();
    }

    public ActionLiveData<Product> getProductAction() {
        return mProductsActionLiveData;
    }

    public ActionLiveData<Category> getCategoryAction() {
        return mCategoryActionLiveData;
    }

    public ActionLiveData<Store> getStoreAction() {
        return mStoreActionLiveData;
    }

    public ActionLiveData<String> getSearchPhraseAction() {
        return mSearchPhraseActionLiveData;
    }

    public void cleanUp() {
        // This does the same as onCleared, so after it phrase edits no longer update the list.
        mCompositeDisposable.clear();
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    public ObservableField<String> getSearchPhrase() {
        return mSearchPhrase;
    }

    /**
     * Passes the flag through as the view model's new-features switch.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final SearchRepository mSearchRepository;
        private final boolean mIsSuggestionsEnabled;

        public Factory(SearchRepository searchRepository, boolean isSuggestionsEnabled) {
            mSearchRepository = searchRepository;
            mIsSuggestionsEnabled = isSuggestionsEnabled;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored, so this factory always builds a SuggestSearchViewModel.
            return (T) new SuggestSearchViewModel(mSearchRepository, mIsSuggestionsEnabled);
        }
    }

    /**
     * Row models call these methods, and the implementation above forwards each one to its action
     * stream.
     */
    public interface SearchNavigation {
        void openProduct(Product p);

        void openCategory(Category c);

        void openStore(Store store);

        void search(String searchPhrase);
    }
}

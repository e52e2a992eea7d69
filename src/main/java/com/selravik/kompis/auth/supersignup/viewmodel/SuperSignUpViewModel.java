/*
 * Drives the sign-up screen. On creation it loads field definitions from the repository, maps each
 * one to a row view model, appends the submit button row and hands the list to the adapter. Tab
 * selection switches between family and non-family fields through that same adapter, and the
 * family flag is used again when the JSON body is built. Submitting validates the rows, posts the
 * values, and after a successful response fetches credentials from the adapter and logs in,
 * passing a successful auth response to the user repository. Errors that carry a message reach the
 * view as snackbar text, and picker requests arrive through a separate LiveData.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selravik.kompis.auth.supersignup.SuperSignUpRepository;
import com.selravik.kompis.auth.user.UserRepository;
import com.selravik.kompis.auth.user.db.UserDatabase;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.base.databindings.TabLayoutBindings;
import com.selravik.kompis.base.user.model.AuthResponse;
import com.selravik.kompis.base.util.JavaUtil;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SuperSignUpViewModel extends ViewModel {

    /**
     * Position of the family tab; selecting this position means a family account.
     */
    private static final int FAMILY_TAB_INDEX = 1;

    private MutableLiveData<String> mSnackbarErrorMessage = new MutableLiveData<>();
    /**
     * Starts true; when the tab layout is hidden it never changes, so sign-up then posts as a
     * family account.
     */
    private ObservableField<Boolean> mIsFamilyAccount = new ObservableField<>(true);
    private MutableLiveData<SuperSignUpFieldViewModelBase> mPickerObservable = new MutableLiveData<>();
    private SignUpAdapter mSignUpAdapter = new SignUpAdapter();

    private final SignUpHandler mSignUpHandler = () -> attemptSignUp();

    /**
     * postValue lets a picker request come from any thread, and the observer receives the row that
     * wants a picker.
     */
    private final PickerHandler mLocalPickerHandler = mPickerObservable::postValue;

    /**
     * Attaches the one shared adapter, the same object the mapper gives to checkbox rows as their
     * handler.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = (RecyclerView view) -> {
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        view.setAdapter(mSignUpAdapter);
        view.setLayoutManager(layoutManager);
    };

    @NonNull
    private final TabLayoutBindings.TabLayoutInitializer mTabLayoutInitializer = (TabLayout tabLayout) -> {
        // When the config does not report full membership, the tabs are hidden and no listener is
        // added, so the account type cannot change.
        if (!AppConfigManager.getInstance().isMemberFull()) {
            tabLayout.setVisibility(View.GONE);
        } else {
            // The family tab is selected before the listener is added, so this first selection
            // does not call toggleFamilyFields on the adapter.
            final TabLayout.Tab tab = tabLayout.getTabAt(FAMILY_TAB_INDEX);
            if (tab != null) {
                tab.select();
                mIsFamilyAccount.set(true);
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Any tab other than index 1 counts as non-family.
                    final Boolean isFamilyTab = tab.getPosition() == FAMILY_TAB_INDEX;
                    mIsFamilyAccount.set(isFamilyTab);
                    mSignUpAdapter.toggleFamilyFields(isFamilyTab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // no-op
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // no-op
                }
            });
        }
    };

    @NonNull
    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    public TabLayoutBindings.TabLayoutInitializer getTabLayoutInitializer() {
        return mTabLayoutInitializer;
    }

    public ObservableField<Boolean> getIsFamilyAccount() {
        return mIsFamilyAccount;
    }

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private final SuperSignUpRepository mSignUpRepository = SuperSignUpRepository.getInstance();

    public SuperSignUpViewModel() {
        // Each entity is mapped on the main thread; a null from the mapper becomes an empty Maybe
        // and is skipped, and toList gathers the remaining rows into one list.
        mCompositeDisposable.add(mSignUpRepository.getSignUpFields().toFlowable()
                .flatMap(Flowable::fromIterable)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapMaybe((superSignUpEntity -> Maybe.fromCallable(() -> SuperSignUpFieldMapper.mapToViewModel(superSignUpEntity, mSignUpAdapter, mLocalPickerHandler))))
                .toList()
                .subscribe(fieldViewModels -> {
                    final SuperSignUpButtonViewModel buttonViewModel = new SuperSignUpButtonViewModel(mSignUpHandler);
                    // The button row goes after all field rows.
                    fieldViewModels.add(buttonViewModel);
                    mSignUpAdapter.update(fieldViewModels);
                }, error -> {
                    // An error with an empty message produces no snackbar.
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        mSnackbarErrorMessage.postValue(error.getMessage());
                    }
                })
        );

    }

    @Override
    protected void onCleared() {
        // Disposing the composite afterwards also cancels any sign-up request still in flight.
        mSignUpAdapter.cleanUpViewModels();
        mCompositeDisposable.dispose();
    }

    private void attemptSignUp() {

        // When the adapter reports invalid input, no request is made.
        if (!mSignUpAdapter.validateInputData()) {
            return;
        }

        final boolean isFamilyAccount = JavaUtil.safeValue(mIsFamilyAccount.get(), false);
        final String jsonStringForPost = mSignUpAdapter.getValuesAsJsonString(isFamilyAccount);

        final Disposable disposable = mSignUpRepository.signUp(jsonStringForPost).
                toObservable().flatMap(signUpPostResponse -> {
                    // A failed sign-up pushes the server errors into the rows and then ends the
                    // chain with a message-less Throwable, so the error handler shows no snackbar
                    // for it.
                    if (signUpPostResponse.isSuccessful()) {
                        // On success the adapter supplies the login body used by the next step.
                        return mSignUpAdapter.getCredentials();
                    } else {
                        mSignUpAdapter.updateErrors(signUpPostResponse.getErrors());
                        return Observable.error(new Throwable());
                    }
                }).flatMap(loginBody ->
                mSignUpRepository.login(loginBody).toObservable())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .filter(AuthResponse::isAuthSuccessful)
                .subscribe(authResponse ->
                        UserRepository.getInstance(UserDatabase.getInstance()).handleLoginResponse(authResponse),
                        error -> {
                            // Auth responses that fail isAuthSuccessful are filtered out and end
                            // silently; postValue is used because this runs on an io thread.
                            if (!TextUtils.isEmpty(error.getMessage())) {
                                mSnackbarErrorMessage.postValue(error.getMessage());
                            }
                        });

        // Added to the composite so that onCleared cancels it; each submit adds another
        // subscription.
        mCompositeDisposable.add(disposable);
    }


    @NonNull
    public LiveData<SuperSignUpFieldViewModelBase> getPickerHandler() {
        return mPickerObservable;
    }

    @NonNull
    public LiveData<String> getErrorMessages() {
        return mSnackbarErrorMessage;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds this view model, so the cast is unchecked.
            return (T) new SuperSignUpViewModel();
        }
    }

    /**
     * Implemented by the sign-up adapter, which the mapper passes to checkbox and check-all rows.
     */
    interface SignUpAdapterHandler {
        void toggleFamilyFields(boolean isFamily);

        void toggleCheckAll();

        void setCheckBoxes(boolean checked);
    }

    /**
     * Given to the button row; calling it runs attemptSignUp.
     */
    interface SignUpHandler {
        void attemptSignUp();
    }

}

/*
 * Drives the discounts step of checkout: the user enters a family number or a discount code, and
 * each is posted to the checkout network service; a successful reply's sales order is handed to
 * ActiveCheckout. Config from MComConfigRepository is observed for the whole life of the view
 * model and decides which discount types are enabled. updateItems then filters an order's
 * discounts by those flags and feeds the same list to an expanded and a collapsed adapter. Text
 * listeners, network callbacks and autofill all write to the public observables the layout binds
 * to, and the inherited expandable arrow is shown only while neither discount has been applied.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.ActiveCheckout;
import com.selravik.kompis.mcommerce.checkout.DiscountHolder;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.checkout.adapter.DiscountOptionsAdapter;
import com.selravik.kompis.mcommerce.checkout.network.MCommCheckoutNetworkService;
import com.selravik.kompis.mcommerce.config.MComConfigRepository;
import com.selravik.kompis.mcommerce.db.MComConfigHolder;
import com.selravik.kompis.mcommerce.deliveryprice.CheckoutError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DiscountsViewModel extends CheckoutCategoryViewModel {

    /**
     * Inline error texts for the two inputs. Null hides them, and each text change or new add
     * request clears its own one.
     */
    public final ObservableField<String> familyError = new ObservableField<>();
    public final ObservableField<String> codeError = new ObservableField<>();
    public final ObservableField<String> familyNumber = new ObservableField<>();
    public final ObservableField<String> discountCode = new ObservableField<>();
    /**
     * Set true only when the server accepts the entry, or when updateItems finds a family discount
     * already on the order. Nothing here resets them, and both gate the expandable arrow.
     */
    public final ObservableBoolean familyDone = new ObservableBoolean(false);
    public final ObservableBoolean discountCodeDone = new ObservableBoolean(false);

    /**
     * Mirror the config flags. They decide which discount types getEnabledItems keeps, and they
     * stay false until the first non-null config arrives.
     */
    public final ObservableBoolean familyEnabled = new ObservableBoolean(false);
    public final ObservableBoolean discountCodeEnabled = new ObservableBoolean(false);

    public final ObservableBoolean showFamilyProgress = new ObservableBoolean(false);
    public final ObservableBoolean showDiscountCodeProgress = new ObservableBoolean(false);

    /**
     * The end drawable of each input starts as a cross and is swapped to the validation tick once
     * that discount is applied; the paired boolean controls whether it is shown at all.
     */
    public final ObservableInt familyDrawableEnd = new ObservableInt(R.drawable.ic_cross_vector);
    public final ObservableBoolean showFamilyDrawable = new ObservableBoolean(false);
    public final ObservableInt discountCodeDrawableEnd = new ObservableInt(R.drawable.ic_cross_vector);
    public final ObservableBoolean showDiscountCodeDrawable = new ObservableBoolean(false);

    /**
     * Held in a field so the same instance can be removed in onCleared.
     */
    private final Observer<MComConfigHolder> mConfigObserver = holder -> updateConfig(holder);
    /**
     * The flag passed to each adapter chooses between expanded and collapsed rendering; both
     * receive the same data in updateItems.
     */
    private final DiscountOptionsAdapter mDiscountOptionsAdapter = new DiscountOptionsAdapter(false);
    private final DiscountOptionsAdapter mDiscountOptionsCollapsedAdapter = new DiscountOptionsAdapter(true);
    /**
     * Count of discounts that passed the enabled filter, exposed through getNumberOfDiscounts.
     */
    private final ObservableInt mNumberOfDiscounts = new ObservableInt(0);
    /**
     * Kept so an in-flight post can be disposed in onCleared; each new click replaces the
     * reference.
     */
    private Disposable mPostFamilyDiscountDisposable;
    private Disposable mPostDiscountCodeDisposable;
    /**
     * Turned off before the family field is filled programmatically, so the resulting text-change
     * callback leaves errors and the arrow alone. Nothing in this class turns it back on.
     */
    private boolean mFamilyTextListenerEnabled = true;
    /**
     * Handed to the layout's RecyclerView binding; attaches the expanded adapter with a vertical
     * linear layout.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = view -> {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        view.setAdapter(mDiscountOptionsAdapter);
        view.setLayoutManager(layoutManager);
    };

    /**
     * Same setup as above, but with the collapsed adapter.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializerCollapsed = view -> {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        view.setAdapter(mDiscountOptionsCollapsedAdapter);
        view.setLayoutManager(layoutManager);
    };
    private final LiveData<MComConfigHolder> mMComConfigLiveData;

    /**
     * Package-private, so instances come from Factory. The config LiveData is observed with
     * observeForever because a view model has no lifecycle owner, which is why onCleared must
     * remove the observer. The arrow starts visible because both fields begin empty.
     */
    DiscountsViewModel(final @NonNull Application application) {
        super(application);
        mMComConfigLiveData = MComConfigRepository.getInstance().getConfig(getApplication().getApplicationContext());
        mMComConfigLiveData.observeForever(mConfigObserver);
        mShowExpandableArrow.set(true);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Timber.d("onCleared");
        // Disposing any pending post stops its callbacks from touching this cleared view model;
        // nulling the field marks it gone.
        if (mPostFamilyDiscountDisposable != null) {
            mPostFamilyDiscountDisposable.dispose();
            mPostFamilyDiscountDisposable = null;
        }
        if (mPostDiscountCodeDisposable != null) {
            mPostDiscountCodeDisposable.dispose();
            mPostDiscountCodeDisposable = null;
        }
        mMComConfigLiveData.removeObserver(mConfigObserver);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // If the family discount was already applied, enabling or disabling the step also marks it
        // completed.
        if (familyDone.get()) {
            mIsCompleted.set(true);
        }
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    public RecyclerViewInitializer getInitializerCollapsed() {
        return mRecyclerViewInitializerCollapsed;
    }

    /**
     * Called when family number text view has changed.
     * @param text text sequence
     * @param start start
     * @param lengthBefore length before
     * @param lengthAfter length after
     */
    public void onFamilyTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        // Skipped entirely once autofill has disabled the listener.
        if (!mFamilyTextListenerEnabled) {
            Timber.d("Family text listener is disabled");
            return;
        }

        familyError.set(null);

        // The cross drawable appears as soon as there is text. The arrow hides while typing and
        // comes back when the field is cleared, unless a discount is done. Only the text argument
        // is used; the other parameters match the binding's text-change signature.
        final boolean textNotEmpty = text.length() > 0;
        showFamilyDrawable.set(textNotEmpty);
        setExpandableArrow(!textNotEmpty);
    }

    /**
     * Called when discount code text view has changed.
     * @param text text sequence
     * @param start start
     * @param lengthBefore length before
     * @param lengthAfter length after
     */
    public void onDiscountCodeTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        // Clears the code error on every edit; the drawable and arrow follow the same rule as the
        // family field.
        codeError.set(null);
        final boolean textNotEmpty = text.length() > 0;
        showDiscountCodeDrawable.set(textNotEmpty);
        setExpandableArrow(!textNotEmpty);
    }

    private void setExpandableArrow(final boolean show) {
        // Example: show true with familyDone false and discountCodeDone false gives true. Once
        // either discount is done, the arrow stays hidden whatever is passed.
        mShowExpandableArrow.set(show && !this.familyDone.get() && !this.discountCodeDone.get());
    }

    /**
     * Called from xml layout.
     * @param view view
     */
    public void onAddFamilyCardClicked(final View view) {

        final String familyNumberValue = familyNumber.get();
        // Empty input is ignored without showing an error message.
        if (StringUtil.isEmpty(familyNumberValue)) {
            Timber.w("Family number is empty");
            return;
        }

        familyError.set(null);

        final ActiveCheckout.SessionUserHolder sessionUser = ActiveCheckout.getInstance().getSessionUser();
        // Without a session there is nothing to post against, so the click does nothing.
        if (sessionUser == null) {
            return;
        }

        // Posted on the io scheduler and observed on the main thread so the handlers can update
        // bound fields. Progress shows from subscription, and doFinally hides it after success,
        // error or disposal.
        mPostFamilyDiscountDisposable =
                MCommCheckoutNetworkService.getInstance().postDiscount(
                        sessionUser.sessionId,
                        sessionUser.sessionCookie,
                        SalesOrderHolder.DiscountType.FAMILY,
                        familyNumberValue)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showFamilyProgress.set(true))
                        .doFinally(() -> {
                            Timber.d("doFinally, stop progress");
                            showFamilyProgress.set(false);
                        })
                        .subscribe(this::handleFamilyResponse, this::handleFamilyError);
    }

    /**
     * Marks the family discount as applied and publishes the returned order to ActiveCheckout, the
     * shared checkout state.
     */
    private void handleFamilyResponse(final SalesOrderHolder salesOrderHolder) {
        showFamilyDrawable.set(true);
        familyDone.set(true);
        familyDrawableEnd.set(R.drawable.ic_validation_ok);
        ActiveCheckout.getInstance().setSalesOrderHolder(salesOrderHolder);
    }

    /**
     * Entry point for a new sales order. It filters the order's discounts by the enabled flags,
     * updates the count and both adapters, then may autofill the family field. When no discount
     * code has been entered, the adapters receive a placeholder of five asterisks instead of null.
     */
    public void updateItems(final @NonNull SalesOrderHolder salesOrderHolder) {
        final List<DiscountHolder> discountHolderList = getEnabledItems(salesOrderHolder.getDiscountHolderList());
        Timber.d("Got a discount holder list with size %d", discountHolderList.size());
        mNumberOfDiscounts.set(discountHolderList.size());
        mDiscountOptionsAdapter.update(
                discountHolderList,
                familyNumber.get(),
                JavaUtil.safeValue(discountCode.get(), "*****"));
        mDiscountOptionsCollapsedAdapter.update(
                discountHolderList,
                familyNumber.get(),
                JavaUtil.safeValue(discountCode.get(), "*****"));
        checkIfSalesOrderContainsFamilyDiscount(discountHolderList);
    }

    private List<DiscountHolder> getEnabledItems(final List<DiscountHolder> list) {
        final List<DiscountHolder> discountsList = new ArrayList<>();
        for (DiscountHolder discountHolder : list) {
            // FAMILY entries are kept only while family is enabled, and MANUAL_PROMOTION entries
            // only while codes are enabled; any other type is dropped. Example: an order with one
            // of each, with family enabled and codes disabled, yields a one-item list. Because
            // equals is called on the constant, a null type is simply dropped.
            if ((SalesOrderHolder.DiscountType.FAMILY.equals(discountHolder.getDiscountType()) && familyEnabled.get())
                    || (SalesOrderHolder.DiscountType.MANUAL_PROMOTION.equals(discountHolder.getDiscountType())
                    && discountCodeEnabled.get())) {
                discountsList.add(discountHolder);
            }
        }
        return discountsList;
    }

    private void checkIfSalesOrderContainsFamilyDiscount(final List<DiscountHolder> discountHolderList) {
        // Family number has already been added
        if (!StringUtil.isEmpty(familyNumber.get())) {
            // A value already in the field, whether typed or autofilled, wins over the order's
            // data.
            Timber.d("Family number already added.");
            return;
        }

        for (DiscountHolder discountHolder : discountHolderList) {
            // If family number not added and a family discount is found then
            // populate text view.
            if (SalesOrderHolder.DiscountType.FAMILY.equals(discountHolder.getDiscountType())) {
                Timber.d("Family discount found. Populate text field");
                // Disabled before the text is set, so the change callback does not clear state or
                // show the arrow.
                mFamilyTextListenerEnabled = false;
                setExpandableArrow(false);
                // The number comes from the signed-in user's profile; if it is empty, five
                // asterisks are shown instead.
                final String familyNumberValue = UserService.getInstance().getUser().getIkeaFamilyNumber();
                if (StringUtil.isEmpty(familyNumberValue)) {
                    familyNumber.set("*****");
                } else {
                    familyNumber.set(familyNumberValue);
                }
                // Same visual result as a successful post. The loop does not stop at the first
                // match, so several family entries repeat these identical sets.
                showFamilyDrawable.set(true);
                familyDone.set(true);
                familyDrawableEnd.set(R.drawable.ic_validation_ok);
            }
        }
    }

    private void handleFamilyError(final Throwable throwable) {
        // Fatal checkout errors go to ActiveCheckout and leave no inline message. Other
        // CheckoutErrors show the server's message, or the default family error if that message is
        // empty; any other throwable shows the default.
        Timber.w(throwable, "Something went wrong in postDiscount");
        String errorMessage;
        if (throwable instanceof CheckoutError) {
            final CheckoutError checkoutError = (CheckoutError) throwable;
            if (checkoutError.isFatalError()) {
                ActiveCheckout.getInstance().setFatalError(throwable);
                return;
            }
            errorMessage = checkoutError.getErrorMessage();
            if (!StringUtil.isEmpty(errorMessage)) {
                familyError.set(errorMessage);
            } else {
                errorMessage = getApplication().getString(R.string.checkout_discounts_family_error);
                familyError.set(errorMessage);
            }
        } else {
            errorMessage = getApplication().getString(R.string.checkout_discounts_family_error);
            familyError.set(errorMessage);
        }
    }

    /**
     * Called from xml layout.
     * @param view view
     */
    public void onAddDiscountCodeClicked(final View view) {

        // Same flow as the family add, but posting the code as a MANUAL_PROMOTION discount.
        final String discountCodeValue = discountCode.get();
        if (StringUtil.isEmpty(discountCodeValue)) {
            Timber.w("Discount code is empty");
            return;
        }

        codeError.set(null);

        final ActiveCheckout.SessionUserHolder sessionUser = ActiveCheckout.getInstance().getSessionUser();
        if (sessionUser == null) {
            return;
        }

        mPostDiscountCodeDisposable =
                MCommCheckoutNetworkService.getInstance().postDiscount(
                        sessionUser.sessionId,
                        sessionUser.sessionCookie,
                        SalesOrderHolder.DiscountType.MANUAL_PROMOTION,
                        discountCodeValue)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showDiscountCodeProgress.set(true))
                        .doFinally(() -> {
                            Timber.d("doFinally, stop progress");
                            showDiscountCodeProgress.set(false);
                        })
                        .subscribe(this::handleDiscountCodeResponse, this::handleDiscountCodeError);
    }

    /**
     * Mirrors handleFamilyResponse for the code field.
     */
    private void handleDiscountCodeResponse(final SalesOrderHolder salesOrderHolder) {
        showDiscountCodeDrawable.set(true);
        discountCodeDone.set(true);
        discountCodeDrawableEnd.set(R.drawable.ic_validation_ok);
        ActiveCheckout.getInstance().setSalesOrderHolder(salesOrderHolder);
    }

    private void handleDiscountCodeError(final Throwable throwable) {
        // Same rules as handleFamilyError, but writing to codeError with the code-specific default
        // text.
        Timber.w(throwable, "Something went wrong in postDiscount");
        String errorMessage;
        if (throwable instanceof CheckoutError) {
            final CheckoutError checkoutError = (CheckoutError) throwable;
            if (checkoutError.isFatalError()) {
                ActiveCheckout.getInstance().setFatalError(throwable);
                return;
            }
            errorMessage = checkoutError.getErrorMessage();
            if (!StringUtil.isEmpty(errorMessage)) {
                codeError.set(errorMessage);
            } else {
                errorMessage = getApplication().getString(R.string.checkout_discounts_discount_code_error);
                codeError.set(errorMessage);
            }
        } else {
            errorMessage = getApplication().getString(R.string.checkout_discounts_discount_code_error);
            codeError.set(errorMessage);
        }
    }

    @Override
    public int getCategoryTitle() {
        return R.string.checkout_discounts;
    }

    /**
     * Called from xml layout.
     * @param view view
     */
    public void onContinueClicked(final View view) {
        Timber.d("onContinueClicked");
        // Continuing marks the step complete whether or not any discount was applied.
        mIsCompleted.set(true);
    }

    public ObservableInt getNumberOfDiscounts() {
        return mNumberOfDiscounts;
    }

    private void updateConfig(final MComConfigHolder holder) {
        // Null values from the config LiveData are ignored. Changing the flags does not refilter
        // lists already shown; that happens on the next updateItems.
        if (holder == null) {
            return;
        }
        familyEnabled.set(holder.isDiscountFamilyEnabled());
        discountCodeEnabled.set(holder.isDiscountCodeEnabled());
        Timber.d("Got mCom config: %s", holder);
    }

    /**
     * Builds a DiscountsViewModel with the stored Application, whatever class is requested.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application mApplication;


        @SuppressWarnings("SameParameterValue")
        public Factory(final @NonNull Application application) {
            mApplication = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(final @NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new DiscountsViewModel(mApplication);
        }
    }
}

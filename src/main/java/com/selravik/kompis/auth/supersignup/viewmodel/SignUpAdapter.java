/*
 * Feeds the sign-up field view models to a RecyclerView and gathers their values for submission.
 * mOriginalList keeps the full list from update, and mSignUpViewModels holds only what is shown.
 * Family-only fields are removed from the shown list and put back at their original positions.
 * Validation, JSON output, credentials and server errors walk only the shown list, so hidden
 * family fields take no part; cleanup walks the full list. A check-all item pushes its state to
 * the plain check boxes through setCheckBoxes, and toggleCheckAll pulls their combined state back.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.databinding.SuperSignUpButtonBinding;
import com.selravik.kompis.auth.databinding.SuperSignUpCaptchaBinding;
import com.selravik.kompis.auth.databinding.SuperSignUpCheckBoxBinding;
import com.selravik.kompis.auth.databinding.SuperSignUpPickerBinding;
import com.selravik.kompis.auth.databinding.SuperSignUpTextFieldBinding;
import com.selravik.kompis.auth.login.remote.LoginBody;
import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;
import com.selravik.kompis.auth.supersignup.remote.SuperSignUpError;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.databindings.DataBindingBaseAdapter;
import com.selravik.kompis.base.databindings.DataBindingViewHolder;
import com.selravik.kompis.base.model.stores.StoreRef;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class SignUpAdapter extends DataBindingBaseAdapter<SignUpAdapter.SuperSignUpViewHolder>
        implements SuperSignUpViewModel.SignUpAdapterHandler {

    /**
     * Fields currently displayed, in display order; indices here are adapter positions.
     */
    private final ArrayList<SuperSignUpFieldViewModelBase> mSignUpViewModels;
    /**
     * Every field passed to update, in server order; its indices are where family fields are put
     * back.
     */
    private final ArrayList<SuperSignUpFieldViewModelBase> mOriginalList;

    SignUpAdapter() {
        this.mSignUpViewModels = new ArrayList<>();
        this.mOriginalList = new ArrayList<>();
    }

    @Override
    protected Object getObjForPosition(int position) {
        return mSignUpViewModels.get(position);
    }

    @Override
    protected int getLayoutIdForPosition(int position) {
        // Returns the field's UI type number, not a layout resource; the view types in
        // onCreateViewHolder's switch are these same UI type constants.
        return mSignUpViewModels.get(position).getUiType();
    }

    @NonNull
    @Override
    public SuperSignUpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Plain text-field UI types and any type without its own case use the text field layout,
        // since RecyclerView does not accept a null holder.
        SuperSignUpViewHolder holder;
        // Because UI type constants share numbers, each case label stands for every name with that
        // value: 1 gives the text field, 3 and 4 the picker, 2 and 5 the check box. For example, a
        // UI type of 0 falls to the default text field.
        switch (viewType) {
            case SuperSignUpEntity.PASSWORD:
                SuperSignUpTextFieldBinding textFieldBinding = SuperSignUpTextFieldBinding.inflate(layoutInflater, parent, false);
                holder = new SuperSignUpViewHolder(textFieldBinding);
                break;
            case SuperSignUpEntity.DATE_PICKER:
            case SuperSignUpEntity.DATA_PICKER:
                SuperSignUpPickerBinding pickerBinding = SuperSignUpPickerBinding.inflate(layoutInflater, parent, false);
                holder = new SuperSignUpViewHolder(pickerBinding);
                break;
            case SuperSignUpEntity.CHECKBOX:
            case SuperSignUpEntity.CHECKBOX_ALL:
                SuperSignUpCheckBoxBinding checkBoxBinding = SuperSignUpCheckBoxBinding.inflate(layoutInflater, parent, false);
                holder = new SuperSignUpViewHolder(checkBoxBinding);
                break;
            case SuperSignUpEntity.CAPTCHA:
                SuperSignUpCaptchaBinding captchaBinding = SuperSignUpCaptchaBinding.inflate(layoutInflater, parent, false);
                holder = new SuperSignUpViewHolder(captchaBinding);
                break;
            case SuperSignUpEntity.SIGN_UP_BUTTON:
                SuperSignUpButtonBinding submitButtonBinding = SuperSignUpButtonBinding.inflate(layoutInflater, parent, false);
                holder = new SuperSignUpViewHolder(submitButtonBinding);
                break;
            default:
                SuperSignUpTextFieldBinding plainTextFieldBinding = SuperSignUpTextFieldBinding.inflate(layoutInflater, parent, false);
                holder = new SuperSignUpViewHolder(plainTextFieldBinding);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return mSignUpViewModels.size();
    }

    /**
     * Replaces both lists with the new fields, so every field, family ones included, is shown
     * until toggleFamilyFields(false) hides them; notifyDataSetChanged rebinds all rows.
     */
    public void update(List<SuperSignUpFieldViewModelBase> newList) {
        mSignUpViewModels.clear();
        mOriginalList.clear();
        mOriginalList.addAll(newList);
        mSignUpViewModels.addAll(newList);
        notifyDataSetChanged();
    }

    boolean validateInputData() {

        // An empty form reports invalid rather than trivially valid.
        if (mSignUpViewModels.isEmpty()) {
            return false;
        }

        boolean result = true;
        // There is no early exit, so every field's validate runs and each can show its own error.
        // For three fields where only the second fails, all three are still checked and the result
        // is false.
        for (SuperSignUpFieldViewModelBase viewModel : mSignUpViewModels) {

            if (!viewModel.validate()) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Every field's pairs go into one flat JSON object, where a later pair with the same key
     * replaces an earlier one. The account type, username and favourite store are then added and
     * the whole is wrapped, giving for instance
     * {"userDetails":{"email":"x",...,"accountType":"MINIMUM","username":"x"}}.
     */
    String getValuesAsJsonString(boolean isFamilyAccount) {

        final OutputBuilder builder = new OutputBuilder();
        for (SuperSignUpFieldViewModelBase viewModel : mSignUpViewModels) {
            builder.add(viewModel.getOutputData());
        }

        builder.setAccountType(isFamilyAccount);
        return builder.build();
    }

    /**
     * Rebuilds the same flat values as the JSON output and derives the username by the same
     * selector-or-email rule. Emits an error instead of a LoginBody when either the username or
     * the password is empty.
     */
    Observable<LoginBody> getCredentials() {

        final OutputBuilder builder = new OutputBuilder();
        for (SuperSignUpFieldViewModelBase viewModel : mSignUpViewModels) {
            builder.add(viewModel.getOutputData());
        }

        final String username = builder.getUsername();
        final String password = builder.getPassword();

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return Observable.error(new Throwable("Missing credentials."));
        }

        return Observable.just(new LoginBody(username, password));
    }

    @Override
    public void toggleFamilyFields(boolean showFields) {

        if (showFields) {
            addFamilyFields();
        } else {
            removeFamilyFields();
        }
    }

    /**
     * Sets every shown plain check box to the given state. Check-all items are skipped, since
     * calling their setChecked would call back into this method.
     */
    @Override
    public void setCheckBoxes(boolean isChecked) {

        for (SuperSignUpFieldViewModelBase viewModel : mSignUpViewModels) {
            if (viewModel instanceof SuperSignUpCheckBoxViewModel &&
                    !(viewModel instanceof SuperSignUpCheckAll)) {
                ((SuperSignUpCheckBoxViewModel) viewModel).setChecked(isChecked);
            }
        }
    }

    /**
     * Recomputes the check-all state: true only when every shown plain check box is checked, and
     * also true when there is none. Check-all items receive it through updateChecked, which does
     * not call back into setCheckBoxes.
     */
    @Override
    public void toggleCheckAll() {

        boolean areAllChecked = true;
        final ArrayList<SuperSignUpCheckAll> mCheckAllItems = new ArrayList<>();

        for (SuperSignUpFieldViewModelBase viewModel : mSignUpViewModels) {

            if (viewModel instanceof SuperSignUpCheckAll) {

                mCheckAllItems.add(((SuperSignUpCheckAll) viewModel));
            } else if (viewModel instanceof SuperSignUpCheckBoxViewModel) {
                final SuperSignUpCheckBoxViewModel checkBoxViewModel = (SuperSignUpCheckBoxViewModel) viewModel;
                if (!checkBoxViewModel.isChecked()) {
                    areAllChecked = false;
                }
            }
        }

        for (SuperSignUpCheckAll checkAll : mCheckAllItems) {
            checkAll.updateChecked(areAllChecked);
        }
    }

    /**
     * Walks the full list in ascending order and puts each family field back at its original
     * index. By the time index i is reached every earlier field is already in place, so i is a
     * valid insert position and the right one. Example: original [A, B(family), C] with [A, C]
     * shown; at i = 1, B is inserted, giving [A, B, C]. It assumes family fields are currently
     * hidden, since a second call would insert them twice.
     */
    private void addFamilyFields() {
        for (int i = 0; i < mOriginalList.size(); i++) {
            final SuperSignUpFieldViewModelBase viewModel = mOriginalList.get(i);
            if (viewModel.getAccountType() == SuperSignUpEntity.Account.FAMILY) {
                mSignUpViewModels.add(i, viewModel);
                notifyItemInserted(i);
            }
        }
    }

    private void removeFamilyFields() {

        Iterator<SuperSignUpFieldViewModelBase> iter = mSignUpViewModels.iterator();
        // i is the adapter position of the current item and only advances past kept items, because
        // each removal shifts later rows up. Example: [A, B(family), C(family), D] removes B at 1,
        // then C, which is now also at 1, leaving [A, D].
        int i = 0;
        while (iter.hasNext()) {
            final SuperSignUpFieldViewModelBase viewModel = iter.next();
            if (viewModel.getAccountType() == SuperSignUpEntity.Account.FAMILY) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iter.remove();
                notifyItemRemoved(i);
            } else {
                i++;
            }
        }
    }

    static class SuperSignUpViewHolder extends DataBindingViewHolder<SuperSignUpFieldViewModelBase> {

        private final ViewDataBinding mViewDataBinding;

        SuperSignUpViewHolder(@NonNull ViewDataBinding binding) {
            super(binding.getRoot());
            this.mViewDataBinding = binding;
        }

        @Override
        public void bind(@NonNull SuperSignUpFieldViewModelBase dataObject) {
            // executePendingBindings applies the new model at once, so a recycled row does not
            // keep the previous field's values for a frame.
            mViewDataBinding.setVariable(BR.model, dataObject);
            mViewDataBinding.executePendingBindings();
        }

    }

    /**
     * Indexes errors by key, where a later error with the same key replaces an earlier one. Each
     * shown field then gets its matching message or has its error cleared, which removes errors
     * left from an earlier attempt. Hidden family fields are left as they are.
     */
    void updateErrors(List<SuperSignUpError> errors) {

        final Map<String, SuperSignUpError> errorMap = new HashMap<>();

        for (SuperSignUpError error : errors) {
            errorMap.put(error.getKey(), error);
        }

        for (SuperSignUpFieldViewModelBase viewModel : mSignUpViewModels) {

            final SuperSignUpError error = errorMap.get(viewModel.getKey());
            if (error == null) {
                viewModel.clearErrorMessage();
            } else {
                viewModel.setErrorMessage(error.getErrorMessage());
            }
        }
    }

    void cleanUpViewModels() {
        // Walks the full list, so hidden family fields are cleaned up too.
        for (SuperSignUpFieldViewModelBase viewModel : mOriginalList) {
            viewModel.cleanUp();
        }
    }

    /**
     * Collects field values into one flat JSONObject, then derives the username and favourite
     * store from them and wraps everything under "userDetails".
     */
    private static class OutputBuilder {

        private static final String FAMILY_ACCOUNT = "FAMILY";
        private static final String REGULAR_ACCOUNT = "MINIMUM";

        private static final String USERNAME_KEY = "username";
        private static final String USERNAME_SELECTOR_KEY = "usernameSelector";
        private static final String EMAIL_KEY = "email";
        private static final String PASSWORD_KEY = "password";
        private static final String ACCOUNT_KEY = "accountType";
        private static final String FAVORITE_STORE_KEY = "preferredStoreId";
        private static final String ROOT_OBJECT_NAME = "userDetails";

        private JSONObject mValues = new JSONObject();

        public OutputBuilder add(List<Pair<String, Object>> list) {

            for (Pair<String, Object> pair : list) {
                add(pair);
            }
            return this;
        }

        public OutputBuilder add(Pair<String, Object> pair) {
            return add(pair.first, pair.second);
        }

        /**
         * A failing put is logged and that pair is dropped; the builder goes on with the rest.
         */
        private OutputBuilder add(String key, Object value) {

            try {
                mValues.put(key, value);
            } catch (JSONException e) {
                Timber.e(e, "Failed to add value pair.");
            }

            return this;
        }

        public OutputBuilder setAccountType(boolean isFamilyAccount) {
            final String accountType = isFamilyAccount ? FAMILY_ACCOUNT : REGULAR_ACCOUNT;
            add(ACCOUNT_KEY, accountType);
            return this;
        }

        public String build() {

            // If addUsername or addFavoriteStore throws, root.put is skipped and the result is the
            // empty object "{}".
            JSONObject root = new JSONObject();
            try {
                addUsername();
                addFavoriteStore();
                root.put(ROOT_OBJECT_NAME, mValues);
            } catch (JSONException e) {
                Timber.e(e, "Failed to add value pairs to final output.");
            }
            return root.toString();
        }

        /**
         * With a non-empty usernameSelector, for example "phone" with a phone value of "123", the
         * username becomes "123". Without a selector the email value is used. optString yields ""
         * for a missing key, so the username key is written even when it is empty.
         */
        private void addUsername() throws JSONException {

            final String usernameSelector = mValues.optString(USERNAME_SELECTOR_KEY);
            String username = mValues.optString(EMAIL_KEY);

            // The selector names the field whose value serves as the username.
            if (!TextUtils.isEmpty(usernameSelector) || username == null) {
                username = mValues.optString(usernameSelector);
            }

            if (username == null) {
                return;
            }

            mValues.put(USERNAME_KEY, username);
        }

        private void addFavoriteStore() throws JSONException {

            // Read from the global app config at build time, not from the form. A missing store or
            // an empty store number leaves the key out.
            final StoreRef storeRef = AppConfigManager.getInstance().getFavStore();
            if (storeRef == null) {
                return;
            }

            final String favStoreNo = storeRef.getStoreNo();
            if (TextUtils.isEmpty(favStoreNo)) {
                return;
            }
            mValues.put(FAVORITE_STORE_KEY, favStoreNo);
        }

        /**
         * Writes the username into mValues as a side effect and then reads it back; returns ""
         * when that write throws.
         */
        String getUsername() {
            try {
                addUsername();
            } catch (JSONException e) {
                return "";
            }
            return mValues.optString(USERNAME_KEY);
        }

        /**
         * Returns "" when no field produced a "password" pair.
         */
        String getPassword() {
            return mValues.optString(PASSWORD_KEY);
        }
    }

}

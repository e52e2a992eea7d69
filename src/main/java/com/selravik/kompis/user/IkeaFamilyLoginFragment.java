/*
 * Lets the user type a family card number by hand, or go to sign-up or e-mail login instead. Typed
 * digits are grouped with spaces as they are entered. The OK button checks the number, saves it
 * without spaces, refreshes the shopping-list receipt and tells the activity-scoped
 * FamilyViewModel to show the card. The login and sign-up buttons change the same view model or
 * start sign-up. Whether the screen was opened from the account area is read from the view model's
 * origin, kept across state saves and written back to the view model before each status change.
 */
package com.selravik.kompis.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.fragments.ContentFragment;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.base.util.ZxingBarcodeManager;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;

import timber.log.Timber;

/**
 * IkeaFamilyLoginFragment is the fragment that lets the user enter an ikea family card number
 * manually, or sign up / log in for ikea family.
 */

public class IkeaFamilyLoginFragment extends ContentFragment {

    /**
     * Bundle keys for restoring focus and the error state; each is written only when true, so a
     * missing key reads as false.
     */
    private static final String KEY_EDITBOX_FOCUS = "KEY_EDITBOX_FOCUS";
    private static final String KEY_FAMILY_ERROR = "KEY_FAMILY_ERROR";

    private EditText mIkeaNumber;
    private TextInputLayout mIkeaFamilyView;
    private Button mSignUpButton;
    private Button mLoginButton;
    private EditText mFakeFocusView;

    //View Models
    private FamilyViewModel mViewModel;

    /**
     * Hint colour captured in onCreateView, used to undo any hint tint when the field regains
     * focus.
     */
    private int mDefaultHintColor;

    /**
     * Mirrors the view model's origin: true only when the origin is FROM_ACCOUNT.
     */
    private boolean mLaunchedFromAccount =false;

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No op.
        }

        // Appends a space after a typed character at index 5, 10, 15 or 20, giving groups of six
        // then four: typing the sixth digit into "12345" gives "123456 " with the cursor at 7,
        // after the space. The nested setText call does not loop, because it replaces the whole
        // old text, so before is not 0.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Auto formatting of ikea family member number.
            if (before == 0 && (start == 5 || start == 10 || start == 15 || start == 20)) {
                // The cursor position start + 2 sits after the new character and the space; if
                // setting it fails, the error is logged and the field keeps its text.
                try {
                    String formatted = s + " ";
                    mIkeaNumber.setText(formatted);
                    mIkeaNumber.setSelection(start + 2);
                } catch (IndexOutOfBoundsException e) {
                    Timber.e(e, "Setting cursor position of family card failed");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // No operation
        }
    };

    /**
     * True while the validation error is shown; saved so the error survives a rebuild.
     */
    private boolean mIsErrorEnable = false;

    /**
     * Clears the error and restores the hint colour each time the number field gains focus.
     */
    private final View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                mIkeaNumber.setHintTextColor(mDefaultHintColor);
                mIkeaFamilyView.setErrorEnabled(false);
                mIsErrorEnable = false;
            }
        }
    };

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ikea_ok_button:
                    // On success, the origin is pushed back to the view model before the status
                    // changes to SHOW_CARD. The keyboard is hidden whether or not the number was
                    // valid.
                    if (checkValidation()) {
                        String ikeaFamilyNumber = mIkeaNumber.getText().toString().trim();
                        // Strips every whitespace character, including the grouping spaces added
                        // while typing, so only the bare number is saved.
                        ikeaFamilyNumber = ikeaFamilyNumber.replaceAll("\\s", "");
                        // inserting the family card locally
                        UserService.getInstance().saveLocalIkeaFamilyNumber(ikeaFamilyNumber);
                        UsageTracker.i().familyCardManuallyEntered();
                        // Update receipt
                        ShoppingListRepository.getInstance().updateReceipt();
                        mViewModel.setOrigin(mLaunchedFromAccount ? ApiHelper.AccountActivityApi.OriginEnum.FROM_ACCOUNT : ApiHelper.AccountActivityApi.OriginEnum.UNKNOWN);
                        mViewModel.setFamilyStatus(FamilyViewModel.FamilyStatus.SHOW_CARD);
                    }
                    UiUtil2.hideKeyBoard(mIkeaNumber.getContext(), mIkeaNumber);
                    break;
                case R.id.sign_up_button:
                    UiUtil2.handleSignUpForIkeaFamily(getActivity());
                    break;
                case R.id.login_button:
                    mViewModel.setFamilyStatus(FamilyViewModel.FamilyStatus.PROMPT_EMAIL_LOGIN);
                    break;
            }
        }
    };

    /**
     * Validates the trimmed text, which may still hold the grouping spaces. On failure it shows
     * the error and moves focus to mFakeFocusView, so the next tap on the number field fires the
     * focus listener and clears the error.
     */
    private boolean checkValidation() {
        boolean valid = ZxingBarcodeManager.isFamilyCardNumber(mIkeaNumber.getText().toString().trim());

        if (!valid) {
            mIkeaFamilyView.setError(getResources().getString(R.string.family_invalid_email_error_new));
            mIsErrorEnable = true;
            mFakeFocusView.requestFocus();
        }

        return valid;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (mIkeaNumber != null && mIkeaNumber.hasFocus()) {
            savedInstanceState.putBoolean(KEY_EDITBOX_FOCUS, true);
        }

        if (mIsErrorEnable) {
            savedInstanceState.putBoolean(KEY_FAMILY_ERROR, true);
        }
        // Always written, unlike the two flags above, so onActivityCreated can tell a saved origin
        // apart from none.
        savedInstanceState.putBoolean("LaunchedFromAccount", mLaunchedFromAccount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so this fragment and the card view fragment share one
        // FamilyViewModel. A null origin leaves mLaunchedFromAccount unchanged.
        mViewModel = ViewModelProviders.of(getActivity()).get(FamilyViewModel.class);
        mViewModel.getOrigin().observe(this, origin -> {
            if (origin != null) {
                mLaunchedFromAccount = (ApiHelper.AccountActivityApi.OriginEnum.FROM_ACCOUNT).equals(origin);
            }

        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ikea_family, container, false);

        mIkeaFamilyView = view.findViewById(R.id.ikea_family_lay);
        mIkeaNumber = view.findViewById(R.id.ikea_family_number);
        mFakeFocusView = view.findViewById(R.id.fake_focus);

        mSignUpButton = view.findViewById(R.id.sign_up_button);
        mLoginButton = view.findViewById(R.id.login_button);

        mIkeaNumber.addTextChangedListener(mTextWatcher);
        mIkeaNumber.setOnFocusChangeListener(mFocusChangeListener);

        View okButton = view.findViewById(R.id.ikea_ok_button);

        okButton.setOnClickListener(mOnClickListener);
        mSignUpButton.setOnClickListener(mOnClickListener);
        mLoginButton.setOnClickListener(mOnClickListener);

        // The field's input type is set here in code.
        mIkeaNumber.setInputType(32770);
        mDefaultHintColor = mIkeaNumber.getCurrentHintTextColor();
        TextView headerText = view.findViewById(R.id.ikea_family_card_header);
        headerText.setText(R.string.ikea_family_header);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views exist. Writing the saved origin back to the view
        // model also updates mLaunchedFromAccount through the observer set up in onCreate.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(KEY_EDITBOX_FOCUS, false)) {
                mIkeaNumber.requestFocus();
            }

            if (savedInstanceState.getBoolean(KEY_FAMILY_ERROR, false)) {
                mIkeaFamilyView.setErrorEnabled(true);
                mIkeaFamilyView.setError(getResources().getString(R.string.family_invalid_email_error_new));
                mIsErrorEnable = true;
            }

            if (savedInstanceState.containsKey("LaunchedFromAccount")){
                boolean launchedFromAccount = savedInstanceState.getBoolean("LaunchedFromAccount", false);
                mViewModel.setOrigin(launchedFromAccount ? ApiHelper.AccountActivityApi.OriginEnum.FROM_ACCOUNT : ApiHelper.AccountActivityApi.OriginEnum.UNKNOWN);
            }
        }
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.ikea_family);
    }

    /**
     * Login is offered only when all three hold: the user is not logged in, and both config flags
     * are on.
     */
    private boolean shouldShowLoginButton() {
        return !UserService.getInstance().getUser().isLoggedIn()
                && AppConfigManager.getInstance().isMemberFull()
                && AppConfigManager.getInstance().isLoginEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exactly one of the sign-up and login buttons is visible.
        boolean showLogin = shouldShowLoginButton();
        mSignUpButton.setVisibility(showLogin ? View.GONE : View.VISIBLE);
        mLoginButton.setVisibility(showLogin ? View.VISIBLE : View.GONE);
        // The view is tracked on resume only when the tracker reports a back press.
        if(UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewIkeaFamily(mLaunchedFromAccount);
        }
    }
}

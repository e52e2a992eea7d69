/*
 * A login screen that checks the password field, sends an asynchronous login through UserService
 * and handles the answer in one callback. On success the callback completes the session and tells
 * the host; on failure it maps the server's reason code to a dialog. The host activity must
 * implement both UserCredentialsApi and AccountInteractionListener, and onAttach also reads the
 * origin and any prefilled email from the arguments. The request id and an in-progress flag
 * survive recreation, so onResume can reattach the same callback to a running request. Field text,
 * focus, the inline password error and the expiry popup are rebuilt in onActivityCreated from the
 * saved bundle.
 */
package com.selravik.kompis.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.R;
import com.selravik.kompis.UserCredentialsApi;
import com.selravik.kompis.auth.analytics.AuthAnalytics;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.BackendRepository;
import com.selravik.kompis.base.analytics.DeveloperAnalyticsUtil;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper.AccountActivityApi.OriginEnum;
import com.selravik.kompis.base.fragments.ContentFragment;
import com.selravik.kompis.base.user.model.AuthResponse;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.ConnectionUIUtil;
import com.selravik.kompis.base.util.CustomPopUp;
import com.selravik.kompis.base.util.NetworkUtil;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.base.view.CustomInformationPopUp;
import com.selravik.kompis.util.AccountUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import timber.log.Timber;

public class LoginFragment extends ContentFragment {


    /**
     * Argument keys: newInstance writes them and onAttach reads them, before any view exists.
     */
    private static final String FRAGMENT_ORIGIN = "FRAGMENT_ORIGIN";
    private static final String KEY_USER_EMAIL = "KEY_USER_EMAIL";

    /**
     * Bundle keys that onSaveInstanceState writes and onActivityCreated reads back after the view
     * has been built.
     */
    private static final String EMAIL_HAS_FOCUS = "EMAIL_HAS_FOCUS";
    private static final String PASSWORD_HAS_FOCUS = "PASSWORD_HAS_FOCUS";
    private static final String LOGIN_ERROR_POPUP = "LOGIN_ERROR_POPUP";
    private static final String LOGIN_ERROR_POPUP_MSG = "LOGIN_ERROR_POPUP_MSG";
    private static final String LOGIN_IN_PROCESS = "LOGIN_IN_PROCESS";
    private static final String LOGIN_REQUEST_ID = "LOGIN_REQUEST_ID";
    private static final String KEY_PASS_CONTENT = "KEY_PASS_CONTENT";
    private static final String KEY_EMAIL_CONTENT = "KEY_EMAIL_CONTENT";
    private static final String PASSWORD_ERROR_POPUP = "PASSWORD_ERROR_POPUP";
    private static final String KEY_EYES_OPEN = "KEY_EYES_OPEN0";
    private static final String PASSWORD_EXPIRE_POPUP = "PASSWORD_EXPIRE_POPUP";
    private static final String KEY_PASSWORD_ERROR_VISIBLE = "KEY_PASSWORD_ERROR_VISIBLE";
    /**
     * Reason codes that showPopUp compares with equals against the string from the auth response.
     * An empty or unknown code matches none of them and ends in the generic error popup.
     */
    private static final String PASSWORD_EXPIRE_ERROR = "5001";
    private static final String PASSWORD_RESET_ERROR = "7001";
    private static final String PAUSED_ACCOUNT_ERROR = "4010";
    private static final String PASSWORD_RESET_POPUP = "PASSWORD_RESET_POPUP";
    private static final Pattern NUMBER = Pattern.compile("\\d+");
    private static final String PASSWORD_RULE_RESET_ERROR = "5005";
    private View mRootView;
    private CustomInformationPopUp mAlertPopup;
    /**
     * Set to true only after loginAsync returns and back to false when the callback runs. It is
     * saved so a recreated fragment knows whether to reattach.
     */
    private  boolean mIsLoginInProgress = false;
    /**
     * Request id returned by loginAsync, where zero means no request. onResume reattaches only
     * when this is non-zero and the progress flag is also set.
     */
    private  long mLoginRequestId = 0;
    private UserCredentialsApi mUserCredentialsApi;
    private TextInputLayout mUsernameInputLayout, mPasswordInputLayout;
    private String mEmailText;
    private AccountInteractionListener mInteractionListener;
    private OriginEnum mOriginEnum;

    /**
     * Text of the inline password error, kept apart from the layout so it can be saved and set
     * again after recreation. It is null once the focus listener has cleared the error.
     */
    private String mPasswordErrorText;

    /** The host's progress view, where the older screens show it (see KSALoginFragment). */
    protected View mProgressView;

    private EditText mUsernameEditText;
    private EditText mPasswordEditText;

    private CustomPopUp mPwdExpirePopUp;

    /**
     * Snapshots of both fields, taken when a request is sent or reattached. The success path
     * passes them to handleUserLogin and saveCredential rather than reading the fields again.
     */
    private String mLoginId;
    private String mPassword;

    /**
     * A single callback serves both new and reattached requests. It is marked valid in onResume
     * and before each send, and invalid in onPause.
     */
    private final ServiceCallback<AuthResponse> mServiceCallback = new ServiceCallback<AuthResponse>() {
        @Override
        public void done(@Nullable AuthResponse authResponse, @Nullable Exception exceptionOnError) {
            // Progress is cleared before branching, so neither outcome leaves the spinner showing
            // or a stale true flag to be saved.
            mIsLoginInProgress = false;
            showProgress(false);
            if (authResponse != null && authResponse.isAuthSuccessful()) {

                // The session is handed to UserService before the host hears of success, and
                // getUser below is read only after that hand-off.
                UserService.getInstance().handleUserLogin(authResponse, mLoginId, false, null);
                UsageTracker.i().loginSuccess(authResponse.getEncFamilyCardID(), mOriginEnum, false);
                mInteractionListener.onLoginSuccess();
                mUserCredentialsApi.saveCredential(mLoginId, mPassword);

                User user = UserService.getInstance().getUser();
                AuthAnalytics.loginType(AuthAnalytics.mapToLoginMethod(user.getEmail(), user.getSessionContext().getEmailAddress(), user.getIkeaFamilyNumber()));
            } else {

                // Every failure wipes the typed password but keeps the email, so the user only
                // retypes the password.
                resetPasswordField();

                // Starts as an empty string. A null response, a missing result or a missing reason
                // all show and log "", and showPopUp then builds a generic message from the
                // exception.
                String reasonCode = "";
                if (authResponse != null && authResponse.getAuthenticationResult() != null &&
                        authResponse.getAuthenticationResult().getAuthReason() != null) {
                    reasonCode = authResponse.getAuthenticationResult().getAuthReason().getReasonCode();
                    showPopUp(reasonCode, exceptionOnError);
                } else {
                    showPopUp("", exceptionOnError);
                }

                UsageTracker.i().loginFailed(mOriginEnum, false, reasonCode);
                DeveloperAnalyticsUtil.logEvent("Login failed, reason code: " + reasonCode);
            }
        }
    };

    /**
     * Routes clicks by view id; onViewCreated wires the three ids. An id outside the switch does
     * nothing.
     */
    private final View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.sign_up_button:
                handleSignUpTab();
                break;
            case R.id.forgot_password:
                if (getActivity() != null) {
                    UsageTracker.i().forgotPassword();
                    AccountUtil.handlePasswordRecovery(getActivity(), false);
                } else{
                    Timber.e("Activity was null, this should not be possible!");
                }
                break;
            case R.id.email_sign_in_button:
                attemptLogin();
                break;
        }
    };

    /**
     * The map holds the services base URL under two keys, and both values come from the same
     * getter.
     */
    private static HashMap<String, Object> getServerDebugData() {
        HashMap<String, Object> map = new HashMap<>();
        BackendRepository repository = BackendRepository.getInstance();
        map.put("serverUri", repository.getServicesBaseUrl());
        map.put("restServerUri", repository.getServicesBaseUrl());
        return map;
    }

    /**
     * A null or empty prefilled email leaves its key out of the arguments. onAttach then reads
     * null, and onViewCreated leaves the email field blank.
     */
    public static LoginFragment newInstance(OriginEnum origin, String prefilledEmail) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putSerializable(FRAGMENT_ORIGIN, origin);
        if (!TextUtils.isEmpty(prefilledEmail)) {
            args.putString(KEY_USER_EMAIL, prefilledEmail);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The form of the older screens: the flags name where the log in was opened from and the
     * catalogue user name is prefilled as the email.
     */
    public static LoginFragment newInstance(boolean fromFTE, boolean fromFamily, android.net.Uri catalogURI,
                                            String userName, boolean isCompactView, boolean fromAccount) {
        // Precedence is family, then account, then first-time entry, then UNKNOWN. For example,
        // fromFTE=true with fromAccount=true gives FROM_ACCOUNT.
        OriginEnum origin = fromFamily ? OriginEnum.FROM_FAMILY : fromAccount ? OriginEnum.FROM_ACCOUNT
                : fromFTE ? OriginEnum.FROM_FTE : OriginEnum.UNKNOWN;
        return newInstance(origin, userName);
    }

    private void setPasswordEditTextOnFocusChangeListener() {
        // Gaining focus always clears the password error. Losing focus clears it only when the
        // field is empty, so an error stays after the user types and leaves.
        mPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (isPasswordEmpty()) {
                    removeTextInputLayoutError(mPasswordInputLayout);
                    mPasswordErrorText = null;
                }
            } else {
                removeTextInputLayoutError(mPasswordInputLayout);
                mPasswordErrorText = null;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept so that onViewCreated can look up the child views from it.
        mRootView = inflater.inflate(R.layout.fragment_login, container, false);
        return mRootView;
    }

    private void removeTextInputLayoutError(TextInputLayout textInputLayout) {
        // Turning error display off as well as nulling the text lets the layout drop the space it
        // keeps for an error line.
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This view is looked up in the activity's layout, not the fragment's, so it depends on
        // the host containing that id.
        mProgressView = getActivity().findViewById(R.id.progress_container);
        mUsernameInputLayout = mRootView.findViewById(R.id.til_email);
        mPasswordInputLayout = mRootView.findViewById(R.id.til_password);
        // The edit texts come out of the input layouts, and every later read or write of field
        // text goes through these two references.
        mUsernameEditText = mUsernameInputLayout.getEditText();
        mPasswordEditText = mPasswordInputLayout.getEditText();

        // The hint depends on whether the config reports a full membership.
        if (isFamilyFull()) {
            mUsernameInputLayout.setHint(getString(R.string.prompt_email_new));
        } else {
            mUsernameInputLayout.setHint(getString(R.string.prompt_non_family_email_new));
        }

        // mEmailText comes from the arguments in onAttach. onActivityCreated runs later and
        // overwrites it with any saved email.
        if (!TextUtils.isEmpty(mEmailText)) {
            mUsernameEditText.setText(mEmailText);
        }

        mRootView.findViewById(R.id.email_sign_in_button).setOnClickListener(mOnClickListener);
        mRootView.findViewById(R.id.sign_up_button).setOnClickListener(mOnClickListener);
        mRootView.findViewById(R.id.forgot_password).setOnClickListener(mOnClickListener);
        // The Done action, or IME_NULL from a hardware enter key, submits the form. Returning true
        // consumes the event, and other actions pass through.
        mPasswordEditText.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE) {
                attemptLogin();
                return true;
            }
            return false;
        });

        // equals is called on the constant, so a null origin from missing arguments falls to the
        // else branch without throwing.
        if (OriginEnum.FROM_FAMILY.equals(mOriginEnum)) {
            TextView ikeaBenefits = mRootView.findViewById(R.id.ikea_card_info);
            mRootView.findViewById(R.id.benefits).setVisibility(View.VISIBLE);
            ikeaBenefits.setVisibility(View.VISIBLE);

            // A light membership swaps only the benefits text; the benefits views are made visible
            // either way.
            if (AppConfigManager.getInstance().isMemberLight()) {
                ikeaBenefits.setText(getString(R.string.ikea_account_benefits_light_family));
            }

            mRootView.findViewById(R.id.family_login_header_info).setVisibility(View.VISIBLE);
        } else {
            TextView alreadyUserTextView = mRootView.findViewById(R.id.sign_up_info);
            if (isFamilyFull()) {
                alreadyUserTextView.setText(getString(R.string.dont_have_ikea_account));
            } else {
                alreadyUserTextView.setText(getString(R.string.dont_have_ikea_account_for_non_family));
            }

        }

        setPasswordEditTextOnFocusChangeListener();
    }

    /**
     * An empty or null saved password leaves whatever the field already holds. With focus, the
     * cursor is moved to the end of the text.
     */
    private void restorePasswordEditBoxState(boolean hasFocus, String pass) {
        if (!TextUtils.isEmpty(pass)) {
            mPasswordEditText.setText(pass);
        }

        if (hasFocus) {
            mPasswordInputLayout.requestFocus();
            mPasswordEditText.setSelection(mPasswordEditText.getText().length());
        }
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.log_in);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // This runs after onViewCreated, so the layouts exist. The error is shown again only
            // when the saved text is non-empty.
            mPasswordErrorText = savedInstanceState.getString(KEY_PASSWORD_ERROR_VISIBLE, null);
            if (!TextUtils.isEmpty(mPasswordErrorText))
                mPasswordInputLayout.setError(mPasswordErrorText);
            // These two values are only restored here; onResume acts on them after the callback
            // has been marked valid.
            mIsLoginInProgress = savedInstanceState.getBoolean(LOGIN_IN_PROCESS, false);
            mLoginRequestId = savedInstanceState.getLong(LOGIN_REQUEST_ID, 0);
            Timber.i("mIsLoginInProgress :: %s",mIsLoginInProgress);
            String errorMsg = savedInstanceState.getString(LOGIN_ERROR_POPUP_MSG,"");
            boolean isErrorPopUpActive = savedInstanceState.getBoolean(LOGIN_ERROR_POPUP,false);
            if (isErrorPopUpActive) {
                showErrorPopUp(errorMsg);
            }

            // containsKey is needed because onSaveInstanceState writes the email only when it is
            // non-empty.
            if (savedInstanceState.containsKey(KEY_EMAIL_CONTENT)) {
                mEmailText = savedInstanceState.getString(KEY_EMAIL_CONTENT);
                mUsernameEditText.setText(mEmailText);
            }
            if (savedInstanceState.getBoolean(EMAIL_HAS_FOCUS, false)) {
                mUsernameInputLayout.requestFocus();
                mUsernameEditText.setSelection(mUsernameEditText.getText().length());
            }

            // The password is not saved to the bundle (the field's own view state keeps what the
            // user typed); the absent key gives null, which leaves the field untouched.
            restorePasswordEditBoxState(savedInstanceState.getBoolean(PASSWORD_HAS_FOCUS, false),
                    savedInstanceState.getString(KEY_PASS_CONTENT));

            // The expiry popup is saved only as a flag, so restoring it means building and showing
            // a new one.
            boolean passwordExpirePopUpVisible = savedInstanceState.getBoolean(PASSWORD_EXPIRE_POPUP, false);
            if (passwordExpirePopUpVisible) {
                showPasswordExpiredPopUp();
            }

        }

    }

    /**
     * The URL depends on the config. An empty URL means nothing is opened and no exit is tracked.
     */
    private void handlePasswordExpire() {
        String resetPasswordUrl;
        if (AppConfigManager.getInstance().isNwpSupported()) {
            resetPasswordUrl = AppConfigManager.getInstance().getFullsiteLoginUrl();
        } else {
            resetPasswordUrl = AppConfigManager.getInstance().getMobileLoginUrl();
        }

        Timber.i("Password expire Uri :: %s", resetPasswordUrl);
        if (!TextUtils.isEmpty(resetPasswordUrl)) {
            ChromeCustomTabsHelper.openUrl(getActivity(), resetPasswordUrl);
            UsageTracker.i().trackExitApp("password_temporary", resetPasswordUrl, UsageTracker.ScreenType.LOGIN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marked valid before any reattach, so a result already waiting can be delivered to it.
        mServiceCallback.markValid();
        // Both conditions are needed: a restored flag with id zero has no request to attach to.
        if (mIsLoginInProgress && 0L != mLoginRequestId) {
            attachToExistingLoginRequest();
        }

        UsageTracker.i().viewLogin();
    }

    /**
     * Reattaching re-reads both fields because mLoginId and mPassword are not saved to the bundle.
     * The callback on success needs them for handleUserLogin and saveCredential, and the fields
     * were refilled from saved state (the password by its own view state) before onResume.
     */
    private void attachToExistingLoginRequest() {
        removeTextInputLayoutError(mUsernameInputLayout);
        mLoginId = mUsernameEditText.getText().toString();
        mPassword = mPasswordEditText.getText().toString();
        if (AppConfigManager.getInstance().isLoginEnabled()) {
            showProgress(true);
            mIsLoginInProgress = true;
            mServiceCallback.markValid();
            // Attaching by id picks up the running request instead of sending the credentials a
            // second time.
            UserService.getInstance().attachRequest(mLoginRequestId, mServiceCallback);
        } else {
            UiUtil2.showCustomToast(R.string.login_disabled_message, getActivity());
            resetPasswordField();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An empty email is not written, which is why onActivityCreated checks containsKey.
        if (!TextUtils.isEmpty(mUsernameEditText.getText()))
            outState.putString(KEY_EMAIL_CONTENT, mUsernameEditText.getText().toString());
        outState.putBoolean(EMAIL_HAS_FOCUS, mUsernameEditText.hasFocus());

        outState.putBoolean(PASSWORD_HAS_FOCUS, mPasswordEditText.hasFocus());
        outState.putBoolean(KEY_EYES_OPEN, mPasswordEditText.isSelected());
        outState.putBoolean(LOGIN_IN_PROCESS, mIsLoginInProgress);
        outState.putLong(LOGIN_REQUEST_ID, mLoginRequestId);

        // The flag is written only while the popup is showing; an absent key reads back as false
        // on restore.
        if(mPwdExpirePopUp != null && mPwdExpirePopUp.isShowing()) {
            outState.putBoolean(PASSWORD_EXPIRE_POPUP, mPwdExpirePopUp.isShowing());
        }
        // This may be null, which restores as no error.
        outState.putString(KEY_PASSWORD_ERROR_VISIBLE, mPasswordErrorText);
    }

    private void attemptLogin() {

        // Validation only checks that the password is non-empty, and returns before the connection
        // check or any snapshot.
        if (!validateCredentials()) {
            return;
        }

        // With no connection a toast is shown and nothing is sent; the flags and request id keep
        // their old values.
        if (NetworkUtil.isConnectionAvailable(getActivity())) {

            UiUtil2.hideKeyBoard(mPasswordEditText.getContext(), mPasswordEditText);
            // Snapshot the fields at send time for use by the success path.
            mLoginId = mUsernameEditText.getText().toString();
            mPassword = mPasswordEditText.getText().toString();
            if (AppConfigManager.getInstance().isLoginEnabled()) {
                showProgress(true);
                mServiceCallback.markValid();
                // The id is stored before the flag is set, and both are written to the bundle on
                // save.
                mLoginRequestId  = UserService.getInstance().loginAsync(mLoginId, mPassword, mServiceCallback);
                mIsLoginInProgress = true;
            } else {
                UiUtil2.showCustomToast(R.string.login_disabled_message, getActivity());
                // When login is disabled only the password is cleared and no request is made, so
                // the flags are untouched.
                mPasswordEditText.setText("");
            }

        } else {
            ConnectionUIUtil.showNetworkToast(getActivity(), false);
        }
    }

    @Override
    public void onPause() {
        // Invalidated before super so no result is handled while the fragment is pausing.
        mServiceCallback.markInvalid();
        super.onPause();
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // The keyboard is hidden for each field, since either may hold focus.
            UiUtil2.hideKeyBoard(activity, mUsernameInputLayout);
            UiUtil2.hideKeyBoard(activity, mPasswordInputLayout);
        }

    }

    protected void handleSignUpTab() {
        mInteractionListener.showSignUpOptions(mOriginEnum);
    }

    /**
     * Progress display is delegated to the host through the listener.
     */
    public void showProgress(boolean show) {
        mInteractionListener.showProgressBar(show);
    }

    private void showPasswordExpiredPopUp() {
        // A non-cancelable popup whose primary button leads to the password page. The reference is
        // kept so onSaveInstanceState can tell whether it is showing.
        mPwdExpirePopUp = new CustomPopUp.CustomPopUpBuilder(getActivity(), getString(R.string.ikea_com),
                getString(R.string.password_expired_error_msg))
                .setSecondaryButtonText(getString(R.string.cancel)).setCancelable(false)
                .setListener(new CustomPopUp.CustomPopupClickListenerAdapter() {
                    @Override
                    public void onPrimaryBtnClick() {
                        handlePasswordExpire();
                    }
                })
                .build();
        mPwdExpirePopUp.show();
    }

    /** Shows the login form afresh after a logout: the password typed before is cleared. */
    public void refreshLogin() {
        if (mPasswordEditText != null) {
            resetPasswordField();
        }
    }

    private void resetPasswordField() {
        mPasswordEditText.setText("");
    }

    private void showErrorPopUp(String msg) {
        // The title is upper-cased with the device's default locale.
        showErrorPopUp(getString(R.string.login_failed).toUpperCase(Locale.getDefault()), msg);
    }

    private void showErrorPopUp(String title, String msg) {
        // The tag check stops duplicates. A popup restored by the child fragment manager, or one
        // from an earlier failure still on screen, means no new one is shown.
        if (getChildFragmentManager().findFragmentByTag(PASSWORD_ERROR_POPUP) == null) {
            CustomInformationPopUp alertPopup = CustomInformationPopUp.newInstance(getString(R.string.ok),
                    "", title, null, "", msg, "");
            alertPopup.showPopup(getChildFragmentManager(),PASSWORD_ERROR_POPUP, null);
            alertPopup.setCancelable(false);
        }
    }

    /**
     * Does nothing when detached, since the popups need an activity and string resources.
     */
    private void showPopUp(String reasonCode, Exception ex) {

        if (getActivity() == null)
            return;

        Timber.i("Login error Code : %s", reasonCode);

        // Order of checks: expiry, then the two reset codes, then paused account, then everything
        // else as a generic error.
        if (PASSWORD_EXPIRE_ERROR.equals(reasonCode)) {
            showPasswordExpiredPopUp();
        } else if (PASSWORD_RESET_ERROR.equals(reasonCode) || PASSWORD_RULE_RESET_ERROR.equals(reasonCode)) {
            showPasswordResetDialog(reasonCode);
        } else if (PAUSED_ACCOUNT_ERROR.equals(reasonCode)) {
            showPausedAccountDialog();
        } else {
            // The message is derived from both the reason code and the exception, either of which
            // may be empty or null.
            showErrorPopUp(UiUtil2.getErrorMsg(reasonCode, ex, getActivity()));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Both casts run on the same context. A failure on either one is rethrown with a
            // message naming both interfaces.
            mUserCredentialsApi = (UserCredentialsApi) context;
            mInteractionListener = (AccountInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must be a " +
                    UserCredentialsApi.class.getSimpleName() +
                    " and " + AccountInteractionListener.class.getSimpleName());
        }

        // The arguments are read here so the origin and email are ready before onViewCreated uses
        // them.
        Bundle args = getArguments();
        if (args != null) {
            mOriginEnum = (OriginEnum) args.getSerializable
                    (FRAGMENT_ORIGIN);
            mEmailText = args.getString(KEY_USER_EMAIL, null);
        }
    }

    private void showPasswordResetDialog(String reasonCode) {
        // Progress is hidden again here, and the check below returns early when a reset popup is
        // already showing.
        showProgress(false);
        if (mAlertPopup != null && mAlertPopup.isShowing()) {
            return;
        }
        CustomInformationPopUp.CustomPopUpClickListener customPopUpClickListener = new CustomInformationPopUp.CustomPopUpClickListener() {
            @Override
            public void onPrimaryBtnClick() {

                AccountUtil.handlePasswordRecovery(getActivity(), true);

            }

            @Override
            public void onSecondaryBtnClick() {

            }
        };
        // After recreation the child fragment manager may already hold this popup under its tag.
        // The listener is set on that instance so its primary button still opens password
        // recovery.
        if (getChildFragmentManager().findFragmentByTag(PASSWORD_RESET_POPUP) != null) {
            mAlertPopup = (CustomInformationPopUp) getChildFragmentManager().findFragmentByTag(PASSWORD_RESET_POPUP);
            mAlertPopup.setListener(customPopUpClickListener);
        } else {
            String subTitleText = null;
            // The subtitle follows the code. Any other code leaves it null, though showPopUp only
            // routes the two reset codes here.
            if (PASSWORD_RESET_ERROR.equals(reasonCode)) {
                subTitleText = getString(R.string.new_password_description);
            } else if (PASSWORD_RULE_RESET_ERROR.equals(reasonCode)) {
                subTitleText = getString(R.string.password_rule_error_message);
            }
            mAlertPopup = CustomInformationPopUp.newInstance(getString(R.string.create_new_password),
                    getString(R.string.cancel), getString(R.string.new_password_required), null, "", subTitleText, "");
            mAlertPopup.setCancelable(false);
            mAlertPopup.showPopup(getChildFragmentManager(), PASSWORD_RESET_POPUP, customPopUpClickListener);
        }

    }

    private void showPausedAccountDialog() {
        showErrorPopUp(getString(R.string.account_paused_title), getString(R.string.account_paused_msg));
    }

    /**
     * Focus is cleared first, which can fire the password focus-out listener. Validating
     * afterwards means an error it sets is not wiped by that listener.
     */
    private boolean validateCredentials() {
        mUsernameInputLayout.clearFocus();
        mPasswordInputLayout.clearFocus();
        return validatePassword();
    }

    private boolean isPasswordEmpty() {
        String password = mPasswordEditText.getText().toString();
        return TextUtils.isEmpty(password);
    }

    /**
     * Non-empty is the only rule. For example, a single space passes, because TextUtils.isEmpty
     * checks only length.
     */
    private boolean validatePassword() {
        String password = mPasswordEditText.getText().toString();

        if (!TextUtils.isEmpty(password)) {
            return true;
        } else {
            mPasswordErrorText = getString(R.string.invalid_password_msg);
            mPasswordInputLayout.setError(mPasswordErrorText);
            return false;
        }
    }

    /**
     * Wraps the full-membership flag, which picks between the two hint and sign-up texts.
     */
    private boolean isFamilyFull() {
        return AppConfigManager.getInstance().isMemberFull();
    }

}

/*
 * Runs an account sign-up form: it shows the configured input fields, an optional captcha and
 * consent check boxes, submits the entered data to the user service, and on success stores the
 * user, finishes the activity and saves the credentials through the host. The typed values are
 * copied into a SignUpData object at each submit and each state save, and later steps read that
 * object rather than the fields. The sign-up request ID and in-progress flag in that object let
 * onResume re-attach to a request that was still running when the fragment was recreated. A Google
 * Play services client is connected only on the first view creation, and its onConnected callback
 * opens an account hint picker whose result fills the email and name fields. The captcha challenge
 * is fetched through a service callback, and its image is drawn either by decoding a base64 string
 * or by loading a URL with Glide, depending on app configuration.
 */
package com.selravik.kompis.user;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.R;
import com.selravik.kompis.UserCredentialsApi;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.config.model.UserInputFields;
import com.selravik.kompis.base.fragments.ContentFragment;
import com.selravik.kompis.base.googleplaycompability.GoogleApiUtil;
import com.selravik.kompis.base.user.model.CaptchaChallenge;
import com.selravik.kompis.base.user.model.CaptchaResponse;
import com.selravik.kompis.base.user.model.Error;
import com.selravik.kompis.base.user.model.SignUpResponse;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.model.UserDetails;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.BitmapUtil;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.ConnectionUIUtil;
import com.selravik.kompis.base.util.ConnectivityUtil;
import com.selravik.kompis.base.util.IkeaDialogFragment;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService;
import com.selravik.kompis.user.data.SignUpData;
import com.selravik.kompis.util.LinkTouchMovementMethod;
import com.selravik.kompis.util.NamePresentationUtil;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * Sign up form fragment displays the sign up layout where user can provide firstname,lastname, email,
 * password to create a new account
 */

public class SignUpFormFragment extends ContentFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Bundle key for the origin enum that newInstance stores and onCreate reads back; the origin
     * is only passed on to usage tracking calls.
     */
    private static final String FRAGMENT_ORIGIN_ARGUMENT_KEY = "ORIGIN";
    /**
     * The FIELD_ names are compared case-insensitively with field names from the app configuration
     * in initInputFields.
     */
    private static final String FIELD_FIRST_NAME = "firstName";
    private static final String FIELD_LAST_NAME = "lastName";
    private static final String FIELD_EMAIL = "email";
    private static final String FIELD_PASSWORD = "password";
    private static final String FIELD_MOBILE_NUMBER = "mobileNumber";
    private static final String FIELD_CAPTCHA = "captcha";
    /**
     * Despite the key's name, the whole CaptchaChallenge object is saved under it, not only its
     * URL.
     */
    private static final String CAPTCHA_IMAGE_URL = "captcha_image_url";
    private static final String CHECKBOX_STATE_KEY = "CHECKBOX_STATE";
    private static final String SIGN_UP_ERROR_VIEW_SHOWN = "sign_up_error_view";
    private static final String SIGN_UP_DATA = "sign_up_data";
    /**
     * Request code for the hint picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CODE_USER_HINT = 2378;
    /**
     * Host activity cast in onAttach; used only to save the email and password after a successful
     * sign-up.
     */
    private UserCredentialsApi mUserCredentialsApi;
    private TextInputLayout mFirstNameView;
    private TextInputLayout mLastNameView;
    private TextInputLayout mEmailView;
    private TextInputLayout mPasswordView;
    private TextInputLayout mMobileNumberView;
    private TextInputLayout mCaptchaView;
    private LinearLayout mCaptchaContainer;
    private ImageView mCaptchaImage;
    private TextView mTxtPasswordSuggestion;
    /**
     * Stays null when the view is recreated from saved state or when no client builder is
     * available; onDestroyView disconnects it and clears it.
     */
    private GoogleApiClient mCredentialsApiClient;
    private TextView mTxtRefreshCaptcha;
    private ProgressBar mCaptchaProgressBar;
    /**
     * Latest challenge from the service; kept across recreation so the same image can be shown
     * again without a new fetch.
     */
    private CaptchaChallenge mCaptchaChallenge;
    private TextView mTextViewPrivacyPolicy;
    private TextView mCheckBoxErrorView;
    private ApiHelper.AccountActivityApi.OriginEnum mFragmentOrigin;
    private SignUpCheckBoxContainerLayout mCheckBoxContainer;
    /**
     * Holds the last values read from the fields plus the request ID and in-progress flag;
     * replaced by the restored copy in restoreFromSavedInstanceState, where it may become null if
     * nothing was saved under the key.
     */
    private SignUpData mSignUpData = new SignUpData();
    private View mProgressView;
    /**
     * Only the sign-up button is expected to use this listener; any other view ID is logged as an
     * error and ignored.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() != R.id.email_sign_up_button) {
                Timber.e("The click listener was used in an incorrect way.");
            } else {
                // Hides the keyboard only when some view in the activity currently has focus.
                if (null != getActivity().getCurrentFocus()) {
                    UiUtil2.hideKeyBoard(getActivity(), getActivity().getCurrentFocus());
                }
                // Reads the fields into mSignUpData before the check box test, so attemptSignUp
                // builds the request from the values on screen at this click.
                getFieldDataAndResetErrors();
                //if any one check box is unchecked on the UI
                if (AppConfigManager.getInstance().isSignUpCheckBoxSupported()
                        && !mCheckBoxContainer.isAllCheckBoxChecked()) {
                    //show checkbox error
                    hideCheckBoxErrorView(false);
                } else {
                    //hide checkbox error
                    hideCheckBoxErrorView(true);
                    // Tracking of the initiation happens only when the check box gate passes, so
                    // blocked attempts are not counted.
                    UsageTracker.i().nativeSignUpInitiate(mFragmentOrigin);
                    attemptSignUp();
                }
            }
        }
    };


    /**
     * Glide listener for the URL-based captcha image; both callbacks hide the captcha spinner so
     * it never keeps spinning after a load ends.
     */
    private final RequestListener<Drawable> mGlideCallbackListener = new RequestListener<Drawable>() {
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                       DataSource dataSource, boolean isFirstResource) {
            mCaptchaProgressBar.setVisibility(View.INVISIBLE);
            // Returning false lets Glide go on and put the loaded drawable into the ImageView.
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            mCaptchaProgressBar.setVisibility(View.INVISIBLE);
            // Shows a placeholder image so the user can see the captcha failed and use the refresh
            // link.
            mCaptchaImage.setImageResource(R.drawable.no_image_med);
            // Logs an empty string when there is no challenge or URL, so the format argument is
            // never null.
            Timber.e(e, "Glide failed to load uri %s", mCaptchaChallenge != null && mCaptchaChallenge.getCaptchaURL() != null ? mCaptchaChallenge.getCaptchaURL() : "");
            return false;
        }
    };

    /**
     * Receives captcha challenges from UserService; the error argument is not inspected, only a
     * null result is skipped.
     */
    private final ServiceCallback<CaptchaChallenge> mServiceCallback = new ServiceCallback<CaptchaChallenge>() {
        @Override
        public void done(CaptchaChallenge captchaChallenge, Exception e) {
            // Ignore the result when the fragment is detached or no challenge came back
            if (getActivity() == null || captchaChallenge == null) {
                return;
            }

            // clear existing captcha
            mCaptchaChallenge = captchaChallenge;
            if (null != mCaptchaView && null != mCaptchaView.getEditText()) {
                // Clears any answer typed for the previous image, since it cannot match the new
                // challenge.
                mCaptchaView.getEditText().setText("");
            }
            handleCaptchaChallenge();
        }
    };

    /**
     * Stores the origin in the arguments bundle so it survives fragment recreation, unlike a
     * constructor parameter.
     */
    public static SignUpFormFragment newInstance(ApiHelper.AccountActivityApi.OriginEnum origin) {
        SignUpFormFragment signUpFormFragment = new SignUpFormFragment();

        Bundle args = new Bundle();
        args.putSerializable(FRAGMENT_ORIGIN_ARGUMENT_KEY, origin);
        signUpFormFragment.setArguments(args);

        return signUpFormFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        // Without arguments the origin stays null and is passed as null to the tracking calls.
        if ((bundle = getArguments()) != null) {
            mFragmentOrigin = ((ApiHelper.AccountActivityApi.OriginEnum) bundle.getSerializable(FRAGMENT_ORIGIN_ARGUMENT_KEY));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signup_form, container, false);

        // Connect to CredentialsApi
        FragmentActivity activity = getActivity();
        // A null saved state marks the first creation; after recreation no client is built, so the
        // account hint picker is not offered again.
        if (savedInstanceState == null && activity != null) {
            GoogleApiClient.Builder builder = GoogleApiUtil.getGoogleApiClient(activity);
            if (builder != null) {
                Timber.d("View created for the first time, connect to CREDENTIALS_API");
                mCredentialsApiClient = builder.addConnectionCallbacks(this)
                        .addApi(Auth.CREDENTIALS_API)
                        .build();
                // Connecting leads to onConnected, which opens the hint picker unless it has been
                // disabled.
                mCredentialsApiClient.connect();
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressView = view.findViewById(R.id.progress_bar_container);
        // Defining empty onClickListener removes existing "click through" feature
        mProgressView.setOnClickListener(null);
        // Making the overlay focusable lets it take focus away from the form while it is shown.
        mProgressView.setFocusable(true);

        mFirstNameView = (TextInputLayout) view.findViewById(R.id.til_fname);
        mLastNameView = (TextInputLayout) view.findViewById(R.id.til_lname);
        mEmailView = (TextInputLayout) view.findViewById(R.id.til_email);
        mPasswordView = (TextInputLayout) view.findViewById(R.id.til_password);
        mMobileNumberView = (TextInputLayout) view.findViewById(R.id.til_mobilenumber);
        mCaptchaView = (TextInputLayout) view.findViewById(R.id.til_captcha);
        mCaptchaContainer = (LinearLayout) view.findViewById(R.id.captcha_container);
        mCaptchaImage = (ImageView) view.findViewById(R.id.captchaimage);
        mTxtPasswordSuggestion = (TextView) view.findViewById(R.id.txt_password_suggestion);
        mCaptchaProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        mCheckBoxErrorView = (TextView) view.findViewById(R.id.checkbox_error_msg);
        mCheckBoxContainer = (SignUpCheckBoxContainerLayout) view.findViewById(R.id.checkbox_container);

        // Each of these fields drops its error when it loses focus; the captcha field gets no such
        // listener and only has its error cleared on submit.
        setFocusChangeListenerOnEditTextView(mFirstNameView);
        setFocusChangeListenerOnEditTextView(mLastNameView);
        setFocusChangeListenerOnEditTextView(mEmailView);
        setFocusChangeListenerOnEditTextView(mPasswordView);
        setFocusChangeListenerOnEditTextView(mMobileNumberView);

        view.findViewById(R.id.email_sign_up_button).setOnClickListener(mOnClickListener);
        mTxtRefreshCaptcha = (TextView) view.findViewById(R.id.txt_refresh_captcha);
        mTextViewPrivacyPolicy = (TextView) view.findViewById(R.id.txt_privacy_policy);

        // Restoring before initInputFields matters: a restored challenge makes initInputFields
        // redraw that image instead of fetching a new captcha.
        restoreFromSavedInstanceState(savedInstanceState);

        initInputFields();

        // When consent check boxes are supported they replace the privacy policy text; this must
        // run after initInputFields, which makes that text visible again.
        if (AppConfigManager.getInstance().isSignUpCheckBoxSupported()) {
            mCheckBoxContainer.setVisibility(View.VISIBLE);
            mTextViewPrivacyPolicy.setVisibility(View.GONE);
        }

    }

    /**
     * Called from onViewCreated after all views are found, since it writes text into them and sets
     * check box state.
     */
    private void restoreFromSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // This replaces the default SignUpData with the saved one, which carries the field text
        // (the password's only when not parcelled), the in-progress flag and the request ID.
        mSignUpData = savedInstanceState.getParcelable(SIGN_UP_DATA);
        // A bundle without saved sign-up data leaves mSignUpData null and skips the field restore.
        if (null != mSignUpData) {
            setTextSafely(mEmailView, mSignUpData.getUserEmail());
            setTextSafely(mFirstNameView, mSignUpData.getFirstName());
            setTextSafely(mLastNameView, mSignUpData.getLastName());
            setTextSafely(mPasswordView, mSignUpData.getPassword());
            setTextSafely(mMobileNumberView, mSignUpData.getMobileNumber());
            setTextSafely(mCaptchaView, mSignUpData.getCaptcha());
        }
        // Null when no challenge was saved, which makes initInputFields fetch a fresh captcha.
        mCaptchaChallenge = (CaptchaChallenge) savedInstanceState.getSerializable(CAPTCHA_IMAGE_URL);
        if (AppConfigManager.getInstance().isSignUpCheckBoxSupported()) {
            boolean[] checkBoxValues = savedInstanceState.getBooleanArray(CHECKBOX_STATE_KEY);
            if (checkBoxValues != null) {
                mCheckBoxContainer.setCheckBoxValues(checkBoxValues);
            }

            // The saved flag is true when the error view was showing, so it is inverted here
            // because hideCheckBoxErrorView takes a hide flag.
            boolean hideError = !savedInstanceState.getBoolean(SIGN_UP_ERROR_VIEW_SHOWN);
            hideCheckBoxErrorView(hideError);
        }
    }

    /**
     * Skips layouts that have no inner EditText instead of failing.
     */
    private void setTextSafely(TextInputLayout textInputLayout, String text) {
        EditText editText = textInputLayout.getEditText();

        if (editText != null) {
            editText.setText(text);
        }
    }

    private void setFocusChangeListenerOnEditTextView(final TextInputLayout textInputLayout) {
        EditText editText = textInputLayout.getEditText();

        if (editText != null) {
            // Clears the field's error only on focus loss, so an error stays visible while the
            // user is still editing the field.
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    removeTextInputLayoutError(textInputLayout);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement UserCredentialsApi; a failed cast is rethrown with a
        // message naming the required interface.
        try {
            mUserCredentialsApi = (UserCredentialsApi) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must be a "
                    + UserCredentialsApi.class.getName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with markInvalid in onStop, around the period when captcha results arrive while
        // the fragment is started.
        mServiceCallback.markValid();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A request ID of zero means no request was ever sent, so nothing is re-attached even if
        // the flag is set.
        if (mSignUpData.isSignUpInProgress() && mSignUpData.getSignUpRequestID() != 0) {
            attachToExistingSignUpRequest();
        }
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.sign_up);
    }

    @Override
    public void onStop() {
        super.onStop();

        mServiceCallback.markInvalid();

        // Cancels a pending Glide load for the captcha image when the fragment stops.
        ImageLoader.cancelRequest(getActivity(), mCaptchaImage);
    }

    private void getCaptcha() {
        // The spinner is hidden later by the Glide listener, by setBase64BitmapToImageView, or
        // stays up if the callback drops the result.
        mCaptchaProgressBar.setVisibility(View.VISIBLE);
        UserService.getInstance().getCaptcha(mServiceCallback);
    }

    /**
     * Sends the sign-up request built from mSignUpData, so getFieldDataAndResetErrors must run
     * first to fill it.
     */
    private void attemptSignUp() {
        // With no connection only a toast is shown; the in-progress flag and spinner are
        // untouched.
        if (!ConnectivityUtil.isConnectionAvailable(getActivity())) {
            ConnectionUIUtil.showNetworkToast(getActivity(), false);
            return;
        }
        UserDetails userDetails = new UserDetails();
        userDetails.setFirstName(mSignUpData.getFirstName());
        userDetails.setLastName(mSignUpData.getLastName());
        userDetails.setEmailid(mSignUpData.getUserEmail());
        userDetails.setPassword(mSignUpData.getPassword());
        userDetails.setMobileNumber(mSignUpData.getMobileNumber());
        // Always true here because the click listener only gets this far when the check box gate
        // passes or check boxes are not supported.
        userDetails.setPrivacyPolicyChecked(true);

        showProgressBar(true);
        // Set before the request is sent so a state save during the request records it as running.
        mSignUpData.setSignUpInProgress(true);

        //Captcha is only sent when the captcha field is shown
        CaptchaResponse captchaResponse = null;
        // The captcha answer is sent only while the captcha container is visible, that is, when
        // configuration made the captcha mandatory.
        if (mCaptchaContainer.getVisibility() == View.VISIBLE) {
            captchaResponse = new CaptchaResponse();
            // With no challenge loaded the ID is sent as an empty string, along with whatever
            // answer was typed.
            captchaResponse.setCaptchaId((mCaptchaChallenge != null) ? mCaptchaChallenge.getCaptchaId() : "");
            final EditText editText = mCaptchaView.getEditText();
            String response = (editText != null) ? editText.getText().toString() : "";
            captchaResponse.setCaptchaSolution(response);
        }

        // The returned request ID is kept so onResume can re-attach to this request after
        // recreation.
        mSignUpData.setSignUpRequestID(UserService.getInstance().signupAsync(userDetails, captchaResponse, mSignUpServiceCallback, AppConfigManager.getInstance().getLanguageCode(),
                AppConfigManager.getInstance().getRetailCode()));
    }

    /**
     * Re-attaches the shared sign-up callback to a request sent before recreation, reading the
     * restored field text back into mSignUpData first.
     */
    private void attachToExistingSignUpRequest() {
        getFieldDataAndResetErrors();

        showProgressBar(true);

        mSignUpData.setSignUpInProgress(true);
        mServiceCallback.markValid();
        UserService.getInstance().attachSignUpRequest(mSignUpData.getSignUpRequestID(), mSignUpServiceCallback);
    }

    /**
     * Handles both fresh and re-attached sign-up requests; a null response, any exception or a
     * detached fragment is treated as a failure.
     */
    private final ServiceCallback<SignUpResponse> mSignUpServiceCallback = new ServiceCallback<SignUpResponse>() {
        @Override
        public void done(SignUpResponse signUpResponse, Exception e) {
            // Spinner and in-progress flag are cleared first so they reset on both the failure and
            // the success paths.
            showProgressBar(false);
            mSignUpData.setSignUpInProgress(false);

            if (getActivity() == null || signUpResponse == null || e != null) {
                if (mCaptchaContainer.getVisibility() == View.VISIBLE) {
                    // After a failure a new captcha is requested so the next attempt carries a new
                    // challenge ID and image.
                    initCaptcha();
                }
                showSignUpResponseError(signUpResponse, e);
                // Only the first error's code is tracked; for example a response whose first error
                // has a null code is tracked as an empty string.
                String errorCode = (signUpResponse == null || signUpResponse.getErrors().isEmpty() ||
                        signUpResponse.getErrors().get(0) == null ||
                        signUpResponse.getErrors().get(0).getErrorCode() == null) ? "" : signUpResponse.getErrors().get(0).getErrorCode();
                //Tracking for Failure
                if (getActivity() != null) {
                    Timber.w("Native sign up failed with error code: %s", errorCode);
                    UsageTracker.i().nativeSignUpFailures(mFragmentOrigin, errorCode);
                }
                return;
            }

            Timber.d("User Sign up:ed successfully");
            // saveUser finishes the activity when storing the user succeeds, and the credential
            // save below still runs after that.
            saveUser(signUpResponse);
            //Tracking for native sign up completed
            UsageTracker.i().nativeSignUpCompleted(mFragmentOrigin);
            // Successful sign up, save credentials
            mUserCredentialsApi.saveCredential(mSignUpData.getUserEmail(), mSignUpData.getPassword());
        }
    };

    private void showProgressBar(final boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps each error in the response to a field error or popup, so several fields can be marked
     * at once from one response.
     */
    private void showSignUpResponseError(SignUpResponse response, Exception exception) {
        // Without a usable error list only the generic popup for the exception is shown.
        if (getActivity() == null || response == null || response.getErrors().isEmpty()) {
            showError(exception);
            return;
        }

        for (Error error : response.getErrors()) {
            if (error == null) {
                continue;
            }
            if (error.getErrorCode() == null) {
                // A null code shows the generic popup and moves on, so one popup can appear per
                // such error.
                showError(exception);
                continue;
            }
            if (error.getErrorCode().equals("10020")) {
                showSignUpErrorPopUp(getString(R.string.signup_useralreadyloggedin_error));
            } else if (error.getErrorCode().equals("10090")) {
                showSignUpErrorPopUp(getString(R.string.signup_all_mandatory_fields_error));
            } else if (error.getErrorCode().equals("10030")) {
                mEmailView.setError(getString(R.string.signup_email_exist_error));
            } else if (error.getErrorCode().equals("10010")) {
                // Code 10010 is resolved by the error message, matched as a whole string against
                // both a prefixed and an unprefixed key; for example "lastName.error.x" sets the
                // last-name field error.
                if (error.getErrorMessage().matches("ws_createNormalUser\\.firstName\\.error\\..*$") ||
                        error.getErrorMessage().matches("firstName\\.error\\..*$")) {
                    mFirstNameView.setError(getString(R.string.signup_firstname_error));
                } else if (error.getErrorMessage().matches("ws_createNormalUser\\.lastName\\.error\\..*$") ||
                        error.getErrorMessage().matches("lastName\\.error\\..*$")) {
                    mLastNameView.setError(getString(R.string.signup_lastname_error));
                } else if (error.getErrorMessage().matches("ws_createNormalUser\\.email1\\.error\\..*$") ||
                        error.getErrorMessage().matches("email\\.error\\..*$")) {
                    mEmailView.setError(getString(R.string.signup_email_error));
                } else if (error.getErrorMessage().matches("ws_createNormalUser\\.logonPassword\\.error\\..*$") ||
                        error.getErrorMessage().matches("password\\.error\\..*$")) {
                    mPasswordView.setError(getString(R.string.signup_password_error));
                } else if (error.getErrorMessage().matches("ws_createNormalUser\\.captcha\\.error\\..*$") ||
                        error.getErrorMessage().matches("captcha\\.error\\..*$")) {
                    mCaptchaView.setError(getString(R.string.signup_captcha_error));
                } else if (error.getErrorMessage().matches("ws_createNormalUser\\.phone2\\.error\\..*$") ||
                        error.getErrorMessage().matches("phone\\.error\\..*$")) {
                    mMobileNumberView.setError(getString(R.string.signup_phone_error));
                } else {
                    Timber.e("Unhandled error message: %s", error.getErrorMessage());
                }
            } else if (error.getErrorCode().matches("100.*$")) {
                showSignUpErrorPopUp(getString(R.string.service_unavailable));
            } else if (error.getErrorCode().equals("3101")) {
                mCaptchaView.setError(getString(R.string.signup_captcha_error));
            } else {
                showError(exception);
            }
        }
    }

    private void showSignUpErrorPopUp(String errorMessage) {
        IkeaDialogFragment ikeaDialogFragment = IkeaDialogFragment.newInstance(getString(R.string.ok), "",
                getString(R.string.signup_error_title), errorMessage);
        // The same title string serves as the dialog's tag in the fragment manager.
        ikeaDialogFragment.showPopup(getFragmentManager(), getString(R.string.signup_error_title));
    }

    private void showError(Exception e) {
        if (getActivity() != null) {
            // Does nothing when the fragment is detached, so errors that arrive late are dropped.
            showSignUpErrorPopUp(UiUtil2.getErrorMsg("500", e, getActivity()));
        }
    }

    /**
     * Used before a submit and before a re-attach, so stale errors from the last attempt are
     * cleared as the new one starts.
     */
    private void getFieldDataAndResetErrors() {
        readInputData();

        removeTextInputLayoutError(mFirstNameView);
        removeTextInputLayoutError(mLastNameView);
        removeTextInputLayoutError(mEmailView);
        removeTextInputLayoutError(mPasswordView);
        removeTextInputLayoutError(mCaptchaView);
        removeTextInputLayoutError(mMobileNumberView);
    }

    /**
     * Also called from onSaveInstanceState, so saved state holds the latest text even if no submit
     * happened.
     */
    private void readInputData() {
        mSignUpData.setFirstName(readDataSafely(mFirstNameView));
        mSignUpData.setLastName(readDataSafely(mLastNameView));
        mSignUpData.setUserEmail(readDataSafely(mEmailView));
        mSignUpData.setPassword(readDataSafely(mPasswordView));
        mSignUpData.setMobileNumber(readDataSafely(mMobileNumberView));
        mSignUpData.setCaptcha(readDataSafely(mCaptchaView));
    }

    private String readDataSafely(TextInputLayout inputLayout) {
        EditText editText = inputLayout.getEditText();

        // Returns null, not an empty string, when the layout has no EditText, and that null is
        // stored in mSignUpData.
        return editText != null ? editText.getText().toString() : null;
    }

    /**
     * Applies the configured field list: each listed field is shown only if mandatory, and fields
     * missing from the list keep their layout visibility.
     */
    private void initInputFields() {

        List<UserInputFields> userInputFieldsList = AppConfigManager.getInstance().getSignUpFields();

        // A missing field list returns before showPrivacyPolicy, so the privacy text is not set up
        // in that case.
        if (userInputFieldsList == null) return;

        for (UserInputFields userInputFields : userInputFieldsList) {
            String fieldName = userInputFields.getFieldName();

            if (fieldName == null) {
                continue;
            }

            if (fieldName.equalsIgnoreCase(FIELD_FIRST_NAME)) {
                mFirstNameView.setVisibility(userInputFields.isMandatory() ? View.VISIBLE : View.GONE);
            } else if (fieldName.equalsIgnoreCase(FIELD_LAST_NAME)) {
                mLastNameView.setVisibility(userInputFields.isMandatory() ? View.VISIBLE : View.GONE);
            } else if (fieldName.equalsIgnoreCase(FIELD_EMAIL)) {
                mEmailView.setVisibility(userInputFields.isMandatory() ? View.VISIBLE : View.GONE);
            } else if (fieldName.equalsIgnoreCase(FIELD_MOBILE_NUMBER)) {
                mMobileNumberView.setVisibility(userInputFields.isMandatory() ? View.VISIBLE : View.GONE);
            } else if (fieldName.equalsIgnoreCase(FIELD_PASSWORD)) {
                mPasswordView.setVisibility(userInputFields.isMandatory() ? View.VISIBLE : View.GONE);
                mTxtPasswordSuggestion.setVisibility(userInputFields.isMandatory() ? View.VISIBLE : View.GONE);
                // The password hint text comes from the configuration entry's field info even when
                // the hint is hidden.
                mTxtPasswordSuggestion.setText(userInputFields.getFieldInfo());
            } else if (fieldName.equalsIgnoreCase(FIELD_CAPTCHA) && userInputFields.isMandatory()) {
                mCaptchaContainer.setVisibility(View.VISIBLE);
                // With no restored challenge a new one is fetched; otherwise the saved one is
                // redrawn with the spinner shown until the image is set.
                if (mCaptchaChallenge == null) {
                    initCaptcha();
                } else {
                    mCaptchaProgressBar.setVisibility(View.VISIBLE);
                    handleCaptchaChallenge();
                }
                initRefreshCaptchaUI();
            }
        }
        showPrivacyPolicy();
    }

    /**
     * Draws the current challenge's image; the captcha URL field is treated as base64 image data
     * when NWP is supported and as a URL otherwise.
     */
    private void handleCaptchaChallenge() {
        if (mCaptchaChallenge == null) {
            Timber.e("Captcha challenge was null");
            return;
        }

        if (AppConfigManager.getInstance().isNwpSupported()) {
            setBase64BitmapToImageView(mCaptchaChallenge.getCaptchaURL());
        } else {
            // Cancels the earlier load first so a slow previous image cannot replace the new one.
            ImageLoader.cancelRequest(getActivity(), mCaptchaImage);
            ImageLoader.loadImageAsyncCallback(getActivity(), mCaptchaImage,
                    mCaptchaChallenge.getCaptchaURL(), mGlideCallbackListener);
        }
    }

    /**
     * Fetches a captcha only when online; otherwise a network toast is shown and the old image
     * stays.
     */
    private void initCaptcha() {
        if (ConnectivityUtil.isConnectionAvailable(getActivity())) {
            getCaptcha();
        } else {
            ConnectionUIUtil.showNetworkToast(getActivity(), false);
        }
    }

    /**
     * Builds the refresh link text; tapping the link part calls initCaptcha to fetch a new
     * challenge.
     */
    private void initRefreshCaptchaUI() {
        final FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        SpannableString spannableString = UiUtil2.makeSpannableString(
                activity,
                getString(R.string.captcha_cannot_read),
                getString(R.string.try_another),
                v -> initCaptcha()
        );

        mTxtRefreshCaptcha.setText(spannableString);

        // A movement method on the TextView is what lets taps on the link part of the spannable
        // text be handled.
        mTxtRefreshCaptcha.setMovementMethod(new LinkTouchMovementMethod());
    }

    private void showPrivacyPolicy() {
        final FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        SpannableString spannableString = UiUtil2.makeSpannableString(
                activity,
                getString(R.string.agree_to_privacy_policy),
                getString(R.string.ikea_privacy_policy),
                v -> openPrivacyPolicy()
        );

        // Always made visible here; onViewCreated hides it again afterwards when check boxes are
        // supported.
        mTextViewPrivacyPolicy.setVisibility(View.VISIBLE);
        mTextViewPrivacyPolicy.setText(spannableString);

        mTextViewPrivacyPolicy.setMovementMethod(new LinkTouchMovementMethod());
    }

    private void openPrivacyPolicy() {
        String privacyPolicyUrl = AppConfigManager.getInstance().getInformationUrl("PrivacyPolicy");
        // Nothing opens when the configuration has no privacy policy URL.
        if (!TextUtils.isEmpty(privacyPolicyUrl)) {
            ChromeCustomTabsHelper.openUrl(getActivity(), privacyPolicyUrl);
        }

    }

    /**
     * Builds the stored user from submit-time data plus the session cookies and context in the
     * response.
     */
    private void saveUser(SignUpResponse response) {
        User user = new User();
        user.setEmail(mSignUpData.getUserEmail());
        user.setFirstName(mSignUpData.getFirstName());
        user.setLastName(mSignUpData.getLastName());
        user.setMobileNumber(mSignUpData.getMobileNumber());
        user.setSessionKey(response.getResponseHeaders().getCookies());
        user.setSessionContext(response.getSessionContext());
        try {
            // If saving throws IOException the error is only logged; the activity stays open with
            // no message shown.
            UserService.getInstance().saveUser(user);
            // Successful sign on
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            // Cross update shopping list
            ShoppingListSyncService.getInstance().startLoginSyncService(false);
            // The first name from submit time is formatted into the thank-you message.
            UiUtil2.showCustomToast(String.format(getString(R.string.generic_thank_you_for_signing_up_message), mSignUpData.getFirstName()), getActivity());

        } catch (IOException e) {
            Timber.e(e, "Save user data failed");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the current field text first so the parcelled data matches what is on screen.
        readInputData();
        outState.putParcelable(SIGN_UP_DATA, mSignUpData);
        if (null != mCaptchaChallenge) {
            outState.putSerializable(CAPTCHA_IMAGE_URL, mCaptchaChallenge);
        }
        if (AppConfigManager.getInstance().isSignUpCheckBoxSupported()) {
            outState.putBooleanArray(CHECKBOX_STATE_KEY, mCheckBoxContainer.getCheckBoxValues());
            // isShown is false when the view or any parent is hidden, so the error is saved as
            // shown only if it was actually visible.
            outState.putBoolean(SIGN_UP_ERROR_VIEW_SHOWN, mCheckBoxErrorView.isShown());
        }
    }

    private void removeTextInputLayoutError(TextInputLayout textInputLayout) {
        textInputLayout.setError(null);
        // Disabling the error as well as clearing its text also removes the space the layout
        // reserves for the error line.
        textInputLayout.setErrorEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disconnects the client built in onCreateView; it is null when the view was recreated
        // from saved state.
        if (mCredentialsApiClient != null) {
            mCredentialsApiClient.disconnect();
            mCredentialsApiClient = null;
        }
    }

    /**
     * Static, so once disabled the hint picker stays off for every instance of this fragment in
     * the process.
     */
    private static boolean sIsGoogleAccountHintDisabled;

    public static void disableGoogleAccountHint() {
        sIsGoogleAccountHintDisabled = true;
    }

    /**
     * Opens the account hint picker over the connected client; it is called from onConnected, so
     * the client is connected when the picker intent is built.
     */
    private void showAccountHintDialog() {
        if (sIsGoogleAccountHintDisabled)
            return;

        Timber.d("showAccountHintDialog");
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setShowCancelButton(true)
                        .build())
                .setAccountTypes("https://accounts.google.com")
                .build();

        PendingIntent hintPicker = Auth.CredentialsApi.getHintPickerIntent(mCredentialsApiClient, hintRequest);
        try {
            // Started through the fragment so the result comes back to this fragment's
            // onActivityResult with the hint request code.
            startIntentSenderForResult(hintPicker.getIntentSender(), REQUEST_CODE_USER_HINT,
                    null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            Timber.w(e, "Could not start hint picker Intent");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.d("onActivityResult, requestCode: %d, resultCode: %d", requestCode, resultCode);

        if (requestCode == REQUEST_CODE_USER_HINT) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked credential's ID is used as the email and its name as the full name.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                String email = credential.getId();
                String fullName = credential.getName(); // Google account full name, i.e. first and last name in one string

                Timber.d("Result, id: %s, name: %s", email, fullName);

                if (mEmailView != null) {
                    EditText editText = mEmailView.getEditText();
                    if (editText != null) {
                        editText.setText(email);
                    }
                }

                if (mFirstNameView != null) {
                    // The full name is split into first and last parts; index 0 is the first name
                    // and index 1 the last name.
                    String[] names = NamePresentationUtil.getFirstAndLastNames(fullName);
                    String firstName = names[0];
                    String lastName = names[1];
                    // Not possible to retrieve first and last name separately from API, parse name instead
                    if (mLastNameView != null) {
                        EditText editText = mLastNameView.getEditText();
                        if (editText != null) {
                            editText.setText(lastName);
                        }
                    }
                    EditText editText = mFirstNameView.getEditText();
                    if (editText != null) {
                        editText.setText(firstName);
                    }
                }
            } else {
                Timber.d("Hint Read: NOT OK, resultCode: %d", resultCode);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Timber.d("onConnected");
        showAccountHintDialog();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Timber.w("onConnectionSuspended, reason: %d", cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult cr) {
        Timber.w("onConnectionFailed: %s", cr);
    }

    /**
     * A true flag hides the error view; the message text is refreshed and focus requested in both
     * cases.
     */
    private void hideCheckBoxErrorView(boolean flag) {
        mCheckBoxErrorView.setText(getErrorMessage());
        mCheckBoxErrorView.setVisibility(flag ? View.GONE : View.VISIBLE);
        // Requesting focus moves focus to the error view when it is shown, so the user is taken to
        // the message.
        mCheckBoxErrorView.requestFocus(View.FOCUS_DOWN);
    }

    private String getErrorMessage() {
        // The message depends on whether the container offers a select-all check box.
        return mCheckBoxContainer.isSelectAllCheckBoxEnabled() ? getString(R.string.terms_and_condition_validation_error) :
                getString(R.string.privacy_error_message);
    }

    /**
     * Sets bitmap to ImageView
     */
    private void setBase64BitmapToImageView(String base64) {
        // The spinner is hidden before decoding, so it ends on every path including the empty and
        // failed cases.
        mCaptchaProgressBar.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(base64)) {
            mCaptchaImage.setImageResource(R.drawable.no_image_med);
            return;
        }
        Bitmap bitmap = BitmapUtil.getBitmapFromBase64(base64);

        // A null bitmap, when decoding fails, falls back to the same placeholder used for an empty
        // string.
        if (null != bitmap) {
            mCaptchaImage.setImageBitmap(bitmap);
        } else {
            mCaptchaImage.setImageResource(R.drawable.no_image_med);
        }
    }

}

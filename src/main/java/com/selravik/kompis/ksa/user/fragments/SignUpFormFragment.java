/*
 * Drives a sign-up form whose visible fields and validation rules come from the app config's list
 * of sign-up fields. It fetches a captcha image, checks the user's input and submits the details
 * through KSAUserService. onViewCreated wires the views and calls initInputFields, which fills
 * signupFieldMap and shows only the configured fields. A tap on the sign-up button runs
 * checkValidation and then attemptSignUp. Validation has to run first, because the validators copy
 * the field text into the m* strings that attemptSignUp and saveUser read. mSignUpServiceCallback
 * either saves the user and closes the activity, or maps the server's error onto a field. The
 * in-process flag and the request id go into the saved state, so onResume can reattach to a
 * pending request.
 */
package com.selravik.kompis.ksa.user.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import com.google.android.material.textfield.TextInputLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravik.shared.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.shared.util.ServiceCallback;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.event.ShowWelcomeEvent;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.ksa.utils.CustomTouchListener;
import com.selravik.kompis.ksa.utils.KSAUtils;
import com.selravik.kompis.ksa.utils.LinkTouchMovementMethod;
import com.selravik.kompis.ksa.utils.SpannableClickListener;
import com.selravik.kompis.shopping.IkeaDialogFragment;
import com.selravik.kompis.util.DrawableClickListener;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.UserInputFields;
import com.selravik.shared.shopping.service.ShoppingCartService;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.mivenix.shared.user.model.Captcha;
import com.mivenix.shared.user.model.SignUpResponse;
import com.mivenix.shared.user.model.UserDetails;
import com.mivenix.shared.user.service.KSAUserService;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.otto.Bus;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignUpFormFragment extends ContentFragment implements View.OnTouchListener {
  /**
   * Argument keys, written by newInstance and read back in onAttach.
   */
  private static final String FROM_FTE = "FROM_FTE";
  private static final String FROM_ACCOUNT = "FROM_ACCOUNT";
  /**
   * Saved-state keys for the pending-request flag and its id, written in onSaveInstanceState.
   */
  private static final String SIGNUP_INPROCESS = "SIGNUP_INPROCESS";
  private static final String SIGNUP_REQUEST_ID = "SIGNUP_REQUEST_ID";
  /**
   * Application-wide event bus. It is registered in onResume and unregistered in onPause, and
   * saveUser uses it to post ShowWelcomeEvent.
   */
  private final Bus mBus = IkeaApplication.mBus;
  /**
   * Keyed by the config field name. Each validator runs its checks only when its key is present,
   * so a field missing from the config always passes validation.
   */
  private final HashMap<String, UserInputFields> signupFieldMap = new HashMap<String, UserInputFields>();
  private TextInputLayout mFirstNameView, mLastNameView, mEmailView, mPasswordView, mContactNumberView, mCaptchaView;
  private LinearLayout mCaptchaContainer;
  private TextView mTxtPasswordSuggesstion, mTxtRefreshCaptcha, mTxtPrivacyPolicy;
  /**
   * Filled as side effects of the validators and later read by attemptSignUp and saveUser;
   * mUserName is built in attemptSignUp as first name, a space, then last name.
   */
  private String mUserID, mFirstName, contactNumber, mLastName, mPassword, mUserName;
  private ImageView mCaptchaImage;
  /**
   * Set by the captcha callback or restored from saved state. validateCaptcha writes the typed
   * solution into it before it is sent with the sign-up request.
   */
  private Captcha mCaptcha;
  private View mProgressView;
  private ScrollView mScrollingView;
  private Button btnSignUp;
  private boolean mFromFTE, mFromAccount;
  /**
   * True from the moment a request is sent until mSignUpServiceCallback runs; a request id of 0
   * means no request has been sent.
   */
  private boolean mIsSignUpInprocess = false;
  private long mSignUpRequestID = 0l;
  private CustomTouchListener mCustomTouchListener;
  /**
   * Only the sign-up button is handled. The keyboard is hidden before validation so that a failing
   * field's focus and scroll are not hidden behind it.
   */
  private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View view) {
      final int id = view.getId();
      switch (id) {
        case R.id.email_sign_up_button:
          if (getActivity().getCurrentFocus() != null) {
            UiUtil.hideKeyBoard(getActivity(), getActivity().getCurrentFocus());
          }
          if (checkValidation()) {
            attemptSignUp();
          }
          break;
      }
    }
  };
  /**
   * Result handler for captcha fetches. It does nothing once the fragment is detached or when the
   * result is null, so failed fetches are dropped without a message. A new captcha clears the
   * typed answer, which belonged to the previous image.
   */
  private final ServiceCallback<Captcha> mServiceCallback = new ServiceCallback<Captcha>() {
    @Override
    public void done(final Captcha result, final AppError errors, final Exception exception) {
      if (getActivity() != null) {
        if (result != null) {
          L.W("Captcha Received" + result);
          mCaptcha = result;
          if (mCaptchaView != null) {
            mCaptchaView.getEditText().setText("");
          }
          loadCaptchaImage(result.getCaptchaURL());
        }
      }
    }
  };
  /**
   * Clears the progress overlay and the in-process flag first, whatever the outcome. Only a result
   * whose error code is 201 counts as success. Otherwise a fresh captcha is requested and only the
   * first error in the list is examined.
   */
  private final ServiceCallback<SignUpResponse> mSignUpServiceCallback = new ServiceCallback<SignUpResponse>() {
    @Override
    public void done(final SignUpResponse result, final AppError errors, Exception exception) {
      showProgressBar(false);
      mIsSignUpInprocess = false;
      if ((getActivity() != null) && (result != null) && (result.getErrorCode() == 201)) {
        L.W("User Signup Successfully  " + result);
        saveUser(result, getActivity());
      } else {
        initCaptcha();
        if ((getActivity() != null) && (result != null) && (result.getError() != null)) {
          if (result.getError().get(0) != null) {
            com.selravik.shared.user.model.Error error = result.getError().get(0);
            // Error codes arrive as strings and are compared ignoring case; one code maps to the
            // email-exists message.
            if ("10030".equalsIgnoreCase(error.getErrorCode())) {
              mEmailView.setError(getString(R.string.email_exist_error));
            } else if ("10010".equalsIgnoreCase(error.getErrorCode())) {
              // For this code the field is picked by a substring of the server message. For
              // example, a message containing "lastName.error.maxLength" puts the config's
              // last-name error text on mLastNameView. A message that matches no branch leaves no
              // error visible.
              if (error.getErrorMessage().contains("firstName.error.maxLength")) {
                final UserInputFields userInputFields = signupFieldMap.get("firstName");
                mFirstNameView.setError(userInputFields.getErrorMsg());
              } else if (error.getErrorMessage().contains("lastName.error.maxLength")) {
                final UserInputFields userInputFields = signupFieldMap.get("lastName");
                mLastNameView.setError(userInputFields.getErrorMsg());
              } else if (error.getErrorMessage().contains("Phone number is 20 numeric") || error.getErrorMessage().contains("Phone number is not")) {
                final UserInputFields userInputFields = signupFieldMap.get("phone");
                mContactNumberView.setError(userInputFields.getErrorMsg());
              } else if (error.getErrorMessage().contains("email1.error.email")) {
                final UserInputFields userInputFields = signupFieldMap.get("email");
                mEmailView.setError(userInputFields.getErrorMsg());
              } else if (error.getErrorMessage().contains("logonPassword.error.maxLength")) {
                final UserInputFields userInputFields = signupFieldMap.get("password");
                mPasswordView.setError(userInputFields.getErrorMsg());
                // The suggestion text is hidden so it does not sit next to the password error.
                mTxtPasswordSuggesstion.setVisibility(View.GONE);
              } else if (error.getErrorMessage().contains("entered characters match") || error.getErrorMessage().contains("ws_createNormalUser.captcha.error.wrongSolution")) {
                final UserInputFields fields = signupFieldMap.get("captcha");
                mCaptchaView.setError(getString(R.string.invalid_captcha_error));
              }
            } else {
              // A server error code the field mapping does not know falls back to the generic
              // error dialog.
              showError(errors, exception);
            }
          }

        } else {
          // Reached on a null result, a result without an error list, or a detached fragment;
          // showError itself returns early when detached.
          showError(errors, exception);
        }
      }
    }
  };

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.signup_form, container, false);
    // Keeps the soft keyboard closed when the form first opens.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    return rootView;
  }

  @Override
  public void onViewCreated(View rootView, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(rootView, savedInstanceState);
    mProgressView = rootView.findViewById(R.id.progress_bar_container);
    // Setting a click listener, even a null one, makes the overlay clickable, so it consumes taps
    // on the form beneath while it is visible.
    mProgressView.setOnClickListener(null);
    mProgressView.setFocusable(true);
    mFirstNameView = (TextInputLayout) rootView.findViewById(R.id.til_fname);
    mLastNameView = (TextInputLayout) rootView.findViewById(R.id.til_lname);
    mEmailView = (TextInputLayout) rootView.findViewById(R.id.til_email);
    mPasswordView = (TextInputLayout) rootView.findViewById(R.id.til_password);
    mContactNumberView = (TextInputLayout) rootView.findViewById(R.id.til_mobilenumber);
    mCaptchaView = (TextInputLayout) rootView.findViewById(R.id.til_captcha);
    mCaptchaContainer = (LinearLayout) rootView.findViewById(R.id.captcha_container);
    mCaptchaImage = (ImageView) rootView.findViewById(R.id.captchaimage);
    mTxtPasswordSuggesstion = (TextView) rootView.findViewById(R.id.txt_password_suggestion);
    mScrollingView = (ScrollView) rootView.findViewById(R.id.signup_scroll);
    mFirstNameView.getEditText().setOnTouchListener(this);
    mLastNameView.getEditText().setOnTouchListener(this);
    mEmailView.getEditText().setOnTouchListener(this);
    mContactNumberView.getEditText().setOnTouchListener(this);
    mCaptchaView.getEditText().setOnTouchListener(this);
    final EditText etPassword = (EditText) rootView.findViewById(R.id.et_password);
    // Only the tablet layout wires the close button, which finishes the whole activity.
    if (UiUtil.isTablet(getActivity())) {
      rootView.findViewById(R.id.cross_button).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          getActivity().finish();
        }
      });
      rootView.findViewById(R.id.cross_button).setOnTouchListener(mCustomTouchListener);
    }

    setFocusChangeListener();
    // A tap on the right-hand drawable toggles masking through setFocus; the suggestion view is
    // handed to the listener as well.
    etPassword.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(etPassword, mTxtPasswordSuggesstion) {
      @Override
      public boolean onDrawableClick() {
        setFocus();
        return true;
      }
    });
    // The eye icon stays hidden until the field gains focus, as handled in the password focus
    // listener.
    etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    btnSignUp = (Button) rootView.findViewById(R.id.email_sign_up_button);
    mTxtRefreshCaptcha = (TextView) rootView.findViewById(R.id.txt_refresh_captcha);
    mTxtPrivacyPolicy = (TextView) rootView.findViewById(R.id.txt_privacy_policy);
    btnSignUp.setOnClickListener(mOnClickListener);
    // On phones, when opened from the account screen, the parent's side list is hidden and a left
    // close cross is shown.
    if (mFromAccount && !UiUtil.isTablet(getActivity())) {

      mParent.hideSL();
      mParent.showLeftCross(true);
    }

    // Field text and request state are restored only on tablets. Restoring mCaptcha lets
    // initInputFields reload the same image instead of fetching a new one, so the restored answer
    // still matches it.
    if (savedInstanceState != null && UiUtil.isTablet(getActivity())) {
      mFirstNameView.getEditText().setText(savedInstanceState.getString("firstName"));
      mLastNameView.getEditText().setText(savedInstanceState.getString("lastName"));
      mEmailView.getEditText().setText(savedInstanceState.getString("email"));
      mPasswordView.getEditText().setText(savedInstanceState.getString("password"));
      mContactNumberView.getEditText().setText(savedInstanceState.getString("phone"));
      mCaptchaView.getEditText().setText(savedInstanceState.getString("captcha"));
      mCaptcha = (Captcha) savedInstanceState.getSerializable("captcha_image_url");
      if (savedInstanceState.containsKey(SIGNUP_INPROCESS)) {
        mIsSignUpInprocess = savedInstanceState.getBoolean(SIGNUP_INPROCESS);
      }
      mSignUpRequestID = savedInstanceState.getLong(SIGNUP_REQUEST_ID, 0l);
    }
    mCustomTouchListener = new CustomTouchListener();
    // Must run after the restore above, because it tests mCaptcha to choose between loading the
    // saved image and fetching a new captcha.
    initInputFields();

    // On phones the action bar's custom title view is set to the sign-up label when it exists.
    if (!UiUtil.isTablet(mParent)) {
      if (getActivity().getActionBar() != null && getActivity().getActionBar().getCustomView() != null) {
        TextView activityTitle = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.activity_title);
        activityTitle.setText(getString(R.string.action_sign_up));
      }
    }
  }

  /**
   * The selected state records masking: selected means masked. For example, a first tap on an
   * unselected field selects it and applies the password mask; the next tap clears the selection
   * and shows the plain text.
   */
  private void setFocus() {
    EditText etPassword = mPasswordView.getEditText();
    if (etPassword.isSelected()) {
      etPassword.setSelected(false);
      etPassword.setTransformationMethod(null);
    } else {
      etPassword.setSelected(true);
      etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
  }

  /**
   * Each listener validates on focus loss with needFocus false. Because of that, focus and
   * scrolling are never moved, and an empty mandatory field is not flagged until submit. When the
   * value is valid and the layout has exactly two children, the second child is hidden to drop a
   * stale error line.
   */
  private void setFocusChangeListener() {
    EditText firstNameEditText = mFirstNameView.getEditText();
    firstNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        if (!b) {
          final boolean isValidFname = validateFirstName(false);
          if (isValidFname && mFirstNameView.getChildCount() == 2) {
            mFirstNameView.getChildAt(1).setVisibility(View.GONE);
            mFirstNameView.invalidate();
          }
        }
      }
    });

    EditText lastNameEditText = mLastNameView.getEditText();
    lastNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        if (!b) {
          final boolean isValidLname = validateLastName(false);
          if (isValidLname && mLastNameView.getChildCount() == 2) {
            mLastNameView.getChildAt(1).setVisibility(View.GONE);
            mLastNameView.invalidate();
          }
        }
      }
    });

    EditText contactEditText = mContactNumberView.getEditText();
    contactEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        if (!b) {
          final boolean isValidContactNumber = validateContactNumber(false);
          if (isValidContactNumber && mContactNumberView.getChildCount() == 2) {
            mContactNumberView.getChildAt(1).setVisibility(View.GONE);
            mContactNumberView.invalidate();
          }
        }
      }
    });

    EditText emailEditText = mEmailView.getEditText();
    emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        if (!b) {
          final boolean isValidEmail = validateEmail(false);
          if (isValidEmail && mEmailView.getChildCount() == 2) {
            mEmailView.getChildAt(1).setVisibility(View.GONE);
            mEmailView.invalidate();
          }
        }
      }
    });

    // The eye icon appears on focus and is removed on blur only when the field is empty. The
    // suggestion text is made visible at the end of every focus change, after validatePassword may
    // have hidden it.
    final EditText passwordEditText = mPasswordView.getEditText();
    passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        if (b) {
          passwordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password_selector, 0);
        } else {
          final String password = passwordEditText.getText().toString();
          if (TextUtils.isEmpty(password)) {
            passwordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          }
        }
        if (!b) {
          final boolean isValidPassword = validatePassword(false);
          if (isValidPassword && mPasswordView.getChildCount() == 2) {
            mPasswordView.getChildAt(1).setVisibility(View.GONE);
            mPasswordView.invalidate();
          }
        }
        mTxtPasswordSuggesstion.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Flags are passed through arguments so they survive re-creation; onAttach reads them back.
   */
  public static SignUpFormFragment newInstance(final boolean fromFTE, final boolean fromAccount) {
    SignUpFormFragment frag = new SignUpFormFragment();
    Bundle params = new Bundle();
    params.putBoolean(FROM_FTE, fromFTE);
    params.putBoolean(FROM_ACCOUNT, fromAccount);
    frag.setArguments(params);
    return frag;
  }

  /**
   * When no arguments are present, both flags keep their default of false.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final Bundle bundle = getArguments();
    if (bundle != null) {
      mFromAccount = bundle.getBoolean(FROM_ACCOUNT, false);
      mFromFTE = bundle.getBoolean(FROM_FTE, false);
    }
  }

  /**
   * Marking the captcha callback valid lets results delivered after a pause reach the form again.
   * A request still pending with a nonzero id is reattached so its result is shown here.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (!mFromFTE) {
      mParent.hideSL();
    }
    mBus.register(this);
    mParent.setTitle(getString(R.string.sign_up));
    mServiceCallback.markValid();
    if (mIsSignUpInprocess && 0l != mSignUpRequestID) {
      attachToExistingSignUpRequest();
    }
  }

  @Override
  protected CharSequence getTitle(final Context context) {
    return getString(R.string.sign_up);
  }

  /**
   * Otto throws when unregistering an object that is not registered, so the failure is only
   * logged. Marking the captcha callback invalid stops results from arriving while paused.
   */
  @Override
  public void onPause() {
    super.onPause();
    try {
      mBus.unregister(this);
    } catch (final Exception e) {
      L.W("No event handler to unregister");
    }
    mServiceCallback.markInvalid();
  }

  /**
   * Language and country codes come from the app config, and the result goes to mServiceCallback.
   */
  private void getCaptcha() {
    KSAUserService.i(getActivity()).getCaptcha(mServiceCallback, AppConfigManager.i(getActivity()).getAppConfigData().getLanguageCode(), AppConfigManager.i(getActivity()).getAppConfigData().getCountryCode());
  }

  /**
   * Each call builds a new OkHttp client and Picasso instance whose interceptor adds an
   * Authorization header to the image request.
   */
  private void loadCaptchaImage(final String url) {
    final OkHttpClient picassoClient = new OkHttpClient();
    picassoClient.interceptors().add(new MyInterceptor());
    final Picasso picasso = new Picasso.Builder(getActivity())
        .downloader(new OkHttpDownloader(picassoClient)).build();
    picasso.load(url).into(mCaptchaImage);
  }

  /**
   * Sends nothing when offline. It reads the strings the validators just filled, and it keeps the
   * returned request id so a re-created fragment can reattach to the same request.
   */
  private void attemptSignUp() {
    if (!UiUtil.isConnectionAvailable(getActivity())) {
      UiUtil.showNetworkToast(getActivity(), false);
    } else {
      UserDetails userDetails = new UserDetails();
      userDetails.setFirstName(mFirstName);
      userDetails.setLastName(mLastName);
      userDetails.setEmailid(mUserID);
      userDetails.setContactNumber(contactNumber);
      userDetails.setPassword(mPassword);
      mUserName = mFirstName + " " + mLastName;
      showProgressBar(true);
      mIsSignUpInprocess = true;
      mSignUpRequestID = KSAUserService.i(getActivity()).signupAsyncWL(userDetails, mCaptcha, mSignUpServiceCallback, AppConfigManager.i(getActivity()).getAppConfigData().getLanguageCode(), AppConfigManager.i(getActivity()).getAppConfigData().getCountryCode());
    }
  }

  /**
   * Validation runs again first so the restored field text is copied back into the m* strings that
   * saveUser needs. If validation fails, nothing is attached. The request is attached to
   * mSignUpServiceCallback, while the validity mark is set on the captcha callback.
   */
  private void attachToExistingSignUpRequest() {
    if (checkValidation()) {
      showProgressBar(true);
      mIsSignUpInprocess = true;
      mServiceCallback.markValid();
      KSAUserService.i(getActivity()).attacheRequest(mSignUpRequestID, mSignUpServiceCallback);
    }
  }

  private void showProgressBar(final boolean show) {
    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * When no AppError is given, the code defaults to 500. The code is passed as a string to
   * UiUtil.getErrorMsg together with the exception, and the dialog's tag is the title string.
   */
  private void showError(final AppError errors, final Exception exception) {
    if (getActivity() != null) {
      int errorCode = 500;
      if (errors != null) {
        errorCode = errors.getErrorCode();
      }
      final String errorMessage = UiUtil.getErrorMsg("" + errorCode, exception, getActivity());
      IkeaDialogFragment mIkeaDialogFragment = IkeaDialogFragment
          .newInstance(getString(R.string.ok), getString(R.string.signup_error_title), errorMessage);
      mIkeaDialogFragment.showPopup(getFragmentManager(), getString(R.string.signup_error_title));
    }
  }

  /**
   * Returns true when the field is not configured or not mandatory. An empty mandatory value fails
   * only when needFocus is true, that is, on submit. The regex is applied only to non-empty text
   * and only when the config gives one. For example, an empty mandatory field on blur returns true
   * and shows no error.
   */
  private boolean validateFirstName(boolean needFocus) {
    if (signupFieldMap.containsKey("firstName")) {
      mFirstName = mFirstNameView.getEditText().getText().toString();
      final UserInputFields userInputFields = signupFieldMap.get("firstName");
      if (userInputFields.isMandatory()) {
        if (TextUtils.isEmpty(mFirstName) && needFocus) {
          final String errorMessage = KSAUtils.getEmptyFieldErrorMessage(getActivity(), getString(R.string.first_name));
          setErrorMessage(mFirstNameView, errorMessage, needFocus);
          return false;
        }
        if (!TextUtils.isEmpty(mFirstName) && !TextUtils.isEmpty(userInputFields.getRegularExpression())) {
          if (!KSAUtils.isValidFeild(userInputFields.getRegularExpression(), mFirstName)) {
            final String errorMessage = userInputFields.getErrorMsg();
            setErrorMessage(mFirstNameView, errorMessage, needFocus);
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Focus and scrolling move only for submit-time checks; the error text is set either way.
   */
  private void setErrorMessage(TextInputLayout textInputLayout, String errorMessage, boolean needFocus) {
    if (needFocus) {
      textInputLayout.requestFocus();
      focusOnView(textInputLayout);
    }
    textInputLayout.setError(errorMessage);
  }

  /**
   * Follows the same rules as validateFirstName, with the steps written inline, and stores the
   * text in mLastName.
   */
  private boolean validateLastName(boolean needFocus) {
    if (signupFieldMap.containsKey("lastName")) {
      mLastName = mLastNameView.getEditText().getText().toString();
      final UserInputFields userInputFields = signupFieldMap.get("lastName");
      if (userInputFields.isMandatory()) {
        if (TextUtils.isEmpty(mLastName) && needFocus) {
          final String errorMessage = KSAUtils.getEmptyFieldErrorMessage(getActivity(), getString(R.string.surname));
          mLastNameView.requestFocus();
          focusOnView(mLastNameView);
          mLastNameView.setError(errorMessage);
          return false;
        }
        if (!TextUtils.isEmpty(mLastName) && !TextUtils.isEmpty(userInputFields.getRegularExpression())) {
          if (!KSAUtils.isValidFeild(userInputFields.getRegularExpression(), mLastName)) {
            final String errorMessage = userInputFields.getErrorMsg();
            if (needFocus) {
              mLastNameView.requestFocus();
              focusOnView(mLastNameView);
            }
            mLastNameView.setError(errorMessage);
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Follows the same rules as validateFirstName for the "phone" key, and stores the text in
   * contactNumber.
   */
  private boolean validateContactNumber(boolean needFocus) {
    if (signupFieldMap.containsKey("phone")) {
      contactNumber = mContactNumberView.getEditText().getText().toString();
      final UserInputFields userInputFields = signupFieldMap.get("phone");
      if (userInputFields.isMandatory()) {
        if (TextUtils.isEmpty(contactNumber) && needFocus) {
          final String errorMessage = KSAUtils.getEmptyFieldErrorMessage(getActivity(), getString(R.string.mobile_number));
          mContactNumberView.requestFocus();
          focusOnView(mContactNumberView);
          mContactNumberView.setError(errorMessage);
          return false;
        }
        if (!TextUtils.isEmpty(contactNumber) && !TextUtils.isEmpty(userInputFields.getRegularExpression())) {
          if (!KSAUtils.isValidFeild(userInputFields.getRegularExpression(), contactNumber)) {
            final String errorMessage = userInputFields.getErrorMsg();
            if (needFocus) {
              mContactNumberView.requestFocus();
              focusOnView(mContactNumberView);
            }
            mContactNumberView.setError(errorMessage);
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Follows the same rules as validateFirstName for the "email" key, and stores the text in
   * mUserID, which later becomes the user's email ID.
   */
  private boolean validateEmail(boolean needFocus) {
    if (signupFieldMap.containsKey("email")) {
      mUserID = mEmailView.getEditText().getText().toString();
      final UserInputFields userInputFields = signupFieldMap.get("email");
      if (userInputFields.isMandatory()) {
        if (TextUtils.isEmpty(mUserID) && needFocus) {
          final String errorMessage = KSAUtils.getEmptyFieldErrorMessage(getActivity(), getString(R.string.email));
          mEmailView.requestFocus();
          focusOnView(mEmailView);
          mEmailView.setError(errorMessage);
          return false;
        }

        if (!TextUtils.isEmpty(mUserID) && !TextUtils.isEmpty(userInputFields.getRegularExpression())) {
          if (!KSAUtils.isValidFeild(userInputFields.getRegularExpression(), mUserID)) {
            final String errorMessage = userInputFields.getErrorMsg();
            if (needFocus) {
              mEmailView.requestFocus();
              focusOnView(mEmailView);
            }
            mEmailView.setError(errorMessage);
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * Uses the config's single error message for both an empty value and a regex mismatch. It hides
   * the suggestion text whenever it reports an error.
   */
  private boolean validatePassword(boolean needFocus) {
    if (signupFieldMap.containsKey("password")) {
      mPassword = mPasswordView.getEditText().getText().toString();
      final UserInputFields userInputFields = signupFieldMap.get("password");
      String errorMessage;
      if (userInputFields.isMandatory()) {
        errorMessage = userInputFields.getErrorMsg();
        if (TextUtils.isEmpty(mPassword) && needFocus) {
          mTxtPasswordSuggesstion.setVisibility(View.GONE);
          mPasswordView.requestFocus();
          focusOnView(mPasswordView);
          mPasswordView.setError(errorMessage);
          return false;
        }


        if (!TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(userInputFields.getRegularExpression())) {
          if (!KSAUtils.isValidFeild(userInputFields.getRegularExpression(), mPassword)) {
            mTxtPasswordSuggesstion.setVisibility(View.GONE);
            if (needFocus) {
              mPasswordView.requestFocus();
              focusOnView(mPasswordView);
            }
            mPasswordView.setError(errorMessage);
            return false;
          }
        }

      }
    }
    return true;
  }

  /**
   * Runs only on submit, so it has no needFocus flag. The empty check applies only when the field
   * is mandatory, but a configured captcha with no loaded mCaptcha always fails. On success, the
   * typed answer is stored in mCaptcha, which attemptSignUp sends.
   */
  private boolean validateCaptcha() {
    if (signupFieldMap.containsKey("captcha")) {
      final String captcha = mCaptchaView.getEditText().getText().toString();
      final UserInputFields userInputFields = signupFieldMap.get("captcha");
      if (userInputFields.isMandatory()) {
        if (TextUtils.isEmpty(captcha)) {
          final String errorMessage = KSAUtils.getEmptyFieldErrorMessage(getActivity(), getString(R.string.captcha));
          mCaptchaView.requestFocus();
          focusOnView(mCaptchaView);
          mCaptchaView.setError(errorMessage);
          return false;
        }


      }
      if (mCaptcha == null) {
        final String errorMessage = KSAUtils.getInvalidFieldErrorMessage(getActivity(), getString(R.string.captcha));
        mCaptchaView.requestFocus();
        focusOnView(mCaptchaView);
        mCaptchaView.setError(errorMessage);
        return false;
      }
      mCaptcha.setCaptchaSolution(captcha);
    }
    return true;
  }

  /**
   * The && chain stops at the first failing field, so that field gets the focus and the error. The
   * later validators do not run, so their strings keep older values. The captcha answer is stored
   * only when every other field passes.
   */
  private boolean checkValidation() {
    return validateFirstName(true) && validateLastName(true) && validateContactNumber(true)
        && validateEmail(true) && validatePassword(true) && validateCaptcha();
  }

  /**
   * Returns null when the config or its sign-up list is missing. In that case signupFieldMap stays
   * empty and every validator passes.
   */
  private List<UserInputFields> getSignupFields() {
    List<UserInputFields> userInputFieldsList = null;
    if (AppConfigManager.i(getActivity()).getAppConfigData() != null) {
      if (AppConfigManager.i(getActivity()).getAppConfigData().getSignUpFields() != null) {
        userInputFieldsList = AppConfigManager.i(getActivity()).getAppConfigData().getSignUpFields();
      }

    }
    return userInputFieldsList;
  }

  private void initInputFields() {
    final ArrayList<UserInputFields> signUpFields = (ArrayList<UserInputFields>) getSignupFields();
    if (signUpFields != null) {
      for (final UserInputFields inputField : signUpFields) {
        final String key = inputField.getFieldName();
        // The entry is stored under the config's own key before that key is compared with the
        // known field names.
        signupFieldMap.put(key, inputField);
        if (key.equalsIgnoreCase("firstName")) {
          mFirstNameView.setVisibility(View.VISIBLE);
        } else if (key.equalsIgnoreCase("lastName")) {
          mLastNameView.setVisibility(View.VISIBLE);
        } else if (key.equalsIgnoreCase("email")) {
          mEmailView.setVisibility(View.VISIBLE);
        } else if (key.equalsIgnoreCase("password")) {
          mPasswordView.setVisibility(View.VISIBLE);
        } else if (key.equalsIgnoreCase("phone")) {
          mContactNumberView.setVisibility(View.VISIBLE);
        } else if (key.equalsIgnoreCase("captcha")) {
          mCaptchaContainer.setVisibility(View.VISIBLE);
          // A new captcha is fetched only when no restored one exists.
          if (mCaptcha == null) {
            initCaptcha();
          } else {
            loadCaptchaImage(mCaptcha.getCaptchaURL());
          }
          initRefreshCaptchaUI();
        } else if (key.equalsIgnoreCase("acceptTermsConditions")) {
          initPrivacyPolicyUI();
        }
      }
    }
  }

  /**
   * When offline, a network toast is shown instead and the captcha stays as it was.
   */
  private void initCaptcha() {
    if (UiUtil.isConnectionAvailable(getActivity())) {
      getCaptcha();
    } else {
      UiUtil.showNetworkToast(getActivity(), false);
    }
  }


  /**
   * The link part fetches a new captcha through mServiceCallback, which also clears the typed
   * answer.
   */
  private void initRefreshCaptchaUI() {
    final SpannableString refreshCaptchaSpan = KSAUtils.makeSpannableString(getActivity(), getString(R.string.captcha_cannot_read), getString(R.string.try_another), new SpannableClickListener() {
      @Override
      public void onClick() {
        initCaptcha();
      }
    });
    mTxtRefreshCaptcha.setText(refreshCaptchaSpan);

    mTxtRefreshCaptcha.setMovementMethod(new LinkTouchMovementMethod());
  }

  private void initPrivacyPolicyUI() {
    final SpannableString privacyPlolicyCaptchaSpan = KSAUtils.makeSpannableString(getActivity(), getString(R.string.agree_to_privacy_policy), getString(R.string.ikea_privacy_policy), new SpannableClickListener() {
      @Override
      public void onClick() {
        openPrivacyPolicy();
      }
    });
    mTxtPrivacyPolicy.setVisibility(View.VISIBLE);
    mTxtPrivacyPolicy.setText(privacyPlolicyCaptchaSpan);
    mTxtPrivacyPolicy.setMovementMethod(new LinkTouchMovementMethod());
  }

  /**
   * Does nothing when the config is missing or has no privacy policy URL.
   */
  private void openPrivacyPolicy() {
    String urlToOpen = "";
    if (AppConfigManager.i(getActivity()) != null && AppConfigManager.i(getActivity()).getAppConfigData() != null) {
      urlToOpen = AppConfigManager.i(getActivity()).getAppConfigData().getInformationUrl("PrivacyPolicy");
    }
    if (!TextUtils.isEmpty(urlToOpen)) {
      UiUtil.launchExternalApplication(getActivity(), urlToOpen);
    }
  }

  /**
   * Updates the stored user with the strings gathered during validation, and takes the session key
   * from the response's cookies. Every path finishes the activity. The phone path from the account
   * screen posts ShowWelcomeEvent and sets no result. An IOException from saveUser skips the
   * finish, the cart sync and the toast, so the form stays open.
   */
  private void saveUser(final SignUpResponse result, final Context mContext) {
    final User user = UserService.i(getActivity()).getUser();
    user.setName(mUserName);
    user.setEmailID(mUserID);
    user.setFirstName(mFirstName);
    user.setLastName(mLastName);
    user.setMobileNumber(contactNumber);
    user.setUserName(mUserName);
    user.setSessionKey(result.getResponseHeaders().getmCookies());
    try {
      UserService.i(mContext).saveUser(user);
      if (mFromAccount) {
        if (UiUtil.isTablet(getActivity())) {
          getActivity().setResult(Activity.RESULT_OK);
          getActivity().finish();
        } else {
          mBus.post(new ShowWelcomeEvent(true, false));
          getActivity().finish();
        }
      } else {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
      }

      // Runs after finish() has been requested; finish does not stop this method, so the sync and
      // the toast still run.
      ShoppingCartService.i(getActivity()).startLoginSyncService(false);
      UiUtil.showCustomToast(String.format(getActivity().getString(R.string.generic_thank_you_for_signing_up_message), mFirstName), getActivity());
    } catch (final IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * Adds a Basic Authorization header, built once per interceptor from a fixed string, to every
   * request sent through the captcha image client.
   */
  public class MyInterceptor implements Interceptor {
    private final String basicAuth = String.format("Basic %s", new String(Base64.encode(("USERNAME:PASSWORD").getBytes(), Base64.DEFAULT)));

    @Override
    public Response intercept(final Chain chain) throws IOException {
      final Request newRequest = chain.request().newBuilder()
          .addHeader("Authorization", basicAuth)
          .build();
      return chain.proceed(newRequest);
    }
  }

  /**
   * Clears the touched field's error and hides the layout's second child when there are two. It
   * returns false so the EditText still handles the touch for focus and cursor placement.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {


    // The nearest TextInputLayout above the touched view is found by walking up its parents; the
    // cast holds only because every EditText registered with this listener is taken from a
    // TextInputLayout via getEditText().
    ViewParent viewGroup = v.getParent();
    while (viewGroup != null && !(viewGroup instanceof TextInputLayout)) {
      viewGroup = viewGroup.getParent();
    }
    ((TextInputLayout) viewGroup).setError(null);
    if (((TextInputLayout) viewGroup).getChildCount() == 2) {
      ((TextInputLayout) viewGroup).getChildAt(1).setVisibility(View.GONE);
      ((TextInputLayout) viewGroup).postInvalidate();
    }
    return false;
  }

  /**
   * The pending-request flag and id are saved so onResume can reattach to the request after
   * re-creation.
   */
  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    // Field text but the password is always saved, but it is read back only on tablets (the
    // password field keeps its text by its own view state).
    outState.putString("firstName", mFirstNameView.getEditText().getText().toString());
    outState.putString("lastName", mLastNameView.getEditText().getText().toString());
    outState.putString("email", mEmailView.getEditText().getText().toString());
    outState.putString("phone", mContactNumberView.getEditText().getText().toString());
    outState.putString("captcha", mCaptchaView.getEditText().getText().toString());
    // The captcha object is saved so a restore reloads the same image, keeping the saved answer
    // valid for it.
    if (mCaptcha != null) {
      outState.putSerializable("captcha_image_url", mCaptcha);
    }
    outState.putBoolean(SIGNUP_INPROCESS, mIsSignUpInprocess);
    outState.putLong(SIGNUP_REQUEST_ID, mSignUpRequestID);
  }

  /**
   * Scrolls with no animation so the view's top lines up with the top of the scroll view. getTop
   * is measured within the view's own parent.
   */
  private void focusOnView(final View view) {
    mScrollingView.scrollTo(0, view.getTop());
  }

}

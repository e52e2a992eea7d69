/*
 * Collects a family card number typed by the user, checks it, and on success stores it and
 * announces it on the event bus. The static factory picks a full-screen or compact subclass from
 * the device type and the origin flag, and passes that flag in the arguments. Each subclass
 * inflates its own layout and fills the protected view fields. The shared text watcher, focus
 * listener and click listener declared here use those fields. onCreate turns user and config state
 * into flags that decide what the sign-up button does, and focus, error and origin are carried
 * across recreation in the saved state bundle.
 */
package com.selravik.kompis.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selravik.kompis.AccountPhoneActivity;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.selravik.kompis.user.event.AccountUpdatedEvent;
import com.selravik.kompis.user.event.PerformLoginEvent;
import com.selravik.kompis.user.event.ShowIkeaViewFamilyEvent;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.selravik.shared.util.Constant;
import com.selravik.shared.util.ZxingBarcodeManager;
import com.squareup.otto.Bus;

import java.io.IOException;

/**
 * This Fragment is used for user to enter IkeaFamily Number.
 * 
 */
public class IkeaFamilyBaseFragment extends Fragment {

	/**
	 * Application-wide Otto bus shared by every screen; events posted here reach whichever
	 * subscribers are registered.
	 */
	protected final Bus mBus = IkeaApplication.mBus;
	/**
	 * Filled in by the subclasses right after inflation and restored whenever the number field
	 * regains focus.
	 */
	protected int mDefaultHintColor;

	/**
	 * Receives focus after a failed check so the number field loses it; when the user returns to
	 * the number field, mFocusChangeListener clears the error.
	 */
	protected EditText mFakeFocusView;
	protected EditText mIkeaNumber;
	protected Button mOk;

	protected TextView mIkeaFamilyNumberHeader;

	/**
	 * Set from the arguments in onAttach and from the saved bundle in onActivityCreated; forwarded
	 * in ShowIkeaViewFamilyEvent and to analytics.
	 */
	protected boolean mLaunchedFromAccount = false;
	protected boolean mUserLoggedIn = false;
	protected boolean mNumberLocallyStored = false;
	/**
	 * True only when config data exists and reports member-full; together with the two flags above
	 * it chooses between the sign-up flow and a login event.
	 */
	protected boolean mSupprotFullCared = false;
	/**
	 * Records whether the invalid-number error is showing, so onSaveInstanceState can persist it.
	 */
	private boolean isErrorEnable = false;
	protected static final String KEY_EDITBOX_FOCUS = "KEY_EDITBOX_FOCUS";
	protected static final String KEY_FAMILY_CONTENT = "KEY_FAMILY_CONTENT";
	protected static final String KEY_FAMILY_ERROR = "KEY_FAMILY_ERROR";
	protected TextInputLayout mIkeaFamilyView;

	/**
	 * Only trim is applied here, so spaces added by mTextWatcher are still in the text being
	 * checked. On failure the keyboard is hidden, the error is shown and focus moves to
	 * mFakeFocusView.
	 */
	protected boolean checkValidation() {
		boolean valid = ZxingBarcodeManager.isFamilyCardNumber(mIkeaNumber.getText().toString().trim());
		if (!valid) {
			UiUtil.hideKeyBoard(mIkeaNumber.getContext(), mIkeaNumber);
			mIkeaFamilyView.setError(getResources().getString(R.string.family_invalid_email_error_new));
			isErrorEnable = true;
			mFakeFocusView.requestFocus();
		}
		return valid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User kompisUser = UserService.i(getActivity()).getUser();
		// A null user counts as logged out.
		mUserLoggedIn = kompisUser != null && kompisUser.isLoggedIn();
		// Each null check guards the next call in the chain, so missing config leaves
		// mSupprotFullCared false.
		if (AppConfigManager.i(getActivity()) != null && AppConfigManager.i(getActivity()).getAppConfigData() != null
				&& AppConfigManager.i(getActivity()).getAppConfigData().isMemberFull()) {
			mSupprotFullCared = true;
		}
		// A null or empty local number both leave mNumberLocallyStored false.
		if (kompisUser != null && kompisUser.getLocalIkeaFamilyNumber() != null && !kompisUser.getLocalIkeaFamilyNumber().isEmpty()) {
			mNumberLocallyStored = true;
		}
	}

	private static IkeaFamilyBaseFragment getFragment(Context context, boolean isFromAccount) {
		IkeaFamilyBaseFragment frag;
		// A phone always gets the full fragment, and so does a tablet when launched from the
		// account screen; only a tablet opened from elsewhere gets the compact popup.
		if (!UiUtil.isTablet(context) || isFromAccount) {
			frag = new IkeaFamilyFragment();
		} else {
			frag = new IkeaFamilyCompactFragment();
		}
		Bundle param = new Bundle();
		// Read back in onAttach under the same key.
		param.putBoolean("LaunchedFromAccount", isFromAccount);
		frag.setArguments(param);
		return frag;
	}

	public static IkeaFamilyBaseFragment newInstance(Context context, boolean isFromAccount) {
		return getFragment(context, isFromAccount);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("LaunchedFromAccount")) {
			mLaunchedFromAccount = bundle.getBoolean("LaunchedFromAccount");
		}
	}

	protected final TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Fires only on insertions at index 5, 10, 15 or 20. Example: typing the sixth
			// character (start 5) gives a six-character text, a space is appended to make seven,
			// and the cursor moves to 7, after the space.
			if (before == 0 && (start == 5 || start == 10 || start == 15 || start == 20)) {
				try {
					s = "" + s + " ";
					// setText runs this watcher again; that nested call does not match, because
					// its start is 0 rather than one of the listed indexes.
					mIkeaNumber.setText(s);
					mIkeaNumber.setSelection(start + 2);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	protected View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus clears the error; losing focus leaves it as it is.
			if (hasFocus) {
				mIkeaNumber.setHintTextColor(mDefaultHintColor);
				mIkeaFamilyView.setErrorEnabled(false);
				isErrorEnable = false;
			}
		}
	};

	protected final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AccountPhoneActivity phoneAccountAc = null;
			switch (v.getId()) {
			case R.id.ikea_ok_button:
				if (checkValidation()) {
					String IKEAnumber = mIkeaNumber.getText().toString().trim();
					// Strips every whitespace character, so "12345 67890" is stored as
					// "1234567890".
					IKEAnumber = IKEAnumber.replaceAll("\\s", "");
					Constant.i().setProductModified(true);
					Constant.i().setFamilyNumberChanged(true);
					// Both saves share one try block, so if the first throws, the second is
					// skipped; the exception is printed and the rest of the flow still runs.
					try {
						UserService.i(getActivity()).saveLocalIkeaFamilyNumber(IKEAnumber);
						// The card screen (FamilyCardViewModel) reads the number from the newer user service.
						com.selravik.kompis.base.user.service.UserService.getInstance().saveLocalIkeaFamilyNumber(IKEAnumber);
					} catch (Exception e) {
						e.printStackTrace();
					}
					UsageTracker.i().familyCardManuallyEntered(getActivity());
					// The family tag is added only when the LBM engine reports support for this
					// context.
					if (LBMEngine.getInstance().isLBMSupported(getActivity())) {
						LBMTagService.i(getActivity()).addFamilyTag(IKEAnumber);
					}
					ShoppingCart.i(getActivity()).updateReceipt(true);
					UiUtil.hideKeyBoard(mIkeaNumber.getContext(), mIkeaNumber);
					mBus.post(new ShowIkeaViewFamilyEvent(mLaunchedFromAccount, true));

					// The cast only succeeds when the host is AccountPhoneActivity; otherwise the
					// exception is swallowed, the flag is not set, and AccountUpdatedEvent is
					// still posted.
					try {
						phoneAccountAc = (AccountPhoneActivity) getActivity();
						phoneAccountAc.isIkeaFamilyLoaded = true;
					} catch (Exception e) {

					}
					mBus.post(new AccountUpdatedEvent());

				}
				break;
			case R.id.sign_up_button:

				// The sign-up flow runs if the user is logged in, a number is stored, or
				// member-full is off; only the remaining case posts a login event.
				if (mUserLoggedIn || mNumberLocallyStored || !mSupprotFullCared) {
					UiUtil.handleSignUpForIkeaFamily(getActivity());
				} else {
					mBus.post(new PerformLoginEvent(true, true));
				}
				break;
			
			default:
				break;
			}

		}

	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mIkeaNumber is null until a subclass has created its view.
		if ((mIkeaNumber != null) && mIkeaNumber.hasFocus()) {
			outState.putBoolean(KEY_EDITBOX_FOCUS, true);
		}
		if (isErrorEnable) {
			outState.putBoolean(KEY_FAMILY_ERROR, true);
		}

		// Always saved, so onActivityCreated can restore the origin even when the arguments are
		// not consulted.
		outState.putBoolean("LaunchedFromAccount", mLaunchedFromAccount);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restore focus and error state after a short delay
		if (savedInstanceState != null) {
			// new Handler() binds to the looper of the calling thread, so the runnable runs on the
			// same thread as this lifecycle callback.
			final Handler mHandler = new Handler();
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// The fragment may have been detached during the 250 ms delay; without this
					// check getActivity() and getResources() would fail.
					if (getActivity() != null) {
						if (savedInstanceState.containsKey(KEY_EDITBOX_FOCUS)) {
							mIkeaNumber.requestFocus();
							UiUtil.showKeyBoard(getActivity(), getActivity().getCurrentFocus());
						}
						if (savedInstanceState.containsKey(KEY_FAMILY_ERROR)) {
							if (savedInstanceState.containsKey(KEY_FAMILY_ERROR)) {
								mIkeaFamilyView.setErrorEnabled(true);
								mIkeaFamilyView.setError(getResources().getString(R.string.family_invalid_email_error_new));
								isErrorEnable = true;
							}
						}

					}
				}
			};
			// Waits 250 ms before restoring focus, keyboard and error, instead of doing it right
			// away.
			mHandler.postDelayed(runnable, 250);

			if (savedInstanceState.containsKey("LaunchedFromAccount")) {

				mLaunchedFromAccount = savedInstanceState.getBoolean("LaunchedFromAccount");
			}
		}
	}

}

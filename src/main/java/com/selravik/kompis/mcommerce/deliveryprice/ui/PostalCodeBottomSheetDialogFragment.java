/*
 * Bottom sheet where the user enters a postal code, bound to PostalCodeViewModel through data
 * binding. It can also fill the code from the device location. Tapping the field's right drawable
 * clears the text, or, when the field is empty, starts a lookup: check the location permission
 * (asking if needed), fetch the last known location, reverse-geocode it off the main thread, and
 * put the first postal code that fits the configured pattern into the field. While a lookup runs,
 * mGettingPostalCode blocks another one and the drawable's alpha pulses. The view model's dismiss
 * flag closes the sheet, and the dismiss listener learns whether that flag caused the close.
 */
package com.selravik.kompis.mcommerce.deliveryprice.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.base.util.PermissionUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.config.MComConfigRepository;
import com.selravik.kompis.mcommerce.databinding.PostalCodeSheetBinding;
import com.selravik.kompis.mcommerce.db.MComConfigHolder;
import com.selravik.kompis.mcommerce.deliveryprice.viewmodel.PostalCodeViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import timber.log.Timber;

public class PostalCodeBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Length in milliseconds of one fade of the location icon; with reverse repeat, a full
     * fade-out and fade-in takes twice this.
     */
    private static final int ANIMATION_DURATION = 1000;
    /**
     * Upper bound on the addresses asked from Geocoder for one location.
     */
    private static final int MAX_ADDRESS_RESULTS = 5;
    /**
     * Matched in onRequestPermissionsResult to resume the lookup once permission is granted.
     */
    private static final int REQUEST_CODE_GET_LOCATION = 345;

    /**
     * Holds the geocoding subscription so onDestroy can dispose it.
     */
    private Disposable mPostalCodeDisposable;
    private FusedLocationProviderClient mFusedLocationClient;
    private ObjectAnimator mGpsDrawableAnimator;
    private OnBottomSheetDismissedListener mOnBottomSheetDismissedListener;
    private PostalCodeViewModel mPostalCodeViewModel;
    private TextInputEditText mEditTextPostalCode;
    private TextInputLayout mPostalCodeInputLayout;
    private Observer<Boolean> mDismissFragmentObserver;
    /**
     * Set to true only by the dismiss observer; passed to the listener in onDismiss to tell a
     * close from the view model apart from one by the user.
     */
    private boolean mDismissFromDeliveryPriceResponse;
    /**
     * Set before the location request and cleared on each failure and result path; while true, new
     * lookups are ignored.
     */
    private boolean mGettingPostalCode;
    /**
     * Null until config arrives, and while it is null validPostCode accepts any code.
     */
    private Pattern mPostalCodePattern;

    public static PostalCodeBottomSheetDialogFragment newInstance() {
        return new PostalCodeBottomSheetDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PostalCodeSheetBinding postalCodeSheetBinding = DataBindingUtil.inflate(
            inflater, R.layout.postal_code_sheet, container, false);
        // Scoped to this fragment, so the view model is shared with the binding set on the next
        // line.
        mPostalCodeViewModel = ViewModelProviders.of(this, new PostalCodeViewModel.Factory())
            .get(PostalCodeViewModel.class);
        postalCodeSheetBinding.setPostalCode(mPostalCodeViewModel);
        final View root = postalCodeSheetBinding.getRoot();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());

        mPostalCodeInputLayout = root.findViewById(R.id.postal_code_input_layout);
        mEditTextPostalCode = root.findViewById(R.id.postal_code_edit_text);
        // The listener uses mEditTextPostalCode, so that field must be assigned first.
        setupEditTextListener();

        final TextView postalCodeHelpTextView = root.findViewById(R.id.postal_code_error_text_view);
        // Makes links in the help text respond to taps.
        postalCodeHelpTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Observed with the activity, not this fragment, as the lifecycle owner.
        MComConfigRepository.getInstance()
            .getConfig(getActivity())
            .observe(getActivity(), this::updateConfig);

        // The flag is reset to false before dismissing, so an observer that sees the value again
        // does not dismiss a second time.
        mDismissFragmentObserver = dismiss -> {
            if (Boolean.TRUE.equals(dismiss)) {
                if (mPostalCodeViewModel != null) {
                    mPostalCodeViewModel.getDismissFragment().setValue(false);
                }
                mDismissFromDeliveryPriceResponse = true;
                dismiss();
            }
        };

        // Observed with this fragment as owner; onDismiss removes it again.
        mPostalCodeViewModel.getDismissFragment().observe(this, mDismissFragmentObserver);

        return root;
    }

    /**
     * Ignores a null config. Otherwise it pushes the settings to the view model and keeps the
     * pattern locally for validPostCode.
     */
    private void updateConfig(MComConfigHolder config) {
        if (config != null && mPostalCodeViewModel != null) {
            mPostalCodeViewModel.setPostalCodePattern(config.getPostalCodePattern());
            mPostalCodeViewModel.setCustomerSupportNumber(config.getCustomerSupportNumber());
            mPostalCodeViewModel.setIsLocationServiceEnabled(config.isLocationServiceEnabled());
            mPostalCodeViewModel.setPostalCodeHelp(config.getPostalCodeHelp());

            mPostalCodePattern = config.getPostalCodePattern();

            mPostalCodeInputLayout.setHint(config.getPostalCodeHint());
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending geocoding result from reaching this fragment after it is
        // destroyed.
        if (mPostalCodeDisposable != null) {
            mPostalCodeDisposable.dispose();
            mPostalCodeDisposable = null;
        }
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupEditTextListener() {
        mEditTextPostalCode.setOnTouchListener((View v, MotionEvent event) -> {
            // Acts only when the finger lifts, so one tap triggers one action.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (UiUtil2.isTouchPositionOnDrawableRight(event, mEditTextPostalCode)) {
                    // The drawable starts a lookup when the field is empty and clears the text
                    // otherwise; true lets the lookup ask for permission.
                    if (mEditTextPostalCode.getText().toString().length() == 0) {
                        getLastKnownPostalCode(true);
                    } else {
                        mEditTextPostalCode.setText("");
                    }
                }
            }
            // Returning false lets the field still handle the touch as usual, for focus and cursor
            // placement.
            return false;
        });
    }

    /**
     * getPermission is true for a tap, which may ask for permission. It is false after a
     * permission result, so a still-missing permission shows an error instead of asking again.
     */
    private void getLastKnownPostalCode(boolean getPermission) {
        Timber.d("getLastKnownPostalCode, askForLocationPermission: %b", getPermission);

        // Does nothing while a lookup is already running.
        if (mPostalCodeViewModel != null && !mGettingPostalCode) {
            // Clears any earlier error before a new attempt.
            mPostalCodeViewModel.setErrorText("");

            if (getActivity() == null) {
                Timber.d("Activity is null");
                mPostalCodeViewModel.setErrorText(getString(R.string.postal_code_error_no_position));
            }
            else if (PermissionUtil.checkGrantedPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Index 2 of getCompoundDrawables is the right drawable, the order being left,
                // top, right, bottom.
                final Drawable drawable = mEditTextPostalCode.getCompoundDrawables()[2];
                // A single target value makes the animation fade from the current alpha to 0 and
                // back, repeating until stopPostalCodeAnimation.
                mGpsDrawableAnimator = ObjectAnimator.ofPropertyValuesHolder(drawable, PropertyValuesHolder.ofInt("alpha", 0));
                mGpsDrawableAnimator.setDuration(ANIMATION_DURATION);
                mGpsDrawableAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                mGpsDrawableAnimator.setRepeatCount(ValueAnimator.INFINITE);

                if (!mGpsDrawableAnimator.isRunning()) {
                    mGpsDrawableAnimator.start();
                }

                // Set before the asynchronous call so taps during the lookup are ignored.
                mGettingPostalCode = true;
                mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(getLocationSuccessListener())
                    .addOnFailureListener(e -> {
                        // A failure resets the flag and animation. isAdded guards getString, which
                        // throws on a fragment no longer attached.
                        mGettingPostalCode = false;
                        stopPostalCodeAnimation();
                        if (mPostalCodeViewModel != null && isAdded()) {
                            mPostalCodeViewModel.setErrorText(getString(R.string.postal_code_error_no_position));
                        }
                    });
            }
            else if (getPermission) {
                Timber.d("No location permission, ask for permission");
                // The answer arrives in onRequestPermissionsResult under
                // REQUEST_CODE_GET_LOCATION.
                requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_CODE_GET_LOCATION);
            }
            else {
                // Reached after a permission request when permission is still missing, so the user
                // gets an error instead of another prompt.
                mPostalCodeViewModel.setErrorText(getString(R.string.postal_code_error_no_position));
            }
        }
    }

    private OnSuccessListener<Location> getLocationSuccessListener() {
        return location -> {
            // The location is null when the device has no cached fix; that case and a detached
            // fragment both end in the no-position path.
            if (location != null && isAdded()) {
                // Geocoder does blocking I/O, so it runs on the io scheduler and the result comes
                // back on the main thread. A failure is shown as an empty result (no position).
                mPostalCodeDisposable = Single.fromCallable(findAddressesFromLocation(location))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleAddressResponse, e -> handleAddressResponse(new ArrayList<>()));
            }
            else {
                // Clearing the flag lets the user tap again to retry.
                mGettingPostalCode = false;
                stopPostalCodeAnimation();
                if (mPostalCodeViewModel != null && isAdded()) {
                    mPostalCodeViewModel.setErrorText(getString(R.string.postal_code_error_no_position));
                }
            }
        };
    }

    @NonNull
    private Callable<List<Address>> findAddressesFromLocation(Location location) {
        return () -> {
            // Runs on the io thread. An IOException from the geocoder is logged and a null result
            // is skipped, so both give an empty list, never an error.
            Geocoder geocoder = new Geocoder(getContext());
            List<Address> addressList = new ArrayList<>();
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), MAX_ADDRESS_RESULTS);
                if (addresses != null) {
                    addressList.addAll(addresses);
                }
            } catch (IOException e) {
                Timber.w(e);
            }

            return addressList;
        };
    }

    /**
     * Runs on the main thread; the animation and busy flag are reset first, whatever the result.
     */
    private void handleAddressResponse(List<Address> addressList) {
        stopPostalCodeAnimation();
        mGettingPostalCode = false;
        if (addressList.isEmpty()) {
            Timber.d("AddressList is empty");
            if (mPostalCodeViewModel != null) {
                mPostalCodeViewModel.setErrorText(getString(R.string.postal_code_error_no_position));
            }
        }
        else {

            // Try to find a postal code that matches the postal code pattern
            Address addressToUse = null;
            // Picks the first address with a non-empty code that matches the pattern. For example,
            // codes null, "ABC" and "12345" with a five-digit pattern give "12345".
            for (Address address : addressList) {
                String postalCode = address.getPostalCode();
                if (!TextUtils.isEmpty(postalCode) && validPostCode(postalCode)) {
                    addressToUse = address;
                    break;
                }
            }

            if (addressToUse != null && !TextUtils.isEmpty(addressToUse.getPostalCode())) {
                mEditTextPostalCode.setText(addressToUse.getPostalCode());
            }
            else {
                // Without a match, the first address's code is used even if it fails the pattern
                // or is null; setText treats null as empty text.
                mEditTextPostalCode.setText(addressList.get(0).getPostalCode());
            }
        }
    }

    private void stopPostalCodeAnimation() {
        if (mGpsDrawableAnimator != null) {
            // end and cancel stop the infinite repeat and drop pending frames.
            mGpsDrawableAnimator.end();
            mGpsDrawableAnimator.cancel();
            // Going back to time 0 puts the drawable at the alpha it had when the animation
            // started, so the icon is not left faded.
            mGpsDrawableAnimator.setCurrentPlayTime(0);
            mGpsDrawableAnimator.removeAllListeners();
            mGpsDrawableAnimator.removeAllUpdateListeners();
        }
    }

    private boolean validPostCode(CharSequence postCode) {
        if (mPostalCodePattern == null) {
            return true;
        }
        // matches() needs the whole code to fit the pattern, not just a part of it.
        return mPostalCodePattern.matcher(postCode).matches();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mPostalCodeViewModel != null) {
            // Removing the observer keeps a later dismiss flag from acting on a sheet that is
            // already closed.
            mPostalCodeViewModel.getDismissFragment().removeObserver(mDismissFragmentObserver);
        }
        if (mOnBottomSheetDismissedListener != null) {
            // Reports true for a close caused by the view model's flag and false for any other
            // close.
            mOnBottomSheetDismissedListener.onDismissed(mDismissFromDeliveryPriceResponse);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Timber.d("onRequestPermissionsResult, requestCode: %d", requestCode);

        final Context context = getContext();
        // A null context means the fragment is detached, so nothing is resumed.
        if (context == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_GET_LOCATION:
                // An empty result array means the request was interrupted, and it counts the same
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionUtil.checkLocationPermission(context)) {
                        // Passing false means a later loss of permission shows an error instead of
                        // prompting in a loop.
                        getLastKnownPostalCode(false);
                    }
                }
                break;

            default:
                Timber.d("Unhandled request code: %d", requestCode);
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Set by the host after creating the sheet; without it, the dismissal is not reported.
     */
    public void setOnBottomSheetDismissedListener(OnBottomSheetDismissedListener listener) {
        mOnBottomSheetDismissedListener = listener;
    }

    public interface OnBottomSheetDismissedListener {
        void onDismissed(boolean fromDeliveryPriceResponse);
    }
}

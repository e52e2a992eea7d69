/*
 * Builds the sign-up screen by inflating the data-bound layout and binding it to a
 * SuperSignUpViewModel. It then reacts to two LiveData streams from that model: error messages
 * become long snackbars, and picker requests open a list picker or a date dialog. Each picker
 * writes its selection back into the model that asked for it. The layout's toolbar also becomes
 * the activity's action bar, with a cross icon as the up indicator.
 */
package com.selravik.kompis.auth.supersignup;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.selravik.kompis.auth.R;
import com.selravik.kompis.auth.databinding.FragmentSuperSignUpBinding;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpDataPickerViewModel;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpDatePickerViewModel;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpViewModel;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.util.CustomPicker;
import com.selravik.kompis.base.util.UiUtil2;

import java.util.Calendar;
import java.util.Locale;

import timber.log.Timber;

/**
 * <p>Fragment to display or collect inputs for sign up purpose.</p>
 */
public class SuperSignUpFragment extends BaseFragment {


    /* (non-Javadoc)
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        FragmentSuperSignUpBinding binding =
                DataBindingUtil.inflate(inflater,
                        R.layout.fragment_super_sign_up,
                        container,
                        false);

        // Scoped to this fragment, so the binding and both observers share one model instance that
        // outlives view recreation.
        SuperSignUpViewModel model = ViewModelProviders.of(this).get(SuperSignUpViewModel.class);
        binding.setSignUpModel(model);

        // Observing with the view lifecycle owner stops delivery once the view is destroyed and
        // avoids duplicate observers when the view is recreated.
        model.getErrorMessages().observe(getViewLifecycleOwner(), message ->
        {
            if (message == null) {
                return;
            }
            View view = binding.getRoot();
            Snackbar signUpErrorSnackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            UiUtil2.setIkeaSnackbarStyle(view.getContext(), signUpErrorSnackbar);
            signUpErrorSnackbar.show();

        });
        model.getPickerHandler().observe(getViewLifecycleOwner(), handler ->
        {
            if (handler == null) {
                return;
            }
            // The type code decides both the picker and the cast. 0 expects a
            // SuperSignUpDataPickerViewModel and 2 a SuperSignUpDatePickerViewModel; any other
            // subtype for those codes throws ClassCastException. Every other code only logs.
            switch (handler.getInputType()) {
                case 0:
                    showDataPicker((SuperSignUpDataPickerViewModel) handler);
                    break;
                case 2:
                    showDatePicker((SuperSignUpDatePickerViewModel) handler);
                    break;
                default:

                    Timber.e("No picker for input type, %d.", handler.getInputType());
                    break;
            }
        });

        // getActivity can be null once the fragment is detached. The toolbar setup is then
        // skipped, but the view is still returned.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar(binding.toolbar);
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_cross_vector);
            }

        }

        return binding.getRoot();
    }

    private void showDataPicker(SuperSignUpDataPickerViewModel viewModelBase) {

        // The chosen index goes straight back to the model. Cancelling leaves the model's current
        // selection unchanged.
        CustomPicker customPicker = new CustomPicker(getActivity(), CustomPicker.PickerModeEnum.NORMAL, new CustomPicker.SelectionListener() {
            @Override
            public void onSelection(int selectedIndex) {
                viewModelBase.setSelection(selectedIndex);
            }

            @Override
            public void onCancel() { // Not handled
            }
        });
        customPicker.setDisplayValue(viewModelBase.getData());
        customPicker.setTitle(viewModelBase.getHint());
        // Opens with the model's current selection preselected.
        customPicker.showPicker(viewModelBase.getSelection());
    }

    private void showDatePicker(SuperSignUpDatePickerViewModel viewModelDatePicker) {

        Context context = getContext();
        // Without a context no dialog can be built, so the request is dropped without feedback.
        if (context == null) {
            return;
        }

        DatePickerDialog.OnDateSetListener pickerListener = (view, year, monthOfYear, dayOfMonth) ->
        {
            // Starts from the current date and time, so only year, month and day are replaced and
            // the time fields keep the current values. monthOfYear is zero-based like
            // Calendar.MONTH, so 0 means January.
            Calendar setDate = Calendar.getInstance(Locale.getDefault());
            setDate.set(Calendar.YEAR, year);
            setDate.set(Calendar.MONTH, monthOfYear);
            setDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            viewModelDatePicker.setCalendar(setDate);

        };
        // The dialog opens on the model's stored date, which must not be null.
        Calendar dateNow = viewModelDatePicker.getCalendar();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, pickerListener, dateNow.get(Calendar.YEAR),
                dateNow.get(Calendar.MONTH), dateNow.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();

    }
}

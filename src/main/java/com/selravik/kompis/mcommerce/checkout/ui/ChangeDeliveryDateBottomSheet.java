/*
 * Shows a bottom sheet where the user picks a new delivery time for one delivery option.
 * newInstance stores the option in the fragment arguments, and onCreateView reads it back, builds
 * a ChangeDeliveryDateViewModel and binds it to the layout. onCreateView then observes two
 * LiveData signals from that view model: one closes the sheet once a new time is saved, and the
 * other shows an error snackbar. onDismiss detaches the close observer.
 */
package com.selravik.kompis.mcommerce.checkout.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ChangeDeliveryDateViewModel;
import com.selravik.kompis.mcommerce.databinding.ChangeDeliveryDateBottomSheetBinding;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;

public class ChangeDeliveryDateBottomSheet extends BottomSheetDialogFragment {

    /**
     * Bundle key under which newInstance stores the serialized DeliveryOption and onCreateView
     * reads it back.
     */
    private static final String DELIVERY_OPTION_KEY = "DeliveryOptionKey";
    private ChangeDeliveryDateViewModel mChangeDeliveryDateViewModel;

    public static ChangeDeliveryDateBottomSheet newInstance(DeliveryOption deliveryOption) {
        ChangeDeliveryDateBottomSheet instance = new ChangeDeliveryDateBottomSheet();

        Bundle args = new Bundle();
        // The option travels in the arguments bundle, so it is available again when the system
        // recreates the fragment.
        args.putSerializable(DELIVERY_OPTION_KEY, deliveryOption);
        instance.setArguments(args);

        return instance;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If no arguments were set, an empty bundle is used and deliveryOption is null; the view
        // model then puts checkout into its fatal error state when it requests time windows.
        Bundle bundle = JavaUtil.safeValue(getArguments(), new Bundle());
        DeliveryOption deliveryOption = (DeliveryOption) bundle.getSerializable(DELIVERY_OPTION_KEY);

        ChangeDeliveryDateBottomSheetBinding binding = DataBindingUtil.inflate(inflater, R.layout.change_delivery_date_bottom_sheet, container, false);
        View root = binding.getRoot();
        mChangeDeliveryDateViewModel = new ChangeDeliveryDateViewModel(deliveryOption);
        binding.setChangeDelivery(mChangeDeliveryDateViewModel);
        mDismissFragmentObserver = shouldDismiss -> {
            if (Boolean.TRUE.equals(shouldDismiss)) {
                if (mChangeDeliveryDateViewModel != null) {
                    // Resetting to FALSE before dismissing means a later observer on the same
                    // LiveData does not receive the stale TRUE and close the sheet again right
                    // away.
                    mChangeDeliveryDateViewModel.getDismissFragment().setValue(Boolean.FALSE);
                }
                dismiss();
            }
        };
        mChangeDeliveryDateViewModel.getDismissFragment().observe(this, mDismissFragmentObserver);

        Observer<Boolean> observer = showError -> {
            // A null value gets past this check, but the view model only ever sets TRUE on this
            // LiveData.
            if (Boolean.FALSE.equals(showError)) {
                return;
            }
            if (getContext() == null) {
                return;
            }
            CoordinatorLayout container1 = root.findViewById(R.id.coordinator_for_snackbar);
            // The inflated root sits inside the dialog's bottom sheet container, whose
            // CoordinatorLayout behavior is a BottomSheetBehavior. Expanding the sheet makes the
            // snackbar's coordinator fully visible before the message appears.
            View bottomSheet = (View) root.getParent();
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior != null) {
                if (behavior instanceof BottomSheetBehavior) {
                    ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
            Snackbar snackbar = Snackbar.make(container1, R.string.error_picking_delivery_time,
                    Snackbar.LENGTH_LONG);
            UiUtil2.setIkeaSnackbarStyle(getContext(), snackbar);
            snackbar.show();
        };
        mChangeDeliveryDateViewModel.getSnackbarError().observe(this, observer);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mChangeDeliveryDateViewModel != null) {
            // Only the dismiss observer is removed here; both observers are also bound to this
            // fragment's lifecycle.
            mChangeDeliveryDateViewModel.getDismissFragment().removeObserver(mDismissFragmentObserver);
        }
        super.onDismiss(dialog);
    }

    private Observer<Boolean> mDismissFragmentObserver;

}

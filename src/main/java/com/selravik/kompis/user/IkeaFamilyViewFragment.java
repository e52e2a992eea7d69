/*
 * Shows the saved family card through a FamilyCardViewModel bound to the layout by data binding,
 * and handles the card's remove action. Barcode sizes come from dimension resources and are given
 * to the card model with this fragment as its click listener. Removing asks for confirmation
 * first. Then it clears the stored number, refreshes the receipt and sets the shared
 * FamilyViewModel to NOT_LOGGED_IN, after first writing back the origin.
 */
package com.selravik.kompis.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.selravik.kompis.R;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.IkeaDialogFragment;
import com.selravik.kompis.base.util.IkeaDialogListenerAdapter;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.databinding.IkeaViewFamilyBinding;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;

/**
 * IkeaFamilyViewFragment is the fragment that shows the saved ikea family card
 */

public class IkeaFamilyViewFragment extends BaseFragment implements FamilyCardViewModel.FamilyCardClickListener{

    private FamilyCardViewModel mFamilyCardViewModel;

    private static final String KEY_CURRENT_BARCODE_MODE = "KEY_CURRENT_BARCODE_MODE";

    private FamilyViewModel mFamilyViewModel;
    /**
     * Set from the shared view model's origin in onCreate; a null origin leaves it unchanged.
     */
    private boolean mLaunchedFromAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFamilyViewModel = ViewModelProviders.of(getActivity()).get(FamilyViewModel.class);
        mFamilyViewModel.getOrigin().observe(this, origin -> {
            if (origin != null) {
                mLaunchedFromAccount = (ApiHelper.AccountActivityApi.OriginEnum.FROM_ACCOUNT).equals(origin);
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IkeaViewFamilyBinding barcodeViewBinding = DataBindingUtil.inflate(inflater, R.layout.ikea_view_family, container, false);
        Context context = inflater.getContext();
        // getDimension returns pixels as a float; the casts drop the fraction.
        int barcodeHeight = (int) context.getResources().getDimension(R.dimen.ikea_barcode_height);
        int barcodeWidth = (int) context.getResources().getDimension(R.dimen.ikea_barcode_width);
        int dmSize = (int) context.getResources().getDimension(R.dimen.ikea_data_matrix_size);
        mFamilyCardViewModel = new FamilyCardViewModel(this, barcodeHeight, barcodeWidth, dmSize);
        // Any saved state, whatever its contents, sets barcode mode to true on recreation.
        if (savedInstanceState != null) {
            mFamilyCardViewModel.setBarcodeMode(true);
        }
        mFamilyCardViewModel.setOrientation(UiUtil2.isLandscape(context));
        barcodeViewBinding.setFamily(mFamilyCardViewModel);
        return barcodeViewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the data binding read every property of the card model again when the screen
        // returns.
        mFamilyCardViewModel.notifyChange();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_CURRENT_BARCODE_MODE, mFamilyCardViewModel.isShowingDataMatrix());
        super.onSaveInstanceState(outState);
    }

    /**
     * Called by FamilyCardViewModel through FamilyCardClickListener; it only opens the
     * confirmation dialog.
     */
    @Override
    public void removeCard() {
        showRemoveCardDialog();
    }

    private void showRemoveCardDialog() {
        final IkeaDialogFragment ikeaDialogFragment = IkeaDialogFragment.newInstance(
                getString(R.string.remove_card),
                getString(R.string.cancel),
                getString(R.string.remove_card_msg),
                "");
        ikeaDialogFragment.setIkeaClickListener(new IkeaDialogListenerAdapter() {
            @Override
            public void onPrimaryBtnClick(Activity activity) {
                // Clears the number both on the user object and in local storage, then refreshes
                // the receipt.
                UserService.getInstance().getUser().resetLocalIkeaFamilyNumber();
                UserService.getInstance().saveLocalIkeaFamilyNumber("");
                ShoppingListRepository.getInstance().updateReceipt();
                // The origin is written back before the status changes, so the login screen shown
                // next keeps the account flag.
                mFamilyViewModel.setOrigin(mLaunchedFromAccount ? ApiHelper.AccountActivityApi.OriginEnum.FROM_ACCOUNT : ApiHelper.AccountActivityApi.OriginEnum.UNKNOWN);
                mFamilyViewModel.setFamilyStatus(FamilyViewModel.FamilyStatus.NOT_LOGGED_IN);
            }
        });
        // Retained so the dialog and its click listener survive a configuration change.
        ikeaDialogFragment.setRetainInstance(true);
        ikeaDialogFragment.showPopup(getActivity().getSupportFragmentManager(), null);
    }
}

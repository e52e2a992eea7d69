/*
 * Shows a bottom sheet with the energy label fiche for one retail item. newInstance stores the
 * item as a Serializable in the fragment arguments, and onCreateView reads it back, wraps it in an
 * EnergyLabelFicheViewModel and binds it to the energy_label_fiche layout.
 */
package com.selravik.kompis.base.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selravik.kompis.base.R;
import com.selravik.kompis.base.databinding.EnergyLabelFicheBinding;
import com.selravik.kompis.base.model.EnergyLabelFicheViewModel;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.JavaUtil;

public class EnergyLabelFicheSheet extends BottomSheetDialogFragment {
    private static final String RETAIL_ITEM_COMMUNICATION_KEY = "RetailItemCommunicationKey";

    public static EnergyLabelFicheSheet newInstance(RetailItemCommunication retailItemCommunication) {
        EnergyLabelFicheSheet fiche = new EnergyLabelFicheSheet();

        Bundle bundle = new Bundle();
        // Passing the item through the arguments Bundle, not a field, keeps it available when the
        // system recreates the fragment.
        bundle.putSerializable(RETAIL_ITEM_COMMUNICATION_KEY, retailItemCommunication);
        fiche.setArguments(bundle);

        return fiche;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        EnergyLabelFicheBinding binding = DataBindingUtil.inflate(inflater, R.layout.energy_label_fiche, container, false);
        View view = binding.getRoot();

        // The arguments pass through JavaUtil.safeValue, with an empty Bundle as the alternative
        // value.
        Bundle args = JavaUtil.safeValue(getArguments(), new Bundle());
        RetailItemCommunication retailItemCommunication = (RetailItemCommunication) args.getSerializable(RETAIL_ITEM_COMMUNICATION_KEY);
        // With no stored item, getSerializable yields null and the view model is built with null.
        binding.setFiche(new EnergyLabelFicheViewModel(retailItemCommunication));

        return view;
    }
}

/*
 * Adapts a RetailItemCommunication for an energy label screen. The constructor pulls out an image
 * URL and a list of technical information groups. The view later runs the initializer to give a
 * RecyclerView an adapter filled from that list.
 */
package com.selravik.kompis.base.model;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selravik.kompis.base.adapter.TechnicalInformationAdapter;
import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemTechnicalInformationGroup;
import com.selravik.kompis.base.products.model.RetailItemTechnicalInformationGroupList;

import java.util.List;

public class EnergyLabelFicheViewModel extends ViewModel
{

    /**
     * Stays null when the communication is null or has no group list, and is then passed to the
     * adapter as null.
     */
    private List<RetailItemTechnicalInformationGroup> mInformationGroupList;
    private String mImageUrl;
    private TechnicalInformationAdapter mTechnicalInformationAdapter;

    /**
     * The lambda body runs only when the view calls it, after the constructor has set the group
     * list, even though this field is initialized first. Each call builds a new adapter and
     * replaces the stored one.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = view -> {
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());

        mTechnicalInformationAdapter = new TechnicalInformationAdapter();
        mTechnicalInformationAdapter.update(mInformationGroupList);

        view.setAdapter(mTechnicalInformationAdapter);
        view.setLayoutManager(layoutManager);
        // Keeps the list out of nested scrolling, so it does not join in the scroll handling of an
        // enclosing scrolling parent.
        view.setNestedScrollingEnabled(false);
    };

    public EnergyLabelFicheViewModel(RetailItemCommunication retailItemCommunication)
    {
        if (retailItemCommunication == null)
        {
            // With no communication, the URL is empty and the group list stays null.
            mImageUrl = "";
        }
        else
        {
            mImageUrl = retailItemCommunication.getRetailItemTechnicalInformationSVG().getImageUrl();

            final RetailItemTechnicalInformationGroupList retailItemTechnicalInformationGroupList =
                    retailItemCommunication.getRetailItemTechnicalInformationGroupList();

            if (retailItemTechnicalInformationGroupList != null)
            {
                mInformationGroupList = retailItemTechnicalInformationGroupList.getRetailItemTechnicalInformationGroup();
            }
        }
    }

    public String getImageUrl()
    {
        return mImageUrl;
    }

    public RecyclerViewInitializer getInitializer()
    {
        return mRecyclerViewInitializer;
    }

}

/*
 * Fills the technical information section of a product details page. Each information group from
 * the item data becomes an info view: its header is the group's heading, and its body lists each
 * entry as name, colon and unit text, one entry per line. init hides the section's flipper view at
 * the start and shows it once any group produces text. init always returns null.
 */
package com.selravik.product.view.funkychunks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemTechnicalInformation;
import com.selravik.kompis.base.products.model.RetailItemTechnicalInformationGroup;
import com.selravik.product.R;

import java.util.List;

/**
 * Module for product details page
 */
class TechnicalChunk extends ExpandableChunk {
    private static final String CHUNK_TECHNICAL_INFO = "CHUNK_TECHNICAL_INFO";

    TechnicalChunk(Context context, View viewStub, LinearLayout parentLayout) {
        super(context, false, viewStub, parentLayout);
    }

    @Override
    protected int getTitleRes() {
        return R.string.techinical_information;
    }

    /**
     * init functions
     *
     * @param communication api data
     * @return error. null normal
     */
    @Override
    public String init(RetailItemCommunication communication, final boolean syncSL) {
        // 1. reset views
        mFoldOutView.removeAllViews();
        // Reset first, so a repeat init does not keep old views or show the flipper for an item
        // that has no text.
        mFlipperView.setVisibility(View.GONE);
        // 2. init views
        if (communication.getRetailItemTechnicalInformationGroupList() != null &&
                !communication.getRetailItemTechnicalInformationGroupList()
                        .getRetailItemTechnicalInformationGroup().isEmpty()) {
            // prepare data first
            List<RetailItemTechnicalInformationGroup> informationGroupList =
                    communication.getRetailItemTechnicalInformationGroupList()
                            .getRetailItemTechnicalInformationGroup();
            // Groups are visited in list order, and each adds its own info view through
            // showInfoView.
            for (RetailItemTechnicalInformationGroup informationGroup : informationGroupList) {
                String header = informationGroup == null ? "" : informationGroup
                        .getTechnicalInformationHeadingText();
                if (informationGroup == null){
                    if (!TextUtils.isEmpty(header)) {
                        showInfoView(header, "");
                    }
                    continue;
                }
                // list composed of name\value, joined by ": ", eg. width: xx
                StringBuffer information = new StringBuffer();
                List<RetailItemTechnicalInformation> informationList =
                        informationGroup.getRetailItemTechnicalInformationList()
                                .getRetailItemTechnicalInformation();
                for (RetailItemTechnicalInformation technique : informationList) {
                    String name = technique.getTechnicalInformationText();
                    information.append(name);
                    information.append(": ");
                    String value = technique.getTechnicalInformationTextUnit();
                    information.append(value);
                    information.append('\n');
                }
                // info view
                if (!TextUtils.isEmpty(information)) {
                    showInfoView(header, information.toString());
                    mFlipperView.setVisibility(View.VISIBLE);
                }
            }
        }
        return null;
    }
    @Override
    protected String getStateKey() {
        return CHUNK_TECHNICAL_INFO;
    }
}

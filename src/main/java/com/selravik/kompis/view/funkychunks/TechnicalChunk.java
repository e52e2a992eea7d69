/*
 * Fills a collapsible section with the product's technical information, one info view per
 * information group listing "text: unit" lines. It also returns the unit of the energy-efficiency
 * entry so the caller can use it elsewhere.
 */
package com.selravik.kompis.view.funkychunks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.selravik.kompis.R;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemTechnicalInformation;
import com.selravik.kompis.base.products.model.RetailItemTechnicalInformationGroup;

import java.util.List;

class TechnicalChunk extends ExpandableChunk {

    private static final String CHUNK_TECHNICAL_INFO = "CHUNK_TECHNICAL_INFO";

    TechnicalChunk(@NonNull Context context, @NonNull View flipperView, @NonNull LinearLayout foldOutView) {
        super(context, false, flipperView, foldOutView);
    }

    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.techinical_information;
    }

    @Override
    @NonNull
    protected String getStateKey() {
        return CHUNK_TECHNICAL_INFO;
    }

    @Override
    @Nullable
    public String init(@NonNull RetailItemCommunication communication, boolean usedInShoppingList) {
        // Returns "" unless a line's text is contained in the fixed energy-efficiency phrase, in
        // which case the last such line's unit is returned.
        String energyLevel = "";
        mFoldOutView.removeAllViews();

        // The flipper stays hidden unless at least one group yields detail lines.
        mFlipperView.setVisibility(View.GONE);
        if (communication.getRetailItemTechnicalInformationGroupList() != null
                && communication.getRetailItemTechnicalInformationGroupList()
                .getRetailItemTechnicalInformationGroup() != null
                && !communication.getRetailItemTechnicalInformationGroupList()
                .getRetailItemTechnicalInformationGroup().isEmpty()) {

            List<RetailItemTechnicalInformationGroup> list = communication
                    .getRetailItemTechnicalInformationGroupList()
                    .getRetailItemTechnicalInformationGroup();

            for (RetailItemTechnicalInformationGroup techItem : list) {
                String title = (techItem == null ? "" : techItem
                        .getTechnicalInformationHeadingText());

                // A null group has an empty title, so it is skipped without showing anything.
                if (techItem == null) {
                    if (!TextUtils.isEmpty(title)) {
                        showInfoView(title, "");
                    }
                    continue;
                }

                StringBuffer techDetails = new StringBuffer();
                if (techItem.getRetailItemTechnicalInformationList() != null
                        && techItem.getRetailItemTechnicalInformationList()
                        .getRetailItemTechnicalInformation() != null) {
                    List<RetailItemTechnicalInformation> techInfoList = techItem
                            .getRetailItemTechnicalInformationList()
                            .getRetailItemTechnicalInformation();

                    for (RetailItemTechnicalInformation techInfo : techInfoList) {
                        techDetails.append(techInfo.getTechnicalInformationText()).append(": ")
                                .append(techInfo.getTechnicalInformationTextUnit()).append('\n');
                        // The fixed phrase is the receiver, so a match happens when the line text
                        // is a substring of it, including an exact match.
                        if ("Energy efficiency class".contains(techInfo.getTechnicalInformationText())) {
                            energyLevel = techInfo.getTechnicalInformationTextUnit();
                        }
                    }
                }
                // Groups with no information lines are not shown, even when they have a heading.
                if (!TextUtils.isEmpty(techDetails)) {
                    showInfoView(title, techDetails.toString());
                    mFlipperView.setVisibility(View.VISIBLE);
                }

            }
        }
        return energyLevel;
    }
}

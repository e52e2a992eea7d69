/*
 * Builds the environment-and-materials fold-out. init clears the fold-out and hides the chunk,
 * adds the environment texts through setEnvironment, then adds the materials text, and shows the
 * chunk when either produced output. Materials are flattened into one string of part and material
 * paragraphs, grouped under each product type heading. Each init call rebuilds everything for the
 * given communication.
 */
package com.selravik.product.view.funkychunks;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.selravik.product.R;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemCustomerEnvironment;
import com.selravik.kompis.base.products.model.RetailItemCustomerEnvironmentList;
import com.selravik.kompis.base.products.model.RetailItemCustomerMaterial;
import com.selravik.kompis.base.products.model.RetailItemCustomerMaterialList;
import com.selravik.kompis.base.products.model.RetailItemEnvironmentText;
import com.selravik.kompis.base.products.model.RetailItemPartMaterial;

import java.util.List;

/**
 * Chunk for the environment and materials section
 */
class MaterialsChunk extends ExpandableChunk {
    /**
     * Used to refer this chunk in the saved state
     */
    private static final String CHUNK_MATERIAL = "CHUNK_MATERIAL";

    /**
     * init hides or shows the flipper view; the fold-out view is the container it empties and
     * refills.
     */
    MaterialsChunk(@NonNull Context context, @NonNull View flipperView, @NonNull LinearLayout foldOutView) {
        super(context, false, flipperView, foldOutView);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.environments_details;
    }

    @Override
    @NonNull
    protected String getStateKey() {
        return CHUNK_MATERIAL;
    }

    @Override
    @Nullable
    public String init(@NonNull RetailItemCommunication communication, boolean isInList) {
        //clear the fold out view
        mFoldOutView.removeAllViews();

        //hide the entire chunk
        mFlipperView.setVisibility(View.GONE);

        // Runs first so the environment section appears above materials.
        setEnvironment(communication);

        // Product materials
        RetailItemCustomerMaterialList retailItemPartMaterialList =
                communication.getRetailItemCustomerMaterialList();
        // A null material list or inner list skips the materials section; the environment section
        // may still show.
        if (retailItemPartMaterialList != null) {
            List<RetailItemCustomerMaterial> retailItemCustomerMaterials = retailItemPartMaterialList.getRetailItemCustomerMaterial();
            if (retailItemCustomerMaterials != null) {
                List<RetailItemPartMaterial> retailItemPartMaterials;
                StringBuilder materials = new StringBuilder();
                for (RetailItemCustomerMaterial retailItemCustomerMaterial : retailItemCustomerMaterials) {
                    // Assumes every material has a part material list; a null list throws.
                    retailItemPartMaterials = retailItemCustomerMaterial.getRetailItemPartMaterialList().getRetailItemPartMaterial();
                    if (!TextUtils.isEmpty(retailItemCustomerMaterial.getProductTypeText())) {
                        materials.append(retailItemCustomerMaterial.getProductTypeText()).append(":\n");
                    }
                    if (retailItemPartMaterials != null && !retailItemPartMaterials.isEmpty()) {
                        for (final RetailItemPartMaterial retailItemPartMaterial : retailItemPartMaterials) {
                            // A part with empty part text is skipped together with its material
                            // text.
                            if (!TextUtils.isEmpty(retailItemPartMaterial.getPartText())) {
                                materials.append(retailItemPartMaterial.getPartText());
                                // Avoids a doubled colon when the part text already ends with one,
                                // for example "Frame:" stays "Frame: wood".
                                if (!retailItemPartMaterial.getPartText().endsWith(":")) {
                                    materials.append(": ");
                                }
                                // Each part ends with a blank line. For example, part "Top" with
                                // material "oak" gives "Top: oak\n\n", and part "Leg:" with
                                // "steel" gives "Leg:steel\n\n".
                                materials.append(retailItemPartMaterial.getMaterialText()).append("\n\n");
                            }
                        }
                    }
                }
                final String materialDetails = materials.toString();
                // A material with only a type text still produces output, so a heading can appear
                // with no parts under it.
                if (!TextUtils.isEmpty(materialDetails)) {
                    // The whole materials string is shown as one block under the materials
                    // heading.
                    showInfoView(mContext.getString(R.string.materials), materialDetails);
                    //show the entire chunk
                    mFlipperView.setVisibility(View.VISIBLE);
                }
            }
        }

        return null;
    }

    /**
     * Joins every environment text into one block and shows it under the environment heading; a
     * null list object or a null environment entry adds nothing.
     */
    private void setEnvironment(@NonNull RetailItemCommunication communication) {
        // Product environment
        RetailItemCustomerEnvironmentList retailItemCustomerEnvironmentList =
                communication.getRetailItemCustomerEnvironmentList();
        if (retailItemCustomerEnvironmentList != null) {
            RetailItemCustomerEnvironment retailItemCustomerEnvironment =
                    retailItemCustomerEnvironmentList.getRetailItemCustomerEnvironment();
            if (retailItemCustomerEnvironment != null) {
                List<RetailItemEnvironmentText> retailItemEnvironmentTextList =
                        retailItemCustomerEnvironment.getRetailItemEnvironmentTextList();
                // The text list is not null-checked; a null list throws here.
                if (!retailItemEnvironmentTextList.isEmpty()) {
                    StringBuffer environment = new StringBuffer("");

                    for (final RetailItemEnvironmentText retailItemEnvironmentText : retailItemEnvironmentTextList) {
                        // Each text ends with a blank line; the builder is non-empty whenever the
                        // list is, so the isEmpty check below never fails for a non-empty list.
                        environment.append(retailItemEnvironmentText.getEnvironmentText())
                                .append("\n\n");
                    }
                    if (!TextUtils.isEmpty(environment)) {
                        showInfoView(mContext.getString(R.string.environment), environment.toString());
                        //show the entire chunk
                        mFlipperView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}

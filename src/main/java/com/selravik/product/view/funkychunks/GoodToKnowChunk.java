/*
 * Builds a product's "good to know" section from its communication data by clearing any earlier
 * content and then adding up to three info views in order: general good-to-know notes, care
 * instructions and the designer name. Good-to-know entries whose English type name is "warning"
 * are split off from the notes. They are shown in a separate warning view and also returned from
 * init. mFlipperView stays hidden unless at least one section adds content. setupWarningView must
 * run before init for warnings to be displayed.
 */
package com.selravik.product.view.funkychunks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.base.products.model.RetailItemCareInstruction;
import com.selravik.kompis.base.products.model.RetailItemCareInstructionList;
import com.selravik.kompis.base.products.model.RetailItemCareInstructionText;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemGoodToKnow;
import com.selravik.kompis.base.products.model.RetailItemGoodToKnowList;
import com.selravik.product.R;

import java.util.List;

class GoodToKnowChunk extends ExpandableChunk {
    private static final String ABOUT_PRODUCT = "ABOUT_PRODUCT";
    /**
     * Optional; while null, warnings are still collected and returned by init but never displayed.
     */
    private TextView mWarningView;

    GoodToKnowChunk(Context context, View titleView, LinearLayout contentView) {
        super(context, false, titleView, contentView);
    }

    public void setupWarningView(TextView warningView) {
        mWarningView = warningView;
    }

    @Override
    protected int getTitleRes() {
        return R.string.good_to_know;
    }

    @Override
    public String init(RetailItemCommunication communication, boolean warningHidden) {
        // Clearing first lets init run again for another item without stacking views from the
        // previous call.
        mFoldOutView.removeAllViews();
        mFlipperView.setVisibility(View.GONE);
        if (mWarningView != null) {
            mWarningView.setVisibility(View.GONE);
        }

        // The call order fixes the on-screen order of the info views: notes, then care
        // instructions, then designer.
        StringBuffer warnings = setGoodToKnow(communication, warningHidden);
        setCareInstructions(communication);

        String designer = communication.getDesignerNameComm();
        if (!TextUtils.isEmpty(designer)) {
            showInfoView(mContext.getString(R.string.designer), designer + "\n");
            mFlipperView.setVisibility(View.VISIBLE);
        }

        // Each warning is followed by a newline, so "A" and "B" give "A\nB\n". When they were
        // displayed, the last newline was removed from the same buffer, so the result is "A\nB".
        return warnings.toString();
    }

    private void setCareInstructions(RetailItemCommunication communication) {
        RetailItemCareInstructionList instructions =
                communication.getRetailItemCareInstructionList();
        if (instructions == null) {
            return;
        }

        StringBuffer content = new StringBuffer();
        for (RetailItemCareInstruction i : instructions.getRetailItemCareInstruction()) {
            List<RetailItemCareInstructionText> texts =
                    i.getRetailItemCareInstructionTextList().getRetailItemCareInstructionText();

            // Care instruction header
            String header = i.getCareInstructionHeader();
            // A header starts a new block after a blank line and gets one colon; "Washing" or
            // "Washing:" both become "Washing:\n\n".
            if (!TextUtils.isEmpty(header)) {
                if (content.length() != 0) {
                    content.append('\n');
                }

                content.append(header);
                if (!header.endsWith(":")) {
                    content.append(':');
                }
                content.append('\n');
                content.append('\n');
            }

            // Product type text
            String instructionType = i.getProductTypeText();
            // Unlike the header, the type text always gets ":" appended, even if it already ends
            // with one.
            if (!TextUtils.isEmpty(instructionType)) {
                if (content.length() != 0) {
                    content.append('\n');
                }

                content.append(instructionType);
                content.append(":\n");
            }

            // An instruction with no texts still keeps any header or type line already appended.
            if (texts.isEmpty()) {
                continue;
            }

            for (RetailItemCareInstructionText text : texts) {
                content.append(text.getCareInstructionText());
                content.append('\n');
            }
        }

        // Nothing is shown when every instruction lacked a header, a type and texts.
        if (!(TextUtils.isEmpty(content))) {
            showInfoView(mContext.getString(R.string.care_instructions), content.toString());
            mFlipperView.setVisibility(View.VISIBLE);
        }
    }

    private StringBuffer setGoodToKnow(RetailItemCommunication communication,
                                       boolean warningHidden) {
        StringBuffer warnings = new StringBuffer();
        RetailItemGoodToKnowList info = communication.getRetailItemGoodToKnowList();
        if (info == null) {
            return warnings;
        }

        StringBuffer goodToKnow = new StringBuffer();

        List<RetailItemGoodToKnow> itemList = info.getRetailItemGoodToKnow();
        if (itemList.isEmpty()) {
            return warnings;
        }

        int size = itemList.size();
        for (int i = 0; i < size; i++) {
            RetailItemGoodToKnow item = itemList.get(i);
            // The type is matched case-insensitively, so "WARNING" and "Warning" are both treated
            // as warnings.
            if ("warning".equalsIgnoreCase(item.getGoodToKnowTypeNameEn())) {
                warnings.append(item.getGoodToKnowText());
                warnings.append("\n");
            } else {
                // Notes are separated by a blank line, and only the last list entry gets a single
                // newline. Three notes a, b, c give "a\n\nb\n\nc\n". If the last entry is a
                // warning, the final note keeps "\n\n".
                String seperator = i == size - 1 ? "\n" : "\n\n";
                goodToKnow.append(item.getGoodToKnowText()).append(seperator);
            }
        }

        if (!TextUtils.isEmpty(goodToKnow)) {
            // Notes are shown with an empty title.
            showInfoView("", goodToKnow.toString());
            mFlipperView.setVisibility(View.VISIBLE);
        }

        // Removing the trailing newline here also changes the string init returns, but only when
        // the warning is actually shown.
        if (!(TextUtils.isEmpty(warnings)) && mWarningView != null && !warningHidden) {
            int length = warnings.length();
            warnings.delete(length - 1, length); // delete trailing newline
            mWarningView.setVisibility(View.VISIBLE);
            mWarningView.setText(warnings);
        }
        return warnings;
    }

    @Override
    protected String getStateKey() {
        return ABOUT_PRODUCT;
    }
}

/*
 * Builds the "good to know" section for a retail item from a RetailItemCommunication. init clears
 * the fold-out container and hides the flipper and warning views, then adds good-to-know text,
 * care instructions and the designer name in that order through showInfoView. Each of these steps
 * reveals the flipper view only when it produced content. Entries typed as warnings are collected
 * apart from the rest: they appear in the warning view only if setupWarningView ran before init
 * and the chunk is not used in a shopping list, but their text is returned to the caller either
 * way.
 */
package com.selravik.kompis.view.funkychunks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.products.model.RetailItemCareInstruction;
import com.selravik.kompis.base.products.model.RetailItemCareInstructionList;
import com.selravik.kompis.base.products.model.RetailItemCareInstructionText;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemGoodToKnow;
import com.selravik.kompis.base.products.model.RetailItemGoodToKnowList;

import java.util.List;

class GoodToKnowChunk extends ExpandableChunk {

   /**
    * Key returned by getStateKey to identify this chunk's state.
    */
   private static final String ABOUT_PRODUCT = "ABOUT_PRODUCT";

   /**
    * Stays null until setupWarningView is called; while null, warnings are never displayed but are
    * still returned from init.
    */
   @Nullable private TextView mWarningView;

   GoodToKnowChunk(@NonNull Context context,
                   @NonNull View flipperView,
                   @NonNull LinearLayout foldOutView) {
      super(context, false, flipperView, foldOutView);
   }

   /**
    * Must be called before init, because only init reads this view when deciding whether to show
    * warnings.
    */
   public void setupWarningView(@NonNull TextView textView) {
      mWarningView = textView;
   }

   @Override @StringRes protected int getTitleRes() {
      return R.string.good_to_know;
   }

   @Override @NonNull protected String getStateKey() {
      return ABOUT_PRODUCT;
   }

   /**
    * Returns the warning text with one line per warning entry, or an empty string when there are
    * none. When the warning view shows them, the trailing newline is also gone from the returned
    * text because the same buffer is trimmed. Example: warnings "A" and "B" collect as "A\nB\n",
    * and are then displayed and returned as "A\nB".
    */
   @Override @Nullable public String init(@NonNull RetailItemCommunication communication,
                                boolean usedInShoppingList) {
      // Wipe for fresh contents
      mFoldOutView.removeAllViews();
      // Stays hidden unless a later step finds content, so an item with no good-to-know, care or
      // designer data leaves it gone; resetting it here matters when init runs again for another
      // item.
      mFlipperView.setVisibility(View.GONE);
      if (mWarningView != null) {
         mWarningView.setVisibility(View.GONE);
      }
      StringBuffer warning = setGoodToKnow(communication, usedInShoppingList);
      setCareInstructions(communication);
      setDesigner(communication);
      return warning.toString();
   }

   private void setDesigner(@NonNull RetailItemCommunication communication) {
      final String designer = communication.getDesignerNameComm();
      if (!TextUtils.isEmpty(designer)) {
         showInfoView(mContext.getString(R.string.designer), designer + "\n");
         mFlipperView.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Groups the texts under product-type headers. Example: types "Sofa" and "Cover", each with the
    * text "Wash", produce "Sofa:\nWash\n\nCover:\nWash\n".
    */
   private void setCareInstructions(@NonNull RetailItemCommunication communication) {
      final RetailItemCareInstructionList careInstructionList =
            communication.getRetailItemCareInstructionList();

      if (careInstructionList != null) {
         final StringBuffer instructions = new StringBuffer();

         final List<RetailItemCareInstruction> retailItemCareInstructions =
               careInstructionList.getRetailItemCareInstruction();

         if (retailItemCareInstructions != null && !retailItemCareInstructions.isEmpty()) {
            for (RetailItemCareInstruction careInstruction : retailItemCareInstructions) {
               final List<RetailItemCareInstructionText> careInstructionText =
                     careInstruction.getRetailItemCareInstructionTextList()
                           .getRetailItemCareInstructionText();
               // If we get multiple product types it's nice to separate them
               if (!TextUtils.isEmpty(careInstruction.getProductTypeText())) {
                  // The extra newline goes only between groups, so the first header is not
                  // preceded by a blank line.
                  if (instructions.length() != 0) {
                     instructions.append('\n');
                  }
                  instructions.append(careInstruction.getProductTypeText()).append(":\n");
               }

               if (careInstructionText != null && !careInstructionText.isEmpty()) {
                  for (RetailItemCareInstructionText instructionText : careInstructionText) {
                     instructions.append(instructionText.getCareInstructionText()).append('\n');
                  }
               }
            }

            // If we have any contents, show it
            if (!TextUtils.isEmpty(instructions)) {
               showInfoView(mContext.getString(R.string.care_instructions), instructions.toString());
               mFlipperView.setVisibility(View.VISIBLE);
            }
         }
      }
   }

   /**
    * Entries whose English type name equals "warning" in any letter case go into the returned
    * buffer. All other entries are joined with a blank line between them, and the entry at the
    * last index gets a single newline; for example, "X" and "Y" become "X\n\nY\n".
    */
   @NonNull private StringBuffer setGoodToKnow(@NonNull RetailItemCommunication communication,
                                               @NonNull boolean usedInShoppingList) {
      final StringBuffer warning = new StringBuffer();

      final RetailItemGoodToKnowList goodToKnowList = communication.getRetailItemGoodToKnowList();
      if (goodToKnowList != null) {
         final StringBuffer goodToKnow = new StringBuffer();
         final List<RetailItemGoodToKnow> itemGoodToKnow = goodToKnowList.getRetailItemGoodToKnow();

         if (itemGoodToKnow != null) {
            final int goodToKnowSize = itemGoodToKnow.size();
            for (int i = 0; i < goodToKnowSize; i++) {
               final RetailItemGoodToKnow retailItemGoodToKnow = itemGoodToKnow.get(i);
               if ("warning".equalsIgnoreCase(retailItemGoodToKnow.getGoodToKnowTypeNameEn())) {
                  warning.append(retailItemGoodToKnow.getGoodToKnowText()).append("\n");
               } else {
                  final String separator = i == goodToKnowSize - 1 ? "\n" : "\n\n";
                  goodToKnow.append(retailItemGoodToKnow.getGoodToKnowText()).append(separator);
               }
            }

            // If we have any contents, show it
            if (!TextUtils.isEmpty(goodToKnow)) {
               // Good-to-know text is shown under an empty title.
               showInfoView("", goodToKnow.toString());
               mFlipperView.setVisibility(View.VISIBLE);
            }

            // If we have any warnings, show them without the trailing line break
            if (!TextUtils.isEmpty(warning) && mWarningView != null && !usedInShoppingList) {
               // Removes exactly the one trailing newline, which the checks above guarantee is
               // present.
               warning.delete(warning.length() - "\n".length(), warning.length());
               mWarningView.setVisibility(View.VISIBLE);
               mWarningView.setText(warning);
            }
         }
      }
      return warning;
   }
}

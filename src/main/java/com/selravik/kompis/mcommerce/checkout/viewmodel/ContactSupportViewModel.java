/*
 * Holds a contact-support text in which the support number is bold, and also underlined for links,
 * and dials that number on click. update rebuilds the styled text and notifies all bindings at
 * once.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.selravik.kompis.base.util.UiUtil2;

public class ContactSupportViewModel extends BaseObservable {

    private SpannableString mContactSupportText;
    private String mSupportNumber;

    @SuppressWarnings("ConstantConditions")
    public void update(String input, String inputKey, boolean isLink) {
        mSupportNumber = inputKey;

        // Precondition: inputKey occurs in input, and only its first occurrence is styled. For
        // example, key "123" in "Call 123" gives a span from index 5 to 8.
        int indexInput = input.indexOf(inputKey);

        mContactSupportText = new SpannableString(input);
        int endIndexInput = indexInput + inputKey.length();

        mContactSupportText.setSpan(new StyleSpan(Typeface.BOLD), indexInput, endIndexInput, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isLink) {
            mContactSupportText.setSpan(new UnderlineSpan(), indexInput, endIndexInput, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        notifyChange();
    }

    public SpannableString getContactSupportNumberText() {
        return mContactSupportText;
    }

    public String getContactSupportNumber() {
        return mSupportNumber;
    }

    /**
     * Dials the number stored by the last update call; before any update it is null.
     */
    public void callClicked(View button) {
        UiUtil2.handleCall(mSupportNumber, button.getContext());
    }
}

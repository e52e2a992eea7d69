/*
 * Prepares the confirmation screen's user-details texts once, at construction: the email sentence
 * with the address in bold, and the support-help sentence parsed as HTML. When the support text is
 * tapped, it starts a call to the stored support number.
 */
package com.selravik.kompis.mcommerce.confirmation.viewmodel;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.selravik.kompis.base.util.TypeFaceProvider;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.mcommerce.R;

import timber.log.Timber;

public class ConfirmationUserDetailsViewModel {

    private final String mSupportNumber;

    private final SpannableString mConfirmationEmailText;

    private final Spanned mConfirmationSupport;

    public ConfirmationUserDetailsViewModel(Context context, String mail, String supportNumber) {
        mSupportNumber = supportNumber;

        String emailText = context.getString(R.string.mcom_confirmation_email, mail);
        // Formats the email into the sentence and then bolds that same substring inside it.
        mConfirmationEmailText = TypeFaceProvider.createStringWithBoldHighlight(context, emailText, mail);

        String support = context.getString(R.string.mcom_confirmation_email_help, supportNumber);
        // The support number is inserted before HTML parsing, so markup in the resource string is
        // rendered as styled text.
        mConfirmationSupport = Html.fromHtml(support);
    }

    public SpannableString getConfirmationEmailText() {
        return mConfirmationEmailText;
    }

    public Spanned getConfirmationSupportText() {
        return mConfirmationSupport;
    }

    public void onSupportTextClicked(View view) {
        Timber.d("Support number clicked");
        // The raw number is passed on unchanged, not the formatted text.
        UiUtil2.handleCall(mSupportNumber, view.getContext());
    }
}

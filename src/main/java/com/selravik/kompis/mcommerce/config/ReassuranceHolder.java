/*
 * Immutable value for one reassurance entry, built by ConfigModel, that carries a title, body
 * text, image and logo URLs and an optional link. getTextToShow bolds the first occurrence of the
 * match string inside the body. onTextClicked opens the link in a custom tab when one is set. The
 * class implements Serializable and keeps the logo URLs in an ArrayList.
 */
package com.selravik.kompis.mcommerce.config;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReassuranceHolder implements Serializable {

    private final String mTitle;
    private final String mText;
    private final String mImageUrl;
    private final String mTextUrl;
    /**
     * Substring of mText to show in bold; when it is empty the text gets no styling.
     */
    private final String mTextUrlMatch;
    private final ArrayList<String> mLogoTypeUrls;

    public ReassuranceHolder(String title, String text, String imageUrl,
                             String textUrl, String textUrlMatch,
                             ArrayList<String> logoTypeUrls) {
        this.mTitle = title;
        this.mText = text;
        this.mImageUrl = imageUrl;
        this.mTextUrl = textUrl;
        this.mTextUrlMatch = textUrlMatch;
        this.mLogoTypeUrls = logoTypeUrls;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTextUrl() {
        return mTextUrl;
    }

    public SpannableString getTextToShow() {
        if (StringUtil.isEmpty(mTextUrlMatch)) {
            return new SpannableString(mText);
        } else { // bold the match
            // indexOf finds only the first occurrence: for the text "Read our terms" and the match
            // "terms", start is 9 and characters 9 to 14 are bolded.
            int start = mText.indexOf(mTextUrlMatch);
            SpannableString ss = new SpannableString(mText);
            // A match string that is not in the text gives -1, and the text is returned without
            // styling.
            if (start >= 0) {
                ss.setSpan(new StyleSpan(Typeface.BOLD), start, start + mTextUrlMatch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ss;
        }
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public List<String> getLogoTypeUrls() {
        return mLogoTypeUrls;
    }

    /**
     * Used as a click handler; when there is no URL the click does nothing.
     */
    public void onTextClicked(View view) {
        if (StringUtil.isEmpty(mTextUrl)) {
            return;
        }

        ChromeCustomTabsHelper.openUrl(view.getContext(), mTextUrl);
    }
}

/*
 * Shows a privacy settings page with two buttons that open the system location and Bluetooth
 * settings. Below them is an info text whose last word is a tappable, non-underlined link. Tapping
 * it looks up the "PrivacyPolicy" URL in AppConfigManager and opens it in a custom tab. The link
 * is built once in onCreateView by getPrivacyInfo, which attaches a NoUnderlineClickableSpan to
 * the text.
 */
package com.selravik.kompis.lbs.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.LocationUtil;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.base.util.Util;
import com.selravik.kompis.base.fragments.ContentFragment;

public class LbsPrivacyBasePreference extends ContentFragment {
    private TextView mPrivacyLink;
    private Button mEnableLocation;
    private Button mEnableBluetooth;

    @Override
    protected CharSequence getTitle() {
        return getContext().getString(R.string.privacy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lbs_privacy_setting, container, false);
        mEnableLocation = (Button)rootView.findViewById(R.id.privacy_btn_1);
        mEnableBluetooth = (Button)rootView.findViewById(R.id.privacy_btn_2);

        mEnableLocation.setOnClickListener(mOnClickListener);
        mEnableBluetooth.setOnClickListener(mOnClickListener);

        mPrivacyLink = (TextView) rootView.findViewById(R.id.general_information_text);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpan; without it
        // the link would not respond.
        mPrivacyLink.setClickable(true);
        mPrivacyLink.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyLink.setText(getPrivacyInfo(), TextView.BufferType.SPANNABLE);

        return rootView;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.privacy_btn_1:
                    LocationUtil.showLocationSettings(getActivity());
                    break;

                case R.id.privacy_btn_2:
                    Util.launchBlueToothSetting(getActivity());
                    break;
            }
        }
    };

    /**
     * Nothing opens when the config returns an empty or null URL for the given type.
     */
    private void openPrivacyPolicy(String infoType) {
        String url = AppConfigManager.getInstance().getInformationUrl(infoType);
        if (!TextUtils.isEmpty(url)) {
            ChromeCustomTabsHelper.openUrl(getActivity(), url);
        }
    }

    private SpannableStringBuilder getPrivacyInfo() {
        String info = getString(R.string.lbs_privacy_general_info_text);
        SpannableStringBuilder styledInfo = new SpannableStringBuilder(info);

        if (!info.isEmpty()) {
            String lastWord = StringUtil.lastWord(info);
            if (!TextUtils.isEmpty(lastWord)) {
                NoUnderlineClickableSpan noUnderlineClickableSpan = new NoUnderlineClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openPrivacyPolicy("PrivacyPolicy");
                    }
                };
                // The span runs from the last occurrence of the last word up to, but not
                // including, the final character. For example, in a 20-character text whose last
                // word starts at index 14, indices 14 to 18 become the link and index 19 (such as
                // a trailing period) stays plain.
                int startPosition = info.lastIndexOf(lastWord);
                int endPosition = info.length() - 1; // leaves out the last character

                // Flags of 0 set no span inclusion mode explicitly.
                styledInfo.setSpan(noUnderlineClickableSpan, startPosition, endPosition, 0);
            }
        }

        return styledInfo;
    }

    /**
     * Non-static so it can call the fragment's getContext() when the color field initializes. The
     * fragment must therefore be attached when the span is created.
     */
    class NoUnderlineClickableSpan extends ClickableSpan {

        private int mColor = ContextCompat.getColor(getContext(), R.color.blue);

        public void setColor(int color) {
            mColor = color;
        }

        /**
         * Left empty; the instance in getPrivacyInfo overrides it to open the privacy policy.
         */
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            // A color of -1 leaves the paint's current color in place, while underlining is
            // removed in every case.
            if (mColor != -1) {
                ds.setColor(mColor);
            }
        }
    }

    /**
     * Creates the fragment without arguments, since the page needs no input.
     */
    public static LbsPrivacyBasePreference newInstance() {
        LbsPrivacyBasePreference fragment = new LbsPrivacyBasePreference();
        return fragment;
    }
}

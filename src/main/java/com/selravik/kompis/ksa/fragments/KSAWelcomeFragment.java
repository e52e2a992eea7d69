/*
 * Extends the welcome screen with a row of social follow icons built from the app config's social
 * list. The list is read once at creation and again on every resume, and the row is rebuilt each
 * time so config changes show up. Tapping an icon opens the entry's Android link when some
 * installed activity can handle it; otherwise it opens the entry's plain link.
 */
package com.selravik.kompis.ksa.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravik.kompis.R;
import com.selravik.kompis.campaign.WelcomeFragment;
import com.selravik.kompis.ksa.utils.FollowersView;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.Social;

import java.util.List;

public class KSAWelcomeFragment extends WelcomeFragment {
    private LinearLayout mScrollView;
    /**
     * Follow row currently attached to mScrollView, kept so the next resume can detach it before
     * adding a new one.
     */
    private View mFollowListView;
    private List<Social> mSocialList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSocialList = getSocialList();
    }

    /**
     * Returns null when the config data or its list is absent, or when any exception is thrown;
     * callers treat null like an empty list.
     */
    private List<Social> getSocialList() {
        List<Social> socialList = null;
        try {
            if (AppConfigManager.i(getActivity()).getAppConfigData() != null
                    && AppConfigManager.i(getActivity()).getAppConfigData().getSocialList() != null) {
                socialList = AppConfigManager.i(getActivity()).getAppConfigData().getSocialList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socialList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            // If the base view is null, mScrollView stays null and onResume skips the follow row
            // entirely.
            mScrollView = (LinearLayout) rootView.findViewById(R.id.welcome_layout);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        if (mScrollView != null) {
            mSocialList = getSocialList();
            if (mSocialList != null && !mSocialList.isEmpty()) {
                // Removing the old row first keeps repeated resumes from stacking duplicate rows.
                if (mFollowListView != null) {
                    mScrollView.removeView(mFollowListView);
                }
                FollowersView followView = new FollowersView(getActivity(), mSocialList, new FollowerClickListener());
                mFollowListView = followView.getFollowerView();
                mScrollView.addView(mFollowListView);
            } else if (mFollowListView != null) {
                mScrollView.removeView(mFollowListView);
            }
        }
        // The base onResume runs only after the follow row has been updated.
        super.onResume();
    }

    private class FollowerClickListener implements FollowersView.SocialIconClickListener {
        @Override
        public void onSocialIconClick(Social social) {
            // Null entries are ignored, so a tap never reaches openExternalApp without a Social.
            if (social != null) {
                openExternalApp(social);
            }
        }
    }

    private void openExternalApp(Social social) {
        try {

            final PackageManager packageManager = getActivity().getPackageManager();
            // For example, an entry whose Android link resolves to no installed activity falls
            // through to the else branch and opens getLink instead. Both links are trimmed first
            // so stray whitespace from config does not break Uri.parse.
            if( !TextUtils.isEmpty(social.getAndroidLink()) ) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(social.getAndroidLink().trim()));
                if (intent.resolveActivity(packageManager) != null) {
                    getActivity().startActivity(intent);
                } else {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(social.getLink().trim())));
                }
            }else{
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(social.getLink().trim())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Builds a follow-us strip of social icons inside an inflated layout and reports icon taps to a
 * callback. The constructor inflates the root layout once and finds the row container.
 * getFollowerView then adds one item for each Social whose lowercased title has a known icon,
 * tagging the icon with that Social. onClick reads the tag back and passes it on, and a single
 * touch listener is shared by all icons for press dimming.
 */
package com.selravik.kompis.ksa.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selravik.kompis.R;
import com.selravik.shared.config.model.Social;

import java.util.HashMap;
import java.util.List;

public class FollowersView implements View.OnClickListener {
    private final Context mContext;
    private final List<Social> mSocialList;
    private View mFollowView;
    private CustomTouchListener mCustomTouchListener;
    private LinearLayout mLinearLayout;
    private final SocialIconClickListener mSocialIconClickListener;
    /**
     * Keys are lowercase to match the lowercasing applied to titles, so "Facebook" finds
     * "facebook". Titles that are not listed here produce no item.
     */
    private final HashMap<String, Integer> mSocailIcons = new HashMap<String, Integer>() {{
        put("facebook", R.drawable.ic_facebook);
        put("twitter", R.drawable.ic_twitter);
        put("youtube", R.drawable.ic_youtube);
        put("linkedin", R.drawable.ic_linkedin);
        put("instagram", R.drawable.ic_instagram);
        put("pinterest", R.drawable.ic_pinterest);
    }};

    public interface SocialIconClickListener {
        void onSocialIconClick(Social social);
    }

    public FollowersView(Context ctx, List<Social> socialList, SocialIconClickListener socialIconClickListener) {
        mContext = ctx;
        mSocialList = socialList;
        mSocialIconClickListener = socialIconClickListener;
        initRootView();
    }

    private void initRootView() {
        mFollowView = LayoutInflater.from(mContext).inflate(R.layout.activity_welcome_ksa, null, false);
        mLinearLayout = (LinearLayout) mFollowView.findViewById(R.id.follow_us_lay);
        mCustomTouchListener = new CustomTouchListener();
    }

    /**
     * Each call appends items again to the same container created in the constructor, so a second
     * call shows every icon twice. A null or empty list returns the root with no icons.
     */
    public View getFollowerView() {
        if (mSocialList != null && !mSocialList.isEmpty()) {
            for (int i = 0; i < mSocialList.size(); i++) {
                View cardView = LayoutInflater.from(mContext).inflate(R.layout.follow_us_item_grid, null);
                ImageView mFollowUsIcon = (ImageView) cardView.findViewById(R.id.icon);
                String iconName = mSocialList.get(i).getTitle().toLowerCase();
                if (mSocailIcons.containsKey(iconName)) {
                    mFollowUsIcon.setImageResource(mSocailIcons.get(iconName));
                    mFollowUsIcon.setOnTouchListener(mCustomTouchListener);
                    mFollowUsIcon.setOnClickListener(this);
                    // The tag is the only link from a tapped view back to its Social, which
                    // onClick relies on.
                    mFollowUsIcon.setTag(mSocialList.get(i));
                    mLinearLayout.addView(cardView);
                }
            }
        }
        return mFollowView;
    }

    @Override
    public void onClick(View view) {
        // With a null listener, taps still dim the icon through the touch listener but are
        // otherwise ignored.
        if (mSocialIconClickListener != null) {
            mSocialIconClickListener.onSocialIconClick((Social) view.getTag());
        }
    }
}

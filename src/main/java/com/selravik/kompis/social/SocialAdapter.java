/*
 * RecyclerView adapter that shows one icon per social entry and opens that entry's link on tap.
 * Binding lower-cases the title to pick a local drawable and stores the Social object as the image
 * view's tag. The holder's click listener reads that tag back, opens the app link through an
 * intent if an installed activity can handle it, otherwise opens the web link in a custom tab,
 * then records the tap for analytics. The adapter's context is used both to query the package
 * manager and to start activities.
 */
package com.selravik.kompis.social;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.config.model.Social;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SocialAdapter extends RecyclerView.Adapter<SocialAdapter.ViewHolder> {

    private List<Social> mSocialList;
    private String mTitle;
    private Context mContext;

    /**
     * Keys are lower case, so lookups must lower-case the title first. A title not among these six
     * gets no icon.
     */
    private static final HashMap<String/*Title*/, Integer/*localDrawable*/> SOCIAL_ICONS = new HashMap<String, Integer>() {
        {
            put("facebook", R.drawable.ic_follow_us_facebook);
            put("twitter", R.drawable.ic_follow_us_twitter);
            put("youtube", R.drawable.ic_follow_us_youtube);
            put("linkedin", R.drawable.ic_follow_us_linkedin);
            put("instagram", R.drawable.ic_follow_us_instagram);
            put("pinterest", R.drawable.ic_follow_us_pinterest);
        }
    };

    public SocialAdapter(Context context, List<Social> socialList) {
        mSocialList = socialList;
        mContext = context;
    }

    @NonNull
    @Override
    public SocialAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.social_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SocialAdapter.ViewHolder viewHolder, int i) {
        // Stored in a field but only read within this call; each bind overwrites it.
        mTitle = mSocialList.get(i).getTitle();
        if (!TextUtils.isEmpty(mTitle)) {
            // Locale.US keeps lower-casing independent of the device language, so "Facebook"
            // always finds "facebook".
            Integer socialIcon = SOCIAL_ICONS.get(mTitle.toLowerCase(Locale.US));
            if (socialIcon == null) {
                //Drawable icon not found
                return;
            }
            viewHolder.mSocialImageView.setImageResource(socialIcon);
            // The tag is the only way onClick learns which entry was tapped. It is set only when
            // an icon was found.
            viewHolder.mSocialImageView.setTag(mSocialList.get(i));
        }
    }

    /**
     * The Android link wins only if resolveActivity finds an app for it. Otherwise the web link is
     * used, and if both are empty only an error is logged. Both links are trimmed before use.
     */
    private void openExternalApp(String androidLink, String link) {
        PackageManager packageManager = mContext.getPackageManager();
        if (!TextUtils.isEmpty(androidLink)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(androidLink.trim()));
            if (intent.resolveActivity(packageManager) != null) {
                mContext.startActivity(intent);
                return;
            }
        }
        if (!TextUtils.isEmpty(link)) {
            ChromeCustomTabsHelper.openUrl(mContext, link.trim());
        } else {
            Timber.e("No link provided from social content");
        }
    }

    @Override
    public int getItemCount() {
        return mSocialList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mSocialImageView;

        ViewHolder(View view) {
            super(view);
            mSocialImageView = view.findViewById(R.id.social_icon);
            mSocialImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Social social = (Social) v.getTag();
            // A view that was never given a Social tag does nothing on tap.
            if (social == null) {
                return;
            }
            // The link is opened before tracking, and tracking is skipped for an empty title.
            openExternalApp(social.getAndroidLink(), social.getLink());
            String title = social.getTitle();
            if (TextUtils.isEmpty(title)) {
                return;
            }
            UsageTracker.i().trackFollowUs(title);
        }
    }
}

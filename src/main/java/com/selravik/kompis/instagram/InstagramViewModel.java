/*
 * A data-binding view model for an Instagram profile card and its thumbnail grid. It registers
 * with InstagramManager on ON_CREATE and unregisters on ON_DESTROY. The manager callback either
 * raises the error flag or copies the profile fields and notifies each dependent bindable. The
 * recycler initializer attaches a grid adapter over the same observable list, which update then
 * reconciles in place, so the grid follows those edits without a new adapter. Bio and status text
 * are wrapped in left-to-right embedding marks, and the status line is built as HTML.
 */
package com.selravik.kompis.instagram;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.selravik.kompis.BR;
import com.selravik.kompis.R;
import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.instagram.model.InstagramNode;
import com.selravik.kompis.instagram.model.UserModel;
import com.selravik.kompis.instagram.util.ItemOffsetDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import timber.log.Timber;

public class InstagramViewModel extends BaseObservable implements LifecycleObserver {
    /**
     * Nine images in three columns fill exactly three rows.
     */
    private static final int INSTAGRAM_COLUMN_COUNT = 3;
    private static final int IMAGES_TO_SHOW_LIMIT = 9;

    /**
     * Unicode left-to-right embedding and pop-directional-formatting marks, used to keep the
     * numbers and Latin text in order inside a right-to-left layout.
     */
    private static final String LTR_EMBED_BEGIN = "\u202a";
    private static final String LTR_EMBED_END = "\u202c";
    private static final String BOLD_BEGIN = "<b>";
    private static final String BOLD_END = "</b>";
    /**
     * HTML entities for a narrow no-break space between a count and its label, and an en space
     * between groups.
     */
    private static final String SMALL_SPACE = "&#8239;";
    private static final String MEDIUM_SPACE = "&ensp;";

    @NonNull
    private final ObservableList<MediaItemViewModel> mMediaItemViewModelList = new ObservableArrayList<>();

    @NonNull
    private String mBiography = "";
    @NonNull
    private String mLogoUrl = "";
    @NonNull
    private String mFullName = "";

    private final String mPostsLabel;
    private final String mFollowersLabel;
    private final String mFollowingLabel;

    @NonNull
    private String mPosts = "";
    @NonNull
    private String mFollowers = "";
    @NonNull
    private String mFollowing = "";
    private boolean mError;

    /**
     * Only the first element is used. On error the fields shown earlier are not cleared; only the
     * flag changes.
     */
    private final BaseManager.ManagerCallback<UserModel> mInstagramCallback = data -> {
        final UserModel model = data.isEmpty() ? null : data.get(0);
        if (model == null || !model.isValid()) {
            setError(true);
        } else {
            setError(false);
            update(model);
        }
    };

    /**
     * Each call makes a new adapter and adds one more decoration, so it is meant to run once per
     * RecyclerView. Nested scrolling is off so the grid does not take part in nested scrolling
     * with a scrolling parent.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = recyclerView -> {
        Timber.d("InstagramAdapter initializer triggered");
        final GridLayoutManager layoutManager = new GridLayoutManager(
                recyclerView.getContext(),
                INSTAGRAM_COLUMN_COUNT);

        recyclerView.setAdapter(new InstagramAdapter(getInstagramImageList()));
        final ItemOffsetDecoration itemDecorator = new ItemOffsetDecoration(
                recyclerView.getContext(),
                R.dimen.instagram_image_item_offset);
        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    };

    public InstagramViewModel(@NonNull final String postsLabel,
                                 @NonNull final String followersLabel,
                                 @NonNull final String followingLabel) {
        super();
        Timber.d("New Instagram view model.");
        mPostsLabel = postsLabel;
        mFollowersLabel = followersLabel;
        mFollowingLabel = followingLabel;
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        InstagramManager.getInstance().registerCallback(mInstagramCallback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        InstagramManager.getInstance().unregisterCallback(mInstagramCallback);
        // Clearing the shared list also empties any attached adapter's data.
        mMediaItemViewModelList.clear();
    }

    private void update(@NonNull final UserModel userModel) {
        Timber.d("update Instagram user info");

        mBiography = userModel.getInstagramUser().getBiography();
        notifyPropertyChanged(BR.biography);

        mPosts = userModel.getInstagramUser().getMedia().round();
        mFollowers = userModel.getInstagramUser().getFollowedBy().round();
        mFollowing = userModel.getInstagramUser().getFollows().round();
        // enabled depends on isStatusTextReady, so it is notified together with the counts.
        notifyPropertyChanged(BR.statusText);
        notifyPropertyChanged(BR.statusTextReady);
        notifyPropertyChanged(BR.enabled);

        mLogoUrl = userModel.getInstagramUser().getProfilePicUrl();
        notifyPropertyChanged(BR.logoUrl);
        // logoUrlAvailable is derived from mLogoUrl and has to be refreshed with it.
        notifyPropertyChanged(BR.logoUrlAvailable);

        mFullName = userModel.getInstagramUser().getFullName();
        notifyPropertyChanged(BR.fullName);

        final List<MediaItemViewModel> newMediaItemViewModelList = new ArrayList<>();
        // Asks the model for at most IMAGES_TO_SHOW_LIMIT nodes.
        final List<InstagramNode> nodeList = userModel.getNodes(IMAGES_TO_SHOW_LIMIT);
        for (final InstagramNode node : nodeList) {
            newMediaItemViewModelList.add(new MediaItemViewModel(
                    node.getThumbnailUrl(),
                    InstagramService.MEDIA_URL + node.getCode()
                    ));
        }

        // Add the ones that aren't in the list.
        for (final MediaItemViewModel item : newMediaItemViewModelList) {
            // Kept items stay in place and new ones are appended. Example: current [A, B] and new
            // [C, A] give [A, B, C] after this loop, and [A, C] after the removal below, not the
            // fetched order [C, A].
            if (!mMediaItemViewModelList.contains(item)) {
                mMediaItemViewModelList.add(item);
            }
        }

        // Find out which should be removed.
        final Set<MediaItemViewModel> toRemove = new TreeSet<>();
        toRemove.addAll(mMediaItemViewModelList);
        toRemove.removeAll(newMediaItemViewModelList);
        mMediaItemViewModelList.removeAll(toRemove);
    }

    @NonNull
    private ObservableList<MediaItemViewModel> getInstagramImageList() {
        return mMediaItemViewModelList;
    }

    @Bindable
    @NonNull
    public String getBiography() {
        // Example: biography "hi" is returned as "hi" between the two embedding marks.
        return LTR_EMBED_BEGIN + mBiography + LTR_EMBED_END;
    }

    @Bindable
    public Spanned getStatusText() {
        // Counts and labels go into the HTML unescaped. With counts 12, 34 and 5, the result reads
        // 12 posts, 34 followers, 5 following, with each number bold, a narrow space before each
        // label and an en space between groups. Before the first update the counts are empty
        // strings.
        final String statusText = LTR_EMBED_BEGIN + BOLD_BEGIN + mPosts + BOLD_END
                + SMALL_SPACE + mPostsLabel + MEDIUM_SPACE
                + BOLD_BEGIN + mFollowers + BOLD_END
                + SMALL_SPACE + mFollowersLabel + MEDIUM_SPACE
                + BOLD_BEGIN + mFollowing + BOLD_END
                + SMALL_SPACE + mFollowingLabel + LTR_EMBED_END;
        return UiUtil2.fromHtml(statusText);
    }

    @Bindable
    @NonNull
    public String getLogoUrl() {
        return mLogoUrl;
    }

    @Bindable
    @NonNull
    public String getFullName() {
        return mFullName;
    }

    public void onUserInfoClick(@NonNull final View view) {
        Timber.d("Instagram user info clicked.");
        // Opens the profile link, or the bare site when no account is configured.
        UiUtil2.launchExternalApplication(view.getContext(), InstagramManager.getInstance().getUserUrl());
    }

    @Bindable
    public boolean isError() {
        return mError;
    }

    private void setError(final boolean error) {
        mError = error;
        notifyPropertyChanged(BR.error);
    }

    @Bindable
    public boolean isEnabled() {
        // Requires a configured account and at least one loaded count.
        return InstagramManager.getInstance().isEnabled() && isStatusTextReady();
    }

    @Bindable
    public boolean isLogoUrlAvailable() {
        return !TextUtils.isEmpty(mLogoUrl);
    }

    @Bindable
    public boolean isStatusTextReady() {
        // All three counts start empty, so this stays false until the first valid update fills any
        // of them.
        return !TextUtils.isEmpty(mFollowers) || !TextUtils.isEmpty(mFollowing) || !TextUtils.isEmpty(mPosts);
    }

}

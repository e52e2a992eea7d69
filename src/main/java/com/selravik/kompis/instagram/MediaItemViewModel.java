/*
 * A view model for one Instagram thumbnail that opens its post link when clicked. Equality and
 * hash code use both the image and link URLs, while ordering uses the image URL alone. That
 * ordering is what the TreeSet in InstagramViewModel relies on, whereas the list's contains check
 * uses equals.
 */
package com.selravik.kompis.instagram;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.view.View;

import com.selravik.kompis.base.util.UiUtil2;

import timber.log.Timber;

public class MediaItemViewModel extends BaseObservable implements Comparable<MediaItemViewModel> {
    /**
     * The usual odd prime multiplier for combining two field hashes.
     */
    private static final int HASH_CODE_SPECIAL_NUMBER = 31;

    @NonNull
    private final String mImageUrl;
    @NonNull
    private final String mLinkUrl;

    public MediaItemViewModel(@NonNull final String imageUrl,
                              @NonNull final String linkUrl) {
        super();
        mImageUrl = imageUrl;
        mLinkUrl = linkUrl;
    }

    @Bindable
    @NonNull
    public String getImageUrl() {
        return mImageUrl;

    }
    public void onMediaClick(@NonNull final View view) {
        Timber.d("Instagram media item clicked.");
        UiUtil2.launchExternalApplication(view.getContext(), mLinkUrl);
    }

    @Override
    public String toString() {
        // Only the image URL is shown, and that is the form the adapter's logs print.
        return "MediaItemViewModel{" +
                "mImageUrl='" + mImageUrl + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final MediaItemViewModel that = (MediaItemViewModel) o;

        // Both URLs are non-null by contract, so they are compared without null checks.
        return mImageUrl.equals(that.mImageUrl) && mLinkUrl.equals(that.mLinkUrl);
    }

    @Override
    public int hashCode() {
        int result = mImageUrl.hashCode();
        result = HASH_CODE_SPECIAL_NUMBER * result + mLinkUrl.hashCode();
        return result;
    }

    @Override
    public int compareTo(@NonNull final MediaItemViewModel other) {
        // Two items with the same image URL compare as 0 even when their link URLs differ.
        return getImageUrl().compareTo(other.getImageUrl());
    }

}

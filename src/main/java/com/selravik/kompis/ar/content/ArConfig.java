/*
 * Holds the AR data URLs, the server update time and a list of trigger-to-video items, and turns
 * those items into video content that is ready to load. A DataConfiguration supplies the dat URL,
 * the xml URL and the server timestamp. ContentItem entries are appended with addContentItem and
 * later converted by exportToVideoContent, which binds each one to the given activity. The cache
 * path helpers build locations under the app's cache directory, which is where the download
 * service writes.
 */
package com.selravik.kompis.ar.content;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArConfig implements Serializable {

    /**
     * Subdirectory of Context.getCacheDir() that holds all AR files.
     */
    private static final String AR_CACHE_DIRECTORY_NAME = "ar_cache";
    private final DataConfiguration mDataConfiguration;

    private final List<ContentItem> mContentItems = new ArrayList<>();

    public ArConfig(@NonNull DataConfiguration dataConfiguration) {
        mDataConfiguration = dataConfiguration;
    }

    public void addContentItem(@NonNull ContentItem contentItem) {
        mContentItems.add(contentItem);
    }

    /**
     * True when the local file time is at or before the server time. With a server time of 1000, a
     * local time of 1000 gives true and 1001 gives false, so equal times count as needing an
     * update.
     */
    public boolean checkIfFilesNeedsToBeUpdated(long lastUpdatedFileTime) {
        return lastUpdatedFileTime <= mDataConfiguration.getLastServerUpdateTime();
    }

    @Nullable
    public String getDatFileUrl() {
        return mDataConfiguration.getDatUrl();
    }

    @Nullable
    public String getXmlFileUrl() {
        return mDataConfiguration.getXmlUrl();
    }

    /**
     * The file name is the xml URL's last path segment, the same rule the download service uses
     * when saving. For example, a URL ending in /targets.xml maps to <cache>/ar_cache/targets.xml.
     */
    @NonNull
    public String getCachedXmlFilePath(@NonNull Context context) {
        return getArCacheDirectoryPath(context) + File.separator + getXmlFileName();
    }

    @Nullable
    private String getXmlFileName() {
        return Uri.parse(mDataConfiguration.getXmlUrl()).getLastPathSegment();
    }

    @NonNull
    public static String getArCacheDirectoryPath(@NonNull Context context) {
        return context.getCacheDir() + File.separator + AR_CACHE_DIRECTORY_NAME;
    }

    /**
     * Each item gets its own helper, with init called before the activity is set, and is marked
     * load-requested. The array keeps insertion order and is empty when no items were added.
     */
    public VideoContent[] exportToVideoContent(Activity parent) {
        List<VideoContent> videoContent = new ArrayList<>();
        for (ContentItem contentItem : mContentItems) {
            VideoContent videoContentItem = contentItem.getNewVideoContent();
            VideoPlayerHelper videoPlayerHelper = new VideoPlayerHelper();
            videoPlayerHelper.init();
            videoPlayerHelper.setActivity(parent);
            videoContentItem.setVideoPlayerHelper(videoPlayerHelper);
            videoContentItem.setLoadRequested(true);
            videoContent.add(videoContentItem);
        }
        return videoContent.toArray(new VideoContent[videoContent.size()]);
    }

    public static class ContentItem implements Serializable {

        private final String mVideoUrl;
        private final String mTriggerName;
        private final String mImageUrl;

        public ContentItem(String triggerName, String videoUrl, String imageUrl) {
            mTriggerName = triggerName;
            mVideoUrl = videoUrl;
            mImageUrl = imageUrl;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        /**
         * Builds a new VideoContent on each call, so separate exports never share instances.
         */
        @NonNull
        VideoContent getNewVideoContent() {
            return new VideoContent(mVideoUrl, mTriggerName);
        }

    }

    public static class DataConfiguration implements Serializable {
        private final String mDatUrl;
        private final String mXmlUrl;
        private final long mLastServerUpdateTime;

        public DataConfiguration(@Nullable String datUrl, @Nullable String xmlUrl, long lastUpdateTime) {
            mDatUrl = datUrl;
            mXmlUrl = xmlUrl;
            mLastServerUpdateTime = lastUpdateTime;
        }

        @Nullable
        String getDatUrl() {
            return mDatUrl;
        }

        long getLastServerUpdateTime() {
            return mLastServerUpdateTime;
        }

        @Nullable
        String getXmlUrl() {
            return mXmlUrl;
        }
    }
}

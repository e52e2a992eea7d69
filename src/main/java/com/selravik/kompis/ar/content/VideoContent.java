/*
 * Holds playback state for one video tied to a tracking trigger: its URL and trigger name, the
 * VideoPlayerHelper that plays it, the last tracked model-view matrix, texture coordinates for its
 * quad and when tracking was lost. Playback calls delegate to the helper and do nothing, or report
 * false or 0, until setVideoPlayerHelper supplies one. The seek position is kept here so load and
 * play start from it, and saveSeekPosition refreshes it from the player.
 */
package com.selravik.kompis.ar.content;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vuforia.Matrix44F;

public class VideoContent {

    private VideoPlayerHelper mVideoPlayerHelper;

    private final String mMovieUrl;
    private final String mTriggerName;

    private boolean mShouldPlayImmediately;
    private boolean mLoadRequested;

    private Matrix44F mModelViewMatrix;

    /**
     * Four u,v pairs, one per quad corner; the getter hands out this same array, so writes through
     * it change what later callers see.
     */
    private final float[] mVideoQuadTextureCoordsTransformed = new float[]{
        0, 0,
        1, 0,
        1, 1,
        0, 1
    };

    /**
     * Playback offset handed to load, play and seekTo; it is kept even when no helper exists.
     */
    private int mSeekPosition = 0;

    /**
     * Starts at -1 and is only read and written through its accessors here.
     */
    private long mLostTrackingSince = -1;

    public VideoContent(@NonNull String movieUrl, @NonNull String triggerName) {
        mMovieUrl = movieUrl;
        mTriggerName = triggerName;
    }

    @Nullable
    String getMovieUrl() {
        return mMovieUrl;
    }

    float[] getVideoQuadTextureCoordsTransformed() {
        return mVideoQuadTextureCoordsTransformed;
    }

    boolean isPlaying() {
        return mVideoPlayerHelper != null && mVideoPlayerHelper.getStatus() == VideoPlayerHelper.MEDIA_STATE.PLAYING;
    }

    @NonNull
    public String getTriggerName() {
        return mTriggerName;
    }

    public int getPlaybackPercentage() {
        return mVideoPlayerHelper == null ? 0 : mVideoPlayerHelper.getPlaybackPercentage();
    }

    void play(boolean shouldPlayImmediately) {
        if (mVideoPlayerHelper != null) {
            // Resumes from the stored seek position, which saveSeekPosition or setSeekPosition
            // last updated.
            mVideoPlayerHelper.play(shouldPlayImmediately, mSeekPosition);
        }
    }

    boolean isPlayable() {
        if (mVideoPlayerHelper == null)
            return false;

        VideoPlayerHelper.MEDIA_STATE currentStatus = mVideoPlayerHelper.getStatus();
        // Any state outside these five counts as not playable, as does having no helper at all.
        return ((currentStatus == VideoPlayerHelper.MEDIA_STATE.PAUSED)
            || (currentStatus == VideoPlayerHelper.MEDIA_STATE.READY)
            || (currentStatus == VideoPlayerHelper.MEDIA_STATE.STOPPED)
            || (currentStatus == VideoPlayerHelper.MEDIA_STATE.REACHED_END)
            || (currentStatus == VideoPlayerHelper.MEDIA_STATE.PLAYING));
    }

    boolean isPlayableFullScreen() {
        return mVideoPlayerHelper != null && mVideoPlayerHelper.isPlayableFullscreen();
    }

    void saveSeekPosition() {
        if (mVideoPlayerHelper == null) {
            return;
        }

        mSeekPosition = mVideoPlayerHelper.getCurrentPosition();
    }

    void setSeekPosition(int seekPosition) {
        // The value is stored first, so a seek requested before the helper exists still applies at
        // the next load or play.
        this.mSeekPosition = seekPosition;

        if (mVideoPlayerHelper != null) {
            mVideoPlayerHelper.seekTo(mSeekPosition);
        }
    }

    Matrix44F getModelViewMatrix() {
        return mModelViewMatrix;
    }

    void setModelViewMatrix(Matrix44F modelViewMatrix) {
        this.mModelViewMatrix = modelViewMatrix;
    }

    @Nullable
    VideoPlayerHelper getVideoPlayerHelper() {
        return mVideoPlayerHelper;
    }

    public void setVideoPlayerHelper(@NonNull VideoPlayerHelper videoPlayerHelper) {
        this.mVideoPlayerHelper = videoPlayerHelper;
    }

    void setShouldPlayImmediately(boolean shouldPlayImmediately) {
        mShouldPlayImmediately = shouldPlayImmediately;
    }

    long getLostTrackingSince() {
        return mLostTrackingSince;
    }

    void setLostTrackingSince(long lostTrackingSince) {
        mLostTrackingSince = lostTrackingSince;
    }

    boolean isLoadRequested() {
        return mLoadRequested;
    }

    public void setLoadRequested(boolean loadRequested) {
        mLoadRequested = loadRequested;
    }

    void loadVideo() {
        if (mVideoPlayerHelper == null) {
            return;
        }

        // Uses the flag set by setShouldPlayImmediately; the load request is cleared only when a
        // helper was there to load, otherwise it stays set.
        mVideoPlayerHelper.load(mMovieUrl, mShouldPlayImmediately, mSeekPosition);
        mLoadRequested = false;
    }

}

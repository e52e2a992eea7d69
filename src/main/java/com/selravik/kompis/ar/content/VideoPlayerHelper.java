/*
 * Drives a MediaPlayer that renders into a SurfaceTexture built on a GL texture.
 * setupSurfaceTexture must run before load, and load starts asynchronous preparation. The player
 * callbacks then move mCurrentState to READY, PLAYING, REACHED_END or ERROR. Playback calls and
 * queries act only once prepared; otherwise they return false or -1. The GL thread pulls frames
 * with updateVideoData and reads the texture transform.
 */
package com.selravik.kompis.ar.content;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

import timber.log.Timber;

/**
 * Plays one movie onto a GL texture (through a SurfaceTexture) for the AR renderer, and reports
 * its state. All MediaPlayer access is guarded by one lock, since the GL thread and the UI thread
 * both call in.
 */
public class VideoPlayerHelper implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * PAUSED, READY, PLAYING and REACHED_END all count as prepared for playback calls; only
     * NOT_READY and ERROR block them.
     */
    public enum MEDIA_STATE {
        REACHED_END, PAUSED, STOPPED, PLAYING, READY, NOT_READY, ERROR
    }

    private final Object mPlayerLock = new Object();
    private MediaPlayer mMediaPlayer;
    private SurfaceTexture mSurfaceTexture;
    private Activity mParentActivity;
    /**
     * Starts at NOT_READY and returns there on unload; READY is set only by onPrepared.
     */
    private MEDIA_STATE mCurrentState = MEDIA_STATE.NOT_READY;
    /**
     * Set by load and read once by onPrepared, which then resets mSeekPosition to 0.
     */
    private boolean mShouldPlayImmediately;
    private int mSeekPosition;
    /**
     * Reused scratch buffer, so reading the transform allocates nothing per frame.
     */
    private final float[] mTransform = new float[16];

    public boolean init() {
        return true;
    }

    public boolean deInit() {
        // The player is released first, while the texture its surface draws into still exists.
        unload();
        synchronized (mPlayerLock) {
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        }
        return true;
    }

    public void setActivity(Activity activity) {
        mParentActivity = activity;
    }

    /** Must run on the GL thread, with the GL texture that the movie is drawn into. */
    public boolean setupSurfaceTexture(int textureId) {
        synchronized (mPlayerLock) {
            mSurfaceTexture = new SurfaceTexture(textureId);
        }
        return true;
    }

    /**
     * Starts preparing the movie at the given URL; it plays once prepared when playImmediately is
     * set, from seekPosition.
     */
    public boolean load(String url, boolean playImmediately, int seekPosition) {
        synchronized (mPlayerLock) {
            // Refuses a second load while a player exists. Also refuses any load before
            // setupSurfaceTexture, since the player's output Surface is built on that texture.
            if (mMediaPlayer != null || mSurfaceTexture == null) {
                return false;
            }
            mShouldPlayImmediately = playImmediately;
            mSeekPosition = seekPosition;
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.setSurface(new Surface(mSurfaceTexture));
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.prepareAsync();
            } catch (IOException | RuntimeException e) {
                Timber.e(e, "Error while creating the MediaPlayer");
                // mMediaPlayer may already hold the new player here, so later loads return false
                // until unload clears it.
                mCurrentState = MEDIA_STATE.ERROR;
                return false;
            }
        }
        return true;
    }

    public boolean unload() {
        synchronized (mPlayerLock) {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            // The state is reset even when no player was loaded, so getStatus reads NOT_READY
            // after any unload.
            mCurrentState = MEDIA_STATE.NOT_READY;
        }
        return true;
    }

    public boolean isPlayableOnTexture() {
        return true;
    }

    public boolean isPlayableFullscreen() {
        return true;
    }

    public MEDIA_STATE getStatus() {
        return mCurrentState;
    }

    /**
     * -1 here and in the next two queries means the movie is not prepared.
     */
    public int getVideoWidth() {
        synchronized (mPlayerLock) {
            return isPrepared() ? mMediaPlayer.getVideoWidth() : -1;
        }
    }

    public int getVideoHeight() {
        synchronized (mPlayerLock) {
            return isPrepared() ? mMediaPlayer.getVideoHeight() : -1;
        }
    }

    public int getCurrentPosition() {
        synchronized (mPlayerLock) {
            return isPrepared() ? mMediaPlayer.getCurrentPosition() : -1;
        }
    }

    /** How far the movie has played, 0 to 100. */
    public int getPlaybackPercentage() {
        synchronized (mPlayerLock) {
            // Without a known duration the result is 100 only after the end was reached, else 0.
            if (!isPrepared() || mMediaPlayer.getDuration() <= 0) {
                return mCurrentState == MEDIA_STATE.REACHED_END ? 100 : 0;
            }
            // Whole percent, rounded down: 4500 ms into a 10000 ms movie gives 45.
            return mMediaPlayer.getCurrentPosition() * 100 / mMediaPlayer.getDuration();
        }
    }

    public boolean play(boolean fullScreen, int seekPosition) {
        synchronized (mPlayerLock) {
            if (!isPrepared()) {
                return false;
            }
            // A negative seekPosition plays from the current position; onPrepared passes the
            // position given to load.
            if (seekPosition >= 0) {
                mMediaPlayer.seekTo(seekPosition);
            }
            mMediaPlayer.start();
            mCurrentState = MEDIA_STATE.PLAYING;
        }
        return true;
    }

    public boolean pause() {
        synchronized (mPlayerLock) {
            // Only a playing movie is paused. A second call, or a call while READY, returns false
            // and leaves the state unchanged.
            if (isPrepared() && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = MEDIA_STATE.PAUSED;
                return true;
            }
        }
        return false;
    }

    public boolean seekTo(int position) {
        synchronized (mPlayerLock) {
            if (!isPrepared()) {
                return false;
            }
            mMediaPlayer.seekTo(position);
        }
        return true;
    }

    /** Latches the newest movie frame into the GL texture; GL thread only. */
    public byte updateVideoData() {
        synchronized (mPlayerLock) {
            // -1 tells the renderer no frame was latched: there is no texture yet, or the movie is
            // not PLAYING, which includes while paused.
            if (mSurfaceTexture == null || mCurrentState != MEDIA_STATE.PLAYING) {
                return -1;
            }
            mSurfaceTexture.updateTexImage();
            return 0;
        }
    }

    public void getSurfaceTextureTransformMatrix(float[] matrix) {
        synchronized (mPlayerLock) {
            if (mSurfaceTexture != null) {
                mSurfaceTexture.getTransformMatrix(mTransform);
                // Copies at most 16 values, so a shorter array receives only the leading entries.
                System.arraycopy(mTransform, 0, matrix, 0, Math.min(matrix.length, 16));
            }
        }
    }

    private boolean isPrepared() {
        // Needs both a player and a state past preparation; a freshly loaded player stays
        // NOT_READY until onPrepared.
        return mMediaPlayer != null && mCurrentState != MEDIA_STATE.NOT_READY
                && mCurrentState != MEDIA_STATE.ERROR;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        synchronized (mPlayerLock) {
            mCurrentState = MEDIA_STATE.READY;
        }
        if (mShouldPlayImmediately) {
            // play takes the lock itself, after the block above has released it.
            play(false, mSeekPosition);
        }
        mSeekPosition = 0;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mCurrentState = MEDIA_STATE.REACHED_END;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Timber.e("MediaPlayer error %d/%d", what, extra);
        synchronized (mPlayerLock) {
            mCurrentState = MEDIA_STATE.ERROR;
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }
}

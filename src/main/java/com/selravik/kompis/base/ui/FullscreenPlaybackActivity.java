package com.selravik.kompis.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.selravik.kompis.base.R;
import com.selravik.kompis.base.network.NetworkLiveData;
import com.selravik.kompis.base.util.UiUtil2;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import timber.log.Timber;

/**
 * Plays a requested movie in a full screen player.<br/>
 * This Activity expects a surface view with the id surfaceViewFrame.
 */
public class FullscreenPlaybackActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    /**
     * Name of the file to be played.
     */
    private static final String MOVIE_NAME_KEY = "MOVIE_NAME_KEY";

    /**
     * Position to which the movie playback will seek before starting.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    /**
     * A boolean that when true will cause the movie to start playing immediately, false or not
     * existing will make it wait for the player to click the play button.
     */
    private static final String AUTO_START_PLAY_KEY = "AUTO_START_PLAY_KEY";

    /**
     * When true, the video is fitted to the screen width even if it doesn't fill the screen.
     */
    private static final String FIT_TO_WITH = "FIT_TO_WITH";

	/**
	 * The view where the movie will be played.
	 */
	private SurfaceView mVideoView = null;

	/**
	 * The actual movie player object.
	 */
	private MediaPlayer mMediaPlayer = null;

	/**
	 * Holder that allows to access the surface.
	 */
	private SurfaceHolder mHolder = null;

	/** Controller for playback. */
	private MediaController mMediaController = null;

	/**
	 * Name of the movie to be played.
	 */
	private String mMovieName = "";

	/**
	 * Position the movie playback will start at.
	 */
	private int mSeekPosition = 0;

	/**
	 * Gesture detector for capturing taps on the video and allowing to a user to select when play
	 * and pause events are to be performed.
	 */
	private GestureDetector mGestureDetector = null;

	/**
	 * Auto start play when the media player has been initialized and stream can start.
	 */
	private boolean mShouldPlayImmediately = false;

	/** Auto fit to width, even if video won't fill the screen. */
	private boolean mFitToWith;

	/** System locked screen detector. */
	private LockedScreenReceiver mLockedScreenReceiver;
	/** Lock for safe handling of the media player. */
	private ReentrantLock mMediaPlayerLock = null;

    /** The snackbar showing a warning text when network is offline. */
    private Snackbar mNetworkSnackBar;

	/**
	 * Detects when the screen is turned off, so the movie can be replayed once the activity
	 * resumes.
	 */
	static class LockedScreenReceiver extends BroadcastReceiver {
		/**
		 * True if screen was locked while playback was ongoing.
		 */
		boolean mWasLocked = false;

		/**
		 * Only ACTION_SCREEN_OFF sets the flag; any other action leaves it unchanged, so the flag
		 * stays set until setLocked clears it.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				mWasLocked = true;
			}
		}

		/**
		 * Query if the screen was locked?
		 *
		 * @return True if it was locked
		 */
		public boolean wasLocked() {
			return mWasLocked;
		}

		/**
		 * Reset the locked state so a second screen lock can be detected properly
		 */
		public void setLocked() {
			// Despite the name, this clears the flag; onResume calls it after recreating the
			// player so a later screen-off is detected afresh.
			mWasLocked = false;
		}

	}

	/**
	 * Player interface for controlling the actual MediaPlayer.
	 */
	private final MediaController.MediaPlayerControl mPlayerInterface = new MediaController.MediaPlayerControl() {

		/**
		 * A full hundred percent. Returned by {@link #getBufferPercentage()} when implementation
		 * doesn't need the method.
		 */
		private static final int HUNDRED_PERCENT = 100;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean canPause() {
			return true;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean canSeekBackward() {
			return true;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean canSeekForward() {
			return true;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getAudioSessionId() {
			return 0;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getBufferPercentage() {
			// Reports the whole stream as buffered, so the controller's progress bar never shows a
			// partial buffer.
			return HUNDRED_PERCENT;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getCurrentPosition() {
			int result = 0;
			// Every access to mMediaPlayer goes through this lock because the player is created,
			// nulled and released from lifecycle callbacks; a null player reads as position 0.
			mMediaPlayerLock.lock();
			try {
				if (mMediaPlayer != null) {
					result = mMediaPlayer.getCurrentPosition();
				}
			} finally {
				mMediaPlayerLock.unlock();
			}
			return result;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getDuration() {
			int result = 0;
			mMediaPlayerLock.lock();
			try {
				if (mMediaPlayer != null) {
					result = mMediaPlayer.getDuration();
				}
			} finally {
				mMediaPlayerLock.unlock();
			}
			return result;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isPlaying() {
			boolean result = false;
			mMediaPlayerLock.lock();
			try {
				if (mMediaPlayer != null) {
					result = mMediaPlayer.isPlaying();
				}
			} finally {
				mMediaPlayerLock.unlock();
			}
			return result;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void pause() {
			mMediaPlayerLock.lock();
			try {
				if (mMediaPlayer != null) {
					// pause, seekTo and start swallow IllegalStateException, which the player
					// throws when called in a state that does not allow the call, such as before
					// preparation finishes.
					mMediaPlayer.pause();
				}
			} catch (IllegalStateException e) {
                Timber.d("Could not pause playback");
			} finally {
				mMediaPlayerLock.unlock();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void seekTo(final int pos) {
			mMediaPlayerLock.lock();
			try {
				if (mMediaPlayer != null) {
					mMediaPlayer.seekTo(pos);
				}
			} catch (IllegalStateException e) {
                Timber.d("Could not seek to position");
			} finally {
				mMediaPlayerLock.unlock();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start() {
			mMediaPlayerLock.lock();
			try {
				if (mMediaPlayer != null) {
					mMediaPlayer.start();
				}
			} catch (IllegalStateException e) {
                Timber.d("Could not start playback");
			} finally {
				mMediaPlayerLock.unlock();
			}
		}
	};

	/**
	 * Lock for safe handling of the media controller.
	 */
	private ReentrantLock mMediaControllerLock = null;

	/**
	 * Get the @{link Intent} that can be used to launch a fullscreen playback activity.
	 *
	 * @param context
	 *            context to be used for the activity
	 * @param builder
	 *            builder containing the parameters to be passed to the activity
	 * @return intent that can be used to launch a fullscreen activity
	 */
	public static Intent getStartIntent(final Context context, final Builder builder) {
		Intent result = new Intent(context, FullscreenPlaybackActivity.class);
		result.setAction(Intent.ACTION_VIEW);
		// The builder's bundle is copied into the intent extras, so onCreate reads the same keys
		// through getIntent.
		result.putExtras(builder.build());
		return result;
	}

	/**
	 * Query the movie name from the bundle.
	 *
	 * @param bundle
	 *            bundle for this activity
	 * @return the name or an empty string if no movie is set
	 */
	public static String getMovieName(final Bundle bundle) {
		if (bundle == null) {
			return "";
		}
		// An absent bundle and an absent key both give "", so callers never receive null.
		return bundle.getString(MOVIE_NAME_KEY, "");
	}

	/**
	 * Query the seek position from the bundle.
	 *
	 * @param bundle
	 *            bundle for the activity
	 * @return the seek position, or 0 if not set
	 */
	public static int getSeekPosition(final Bundle bundle) {
		if (bundle == null) {
			return 0;
		}
		return bundle.getInt(SEEK_POSITION_KEY, 0);
	}

	/**
	 * Assign {@link #mVideoView} according to the content found in the XML file. Also assign the
	 * surface to {@link #mHolder}.
	 */
	private void prepareViewForMediaPlayer() {
		mVideoView = (SurfaceView) findViewById(R.id.surfaceViewFrame);
		// Placing the surface on top keeps the video visible above the window; together with the
		// translucent format below it lets the surface show over the layout.
		mVideoView.setZOrderOnTop(true);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mHolder = mVideoView.getHolder();
		mHolder.setFormat(PixelFormat.TRANSLUCENT);
		// Registering this activity as callback makes surfaceCreated build the player, so playback
		// only begins once a surface exists.
		mHolder.addCallback(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Timber.d("Fullscreen::onCreate");

		setContentView(R.layout.fullscreen_layout);
		// Both locks must exist before prepareViewForMediaPlayer registers the surface callback,
		// because surfaceCreated takes them inside createMediaPlayer.
		mMediaControllerLock = new ReentrantLock();
		mMediaPlayerLock = new ReentrantLock();
		prepareViewForMediaPlayer();

		Intent intent = getIntent();
		mSeekPosition = intent.getIntExtra(SEEK_POSITION_KEY, 0);
		// getStringExtra returns null when the key is absent, unlike getMovieName which falls back
		// to "".
		mMovieName = intent.getStringExtra(MOVIE_NAME_KEY);
		mShouldPlayImmediately = intent.getBooleanExtra(AUTO_START_PLAY_KEY, false);
		mFitToWith = intent.getBooleanExtra(FIT_TO_WITH, false);
		// The detector is fed from onTouchEvent; the double tap listener below is used only for
		// its confirmed single tap, which toggles the controller.
		mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener());

		mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			/** {@inheritDoc} */
			@Override
			public boolean onSingleTapConfirmed(final MotionEvent event) {
				boolean toggledVisibility = false;
				mMediaControllerLock.lock();
				try {
					if (mMediaController != null) {
						if (mMediaController.isShowing()) {
							mMediaController.hide();
						} else {
							mMediaController.show();
						}
						toggledVisibility = true;
					}
				} finally {
					mMediaControllerLock.unlock();
				}
				// Returns false while no controller exists, so the touch is reported as not
				// consumed.
				return toggledVisibility;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}
		});

        NetworkLiveData.getInstance(this).observe(this, online -> {
            // LiveData may deliver null before a state is known; that value is ignored rather than
            // treated as offline.
            if (null != online)
                handleNetworkChange(online);
        });
	}

    /**
     * When network state changes, the offline warning is shown or dismissed.
     *
     * @param networkState the network state.
     */
    private void handleNetworkChange(final boolean networkState) {
        View root = findViewById(R.id.camera_overlay_coordinator);
        // We cannot communicate if we are offline
        if (!networkState) {
            mNetworkSnackBar = Snackbar.make(root, R.string.network_offline_text, Snackbar.LENGTH_INDEFINITE);
            // Each offline event creates a new indefinite snackbar; only the latest one is kept in
            // mNetworkSnackBar for dismissal.
            UiUtil2.setIkeaSnackbarStyle(getApplicationContext(), mNetworkSnackBar);
            mNetworkSnackBar.show();
            root.setVisibility(View.VISIBLE);
            root.bringToFront();
        } else {
            if (mNetworkSnackBar != null) {
                mNetworkSnackBar.dismiss();
                // The overlay root is hidden only if a snackbar was shown earlier, so an initial
                // online event leaves the layout as inflated.
                root.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * Create the media player object and start its playback.
	 */
	private void createMediaPlayer() {
		// Locks are taken player first, then controller, the reverse of onPrepared; the pair is
		// always taken on the main thread so the lock order does not deadlock there.
		mMediaPlayerLock.lock();
		mMediaControllerLock.lock();
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaController = new MediaController(this);

			Timber.d("createMediaPlayer: %s", mMovieName);

			mMediaPlayer.setDataSource(mMovieName);
			mMediaPlayer.setDisplay(mHolder);
			// Preparation is asynchronous; onPrepared finishes setup and only then may seek or
			// start run without IllegalStateException.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (IOException e) {
            Timber.d(e, "Error while creating the MediaPlayer.");
			// On a bad data source the activity records any position, releases both objects and
			// closes instead of showing an empty player.
			prepareForTermination();
			destroyMediaPlayer();
			finish();
		} finally {
			mMediaControllerLock.unlock();
			mMediaPlayerLock.unlock();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Determine the location of the actual context and set it on the media player.
	 *
	 * @param mp
	 *            the {@link MediaPlayer}
	 */
	private void setVideoSize(final MediaPlayer mp) {
		// Width over height, e.g. 1920x1080 gives about 1.78; a video height of 0 would make this
		// Infinity or NaN.
		float videoProportion = (float) mp.getVideoWidth() / mp.getVideoHeight();
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		int screenWidth = size.x;
		int screenHeight = size.y;

        float screenProportion = (float) screenWidth / screenHeight;
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();

        boolean isHighWindow;
        // 0.75 is a 3:4 portrait ratio. For a 1080x1920 screen (0.5625) a 1.78 video is wider than
        // the screen ratio, so it is not a high window and fills the height.
        if (screenProportion > 0.75) {
            isHighWindow = videoProportion > screenProportion;
        } else {
            isHighWindow = videoProportion < screenProportion;
        }

        if (mFitToWith || isHighWindow) {
            lp.width = screenWidth;
            // Fit to width: 1080 / 1.78 gives a height of about 607 on a 1080-wide screen.
            lp.height = (int) (screenWidth / videoProportion);
        } else {
            // Fill the screen height and let the width overflow.
            lp.width = (int) (videoProportion * screenHeight);
            lp.height = screenHeight;
        }

		mVideoView.setLayoutParams(lp);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPrepared(final MediaPlayer mp) {
		mMediaControllerLock.lock();
		mMediaPlayerLock.lock();
		try {
			// The player may already have been destroyed by onPause or an error before preparation
			// completed; then setup is skipped.
			if (mMediaController != null && mVideoView != null && mMediaPlayer != null) {
				setVideoSize(mp);

				mMediaController.setMediaPlayer(mPlayerInterface);

				View mediaControllerAnchor = this.mVideoView;
				if (mVideoView.getParent() instanceof View) {
					// Anchoring to the parent places the controller over the layout rather than
					// over the oversized surface.
					mediaControllerAnchor = (View) mVideoView.getParent();
				}

				mMediaController.setAnchorView(mediaControllerAnchor);
				mMediaController.setEnabled(true);

				// Resumes at the position saved by prepareForTermination or passed in the start
				// intent.
				mMediaPlayer.seekTo(mSeekPosition);

				if (mShouldPlayImmediately) {
					mMediaPlayer.start();
					// Auto start applies once; a player rebuilt after a screen lock waits for the
					// user to press play.
					mShouldPlayImmediately = false;
				}

				mMediaController.show();
			}
		} catch (IllegalStateException e) {
            Timber.d(e, "Could not seek to a position");
		} finally {
			mMediaPlayerLock.unlock();
			mMediaControllerLock.unlock();
		}
	}

	/**
	 * Completely destroy the {@link MediaPlayer} and {@link MediaController}.
	 */
	private void destroyMediaPlayer() {
		mMediaControllerLock.lock();
		try {
			if (mMediaController != null) {
				// The controller is cleared before the player so a tap cannot reach a released
				// player through the controller.
				mMediaController.removeAllViews();
				mMediaController = null;
			}
		} finally {
			mMediaControllerLock.unlock();
		}

		mMediaPlayerLock.lock();
		try {
			if (mMediaPlayer != null) {
				// stop throws IllegalStateException if the player was never prepared; the catch
				// then still releases the player so cleanup does not crash.
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		} catch (IllegalStateException e) {
            Timber.d("Could not stop playback");
			mMediaPlayer.release();
			mMediaPlayer = null;
		} finally {
			mMediaPlayerLock.unlock();
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		// Saves the position and result before the view, holder and player references are dropped.
		prepareForTermination();

		mVideoView = null;
		mHolder = null;
		destroyMediaPlayer();
		// Locks are nulled last; any player control call after this point would throw
		// NullPointerException.
		mMediaPlayerLock = null;
		mMediaControllerLock = null;
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();
		prepareViewForMediaPlayer();

		String intentName = Intent.ACTION_SCREEN_OFF;

		IntentFilter filter = new IntentFilter(intentName);
		if (mLockedScreenReceiver == null) {
			mLockedScreenReceiver = new LockedScreenReceiver();
		}
		// The same receiver is kept across resumes, so a screen lock seen before the pause is
		// still reported here.
		registerReceiver(mLockedScreenReceiver, filter);

		// screen was turned off, now the movie needs to be replayed from pos zero, because screen
		// destroyed
		if (mLockedScreenReceiver.wasLocked() && mHolder.getSurface().isValid()) {
			createMediaPlayer();
			if (mMediaController != null) {
				mMediaController.show();
			}
			mLockedScreenReceiver.setLocked();
		}
	}

	/**
	 * Clean up the private mediaPlayer and its controller.<br/>
	 * As a bonus, save the playback location and create an result.
	 */
	private void prepareForTermination() {
		mMediaControllerLock.lock();
		try {
			if (mMediaController != null) {
				mMediaController.hide();
				mMediaController.removeAllViews();
			}
		} finally {
			mMediaControllerLock.unlock();
		}

		mMediaPlayerLock.lock();
		try {
			if (mMediaPlayer != null) {
				// The current position is stored so onPrepared of a recreated player, and the
				// caller via the result, resume from here.
				mSeekPosition = mMediaPlayer.getCurrentPosition();
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
				}
				Intent result = new Intent();
				// The result carries the movie name and position, in the same bundle format the
				// start intent uses.
				result.putExtras(new Builder(mMovieName).setSeekPosition(mSeekPosition).build());
				setResult(RESULT_OK, result);
			}
		} catch (IllegalStateException e) {
            Timber.d("Could not pause playback");
		} finally {
			mMediaPlayerLock.unlock();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBackPressed() {
		prepareForTermination();
		super.onBackPressed();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
		if (mLockedScreenReceiver != null) {
			unregisterReceiver(mLockedScreenReceiver);
		}
		prepareForTermination();
		// The player is released on every pause; it is rebuilt when the surface is created again.
		destroyMediaPlayer();
		super.onPause();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		createMediaPlayer();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		// Errors from a player already replaced or released are not handled here.
		if (mp != mMediaPlayer) {
			return false;
		}
		String errorString;
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			errorString = "The video is streamed and its container is not valid for progressive playback";
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			errorString = "Media server died";
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			errorString = "Unspecified media player error";
			break;
		default:
			errorString = "Unknown error " + what;
		}

        Timber.d("Error while opening the file for fullscreen. Unloading the media player (%s , %s)",
				errorString, extra);

		prepareForTermination();
		destroyMediaPlayer();
		finish();
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCompletion(final MediaPlayer mp) {
		// Rewinding first makes prepareForTermination report position 0 as the result.
		mp.seekTo(0);
		prepareForTermination();
		finish();
	}

	/**
	 * Class for building the data for a call to this activity.
	 */
	public static final class Builder {
		private final Bundle mBundle;

		/**
		 * Creates a new Builder.
		 *
		 * @param movieName
		 *            The name of the movie that is to be played
		 */
		public Builder(final String movieName) {
			mBundle = new Bundle();
			// Only the movie name is required; the other keys are optional and the activity falls
			// back to 0 and false.
			mBundle.putString(MOVIE_NAME_KEY, movieName);
		}

		/**
		 * Set whether the movie is fitted to the screen width.
		 *
		 * @param fitLimitless
		 *            fit movie to width, even if it does not look good
		 * @return this for fluent interface
		 */
		public Builder setFitToWidth(final boolean fitLimitless) {
			mBundle.putBoolean(FIT_TO_WITH, fitLimitless);
			return this;
		}

		/**
		 * Set the position of the playback.
		 *
		 * @param position
		 *            the position
		 * @return this for fluent interface
		 */
		public Builder setSeekPosition(final int position) {
			mBundle.putInt(SEEK_POSITION_KEY, position);
			return this;
		}

		/**
		 * Set automatically start playing immediately.
		 *
		 * @param autoStart
		 *            true to start playing immediately, false otherwise
		 * @return this for fluent interface
		 */
		public Builder setShouldAutoPlay(final boolean autoStart) {
			mBundle.putBoolean(AUTO_START_PLAY_KEY, autoStart);
			return this;
		}

		/**
		 * Build the activity start bundle.
		 *
		 * @return the prepared bundle
		 */
		public Bundle build() {
			// Returns the builder's own bundle, so later setter calls also change a bundle already
			// returned.
			return mBundle;
		}
	}
}

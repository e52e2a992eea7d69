/*
 * Hosts the camera AR screen. It asks for camera permission, drives ArHelper through the activity
 * lifecycle, and implements ArControl so the object tracker and its target finder are set up,
 * started, stopped and torn down. When initialization succeeds, onInitARDone adds the GL view and
 * VideoPlaybackRenderer, starts the camera, and wires up tap and network handling. On each Vuforia
 * update, onVuforiaUpdate reads the search results and hands a recognized target's JSON metadata
 * to playVideo, which replaces the renderer's video content; the last playback name and percentage
 * are sent to analytics in onDestroy.
 */
package com.selravik.kompis.ar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selravik.kompis.ar.content.VideoContent;
import com.selravik.kompis.ar.content.VideoPlaybackRenderer;
import com.selravik.kompis.ar.content.VideoPlayerHelper;
import com.selravik.kompis.ar.utils.ArUtils;
import com.selravik.kompis.base.FeatureHintActivity;
import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.network.NetworkLiveData;
import com.selravik.kompis.base.ui.FullscreenPlaybackActivity;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.vuforia.CameraDevice;
import com.vuforia.ObjectTracker;
import com.vuforia.State;
import com.vuforia.TargetFinder;
import com.vuforia.TargetSearchResult;
import com.vuforia.Tracker;
import com.vuforia.TrackerManager;
import com.vuforia.Vuforia;

import timber.log.Timber;

public class ArPlaybackActivity extends AppCompatActivity implements ArControl,
        VideoPlaybackRenderer.PlayBackEvents {

    /**
     * Request code checked in onActivityResult; a matching OK result carries the movie name and
     * seek position to restore.
     */
    public static final int FULLSCREEN_REQUEST = 9876;
    /**
     * Passed together with SECRET_KEY to TargetFinder.startInit in doLoadTrackersData.
     */
    private static final String ACCESS_KEY = "YOUR_VUFORIA_ACCESS_KEY";
    private static final String SECRET_KEY = "YOUR_VUFORIA_SECRET_KEY";

    // Request code used when asking for the camera permission.
    private static final int PERMISSION_REQUEST_CODE = 345;

    /**
     * Preference key that makes the on-boarding hint open only on the first visit.
     */
    private static final String HAS_SHOWN_ON_BOARDING = "hasShownOnBoarding";

    /**
     * Passed to Vuforia.setHint in doStartTrackers.
     */
    private static final int TRACK_NUMBER_ITEMS = 1;

    /**
     * Created only in onInitARDone, so this and mRenderer stay null until initialization succeeds;
     * the lifecycle methods null-check both.
     */
    private GLView mGlView;

    private ArHelper mVuforiaAppSession;
    private VideoPlaybackRenderer mRenderer;

    private GestureDetector mGestureDetector;
    private AlertDialog mErrorDialog;

    private View mFullscreenButton;

    private Snackbar mNetworkSnackbar;

    /**
     * Captured in onPause from the current content and reported in onDestroy; they stay 0 and null
     * if no content was ever set.
     */
    private int mVideoContentPlaybackPercentage;
    private String mVideoContentPlaybackName;

    /**
     * Determines the mode of which the AR on-boarding should behave in.
     * Either as on-boarding - the first time AR screen is shown, or as
     * help that is opened from the AR screen.
     */
    @VisibleForTesting
    public enum HintMode {
        /**
         * Each constant carries the button label for the hint screen; HELP shows a plain OK.
         */
        HELP(R.string.ok),
        ON_BOARDING(R.string.ar_on_boarding_get_started);

        @StringRes
        private int mButtonText;

        HintMode(@StringRes int messageId) {
            mButtonText = messageId;
        }

        @StringRes
        private int getButtonText() {
            return mButtonText;
        }
    }

    /**
     * Get the intent for the AR on-boarding
     *
     * @param mode  the hint mode
     * @return The intent for the activity
     */
    @VisibleForTesting
    public static Intent getArHintIntent(@NonNull Context context, @NonNull HintMode mode) {
        // Both modes share the header, image and messages, and differ only in the button label.
        FeatureHintActivity.Builder builder = new FeatureHintActivity.Builder(context,
                context.getString(R.string.ar_on_boarding_header),
                R.drawable.illu_augmented_reality,
                context.getString(R.string.ar_on_boarding));

        builder.setSecondaryMessage(R.string.ar_on_boarding_secondary);
        builder.setButtonText(mode.getButtonText());

        return FeatureHintActivity.getFeatureHintIntent(builder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_overlay);

        // This keeps the screen on during AR usage.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mVuforiaAppSession = new ArHelper(this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean hasShown = preferences.getBoolean(HAS_SHOWN_ON_BOARDING, false);
        if (!hasShown) {
            startActivity(getArHintIntent(this, HintMode.ON_BOARDING));
            // Recorded right after the hint is launched, so on-boarding shows once even if the
            // user leaves it early.
            preferences.edit().putBoolean(HAS_SHOWN_ON_BOARDING, true).apply();
        }

        // Check if we have camera permission
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Initialization is deferred to onRequestPermissionsResult, which starts it only when
            // the first result is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        } else {
            mVuforiaAppSession.initAR(this);
        }
    }

    /**
     * Offline shows an indefinite snackbar and brings its container in front of the GL view;
     * online hides it only if one was created earlier. Each offline event makes a new snackbar and
     * keeps only the latest reference.
     */
    private void handleNetworkChange(boolean isNetworkAvailable) {
        View snackbarContainer = findViewById(R.id.camera_overlay_coordinator);
        if (!isNetworkAvailable) {
            mNetworkSnackbar = Snackbar.make(snackbarContainer, R.string.network_offline_text, Snackbar.LENGTH_INDEFINITE);
            UiUtil2.setIkeaSnackbarStyle(getApplicationContext(), mNetworkSnackbar);
            mNetworkSnackbar.show();
            snackbarContainer.setVisibility(View.VISIBLE);
            snackbarContainer.bringToFront();
        } else if (mNetworkSnackbar != null) {
            mNetworkSnackbar.dismiss();
            snackbarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.d("onResume");

        try {
            // Before loading completes this only resumes the SDK; a camera start failure is
            // logged, not shown.
            mVuforiaAppSession.resumeAr();
        } catch (VuforiaException e) {
            Timber.d(e);
        }

        // Null until onInitARDone succeeds, so an early resume skips the rendering steps.
        if (mGlView != null) {
            mGlView.setVisibility(View.VISIBLE);
            mGlView.onResume();
        }

        if (mRenderer != null) {
            mRenderer.setActive(true);
            // Reloads the movie that onPause unloaded.
            mRenderer.loadMovie();
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A null result intent returns early, even for the fullscreen request.
        if (intent == null) {
            Timber.e("No intent");
            return;
        }
        if (requestCode == FULLSCREEN_REQUEST &&
                resultCode == Activity.RESULT_OK &&
                mRenderer != null) {
            Bundle extras = intent.getExtras();
            String movieName = FullscreenPlaybackActivity.getMovieName(extras);
            int seekPosition = FullscreenPlaybackActivity.getSeekPosition(extras);

            //Resume on last play back position in player
            mRenderer.updateSeekTimeForContent(movieName, seekPosition);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != PERMISSION_REQUEST_CODE) {
            // Unexpected case but it's better to check for it anyway.
            Timber.d("Got permission request code that did not listen to, let's bail.");
            finish();
            return;
        }

        // An empty grantResults array counts as a denial; the error dialog's OK button finishes
        // the activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mVuforiaAppSession.initAR(this);
        } else {
            showErrorMessage(getString(R.string.permission_denied_ar_body));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Timber.d("onPause");

        if (mGlView != null) {
            mGlView.onPause();
        }

        // Playback name and percentage are captured before the movie is paused and unloaded; the
        // camera and SDK pause only after rendering stops.
        if (mRenderer != null) {
            VideoContent videoContent = mRenderer.getCurrentVideoContent();
            if (videoContent != null) {
                mVideoContentPlaybackPercentage = videoContent.getPlaybackPercentage();
                mVideoContentPlaybackName = videoContent.getTriggerName();
            }
            mRenderer.setActive(false);
            mRenderer.pauseMovie();
            mRenderer.unloadMovie();
        }

        mVuforiaAppSession.pauseAr();
    }

    @Override
    public void onDestroy() {
        // Video content is released before Vuforia teardown; a stopAr failure is only logged so
        // super.onDestroy still runs.
        if (mRenderer != null) {
            mRenderer.destroyVideoContent();
        }

        try {
            mVuforiaAppSession.stopAr();
        } catch (VuforiaException e) {
            Timber.w(e, "Failed to stop Vuforia.");
        }

        // Sent even when nothing played, with a null name and 0.
        Analytics.Ar.trackPlaybackStatus(mVideoContentPlaybackName, mVideoContentPlaybackPercentage);

        super.onDestroy();
    }

    /**
     * Behaves like the back button.
     */
    public void close(View view) {
        onBackPressed();
    }

    /**
     * Displays the instructions for how to use the AR feature.
     * @param view The View that is triggering this action.
     */
    public void displayHelp(View view) {
        startActivity(getArHintIntent(this, HintMode.HELP));
    }

    /**
     * Opens a fullscreen playback activity if video is playing.
     * @param view The View that is triggering this action.
     */
    public void goFullscreen(View view) {
        if (mRenderer != null) {
            // Does nothing before initialization creates the renderer.
            mRenderer.playInFullScreen();
        }
    }

    private void initGLView() {
        // The GL surface is translucent only when Vuforia reports that it requires alpha.
        boolean translucent = Vuforia.requiresAlpha();
        mGlView = new GLView(getApplicationContext());
        mGlView.init(translucent, 16, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches arriving before onInitARDone creates the detector are not consumed.
        return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean doInitTrackers() {
        // Called from InitVuforiaTask.onPostExecute on the main thread; false makes ArHelper
        // report INITIALIZATION_FAILURE.
        Tracker tracker = TrackerManager.getInstance().initTracker(ObjectTracker.getClassType());
        if (tracker == null) {
            Timber.d("Failed to initialize ObjectTracker.");
            return false;
        }
        return true;
    }

    @Override
    public boolean doLoadTrackersData() {
        // Runs on LoadTrackerTask's background thread under the shutdown lock and blocks until
        // target finder init finishes.
        TrackerManager tManager = TrackerManager.getInstance();
        ObjectTracker objectTracker = (ObjectTracker) tManager.getTracker(ObjectTracker.getClassType());
        if (objectTracker == null) {
            Timber.d("Failed to get Tracker.");
            return false;
        }

        TargetFinder targetFinder = objectTracker.getTargetFinder();
        if(targetFinder == null) {
            Timber.d("Failed to get Target Finder.");
            return false;
        }

        // Waits only when startInit accepted the keys; either way the init state check below
        // decides the result.
        if(targetFinder.startInit(ACCESS_KEY, SECRET_KEY)) {
            targetFinder.waitUntilInitFinished();
        }

        // 2 is the successful init state of the target finder.
        if(targetFinder.getInitState() != 2) {
            // showErrorMessage posts to the UI thread; the false result also reaches onInitARDone,
            // whose own dialog dismisses and replaces this one.
            showErrorMessage(getString(R.string.something_went_wrong));
            return false;
        }

        return true;
    }

    @Override
    public void doStartTrackers() {
        // Called from ArHelper.startAr after the camera starts: the tracker starts first, then
        // recognition. A missing tracker or finder returns silently.
        Tracker tracker = TrackerManager.getInstance().getTracker(ObjectTracker.getClassType());
        if (tracker == null) {
            return;
        }

        tracker.start();

        // Track at most TRACK_NUMBER_ITEMS targets at the same time.
        Vuforia.setHint(0L, TRACK_NUMBER_ITEMS);

        TargetFinder targetFinder = ((ObjectTracker) tracker).getTargetFinder();
        if (targetFinder == null) {
            return;
        }

        targetFinder.startRecognition();
    }

    @Override
    public void doStopTrackers() {
        // Reverse of doStartTrackers; clearTrackables also drops targets that onVuforiaUpdate
        // enabled for tracking.
        Tracker tracker = TrackerManager.getInstance().getTracker(ObjectTracker.getClassType());
        if (tracker == null) {
            return;
        }

        tracker.stop();

        TargetFinder targetFinder = ((ObjectTracker) tracker).getTargetFinder();
        if (targetFinder == null) {
            return;
        }

        targetFinder.stop();
        targetFinder.clearTrackables();
    }

    @Override
    public boolean doUnloadTrackersData() {
        TrackerManager tManager = TrackerManager.getInstance();
        // Succeeds whenever the object tracker exists; a false result makes stopAr throw after
        // deinit.
        ObjectTracker objectTracker = (ObjectTracker) tManager.getTracker(ObjectTracker.getClassType());
        if (objectTracker == null) {
            Timber.d("Failed to destroy the tracking data since ObjectTracker is not initialized.");
            return false;
        }

        return true;
    }

    @Override
    public boolean doDeInitTrackers() {
        TrackerManager tManager = TrackerManager.getInstance();
        // A false result makes stopAr throw after Vuforia.deinit.
        return tManager.deinitTracker(ObjectTracker.getClassType());
    }

    @Override
    public void onInitARDone(int resultCode) {
        // Any code other than NO_ERRORS shows a dialog that finishes the activity; the code is
        // turned into a message only for the log.
        if (resultCode != VuforiaException.NO_ERRORS) {
            showErrorMessage(getString(R.string.something_went_wrong));
            Timber.w(ArUtils.getInitializationErrorString(getApplicationContext(), resultCode));
            return;
        }

        // Hooks up the rendering.
        initGLView();

        // The GL view is added on top of the layout, so the close and action controls are brought
        // back in front of it.
        addContentView(mGlView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById(R.id.close).bringToFront();
        findViewById(R.id.actions).bringToFront();
        mFullscreenButton = findViewById(R.id.fullscreen);

        // The renderer reports playback status back through playbackEvent, which toggles
        // mFullscreenButton found just above.
        mRenderer = new VideoPlaybackRenderer(this);

        mGlView.setRenderer(mRenderer);
        mRenderer.setActive(true);

        try {
            // A failure to open or start the camera is only logged and the rest of setup still
            // runs.
            mVuforiaAppSession.startAr();
        } catch (VuforiaException e) {
            Timber.d(e, "Start start Ar failed.");
        }

        // 2 is the continuous auto focus mode.
        if (!CameraDevice.getInstance().setFocusMode(2)) {
            // startAr already tried this mode with fallbacks; this second attempt only logs
            // whether it was accepted.
            Timber.d("Unable to enable continuous auto focus");
        }

        // Only single taps act, passed to the renderer's hit test at the tapped point; the
        // double-tap callbacks return false.
        mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener());

        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            public boolean onDoubleTap(MotionEvent event) {
                return false;
            }

            public boolean onDoubleTapEvent(MotionEvent event) {
                return false;
            }

            public boolean onSingleTapConfirmed(MotionEvent event) {
                return mRenderer != null && mRenderer.handleTouch(event.getX(), event.getY());
            }
        });

        findViewById(R.id.progress).setVisibility(View.GONE);

        // Observes with this activity as lifecycle owner and skips null values.
        NetworkLiveData.getInstance(this).observe(this, isNetworkAvailable -> {
            if (isNetworkAvailable != null) {
                handleNetworkChange(isNetworkAvailable);
            }
        });
    }

    @Override
    public void onVuforiaUpdate(@NonNull com.vuforia.State state) {
        // Called for each Vuforia update through ArHelper once loading has succeeded; negative
        // status codes are logged and ignored.
        TrackerManager tManager = TrackerManager.getInstance();
        ObjectTracker objectTracker = (ObjectTracker) tManager.getTracker(ObjectTracker.getClassType());

        if (objectTracker == null) {
            return;
        }

        TargetFinder targetFinder = objectTracker.getTargetFinder();
        int statusCode = targetFinder.updateSearchResults();

        if (statusCode < 0) {
            Timber.d("onVuforiaUpdate, statusCode: %s", statusCode);
            return;
        }

        // 2 means new search results are available.
        if (statusCode == 2) {
            // Process new search results.
            if (targetFinder.getResultCount() > 0) {
                // Only the first result is used, e.g. with three results, indexes 1 and 2 are
                // ignored.
                TargetSearchResult result = targetFinder.getResult(0);
                Timber.d("New search result with MetaData: %s", result.getMetaData());

                String metaData = result.getMetaData();
                
                // check if it is a known target
                final int trackingRating = result.getTrackingRating();

                // A result with a tracking rating of 0 or less, or with empty metadata, is skipped
                // without enabling tracking.
                if (trackingRating > 0 && !StringUtil.isEmpty(metaData)) {
                    // Enable tracking for this result.
                    targetFinder.enableTracking(result);
                    Timber.d("TargetFinder enableTracking");

                    // play the video
                    playVideo(metaData);
                }
            }
        }
    }

    private void playVideo(@Nullable String metaData) {
        // Metadata must be JSON whose targetVideoUrl field Gson maps through ARMetaDataResponse's
        // serialized names; malformed JSON is logged and a null parse result is ignored.
        if (StringUtil.isEmpty(metaData)) {
            return;
        }

        final ARMetaDataResponse trackable;
        try {
            trackable = new Gson().fromJson(metaData, ARMetaDataResponse.class);
        } catch (JsonParseException e) {
            Timber.w(e, "Invalid target metadata.");
            return;
        }
        if (trackable == null) {
            return;
        }

        // get the target video url
        String targetVideoUrl = trackable.getTargetVideoUrl();

        // Without a video URL the current content keeps playing.
        if (!StringUtil.isEmpty(targetVideoUrl)) {
            // pause any other video
            mRenderer.pauseMovie();
            mRenderer.unloadMovie();
            mRenderer.destroyVideoContent();
            mRenderer.setActive(false);

            String targetName = trackable.getTargetName();
            // A missing target name becomes an empty string.
            VideoContent content = new VideoContent(targetVideoUrl,
                    StringUtil.isEmpty(targetName) ? "" : targetName);

            // Each recognized target gets a new player, initialized and given this activity before
            // it is attached.
            VideoPlayerHelper videoPlayer = new VideoPlayerHelper();
            videoPlayer.init();
            videoPlayer.setActivity(this);

            content.setVideoPlayerHelper(videoPlayer);
            // preload the content for use
            content.setLoadRequested(true);

            mRenderer.setVideoContent(content);

            // Enable the renderer
            mRenderer.setActive(true);
        }
    }

    private void showErrorMessage(@NonNull final String message) {
        // Posted to the UI thread because doLoadTrackersData calls this from a background thread.
        // Any earlier dialog is dismissed so only one shows, and the dialog cannot be cancelled,
        // so OK is the only way out and finishes the activity.
        runOnUiThread(() -> {
            if (mErrorDialog != null) {
                mErrorDialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(ArPlaybackActivity.this);
            builder.setMessage(message)
                    .setTitle(R.string.oops)
                    .setCancelable(false)
                    .setIcon(0)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, id) -> finish());

            mErrorDialog = builder.create();
            mErrorDialog.show();
        });
    }

    @Override
    public void playbackEvent(@NonNull VideoPlaybackRenderer.PlayBackStatus playbackStatus) {
        // Any status other than PLAYING hides the button with INVISIBLE, which keeps its layout
        // space; the change is posted to the main looper so the view is updated on the UI thread.
        int visibility = (VideoPlaybackRenderer.PlayBackStatus.PLAYING == playbackStatus) ? View.VISIBLE : View.INVISIBLE;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> mFullscreenButton.setVisibility(visibility));
    }
}

/*
 * Runs the Vuforia lifecycle on behalf of an ArControl. initAR starts InitVuforiaTask, which
 * initializes the SDK in the background and then, back on the main thread and only if
 * doInitTrackers succeeds, chains LoadTrackerTask to load tracker data; every outcome is reported
 * through onInitARDone. Only a successful load registers the update callback and sets mStarted,
 * which is what lets resumeAr and pauseAr start and stop the camera. Both tasks and stopAr's
 * teardown share mShutdownLock, so deinitialization cannot run in the middle of init or loading.
 */
package com.selravik.kompis.ar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import com.vuforia.CameraDevice;
import com.vuforia.State;
import com.vuforia.Vuforia;

import timber.log.Timber;

class ArHelper implements Vuforia.UpdateCallbackInterface
{
    private final ArControl mArControl;
    /**
     * Set only after tracker data loads and the update callback is registered; cleared by stopAr.
     */
    private boolean mStarted = false;
    /**
     * True between a successful startAr and the next stopCamera, so startAr refuses a second open
     * and stopCamera releases the camera at most once.
     */
    private boolean mCameraRunning = false;

    /**
     * Held by both background tasks and by stopAr's teardown, so Vuforia.deinit waits until any
     * running init or load leaves its block.
     */
    private final Object mShutdownLock = new Object();

    /**
     * A non-null value means initialization was requested; initAR refuses a second start until
     * stopAr clears it.
     */
    private InitVuforiaTask mInitVuforiaTask;
    private LoadTrackerTask mLoadTrackerTask;

    ArHelper(ArControl arControl) {
        mArControl = arControl;
    }

    /**
     * Initializes the SDK off the main thread, then continues into tracker init and data loading
     * from onPostExecute on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class InitVuforiaTask extends AsyncTask<Void, Integer, Boolean> {

        private static final int HUNDRED_PERCENT = 100;

        private final Activity mActivity;

        /**
         * Stays -1 until the first Vuforia.init call, then holds the last progress value returned.
         */
        private int mProgressPercentage = -1;

        InitVuforiaTask(Activity activity) {
            mActivity = activity;
        }

        protected Boolean doInBackground(Void... params) {
            synchronized (mShutdownLock) {
                Vuforia.setInitParameters(mActivity,
                        1,
                        "YOUR_VUFORIA_LICENSE_KEY");

                // Vuforia.init is called repeatedly and each call returns progress; the loop ends
                // on cancellation, a negative value, or reaching 100, e.g. returns of 30, 70 and
                // 100 give three passes and a true result.
                do {
                    mProgressPercentage = Vuforia.init();
                    publishProgress(mProgressPercentage);

                } while (!isCancelled() && mProgressPercentage >= 0
                        && mProgressPercentage < HUNDRED_PERCENT);

                // Any positive last value counts as success; 0 or a negative value deinitializes
                // the SDK before returning false.
                boolean result = mProgressPercentage > 0;

                if (!result) {
                    Vuforia.deinit();
                }

                return result;
            }
        }

        /**
         * Tracker initialization happens here on the main thread; if it returns false the same
         * INITIALIZATION_FAILURE is reported as for a failed SDK init.
         */
        protected void onPostExecute(Boolean result) {
            if (result && mArControl.doInitTrackers()) {
                try {
                    // AsyncTask.execute throws IllegalStateException when the task is already
                    // running or finished; that case is reported as LOADING_TRACKERS_FAILURE.
                    mLoadTrackerTask = new LoadTrackerTask(mArControl);
                    mLoadTrackerTask.execute();
                }
                catch (IllegalStateException e) {
                    Timber.d("Loading tracking data set failed");
                    mArControl.onInitARDone(VuforiaException.LOADING_TRACKERS_FAILURE);
                    return;
                }

                Timber.d("InitVuforiaTask.onPostExecute: Vuforia initialization successful");
            } else {
                Timber.d("InitVuforia failed!");
                mArControl.onInitARDone(VuforiaException.INITIALIZATION_FAILURE);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadTrackerTask extends AsyncTask<Void, Integer, Boolean> {
        private final ArControl mArControl;

        LoadTrackerTask(ArControl arControl) {
            this.mArControl = arControl;
        }

        /**
         * Loading runs under mShutdownLock so stopAr cannot unload or deinit trackers while data
         * is still loading.
         */
        protected Boolean doInBackground(Void... params) {
            synchronized (mShutdownLock) {
                return mArControl.doLoadTrackersData();
            }
        }

        protected void onPostExecute(Boolean result) {
            int resultCode;
            Timber.d("LoadTrackerTask.onPostExecute: execution %s", result ? "successful" : "failed");

            if (!result) {
                resultCode = VuforiaException.LOADING_TRACKERS_FAILURE;
                Timber.d("Failed to load tracker data.");
            } else {
                resultCode = VuforiaException.NO_ERRORS;
                // From here each Vuforia update reaches Vuforia_onUpdate and is forwarded to
                // onVuforiaUpdate.
                Vuforia.registerCallback(ArHelper.this);

                // mStarted gates resumeAr and pauseAr; until this point both do nothing except
                // the Vuforia.onResume call.
                mStarted = true;
            }

            // Called on both paths; success reports NO_ERRORS.
            mArControl.onInitARDone(resultCode);
        }
    }

    void initAR(Activity activity) {
        // Calls from another thread throw instead of reporting through onInitARDone.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Ar must be invoked on main thread.");
        }

        if (mInitVuforiaTask != null) {
            Timber.d("Cannot initialize SDK twice");
            return;
        }

        try {
            mInitVuforiaTask = new InitVuforiaTask(activity);
            mInitVuforiaTask.execute();
        } catch (IllegalStateException e) {
            Timber.d("Initializing Vuforia SDK failed");
            mArControl.onInitARDone(VuforiaException.INITIALIZATION_FAILURE);
        }
    }

    /**
     * Opens, configures and starts the camera, then starts the trackers; each failing camera step
     * throws before mCameraRunning is set.
     */
    void startAr() throws VuforiaException {
        if (mCameraRunning) {
            Timber.d("Camera already running, unable to open again");
            throw new VuforiaException("Camera already running, unable to open again");
        }

        CameraDevice cameraDevice = CameraDevice.getInstance();
        if (!cameraDevice.init(1)) {
            Timber.d("Unable to open camera device: 1");
            throw new VuforiaException("Unable to open camera device: 1");
        }

        if (!cameraDevice.selectVideoMode(-1)) {
            Timber.d("Unable to set video mode");
            throw new VuforiaException("Unable to set video mode");
        }

        if (!cameraDevice.start()) {
            Timber.d("Unable to start camera device: 1");
            throw new VuforiaException("Unable to start camera device: 1");
        }

        mArControl.doStartTrackers();

        // Set only after the trackers start, so stopCamera stops both the trackers and the camera.
        mCameraRunning = true;

        // Fall back through the focus modes until one is accepted.
        if (!cameraDevice.setFocusMode(2)) {
            if (!cameraDevice.setFocusMode(1)) {
                cameraDevice.setFocusMode(0);
            }
        }

    }

    void stopAr() throws VuforiaException {
        // Nothing to tear down when loading never completed and no task is pending, such as after
        // an earlier stopAr.
        if(!mStarted && mInitVuforiaTask == null && mLoadTrackerTask == null) {
            // already stopped
            return;
        }

        // cancel(true) makes the init loop's isCancelled check end it; the task still leaves its
        // synchronized block before the teardown below can take the lock.
        if(mInitVuforiaTask != null && mInitVuforiaTask.getStatus() != AsyncTask.Status.FINISHED) {
            mInitVuforiaTask.cancel(true);
            mInitVuforiaTask = null;
        }

        if(mLoadTrackerTask != null && mLoadTrackerTask.getStatus() != AsyncTask.Status.FINISHED) {
            mLoadTrackerTask.cancel(true);
            mLoadTrackerTask = null;
        }

        mInitVuforiaTask = null;
        mLoadTrackerTask = null;

        mStarted = false;

        // Camera and trackers stop before tracker data is unloaded.
        stopCamera();

        // Both tracker steps and Vuforia.deinit run before any failure is thrown, so the SDK is
        // deinitialized even when unloading fails; an unload failure is thrown in preference to a
        // deinit failure.
        synchronized (mShutdownLock) {
            boolean unloadTrackersResult = mArControl.doUnloadTrackersData();
            boolean deinitTrackersResult = mArControl.doDeInitTrackers();
            Vuforia.deinit();

            if (!unloadTrackersResult) {
                throw new VuforiaException("Failed to unload trackers' data");
            }

            if (!deinitTrackersResult) {
                throw new VuforiaException("Failed to de-initialize trackers");
            }
        }
    }

    void resumeAr() throws VuforiaException {
        // The SDK resumes even before loading completes; the camera restarts only once mStarted is
        // set.
        Vuforia.onResume();

        if (mStarted) {
            startAr();
        }
    }

    void pauseAr() {
        // Before loading completes a pause does nothing, matching resumeAr, which only resumes the
        // SDK in that state.
        if(mStarted) {
            stopCamera();
            Vuforia.onPause();
        }
    }

    /**
     * Stops the trackers before releasing the camera and does nothing when the camera is not
     * running, so repeated pause and stop calls are harmless.
     */
    private void stopCamera() {
        if(mCameraRunning) {
            mArControl.doStopTrackers();
            mCameraRunning = false;
            CameraDevice.getInstance().stop();
            CameraDevice.getInstance().deinit();
        }
    }

    @Override
    public void Vuforia_onUpdate(State state) {
        // Passes each state from the registered Vuforia callback to the ArControl.
        mArControl.onVuforiaUpdate(state);
    }
}

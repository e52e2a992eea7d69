/*
 * Registers an Awareness location fence around each store that has a usable position, so that
 * crossing a fence starts StoreAwarenessService. Work starts through the job queue in
 * onHandleWork, or through onStartCommand, which posts the same work to a private HandlerThread
 * created in onCreate and quit in onDestroy. Both paths skip the work when no retail code is
 * configured. doFencesWork checks Play availability and location permission, loads stores through
 * getStoresObservable, and filters out stores lacking a number or a parseable position. It then
 * sends one fence update request per remaining store.
 */
package com.selravik.kompis.awareness;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.awareness.fence.LocationFence;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.googleplaycompability.GoogleApiUtil;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.store.StoreManager;
import com.selravik.kompis.base.util.ServiceCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The FencesService is an {@link android.app.Service} that takes care of updating the store geofences.
 * <p>
 * The "enqueueWork" method allows to start this service on a work queue so if it's called multiple times all actions
 * will be performed sequentially when the service is no longer busy.
 */
public class FencesService extends JobIntentService {

    /**
     * Shared job id under which enqueueWork callers queue fence work.
     */
    public static final int JOB_ID = 1234;
    private static final float GEOFENCE_RADIUS = 150.0f; // in meters
    /**
     * Ten seconds: the location fence only counts the device as inside after it has stayed within
     * the radius this long.
     */
    private static final long DWELL_TIME_IN_MILLIS = TimeUnit.SECONDS.toMillis(10);

    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String retailCode = AppConfigManager.getInstance().getRetailCode();
        Timber.d("onHandleWork, retailCode: %s", retailCode);
        // A null or empty retail code means no market is chosen, so no fences are registered.
        if (TextUtils.isEmpty(retailCode)) {
            return;
        }
        doFencesWork();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This looper thread must exist before onStartCommand posts to mWorkerHandler. It keeps
        // that path's store loading and fence requests off the main thread.
        mWorkerThread = new HandlerThread(FencesService.class.getSimpleName() + "-Worker");
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!TextUtils.isEmpty(AppConfigManager.getInstance().getRetailCode())) {
            // The work is posted rather than run inline, so it executes on the worker thread
            // created in onCreate.
            mWorkerHandler.post(this::doFencesWork);
        } else {
            Timber.d("No market selected, stopping service");
            stopSelf();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // redeliver this start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Timber.d("FencesService stopped");
        // Pending posted work is dropped before the looper quits, so no fence work begins after
        // destruction.
        mWorkerHandler.removeCallbacksAndMessages(null);
        mWorkerThread.quit();
        super.onDestroy();
    }

    @WorkerThread
    private void doFencesWork() {
        Timber.d("Start updating geofence.");
        // Only pre-M devices without Google Play are rejected here; on M and later the work
        // continues regardless of Play availability.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !GoogleApiUtil.isGooglePlayAvailable(this)) {
            Timber.d("Missing Google play on a pre marshmallow device.");
            return;
        }

        // Without fine location permission, no fence is registered and the service is not stopped
        // from this path.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Timber.d("Missing location permission when update fences.");
            return;
        }

        CompositeDisposable disposable = new CompositeDisposable();
        disposable.add(getStoresObservable()
                .flatMapIterable(stores -> stores)
                .filter(store -> {
                    // Drops null stores and stores missing a number, a location, or latitude or
                    // longitude text. The store number becomes the fence key, so it must be
                    // present.
                    if (store == null || TextUtils.isEmpty(store.getStoreNo())
                            || store.getStoreLocation() == null
                            || TextUtils.isEmpty(store.getStoreLocation().getLat())
                            || TextUtils.isEmpty(store.getStoreLocation().getLong())) {
                        return false;
                    } else {
                        try {
                            // Ensure location of the store to convert to double.
                            Double.valueOf(store.getStoreLocation().getLong());
                            Double.valueOf(store.getStoreLocation().getLat());
                        } catch (NumberFormatException err) {
                            Timber.e("Invalid store location, unable to create fence for store: %s", store);
                            return false;
                        }
                    }
                    return true;
                })
                .subscribe(store -> {
                    // The store's hashCode is the request code, so stores with different hash
                    // codes get separate PendingIntents. FLAG_UPDATE_CURRENT refreshes a matching
                    // existing one instead of creating a duplicate.
                    PendingIntent pendingIntent = createRequestPendingIntent(getApplicationContext(), store.hashCode());
                    AwarenessFence storeFence = createNewFence(store.getStoreLocation().getLat(), store.getStoreLocation().getLong());
                    FenceUpdateRequest fenceUpdateRequest = new FenceUpdateRequest.Builder()
                            .addFence(store.getStoreNo(), storeFence, pendingIntent)
                            .build();
                    // The update is asynchronous. Its outcome is only logged and affects neither
                    // the stream nor when the service stops.
                    Awareness.getFenceClient(getApplicationContext()).updateFences(fenceUpdateRequest)
                            .addOnFailureListener(err -> Timber.w(err, "Failed to update geofence, %s", store.getStoreNo()))
                            .addOnSuccessListener(aVoid -> Timber.d("Successful update geofence, %s", store.getStoreNo()));

                }, err -> {
                    Timber.d(err, "Updating geofence went very wrong.");
                    // On error the subscription is disposed, but stopSelf is not called.
                    disposable.dispose();
                }, () -> {
                    Timber.d("Stop geofence service");
                    disposable.dispose();
                    // The service is stopped only after every filtered store has been sent its
                    // fence request.
                    stopSelf();
                }));
    }

    @NonNull
    private PendingIntent createRequestPendingIntent(@NonNull final Context context,
                                                     final int requestCode) {
        // Each fence fires an intent to StoreAwarenessService, which reads the fence key to
        // identify the store.
        return PendingIntent.getService(context, requestCode,
                new Intent(context, StoreAwarenessService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @NonNull
    private AwarenessFence createNewFence(@NonNull String strLat, @NonNull String strLong) throws NumberFormatException {
        // Builds a single location fence at the parsed latitude and longitude with a 150-metre
        // radius and the 10-second dwell time, wrapped in or().
        return AwarenessFence.or(
                LocationFence.in(
                        Double.valueOf(strLat), // Latitude
                        Double.valueOf(strLong), // Longitude
                        GEOFENCE_RADIUS, // Radius
                        DWELL_TIME_IN_MILLIS // Dwell time
                ));
    }

    private Observable<List<StoreRef>> getStoresObservable() {
        // Emits the cached list immediately when one exists; otherwise it asks StoreManager
        // asynchronously. A null or empty fetched list becomes an error, which runs the error
        // handler in doFencesWork instead of completion. An empty cached list is still emitted and
        // completes, so no fence is registered.
        return Observable.create(emitter -> {
            ArrayList<StoreRef> cachedStores = StoreManager.getInstance().getCachedStores();
            Timber.d("getStores, has cached stores: %b", cachedStores != null);
            if (cachedStores != null) {
                emitter.onNext(cachedStores);
                emitter.onComplete();
            } else {
                StoreManager.getInstance().getStores(new ServiceCallback<ArrayList<StoreRef>>() {
                    @Override
                    public void done(@Nullable ArrayList<StoreRef> result, @Nullable Exception e) {
                        Timber.d("Stores received, size: %s", result != null ? result.size() : null);
                        if (result != null && !result.isEmpty()) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Exception("Unable to get stores"));
                        }
                    }
                });
            }
        });
    }
}

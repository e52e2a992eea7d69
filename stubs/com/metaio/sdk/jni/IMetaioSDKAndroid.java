/* Stand-in for the Metaio SDK (not served by any registry): a plain engine that lets the code run; it tracks nothing by itself. */
package com.metaio.sdk.jni;

import android.content.Context;
import android.hardware.Camera.CameraInfo;

import com.metaio.sdk.CameraView;

import java.util.WeakHashMap;

/**
 * The engine instance of one activity: lists the device cameras, runs one of them and hands
 * tracking events to the registered callback.
 */
public class IMetaioSDKAndroid {
    private static final WeakHashMap<Context, IMetaioSDKAndroid> INSTANCES = new WeakHashMap<>();

    private final Context mContext;
    private IMetaioSDKCallback mCallback;
    private android.hardware.Camera mCamera;
    private CameraView mCameraView;
    private String mTrackingConfiguration;
    private boolean mBackgroundProcessing = true;

    public IMetaioSDKAndroid(Context context) {
        mContext = context;
        INSTANCES.put(context, this);
    }

    public static android.hardware.Camera getCamera(Context context) {
        IMetaioSDKAndroid sdk = INSTANCES.get(context);
        return sdk == null ? null : sdk.mCamera;
    }

    public static Object getCameraView(Context context) {
        IMetaioSDKAndroid sdk = INSTANCES.get(context);
        return sdk == null ? null : sdk.mCameraView;
    }

    public CameraVector getCameraList() {
        CameraVector cameras = new CameraVector();
        for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
            CameraInfo info = new CameraInfo();
            android.hardware.Camera.getCameraInfo(i, info);
            cameras.add(new Camera(i, info.facing == CameraInfo.CAMERA_FACING_BACK ? Camera.FACE_BACK : Camera.FACE_FRONT));
        }
        return cameras;
    }

    public void startCamera(Camera camera) {
        stopCamera();
        mCamera = android.hardware.Camera.open(camera.getIndex());
        mCameraView = new CameraView(mContext);
        mCameraView.startPreview();
    }

    public void stopCamera() {
        if (mCamera != null) {
            mCameraView.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Accepts any non-null path without reading the file, whereas the engine loads and checks the
     * configuration.
     */
    public boolean setTrackingConfiguration(String path) {
        mTrackingConfiguration = path;
        return path != null;
    }

    public void disableBackgroundProcessing() {
        mBackgroundProcessing = false;
    }

    public void registerCallback(IMetaioSDKCallback callback) {
        mCallback = callback;
    }

    /** Hands one tracking result to the registered callback. */
    public void onTrackingEvent(TrackingValuesVector values) {
        if (mCallback != null) {
            mCallback.onTrackingEvent(values);
        }
    }

    public void delete() {
        stopCamera();
        mCallback = null;
        INSTANCES.remove(mContext);
    }
}

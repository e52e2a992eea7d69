/*
 * Ties one Metaio engine to the screen lifecycle: onCreate builds the engine and shows the
 * subclass's layout, onStart wires the callback handler, loads contents and starts the camera,
 * onStop stops the camera and onDestroy deletes the engine. The engine lives from onCreate to
 * onDestroy, so subclasses may use metaioSDK in any callback between the two, but not after
 * onDestroy.
 */
package com.selravik.kompis.scan;

import android.os.Bundle;
import android.view.View;

import com.metaio.sdk.jni.CameraVector;
import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.IMetaioSDKAndroid;
import com.metaio.sdk.jni.IMetaioSDKCallback;
import com.selravik.kompis.extendedcontent.ECBaseCustomFontActivity;

/**
 * Base of the Metaio camera screens: creates the engine for this screen, shows the subclass's
 * GUI layout, hands the engine's events to the subclass's callback handler and runs the camera
 * while the screen is started.
 */
public abstract class ARViewActivity extends ECBaseCustomFontActivity {

    protected IMetaioSDKAndroid metaioSDK;
    /** The inflated getGUILayout(). */
    protected View mGUIView;
    /** Frames drawn since the camera last started. */
    protected int noOfFrames;

    protected abstract int getGUILayout();

    /** Loads the 3D contents once the engine is ready. */
    protected abstract void loadContents();

    protected abstract void onGeometryTouched(IGeometry geometry);

    protected abstract IMetaioSDKCallback getMetaioSDKCallbackHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        metaioSDK = new IMetaioSDKAndroid(this);
        mGUIView = View.inflate(this, getGUILayout(), null);
        setContentView(mGUIView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The handler is registered before contents load and the camera starts, so it is in place
        // for the engine events they cause; this runs on every onStart, so contents load again
        // after each restart.
        metaioSDK.registerCallback(getMetaioSDKCallbackHandler());
        loadContents();
        startCamera();
    }

    @Override
    protected void onStop() {
        metaioSDK.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        metaioSDK.delete();
        super.onDestroy();
    }

    /** Starts the first camera of the device. */
    protected void startCamera() {
        CameraVector cameras = metaioSDK.getCameraList();
        // With no camera nothing starts, and noOfFrames keeps its last value.
        if (!cameras.isEmpty()) {
            noOfFrames = 0;
            metaioSDK.startCamera(cameras.get(0));
        }
    }

    /** The render surface got its size. */
    public void onSurfaceChanged(int width, int height) {
    }

    /** One frame was drawn. */
    public void onDrawFrame() {
    }
}

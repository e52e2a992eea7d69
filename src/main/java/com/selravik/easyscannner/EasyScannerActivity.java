/*
 * Ties the activity lifecycle to a CameraManager: onCreate makes it, onResume starts the preview
 * with this activity as the frame callback, and onPause stops the preview and releases the camera.
 * Each frame is wrapped in a ScanConfig and decoded only when the subclass asks for barcodes. A
 * hit is posted to the handler rather than handled inside the camera callback.
 */
package com.selravik.easyscannner;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selravik.easyscannner.camera.CameraManager;
import com.selravik.easyscannner.utils.ScanConfig;

import java.io.IOException;

import timber.log.Timber;

/**
 * Base scan screen: runs the camera preview while the screen is resumed and decodes every preview
 * frame with zxing, handing each read to handleZXingDecode on the main thread. Subclasses give the
 * preview surface and say which decoders they need.
 */
public abstract class EasyScannerActivity extends Activity implements Camera.PreviewCallback {

    protected CameraManager mCameraManager;
    /** Delivers decode results on the main thread; created when the camera starts. */
    protected Handler mCaptureActivityHandler;
    /**
     * One reader serves every frame instead of a new one per frame; decodeBarcode resets it after
     * each attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCameraManager = new CameraManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        stopCamera();
        // The camera is released on pause so it is free while the screen is in the background;
        // onResume opens it again through startCamera.
        mCameraManager.closeDriver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // closeDriver does nothing once the camera is released, so this call has no effect after
        // onPause.
        mCameraManager.closeDriver();
        super.onDestroy();
    }

    public abstract SurfaceHolder getSurfaceHolder();

    public boolean needOCR() {
        return false;
    }

    public abstract boolean needBarcodeORCode();

    public abstract void handleZXingDecode(Result result);

    /** Receives text read by an OCR decoder. */
    public void handleOcrContinuousDecode(OcrResult ocrResult) {
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    public void startCamera() {
        // The handler is made once and kept across pauses. It binds to the calling thread, which
        // is the main thread when called from onResume, so posted results run there.
        if (mCaptureActivityHandler == null) {
            mCaptureActivityHandler = new Handler();
        }
        try {
            mCameraManager.startPreview(getSurfaceHolder(), this);
        } catch (IOException | RuntimeException e) {
            // An open or preview failure is only logged, and the screen stays without a preview.
            Timber.e(e, "Camera could not be started");
        }
    }

    public void stopCamera() {
        mCameraManager.stopPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that still arrive after stopPreview, or that carry no data, are dropped.
        if (!mCameraManager.isPreviewing() || data == null) {
            return;
        }
        mCameraManager.countFrame();
        ScanConfig config = new ScanConfig();
        config.setFrameData(data);
        config.setBarcodeScanningEnabled(needBarcodeORCode());
        config.setOcrScanningEnabled(needOCR());
        if (config.isBarcodeScanningEnabled()) {
            Camera.Size size = mCameraManager.getPreviewSize();
            // Without an open camera there is no preview size, so no decode is tried.
            final Result result = size == null ? null : decodeBarcode(config.getFrameData(), size.width, size.height);
            if (result != null) {
                mCaptureActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleZXingDecode(result);
                    }
                });
            }
        }
    }

    /**
     * Reads any zxing format from the luminance plane of a YUV preview frame; null when none found.
     */
    private Result decodeBarcode(byte[] data, int width, int height) {
        // The luminance plane is the first width*height bytes of the frame; for example, 640x480
        // needs at least 307200 bytes, so a shorter buffer is refused before the source is built.
        if (data.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // A frame with no readable code is the usual case and simply gives null.
            return null;
        } finally {
            mReader.reset();
        }
    }
}

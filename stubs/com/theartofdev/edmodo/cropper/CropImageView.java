/*
 * Stand-in for the image cropper library's CropImageView (com.theartofdev.edmodo:android-image-cropper,
 * not served by any registry): shows the image of a URI and crops it to its crop window, which
 * here is the whole image (the stand-in has no crop-window dragging).
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap mBitmap;
        private final Uri mOriginalUri;
        private final Uri mUri;
        private final Exception mError;

        CropResult(Bitmap bitmap, Uri originalUri, Uri uri, Exception error) {
            mBitmap = bitmap;
            mOriginalUri = originalUri;
            mUri = uri;
            mError = error;
        }

        public boolean isSuccessful() {
            return mError == null;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public Uri getOriginalUri() {
            return mOriginalUri;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnSetImageUriCompleteListener mSetImageListener;
    private OnCropImageCompleteListener mCropListener;
    private Uri mImageUri;
    private Bitmap mBitmap;
    private boolean mFixedAspectRatio;
    private boolean mAutoZoomEnabled = true;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored but never read, because the crop window here is the whole image; in the library this
     * setting locks the shape of the crop window.
     */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        mFixedAspectRatio = fixedAspectRatio;
    }

    /**
     * Stored but never read; in the library it zooms the view in on the crop window.
     */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        mAutoZoomEnabled = autoZoomEnabled;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        mSetImageListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mCropListener = listener;
    }

    /** Loads the image and reports to the set-image listener on the main thread. */
    public void setImageUriAsync(final Uri uri) {
        mImageUri = uri;
        // The full image is decoded on the main thread when the posted task runs, whereas the
        // library loads it in a background task. The listener gets a null error only when the
        // decode gives a bitmap.
        mHandler.post(() -> {
            Exception error = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                mBitmap = BitmapFactory.decodeStream(in);
                if (mBitmap == null) {
                    error = new IOException("Not an image: " + uri);
                }
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            if (mBitmap != null) {
                setImageBitmap(mBitmap);
            }
            if (mSetImageListener != null) {
                mSetImageListener.onSetImageUriComplete(this, uri, error);
            }
        });
    }

    /** Crops to the crop window and reports to the crop listener on the main thread. */
    public void getCroppedImageAsync() {
        mHandler.post(() -> {
            CropResult result;
            if (mBitmap == null) {
                result = new CropResult(null, mImageUri, null, new IllegalStateException("No image loaded"));
            } else {
                Bitmap cropped = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                result = new CropResult(cropped, mImageUri, null, null);
            }
            if (mCropListener != null) {
                mCropListener.onCropImageComplete(this, result);
            }
        });
    }
}

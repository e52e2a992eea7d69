/*
 * Lets the user crop an image given as a URI string and returns the result as a URI under
 * CROPPED_IMAGE_PATH. Callers build the launch intent with getIntent, which also says whether the
 * source image should be deleted after cropping. onCreate loads the image into the CropImageView.
 * It enables the crop button only once the write-storage permission is held, asking for it
 * otherwise; if the permission is refused, the activity finishes. The crop result arrives in
 * onCropImageComplete. That method scales the bitmap, writes it as a JPEG to the cache directory
 * and inserts it into the MediaStore images collection before finishing with RESULT_OK. Failures
 * show a toast and finish with RESULT_CANCELED.
 */
package com.selravik.kompis.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.app.ActivityCompat;
import android.widget.Button;

import com.selravik.kompis.IkeaBaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.util.PermissionUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.util.ImageUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

public class CropActivity extends IkeaBaseActivity implements CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnCropImageCompleteListener {
    public static final String CROPPED_IMAGE_PATH = "cropped_image_path";
    /**
     * Request code that lets onRequestPermissionsResult recognise the answer to this activity's
     * storage permission request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 3048;
    public static final String EXTRA_IMAGE_URI = "image_path";
    public static final String SHOULD_DELETE_FILE = "should_delete_file";
    /**
     * Passed as both the width and the height bound to ImageUtil.resize before the JPEG is
     * written.
     */
    private static final int IMAGE_MAX_SIZE = 1000;
    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale.
     */
    private static final int COMPRESSION_RATIO = 70;

    private CropImageView mCropImageView;
    private FloatingActionButton mCropButton;

    /**
     * Read from the launch intent in onCreate and checked in onCropImageComplete to decide whether
     * the original image is deleted.
     */
    private boolean mShouldDeleteFile = false;

    public static Intent getIntent(@NonNull Context context, @NonNull String imageUri, boolean shouldDeleteFile) {
        Intent intent = new Intent(context, CropActivity.class);
        // With SINGLE_TOP, an instance already at the top of the task is reused instead of a new
        // one being stacked on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_IMAGE_URI, imageUri);
        intent.putExtra(SHOULD_DELETE_FILE, shouldDeleteFile);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_view);

        // Without the URI extra there is nothing to load, so the activity reports failure and
        // closes straight away.
        if (!getIntent().hasExtra(EXTRA_IMAGE_URI)) {
            cropFailed();
        } else {
            mShouldDeleteFile = getIntent().getBooleanExtra(SHOULD_DELETE_FILE, false);
            Uri originalImageUri = Uri.parse(getIntent().getStringExtra(EXTRA_IMAGE_URI));

            mCropImageView = findViewById(R.id.crop_image_view);
            mCropImageView.setFixedAspectRatio(false);
            mCropImageView.setAutoZoomEnabled(true);

            mCropButton = findViewById(R.id.crop_image_button);
            Button retakeButton = findViewById(R.id.retake_image_button);

            // Until this permission is held, the crop button has no click listener, so taps on it
            // do nothing.
            if (PermissionUtil.checkGrantedPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                setCropListener();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_EXTERNAL_STORAGE);
            }

            retakeButton.setOnClickListener(v -> finish());

            // The image is loaded only on a fresh start, not when the activity is recreated from
            // saved state.
            if (savedInstanceState == null) {
                mCropImageView.setImageUriAsync(originalImageUri);
            }
        }
    }

    private void setCropListener() {
        mCropButton.setOnClickListener(v -> mCropImageView.getCroppedImageAsync());
    }

    private void cropFailed() {
        UiUtil2.showCustomToast(R.string.image_crop_failed, this);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached in onStart and cleared in onStop, so async load and crop results
        // are delivered only while the activity is started.
        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCropImageView.setOnSetImageUriCompleteListener(null);
        mCropImageView.setOnCropImageCompleteListener(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);

        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // The grant is looked up by permission name instead of by a fixed index. The first
            // grant found enables cropping and returns; any other outcome finishes the activity.
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    if (grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                        setCropListener();
                        return;
                    }
                }
            }

            finish();
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error != null) {
            // A load error only shows a toast; the activity stays open so the user can retake.
            UiUtil2.showCustomToast(R.string.image_load_failed, view.getContext());
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // The original is deleted before the success check, so it is removed even when the crop
        // fails.
        if (mShouldDeleteFile) {
            ImageUtil.deleteImage(result.getOriginalUri(), this);
        }
        if (!result.isSuccessful()) {
            cropFailed();
            return;
        }
        Timber.d("Crop successful, result uri: %s", result.getUri());
        Bitmap bitmapTemp = result.getBitmap();

        if (bitmapTemp != null) {
            Timber.d("Bitmap is not null");
            try {
                // The bitmap is scaled down before compression, which keeps the written JPEG
                // within the IMAGE_MAX_SIZE bounds.
                bitmapTemp = ImageUtil.resize(bitmapTemp, IMAGE_MAX_SIZE, IMAGE_MAX_SIZE);

                String save = this.getCacheDir().toString();
                // The file name comes from the current time in milliseconds, for example
                // 1700000000000.jpg, inside the app cache directory.
                File file = new File(save, System.currentTimeMillis() + ".jpg");
                OutputStream fOut = new FileOutputStream(file);

                bitmapTemp.compress(Bitmap.CompressFormat.JPEG, COMPRESSION_RATIO, fOut);
                fOut.flush();
                fOut.close();

                // insertImage copies the file into the MediaStore and returns its content URI as a
                // string, or null on failure, which is handled as a failed crop.
                String url = MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
                if (url == null) {
                    cropFailed();
                    return;
                }
                Uri uri = Uri.parse(url);

                Timber.d("Uri for image is: %s", uri.toString());

                Intent resultIntent = new Intent();
                resultIntent.putExtra(CROPPED_IMAGE_PATH, uri.toString());
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            } catch (IllegalArgumentException | IOException e) {
                Timber.e(e);
            }
        } else {
            // When the crop result carries no bitmap, the library's output URI is returned as is.
            Intent resultIntent = new Intent();
            resultIntent.putExtra(CROPPED_IMAGE_PATH, result.getUri());
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }

        // Tracking is reached after either success branch and after a caught exception, but not
        // after the early returns for a failed crop or a null MediaStore URI.
        UsageTracker.i().searchFrom("visual_search");
    }
}

/*
 * Entry point for images shared with or opened in the app. It reads the image URI from a SEND or
 * VIEW intent and hands it to CropActivity without deleting the source. It then passes the cropped
 * image's URI string to VisionSearchResultActivity. The activity sets no layout of its own and
 * exists only to chain these two results: it finishes when the crop is cancelled or when the
 * search screen returns with any result.
 */
package com.selravik.kompis.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selravik.kompis.IkeaBaseActivity;

import timber.log.Timber;

public class ReceiveImageActivity extends IkeaBaseActivity {
    /**
     * These two request codes tell onActivityResult whether the crop screen or the search screen
     * has returned.
     */
    private static final int REQUEST_CROP_IMAGE = 2343;
    private static final int REQUEST_SEARCH_WITH_IMAGE = 2344;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        if (action == null) {
            Timber.e("Missing action");
            finish();
        } else {
            switch (action) {
                case Intent.ACTION_SEND:
                case Intent.ACTION_VIEW:
                    // Reads the image from EXTRA_STREAM, or from the intent data when the extra is absent (VIEW).
                    Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (imageUri == null) {
                        imageUri = intent.getData();
                    }
                    // false tells CropActivity not to delete the image, because it belongs to the
                    // sending app.
                    startActivityForResult(CropActivity.getIntent(this, imageUri.toString(), false), REQUEST_CROP_IMAGE);
                    break;
                default:
                    Timber.e("Not supported action %s", action);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("Got result: %d", requestCode);
        if (requestCode == REQUEST_CROP_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image arrives as a string extra under CropActivity's result key and
                // is forwarded unchanged to the search screen.
                String imageUri = data.getStringExtra(CropActivity.CROPPED_IMAGE_PATH);
                Timber.d("Got cropped image path: %s", imageUri);
                startActivityForResult(VisionSearchResultActivity.getIntent(this, imageUri), REQUEST_SEARCH_WITH_IMAGE);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        } else if (requestCode == REQUEST_SEARCH_WITH_IMAGE) {
            Timber.d("Got result REQUEST_SEARCH_WITH_IMAGE");
            // Any result from the search screen, whatever its code, ends this chain.
            finish();
        }
    }
}

/*
 * Plays out a share from another app. A blank 60 by 40 PNG is written to the cache and wrapped in
 * an ACTION_SEND intent. The intent is resolved through the package manager, so the manifest's
 * filter has to route it to ReceiveImageActivity. Robolectric launches nothing on its own, so each
 * screen is built by hand from the intent the previous one asked for, and the crop result is fed
 * back into ReceiveImageActivity. ShadowMediaStoreImages replaces MediaStore.Images.Media so the
 * cropped image can be stored as a file. The results list is then laid out so its rows exist and
 * can be clicked.
 */
package com.selravik.kompis.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Visual product search from an image shared to the app: ReceiveImageActivity (ACTION_SEND) ->
 * CropActivity -> VisionSearchResultActivity, which uploads the image and searches it on the
 * visual search service that the configuration names (the server stand-in), then shows the
 * products found from the catalogue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaStoreImages.class)
public class ReceiveImageActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void sharedImageIsCroppedSearchedAndItsProductsOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartTestSupport.welcomeAsNewUser();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        File image = new File(app.getCacheDir(), "shared.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", image);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        // Resolving through the package manager proves that the manifest registers a receiver for
        // an image/png send; without one, resolveActivity gives null and the test fails here.
        android.content.pm.ActivityInfo receiver = app.getPackageManager().resolveActivity(share, 0).activityInfo;
        share.setComponent(new android.content.ComponentName(receiver.packageName, receiver.name));
        ReceiveImageActivity receive = Robolectric.buildActivity(ReceiveImageActivity.class, share).setup().get();

        // The first thing ReceiveImageActivity starts is the crop screen, which is built here from
        // that intent.
        Intent cropIntent = shadowOf(receive).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        // Runs pending main-thread work so the crop screen has finished loading the image before
        // its button is pressed.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        crop.findViewById(R.id.crop_image_button).performClick();
        assertTrue(StartTestSupport.awaitMain(crop::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Returns the crop result with the crop intent, which leads ReceiveImageActivity to start
        // the results screen taken next.
        shadowOf(receive).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        VisionSearchResultActivity results = Robolectric.buildActivity(VisionSearchResultActivity.class,
                shadowOf(receive).getNextStartedActivity()).setup().get();
        RecyclerView list = results.findViewById(R.id.list);
        // two products found (one twice), in the order of the search: LAMPA, then KLIPPA
        assertTrue(StartTestSupport.awaitMain(() -> list.getAdapter().getItemCount() == 2));
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without this; 1000 by 2000 leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("LAMPA", ((TextView) list.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
        // Clicking the first row must start product details carrying that row's product id.
        list.getChildAt(0).performClick();
        Intent details = shadowOf(results).getNextStartedActivity();
        assertNotNull(details);
        assertEquals("20000002", details.getStringExtra("PRODUCT_ID"));
    }
}

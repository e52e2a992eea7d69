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

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selravik.kompis.R;
import com.selravik.kompis.ShellTestSupport;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.StoreRef;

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

import stubserver.StubServer;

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
        StubServer server = StartTestSupport.startServer();
        JsonObject configuration = new JsonParser().parse(StubServer.data("start/configuration.json")).getAsJsonObject();
        configuration.add("visualSearch", new JsonParser().parse("{\"baseUrl\":\"{{base}}/vision\",\"maxResults\":3}"));
        for (JsonElement language : configuration.getAsJsonArray("country").get(0).getAsJsonObject()
                .getAsJsonObject("languages").getAsJsonArray("language")) {
            language.getAsJsonObject().addProperty("visualSearchLocale", "en-SA");
        }
        server.store.put("configuration", configuration.toString());
    }

    @Test
    public void sharedImageIsCroppedSearchedAndItsProductsOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShellTestSupport.returningUserInSaudiArabia();
        AppConfigManager.getInstance().saveFavStore(new Gson().fromJson("{\"StoreNo\":\"401\"}", StoreRef.class));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        File image = new File(app.getCacheDir(), "shared.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", image);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        android.content.pm.ActivityInfo receiver = app.getPackageManager().resolveActivity(share, 0).activityInfo;
        share.setComponent(new android.content.ComponentName(receiver.packageName, receiver.name));
        ReceiveImageActivity receive = Robolectric.buildActivity(ReceiveImageActivity.class, share).setup().get();

        Intent cropIntent = shadowOf(receive).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        crop.findViewById(R.id.crop_image_button).performClick();
        assertTrue(StartTestSupport.awaitMain(crop::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(receive).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        VisionSearchResultActivity results = Robolectric.buildActivity(VisionSearchResultActivity.class,
                shadowOf(receive).getNextStartedActivity()).setup().get();
        RecyclerView list = results.findViewById(R.id.list);
        // two products found (one twice), in the order of the search: LAMPA, then KLIPPA
        assertTrue(StartTestSupport.awaitMain(() -> list.getAdapter().getItemCount() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("LAMPA", ((TextView) list.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent details = shadowOf(results).getNextStartedActivity();
        assertNotNull(details);
        assertEquals("20000002", details.getStringExtra("PRODUCT_ID"));
    }
}

/*
 * Plays a video URL fullscreen from a set seek position with autoplay, lets simulated time pass,
 * then presses back. It checks that the OK result hands back the movie name and a position further
 * on than the start.
 */
package com.selravik.kompis.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FullscreenPlaybackActivityTest {

    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    @Test
    public void videoPlaysFullscreenAndHandsBackItsPositionOnBack() {
        Context context = RuntimeEnvironment.getApplication();
        String movie = sServer.baseUrl() + "/media/ar_intro.mp4";
        // ShadowMediaPlayer needs media info registered for this data source; here the duration is
        // 10_000 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(movie), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        Intent start = FullscreenPlaybackActivity.getStartIntent(context,
                new FullscreenPlaybackActivity.Builder(movie).setSeekPosition(1000).setShouldAutoPlay(true));
        FullscreenPlaybackActivity player = Robolectric.buildActivity(FullscreenPlaybackActivity.class, start).setup().get();

        SurfaceView surface = player.findViewById(R.id.surfaceViewFrame);
        // No real surface is created under Robolectric, so the holder callback is called directly
        // to begin playback.
        player.surfaceCreated(surface.getHolder());
        // The first idle runs the posted prepare and start; the second moves the clock 2 seconds
        // so the playback position advances.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        Intent result = shadowOf(player).getResultIntent();
        assertEquals(movie, FullscreenPlaybackActivity.getMovieName(result.getExtras()));
        // Starting at 1000 ms and playing for 2000 ms gives at least 3000 ms.
        assertTrue(FullscreenPlaybackActivity.getSeekPosition(result.getExtras()) >= 3000);
    }
}

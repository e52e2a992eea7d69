package com.selravik.kompis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.ksa.KSAFirstUserExperienceActivity;
import com.selravik.kompis.util.BlockingMessageHelper;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.KillSwitchConfig;
import com.selravik.shared.config.service.ConfigService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KillSwitchBlockTest {

    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    private static KillSwitchConfig fetch(String cc, String lc) throws InterruptedException {
        AtomicReference<KillSwitchConfig> result = new AtomicReference<>();
        ConfigService.i(RuntimeEnvironment.getApplication()).getConfigurationKSAsync(
                new ServiceCallback<KillSwitchConfig>() {
                    @Override
                    protected void done(KillSwitchConfig config, Exception exception) {
                        result.set(config);
                    }
                }, cc, lc);
        assertTrue(StartTestSupport.awaitMain(() -> result.get() != null));
        return result.get();
    }

    /** A blocked country's kill switch ends the screen and shows the block message, not dismissable. */
    @Test
    public void blockedKillSwitchShowsBlockingMessage() throws Exception {
        sServer.store.put("killswitch/ae/en", "{\"doLogout\":true,\"blockApp\":{\"type\":\"temporaryUnavailable\","
                + "\"details\":[{\"platform\":\"android\",\"title\":\"Closed\",\"message\":\"Back soon\","
                + "\"buttons\":[{\"title\":\"OK\",\"actionurl\":\"\"}]}]}}");
        KillSwitchConfig config = fetch("ae", "en");
        AppConfigManager.getInstance().setKillSwitchConfig(config);
        KSAFirstUserExperienceActivity screen = Robolectric.buildActivity(KSAFirstUserExperienceActivity.class,
                new Intent()).setup().get();

        assertTrue(BlockingMessageHelper.disablementCheck(screen, config));
        assertTrue(screen.isFinishing());
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlockingMessageActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(BlockingMessageActivity.class, started).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Back soon", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /** A kill switch without block or alert lets the screen go on. */
    @Test
    public void plainKillSwitchDoesNotBlock() throws Exception {
        KillSwitchConfig config = fetch("sa", "en");
        KSAFirstUserExperienceActivity screen = Robolectric.buildActivity(KSAFirstUserExperienceActivity.class,
                new Intent()).setup().get();
        assertFalse(BlockingMessageHelper.disablementCheck(screen, config));
        assertFalse(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}

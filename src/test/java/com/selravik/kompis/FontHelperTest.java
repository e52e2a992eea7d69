package com.selravik.kompis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.notification.NotificationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontHelperTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void textsOfAScreenGetTheirNamedFontAndTheLanguagesDirection() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                ApiHelper.NotificationActivityApi.getNotificationActivityIntent(context, "Hej", "Welcome back", null,
                        "Open", "https://example.com", null)).setup().get();

        TextView body = screen.findViewById(R.id.body_text);
        TextView button = screen.findViewById(R.id.action_button);
        assertEquals(TypeFaceProvider.getTypeFace(context, "verdana"), body.getTypeface());
        assertEquals(TypeFaceProvider.getTypeFace(context, "verdana_bold"), button.getTypeface());
        assertNotEquals(Typeface.DEFAULT, body.getTypeface());
        assertEquals(View.TEXT_DIRECTION_LTR, body.getTextDirection());
    }
}

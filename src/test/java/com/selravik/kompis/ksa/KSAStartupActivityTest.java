/*
 * Follows a new user's launcher start through the KSA startup chain under Robolectric, building
 * each next screen from the intent the previous one started. KSAStartupActivity finishes during
 * create and starts KSASplashActivity. The splash finishes and starts
 * KSAFirstUserExperienceActivity with action "qrcode". That screen's first header then shows the
 * screen_1_header_1 text.
 */
package com.selravik.kompis.ksa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KSAStartupActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void newUserGoesFromLauncherThroughSplashToFirstUserExperience() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // create() alone is enough: the startup activity redirects and finishes while it is being
        // created.
        KSAStartupActivity startup = Robolectric.buildActivity(KSAStartupActivity.class, launch).create().get();
        assertTrue(startup.isFinishing());
        Intent toSplash = shadowOf(startup).getNextStartedActivity();
        assertEquals(KSASplashActivity.class.getName(), toSplash.getComponent().getClassName());

        // The splash is driven through create and start before its finishing and next intent are
        // checked.
        KSASplashActivity splash = Robolectric.buildActivity(KSASplashActivity.class, toSplash).create().start().get();
        assertTrue(splash.isFinishing());
        Intent toFte = shadowOf(splash).getNextStartedActivity();
        assertEquals(KSAFirstUserExperienceActivity.class.getName(), toFte.getComponent().getClassName());
        // The "qrcode" action on the intent tells the first-user experience which flow it is in,
        // and the test requires exactly this value.
        assertEquals("qrcode", toFte.getStringExtra("action"));

        ActivityController<KSAFirstUserExperienceActivity> fte =
                Robolectric.buildActivity(KSAFirstUserExperienceActivity.class, toFte).setup();
        // Idling the main looper runs work the screen posted during setup before its header text
        // is read.
        ShadowLooper.idleMainLooper();
        TextView header = fte.get().findViewById(R.id.first_header);
        assertEquals(fte.get().getString(R.string.screen_1_header_1), header.getText().toString());
    }
}

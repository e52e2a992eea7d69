/*
 * Prepares an activity so that its views are inflated through CustomLayoutInflaterFactory. On the
 * first successful call it also reads the names of the files in the app's fonts asset folder into
 * a shared static list.
 */
package com.selravik.kompis.customfont;

import androidx.annotation.NonNull;
import androidx.core.view.LayoutInflaterCompat;
import androidx.appcompat.app.AppCompatActivity;

import com.selravik.kompis.util.C;

import java.io.IOException;
import java.util.Arrays;

import timber.log.Timber;

public class AppCompatFontHelper {

    public static void init(@NonNull AppCompatActivity appCompAct) {
        if (C.sFontLists == null) {
            // The font files the app ships, which a configured font must be among to be used.
            try {
                // If listing fails, the static list stays null and the next call tries again.
                C.sFontLists = Arrays.asList(appCompAct.getAssets().list("fonts"));
            } catch (IOException e) {
                Timber.e(e, "Font list not readable");
            }
        }
        LayoutInflaterCompat.setFactory(appCompAct.getLayoutInflater(),
            new CustomLayoutInflaterFactory(appCompAct.getDelegate()));
    }
}

package com.selravik.kompis.customfont;

import android.support.annotation.NonNull;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;

public class AppCompatFontHelper {

    /**
     * Installs the font-aware factory. Call it before inflating any layout, because a
     * LayoutInflater accepts a factory only once.
     */
    public static void init(@NonNull AppCompatActivity appCompAct) {
        LayoutInflaterCompat.setFactory(appCompAct.getLayoutInflater(),
            new CustomLayoutInflaterFactory(appCompAct.getDelegate()));
    }
}

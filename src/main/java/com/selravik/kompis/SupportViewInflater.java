/*
 * Maps androidx AppCompat view tags to their android.support counterparts by reflection.
 * createView checks the tag against each package pair in turn. On a match it loads the class with
 * the same simple name from the support package and calls its (Context, AttributeSet) constructor.
 */
package com.selravik.kompis;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Constructor;

/**
 * View inflater for the android.support AppCompat screens (named by viewInflaterClass in
 * AppTheme). The app links androidx AppCompat's resources only, so the decor and menu layouts
 * name androidx classes; an android.support screen gets the android.support class of the same
 * simple name instead. Other tags go to the default inflation (null).
 */
public class SupportViewInflater extends AppCompatViewInflater {

    private static final String[][] PACKAGES = {
            {"androidx.appcompat.widget.", "android.support.v7.widget."},
            {"androidx.appcompat.view.menu.", "android.support.v7.view.menu."},
            {"androidx.appcompat.app.", "android.support.v7.app."},
            {"androidx.core.widget.", "android.support.v4.widget."},
    };

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        for (String[] pair : PACKAGES) {
            // Only classes directly in the package match. For androidx.appcompat.widget.Toolbar no
            // dot follows the prefix, so it becomes android.support.v7.widget.Toolbar. A name in a
            // subpackage is left to default inflation.
            if (name.startsWith(pair[0]) && name.indexOf('.', pair[0].length()) < 0) {
                try {
                    Constructor<? extends View> constructor = Class.forName(pair[1] + name.substring(pair[0].length()))
                            .asSubclass(View.class).getConstructor(Context.class, AttributeSet.class);
                    return constructor.newInstance(context, attrs);
                } catch (ReflectiveOperationException e) {
                    // A missing class or constructor falls back to default inflation instead of
                    // throwing.
                    return null;
                }
            }
        }
        return null;
    }
}

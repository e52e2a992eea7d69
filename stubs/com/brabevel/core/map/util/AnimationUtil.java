/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): shows and hides a view (plain stand-in: no animation).
 */
package com.brabevel.core.map.util;

import android.view.View;

public final class AnimationUtil {
    private AnimationUtil() {
    }

    public static void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }
}

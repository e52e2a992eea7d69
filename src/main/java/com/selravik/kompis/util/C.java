/*
 * Holds app-wide static values: two easing interpolators kept in a nested holder class, and two
 * mutable static fields that screens read and write directly, with no accessors or locking.
 */
package com.selravik.kompis.util;

import android.view.animation.Interpolator;

import com.selravik.shared.util.EasingInterpolator;

import java.util.List;

/**
 * App-wide constants and the little state the screens share: the easing curves of the shopping
 * list and popup animations, the font files the app ships (assets/fonts) and whether the network
 * was last seen disconnected.
 */
public final class C {

    /** File names in assets/fonts, read once the first screen is created. */
    public static List<String> sFontLists;

    /** True after a disconnect was seen, until the network comes back. */
    public static boolean sNetworkDisconnected;

    /**
     * Private, so the class is never instantiated and everything is reached statically.
     */
    private C() {
    }

    public static final class Anim {

        /**
         * Built once when Anim is first loaded and shared by every caller.
         */
        public static final Interpolator EASE_OUT_QUART_INTERPOLATOR =
                new EasingInterpolator(EasingInterpolator.EasingCurve.easeOutQuart);

        public static final Interpolator EASE_IN_QUART_INTERPOLATOR =
                new EasingInterpolator(EasingInterpolator.EasingCurve.easeInQuart);

        private Anim() {
        }
    }
}

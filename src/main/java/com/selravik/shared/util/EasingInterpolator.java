/*
 * Adapts a fixed set of easing curves to Android's Interpolator: the animation's elapsed fraction
 * goes through getInterpolation into the chosen EasingCurve, and the eased value comes back. Most
 * curves hand four numbers (x1, y1, x2, y2) to a Bezier object, while linear returns its input
 * directly. Because enum constants are single shared objects, calling with() on one changes its
 * curve for every interpolator that uses it.
 */
package com.selravik.shared.util;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    private EasingCurve easingCurve;

    public EasingInterpolator(EasingCurve curve) {
        this.easingCurve = curve;
    }

    @Override
    public float getInterpolation(float input) {
        // The float fraction widens to double for interpolate, and the float it returns goes
        // straight back to the animation.
        float result = easingCurve.interpolate(input);
        return result;
    }

    /**
     * Enumeration of possible easing curves.
     */
    public enum EasingCurve {
        /**
         * Overrides interpolate to return its input unchanged, so this constant's Bezier is never
         * consulted.
         */
        linear(0, 0, 1, 1) {
            public float interpolate(double p) {
                return (float) p;
            }

            public String toString() {
                return "linear";
            }
        },
        ease(0.25, 0.10, 0.25, 1) {
            public String toString() {
                return "ease";
            }
        },
        easeIn(0.42, 0, 1, 1) {
            public String toString() {
                return "ease-in";
            }
        },
        easeOut(0, 0, 0.58, 1) {
            public String toString() {
                return "ease-out";
            }
        },
        easeInOut(0.42, 0, 0.58, 1) {
            public String toString() {
                return "ease-in-out";
            }
        },
        snap(0, 1, 0.5, 1), swing(0.02, 0.01, 0.47, 1),
        /**
         * These constants keep the inherited toString; the Back curves use y values below 0 or
         * above 1, such as easeInOutBack's -0.55 and 1.55.
         */
        easeInCubic(0.55, 0.055, 0.675, 0.19), easeOutCubic(0.215, 0.61, 0.355, 1), easeInOutCubic(0.645, 0.045, 0.355,
                1), easeInCirc(0.6, 0.04, 0.98, 0.335), easeOutCirc(0.075, 0.82, 0.165, 1), easeInOutCirc(0.785, 0.135,
                0.15, 0.86), easeInExpo(0.95, 0.05, 0.795, 0.035), easeOutExpo(0.19, 1, 0.22, 1), easeInOutExpo(1, 0,
                        0, 1), easeInQuad(0.55, 0.085, 0.68, 0.53), easeOutQuad(0.25, 0.46, 0.45, 0.94), easeInOutQuad(
                                0.455, 0.03, 0.515, 0.955), easeInQuart(0.895, 0.03, 0.685, 0.22), easeOutQuart(0.165,
                                        0.84, 0.44, 1), easeInOutQuart(0.77, 0, 0.175, 1), easeInQuint(0.755, 0.05,
                                                0.855, 0.06), easeOutQuint(0.23, 1, 0.32, 1), easeInOutQuint(0.86, 0,
                                                        0.07, 1), easeInSine(0.47, 0, 0.745, 0.715), easeOutSine(0.39,
                                                                0.575, 0.565, 1), easeInOutSine(0.445, 0.05, 0.55,
                                                                        0.95), easeInBack(0.6, -0.28, 0.735, 0.045), easeOutBack(
                                                                                0.175, 0.885, 0.32, 1.275), easeInOutBack(
                                                                                        0.68, -0.55, 0.265, 1.55),

        /**
         * Starts with the same (0, 0, 1, 1) numbers as linear but still goes through its Bezier;
         * callers reshape it with with().
         */
        custom(0, 0, 1, 1);

        private Bezier bezier;

        private EasingCurve(double x1, double y1, double x2, double y2) {
            bezier = new Bezier(0, 0, 1, 1);
            with(x1, y1, x2, y2);
        }

        /**
         * Replaces this shared constant's Bezier; the change reaches every EasingInterpolator
         * holding the constant until with() is called again.
         */
        public void with(double x1, double y1, double x2, double y2) {
            bezier = new Bezier(x1, y1, x2, y2);
        }

        /**
         * Passes progress to the Bezier's f method and narrows the double result to float.
         */
        public float interpolate(double progress) {
            float result = (float) bezier.f(progress);
            return result;
        }

        public String toString() {
            return "cubic-bezier(" + bezier + ")";
        }
    }
}

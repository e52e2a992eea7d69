/*
 * f clamps x to [0,1], finds with solveT the parameter t whose x(t) equals x, and returns y(t).
 * The coefficients are the curve in polynomial form and are set once in the constructor. x, y and
 * dx evaluate them by Horner's rule.
 */
package com.selravik.shared.util;

/**
 * A cubic-bezier timing curve from (0,0) to (1,1) with control points (x1,y1) and (x2,y2), as
 * CSS timing functions define it: {@link #f(double)} gives the curve's y for a given x.
 */
class Bezier {

    private static final double EPSILON = 1e-6;

    private final double mCx;
    private final double mBx;
    private final double mAx;
    private final double mCy;
    private final double mBy;
    private final double mAy;

    /**
     * Expands the control points into a·t³+b·t²+c·t for each axis. For example, x1=0.25 and
     * x2=0.25 give cx=0.75, bx=-0.75 and ax=1, so x(1)=1-0.75+0.75=1.
     */
    Bezier(double x1, double y1, double x2, double y2) {
        mCx = 3 * x1;
        mBx = 3 * (x2 - x1) - mCx;
        mAx = 1 - mCx - mBx;
        mCy = 3 * y1;
        mBy = 3 * (y2 - y1) - mCy;
        mAy = 1 - mCy - mBy;
    }

    private double x(double t) {
        return ((mAx * t + mBx) * t + mCx) * t;
    }

    private double y(double t) {
        return ((mAy * t + mBy) * t + mCy) * t;
    }

    /**
     * Derivative of x(t), the slope that each Newton step divides by.
     */
    private double dx(double t) {
        return (3 * mAx * t + 2 * mBx) * t + mCx;
    }

    /** The curve parameter t whose x is the given x: Newton's method, bisection where it fails. */
    private double solveT(double x) {
        // x itself is the first guess, since x(t) also runs from 0 to 1 as t does. Newton's method
        // gets at most 8 steps.
        double t = x;
        for (int i = 0; i < 8; i++) {
            double err = x(t) - x;
            if (Math.abs(err) < EPSILON) {
                return t;
            }
            double d = dx(t);
            // A near-flat slope would make the Newton step far too large, so bisection takes over.
            if (Math.abs(d) < EPSILON) {
                break;
            }
            t -= err / d;
        }
        // Bisection over [0,1] relies on x(t) rising with t, which holds while x1 and x2 lie in
        // [0,1].
        double lo = 0;
        double hi = 1;
        t = x;
        while (lo < hi) {
            double v = x(t);
            if (Math.abs(v - x) < EPSILON) {
                return t;
            }
            if (x > v) {
                lo = t;
            } else {
                hi = t;
            }
            double next = (hi - lo) / 2 + lo;
            // Stops once the midpoint no longer moves in double precision, and returns the closest
            // t found.
            if (next == t) {
                break;
            }
            t = next;
        }
        return t;
    }

    double f(double x) {
        // Inputs outside [0,1] are clamped to the curve's end points, so f(-0.5) is 0 and f(2) is
        // 1.
        if (x <= 0) {
            return 0;
        }
        if (x >= 1) {
            return 1;
        }
        return y(solveT(x));
    }
}

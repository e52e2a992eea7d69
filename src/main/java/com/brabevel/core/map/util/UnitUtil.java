/*
 * Converts between dp and pixels by scaling with the screen's densityDpi relative to
 * DisplayMetrics.DENSITY_DEFAULT (160). The Context overloads read densityDpi and delegate to the
 * float versions.
 */
package com.brabevel.core.map.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class UnitUtil {

    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        return convertDpToPixel(dp, resources.getDisplayMetrics().densityDpi);
    }

    public static float convertDpToPixel(float dp, float density){
        // At 480 dpi the factor is 3, so 16dp gives 48 px, and the inverse turns 48 px back into
        // 16dp.
        return dp * (density / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        return convertPixelsToDp(px, resources.getDisplayMetrics().densityDpi);
    }

    public static float convertPixelsToDp(float px, float density){
        return px / (density / DisplayMetrics.DENSITY_DEFAULT);
    }
}

/*
 * No-argument callback that makeSpannableString runs when its clickable span is tapped.
 */
package com.selravik.kompis.ksa.utils;

public interface SpannableClickListener {

    void onClick();
}

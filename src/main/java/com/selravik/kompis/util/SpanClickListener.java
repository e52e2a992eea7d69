/*
 * Callback that receives the View whose clickable text span was tapped.
 */
package com.selravik.kompis.util;

import android.view.View;

public interface SpanClickListener {

    void onClick(View widget);
}

/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): the debug marker of a graph node (a small dot).
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class NodeView extends View {
    public NodeView(Context context) {
        super(context);
        setBackgroundColor(Color.MAGENTA);
        setLayoutParams(new ViewGroup.LayoutParams(8, 8));
    }
}

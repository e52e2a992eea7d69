/*
 * Stand-in for TileView (com.qozix.tileview, the modified fork the indoor map SDK builds on; not served): the layer that draws the tiles (plain stand-in: it keeps the provider and level, draws nothing).
 */
package com.qozix.tileview.tiles;

import android.content.Context;
import android.view.View;

import com.qozix.tileview.detail.DetailLevel;
import com.qozix.tileview.graphics.BitmapProvider;

public class TileCanvasViewGroup extends View {
    private BitmapProvider bitmapProvider;
    private DetailLevel detailLevel;

    public TileCanvasViewGroup(Context context) {
        super(context);
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) { this.bitmapProvider = bitmapProvider; }
    public BitmapProvider getBitmapProvider() { return bitmapProvider; }
    public void updateTileSet(DetailLevel detailLevel) { this.detailLevel = detailLevel; }
    public void clear() { detailLevel = null; }
}

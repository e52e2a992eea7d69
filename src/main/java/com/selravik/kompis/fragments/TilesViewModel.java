/*
 * Backs the home page tiles. Two observable flags tell bound views whether to show the AR and
 * digital ticket tiles, and the resource getters read each tile's images and strings from its
 * TileType. handleClick opens the screen that matches the tile. The flag setters are
 * package-private, so only code in this package can change visibility.
 */
package com.selravik.kompis.fragments;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import com.selravik.kompis.R;
import com.selravik.kompis.ar.ArPlaybackActivity;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.digitalticket.analytics.DigitalTicketAnalytics;
import com.selravik.kompis.digitalticket.ui.DigitalTicketActivity;

import timber.log.Timber;

/**
 * View model for the tiles.
 */
public class TilesViewModel extends BaseObservable {

    /**
     * Both flags start false, so neither tile shows until a setter is called.
     */
    private boolean mShowArTile = false;
    private boolean mShowDigitalTicketTile = false;

    @Bindable
    public boolean isShowDigitalTicketTile() {
        return mShowDigitalTicketTile;
    }

    /**
     * Stores the value before notifying with a fixed field id, so a listener that reads
     * isShowDigitalTicketTile sees the new value.
     */
    void setShowDigitalTicketTile(boolean showDigitalTicketTile) {
        mShowDigitalTicketTile = showDigitalTicketTile;
        notifyPropertyChanged(101);
    }

    @Bindable
    public boolean isShowArTile() {
        return mShowArTile;
    }

    /**
     * Follows the same store-then-notify order as the digital ticket setter, with its own field
     * id.
     */
    void setShowArTile(boolean showArTile) {
        mShowArTile = showArTile;
        notifyPropertyChanged(95);
    }

    /**
     * Each resource getter only returns an id stored on the enum constant; for example, AR gives
     * R.drawable.ar_tile_image here.
     */
    @DrawableRes
    public final int getBackgroundRes(@NonNull TileType tileType) {
        return tileType.mBackgroundImage;
    }

    @DrawableRes
    public final int getOverlayImageRes(@NonNull TileType tileType) {
        return tileType.mOverlayImage;
    }

    @StringRes
    public final int getHeaderRes(@NonNull TileType tileType) {
        return tileType.mHeaderString;
    }

    @StringRes
    public final int getDescriptionRes(@NonNull TileType tileType) {
        return tileType.mDescriptionString;
    }


    /**
     * Resolves the tile to an activity intent and starts it from the view's context. A missing
     * context, disabled AR support or an unhandled tile type ends the call with nothing launched.
     */
    public void handleClick(@NonNull View view, @NonNull TileType tileType) {

        final Context context = view.getContext();
        if (context == null) {
            return;
        }

        final Intent intent;
        switch (tileType) {
            case DIGITAL_TICKET:
                intent = new Intent(context, DigitalTicketActivity.class);
                // Only the digital ticket path records analytics, tagged with the source "home
                // page", before the activity starts.
                DigitalTicketAnalytics.trackDigitalTicketTile("home page");
                break;

            case AR:
                if (!AppConfigManager.getInstance().isArSupportEnabled(context)) {
                    //Re-check AR support before launching
                    return;
                }
                intent = new Intent(context, ArPlaybackActivity.class);
                break;

            default:
                Timber.e("Not implemented yed");
                return;
        }
        context.startActivity(intent);
    }


    /**
     * Each constant fixes four resource ids. Constructor arguments run background, overlay,
     * header, description, which differs from the order the fields are declared in.
     */
    public enum TileType {
        AR(R.drawable.ar_tile_image, R.drawable.ic_ar_plus,
                R.string.ar_tile_header, R.string.ar_tile_description),
        DIGITAL_TICKET(R.drawable.tile_digital_ticket, R.drawable.ic_digital_ticket_white,
                R.string.digital_ticket_tile_header, R.string.digital_ticket_tile_description);

        private final int mBackgroundImage;
        private final int mHeaderString;
        private final int mDescriptionString;
        private final int mOverlayImage;

        TileType(@DrawableRes int backgroundImage, @DrawableRes int overlayImage,
                 @StringRes int headerString, @StringRes int descriptionString) {
            mBackgroundImage = backgroundImage;
            mOverlayImage = overlayImage;
            mHeaderString = headerString;
            mDescriptionString = descriptionString;
        }
    }

}

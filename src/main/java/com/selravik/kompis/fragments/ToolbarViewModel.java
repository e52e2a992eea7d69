/*
 * Reports whether the scanner and visual search buttons are enabled, read from AppConfigManager
 * each time a binding asks.
 */
package com.selravik.kompis.fragments;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.selravik.kompis.base.AppConfigManager;

/**
 * Binds the home screen's tool bar: the scan and the visual search buttons show only where the
 * market's configuration enables them.
 */
public final class ToolbarViewModel extends BaseObservable {

    /**
     * Nothing here calls notifyPropertyChanged, so a changed configuration shows only when the
     * binding reads the values again.
     */
    @Bindable
    public boolean isScannerEnabled() {
        return AppConfigManager.getInstance().isBarCodeEnabled();
    }

    @Bindable
    public boolean isVisualSearchEnabled() {
        return AppConfigManager.getInstance().isVisualSearchEnabled();
    }
}

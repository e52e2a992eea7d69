/*
 * Carries one flag: true asks to show the progress bar, false to hide it.
 */
package com.selravik.kompis.setting.event;

/**
 * Asks the host of the country settings to show or hide its progress bar.
 */
public class ShowProgressEvent {

    public final boolean needShow;

    public ShowProgressEvent(boolean needShow) {
        this.needShow = needShow;
    }
}

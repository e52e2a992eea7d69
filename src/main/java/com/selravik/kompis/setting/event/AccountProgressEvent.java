/*
 * Carries one flag: true asks to show the progress bar, false to hide it.
 */
package com.selravik.kompis.setting.event;

/**
 * Asks the account screen to show or hide its progress bar.
 */
public class AccountProgressEvent {

    public final boolean needShow;

    public AccountProgressEvent(boolean needShow) {
        this.needShow = needShow;
    }
}

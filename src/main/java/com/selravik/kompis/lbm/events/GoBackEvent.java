/*
 * Bus marker; the home activity pops its back stack on receiving it.
 */
package com.selravik.kompis.lbm.events;

public class GoBackEvent {
    public GoBackEvent() {}
}

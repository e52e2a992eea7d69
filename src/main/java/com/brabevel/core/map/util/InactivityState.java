/*
 * Names three display states, from fully shown, through faded, to gone.
 */
package com.brabevel.core.map.util;

public enum InactivityState {
    VISIBLE,
    FADED,
    DISAPPEARED
}

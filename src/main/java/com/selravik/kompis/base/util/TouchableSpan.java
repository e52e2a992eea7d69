/*
 * Re-exports the pressable span in the base package, handing the pressed and normal text colours
 * unchanged to the parent constructor.
 */
package com.selravik.kompis.base.util;

/**
 * The pressable text span under the base layer's name; see {@link com.selravik.kompis.util.TouchableSpan}.
 */
public abstract class TouchableSpan extends com.selravik.kompis.util.TouchableSpan {

    public TouchableSpan(int pressedTextColor, int normalTextColor) {
        super(pressedTextColor, normalTextColor);
    }
}

/*
 * Keeps the shared pressable span under this package, passing both text colours unchanged to the
 * parent constructor.
 */
package com.selravik.kompis.ksa.utils;

/**
 * The pressable text span under the KSA screens' name; see {@link com.selravik.kompis.util.TouchableSpan}.
 */
public abstract class TouchableSpan extends com.selravik.kompis.util.TouchableSpan {

    public TouchableSpan(int pressedTextColor, int normalTextColor) {
        super(pressedTextColor, normalTextColor);
    }
}

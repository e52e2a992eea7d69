package com.selravik.kompis.ksa.utils;

/**
 * The pressed-link movement under the KSA screens' name; see
 * {@link com.selravik.kompis.util.LinkTouchMovementMethod}.
 */
public class LinkTouchMovementMethod extends com.selravik.kompis.util.LinkTouchMovementMethod {
}

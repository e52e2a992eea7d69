package com.selravik.kompis.util;

/**
 * The Custom Tabs helper under the name the older screens import; the work is done by
 * {@link com.selravik.kompis.base.util.ChromeCustomTabsHelper}.
 */
public class ChromeCustomTabsHelper extends com.selravik.kompis.base.util.ChromeCustomTabsHelper {
}

/*
 * Reuses StoreLocatorActivity unchanged under an extended-content class name.
 */
package com.selravik.kompis.extendedcontent;

import com.selravik.kompis.stores.StoreLocatorActivity;

public class ECStoreLocatorActivity extends StoreLocatorActivity {
}

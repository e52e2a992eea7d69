package com.selravik.kompis.extendedcontent;

/**
 * The event posted by {@link ECNearestStoreFragment} to move on
 * to the {@link ECQRFirstTimeFragment}.
 */
public class ECQRFirstTimeEvent {

}

/*
 * Declares one method for showing a product's point of interest on a map.
 */
package com.selravik.kompis.base.indoor;

public interface ProductNavigation {

    void showProductPoiOnMap();
}

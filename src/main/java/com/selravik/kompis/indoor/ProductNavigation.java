/*
 * Lets an implementer be asked to show a product's POI on the map.
 */
package com.selravik.kompis.indoor;

public interface ProductNavigation {

    void showProductPoiOnMap();
}

package com.selravik.kompis.base.products;

/**
 * public interface {@link RetailProductLocation} define the generic product Location in store.
 */
public interface RetailProductLocation {

    /**
     * get the location.
     *
     * @return the Location
     */
    String getLocation();

    /**
     * set the location.
     *
     * @param productLocation product Location in a store
     */

    void setLocation(String productLocation);

    /**
     * @return the Aisle
     */
    String getAisle();

    /**
     * @param productLocationAisle product Aisle in a store
     */
    void setAisle(String productLocationAisle);

}

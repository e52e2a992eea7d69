/*
 * Holds the list of RetailItemCommPrice entries read by Gson from the JSON key
 * RetailItemCommPrice, which is the end of the StoreOffer price chain.
 */
package com.selravik.shared.localoffer.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.shared.products.model.RetailItemCommPrice;

import java.io.Serializable;
import java.util.List;

public class StorePriceList implements Serializable {

    private static final long serialVersionUID = 412167142737094219L;

    @SerializedName("RetailItemCommPrice")
    private List<RetailItemCommPrice> mRetailItemCommPrice;

    /**
     * @return The RetailItemCommPrice
     */
    public List<RetailItemCommPrice> getRetailItemCommPrice() {
        return mRetailItemCommPrice;
    }

    @Override
    public String toString() {
        // The label reads RetailItemCommPriceList, not the class name, and prints each price
        // through its own toString.
        return "RetailItemCommPriceList [mRetailItemCommPrice=" + mRetailItemCommPrice + "]";
    }
}

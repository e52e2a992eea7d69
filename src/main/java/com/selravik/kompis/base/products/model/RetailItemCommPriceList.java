package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * retail item comm price
 * <pre>
 * &lt;xsd:complexType name="RetailItemCommPriceList" /&gt;
 * </pre>
 *
 */
public class RetailItemCommPriceList implements Serializable {

    @SerializedName("RetailItemCommPrice")
    private List<RetailItemCommPrice> mRetailItemCommPrice;

    /**
     * This method must not return <code>null</code>.
     *
     * @return list of RetailItemCommPrice
     */
    public List<RetailItemCommPrice> getRetailItemCommPrice() {
        // A null field gives an immutable empty list, keeping the "never null" contract.
        return mRetailItemCommPrice == null ? Collections.emptyList() : mRetailItemCommPrice;
    }

    @Override
    public String toString() {
        return "RetailItemCommPriceList [mRetailItemCommPrice=" + mRetailItemCommPrice + "]";
    }
}

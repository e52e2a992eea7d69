/*
 * Wraps the JSON array under the key RetailItemCustomerMaterial as a list of material entries. The
 * getter returns that list unchanged and possibly null, and toString embeds each entry's toString.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * RetailItemCustomerMaterialList POJO Class
 *
 */
public class RetailItemCustomerMaterialList {

    @SerializedName("RetailItemCustomerMaterial")
    private List<RetailItemCustomerMaterial> mRetailItemCustomerMaterial;

    public List<RetailItemCustomerMaterial> getRetailItemCustomerMaterial() {
        return mRetailItemCustomerMaterial;
    }

    @Override
    public String toString() {
        return "RetailItemCustomerMaterialList [mRetailItemCustomerMaterial="
                + mRetailItemCustomerMaterial + "]";
    }

}

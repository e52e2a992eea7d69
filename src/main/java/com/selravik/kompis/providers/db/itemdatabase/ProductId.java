/*
 * Value type embedded in RicItemChildEntity, supplying its type, productId and definedProductId
 * columns; equality and hashing use only type and productId.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

import java.util.Objects;

public class ProductId {
    @ColumnInfo(name = "type")
    @NonNull
    private final String mType;

    @ColumnInfo(name = "productId")
    @NonNull
    private final String mProductId;

    @ColumnInfo(name = "definedProductId")
    @NonNull
    private String mDefinedProductId;

    public ProductId(String mType, String mProductId) {
        this.mType = mType;
        this.mProductId = mProductId;
        // Joined with a comma, e.g. type "ART" and product id "123" give "ART,123".
        mDefinedProductId = mType + "," + mProductId;
    }

    public String getType() {
        return mType;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getDefinedProductId() {
        return mDefinedProductId;
    }

    /**
     * Lets a stored value replace the derived one; equals and hashCode ignore this field, so
     * changing it never alters set membership.
     */
    public void setDefinedProductId(String definedProductId) {
        mDefinedProductId = definedProductId;
    }


    @Override
    public boolean equals(Object pO) {
        if (this == pO) return true;
        if (!(pO instanceof ProductId)) return false;
        ProductId productId = (ProductId) pO;
        return Objects.equals(mType, productId.mType) &&
                Objects.equals(mProductId, productId.mProductId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType, mProductId);
    }
}

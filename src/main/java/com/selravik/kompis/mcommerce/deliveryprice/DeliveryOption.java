/*
 * Serializable value object for one delivery choice: transport method, a delivery time window, the
 * package count, a time-group id and the products it covers. Both window ends are stored as epoch
 * milliseconds, and 0 stands for a missing date.
 */
package com.selravik.kompis.mcommerce.deliveryprice;

import com.selravik.kompis.mcommerce.checkout.ProductItemHolder;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DeliveryOption implements Serializable {

    public enum TransportMethod { PARCEL, TRUCK }

    private final TransportMethod mTransportMethod;
    private final long mFromDateTime;
    private final long mToDateTime;
    private final int mNumberOfPackages;
    private final String mTimeGroupId;
    private final List<ProductItemHolder> mProductItemHolderList;

    public DeliveryOption(TransportMethod transportMethod, Date fromDateTime, Date toDateTime,
        int numberOfPackages, String timeGroupId, List<ProductItemHolder> productItemHolderList) {
        mTransportMethod = transportMethod;
        // A null date is stored as 0 and the getters turn 0 back into null, so a date at exactly
        // the epoch also reads back as null.
        mFromDateTime = fromDateTime != null ? fromDateTime.getTime() : 0;
        mToDateTime = toDateTime != null ? toDateTime.getTime() : 0;
        mNumberOfPackages = numberOfPackages;
        mTimeGroupId = timeGroupId;
        mProductItemHolderList = productItemHolderList;
    }

    public Date getToDateTime() {
        // A new Date is built on each call, so a caller changing the returned object does not
        // change the stored time.
        return mToDateTime != 0 ? new Date(mToDateTime) : null;
    }

    public Date getFromDateTime() {
        return mFromDateTime != 0 ? new Date(mFromDateTime) : null;
    }

    public TransportMethod getTransportMethod() {
        return mTransportMethod;
    }

    public int getNumberOfPackages() {
        return mNumberOfPackages;
    }

    public String getTimeGroupId() {
        return mTimeGroupId;
    }

    public List<ProductItemHolder> getProductItemHolderList() {
        return mProductItemHolderList;
    }
}

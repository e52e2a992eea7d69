/*
 * A sales order reply that also carries a session user id and cookie; convertToLocalObject joins
 * both into a DeliveryPriceHolder.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.mcommerce.checkout.ActiveCheckout;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryPriceHolder;

import timber.log.Timber;

class DeliveryPriceModel extends SalesOrderModel {
    @SerializedName("userId")
    private String mSessionUserId;

    @SerializedName("Set-Cookie")
    private String mUserCookie;

    private String getSessionUserId() {
        return mSessionUserId;
    }

    private String getSessionCookie() {
        return mUserCookie;
    }

    /**
     * Returns null when the user id or cookie is null or empty, or when
     * SalesOrderModel.convertToLocalObject yields null, so callers must check for null. The
     * response itself must not be null, since it is read at once.
     */
    public static DeliveryPriceHolder convertToLocalObject(DeliveryPriceModel deliveryPriceResponse) {
        String userId = deliveryPriceResponse.getSessionUserId();
        String userCookie = deliveryPriceResponse.getSessionCookie();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userCookie)) {
            Timber.e("Unable to parse user id / cookie, deliveryPriceModel: %s", deliveryPriceResponse);
            return null;
        }
        // Built before the order is converted, but used only if that conversion succeeds.
        ActiveCheckout.SessionUserHolder sessionUserHolder = new ActiveCheckout.SessionUserHolder(userId, userCookie);

        SalesOrderHolder salesOrder = SalesOrderModel.convertToLocalObject(deliveryPriceResponse);
        if (salesOrder == null) {
            return null;
        }

        return salesOrder.convertToDeliveryPriceHolder(sessionUserHolder);
    }
}

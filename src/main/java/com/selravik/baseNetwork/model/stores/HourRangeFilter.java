/*
 * One opening-hour span from the response, holding its begin and end as the raw strings of
 * HourRangeBegin and HourRangeEnd.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for HourRangeFilter  object.
 */
public class HourRangeFilter implements Serializable {

    /**
     * unique id.
     */
    private static final long serialVersionUID = 7754491887626691844L;

    /**
     * HourRangeBegin of APIReponse
     */
    @SerializedName("HourRangeBegin")
    private String mHourRangeBegin;

    /**
     * HourRangeEnd of APIReponse
     */
    @SerializedName("HourRangeEnd")
    private String mHourRangeEnd;


    public HourRangeFilter() {
        super();
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "HourRangeFilter [mHourRangeBegin=" + mHourRangeBegin +
                ", mHourRangeEnd=" + mHourRangeEnd + "]";
    }

    /**
     * Neither value is parsed or checked against the other, so format and ordering are whatever
     * the response sent, and either may be null.
     */
    public String getHourRangeBegin() {
        return mHourRangeBegin;
    }

    public String getHourRangeEnd() {
        return mHourRangeEnd;
    }
}

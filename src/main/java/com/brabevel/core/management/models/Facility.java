/*
 * Models a facility identified only by its integer id: equality and copy both rest on that id, and
 * toString prints it. The nested Builder turns a JSON string into a Facility through Gson,
 * recording a DataErrors entry on errorList instead of throwing when the input is empty or cannot
 * be parsed.
 */
package com.brabevel.core.management.models;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.dataaccess.models.BaseDataBuilder;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dataaccess.models.DataErrors;

/**
 * Facility - model class, identified by a unique facility id.
 */
public class Facility extends BaseDataModel<Facility> {

    public static int INVALID_FACILITY_ID = -999;

    /**
     * Unique facility id
     */
    @Expose
    @SerializedName("facilityId")
    @NonNull
    private int facilityId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public int getFacilityId() {
        return facilityId;
    }

    /**
     * Facility allocation
     * @param facilityId - unique facility id
     */
    public Facility(int facilityId) {
        this.facilityId = facilityId;
    }

    @Override
    public String toString() {
        return "Facility (" + facilityId + ")";
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when the ids match, so new Facility(5) equals another new Facility(5); any
        // non-Facility, including null, is unequal.
        return (obj instanceof Facility && getFacilityId() == ((Facility)obj).getFacilityId());
    }

    public Facility copy() {
        return new Facility(this.facilityId);
    }

    public static class Builder extends BaseDataBuilder {
        /**
         * The Builder's own id changes only through setFacilityId; jsonObject writes its result to
         * objectToBeBuilt and leaves this field alone.
         */
        @Expose
        @SerializedName("facilityId")
        @NonNull
        private int facilityId;

        public int getFacilityId() {
            return facilityId;
        }

        public void setFacilityId(int newFacilityId) {
            this.facilityId = newFacilityId;
        }

        @Override
        public BaseDataBuilder jsonObject(String data) {
            Gson gson = new Gson();

            // Null, the empty string and an empty JSON object "{}" are all rejected as
            // INVALID_DATA without calling Gson.
            if (data != null && !data.equals("") && !data.equals("{}")) {
                try {
                    // Parses the data as Facility, so the built object is a Facility.
                    this.objectToBeBuilt = gson.fromJson(data, Facility.class);
                    Log.v(TAG, "Built Facility object (" + this.objectToBeBuilt + ") from '" + data + "'");
                } catch (JsonParseException parsingError) {
                    errorList.add(DataErrors.ERROR_JSON_FORMAT);
                    Log.e(TAG, "Cannot parse Facility, data is not in Json format" + parsingError.getMessage());
                } catch (Exception e) {
                    errorList.add(DataErrors.INVALID_DATA);
                    Log.e(TAG, "Cannot parse Facility, exception occurred - " + e.getMessage());
                }
            } else {
                errorList.add(DataErrors.INVALID_DATA);
                Log.e(TAG, "Cannot parse Facility, data is empty");
            }

            // Returns this even on failure, so callers must inspect errorList rather than expect
            // an exception.
            return this;
        }
    }
}

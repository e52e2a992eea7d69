/*
 * Serializable sort option whose number and type both stay strings, as they arrive in the JSON.
 */
package com.selravik.shared.browse.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SortRelevance implements Serializable {

	private static final long serialVersionUID = 9094577866669424756L;

	@SerializedName("SortNo")
    private String SortNo;

    @SerializedName("SortType")
    private String SortType;

    public String getSortType() {
		return SortType;
	}

    public String getSortNo() {
        return SortNo;
    }

    /**
     * The printed labels carry an "m" prefix that the field names lack.
     */
    @Override
	public String toString() {

        return "SortRelevance [mSortNo=" + SortNo + ", mSortType=" + SortType
                + "]";
	}

}

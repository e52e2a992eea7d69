/*
 * Gson-mapped, serializable holder for the sort options in the "SortRelevance" JSON field; the
 * getter returns the parsed list, which is null when the field was absent.
 */
package com.selravik.shared.sort.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SortList implements Serializable {

    private static final long serialVersionUID = -5117963438458209013L;

    @SerializedName("SortRelevance")
    private List<SortRelevance> mSortRelevanceList;

    public List<SortRelevance> getSortRelevanceList() {
        return mSortRelevanceList;
    }
}

/*
 * Gson-mapped, serializable holder for the "SortRelevance" array of a sort response; the getter
 * hands JavaUtil.safeValue an immutable empty list as the fallback for an absent array.
 */
package com.selravik.kompis.base.sort.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SortList implements Serializable {

    private static final long serialVersionUID = -5117963438458209013L;

    @SerializedName("SortRelevance")
    private List<SortRelevance> mSortRelevanceList;

    public List<SortRelevance> getSortRelevanceList() {
        return JavaUtil.safeValue(mSortRelevanceList, Collections.emptyList());
    }

}

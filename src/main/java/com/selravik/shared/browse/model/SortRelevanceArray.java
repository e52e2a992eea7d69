/*
 * Serializable Gson model wrapping the list of sort relevance entries read from the
 * "SortRelevance" JSON key.
 */
package com.selravik.shared.browse.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SortRelevanceArray implements Serializable {

	private static final long serialVersionUID = 2210975212443012833L;

	/**
	 * Stays null when the key is absent, and toString then prints null.
	 */
	@SerializedName("SortRelevance")
	private List<SortRelevance> mSortRelevance;

	public List<SortRelevance> getSortRelevance() {
		return mSortRelevance;
	}

	@Override
	public String toString() {
		return "SortRelevanceArray [mSortRelevance=" + mSortRelevance + "]";
	}
}

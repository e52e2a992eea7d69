/*
 * Serializable holder for a list of SortRelevance entries, exposed by one getter that returns the
 * stored list itself.
 */
package com.selravik.shared.cart.model;

import java.io.Serializable;
import java.util.List;

public class SortRelevanceList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private List<SortRelevance> SortRelevance;
	
	public List<SortRelevance> getSortrelevance() {
		return SortRelevance;
	}
	
}

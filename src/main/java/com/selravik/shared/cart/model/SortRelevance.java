/*
 * Holds a sort number and a sort type as plain strings for the cart model.
 */
package com.selravik.shared.cart.model;

public class SortRelevance {
	private String SortNo;
	private String SortType;
	public String getSortNo() {
		return SortNo;
	}
	public void setSortNo(String sortNo) {
		SortNo = sortNo;
	}
	public String getSortType() {
		return SortType;
	}
}

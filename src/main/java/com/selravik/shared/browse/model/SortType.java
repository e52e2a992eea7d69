/*
 * Three sort orders, whose name() strings are name, relevence and price.
 */
package com.selravik.shared.browse.model;

public enum SortType  {
	name,
	relevence,
	price;
}

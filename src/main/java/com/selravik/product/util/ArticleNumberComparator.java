/*
 * Orders RetailItemCommChild items by the compareTo result of their getItemNo values.
 * PackageListAdapter sorts its list with it.
 */
package com.selravik.product.util;

import com.selravik.kompis.base.products.model.RetailItemCommChild;

import java.io.Serializable;
import java.util.Comparator;

public class ArticleNumberComparator implements Comparator<RetailItemCommChild>, Serializable {

	@Override
	public int compare(RetailItemCommChild item1, RetailItemCommChild item2) {
	    return item1.getItemNo().compareTo(item2.getItemNo());
	}
}

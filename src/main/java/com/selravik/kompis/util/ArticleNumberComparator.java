/*
 * Orders RetailItemCommChild items by the natural ordering of their item numbers. It is
 * Serializable so that it can be stored with serializable sorted collections.
 */
package com.selravik.kompis.util;

import com.selravik.kompis.base.products.model.RetailItemCommChild;

import java.io.Serializable;
import java.util.Comparator;

public class ArticleNumberComparator implements Comparator<RetailItemCommChild>, Serializable {
    @Override
    public int compare(RetailItemCommChild lhs,
                       RetailItemCommChild rhs) {
        return (lhs.getItemNo().compareTo(rhs.getItemNo()));
    }
}

package com.selravik.kompis.util;

import com.selravik.kompis.base.util.LocaleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Util class to perform action in list
 *
 */
public final class ListUtil {

    private ListUtil() {
        throw new UnsupportedOperationException("This class should not be instantiated!");
    }

    /**
     * Returns a new list holding at most max size items of the input list, reversed for RTL languages.
     *
     * @param list    input list
     * @param maxSize maximum list size
     * @param item    item added to the tail of the list (head for RTL) if the input list has more items than max size
     * @return the truncated list
     */
    public static List<?> getTruncatedList(List<?> list, int maxSize, Object item) {
        List<?> filteredList = new ArrayList<>();
        int max = Math.min(list.size(), maxSize);

        if (LocaleUtil.isLanguageRTLSupported()) {
            for (int i = max - 1; i >= 0; i--) {
                ((List<Object>) filteredList).add(list.get(i));
            }
        } else {
            for (int i = 0; i <= max - 1; i++) {
                ((List<Object>) filteredList).add(list.get(i));
            }
        }

        // The item is added only when something was cut off; a list of exactly maxSize gets no
        // extra item.
        if (list.size() > maxSize) {
            if (LocaleUtil.isLanguageRTLSupported())
                ((List<Object>) filteredList).add(0, item);
            else
                ((List<Object>) filteredList).add(item);
        }
        return filteredList;
    }
}

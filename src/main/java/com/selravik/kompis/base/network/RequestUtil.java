package com.selravik.kompis.base.network;

public final class RequestUtil {

    public static final String ADPTER_PROCEDURE_PIP_AKMAI = "getproductinfo";
    public static final String ADPTER_PROCEDURE_GET_CONFIGURATION_AKMAI = "getconfiguration";
    public static final String ADPTER_PROCEDURE_GET_PRODUCT_SEARCH_AKMAI = "search";
    public static final String ADPTER_PROCEDURE_GET_PRODUCT_LIST_AKMAI = "getproductlistforcategory";
    public static final String ADPTER_PROCEDURE_GET_CATALOGUE_AKMAI = "getcatalogelements";

    private RequestUtil() {
    }

    /*
    Return first index (1-based) of the given page, with 50 items per page.
     */
    public static int getStartIndexForPage(int page) {
        // Page 1 starts at 1, page 2 at 51, page 3 at 101; page numbers are 1-based.
        int startIndex = 1 + (((page - 1) * 50));
        return startIndex;
    }

    /*
    Return last index, counted from the first page, with 50 items per page.
     */
    public static int getLastIndexForPage(int page) {
        // Page 1 ends at 50, page 2 at 100, so the range is inclusive of both start and last
        // index.
        return page * 50;
    }

}

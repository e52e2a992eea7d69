/*
 * Builds the request objects the app sends to its backend. KompisRequest objects carry a full REST
 * URL and a fixed header map. WLRequest objects name an adapter and a procedure, and carry their
 * input as a JSON string under the "parameters" header. REST URLs come from a cached template
 * filled with retail code, language, adapter and procedure, and can be extended with an encoded
 * query string. JSON parameters hold language, country and contract fields plus caller key/value
 * pairs. Both URL templates are read from LibConfig on first use and kept in static fields;
 * setApiBaseUri can replace the REST one.
 */
package com.selravik.shared.network;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selravik.baseNetwork.network.KompisRequest;
import com.selravik.baseNetwork.network.WLRequest;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.LibConfig;
import com.selravik.shared.cart.model.ShoppingBagSection;
import com.selravik.kompis.base.filter.model.AppliedFilters;
import com.selravik.shared.localoffer.model.LocalOfferFilter;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.user.model.CaptchaResponse;
import com.selravik.shared.user.model.UserDetails;
import com.selravik.shared.util.LocationUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

@SuppressWarnings({"FieldCanBeLocal", "JavaDoc", "unused"})
public final class RequestUtil {
    // Sent with the form-encoded content type by the shopping bag write requests and the session
    // check.
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    // Procedure names are the last path segment of the REST template, or the procedure argument of
    // a WLRequest or invoke-style URL.
    public static final String ADPTER_PROCEDURE_GET_PRODUCT_SEARCH_AKMAI = "search";
    public static final String ADPTER_PROCEDURE_GET_PRODUCT_LIST_AKMAI = "getproductlistforcategory";
    public static final String ADPTER_PROCEDURE_PIP_AKMAI = "getproductinfo";
    public static final String ADPTER_PROCEDURE_GET_CATALOGUE_AKMAI = "getcatalogelements";
    private static final String ADPTER_PROCEDURE_GET_ALL_COMPAINGS_REVISED = "getallcampaignsR1";
    private static final String ADPTER_PROCEDURE_GET_ALL_LOCAL_OFFERS = "getoffers";
    private static final String ADPTER_PROCEDURE_GET_ALL_LOCAL_OFFER_PRODUCTS = "getproductsforstoreoffers";
    private static final String ADPTER_PROCEDURE_GET_STORE_LIST_AKMAI = "getstores";
    private static final String ADPTER_PROCEDURE_GET_STOCK_AVAILABILITY_REST = "getstockavailable";
    private static final String ADPTER_PROCEDURE_GET_LATEST_SHOPPING_LIST = "getLatestShoppingList";
    private static final String ADAPTOR_PROCEDURE_CAPTCHA = "getCaptcha";
    private static final String ADPTER_PROCEDURE_GET_CHECK_VALID_SESSION = "checkValidSession";
    private static final String ADPTER_PROCEDURE_GET_SHOPPING_BAGS = "getShoppingBags";
    private static final String ADPTER_PROCEDURE_GET_SHOPPING_BAG = "getShoppingBag";
    private static final String ADPTER_PROCEDURE_PUT_SHOPPING_BAGS = "putShoppingBag";
    private static final String ADPTER_PROCEDURE_SYNC_SHOPPING_BAG = "syncShoppingBag";
    private static final String ADPTER_PROCEDURE_DELETE_SHOPPING_BAGS = "deleteShoppingBagItem";
    private static final String ADPTER_PROCEDURE_UPDATE_SHOPPING_BAGS = "updateShoppingBagItem";


    public static final String ADPTER_PROCEDURE_GET_CONFIGURATION_AKMAI = "getconfiguration";
    private static final String ADPTER_PROCEDURE_AUTH = "getAuthenticationR1";
    private static final String WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";

    // Adapter names fill the third slot of the REST template, or name the adapter of a WLRequest
    // or invoke-style URL.
    private static final String KOMPIS_SECURE_ADAPTER = "KompisSecureAdapter";
    private static final String ADPTER_RANGE_ADAPTER = "rangeadaptor";

    private static final String ADPTER_STORE_ADAPTER = "storeadaptor";
    private static final String ADPTER_SEARCH_ADAPTER = "searchadaptor";
    private static final String ADPTER_AUTH_ADAPTER = "AuthenticationAdapter";

    // Keys for the JSON parameters string built by getRequestParamWithConsumerAndContractID.
    private static final String LANGUAGE_PARAM_KEY = "languageCode";
    private static final String COUNTRY_PARAM_KEY = "countryCode";
    private static final String ITEMS = "items";
    private static final String COLOR = "color";
    private static final String PRICE = "price";

    // Query string keys used by getProductListQueryMap and the local offer builders.
    private static final String SORT_TYPE = "sorttype";
    private static final String SORT_ORDER = "sortorder";
    private static final String CHAPTER_ID = "chapterid";
    private static final String SYSTEM_CHAPTER_ID = "systemchapterid";
    private static final String BUYABLE_ONLINE = "buyableonline";
    private static final String INDEX_FROM = "indexfrom";
    private static final String INDEX_TO = "indexto";
    private static final String STORE_ID = "storeid";
    private static final String QUERY = "query";
    private static final String OFFER_TYPE = "offertype";

    // Keys inside the JSON "parameters" payload of the shopping bag, login and sign-up requests;
    // PARAM_HEADER_KEY is the header name that carries that payload.
    private static final String SHOPPING_LIST_PARAM_KEY = "shoppinglist";
    private static final String PASSWORD_PARAM_KEY = "password";
    private static final String USER_NAME_KEY_PARAM_KEY = "userName";
    private static final String BAG_ID_PARAM_KEY = "bagId";
    private static final String SET_COKKIES_PARAM_KEY = "setCookie";
    private static final String USER_DETAILS_PARAM_KEY = "UserDetails";
    private static final String CAPTCHA_DETAILS_PARAM_KEY = "Captcha";
    private static final String PARAM_HEADER_KEY = "parameters";


    private static final String STORES = "stores";
    private static final String UTF_8 = "UTF-8";
    // Prefix for the debug log line each builder writes before setting its URI.
    private static final String FINAL_URL = "final URI ";
    private static final String ADAPTOR_PROCEDURE_CREATE_ACCOUNT = "createAccount";
    // Lazily built URL templates, shared by all callers for the life of the process once set.
    private static String API_URI = null;
    private static String API_URI_NEW = null;

    // One Gson instance, reused for every parameter payload.
    private static final Gson mGson = new Gson();

    @NonNull
    private static String apiURI() {
        if (API_URI == null) {
            // Built once from serverURI and serverContext; the two %s slots take adapter and
            // procedure, and the parameters list is always empty, so request data must travel in
            // headers.
            API_URI = LibConfig.getInstance().getServerConfig().serverURI + LibConfig.getInstance().getServerConfig().serverContext + "/invoke?adapter=%s&procedure=%s&parameters=[]";
        }
        return API_URI;
    }

    @NonNull
    private static String getCompleteApiUri() {
        if (API_URI_NEW == null) {
            // Only the first call reads restServerURI from LibConfig; later calls reuse the cached
            // template.
            setApiBaseUri(LibConfig.getInstance().getServerConfig().restServerURI);
        }
        return API_URI_NEW;
    }

    public static void setApiBaseUri(@Nullable String baseUri) {
        // A null base is ignored, so a template set earlier stays in place.
        if (baseUri != null) {
            // The four %s slots are filled in order with retail code, language code, adapter and
            // procedure, for example base/{retail}/{lang}/retail/maws/storeadaptor/getstores.
            API_URI_NEW = baseUri + "/%s/%s/retail/maws/%s/%s";
        }
    }

    private RequestUtil() {
    }

    @Deprecated
    public static KompisRequest getPIPRequest(String itemType, String productID) {
        KompisRequest kr = new KompisRequest();

        // Lowercases with Locale.US so the result doesn't change with the device locale; the path
        // ends in items/{type},{productID}.
        String finalURI = getAkmaiURI(ADPTER_RANGE_ADAPTER, ADPTER_PROCEDURE_PIP_AKMAI) + "/" + ITEMS + "/" + itemType.toLowerCase(Locale.US) + "," + productID;

        kr.setHeader(getHeader());
        Timber.d("%s%s", FINAL_URL, finalURI);
        kr.setUri(finalURI);
        return kr;
    }

    @Deprecated
    public static KompisRequest getStoresRequest(String retailCode, String language) {
        KompisRequest kr = new KompisRequest();
        // Fills the template with the caller's retail and language codes instead of the ones from
        // LocationUtil that getAkmaiURI uses.
        String finalURI = String.format(getCompleteApiUri(), retailCode, language, ADPTER_STORE_ADAPTER, ADPTER_PROCEDURE_GET_STORE_LIST_AKMAI);

        kr.setHeader(getHeader());
        Timber.d("%s%s", FINAL_URL, finalURI);
        kr.setUri(finalURI);
        return kr;
    }

    // Wraps the WLRequest constructor so the shopping bag builders share one creation point.
    private static WLRequest createWLRequest(String adapterName, String procedureName, HashMap<String, String> header) {
        return new WLRequest(adapterName, procedureName, header);
    }

    @Deprecated
    public static KompisRequest getAllCampaigns(String storeID) {
        KompisRequest kr = new KompisRequest();
        // Appends the store ID as a stores/{storeID} path segment instead of a query parameter.
        String finalURI = getAkmaiURI(ADPTER_STORE_ADAPTER, ADPTER_PROCEDURE_GET_ALL_COMPAINGS_REVISED) + "/" + STORES + "/" + storeID;
        kr.setHeader(getHeader());
        Timber.d("%s%s", FINAL_URL, finalURI);
        kr.setUri(finalURI);
        return kr;
    }

    @Deprecated
    public static KompisRequest getLocalStoreOffers(String storeID) {
        KompisRequest kr = new KompisRequest();

        String finalURI = getAkmaiURI(ADPTER_STORE_ADAPTER, ADPTER_PROCEDURE_GET_ALL_LOCAL_OFFERS);

        // The store ID travels as a "storeid" query parameter, and buildQueryStringUrl encodes it.
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put(STORE_ID, storeID);

        finalURI = buildQueryStringUrl(finalURI, queryMap);

        kr.setHeader(getHeader());
        Timber.d("%s%s", FINAL_URL, finalURI);
        kr.setUri(finalURI);
        return kr;
    }

    public static KompisRequest getLocalStoreOfferProducts(String storeID, LocalOfferFilter offerFilter) {
        KompisRequest kr = new KompisRequest();

        String finalURI = getAkmaiURI(ADPTER_STORE_ADAPTER, ADPTER_PROCEDURE_GET_ALL_LOCAL_OFFER_PRODUCTS);

        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put(STORE_ID, storeID);

        // The offer type is sent only when the filter has a non-empty one; with a null filter only
        // storeid is sent.
        if (offerFilter != null && !TextUtils.isEmpty(offerFilter.getOfferType())) {
            queryMap.put(OFFER_TYPE, offerFilter.getOfferType());
        }

        // The index range is sent only when it spans at least one step, for example indexFrom 1
        // and indexTo 50 adds both keys, while 0 and 0 adds neither.
        if (offerFilter != null && offerFilter.getIndexTo() - offerFilter.getIndexFrom() > 0) {
            queryMap.put(INDEX_FROM, String.valueOf(offerFilter.getIndexFrom()));
            queryMap.put(INDEX_TO, String.valueOf(offerFilter.getIndexTo()));
        }

        finalURI = buildQueryStringUrl(finalURI, queryMap);

        kr.setHeader(getHeader());
        Timber.d("%s%s", FINAL_URL, finalURI);
        kr.setUri(finalURI);
        return kr;
    }


    @Deprecated
    public static KompisRequest getProductStockInfoRequest(@NonNull String storeID, @NonNull RetailItemCommunication item) {
        KompisRequest kr = new KompisRequest();
        // Marks the request for batch handling; the other KompisRequest builders here leave the
        // flag unset.
        kr.setBatchRequest(true);
        StringBuilder params = new StringBuilder();
        String itemType = item.getItemType();
        // A missing item type is logged and replaced with an empty string so lowercasing can't
        // throw, giving a path segment like ",12345".
        if (itemType == null) {
            Timber.e(new IllegalArgumentException("Item type is null for item: " + item.getItemNo()));
            itemType = "";
        }
        params.append(itemType.toLowerCase(Locale.US)).append(',').append(item.getItemNo());
        // Path has the form .../stores/{storeID}/items/{type},{itemNo}.
        String finalURI = getAkmaiURI(ADPTER_STORE_ADAPTER, ADPTER_PROCEDURE_GET_STOCK_AVAILABILITY_REST) + "/" + STORES + "/" + storeID + "/" + ITEMS + "/" + params.toString();

        kr.setHeader(getHeader());
        Timber.d("%s%s", FINAL_URL, finalURI);
        kr.setUri(finalURI);
        return kr;
    }

    @Deprecated
    public static KompisRequest getGetCatalogRequest() {
        KompisRequest kr = new KompisRequest();
        String finalURI = getAkmaiURI(ADPTER_RANGE_ADAPTER, ADPTER_PROCEDURE_GET_CATALOGUE_AKMAI);

        kr.setHeader(getHeader());
        Timber.d("%s%s", FINAL_URL, finalURI);
        kr.setUri(finalURI);
        return kr;
    }

    @Deprecated
    public static KompisRequest getProductListRequest(String catelogID, String subCategoryID, AppliedFilters appliedFilters, int pageNo) {
        KompisRequest kr = new KompisRequest();

        // Category and subcategory IDs become path segments; paging and filters go into the query
        // string.
        String finalURI = getAkmaiURI(ADPTER_RANGE_ADAPTER, ADPTER_PROCEDURE_GET_PRODUCT_LIST_AKMAI) + "/" + catelogID + "/" + subCategoryID;
        // Passes null search text, so no "query" key is added.
        HashMap<String, String> queryMap = getProductListQueryMap(appliedFilters, null, pageNo);

        finalURI = buildQueryStringUrl(finalURI, queryMap);

        kr.setHeader(getHeader());
        Timber.d("%s%s", FINAL_URL, finalURI);
        kr.setUri(finalURI);
        return kr;
    }

    @Deprecated
    public static KompisRequest getTextSearchRequest(String searchText, AppliedFilters appliedFilters, int pageNo, int sessionTimeout) {
        KompisRequest kr = new KompisRequest();

        // Search text goes into the query string with the same paging and filter keys as product
        // lists.
        HashMap<String, String> queryMap = getProductListQueryMap(appliedFilters, searchText, pageNo);

        String finalURI = buildQueryStringUrl(getAkmaiURI(ADPTER_SEARCH_ADAPTER, ADPTER_PROCEDURE_GET_PRODUCT_SEARCH_AKMAI), queryMap);

        kr.setHeader(getHeader());
        // Only this builder sets a session timeout on its request.
        kr.setSessionTimeOut(sessionTimeout);
        Timber.d("%s%s", FINAL_URL, finalURI);
        kr.setUri(finalURI);
        return kr;
    }

    private static HashMap<String, String> getHeader(String... headers) {
        // Called with no arguments by every KompisRequest builder except the guest shopping list
        // one; the WLRequest builders pass the "parameters" JSON and sometimes a content type.
        return getHeaderWithContract(headers);
    }

    // Extra headers come as key/value pairs; an odd count yields null.
    private static HashMap<String, String> getHeaderWithContract(String... headers) {
        HashMap<String, String> headersMap = new HashMap<>();
        // Default headers; extra pairs with the same key replace them, since put overwrites.
        headersMap.put("Accept", "application/vnd.iows+json;version=1.1");
        headersMap.put("consumer", "YOUR_CONSUMER_ID");
        headersMap.put("contract", "YOUR_CONTRACT_ID");
        headersMap.put("api-version", "1.0");

        if (headers != null && headers.length > 0) {
            if (headers.length % 2 != 0) {
                headersMap = null;
            } else {
                for (int i = 0, n = headers.length; i < n; i += 2) {
                    headersMap.put(headers[i], headers[i + 1]);
                }
            }
        }

        return headersMap;
    }

    private static String getRequestParam(Object... headers) {
        // Uses the current retail and language codes from LocationUtil.
        return getRequestParamWithConsumerAndContractID(headers);
    }


    private static String getRequestParamWithConsumerAndContractID(Object... headers) {
        // The retail code is sent under the "countryCode" key.
        return getRequestParamWithConsumerAndContractID(LocationUtil.getRetailCode(), LocationUtil.getLanguageCode(), headers);
    }

    // Extra params come as key/value pairs; null and empty string values are skipped, an odd count yields null.
    private static String getRequestParamWithConsumerAndContractID(String countryCode, String langCode, Object... headers) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put(LANGUAGE_PARAM_KEY, langCode);
        params.put(COUNTRY_PARAM_KEY, countryCode);
        params.put("consumer", "YOUR_CONSUMER_ID");
        params.put("contract", "YOUR_CONTRACT_ID");
        params.put("api-version", "1.0");

        if (headers != null && headers.length > 0) {
            if (headers.length % 2 != 0) {
                return null;
            } else {
                for (int i = 0, n = headers.length; i < n; i += 2) {
                    // Tests the value only, never the key: a key with a null or empty-string value
                    // is left out of the JSON entirely.
                    if (headers[i + 1] == null || (headers[i + 1] instanceof String && headers[i + 1] instanceof String && ((String) headers[i + 1]).isEmpty())) {
                        continue;
                    }
                    // Non-string values such as a ShoppingBagSection are kept as objects, so Gson
                    // serializes them as nested JSON rather than as strings.
                    params.put(headers[i], headers[i + 1]);
                }
            }
        }

        // Returns one JSON object string; entry order follows HashMap iteration and is not fixed.
        return mGson.toJson(params);
    }

    public static WLRequest getLoginRequestWL(String userID, String pwd) throws UnsupportedEncodingException {

        // User name and password are URL-encoded with UTF-8 before they go into the JSON, so the
        // backend receives the encoded form.
        String headerParam = getRequestParam(USER_NAME_KEY_PARAM_KEY, URLEncoder.encode(userID, UTF_8), PASSWORD_PARAM_KEY, URLEncoder.encode(pwd, UTF_8));

        // Builds the WLRequest directly instead of through createWLRequest; the result is the
        // same.
        return new WLRequest(ADPTER_AUTH_ADAPTER, ADPTER_PROCEDURE_AUTH, getHeader(PARAM_HEADER_KEY, headerParam));
    }

    private static String getAkmaiURI(String adapter, String procedure) {
        // Both codes come from LocationUtil at call time, so a location change alters later URLs
        // without touching the cached template.
        return String.format(getCompleteApiUri(), LocationUtil.getRetailCode(), LocationUtil.getLanguageCode(), adapter, procedure);
    }

    public static WLRequest getShoppingBagRequestWL(String userID, String bagId, String cookies) {
        // A null or empty bagId or cookie string is dropped from the payload.
        String headerParam = getRequestParam(USER_NAME_KEY_PARAM_KEY, userID, BAG_ID_PARAM_KEY, bagId, SET_COKKIES_PARAM_KEY, cookies);
        return createWLRequest(KOMPIS_SECURE_ADAPTER, ADPTER_PROCEDURE_GET_SHOPPING_BAG, getHeader(PARAM_HEADER_KEY, headerParam));
    }

    public static WLRequest getShoppingBagsRequestWL(String userID, String cookies) {
        String headerParam = getRequestParam(USER_NAME_KEY_PARAM_KEY, userID, SET_COKKIES_PARAM_KEY, cookies);
        return createWLRequest(KOMPIS_SECURE_ADAPTER, ADPTER_PROCEDURE_GET_SHOPPING_BAGS, getHeader(PARAM_HEADER_KEY, headerParam));
    }


    public static WLRequest getAddItemRequestWL(String userID, String bagID, Object shoppingList, String cookies) {
        // The shopping list object is serialized by Gson inside the parameters JSON; the request
        // also declares a form-encoded content type.
        String headerParam = getRequestParam(USER_NAME_KEY_PARAM_KEY, userID, BAG_ID_PARAM_KEY, bagID, SHOPPING_LIST_PARAM_KEY, shoppingList, SET_COKKIES_PARAM_KEY, cookies);
        return createWLRequest(KOMPIS_SECURE_ADAPTER, ADPTER_PROCEDURE_PUT_SHOPPING_BAGS, getHeader(CONTENT_TYPE_HEADER, WWW_FORM_URLENCODED, PARAM_HEADER_KEY, headerParam));
    }

    public static WLRequest getDeleteItemRequestWL(@NonNull String userID, String bagID, ShoppingBagSection shoppingList, String cookies) {
        // Pair order differs from the add and update builders, but the result is a map, so the
        // JSON keys are the same.
        String headerParam = getRequestParam(USER_NAME_KEY_PARAM_KEY, userID, SET_COKKIES_PARAM_KEY, cookies, BAG_ID_PARAM_KEY, bagID, SHOPPING_LIST_PARAM_KEY, shoppingList);
        return createWLRequest(KOMPIS_SECURE_ADAPTER, ADPTER_PROCEDURE_DELETE_SHOPPING_BAGS, getHeader(CONTENT_TYPE_HEADER, WWW_FORM_URLENCODED, PARAM_HEADER_KEY, headerParam));
    }

    public static KompisRequest getLatestGuestShoppingListRequest(@NonNull ShoppingBagSection shoppingList) {
        KompisRequest kr = new KompisRequest();
        // Uses the invoke-style template from apiURI, not the REST template; adapter and procedure
        // go into its query string.
        String finalURI = String.format(apiURI(), KOMPIS_SECURE_ADAPTER, ADPTER_PROCEDURE_GET_LATEST_SHOPPING_LIST);
        Timber.d("%s%s", FINAL_URL, finalURI);

        // Only the shopping list is sent, with no user or cookie, and the request carries no
        // default Accept or contract headers beyond those getHeader adds.
        String headerParam = getRequestParam(SHOPPING_LIST_PARAM_KEY, shoppingList);
        kr.setHeader(getHeader(PARAM_HEADER_KEY, headerParam));
        kr.setUri(finalURI);
        return kr;
    }

    public static WLRequest getUpdateItemRequestWL(String userID, String bagID, Object shoppingList, String cookies) {
        // Same payload as the add request; only the procedure name differs.
        String headerParam = getRequestParam(USER_NAME_KEY_PARAM_KEY, userID, BAG_ID_PARAM_KEY, bagID, SHOPPING_LIST_PARAM_KEY, shoppingList, SET_COKKIES_PARAM_KEY, cookies);
        return createWLRequest(KOMPIS_SECURE_ADAPTER, ADPTER_PROCEDURE_UPDATE_SHOPPING_BAGS, getHeader(CONTENT_TYPE_HEADER, WWW_FORM_URLENCODED, PARAM_HEADER_KEY, headerParam));
    }

    public static WLRequest getSyncSLRequestWL(String userID, String bagID, ShoppingBagSection shoppingList, String cookies) {
        // Same payload layout as add and update, sent to the sync procedure.
        String headerParam = getRequestParam(USER_NAME_KEY_PARAM_KEY, userID, BAG_ID_PARAM_KEY, bagID, SHOPPING_LIST_PARAM_KEY, shoppingList, SET_COKKIES_PARAM_KEY, cookies);
        return createWLRequest(KOMPIS_SECURE_ADAPTER, ADPTER_PROCEDURE_SYNC_SHOPPING_BAG, getHeader(CONTENT_TYPE_HEADER, WWW_FORM_URLENCODED, PARAM_HEADER_KEY, headerParam));
    }

    public static WLRequest getCheckValidSessionRequestWL(String cookies) {
        // Only the cookie string is sent; an empty one is dropped, leaving only the base fields.
        String headerParam = getRequestParam(SET_COKKIES_PARAM_KEY, cookies);
        return createWLRequest(ADPTER_AUTH_ADAPTER, ADPTER_PROCEDURE_GET_CHECK_VALID_SESSION, getHeader(CONTENT_TYPE_HEADER, WWW_FORM_URLENCODED, PARAM_HEADER_KEY, headerParam));
    }


    // Builds the shared paging and filter query map for product list and text search; values here
    // are raw, and buildQueryStringUrl encodes them.
    static HashMap<String, String> getProductListQueryMap(AppliedFilters appliedFilters, String searchText, int pageNo) {
        HashMap<String, String> queryMap = new HashMap<>();
        // Both null and empty search text are skipped by TextUtils.isEmpty.
        if (!TextUtils.isEmpty(searchText)) {
            queryMap.put(QUERY, searchText);
        }
        // A page number of -1 means no paging keys; page 2, for example, adds indexfrom=51 and
        // indexto=100.
        if (pageNo != -1) {
            queryMap.put(INDEX_FROM, String.valueOf(getStartIndexForPage(pageNo)));
            queryMap.put(INDEX_TO, String.valueOf(getLastIndexForPage(pageNo)));
        }

        if (appliedFilters != null) {

            if (appliedFilters.getSortType() != null) {
                queryMap.put(SORT_TYPE, appliedFilters.getSortType());
            }
            // Sort order is sent only when it equals 1; any other value leaves the key out.
            if (appliedFilters.getSortOrder() == 1) {
                queryMap.put(SORT_ORDER, String.valueOf(appliedFilters.getSortOrder()));
            }
            if (appliedFilters.getChapterId() != null) {
                queryMap.put(CHAPTER_ID, appliedFilters.getChapterId());
            }
            if (appliedFilters.getColor() != null) {
                queryMap.put(COLOR, appliedFilters.getColor());
            }
            if (appliedFilters.getPrice() != null) {
                queryMap.put(PRICE, appliedFilters.getPrice());
            }
            if (appliedFilters.getSystemChapterId() != null) {
                queryMap.put(SYSTEM_CHAPTER_ID, appliedFilters.getSystemChapterId());
            }
            // Always present when filters are given, as the string "true" or "false".
            queryMap.put(BUYABLE_ONLINE, "" + appliedFilters.isAvailableOnline());
        }

        return queryMap;
    }

    private static String getEncodedValue(@NonNull String value) {
        // Uri.encode percent-encodes spaces as %20, and also "&", "=" and "?", so they can't break
        // the query structure.
        return Uri.encode(value);
    }

    public static int getStartIndexForPage(int pageNo) {
        // Page 1 -> 1 to 50
        // Page 2 -> 51 to 100
        // Page 3 -> 101 to 150
        return ((pageNo - 1) * 50) + 1;
    }

    public static int getLastIndexForPage(int pageNo) {
        // Page 1 -> 1 to 50
        // Page 2 -> 51 to 100
        // Page 3 -> 101 to 150
        return pageNo * 50;
    }

    @NonNull
    static String buildQueryStringUrl(@Nullable String url, @Nullable HashMap<String, String> queryMap) {
        if (url == null) {
            return "";
        }

        // Only logs; the URL is still used as given, so the caller must pass it unencoded.
        if (isUrlEncoded(url)) {
            Timber.e("Url shall not be encoded in this state.");
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        if (queryMap != null) {
            char separator;
            int counter = 0;
            for (Map.Entry<String, String> e : queryMap.entrySet()) {
                // Null values are skipped, and the counter does not advance, so the next pair
                // still gets the first separator.
                if (e.getValue() == null) {
                    continue;
                }
                if (counter == 0) {
                    separator = url.contains("?") ? '&' : '?';
                    stringBuilder.append(separator);
                } else {
                    separator = '&';
                    stringBuilder.append(separator);
                }
                // Pair order follows HashMap iteration, so the order of parameters in the URL is
                // not fixed.
                stringBuilder.append(getEncodedValue(e.getKey())).append('=').append(getEncodedValue(e.getValue()));
                counter++;
            }
        }

        return stringBuilder.toString();
    }

    private static boolean isUrlEncoded(@NonNull String url) {
        // A URL counts as encoded when decoding changes it, for example "a%20b" decodes to "a b"
        // and returns true.
        String decodedUrl = Uri.decode(url);
        return decodedUrl == null || !url.equals(decodedUrl);
    }

    public static WLRequest getSignUpRequestWL(UserDetails userDetails, @Nullable CaptchaResponse captchaResponse, String languageCode, String retailCode) throws UnsupportedEncodingException {

        // When the NWP flag is off, each non-empty field is URL-encoded with UTF-8 and written
        // back into the caller's UserDetails, so the caller's object is changed, not copied.
        if (!AppConfigManager.getInstance().isNwpSupported()) {
            if (!TextUtils.isEmpty(userDetails.getFirstName())) {
                userDetails.setFirstName(URLEncoder.encode(userDetails.getFirstName(), UTF_8));
            }
            if (!TextUtils.isEmpty(userDetails.getLastName())) {
                userDetails.setLastName(URLEncoder.encode(userDetails.getLastName(), UTF_8));
            }
            if (!TextUtils.isEmpty(userDetails.getEmailid())) {
                userDetails.setEmailid(URLEncoder.encode(userDetails.getEmailid(), UTF_8));
            }
            if (!TextUtils.isEmpty(userDetails.getPassword())) {
                userDetails.setPassword(URLEncoder.encode(userDetails.getPassword(), UTF_8));
            }
            if (!TextUtils.isEmpty(userDetails.getMobileNumber())) {
                userDetails.setMobileNumber(URLEncoder.encode(userDetails.getMobileNumber(), UTF_8));
            }
        }

        String headerParam;
        // The captcha is added only when one is given; the whole UserDetails object is serialized
        // by Gson into the payload.
        if (captchaResponse != null) {
            // Uses the caller's retail and language codes rather than the ones from LocationUtil.
            headerParam = getRequestParamWithConsumerAndContractID(retailCode, languageCode, USER_DETAILS_PARAM_KEY, userDetails, CAPTCHA_DETAILS_PARAM_KEY, captchaResponse);
        } else {
            headerParam = getRequestParamWithConsumerAndContractID(retailCode, languageCode, USER_DETAILS_PARAM_KEY, userDetails);
        }
        return new WLRequest(ADPTER_AUTH_ADAPTER, ADAPTOR_PROCEDURE_CREATE_ACCOUNT, getHeader(PARAM_HEADER_KEY, headerParam));
    }

    public static WLRequest getCaptchaRequestWL(@Nullable String languageCode, @Nullable String retailCode) {
        // Sends only the base fields with the given codes; no extra pairs are passed, so the
        // odd-count case can't arise here.
        String headerParam = getRequestParamWithConsumerAndContractID(retailCode, languageCode);
        return new WLRequest(ADPTER_AUTH_ADAPTER, ADAPTOR_PROCEDURE_CAPTCHA, getHeader(PARAM_HEADER_KEY, headerParam));
    }
}

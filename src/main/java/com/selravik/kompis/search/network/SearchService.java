/*
 * Retrofit declarations for two GET endpoints: search suggestions and top searches, each under a
 * path built from two strings. Each call returns a Single that emits the whole HTTP Response.
 */
package com.selravik.kompis.search.network;

import com.selravik.kompis.search.model.SearchSuggestions;
import com.selravik.kompis.search.model.TopSearches;

import io.reactivex.Single;

import java.util.HashMap;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface SearchService {

    String SEARCH_SCOPE = "root";
    String QUERY_PARAMETER = "q";
    String CATEGORY_ROOT_PARAMETER = "c";

    /**
     * With encoded = true, Retrofit puts the map's keys and values into the URL as given, so
     * callers must percent-encode them first.
     */
    @GET("v2/catalog/{cc}/{lc}/search/suggest")
    Single<Response<SearchSuggestions>> suggestions(@Path("cc") String cc,
                                                    @Path("lc") String lc,
                                                    @QueryMap(encoded = true) HashMap<String, String> queryMap);

    @GET("v2/catalog/{cc}/{lc}/search/top-searches")
    Single<Response<TopSearches>> topSearches(@Path("cc") String cc,
                                              @Path("lc") String lc,
                                              @QueryMap(encoded = true) HashMap<String, String> queryMap);

}

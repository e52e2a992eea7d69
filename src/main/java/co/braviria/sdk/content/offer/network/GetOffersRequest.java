/*
 * Turns an OfferSearchCriteria into query parameters for a method-0 request to /offers on the
 * offer API and parses the reply into an Offer array. searchCriteria must not be null, because its
 * getters are called straight away. Some keys differ from the getter names: getOrderDir is sent as
 * orderDirection and getTagsFilterExpression as tagExpression.
 */
package co.braviria.sdk.content.offer.network;

import android.text.TextUtils;

import co.braviria.sdk.content.offer.model.Offer;
import co.braviria.sdk.content.offer.model.OfferSearchCriteria;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonListRequest;

/**
 * Request class for searching Offers
 */
public class GetOffersRequest extends GsonListRequest<Offer[]> {
    public GetOffersRequest(OfferSearchCriteria searchCriteria) {
        super(0, BaseRequest.API.OFFER, "/offers", Offer[].class);

        // The three boolean flags are always added.
        addQueryParam("isRankedSearch", searchCriteria.isRankedSearch());
        addQueryParam("ignoreDayFilter", searchCriteria.isIgnoreDayFilter());
        addQueryParam("ignoreDailyTimeFilter", searchCriteria.isIgnoreDailyTimeFilter());

        String keyword = searchCriteria.getKeyword();
        // The keyword is left out when it is null or "". A keyword made only of spaces is still
        // sent, because isEmpty checks only the length.
        if (!TextUtils.isEmpty(keyword)) {
            addQueryParam("keyword", keyword);
        }

        // Unlike the keyword, these values are passed to addQueryParam without any check of their
        // own.
        addQueryParam("categoryId", searchCriteria.getCategoryId());
        addQueryParam("merchantId", searchCriteria.getMerchantId());
        addQueryParam("orderBy", searchCriteria.getOrderBy());
        addQueryParam("orderDirection", searchCriteria.getOrderDir());
        addQueryParam("limit", searchCriteria.getLimit());
        addQueryParam("offset", searchCriteria.getOffset());
        addQueryParam("tagExpression", searchCriteria.getTagsFilterExpression());
        addQueryParam("fields", Offer.Field.convertFieldsArrayToString(searchCriteria.getFields()));
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}

/*
 * Builds a request for a list of weighted content by copying each field of the given search
 * criteria into a query parameter of the same name, declaring an array of WeightedContent as the
 * response type. The content types are the only field that is reshaped: they are joined into one
 * comma-separated "include" value. The request reports that it needs an access token.
 */
package co.braviria.sdk.content.weightedcontent.network;

import co.braviria.sdk.content.weightedcontent.model.WeightedContent;
import co.braviria.sdk.content.weightedcontent.model.WeightedContentSearchCriteria;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonListRequest;

public class GetWeightedContentRequest extends GsonListRequest<WeightedContent[]> {
	
	/**
	 * Constructs a request to get a list weighted content with filters defined in {@link WeightedContentSearchCriteria} 
	 * @param weightedContentSearchCriteria filters for limiting weighted content retrieved
	 */
	public GetWeightedContentRequest(WeightedContentSearchCriteria weightedContentSearchCriteria) {
		// WeightedContent[].class is handed to the superclass as the type the response is read
		// into.
		super(0, BaseRequest.API.CONSUMER, "/consumers/weightedContent", WeightedContent[].class);
		
		//Apply search criteria
		this.addQueryParam("latitude", weightedContentSearchCriteria.getLatitude());
		this.addQueryParam("longitude", weightedContentSearchCriteria.getLongitude());
		this.addQueryParam("categoryId", weightedContentSearchCriteria.getCategoryId());
		this.addQueryParam("tagExpression", weightedContentSearchCriteria.getTagsFilterExpression());

		//Join content types into a comma separated list
		if(weightedContentSearchCriteria.getContentTypes() != null) {
			String includeValues = "";
			for(WeightedContent.Type type : weightedContentSearchCriteria.getContentTypes()) {
				includeValues += type.toString() + ",";
			}
			// The loop leaves a trailing comma, so the last character is cut off: types A and B
			// build "A,B," and send "A,B". An empty collection leaves the string empty, and this
			// check then adds no include parameter at all rather than an empty one.
			if (!includeValues.isEmpty()) {
				this.addQueryParam("include", includeValues.substring(0, includeValues.length() - 1));
			}
		}
		
		this.addQueryParam("dateTime", weightedContentSearchCriteria.getDateTime());
		this.addQueryParam("limit", weightedContentSearchCriteria.getLimit());
		this.addQueryParam("offset", weightedContentSearchCriteria.getOffset());
		this.addQueryParam("regionId", weightedContentSearchCriteria.getRegionId());
		this.addQueryParam("includeVenueRelatedOffers", weightedContentSearchCriteria.isIncludeVenueRelatedOffers());
		this.addQueryParam("ignoreDailyTimeFilter", weightedContentSearchCriteria.isIgnoreDailyTimeFilter());
		this.addQueryParam("venueId", weightedContentSearchCriteria.getVenueId());
	}
	
	@Override
	public boolean needsAccessToken() {
		return true;
	}
}

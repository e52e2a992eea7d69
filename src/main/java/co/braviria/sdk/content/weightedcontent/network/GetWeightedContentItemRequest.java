package co.braviria.sdk.content.weightedcontent.network;

import co.braviria.sdk.content.weightedcontent.model.WeightedContent;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

public class GetWeightedContentItemRequest extends GsonRequest<WeightedContent> {

	/**
	 * Constructs a request to get a weighted content item
	 * @param weightedContentId ID of weighted content item
	 * @param weightedContentType {@link WeightedContent.Type} of weighted content item
	 * @param consumerLatitude latitude of the consumer
	 * @param consumerLongitude longitude of the consumer
	 */
	public GetWeightedContentItemRequest(int weightedContentId, WeightedContent.Type weightedContentType, Float consumerLatitude, Float consumerLongitude) {
		// The first argument is passed as 0 here, while the cross reference request passes 1; the
		// other three query parameters are added as given, whatever their value.
		super(0, BaseRequest.API.CONSUMER, "/consumers/weightedContentItem", WeightedContent.class);
		this.addQueryParam("weightedContentId", weightedContentId);
		this.addQueryParam("type", weightedContentType);
		this.addQueryParam("latitude", consumerLatitude);
		this.addQueryParam("longitude", consumerLongitude);
	}
	
	/**
	 * Every call to this endpoint is made with an access token.
	 */
	@Override
	public boolean needsAccessToken() {
		return true;
	}
}

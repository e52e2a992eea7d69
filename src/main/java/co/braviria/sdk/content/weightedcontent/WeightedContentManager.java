/*
 * Implements the weighted-content operations by wrapping each call's arguments in a matching
 * request object and passing it, with the callback, to Network.sendRequest. No fields are kept, so
 * the methods share nothing and can be called in any order.
 */
package co.braviria.sdk.content.weightedcontent;

import co.braviria.sdk.VMob;
import co.braviria.sdk.content.weightedcontent.model.WeightedContent;
import co.braviria.sdk.content.weightedcontent.model.WeightedContentSearchCriteria;
import co.braviria.sdk.content.weightedcontent.model.WeightedContentTitle;
import co.braviria.sdk.content.weightedcontent.network.GetWeightedContentItemRequest;
import co.braviria.sdk.content.weightedcontent.network.GetWeightedContentRequest;
import co.braviria.sdk.content.weightedcontent.network.GetWeightedContentTitlesRequest;
import co.braviria.sdk.network.Network;

import java.util.List;

public class WeightedContentManager implements IWeightedContentManager
{
	@Override
	public void getWeightedContent(WeightedContentSearchCriteria weightedContentSearchCriteria, VMob.ResultCallback<List<WeightedContent>> resultCallback)
	{
		// The criteria object is handed over as is, and no defaults are filled in here.
		Network.sendRequest(new GetWeightedContentRequest(weightedContentSearchCriteria), resultCallback);
	}

	@Override
	public void getWeightedContentTitles(VMob.ResultCallback<List<WeightedContentTitle>> resultCallback)
	{
		Network.sendRequest(new GetWeightedContentTitlesRequest(), resultCallback);
	}

	@Override
	public void getWeightedContentItem(int weightedContentId, WeightedContent.Type weightedContentType, Float consumerLatitude, Float consumerLongitude, VMob.ResultCallback<WeightedContent> resultCallback)
	{
		// The id, the type and both coordinates go to the request unchanged, nulls included.
		Network.sendRequest(new GetWeightedContentItemRequest(weightedContentId, weightedContentType, consumerLatitude, consumerLongitude), resultCallback);
	}
}

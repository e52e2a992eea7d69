/*
 * Declares the asynchronous weighted-content operations: a filtered list, the list of titles and a
 * single item, each handing its result to a ResultCallback instead of returning it.
 */
package co.braviria.sdk.content.weightedcontent;

import co.braviria.sdk.VMob;
import co.braviria.sdk.content.weightedcontent.model.WeightedContent;
import co.braviria.sdk.content.weightedcontent.model.WeightedContentSearchCriteria;
import co.braviria.sdk.content.weightedcontent.model.WeightedContentTitle;

import java.util.List;

public interface IWeightedContentManager
{
	void getWeightedContent(WeightedContentSearchCriteria weightedContentSearchCriteria, VMob.ResultCallback<List<WeightedContent>> resultCallback);

	void getWeightedContentTitles(VMob.ResultCallback<List<WeightedContentTitle>> resultCallback);

	/**
	 * The coordinates are boxed Float, so callers may pass null for either.
	 */
	void getWeightedContentItem(int weightedContentId, WeightedContent.Type weightedContentType, Float consumerLatitude, Float consumerLongitude, VMob.ResultCallback<WeightedContent> resultCallback);
}

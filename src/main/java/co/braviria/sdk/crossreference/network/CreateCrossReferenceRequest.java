/*
 * Builds a request whose body carries a cross-reference type code and an external ID for the
 * cross-references path, and which needs an access token.
 */
package co.braviria.sdk.crossreference.network;

import co.braviria.sdk.network.request.BaseRequest;

/**
 * Request to create external cross reference for customer
 */
public class CreateCrossReferenceRequest extends BaseRequest<Void> {

	/**
	 * Set once by the constructor and returned unchanged by canBeSentBeforeInit, so each caller
	 * chooses it per request.
	 */
	private final boolean mCanBeSentBeforeInit;
	
	public CreateCrossReferenceRequest(int crossReferenceTypeCode, String externalId, boolean canBeSentBeforeInit) {
		super(1, API.CONSUMER, "/crossReferences");
		mCanBeSentBeforeInit = canBeSentBeforeInit; 
		addBodyParam("systemType", crossReferenceTypeCode);
		addBodyParam("externalId", externalId);
	}

	@Override
	public boolean canBeSentBeforeInit() {
		return mCanBeSentBeforeInit;
	}

	@Override
	public boolean needsAccessToken() {
		return true;
	}
}

package co.braviria.sdk.crossreference;

import android.util.Log;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.crossreference.model.CrossReference;
import co.braviria.sdk.crossreference.network.CreateCrossReferenceRequest;
import co.braviria.sdk.network.Network;

/**
 * Static class contains utility methods to work with CrossReference
 */
public class CrossReferencesManager {

	private static final String TAG = CrossReferencesManager.class.getName();

	/**
	 * This overload logs the outcome only: success at debug level and failure at error level with
	 * the exception.
	 */
	public static void createCrossReference(final String externalId, final CrossReference.Type crossReferenceType) {
		createCrossReference(externalId, crossReferenceType, new VMob.ResultCallback<Void>() {
			@Override
			public void onSuccess(Void data) {
				Log.d(TAG, "Successfully created " + crossReferenceType + " cross reference");
			}

			@Override
			public void onFailure(VMobException e) {
				Log.e(TAG, "Failed to create " + crossReferenceType + " cross reference", e);
			}
		});
	}
	
	/**
	 * Create a cross reference between the the internal identifier used VMob and an external identifier given by the client
	 * @param externalId identifier given by the client
	 * @param crossReferenceType type of external id {@link CrossReference.Type}
	 */
	public static void createCrossReference(String externalId, CrossReference.Type crossReferenceType, VMob.ResultCallback resultCallback) {
		// It leaves the before-init flag false, so the request is not marked as one that may be
		// sent before initialisation.
		createCrossReference(externalId, crossReferenceType, false, resultCallback);
	}
	
	/**
	 * Create a cross reference between the the internal identifier used VMob and an external identifier given by the client
	 * @param externalId identifier given by the client
	 * @param crossReferenceType type of external id {@link CrossReference.Type}
	 */
	public static void createCrossReference(String externalId, CrossReference.Type crossReferenceType, boolean canBeSentBeforeInit, VMob.ResultCallback resultCallback) {
		
		// A null id or type returns at once: no request is sent and the callback is never called,
		// neither success nor failure.
		if (externalId == null || crossReferenceType == null) {
			return;
		}
		
		// The server gets the type's numeric code and not its name.
		CreateCrossReferenceRequest request = new CreateCrossReferenceRequest(crossReferenceType.getCode(), externalId, canBeSentBeforeInit);
		Network.sendRequest(request, resultCallback);
	}
}

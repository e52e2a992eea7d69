/*
 * Stand-in for the offers SDK's GsonListRequest (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.network.request;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A request whose JSON answer is an array (T is the array type); the callback receives it as a
 * list.
 */
public abstract class GsonListRequest<T> extends GsonRequest<T> {

    protected GsonListRequest(int method, API api, String urlPath, Class<T> responseClass) {
        super(method, api, urlPath, responseClass);
    }

    protected GsonListRequest(int method, API api, String urlPath, Class<T> responseClass,
            boolean gsonParseDateOnly) {
        super(method, api, urlPath, responseClass, gsonParseDateOnly);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponseToCallback(T response) {
        mResultCallback.onSuccess(response == null ? new ArrayList<>()
                : new ArrayList<>(Arrays.asList((Object[]) response)));
    }
}

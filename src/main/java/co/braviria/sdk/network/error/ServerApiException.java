/*
 * Carries a server-side failure to the app as a VMobException with a ServerError category, an
 * optional HTTP status code and an optional description that is set after construction.
 */
package co.braviria.sdk.network.error;

import co.braviria.sdk.VMobException;

public class ServerApiException extends VMobException {

    private static final long serialVersionUID = 8048836386371376941L;

    private final ServerError mErrorType;
    /**
     * Stays null when the two-argument constructor is used, so callers must check it before
     * unboxing.
     */
    private Integer mStatusCode;
    private String mErrorDescription;

    public ServerApiException(ServerError errorType, String errorMessage) {
        super(errorMessage);
        mErrorType = errorType;
    }

    public ServerApiException(ServerError errorType, Integer statusCode, String errorMessage) {
        super(errorMessage);
        mErrorType = errorType;
        mStatusCode = statusCode;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        mErrorDescription = errorDescription;
    }

    public ServerError getError() {
        return mErrorType;
    }

    public Integer getStatusCode() {
        return mStatusCode;
    }
}

/*
 * Contract for turning a ServerApiException into one of the ErrorCodes values.
 */
package com.selravik.kompis.lbm.exceptions;

import co.braviria.sdk.network.error.ServerApiException;

import com.selravik.kompis.lbm.errors.ErrorCodes;

public interface LBMErrorHandler {
	ErrorCodes handleError(ServerApiException e);
}

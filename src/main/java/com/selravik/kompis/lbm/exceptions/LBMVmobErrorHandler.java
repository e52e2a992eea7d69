/*
 * Maps a ServerApiException to an ErrorCodes value by comparing the ordinal of its ServerError
 * against ordinals cached in static constants. The branches are checked in order, the first match
 * wins, and any ordinal that matches none also yields LBM_ENGINE_STATUS_OTHER.
 */
package com.selravik.kompis.lbm.exceptions;

import co.braviria.sdk.network.error.ServerApiException;
import co.braviria.sdk.network.error.ServerError;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.lbm.errors.ErrorCodes;

public class LBMVmobErrorHandler implements LBMErrorHandler {

	public static final String TAG = LBMVmobErrorHandler.class.getSimpleName();
	public static final  String LBM_ISSUE_TAG = "LBM_ISSUE_669";
	/**
	 * Ordinals are captured once at class load, so the comparisons below are plain int checks.
	 */
	public static final int BAD_REQUEST = ServerError.BAD_REQUEST.ordinal();
	public static final int CONFLICT = ServerError.CONFLICT.ordinal();
	public static final int FORBIDDEN = ServerError.FORBIDDEN.ordinal();
	public static final int PAYMENT_REQUIRED = ServerError.PAYMENT_REQUIRED.ordinal();
	public static final int INTERNAL_ERROR = ServerError.INTERNAL_ERROR.ordinal();
	public static final int MAINTENANCE =ServerError.MAINTENANCE.ordinal();
	public static final int UNDEFINED = ServerError.UNDEFINED.ordinal();
	public static final int OTHER = ServerError.OTHER.ordinal();
	public static final int UNAUTHORIZED = ServerError.UNAUTHORIZED.ordinal();


	@Override
	public ErrorCodes handleError(ServerApiException e) {
		ErrorCodes result;
		// Requires e and its error to be non-null; otherwise this line throws.
		int code = e.getError().ordinal();

		// Only the bad-request case is logged. For example, a CONFLICT error has the same ordinal
		// as the CONFLICT constant and resolves to LBM_ENGINE_STATUS_409_CONFLICT.
		if (BAD_REQUEST == code) {
			L.I(LBM_ISSUE_TAG, "Vmob returned with error code ::" + code);
			result = ErrorCodes.LBM_ENGINE_STATUS_400_BAD_REQUEST;

		} else if (CONFLICT == code) {
			result = ErrorCodes.LBM_ENGINE_STATUS_409_CONFLICT;

		} else if (FORBIDDEN == code) {
			result = ErrorCodes.LBM_ENGINE_STATUS_403_FORBIDDEN;

		} else if (INTERNAL_ERROR == code) {
			result = ErrorCodes.LBM_ENGINE_STATUS_500_INTERNAL_ERROR;

		} else if (MAINTENANCE == code) {
			result = ErrorCodes.LBM_ENGINE_STATUS_503_MAINTENANCE;

		} else if (UNDEFINED == code) {
			result = ErrorCodes.LBM_ENGINE_STATUS_UNDEFINED;

		} else if (UNAUTHORIZED == code) {
			result = ErrorCodes.LBM_ENGINE_STATUS_401_UNAUTHORIZED;

		} else if (OTHER == code) {
			result = ErrorCodes.LBM_ENGINE_STATUS_OTHER;

		} else {
			result = ErrorCodes.LBM_ENGINE_STATUS_OTHER;
		}
		return result;
	}

}

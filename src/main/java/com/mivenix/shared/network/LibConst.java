/*
 * Holds the fixed strings KSARequestUtil writes into every request's headers and parameter JSON,
 * plus an authentication success code.
 */
package com.mivenix.shared.network;

/**
 * this class contains library constant values
 *
 */
public class LibConst {
    public static final String ACCEPT_HEADER_VERSION = "application/vnd.iows+json;version=1.1";
    public static final String API_VERSION = "1.0";
    /**
     * Defaults sent whenever a caller passes a null or empty consumer or contract ID.
     */
    public static final String CONSUMER = "IRAA";
    public static final String CONTRACT = "28792";

    // headers
    public static final String ACCEPT_HEADER = "Accept";
    public static final String CONTRACT_HEADER = "contract";
    public static final String CONSUMER_HEADER = "consumer";
    public static final String API_VERSION_HEADER = "api-version";

    public static final String AUTH_SUCCESS_CODE = "1001";
}

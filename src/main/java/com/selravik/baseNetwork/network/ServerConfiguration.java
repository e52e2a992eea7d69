/*
 * Immutable holder for four server address strings, fixed at construction and read through public
 * final fields.
 */
package com.selravik.baseNetwork.network;

public class ServerConfiguration {

    public final String serverContext;
    public final String serverURI;
    public final String restServerURI;
    public final String awsServerUri;

    /**
     * The parameter order differs from the field declaration order, so callers must pass
     * serverURI, restServerURI, serverContext, then awsServerUri.
     */
    public ServerConfiguration(String serverURI, String restServerURI, String serverContext, String awsServerUri) {

        this.serverURI = serverURI;

        this.restServerURI = restServerURI;

        this.serverContext = serverContext;

        this.awsServerUri = awsServerUri;
    }
}

/*
 * Immutable holder for the server URI, the REST server URI and the server context string.
 */
package com.selravik.shared.network;

public class ServerConfiguration {
    
    public final String mServerURI;
    public final String mServerContext;
    public final String mRestServerURI;
    
    /**
     * The arguments come in the order server URI, REST URI, context, which differs from the field
     * order above.
     */
    public ServerConfiguration(final String serverURI,final String restURI, final String serverContext) {
        mServerURI = serverURI;
        mRestServerURI = restURI;
        mServerContext = serverContext;
    }
}

/*
 * Holds the three server strings handed to KSALibConfig.init; the fields are public and final, so
 * they are set once by the constructor and never change.
 */
package com.mivenix.shared.network;

 /*
* Server Configuration
* 
* */
public class ServerConfiguration {

	public final String mServerURI;
	public final String mRestServerURI;
	public final String mServerContext;

    public ServerConfiguration(String serverURI, String restOfServer, String mContext) {
        this.mServerURI = serverURI;
        this.mRestServerURI = restOfServer;
        this.mServerContext = mContext;
    }

}

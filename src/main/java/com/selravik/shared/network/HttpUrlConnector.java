/*
 * Chooses how HTTP connections are opened. getDefault returns the override when one is set, and
 * otherwise a real connector. For https, that real connector installs a custom TLS trust manager
 * as the process-wide default socket factory before opening the connection.
 * providingContentAndStatusCode builds a connector whose connections return fixed content and a
 * fixed status and never touch the network.
 */
package com.selravik.shared.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;

public abstract class HttpUrlConnector {
    
	static final HostnameVerifier DO_NOT_VERIFY = new AllowAllHostnameVerifier();
	
    /**
     * When non-null, getDefault returns this instead of sDefault; passing null to
     * setOverrideDefault restores the real connector.
     */
    private static HttpUrlConnector sOverrideDefault = null;
    private static HttpUrlConnector sDefault = new HttpUrlConnector() {
        @Override
        public HttpURLConnection openConnection(final URL to_url) throws IOException {
            HttpURLConnection conn=null;
            // The protocol check ignores case, so both "HTTPS" and "https" take the TLS branch;
            // the connect timeout of 30000 ms is set only on this branch.
            if("https".equalsIgnoreCase(to_url.getProtocol())){
            	setupTrustManager();
            	conn = (HttpsURLConnection)to_url.openConnection();
                ((HttpsURLConnection) conn).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                ((HttpsURLConnection) conn).setConnectTimeout(30000);
            } else
            	conn = (HttpURLConnection) to_url.openConnection();
        
            return conn;
        }
    };
    
    /**
     * Replaces the default SSL socket factory for every HttpsURLConnection in the process; it runs
     * again on each https open, and if SSLContext setup fails the previous factory stays in place.
     */
    private static void setupTrustManager() {
		TrustManager[] trustAllCerts = new TrustManager[]{ new IkeaTrustManager() };

		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) { 
		  e.printStackTrace();
  		}
	}

    public abstract HttpURLConnection openConnection(URL toUrl) throws IOException;
    
    public static void setOverrideDefault(final HttpUrlConnector override){
	
        sOverrideDefault = override;
    }

    public static HttpUrlConnector getDefault() {
		
        return null != sOverrideDefault ? sOverrideDefault : sDefault;
    }

    /**
     * Every connection from this connector reports the given status and serves the given string as
     * a UTF-8 body; connect and disconnect do nothing.
     */
    public static HttpUrlConnector providingContentAndStatusCode(final String content, final int status) {
		
        return new HttpUrlConnector(){
            @Override
            public HttpURLConnection openConnection(final URL to_url) throws IOException {
				
                return new HttpURLConnection(to_url) {

                    @Override
                    public void disconnect() { }

                    @Override
                    public boolean usingProxy() { return false; }

                    @Override
                    public void connect() throws IOException {}

                    // The error stream serves the same body as the input stream, so a non-2xx
                    // status still yields the given content.
                    @Override
                    public InputStream getErrorStream() {
                    try {
                        return getInputStream();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                    }

                    @Override
                    public int getContentLength() {
                        return content.length();
                    }

                    @Override
                    public OutputStream getOutputStream() throws IOException {
                        // Written request bodies go to a fresh in-memory buffer that nothing
                        // reads.
                        return new ByteArrayOutputStream();
                    }

                    @Override
                    public InputStream getInputStream() throws IOException {
                        return new ByteArrayInputStream(content.getBytes("UTF-8"));
                    }

                    @Override
                    public int getResponseCode() throws IOException {
                        return status;
                    }
				};
            }
        };
    }
}

/*
 * Wraps another SSL socket factory so that every socket it hands out allows only TLS 1.2. Each
 * createSocket overload delegates to the wrapped factory with the same arguments and then passes
 * the result through enableTlsV12. Cipher suite queries go straight to the wrapped factory, so
 * only the protocol list changes.
 */
package com.selravik.kompis.base.network;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * An SSLSocketFactory that wraps another factory and restricts the sockets it creates
 * to TLS 1.2.
 */
public class ForceModernTLSSocketFactory extends SSLSocketFactory {

    public static final String TLS_V1_2 = "TLSv1.2";

    /*package-private*/ final SSLSocketFactory mBaseFactory;

    /**
     * Passed to setEnabledProtocols as the complete list, so TLS 1.0, 1.1 and 1.3 are all disabled
     * on created sockets.
     */
    private static final String[] ACCEPTED_TLS_VERSIONS = new String[] { TLS_V1_2 };

    public ForceModernTLSSocketFactory(@NonNull final SSLSocketFactory factory) {
        mBaseFactory = factory;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mBaseFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mBaseFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
        return enableTlsV12(mBaseFactory.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException {
        return enableTlsV12(mBaseFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException {
        return enableTlsV12(mBaseFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        return enableTlsV12(mBaseFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
        return enableTlsV12(mBaseFactory.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTlsV12(@NonNull final Socket socket) {
        // Plain sockets from the wrapped factory come back untouched. For SSL sockets, a provider
        // that lacks TLSv1.2 makes setEnabledProtocols throw IllegalArgumentException.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(ACCEPTED_TLS_VERSIONS);
        }
        return socket;
    }
}

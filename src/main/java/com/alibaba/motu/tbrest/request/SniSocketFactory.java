/*
 * Opens TLS sockets that send one fixed SNI host name. Only the layered createSocket overload
 * builds a socket. It takes the peer address from the given socket and closes that socket when
 * autoClose is set. It then opens a new SSLSocket to the same address and port through Android's
 * SSLCertificateSocketFactory, enables every supported protocol, sets the host name and runs the
 * handshake before returning.
 */
package com.alibaba.motu.tbrest.request;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * <p> 为 SSL 连接设置 SNI 主机名的 SSLSocketFactory </p>
 */
public final class SniSocketFactory extends SSLSocketFactory {

    private String hostname;

    public SniSocketFactory(String hostname) {
        this.hostname = hostname;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // A null host name from the constructor is replaced by the first host passed here and kept
        // for later sockets.
        if (hostname == null) {
            hostname = host;
        }
        InetAddress address = s.getInetAddress();
        if (autoClose) {
            s.close();
        }
        SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(address, port);
        ssl.setEnabledProtocols(ssl.getSupportedProtocols());
        sslSocketFactory.setHostname(ssl, hostname);
        // getSession makes the handshake run here, before the socket is handed back.
        ssl.getSession();
        return ssl;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port) {
        return null;
    }

    @Override
    public Socket createSocket() {
        return null;
    }
}

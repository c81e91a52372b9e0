// Stand-in for the fraud-signal SDK's TLS socket factory (lib.android.paypal.com.magnessdk.network.base.TlsSocketFactory):
// the platform's default SSL socket factory with only TLS 1.2 and 1.3 enabled on its sockets.
package lib.android.paypal.com.magnessdk.network.base;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    private static TlsSocketFactory instance;

    private final SSLSocketFactory delegate;

    private TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    public static synchronized TlsSocketFactory getInstance() {
        if (instance == null) {
            instance = new TlsSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        }
        return instance;
    }

    private Socket tls(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket s = (SSLSocket) socket;
            List<String> enabled = new ArrayList<>();
            for (String p : s.getSupportedProtocols()) {
                if ("TLSv1.2".equals(p) || "TLSv1.3".equals(p)) {
                    enabled.add(p);
                }
            }
            if (!enabled.isEmpty()) {
                s.setEnabledProtocols(enabled.toArray(new String[0]));
            }
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return tls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return tls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return tls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return tls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return tls(delegate.createSocket(address, port, localAddress, localPort));
    }
}

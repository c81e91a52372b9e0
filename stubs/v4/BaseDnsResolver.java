// Stand-in for the DNS-over-HTTPS resolver base of the app's OkHttp fork (imported as v4.BaseDnsResolver):
// holds the DoH client and server url; lookup() here is the system resolver, which subclasses fall back to.
// handleResponse() reads a DoH answer (RFC 8484, application/dns-message); reportFailures() throws the
// lookup's failure.
package v4;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseDnsResolver implements Dns {
    protected static final MediaType acceptType = MediaType.get("application/dns-message");

    protected final OkHttpClient client;
    protected final HttpUrl url;
    protected final boolean includeIPv6;

    public BaseDnsResolver(DnsResolverConfig config) {
        this.client = config.client != null ? config.client : new OkHttpClient();
        this.url = config.url;
        this.includeIPv6 = config.includeIPv6;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }

    /** Adds the answer's addresses, or the reason there are none; the response is closed. */
    protected static void handleResponse(Response response, String hostName, List<InetAddress> addrs,
                                         List<Throwable> exceptions) {
        if (response == null) {
            exceptions.add(new IOException("no response for " + hostName));
            return;
        }
        try {
            if (!response.isSuccessful()) {
                exceptions.add(new IOException("response: " + response.code() + " " + response.message()));
                return;
            }
            ResponseBody body = response.body();
            if (body == null) {
                exceptions.add(new IOException("empty response for " + hostName));
                return;
            }
            addrs.addAll(DnsMessageCodec.decodeAnswers(hostName, body.source().readByteString()));
        } catch (Exception e) {
            exceptions.add(e);
        } finally {
            response.close();
        }
    }

    /** Throws the lookup's failure: an UnknownHostException naming the host, the causes attached. */
    protected static void reportFailures(String hostName, List<Throwable> failures) throws UnknownHostException {
        if (failures.size() == 1 && failures.get(0) instanceof UnknownHostException) {
            throw (UnknownHostException) failures.get(0);
        }
        UnknownHostException unknownHost = new UnknownHostException(hostName);
        for (int i = 0; i < failures.size(); i++) {
            if (i == 0) {
                unknownHost.initCause(failures.get(0));
            } else {
                unknownHost.addSuppressed(failures.get(i));
            }
        }
        throw unknownHost;
    }

    public static class DnsResolverConfig {
        public OkHttpClient client;
        public HttpUrl url;
        public boolean includeIPv6;

        public DnsResolverConfig() {
        }

        public DnsResolverConfig(OkHttpClient client, HttpUrl url, boolean includeIPv6) {
            this.client = client;
            this.url = url;
            this.includeIPv6 = includeIPv6;
        }
    }
}

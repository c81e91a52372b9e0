// Stand-in for the edge-IP DNS of the app's OkHttp fork (imported as v4.EdgeIpDns): the DoH server's host
// resolves to the given edge IPs, any other host through the system.
package v4;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public final class EdgeIpDns implements Dns {
    private final String host;
    private final List<InetAddress> addresses;

    public EdgeIpDns(String host, List<InetAddress> addresses) {
        this.host = host;
        this.addresses = new ArrayList<>(addresses);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname != null && hostname.equalsIgnoreCase(host) && !addresses.isEmpty()) {
            return new ArrayList<>(addresses);
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}

// Stand-in for the app's OkHttp fork's call-aware DNS (okhttp3.r_2, obfuscated name kept): b() resolves a
// host name for a call (the call may be null).
package okhttp3;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public interface r_2 {
    List<InetAddress> b(Call call, String hostName) throws UnknownHostException;
}

// Stand-in for the network gateway client's transport answer (mtopsdk).
package mtopsdk.network.domain;

import java.util.List;
import java.util.Map;

public class Response {

    public Request request;
    public int code;
    public String message;
    public Map<String, List<String>> headers;
    public ResponseBody body;
    public NetworkStats stat;
}

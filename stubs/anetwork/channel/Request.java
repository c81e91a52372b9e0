// Stand-in for the network transport library's request (anetwork.channel).
package anetwork.channel;

import java.util.Map;

public interface Request {

    String getUrl();

    String getMethod();

    void setMethod(String method);

    void addHeader(String name, String value);

    Map<String, String> getHeaders();
}

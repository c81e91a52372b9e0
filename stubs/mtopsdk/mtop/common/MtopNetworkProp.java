// Stand-in for the network gateway client's per-request settings (mtopsdk): what the callers
// set on a builder before it sends.
package mtopsdk.mtop.common;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;

public class MtopNetworkProp {

    public MethodEnum method = MethodEnum.GET;
    public ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    public JsonTypeEnum jsonTypeEnum;
    public Map<String, String> requestHeaders;
    public Map<String, String> queryParameterMap;
    public int connTimeout = 10000;
    public int socketTimeout = 15000;
    public int retryTimes;
    public boolean useWua;
    public boolean streamMode;
    public String ttid;
    public Object reqContext;
    /** The session user the request was sent for (null when none). */
    public String userInfo;
    public boolean useCache;

    public void addHeaders(Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        if (requestHeaders == null) {
            requestHeaders = new HashMap<>();
        }
        requestHeaders.putAll(headers);
    }

    public void addQueryParameter(String key, String value) {
        if (queryParameterMap == null) {
            queryParameterMap = new HashMap<>();
        }
        queryParameterMap.put(key, value);
    }
}

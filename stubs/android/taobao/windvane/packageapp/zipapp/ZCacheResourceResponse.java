// Stand-in for the hybrid container's cached resource (android.taobao.windvane.packageapp.zipapp.
// ZCacheResourceResponse): what com.taobao.zcache.ZCacheManager answers for a cached URL.
package android.taobao.windvane.packageapp.zipapp;

import java.io.InputStream;
import java.util.Map;

public class ZCacheResourceResponse {
    public boolean isSuccess;
    public InputStream inputStream;
    public String mimeType;
    public String encoding;
    public Map<String, String> headers;
}

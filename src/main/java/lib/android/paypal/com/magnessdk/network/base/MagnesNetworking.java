/*
 * HTTP client contract: set the URI and headers, send bytes for a status code, then read the
 * response.
 */
package lib.android.paypal.com.magnessdk.network.base;

import android.net.Uri;

import java.util.Map;

public interface MagnesNetworking {
    String getPayPalDebugId();

    byte[] getResponseContent();

    void setHeader(Map<String, String> map);

    void setUri(Uri uri);

    int send(byte[] body);
}

/*
 * Builds a URL query string from an ApiRequest's parameter map. Each key and value is form-encoded
 * as UTF-8 and written as key=value, with '&' between pairs. formatRequestDefault gives the same
 * result.
 */
package apirequestimpl;

import android.taobao.windvane.connect.api.ApiRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import apirequest.ApiRequestHandler;

/** Writes a request's parameters as a URL query: key=value pairs, encoded, joined by '&'. */
public class DefaultApiRequestHandler implements ApiRequestHandler {
    public DefaultApiRequestHandler() {
    }

    @Override
    public String formatRequest(ApiRequest request) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
            // Adds '&' only before pairs after the first, so the string never starts or ends with
            // a separator; an empty map gives "".
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    @Override
    public String formatRequestDefault(ApiRequest request) {
        return formatRequest(request);
    }

    private static String encode(String value) {
        // A null key or value is written as empty text, so {a=null} becomes "a=".
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

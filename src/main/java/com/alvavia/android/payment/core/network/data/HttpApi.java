/*
 * Performs one blocking HTTP call with HttpURLConnection and returns the response body as a
 * string. Callers set uri, method, headers, params, timeout and cache use, then call execute. A
 * GET puts the params into the query string; any other method writes them as a URL-encoded body.
 * cancel may run from another thread to set the flag and drop the open connection. execute returns
 * null when already cancelled, and an empty string for a uri not starting with http or on any
 * exception.
 */
package com.alvavia.android.payment.core.network.data;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpApi {

    private long id;

    public HttpApi(long id) {
        this.id = id;
    }

    private boolean useCache;
    /**
     * Applied separately to connecting and to reading, in milliseconds; 30 s by default.
     */
    private int timeout = 30 * 1000;

    private boolean cancelled;
    private String uri;
    private Map<String, Object> headers;
    private String method;
    private Map<String, Object> params;
    private HttpURLConnection connection;

    public long getId() {
        return id;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * A cancel before execute makes execute return null. After that check the flag is not read
     * again, so a call already under way stops only through the disconnect.
     */
    public final void cancel() {
        cancelled = true;
        if (connection != null) {
            connection.disconnect();
        }
    }

    public final String execute() {
        if (cancelled) {
            return null;
        }

        // The prefix test accepts both http and https.
        if (TextUtils.isEmpty(uri) || !uri.startsWith("http")) {
            return "";
        }

        if (method != null) {
            method = method.toUpperCase();
        }

        // The method was upper-cased above, so get and Get also take this branch.
        if ("GET".equals(method)) {
            String params = null;
            if (this.params != null) {
                boolean first = true;
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                    if (!first) {
                        sb.append("&");
                    }
                    Object value = entry.getValue();
                    if (value != null) {
                        try {
                            sb.append(entry.getKey());
                            sb.append("=");
                            // URLEncoder writes a space as +, which is turned into %20, so the
                            // value a b becomes a%20b.
                            sb.append(URLEncoder.encode(value.toString(), "utf-8").replaceAll("\\+", "%20"));
                        } catch (Exception e) {

                        }
                    }
                    first = false;
                }
                params = sb.toString();
            }
            // Joins the query onto the uri. With no ? one is added, and an existing query not
            // already ending in ? or & gets an & first, so ?a=1 plus b=2 gives ?a=1&b=2. The uri
            // field itself keeps the result.
            if (!TextUtils.isEmpty(params)) {
                if (!uri.contains("?")) {
                    uri = uri + "?";
                } else if (!uri.endsWith("?") && !uri.endsWith("&")) {
                    uri = uri + "&";
                }
                uri = uri + params;
            }
        }
        OutputStreamWriter wr = null;
        InputStream is = null;
        BufferedReader rd = null;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(useCache);

            if (headers != null) {
                for (Map.Entry<String, Object> entry : headers.entrySet()) {
                    // Headers with a null value are skipped; the rest are sent as their toString.
                    if (entry == null || entry.getValue() == null) {
                        continue;
                    }
                    Object value = entry.getValue();
                    connection.setRequestProperty(entry.getKey(), value.toString());
                }
            }
            // The output stream is opened only for requests other than GET.
            if (!"GET".equals(method)) {
                connection.setDoOutput(true);
                wr = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
                StringBuilder sb = new StringBuilder();
                // Every entry, including one whose null value writes nothing, is followed by &, so
                // the body ends with that separator.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value != null) {
                        sb.append(key);
                        sb.append("=");
                        sb.append(URLEncoder.encode(String.valueOf(value), "utf-8").replaceAll("\\+", "%20"));
                    }
                    sb.append("&");
                }
                String s = sb.toString();
                wr.write(s);
                wr.flush();
            }
            is = connection.getInputStream();
            rd = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            // readLine strips line terminators, so a multi-line body comes back joined into one
            // line.
            for (String line = rd.readLine(); line != null; line = rd.readLine()) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (Exception e) {

                }
            }
            if (wr != null) {
                try {
                    wr.close();
                } catch (Exception e) {

                }
            }
            // Clearing the field after disconnect keeps a later cancel from touching a finished
            // connection.
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
        return "";
    }
}

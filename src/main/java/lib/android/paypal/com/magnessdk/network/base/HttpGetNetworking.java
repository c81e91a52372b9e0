/*
 * Performs one HTTPS GET to the URI given through setUri, with the headers given through
 * setHeader, and keeps the outcome for the getters. send returns the HTTP status or a failure
 * code. It stores the correlation-id response header as the debug id and stores the body only for
 * status 200. setUri must be called before send.
 */
package lib.android.paypal.com.magnessdk.network.base;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import lib.android.paypal.com.magnessdk.Constants;
import lib.android.paypal.com.magnessdk.SensorUtils;
import lib.android.paypal.com.magnessdk.component.DebugLog;

/**
 * GET counterpart of HttpNetworking: the request carries no body (send's argument is not written),
 * everything goes in the URI and headers.
 */
class HttpGetNetworking implements MagnesNetworking {
    private String debugId = null;
    private byte[] responseContent;
    private Uri uri;
    private Map<String, String> headers = new HashMap<>();
    private final TlsSocketFactory socketFactory = TlsSocketFactory.getInstance();

    @Override
    public String getPayPalDebugId() {
        return this.debugId;
    }

    @Override
    public byte[] getResponseContent() {
        return this.responseContent;
    }

    @Override
    public void setHeader(Map<String, String> map) {
        // Replaces the whole header map; send iterates the map exactly as stored here.
        this.headers = map;
    }

    @Override
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final int send(byte[] body) {
        BufferedInputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            // A null URI, or one that does not open an HttpsURLConnection, makes this line throw,
            // so send returns the failure code.
            connection = (HttpsURLConnection) new URL(this.uri.toString()).openConnection();
            connection.setReadTimeout(Constants.Http.NetworkConfig.HTTP_READ_TIMEOUT.getValue());
            connection.setConnectTimeout(Constants.Http.NetworkConfig.HTTP_CONNECT_TIMEOUT.getValue());
            connection.setRequestMethod(Constants.Http.HttpMethod.GET.toString());
            connection.setSSLSocketFactory(this.socketFactory);
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            int responseCode = connection.getResponseCode();
            // Read before the status check, so the debug id is kept for error statuses too.
            this.debugId = connection.getHeaderField("correlation-id");
            if (responseCode == 200) {
                inputStream = new BufferedInputStream(connection.getInputStream());
                byte[] buffer = new byte[Constants.Http.NetworkConfig.READ_BYTE.getValue()];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                this.responseContent = out.toByteArray();
            } else {
                // Any status other than 200, even another 2xx, leaves an empty array in place of
                // the previous response.
                this.responseContent = new byte[0];
            }
            return responseCode;
        } catch (Exception e) {
            DebugLog.log(getClass(), e);
            // Any exception, such as a timeout, returns this code; debugId and responseContent
            // keep whatever was last set.
            return Constants.Http.ResultCode.HTTP_STATUS_FAILED.getValue();
        } finally {
            // Runs on success and on failure; inputStream is still null unless the status was 200.
            SensorUtils.closeQuietly(getClass(), inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

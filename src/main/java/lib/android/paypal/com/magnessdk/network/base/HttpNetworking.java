/*
 * Posts a byte body over HTTPS and keeps the results for later reads. Callers set the URI and
 * headers, call send, then read the response bytes and correlation id from the getters. Each send
 * overwrites both, so one object holds only the last call's results, and any failure becomes a
 * failure code instead of an exception.
 */
package lib.android.paypal.com.magnessdk.network.base;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import lib.android.paypal.com.magnessdk.Constants;
import lib.android.paypal.com.magnessdk.SensorUtils;
import lib.android.paypal.com.magnessdk.component.DebugLog;

class HttpNetworking implements MagnesNetworking {
    private String debugId = null;
    private byte[] responseContent;
    private Uri uri;
    private Map<String, String> headers = new HashMap<>();
    private final TlsSocketFactory socketFactory = TlsSocketFactory.getInstance();

    public HttpNetworking() {
    }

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
        // Replaces the whole header map instead of merging; the default is empty.
        this.headers = map;
    }

    @Override
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final int send(byte[] body) {
        BufferedInputStream inputStream = null;
        OutputStream outputStream = null;
        HttpsURLConnection connection = null;
        try {
            // The cast means only https URIs work; an http URI or an unset uri throws here, and
            // send returns the failure code.
            connection = (HttpsURLConnection) new URL(this.uri.toString()).openConnection();
            connection.setReadTimeout(Constants.Http.NetworkConfig.HTTP_READ_TIMEOUT.getValue());
            connection.setConnectTimeout(Constants.Http.NetworkConfig.HTTP_CONNECT_TIMEOUT.getValue());
            connection.setRequestMethod(Constants.Http.HttpMethod.POST.toString());
            connection.setSSLSocketFactory(this.socketFactory);
            connection.setDoOutput(true);
            // Fixed-length streaming sends the body unbuffered and requires exactly body.length
            // bytes to be written.
            connection.setFixedLengthStreamingMode(body.length);
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                connection.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
            }
            outputStream = connection.getOutputStream();
            outputStream.write(body);
            outputStream.flush();
            int responseCode = connection.getResponseCode();
            // Read before the status check so the id is kept for error responses too; it is null
            // when the header is absent.
            this.debugId = connection.getHeaderField("correlation-id");
            // Only 200 counts as success; any other status, 201 included, yields empty response
            // content.
            if (responseCode == 200) {
                inputStream = new BufferedInputStream(connection.getInputStream());
                byte[] buffer = new byte[Constants.Http.NetworkConfig.READ_BYTE.getValue()];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                this.responseContent = byteArrayOutputStream.toByteArray();
            } else {
                this.responseContent = new byte[0];
            }
            return responseCode;
        } catch (Exception e) {
            DebugLog.log(getClass(), e);
            return Constants.Http.ResultCode.HTTP_STATUS_FAILED.getValue();
        } finally {
            SensorUtils.closeQuietly(getClass(), inputStream);
            SensorUtils.closeQuietly(getClass(), outputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

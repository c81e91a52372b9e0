/*
 * Turns the callbacks of one Cronet UrlRequest into an OkHttp Response for a thread that blocks in
 * waitForResponse. Redirects are followed and the body is read chunk by chunk into memory. Then
 * onSucceeded, onFailed or onCanceled stores the response or an IOException and releases a
 * single-count latch, which is what lets the waiting thread go on.
 */
package com.zalnotra.android.cronet4okhttp.core.call;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Collects one Cronet request into an OkHttp Response: follows redirects, reads the whole body,
 * and hands the result (or the failure) to the thread waiting in waitForResponse.
 */
public class CronetCallback extends UrlRequest.Callback {

    private static final int BUFFER_SIZE = 32 * 1024;

    private final Request request;
    /**
     * Counted down once, by whichever of onSucceeded, onFailed or onCanceled ends the request. The
     * volatile result fields are written before the count-down, so the waiter sees them after
     * await.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Holds every chunk read so far; the whole body is kept in memory until onSucceeded builds the
     * response from it.
     */
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private volatile Response response;
    private volatile IOException failure;

    public CronetCallback(Request request) {
        this.request = request;
    }

    @Override
    public void onRedirectReceived(UrlRequest urlRequest, UrlResponseInfo info, String newLocationUrl) {
        urlRequest.followRedirect();
    }

    @Override
    public void onResponseStarted(UrlRequest urlRequest, UrlResponseInfo info) {
        // Starts the first read. Each onReadCompleted reads again into the same direct buffer
        // until Cronet ends the request.
        urlRequest.read(ByteBuffer.allocateDirect(BUFFER_SIZE));
    }

    @Override
    public void onReadCompleted(UrlRequest urlRequest, UrlResponseInfo info, ByteBuffer byteBuffer) {
        // The flip turns the buffer from Cronet's writing to our reading: after Cronet wrote 1000
        // bytes, positions 0 to 1000 are copied out. The clear then opens the full 32 KiB again
        // for the next read.
        byteBuffer.flip();
        byte[] chunk = new byte[byteBuffer.remaining()];
        byteBuffer.get(chunk);
        body.write(chunk, 0, chunk.length);
        byteBuffer.clear();
        urlRequest.read(byteBuffer);
    }

    @Override
    public void onSucceeded(UrlRequest urlRequest, UrlResponseInfo info) {
        response = toResponse(info);
        done.countDown();
    }

    @Override
    public void onFailed(UrlRequest urlRequest, UrlResponseInfo info, CronetException error) {
        failure = new IOException("cronet request failed", error);
        done.countDown();
    }

    @Override
    public void onCanceled(UrlRequest urlRequest, UrlResponseInfo info) {
        failure = new IOException("cronet request canceled");
        done.countDown();
    }

    /** Waits at most timeoutMs (0: no limit) for the request to end. */
    public Response waitForResponse(long timeoutMs) throws IOException {
        try {
            if (timeoutMs > 0) {
                // await returns false when the time runs out before the latch opens, and that is
                // reported as an InterruptedIOException.
                if (!done.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                    throw new InterruptedIOException("cronet request timed out");
                }
            } else {
                done.await();
            }
        } catch (InterruptedException e) {
            throw new InterruptedIOException("interrupted");
        }
        // A stored failure wins over the response; after a failure or cancel, response was never
        // set.
        if (failure != null) {
            throw failure;
        }
        return response;
    }

    private Response toResponse(UrlResponseInfo info) {
        Headers.Builder headers = new Headers.Builder();
        String contentType = null;
        List<Map.Entry<String, String>> all = info.getAllHeadersAsList();
        if (all != null) {
            for (Map.Entry<String, String> h : all) {
                String name = h.getKey();
                // Cronet hands over the decoded body, so its encoding and length no longer apply.
                if ("content-encoding".equalsIgnoreCase(name) || "content-length".equalsIgnoreCase(name)) {
                    continue;
                }
                if ("content-type".equalsIgnoreCase(name)) {
                    contentType = h.getValue();
                }
                headers.add(name, h.getValue());
            }
        }
        // With no content-type header among the kept ones, the body gets a null media type.
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        return new Response.Builder()
                .request(request)
                .protocol(protocolOf(info.getNegotiatedProtocol()))
                .code(info.getHttpStatusCode())
                .message("")
                .headers(headers.build())
                .body(ResponseBody.create(mediaType, body.toByteArray()))
                .build();
    }

    private static Protocol protocolOf(String negotiated) {
        if (negotiated == null) {
            return Protocol.HTTP_1_1;
        }
        String p = negotiated.toLowerCase();
        // The checks run in order, so "h3-29" gives QUIC, "h2" HTTP_2, "http/1.0" HTTP_1_0, and
        // anything else, or null, gives HTTP_1_1.
        if (p.contains("quic") || p.startsWith("h3")) {
            return Protocol.QUIC;
        }
        if (p.contains("h2") || p.contains("spdy")) {
            return Protocol.HTTP_2;
        }
        if (p.contains("1.0")) {
            return Protocol.HTTP_1_0;
        }
        return Protocol.HTTP_1_1;
    }
}

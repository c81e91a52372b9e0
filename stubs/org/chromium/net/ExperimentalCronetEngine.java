// Stand-in for Cronet's org.chromium.net.ExperimentalCronetEngine: the engine with network-quality listeners. Here it
// is the unavailable engine: requests fail (see CronetEngine), listeners are kept but never called, and the quality
// estimates answer "unknown" (-1 / 0).
package org.chromium.net;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public abstract class ExperimentalCronetEngine extends CronetEngine {

    public static final int EFFECTIVE_CONNECTION_TYPE_UNKNOWN = 0;
    public static final int CONNECTION_METRIC_UNKNOWN = -1;

    public abstract void addRttListener(NetworkQualityRttListener listener);

    public abstract void addRequestFinishedListener(RequestFinishedInfo.Listener listener);

    public int getDownstreamThroughputKbps() {
        return CONNECTION_METRIC_UNKNOWN;
    }

    public int getEffectiveConnectionType() {
        return EFFECTIVE_CONNECTION_TYPE_UNKNOWN;
    }

    public int getHttpRttMs() {
        return CONNECTION_METRIC_UNKNOWN;
    }

    public static class Builder extends CronetEngine.Builder {
        protected boolean networkQualityEstimator;

        public Builder(Context context) {
            super(context);
        }

        public Builder enableNetworkQualityEstimator(boolean value) {
            networkQualityEstimator = value;
            return this;
        }

        @Override
        public ExperimentalCronetEngine build() {
            // Always returns the unavailable engine, whatever the builder was given, including the
            // estimator flag; Cronet's builder returns an engine with a network stack.
            return new Unavailable();
        }
    }

    /** The engine of this build: it has no network stack. */
    static final class Unavailable extends ExperimentalCronetEngine {
        private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<Object>();

        @Override
        public void addRttListener(NetworkQualityRttListener listener) {
            listeners.add(listener);
        }

        @Override
        public void addRequestFinishedListener(RequestFinishedInfo.Listener listener) {
            listeners.add(listener);
        }

        @Override
        public UrlRequest.Builder newUrlRequestBuilder(final String url, final UrlRequest.Callback callback,
                final Executor executor) {
            return new UrlRequest.Builder() {
                @Override
                public UrlRequest.Builder setHttpMethod(String method) {
                    // The method, headers and upload body are ignored here, since the request
                    // never reaches the network; Cronet's builder applies them to the request it
                    // builds.
                    return this;
                }

                @Override
                public UrlRequest.Builder addHeader(String header, String value) {
                    return this;
                }

                @Override
                public UrlRequest.Builder setUploadDataProvider(UploadDataProvider provider, Executor uploadExecutor) {
                    return this;
                }

                @Override
                public UrlRequest build() {
                    return new FailingRequest(url, callback, executor);
                }
            };
        }
    }

    /** A request that fails as soon as it starts. */
    static final class FailingRequest extends UrlRequest {
        private final String url;
        private final UrlRequest.Callback callback;
        private final Executor executor;
        private volatile boolean done;

        FailingRequest(String url, UrlRequest.Callback callback, Executor executor) {
            this.url = url;
            this.callback = callback;
            this.executor = executor;
        }

        @Override
        public void start() {
            if (done) {
                return;
            }
            done = true;
            if (callback == null) {
                return;
            }
            final CronetException error = new CronetException(
                    "Cronet is not available in this build; request not sent: " + url, null);
            Runnable report = new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(FailingRequest.this, null, error);
                }
            };
            // A null executor makes the failure report on the calling thread here, while Cronet's
            // request builder rejects a null executor.
            if (executor != null) {
                executor.execute(report);
            } else {
                report.run();
            }
        }

        @Override
        public void followRedirect() {
        }

        @Override
        public void read(ByteBuffer buffer) {
        }

        @Override
        public void cancel() {
            // This only marks the request done and never calls the callback's onCanceled, unlike
            // Cronet, which reports a cancellation to the callback.
            done = true;
        }

        @Override
        public boolean isDone() {
            return done;
        }
    }
}

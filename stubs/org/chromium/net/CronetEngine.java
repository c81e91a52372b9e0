// Stand-in for Cronet's org.chromium.net.CronetEngine: no Chromium network stack is in this build. The builder keeps
// its settings; every request the engine makes fails, telling its callback onFailed with a CronetException on the
// request's executor, so callers fall back as they do when Cronet cannot load.
package org.chromium.net;

import android.content.Context;

import java.util.concurrent.Executor;

public abstract class CronetEngine {

    public abstract UrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor);

    /** Would write the network log to a file; nothing is logged here. */
    public void startNetLogToFile(String fileName, boolean logAll) {
    }

    public void stopNetLog() {
    }

    /**
     * Always this fixed text, unlike Cronet, whose engine reports its real version.
     */
    public String getVersionString() {
        return "Cronet/unavailable";
    }

    /**
     * Does nothing, unlike Cronet, which throws IllegalStateException while requests are still
     * active.
     */
    public void shutdown() {
    }

    public static class Builder {
        protected final Context context;
        protected boolean quic;
        protected boolean http2 = true;
        protected boolean brotli;
        protected String storagePath;
        protected int httpCacheMode;
        protected long httpCacheMaxSize;
        protected Object hostResolver;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableQuic(boolean value) {
            quic = value;
            return this;
        }

        public Builder enableHttp2(boolean value) {
            http2 = value;
            return this;
        }

        public Builder enableBrotli(boolean value) {
            brotli = value;
            return this;
        }

        public Builder setStoragePath(String value) {
            storagePath = value;
            return this;
        }

        public Builder enableHttpCache(int cacheMode, long maxSize) {
            httpCacheMode = cacheMode;
            httpCacheMaxSize = maxSize;
            return this;
        }

        /** The app's DNS resolver adapter; kept, never asked, as no request is sent. */
        public Builder setHostResolver(Object resolver) {
            hostResolver = resolver;
            return this;
        }

        /**
         * Drops the hint, unlike Cronet, which keeps it for trying QUIC to that host.
         */
        public Builder addQuicHint(String host, int port, int alternatePort) {
            return this;
        }

        public CronetEngine build() {
            return new ExperimentalCronetEngine.Unavailable();
        }
    }
}

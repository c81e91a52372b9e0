// Stand-in for the network gateway client's transport request (mtopsdk): the URL, method, body,
// headers and settings of one call. Built with the nested builder a_2.
package mtopsdk.network.domain;

import java.util.HashMap;
import java.util.Map;

public class Request {

    public final String url;
    public final String method;
    public final RequestBody body;
    public final Map<String, String> headers;
    public final String seqNo;
    public final int connectTimeoutMills;
    public final int readTimeoutMills;
    public final boolean streamMode;
    public final int streamFirstStageReadTimeMills;
    public final int streamSubStageReadTimeMills;
    public final int retryTimes;
    public final int bizId;
    public final String appKey;
    public final String authCode;
    public final int env;
    public final Object reqContext;
    public final String api;
    public final String fullTraceId;

    Request(a_2 b) {
        url = b.url;
        method = b.method;
        body = b.body;
        headers = b.headers;
        seqNo = b.seqNo;
        connectTimeoutMills = b.connectTimeoutMills;
        readTimeoutMills = b.readTimeoutMills;
        streamMode = b.streamMode;
        streamFirstStageReadTimeMills = b.streamFirstStageReadTimeMills;
        streamSubStageReadTimeMills = b.streamSubStageReadTimeMills;
        retryTimes = b.retryTimes;
        bizId = b.bizId;
        appKey = b.appKey;
        authCode = b.authCode;
        env = b.env;
        reqContext = b.reqContext;
        api = b.api;
        fullTraceId = b.fullTraceId;
    }

    /** Builder of a Request. */
    public static class a_2 {
        String url;
        String method = "GET";
        RequestBody body;
        Map<String, String> headers = new HashMap<>();
        String seqNo;
        int connectTimeoutMills = 15000;
        int readTimeoutMills = 15000;
        boolean streamMode;
        int streamFirstStageReadTimeMills;
        int streamSubStageReadTimeMills;
        int retryTimes;
        int bizId;
        String appKey;
        String authCode;
        int env;
        Object reqContext;
        String api;
        String fullTraceId;

        public a_2 a(String api) {
            this.api = api;
            return this;
        }

        public a_2 b(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public a_2 c(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public a_2 d(int bizId) {
            this.bizId = bizId;
            return this;
        }

        public Request f() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }

        public a_2 g(int connectTimeoutMills) {
            this.connectTimeoutMills = connectTimeoutMills;
            return this;
        }

        public a_2 h(int env) {
            this.env = env;
            return this;
        }

        public a_2 i(Map<String, String> headers) {
            this.headers = headers == null ? new HashMap<>() : headers;
            return this;
        }

        public a_2 j(String method, RequestBody body) {
            if (method != null) {
                this.method = method;
            }
            this.body = body;
            return this;
        }

        public a_2 l(int readTimeoutMills) {
            this.readTimeoutMills = readTimeoutMills;
            return this;
        }

        public a_2 m(Object reqContext) {
            this.reqContext = reqContext;
            return this;
        }

        public a_2 n(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public a_2 o(String seqNo) {
            this.seqNo = seqNo;
            return this;
        }

        public a_2 p(boolean streamMode) {
            this.streamMode = streamMode;
            return this;
        }

        public a_2 q(int firstStageReadTimeMills, int subStageReadTimeMills) {
            this.streamFirstStageReadTimeMills = firstStageReadTimeMills;
            this.streamSubStageReadTimeMills = subStageReadTimeMills;
            return this;
        }

        public a_2 s(String url) {
            this.url = url;
            return this;
        }
    }
}

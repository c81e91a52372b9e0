/*
 * Implements IRequest for one API call. The constructor takes the api name, version and params
 * from RequestBuilder2 and a fresh id from CartView.generateId. Data, cache tag, prefetch id,
 * domain, headers and method are always null, and getTimeout returns 0. isTimedOut measures
 * against requestTimestamp with a fixed 3000 ms limit, so setRequestTimestamp must be given a
 * SystemClock.elapsedRealtime value before it is asked.
 */
package com.alvavia.android.payment.core.network.data;

import android.os.SystemClock;

import com.alvavia.android.payment.core.network.io.IRequest;
import com.alvavia.android.payment.utils.CartView;

import java.util.HashMap;
import java.util.Map;

public class Request implements IRequest {

    private long id;
    private String data;
    private String apiName;
    private String version;
    private Map<String, Object> params;
    private int timeout = 3000;
    private long requestTimestamp;

    public Request(RequestBuilder2 requestBuilder2) {
        this.id = CartView.generateId();
        this.apiName = requestBuilder2.apiName;
        this.version = requestBuilder2.version;
        this.data = null;
        this.params = requestBuilder2.params;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getApiName() {
        return this.apiName;
    }

    @Override
    public String getData() {
        return this.data;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public Map<String, Object> getParams() {
        return this.params;
    }

    @Override
    public void setRequestTimestamp(long requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    @Override
    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    @Override
    public String getCacheTag() {
        return null;
    }

    @Override
    public String getPrefetchId() {
        return null;
    }

    @Override
    public String getCustomDomain() {
        return null;
    }

    @Override
    public int getTimeout() {
        return 0;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getMethod() {
        return null;
    }

    @Override
    public final boolean isTimedOut() {
        return SystemClock.elapsedRealtime() - requestTimestamp > timeout;
    }

    /**
     * Has no build method; it is passed to the Request constructor. The version defaults to 1.0,
     * and apiName stays null unless useRenderRiskApi sets its fixed name.
     */
    public static final class RequestBuilder2 {
        private String apiName;
        private String version = "1.0";
        private Map<String, Object> params;

        public final void setParams(HashMap params) {
            this.params = params;
        }

        public final void useRenderRiskApi() {
            this.apiName = "mtop.lazada.payment.renderrisk.arise";
        }

        public final void useVersionThree() {
            this.version = "3.0";
        }
    }
}

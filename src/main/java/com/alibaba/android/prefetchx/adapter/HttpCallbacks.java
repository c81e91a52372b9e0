/*
 * Callback types through which HTTP results, as PFResponse objects, reach callers.
 */
package com.alibaba.android.prefetchx.adapter;

public interface HttpCallbacks {

    public interface ResponseCallback {
        void onResponse(PFResponse pFResponse);
    }

    public static abstract class BaseResponseCallback implements ResponseCallback {
    }
}

package com.zalnotra.msg.ui.open;

/**
 * Answers a query of the message UI, for example the remote URL of a local image.
 */
public interface MessageQueryService extends OpenComponent {

    interface QueryCallback {
        /**
         * From the default service, result is the query key and value the uploaded URL.
         */
        void onResult(Object result, String value);

        void onError(String errorCode, String errorMsg);
    }

    void query(String key, QueryCallback callback);
}

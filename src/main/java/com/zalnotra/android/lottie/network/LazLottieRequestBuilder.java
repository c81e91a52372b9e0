/*
 * Callback-based contract for fetching a URL and receiving either response data or an error.
 */
package com.zalnotra.android.lottie.network;

public interface LazLottieRequestBuilder {

    void fetch(String url, RequestCallback callback);

    interface RequestCallback {

        void onSuccess(LazResponseData response);

        void onError(Exception e);
    }
}

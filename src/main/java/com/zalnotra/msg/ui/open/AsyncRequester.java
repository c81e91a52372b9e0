package com.zalnotra.msg.ui.open;

/**
 * Runs an asynchronous request for the message UI (for example an image upload of a local file)
 * and reports the resulting URL.
 */
public interface AsyncRequester extends OpenComponent {

    interface RequestCallback {
        void onSuccess(String url);

        void onError();
    }

    /**
     * With no host requester, the default fails at once through onError.
     */
    void request(String data, RequestCallback callback);
}

package com.zalnotra.android.provider.uploader;

/**
 * The outcome of one ImageUploader.upload: the hosted URL on success, an error code and message on
 * failure, or a cancel.
 */
public interface UploadCallback {
    /**
     * Only onCancel carries no code or message.
     */
    void onUploadSuccess(String url);

    void onFailure(String errorCode, String errorMessage);

    void onCancel();
}

/*
 * Receives the outcome of saving preferences: success, or failure with a message.
 */
package com.alvavia.android.preference.page.model.callback;

public interface SavePreferenceCallback {

    void onSavePreferenceSuccess();

    void onSavePreferenceFailed(String errorMsg);
}

/*
 * Receives a preference-list load result: the list and a display flag, or an error code, message
 * and trace id.
 */
package com.alvavia.android.preference.page.model.callback;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public interface PreferenceListCallback {

    void onPreferenceListSuccess(@Nullable ArrayList preferences, boolean showPreference);

    void onPreferenceListFailed(String errorCode, String errorMessage, String traceId);

}

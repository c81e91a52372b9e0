/*
 * Receives metric maps; ApmCollector calls onSuccess only when errorCode is "0".
 */
package com.zalnotra.android.nexp.apm;

import java.util.HashMap;

public interface ApmCallback {

    void onSuccess(HashMap<String, String> args);

    void onFailure(HashMap<String, String> args);
}

/*
 * Answers the pre-hot success callback by passing the tags "PreHotHelper" and
 * "prePreLoadSuccessful" to an external call.
 */
package com.zalnotra.android.rocket.performance;

final class PreHotLoadSuccessListener implements PreHotLoadCallback {
    @Override
    public final void onSuccess() {
        com.ali.ha.fulltrace.c_2.g("PreHotHelper", "prePreLoadSuccessful");
    }
}

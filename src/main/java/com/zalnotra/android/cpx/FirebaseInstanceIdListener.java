package com.zalnotra.android.cpx;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.tasks.OnSuccessListener;
import com.zalnotra.android.threadpool.TaskExecutor;

/**
 * Receives the Firebase app instance id and, 1000 ms later on a background thread, uploads it with
 * the attribution params (GlobalPropertyTask).
 */
final class FirebaseInstanceIdListener implements OnSuccessListener<String> {
    /**
     * Kept for GlobalPropertyTask, which receives this listener rather than the params.
     */
    final JSONObject params;

    FirebaseInstanceIdListener(JSONObject params) {
        this.params = params;
    }

    @Override
    public final void onSuccess(String firebaseId) {
        // Only the upload is delayed; onSuccess itself returns at once on the calling thread.
        TaskExecutor.postBgDelayed(1000, new GlobalPropertyTask(this, firebaseId));
    }
}

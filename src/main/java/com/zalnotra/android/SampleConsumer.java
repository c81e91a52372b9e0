package com.zalnotra.android;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * The push message service base: each intent started on the service is handled on its worker
 * thread, first onProcess(), then onMessage(this, intent).
 */
public abstract class SampleConsumer extends IntentService {

    public SampleConsumer() {
        // The name labels the IntentService's worker thread.
        super("SampleConsumer");
    }

    protected void onProcess() {
    }

    protected abstract void onMessage(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        // onProcess runs even for a null intent; onMessage only for a real one.
        onProcess();
        if (intent != null) {
            onMessage(this, intent);
        }
    }
}

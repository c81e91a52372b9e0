package com.zalnotra.android.app_init;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * An empty service that the secondary (channel) processes start on themselves, so that the
 * process runs with a started service and is not among the first the system kills. It does no
 * work, binds nothing, and is not restarted after the process dies. The launcher can switch the
 * component off per experiment bucket.
 */
public class ChannelStubService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: the system does not recreate the service after it kills the process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is returned, so the service is only started, never usefully bound.
        return null;
    }
}

/*
 * Bound service that returns a new PopBinder from onBind, the binder PopAidlInfoManager wraps.
 * Start commands return START_NOT_STICKY, so the system won't recreate the service after killing
 * it.
 */
package com.alibaba.poplayer.aidlManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class PopAidlService extends Service {

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return new PopBinder();
    }
}

/*
 * An Android Service whose onBind returns null, so clients cannot bind to it; it defines nothing
 * else.
 */
package com.taobao.tao.powermsg.outter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class PowerMsg4WXService extends Service {
    public PowerMsg4WXService() {

    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}

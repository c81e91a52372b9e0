/*
 * Runnable holding a context and an integer kind. When run, kind 0 starts the home-page cache
 * pre-read on an EnterActivity, and any other kind shows a long toast on an Application. Each
 * branch casts the context without checking, so the kind must match the context's real type.
 */
package com.zalnotra.activities;

import android.app.Application;
import android.content.ContextWrapper;
import android.widget.Toast;

import com.zalnotra.android.poplayer.LazPopLayer;

public final class ActivityContextTask implements Runnable {
    public final ContextWrapper context;
    public final int kind;

    public ActivityContextTask(ContextWrapper wrapper, int kind) {
        this.kind = kind;
        this.context = wrapper;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                EnterActivity.runPreReadHpCache((EnterActivity) context);
                break;
            default:
                Application application = (Application) context;
                // Posted by LazPopLayer only while PopLayer runs on persistent mock data.
                Toast.makeText(application, "当前处于PopLayer持久化mock状态，线上配置不会生效。如果希望正常使用，请扫mock码关闭mock。有问题请进【PopLayer答疑群】", Toast.LENGTH_LONG).show();
        }
    }
}

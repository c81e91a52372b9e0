// Stand-in for com.taobao.message.kit.core.MessageContext of the message SDK: the context a data provider is made
// with; it is the provider's UI executor (post runs a task on the main thread, at once when already there).
package com.taobao.message.kit.core;

import android.os.Handler;
import android.os.Looper;

public class MessageContext implements TaskExecutor {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MessageContext() {
    }

    @Override
    public void post(Object task) {
        if (!(task instanceof Runnable)) {
            return;
        }
        Runnable runnable = (Runnable) task;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}

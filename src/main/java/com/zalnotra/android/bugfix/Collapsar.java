/*
 * Main-thread Handler singleton, created lazily under a class lock, whose dispatchMessage does
 * nothing, so messages and runnables sent through it are dropped without running.
 */
package com.zalnotra.android.bugfix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Collapsar extends Handler {
    private static Collapsar collapsar = null;

    public Collapsar(Looper looper) {
        super(looper);
    }

    public static Collapsar getInstance() {
        if(collapsar == null){
            synchronized (Collapsar.class){
                if(collapsar == null) collapsar = new Collapsar(Looper.getMainLooper());
            }
        }
        return collapsar;
    }

    @Override
    public void dispatchMessage(Message msg) {
    }
}

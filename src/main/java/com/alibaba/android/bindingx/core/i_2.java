/*
 * Runs a weakly held Runnable, does nothing once it has been collected, and swallows any Throwable
 * it throws.
 */
package com.alibaba.android.bindingx.core;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class i_2 implements Runnable {

    private final WeakReference<Runnable> runnableRef;

    public i_2(@NonNull Runnable runnable) {
        this.runnableRef = new WeakReference<>(runnable);
    }

    @Override
    public final void run() {
        // Read into a local once, so the target cannot be collected between the null check and the
        // call.
        Runnable runnable = runnableRef.get();
        if(null != runnable){
            try{
                runnable.run();
            }catch(Throwable e){
                // ignore
                e.getMessage();
            }
        }
    }
}

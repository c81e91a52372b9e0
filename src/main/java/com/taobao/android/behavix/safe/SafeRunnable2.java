/*
 * Wraps a Runnable so an Exception it throws goes to SafeRunner.reportError with empty action name
 * and type instead of reaching the running thread.
 */
package com.taobao.android.behavix.safe;

final class SafeRunnable2 implements Runnable {
    final Runnable delegate;

    SafeRunnable2(Runnable delegate) {
        this.delegate = delegate;
    }

    public final void run() {
        try {
            this.delegate.run();
        } catch (Exception e) {
            String stack = e.getStackTrace().toString();
            SafeRunner.reportError(e, "", "");
        }

    }
}

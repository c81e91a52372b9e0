/*
 * Second half of the open path, posted with postUi, which hands the values captured by
 * MiniAppOpenRunnable to the fragment's openTriver.
 */
package com.zalnotra.android.appbundle.miniapp;

final class OpenTriverRunnable implements Runnable {
    final MiniAppOpenRunnable runnable;

    OpenTriverRunnable(MiniAppOpenRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.runnable.fragment.openTriver(this.runnable.uri, this.runnable.openType);
    }
}
